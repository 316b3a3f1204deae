/*
 * The test plays channel 2 through PlaySDKEngine and feeds it a stream header and data, in the
 * order Init, SetPlayView, Play, then InputData. It inspects the private frame and size arrays of
 * the SimplePlayer instance through Host.field. It then checks that unplayed or stopped channels
 * refuse data and that a second Init leaves one refresh thread.
 */
package com.dalsabex.iVMS.SDKEngine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.SurfaceView;

import com.android.SimplePlayer.SimplePlayer;
import com.dalsabex.iVMS.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.ByteBuffer;

@RunWith(RobolectricTestRunner.class)
public class PlaySDKEngineTest {

    @Test
    public void playedChannelGetsFramesAndOthersAreRefused() throws Exception {
        PlaySDKEngine oEngine = new PlaySDKEngine();
        assertTrue(oEngine.Init());
        assertTrue(oEngine.SetPlayView(new SurfaceView(RuntimeEnvironment.getApplication()), 2));
        assertTrue(oEngine.Play(2));

        byte[] header = new byte[40];
        // Byte 8 is 1, as in the header the HCNetSDK stub sends.
        header[8] = 1;
        assertTrue(oEngine.InputData(2, header, header.length));
        SimplePlayer oPlayer = SimplePlayer.newInstance();
        int[] width = (int[]) Host.field(oPlayer, "width");
        int[] height = (int[]) Host.field(oPlayer, "height");
        // Channel 2 fills slot 1 of the player's arrays, while slot 0 stays untouched at width 0.
        assertEquals(352, width[1]);
        assertEquals(288, height[1]);
        assertTrue((Boolean) Host.field(oPlayer, "secondChannel"));
        assertEquals(0, width[0]);

        // the frame is made from the input and left at position 0 for the reader
        ByteBuffer oBuffer = ((ByteBuffer[]) Host.field(oPlayer, "rgbBuffer"))[1];
        assertEquals(0, oBuffer.position());
        // At two bytes per pixel, a 352 by 288 frame is 352 * 288 * 2 = 202752 bytes.
        byte[] first = new byte[352 * 288 * 2];
        // Each read is rewound so that the next comparison starts again at position 0.
        oBuffer.get(first).rewind();
        byte[] other = new byte[1024];
        java.util.Arrays.fill(other, (byte) 0x5a);
        assertTrue(oEngine.InputData(2, other, other.length));
        byte[] second = new byte[first.length];
        oBuffer.get(second).rewind();
        assertFalse(java.util.Arrays.equals(first, second));
        assertTrue(oEngine.InputData(2, header, header.length));
        byte[] again = new byte[first.length];
        oBuffer.get(again).rewind();
        // Feeding the same header again must rebuild the same frame, so the frame depends only on
        // the input.
        assertArrayEquals(first, again);

        // a channel not played, or one stopped, takes no data
        assertFalse(oEngine.InputData(3, header, header.length));
        assertTrue(oEngine.Stop(2));
        assertFalse(oEngine.InputData(2, header, header.length));

        // the player keeps one refresh thread however often it is initialized
        oEngine.Cleanup();
        assertTrue(new PlaySDKEngine().Init());
        // This counts threads named refreshThread across the whole JVM after Cleanup and a second
        // Init.
        assertEquals(1, Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().equals("refreshThread")).count());
    }
}
