/*
 * Robolectric tests for the live view: choosing channels, a failed device login, snapshots,
 * recording, PTZ and presets, and unmounting storage during a recording. Each test stores a device
 * and opens the live view from main-menu row 0. It picks a channel in the channel chooser, passes
 * the chooser's result back by hand, and waits for window 0 to play with a stream head. The object
 * the app's NetSDKEngine holds is read by reflection for its open streams, PTZ moves and presets,
 * so the tests see what reached it. Storage is mounted with room, and output files are checked in
 * Picture and Record.
 */
package com.dalsabex.iVMS.RealPlay;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.dalsabex.iVMS.Host;
import com.dalsabex.iVMS.MainInterface.MyService;
import com.dalsabex.iVMS.R;
import com.dalsabex.iVMS.ShadowCanvasSurfaceView;
import com.dalsabex.iVMS.iVMSInfo.GlobalObjectApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowCanvasSurfaceView.class)
public class LiveViewTest {
    private Activity play;
    private Intent chanIntent;
    /**
     * Set by chooseChannel and used by each test after it.
     */
    private PlaySurfaceView view0;

    @Before
    public void storage() {
        // the host's card: mounted, with room
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Block counts are registered for the storage root, so free-space checks find room.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
    }

    /** The device stand-in that the app's NetSDKEngine talks to. */
    static Object device() throws Exception {
        // Reads the engine's private m_oHCNetSDK field by reflection.
        return Host.field(((GlobalObjectApp) RuntimeEnvironment.getApplication()).getNetSDKEngine(), "m_oHCNetSDK");
    }

    /** Opens the live view from the main menu and chooses channel iChild of the first device. */
    private void chooseChannel(String sPassword, int iChild) throws Exception {
        // The password given here decides whether the device login succeeds; the wrong-password
        // test passes a different one.
        Host.storeDevice("front", "192.168.1.64", sPassword, 16);
        play = Host.row(Host.mainMenu(), 0);
        view0 = (PlaySurfaceView) play.findViewById(R.id.PlayView0);
        play.findViewById(R.id.img_SwitchChannel).performClick();
        chanIntent = Host.next(play);
        Activity chan = Host.open(chanIntent);
        ExpandableListView list = (ExpandableListView) chan.findViewById(R.id.exlist_ChanList);
        // With group 1 expanded and group 0 collapsed, flat position 2 + iChild skips both headers
        // to reach the child.
        list.expandGroup(1);
        list.performItemClick(null, 2 + iChild, 0);
        assertTrue(chan.isFinishing());
        // Delivers the chooser's result to the play screen, as returning from the chooser would.
        shadowOf(play).receiveResult(chanIntent, shadowOf(chan).getResultCode(), shadowOf(chan).getResultIntent());
        // Waits until window 0 is playing and has the stream head.
        Host.waitFor(() -> view0.m_bPlayViewStatus && view0.getStreamHead() != null);
    }

    private static void touch(View v, int action) {
        // A touch at (1, 1) with zero times, used for controls that react to press and release.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, 1, 0));
    }

    @Test
    public void aChosenChannelPlaysAndStops() throws Exception {
        chooseChannel("12345", 2);
        assertTrue(view0.m_bPlayViewStatus);
        assertEquals(2, view0.m_iChannelNo);
        // Channel 2 is labelled with the device name, a dash, and Camera3.
        assertEquals("front-Camera3", ((TextView) play.findViewById(R.id.tex_ChanNameDisplay)).getText().toString());
        // The stream head is 40 bytes, which the recording test expects at the start of each .mp4.
        assertEquals(40, view0.getStreamHead().length);
        int[] width = (int[]) Host.field(com.android.SimplePlayer.SimplePlayer.newInstance(), "width");
        assertEquals(352, width[0]);
        Map<?, ?> streams = (Map<?, ?>) Host.field(device(), "m_oStreams");
        // One playing window means one open stream on the device.
        assertEquals(1, streams.size());

        // the same channel again is refused, another one plays in the second window
        View add1 = play.findViewById(R.id.img_SwitchChannel1);
        // Window 1's add control is pressed, released and clicked; the chooser results below then
        // go to window 1.
        touch(add1, MotionEvent.ACTION_DOWN);
        touch(add1, MotionEvent.ACTION_UP);
        add1.performClick();
        Intent secondIntent = Host.next(play);
        // Channel 2 is already playing in window 0, so this result is refused with a toast.
        shadowOf(play).receiveResult(secondIntent, 1, chanResult(2));
        Host.waitFor(() -> ShadowToast.showedToast(play.getString(R.string.restartplay_failed)));
        assertTrue(ShadowToast.showedToast(play.getString(R.string.restartplay_failed)));
        PlaySurfaceView view1 = (PlaySurfaceView) play.findViewById(R.id.PlayView1);
        // Channel 5 of the same device then plays in window 1, making two streams.
        shadowOf(play).receiveResult(secondIntent, 1, chanResult(5));
        Host.waitFor(() -> view1.m_bPlayViewStatus);
        assertEquals(5, view1.m_iChannelNo);
        assertEquals(2, streams.size());

        // Stop acts only on window 1 and closes its stream while window 0 keeps playing.
        play.findViewById(R.id.img_StopPlay).performClick();
        Host.waitFor(() -> !view1.m_bPlayViewStatus);
        assertFalse(view1.m_bPlayViewStatus);
        assertTrue(view0.m_bPlayViewStatus);
        assertEquals(1, streams.size());

        // leaving the live view gives the lock screen back
        KeyguardManager keyguard = (KeyguardManager) play.getSystemService(Context.KEYGUARD_SERVICE);
        assertFalse(shadowOf(keyguard.newKeyguardLock("test")).isEnabled());
        ((PlayViewActivity) play).onPause();
        // Pausing the live view enables the keyguard lock again.
        assertTrue(shadowOf(keyguard.newKeyguardLock("test")).isEnabled());
    }

