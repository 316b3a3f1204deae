/*
 * Robolectric tests for the picture and recording screens, run on files the tests write into the
 * Picture and Record folders on external storage. Each test seeds files named the way the live
 * view names its captures and opens the list from the main menu. It waits until the rows and the
 * matching path list in Host.info() are in place. It then drives taps, long presses, flings and
 * confirmation dialogs, and checks both the rows shown and the files left on disk. Native graphics
 * mode is set so that Bitmap filling and JPEG compression produce real image files for the screens
 * to decode.
 */
package com.dalsabex.iVMS.ImageManage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.view.MotionEvent;
import android.widget.ListView;

import com.android.SimplePlayer.SimplePlayer;
import com.dalsabex.iVMS.Host;
import com.dalsabex.iVMS.R;
import com.dalsabex.iVMS.ShadowCanvasSurfaceView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowCanvasSurfaceView.class)
public class ImageTest {
    /**
     * Made before every test; the screens under test list the files found in these two folders.
     */
    private File pictures;
    private File records;

    @Before
    public void storage() {
        // Storage is marked mounted before the folders are made, because the screens read their
        // files from external storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        pictures = new File(Environment.getExternalStorageDirectory(), "Picture");
        records = new File(Environment.getExternalStorageDirectory(), "Record");
        // mkdirs returns false when a folder already exists, and that result is ignored here.
        pictures.mkdirs();
        records.mkdirs();
    }

    /** A JPEG named as the live view names its captures. */
    private static File jpeg(File dir, String sBase, int iColor) throws Exception {
        // Each fixture is a 352 by 288 image filled with a single colour, so the pictures differ
        // only by colour.
        Bitmap bitmap = Bitmap.createBitmap(352, 288, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(iColor);
        File file = new File(dir, sBase + ".jpeg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100 is the top JPEG setting; all the test needs is a file that decodes.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file;
    }

    /** A recording as the live view writes it: the 40-byte stream header, then the stream. */
    private static File mp4(File dir, String sBase, byte[] data) throws Exception {
        File file = new File(dir, sBase + ".mp4");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The head is all zeros except for byte 8, and it is written before the payload, so
            // the stream data starts at offset 40.
            byte[] head = new byte[40];
            head[8] = 1;
            out.write(head);
            out.write(data);
        }
        // Each recording also gets a blue JPEG with the same base name, which the deletion tests
        // expect to disappear with it.
        jpeg(dir, sBase, Color.BLUE);
        return file;
    }

    /**
     * Presses the positive button of the most recent dialog, so it must come right after the
     * action that opened the confirmation. It then idles the host so that callers can assert the
     * outcome at once.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.idle();
    }

    /** Waits until a list screen has loaded its rows and closed its loading dialog. */
    private static Activity loaded(Activity listScreen, int iRows) throws InterruptedException {
        ListView list = (ListView) listScreen.findViewById(R.id.functionListView);
        // The wait ends only when the adapter holds exactly iRows rows and the shared path list
        // for this kind of screen is set; picture lists and video lists each use their own list.
        Host.waitFor(() -> list.getAdapter().getCount() == iRows && (listScreen instanceof PicListActivity
                ? Host.info().m_oPicPathList : Host.info().m_oVideoPathList) != null);
        // Checked again after the wait, so a count that never arrives fails here.
        assertEquals(iRows, list.getAdapter().getCount());
        return listScreen;
    }

    @Test
    public void picturesAreListedViewedAndDeleted() throws Exception {
        // Names follow MCU_, then channel, device and a timestamp; the list takes the channel and
        // device from these parts.
        jpeg(pictures, "MCU_Camera1_front_20261212080000123", Color.RED);
        File second = jpeg(pictures, "MCU_Door_back_20261212080100456", Color.GREEN);
        jpeg(pictures, "MCU_Camera2_front_20261212080200789", Color.YELLOW);
        Activity picList = loaded(Host.row(Host.mainMenu(), 4), 3);
        ListView list = (ListView) picList.findViewById(R.id.functionListView);
        // Row order is not assumed, so the loop finds the Door row by its parsed channel name.
        int iDoor = -1;
        for (int i = 0; i < 3; i++) {
            Map<?, ?> row = (Map<?, ?>) Host.info().m_oPicItemList.get(i);
            if ("Door".equals(row.get("ChannelName"))) {
                iDoor = i;
                assertEquals("back", row.get("DeviceName"));
                // ImageName keeps the first twelve digits of the timestamp part and adds .jpeg.
                assertEquals("202612120801.jpeg", row.get("ImageName"));
            }
        }
        assertTrue(iDoor >= 0);

        // long-press deletes a picture, and no tap follows it
        assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, null, iDoor, iDoor));
        // Confirming the long-press dialog removes the Door file and its row, which leaves two
        // rows.
        confirm();
        assertFalse(second.exists());
        assertEquals(2, list.getAdapter().getCount());

