package com.dalsabex.iVMS;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The host's display: Robolectric's SurfaceView holder hands out no Canvas and creates no surface,
 * so this one gives each SurfaceView a bitmap to draw on and tells its callbacks that the surface
 * exists once the view is attached, as a real window would.
 */
@Implements(SurfaceView.class)
public class ShadowCanvasSurfaceView extends ShadowSurfaceView {
    /**
     * There is one holder per view, so the callbacks a view registered are the ones told about the
     * surface.
     */
    private final CanvasHolder holder = new CanvasHolder();

    @Implementation
    protected SurfaceHolder getHolder() {
        return holder;
    }

    /**
     * Only surfaceCreated is ever called here; surfaceChanged and surfaceDestroyed are not.
     */
    @Override
    @Implementation
    protected void onAttachedToWindow() {
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
    }

    public static class CanvasHolder extends FakeSurfaceHolder {
        /**
         * Every lockCanvas draws on this same bitmap, so a test can read it back.
         */
        public final Bitmap surface = Bitmap.createBitmap(352, 288, Bitmap.Config.ARGB_8888);

        @Override
        public Canvas lockCanvas() {
            return new Canvas(surface);
        }

        @Override
        public Canvas lockCanvas(Rect dirty) {
            // The dirty area is ignored, and the whole bitmap is returned.
            return lockCanvas();
        }
    }
}