    /**
     * Builds the extras of a chooser result for the first stored device; the name uses Camera plus
     * the channel number plus one.
     */
    private Intent chanResult(int iChannelNo) {
        Intent data = new Intent();
        data.putExtra("DeviceID", Host.info().m_devInfoList.get(0).lDeviceID);
        data.putExtra("ChannelNo", iChannelNo);
        data.putExtra("ChannelName", "Camera" + (iChannelNo + 1));
        data.putExtra("DeviceName", "front");
        return data;
    }

    @Test
    public void aDeviceStoredWithAWrongPasswordShowsTheLoginError() throws Exception {
        chooseChannel("54321", 0);
        // The toast joins the device-login failure text with the password error text.
        Host.waitFor(() -> ShadowToast.showedToast(play.getString(R.string.devlogin_failed) + play.getString(R.string.password_error)));
        assertTrue(ShadowToast.showedToast(play.getString(R.string.devlogin_failed) + play.getString(R.string.password_error)));
        assertFalse(view0.m_bPlayViewStatus);
        assertTrue(Host.info().m_logedDevInfoList.isEmpty());
        // No device is logged in, and window 0's add control is visible again.
        assertEquals(View.VISIBLE, play.findViewById(R.id.img_SwitchChannel0).getVisibility());
    }

    @Test
    public void captureSavesAJpegUnderPictureAndPlaysTheShutter() throws Exception {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Every media player created gets a 150 ms duration and is collected, so the shutter
        // player can be checked.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(150, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        chooseChannel("12345", 0);
        play.findViewById(R.id.img_SnatShot).performClick();
        File dir = new File(Environment.getExternalStorageDirectory(), "Picture");
        // Waits for a file in Picture and for at least one player to be created.
        Host.waitFor(() -> dir.list() != null && dir.list().length > 0 && !players.isEmpty());
        String[] names = dir.list();
        assertEquals(1, names.length);
        for (String name : names) {
            // The name is MCU_, the channel, the device, fourteen digits, an optional dash and
            // more digits, then .jpeg.
            assertTrue(name, name.matches("MCU_Camera1_front_\\d{14}-?\\d+\\.jpeg"));
            byte[] magic = new byte[2];
            try (FileInputStream in = new FileInputStream(new File(dir, name))) {
                assertEquals(2, in.read(magic));
            }
            // The file must begin with the JPEG start marker.
            assertArrayEquals(new byte[]{(byte) 0xFF, (byte) 0xD8}, magic);
        }
        assertTrue(ShadowToast.showedToast(play.getString(R.string.capturepic_successfull)));
        // The shutter sound's player must reach STARTED.
        Host.waitFor(() -> players.get(0).getState() == ShadowMediaPlayer.State.STARTED);
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
    }