        // a tap opens the viewer on it; the buttons zoom and delete, a fling goes to the next
        String sFirstShown = Host.info().m_oPicPathList.get(0);
        // Tapping row 0 opens the viewer and finishes the list screen.
        list.performItemClick(null, 0, 0);
        PicDisActivity viewer = Host.open(Host.next(picList));
        assertTrue(picList.isFinishing());
        // After a single tap, zoom-in is enabled and zoom-out is not, as at the starting scale.
        viewer.onSingleTapUp(null);
        assertTrue(viewer.findViewById(R.id.img_ImgMagnif).isEnabled());
        assertFalse(viewer.findViewById(R.id.img_ImgMignif).isEnabled());
        viewer.findViewById(R.id.img_ImgMagnif).performClick();
        assertTrue(viewer.findViewById(R.id.img_ImgMignif).isEnabled());
        // One zoom out after one zoom in returns to the starting scale, where zoom-out is disabled
        // again.
        viewer.findViewById(R.id.img_ImgMignif).performClick();
        assertFalse(viewer.findViewById(R.id.img_ImgMignif).isEnabled());
        // A leftward fling from x 200 to x 20 with a velocity of -800 moves to the next picture.
        viewer.onFling(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, 100, 0),
                MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 20, 100, 0), -800, 0);
        Host.idle();
        // Delete acts on the picture the fling brought up, not on the one first shown.
        viewer.findViewById(R.id.img_ImgDelet).performClick();
        confirm();
        // the picture flung to is the one deleted
        assertEquals(1, pictures.list().length);
        assertEquals(sFirstShown, new File(pictures, pictures.list()[0]).getPath());
    }

    @Test
    public void aPictureThatDoesNotDecodeKeepsItsRowAndTheViewerGoesOn() throws Exception {
        File good = jpeg(pictures, "MCU_Camera1_front_20261212080000123", Color.RED);
        // Three bytes cannot decode as an image, yet the name still has the parsed form, so the
        // file gets a normal row.
        File broken = new File(pictures, "MCU_Broken_front_20261212080100456.jpeg");
        try (FileOutputStream out = new FileOutputStream(broken)) {
            out.write(new byte[]{1, 2, 3});
        }
        Activity picList = loaded(Host.row(Host.mainMenu(), 4), 2);
        // The broken row is found by path because listing order is not fixed.
        int iBroken = Host.info().m_oPicPathList.indexOf(broken.getPath());
        assertEquals("Broken", ((Map<?, ?>) Host.info().m_oPicItemList.get(iBroken)).get("ChannelName"));

        ((ListView) picList.findViewById(R.id.functionListView)).performItemClick(null, iBroken, iBroken);
        PicDisActivity viewer = Host.open(Host.next(picList));
        // The viewer opens on the broken picture with Delete disabled.
        assertFalse(viewer.findViewById(R.id.img_ImgDelet).isEnabled());
        // a fling towards the other picture shows it
        int iFrom = iBroken == 0 ? 200 : 20;
        viewer.onFling(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, iFrom, 100, 0),
                MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 220 - iFrom, 100, 0), iBroken == 0 ? -800 : 800, 0);
        // The viewer's private m_sImgPath, read by reflection, now names the good file.
        assertEquals(good.getPath(), Host.field(viewer, "m_sImgPath"));
    }

    @Test
    public void aRecordingPlaysThroughThePlayerPausesAndIsDeleted() throws Exception {
        // The payload is 3000 bytes of (i * 7) cut to a byte, a pattern that repeats.
        byte[] data = new byte[3000];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (i * 7);
        }
        File record = mp4(records, "MCU_Camera1_front_20261212090000123", data);
        File thumbnail = new File(records, "MCU_Camera1_front_20261212090000123.jpeg");
        Activity picList = Host.row(Host.mainMenu(), 4);
        // The video list is reached through the video button on the picture list, not from the
        // main menu.
        picList.findViewById(R.id.img_ImgVideo).performClick();
        Activity videoList = loaded(Host.open(Host.next(picList)), 1);
        ((ListView) videoList.findViewById(R.id.functionListView)).performItemClick(null, 0, 0);
        Activity video = Host.open(Host.next(videoList));

        // the whole recording goes through the player's window 1, which turns it into frames
        int[] width = (int[]) Host.field(SimplePlayer.newInstance(), "width");
        // The wait needs the player's first width entry to be 352 and the shared input stream to
        // be fully read. available() gives -1 while that stream is missing.
        Host.waitFor(() -> width[0] == 352 && Host.info().m_oFileInputStream != null && available() == 0);
        assertEquals(352, width[0]);
        assertEquals(0, available());

        // pause, then delete the recording and its thumbnail
        video.findViewById(R.id.img_RecordPlayCtrl).performClick();
        // Once playback is paused, Delete is enabled.
        assertTrue(video.findViewById(R.id.img_RecordDelete).isEnabled());
        video.findViewById(R.id.img_RecordDelete).performClick();
        confirm();
        assertFalse(record.exists());
        // Deleting a recording also removes its same-named thumbnail.
        assertFalse(thumbnail.exists());

        // leaving the player gives the lock screen back
        KeyguardManager keyguard = (KeyguardManager) video.getSystemService(Context.KEYGUARD_SERVICE);
        // While the player is shown, the keyguard lock reads as disabled; onPause is called
        // directly to leave the screen.
        assertFalse(shadowOf(keyguard.newKeyguardLock("test")).isEnabled());
        ((VideoPlayActivity) video).onPause();
        assertTrue(shadowOf(keyguard.newKeyguardLock("test")).isEnabled());
    }

    /**
     * Returns the bytes left in the shared input stream, or -1 when the stream is null or
     * available() throws; a value of 0 means the player has read the whole file.
     */
    private static int available() {
        try {
            return Host.info().m_oFileInputStream.available();
        } catch (Exception e) {
            return -1;
        }
    }

    @Test
    public void aLongPressDeletesARecordingAndItsThumbnail() throws Exception {
        // Each recording is 100 zero bytes after the head, with a thumbnail beside it.
        File first = mp4(records, "MCU_Camera1_front_20261212090000123", new byte[100]);
        mp4(records, "MCU_Camera2_front_20261212090100456", new byte[100]);
        // a name of another form keeps its row, so rows and files stay in step
        mp4(records, "clip", new byte[100]);
        Activity picList = Host.row(Host.mainMenu(), 4);
        picList.findViewById(R.id.img_ImgVideo).performClick();
        Activity videoList = loaded(Host.open(Host.next(picList)), 3);
        ListView list = (ListView) videoList.findViewById(R.id.functionListView);
        // The row is found by path, as in the other tests.
        int iFirst = Host.info().m_oVideoPathList.indexOf(first.getPath());
        assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, null, iFirst, iFirst));
        confirm();
        assertFalse(first.exists());
        assertFalse(new File(records, "MCU_Camera1_front_20261212090000123.jpeg").exists());
        // Two rows remain: the other MCU recording and clip.
        assertEquals(2, list.getAdapter().getCount());
        // Sorting makes the check independent of directory order; only the deleted pair is gone
        // from disk.
        assertArrayEquals(new String[]{"MCU_Camera2_front_20261212090100456.jpeg", "MCU_Camera2_front_20261212090100456.mp4",
                        "clip.jpeg", "clip.mp4"},
                java.util.Arrays.stream(records.list()).sorted().toArray());
    }
}
