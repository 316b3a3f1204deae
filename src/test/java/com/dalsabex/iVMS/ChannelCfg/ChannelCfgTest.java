/*
 * Drives the channel settings screen end to end: a device is stored, the main menu's channel list
 * is opened, a channel row is tapped and the screen it starts is edited and saved through its
 * menu. Each save's result is handed back to the list by hand before the list is used again. What
 * was saved is then checked in the screen, the app's in-memory info, the database and, through the
 * network engine, the device's own configuration.
 */
package com.dalsabex.iVMS.ChannelCfg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ExpandableListAdapter;
import android.widget.Spinner;

import com.dalsabex.iVMS.DBEngine.DBInfo.DeviceInfo;
import com.dalsabex.iVMS.Host;
import com.dalsabex.iVMS.R;
import com.dalsabex.iVMS.RealPlay.ItemInfo;
import com.dalsabex.iVMS.iVMSInfo.GlobalObjectApp;
import com.hikvision.netsdk.NET_DVR_COMPRESSIONCFG_V30;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ChannelCfgTest {
    /**
     * Menu item id the tests click to save; a save that passes its checks finishes the screen with
     * result code 1.
     */
    private static final int MENU_SAVE = 2;

    /**
     * The channel list screen and the intent it last started; openChannel sets the intent so that
     * a test can later pass the settings screen's result back under it.
     */
    private Activity chaList;
    private Intent cfgIntent;

    /** Taps channel iChild of the first device and opens the settings screen that it starts. */
    private Activity openChannel(int iChild) throws InterruptedException {
        // In an expanded first group, position 0 is the group row itself, so child iChild sits at
        // flat position 1 + iChild; without expanding first, that position holds no child.
        ExpandableListView list = (ExpandableListView) chaList.findViewById(R.id.exlist_ChanList);
        list.expandGroup(0);
        list.performItemClick(null, 1 + iChild, 0);
        // The screen may be started only after work posted to the main thread, so the looper is
        // run and the test waits in 20 ms steps, at most 250 times (about five seconds), until an
        // intent appears.
        for (int i = 0; i < 250 && (cfgIntent = Host.next(chaList)) == null; i++) {
            Host.idle();
            Thread.sleep(20);
        }
        // Null here means the tap never started the settings screen within the wait.
        assertNotNull(cfgIntent);
        return Host.open(cfgIntent);
    }

    /**
     * Reads a channel's compression configuration straight from the first stored device and fails
     * the test if the read fails; the device must already be logged in, since the login ID comes
     * from its logged-in info.
     */
    private static NET_DVR_COMPRESSIONCFG_V30 deviceConfig(int iChannel) {
        GlobalObjectApp app = (GlobalObjectApp) RuntimeEnvironment.getApplication();
        NET_DVR_COMPRESSIONCFG_V30 oCfg = new NET_DVR_COMPRESSIONCFG_V30();
        int iLoginID = app.getNetSDKEngine().getLogedDevInfo(Host.info().m_devInfoList.get(0).lDeviceID).iLoginID;
        assertTrue(app.getNetSDKEngine().GetDvrCfg(iLoginID, 1040, iChannel, oCfg));
        return oCfg;
    }

    @Test
    public void aChangedValueIsWrittenToTheDeviceAndReadBack() throws Exception {
        Host.storeDevice("front", "192.168.1.64", "12345", 16);
        chaList = Host.row(Host.mainMenu(), 3);
        // Child 2 is the third channel, whose default name is Camera3.
        Activity cfg = openChannel(2);
        assertEquals("Camera3", ((EditText) cfg.findViewById(R.id.edt_channelname)).getText().toString());
        // the sub stream (customize) shows the device's values
        ((Spinner) cfg.findViewById(R.id.spin_paramtype)).setSelection(1);
        // Choosing the parameter type posts its update, so the looper runs before the sub-stream
        // spinners are read.
        Host.idle();
        Spinner subResolution = (Spinner) cfg.findViewById(R.id.spin_subresolution);
        assertEquals("CIF", subResolution.getSelectedItem());
        // Index 1 of the sub resolution list is stored on the device as 2 and reads back as QCIF;
        // index 5 of the bitrate list is stored as 7 and reads back as 128Kbps.
        subResolution.setSelection(1);
        ((Spinner) cfg.findViewById(R.id.spin_sbitrate)).setSelection(5);
        shadowOf(cfg).clickMenuItem(MENU_SAVE);
        assertTrue(cfg.isFinishing());
        // A successful save finishes with result code 1.
        assertEquals(1, shadowOf(cfg).getResultCode());

        // the device keeps it: channel 3 of a device whose channels start at 1
        assertEquals(2, deviceConfig(3).struNetPara.byResolution);
        assertEquals(7, deviceConfig(3).struNetPara.dwVideoBitrate);
        // Channel 4 still holds 11, so the save changed only the chosen channel.
        assertEquals(11, deviceConfig(4).struNetPara.dwVideoBitrate);

        // Hands the finished screen's result to the list under the intent that started it, as the
        // system would on return, before the list is tapped again.
        shadowOf(chaList).receiveResult(cfgIntent, 1, shadowOf(cfg).getResultIntent());
        Activity again = openChannel(2);
        ((Spinner) again.findViewById(R.id.spin_paramtype)).setSelection(1);
        Host.idle();
        assertEquals("QCIF", ((Spinner) again.findViewById(R.id.spin_subresolution)).getSelectedItem());
        assertEquals("128Kbps", ((Spinner) again.findViewById(R.id.spin_sbitrate)).getSelectedItem());
    }

    @Test
    public void aRenameIsCheckedThenShownEverywhere() throws Exception {
        // The device's channel 1 is also a favourite, so the rename has to reach the group item as
        // well.
        long lDeviceID = Host.storeDevice("front", "192.168.1.64", "12345", 16);
        Host.storeGroupItem(lDeviceID, 1);
        chaList = Host.row(Host.mainMenu(), 3);
        Activity cfg = openChannel(1);
        EditText name = (EditText) cfg.findViewById(R.id.edt_channelname);
        // Camera3 is already the name of another channel of the same device, so this save is
        // refused.
        name.setText("Camera3");
        shadowOf(cfg).clickMenuItem(MENU_SAVE);
        assertEquals(cfg.getString(R.string.channelname_exist), ShadowToast.getTextOfLatestToast());
        // Eighteen characters is over the limit of 16; it gets its own message and the screen
        // stays open.
        name.setText("Front door gate 12");
        shadowOf(cfg).clickMenuItem(MENU_SAVE);
        assertEquals(cfg.getString(R.string.channelname_beyond16), ShadowToast.getTextOfLatestToast());
        assertFalse(cfg.isFinishing());

        name.setText("Door");
        shadowOf(cfg).clickMenuItem(MENU_SAVE);
        assertTrue(cfg.isFinishing());
        shadowOf(chaList).receiveResult(cfgIntent, 1, shadowOf(cfg).getResultIntent());

        // Child 1 of group 0 is the renamed channel, and index 1 of the channel array is the same
        // channel in memory and in the database.
        ExpandableListAdapter adapter = ((ExpandableListView) chaList.findViewById(R.id.exlist_ChanList)).getExpandableListAdapter();
        assertEquals("Door", ((ItemInfo) adapter.getChild(0, 1)).getAppInfo());
        assertEquals("Door", Host.info().m_devInfoList.get(0).m_channelInfoArray[1].chChannelName);
        assertEquals("Door", Host.info().m_groupItemInfoList.get(0).sChannelName);
        ArrayList<DeviceInfo> oDevices = new ArrayList<>();
        assertTrue(Host.db().GetDeviceList(oDevices));
        assertEquals("Door", oDevices.get(0).m_channelInfoArray[1].chChannelName);
        // the device is logged in now and has 8 channels: listed again, those above are offline
        Activity relisted = Host.open(new Intent(RuntimeEnvironment.getApplication(), ChaListActivity.class));
        adapter = ((ExpandableListView) relisted.findViewById(R.id.exlist_ChanList)).getExpandableListAdapter();
        // Children 0 to 7 are the device's eight channels and show as online; child 8 is the ninth
        // and shows as offline.
        assertEquals(R.drawable.channel, ((ItemInfo) adapter.getChild(0, 7)).getImageId());
        assertEquals(R.drawable.channel_offline, ((ItemInfo) adapter.getChild(0, 8)).getImageId());
    }
}