    @Test
    public void recordWritesTheHeaderAndDataWithAThumbnailUntilTappedAgain() throws Exception {
        chooseChannel("12345", 1);
        View record = play.findViewById(R.id.img_Record);
        record.performClick();
        assertTrue(view0.m_bRecordStartStatus);
        File dir = new File(Environment.getExternalStorageDirectory(), "Record");
        // Recording creates two files in Record: the .mp4 and its thumbnail.
        Host.waitFor(() -> dir.list() != null && dir.list().length == 2);
        // The pause lets stream data reach the file before the second tap stops the recording.
        Thread.sleep(200);
        record.performClick();
        assertFalse(view0.m_bRecordStartStatus);
        File[] files = dir.listFiles();
        assertEquals(2, files.length);
        File mp4 = files[0].getName().endsWith(".mp4") ? files[0] : files[1];
        File jpeg = files[0].getName().endsWith(".mp4") ? files[1] : files[0];
        // The thumbnail shares the recording's base name.
        assertEquals(mp4.getName().replace(".mp4", ".jpeg"), jpeg.getName());
        assertTrue(mp4.length() > 40);
        byte[] head = new byte[40];
        try (FileInputStream in = new FileInputStream(mp4)) {
            assertEquals(40, in.read(head));
        }
        // The file opens with window 0's stream head, and its length over 40 shows data after it.
        assertArrayEquals(view0.getStreamHead(), head);
        long length = mp4.length();
        Thread.sleep(200);
        // The length does not change after another 200 ms, so writing stopped with the second tap.
        assertEquals(length, mp4.length());
    }

    @Test
    public void aPTZMoveReachesTheDeviceAtTheLocalSpeedUntilReleased() throws Exception {
        chooseChannel("12345", 3);
        // Set in the shared config after the channel plays; the move must carry this speed.
        Host.info().m_oLocalCFGInfo.nSpeed = 5;
        play.findViewById(R.id.img_PTZCtl).performClick();
        View zoomIn = play.findViewById(R.id.img_ZoomIn);
        assertEquals(View.VISIBLE, zoomIn.getVisibility());
        // The device's map of active moves, keyed by device channel.
        Map<?, ?> moves = (Map<?, ?>) Host.field(device(), "m_oPTZMoves");
        touch(zoomIn, MotionEvent.ACTION_DOWN);
        Host.waitFor(() -> !moves.isEmpty());
        // channel 4 of a device whose channels start at 1: zoom in (11) at speed 5
        assertArrayEquals(new int[]{11, 5}, (int[]) moves.get(4));
        touch(zoomIn, MotionEvent.ACTION_UP);
        // Release and click end the move, and the map empties.
        zoomIn.performClick();
        Host.waitFor(moves::isEmpty);
        assertTrue(moves.isEmpty());

        play.findViewById(R.id.img_PresetCtrl).performClick();
        ((TextView) play.findViewById(R.id.edt_PresetInput)).setText("0");
        play.findViewById(R.id.imgBtn_Preset_set).performClick();
        // Preset 0 is refused with a toast.
        assertEquals(play.getString(R.string.presetno_illeagal), Host.toast());
        ((TextView) play.findViewById(R.id.edt_PresetInput)).setText("12");
        play.findViewById(R.id.imgBtn_Preset_set).performClick();
        // Preset 12 is accepted and recorded on device channel 4 in a one-element collection.
        assertEquals("[12]", String.valueOf(((Map<?, ?>) Host.field(device(), "m_oPresets")).get(4)));
    }

    @Test
    public void anUnmountWhileRecordingClosesTheRecordFile() throws Exception {
        chooseChannel("12345", 0);
        // The service is created so it can receive the storage broadcasts that switch
        // m_bSDUseable.
        Robolectric.buildService(MyService.class).create();
        assertTrue(Host.info().m_bSDUseable);
        play.findViewById(R.id.img_Record).performClick();
        File dir = new File(Environment.getExternalStorageDirectory(), "Record");
        Host.waitFor(() -> dir.list() != null && dir.list().length == 2);
        File mp4 = dir.listFiles((d, name) -> name.endsWith(".mp4"))[0];

        // The state is changed before the broadcast, so receivers that read it find the card
        // unmounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_MEDIA_UNMOUNTED,
                Uri.fromFile(Environment.getExternalStorageDirectory())));
        Host.idle();
        assertFalse(Host.info().m_bSDUseable);
        // Sleeping and idling again gives the recording a chance to stop before the length is
        // taken.
        Thread.sleep(200);
        Host.idle();
        long length = mp4.length();
        Thread.sleep(300);
        // No growth over another 300 ms shows the record file is no longer written.
        assertEquals(length, mp4.length());
        assertFalse(view0.m_bRecordStartStatus);
        // the live stream goes on
        Thread stream = (Thread) ((Map<?, ?>) Host.field(device(), "m_oStreams")).values().iterator().next();
        // The device's first stream thread is still running.
        assertTrue(stream.isAlive());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
                Uri.fromFile(Environment.getExternalStorageDirectory())));
        Host.idle();
        // Remounting and broadcasting sets m_bSDUseable back to true.
        assertTrue(Host.info().m_bSDUseable);
    }
}
