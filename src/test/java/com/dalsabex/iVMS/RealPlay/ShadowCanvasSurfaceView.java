package com.dalsabex.iVMS.RealPlay;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The host's display: Robolectric's SurfaceView holder hands out no Canvas, so this one gives each
 * SurfaceView a bitmap to draw on, as a real surface would.
 */
@Implements(SurfaceView.class)
public class ShadowCanvasSurfaceView extends ShadowSurfaceView {
    private final CanvasHolder holder = new CanvasHolder();

    @Implementation
    protected SurfaceHolder getHolder() {
        return holder;
    }

    public static class CanvasHolder extends FakeSurfaceHolder {
        public final Bitmap surface = Bitmap.createBitmap(352, 288, Bitmap.Config.ARGB_8888);

        @Override
        public Canvas lockCanvas() {
            return new Canvas(surface);
        }

        @Override
        public Canvas lockCanvas(Rect dirty) {
            return lockCanvas();
        }
    }
}
