/*
 * Drives the device-management screens as a user would: row 1 of the main menu opens the device
 * list, the list's menu opens the add screen, a row tap opens a read-only view, and the view's
 * menu opens the modify screen. Each child screen's result is handed back to its parent by hand,
 * innermost first, before the parent is checked. After each action the test compares the list's
 * adapter, the stored devices and favourites, the app's in-memory info and, where a device was
 * logged in, the network engine's login state.
 */
package com.dalsabex.iVMS.DeviceManage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.dalsabex.iVMS.DBEngine.DBInfo.ChannelInfo;
import com.dalsabex.iVMS.DBEngine.DBInfo.DeviceInfo;
import com.dalsabex.iVMS.DBEngine.DBInfo.GroupItemInfo;
import com.dalsabex.iVMS.Host;
import com.dalsabex.iVMS.R;
import com.dalsabex.iVMS.iVMSInfo.GlobalObjectApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DeviceTest {
    private static final int MENU_FIRST_ITEM = 2;   // Menu.FIRST + 1: Add, Save, Modify
    /**
     * Menu item id of delete on the view screen; the delete waits for confirmation in a dialog.
     */
    private static final int MENU_DELET = 3;

    /**
     * Reads through the app's own engine, so it sees what the screens wrote.
     */
    private static ArrayList<DeviceInfo> storedDevices() {
        ArrayList<DeviceInfo> oDevices = new ArrayList<>();
        assertTrue(Host.db().GetDeviceList(oDevices));
        return oDevices;
    }

    private static ArrayList<GroupItemInfo> storedGroupItems() {
        ArrayList<GroupItemInfo> oItems = new ArrayList<>();
        assertTrue(Host.db().GetGroupItemList(oItems));
        return oItems;
    }

    /**
     * Setting the text replaces what an earlier step typed, so a refused value can be corrected
     * with another call.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Types a value and saves: the screen refuses it with the message and stays open. */
    private static void refused(Activity activity, int id, String text, int message) {
        type(activity, id, text);
        shadowOf(activity).clickMenuItem(MENU_FIRST_ITEM);
        // Host.toast runs the main looper first, so a toast posted by the save is seen.
        assertEquals(activity.getString(message), Host.toast());
        assertFalse(activity.isFinishing());
    }

    /** Finishes a child screen: its result goes back to the screen that started it. */
    private static void returnTo(Activity parent, Intent started, Activity child) {
        // The child has to have finished, or its result would be read before it was set.
        assertTrue(child.isFinishing());
        // The child's own result code and intent are passed on, so the parent gets what it would
        // get on a real return.
        shadowOf(parent).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    @Test
    public void addRefusesABadAddressThenStoresTheDeviceWithItsChannels() {
        Activity devman = Host.row(Host.mainMenu(), 1);
        // With nothing stored, opening the list shows the empty-list message at once.
        assertEquals(devman.getString(R.string.devicelist_null), Host.toast());
        shadowOf(devman).clickMenuItem(MENU_FIRST_ITEM);
        Intent addIntent = Host.next(devman);
        Activity add = Host.open(addIntent);
        type(add, R.id.edt_DeviceName, "front");
        // An address with only three parts is refused and nothing is stored.
        refused(add, R.id.edt_DeviceAddr, "192.168.1", R.string.deviceip_illegal);
        assertTrue(storedDevices().isEmpty());

        // pasted text that is not a number is out of range
        type(add, R.id.edt_DeviceAddr, "192.168.1.64");
        // Each bad value is tried only after the fields before it hold valid values, so the
        // message shown belongs to that field.
        refused(add, R.id.edt_DevicePort, "80a0", R.string.deviceport_illegal);
        type(add, R.id.edt_DevicePort, "8000");
        refused(add, R.id.edt_ChannelNum, "1a", R.string.devicechannelnum_illegal);

        type(add, R.id.edt_ChannelNum, "16");
        shadowOf(add).clickMenuItem(MENU_FIRST_ITEM);
        // The add screen's result goes back to the list before the list is read.
        returnTo(devman, addIntent, add);

        ListView list = (ListView) devman.findViewById(R.id.list_Device);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("front", ((Map<?, ?>) list.getAdapter().getItem(0)).get("DeviceName"));
        DeviceInfo oStored = storedDevices().get(0);
        assertEquals("192.168.1.64", oStored.chDeviceAddr);
        assertEquals(16, oStored.nChannelNum);
        // Even with 16 channels the device is stored with 64 channel rows, the last of them named
        // Camera64.
        assertEquals("Camera64", oStored.m_channelInfoArray[63].chChannelName);
        // The saved device also appears in the app's in-memory device list under the same ID.
        assertEquals(oStored.lDeviceID, Host.info().m_devInfoList.get(0).lDeviceID);
    }

    @Test
    public void modifyRenamesAndALowerChannelCountDropsWhatIsAboveIt() throws Exception {
        // Eight channels with favourites at channels 2 and 6; lowering the count to 4 later keeps
        // the first favourite and drops the second.
        long lDeviceID = Host.storeDevice("front", "192.168.1.64", "12345", 8);
        Host.storeGroupItem(lDeviceID, 2);
        Host.storeGroupItem(lDeviceID, 6);
        Activity devman = Host.row(Host.mainMenu(), 1);
        ChannelInfo oChannel = new ChannelInfo();
        oChannel.nChannelNo = 5;
        oChannel.chChannelName = "Door";
        assertTrue(Host.db().ModifyAChannel(lDeviceID, oChannel));
        Host.info().m_devInfoList.get(0).m_channelInfoArray[5].chChannelName = "Door";

        ListView list = (ListView) devman.findViewById(R.id.list_Device);
        // Tapping row 0 opens the view screen for the first device.
        list.performItemClick(null, 0, 0);
        Intent viewIntent = Host.next(devman);
        Activity view = Host.open(viewIntent);
        assertEquals("192.168.1.64", ((EditText) view.findViewById(R.id.edt_DeviceAddr)).getText().toString());
        // The view screen shows the address but with the field disabled.
        assertFalse(view.findViewById(R.id.edt_DeviceAddr).isEnabled());
        shadowOf(view).clickMenuItem(MENU_FIRST_ITEM);
        Intent modIntent = Host.next(view);
        Activity mod = Host.open(modIntent);
        // An address with an empty part is refused here just as on the add screen.
        refused(mod, R.id.edt_DeviceAddr, "192.168..64", R.string.deviceip_illegal);
        type(mod, R.id.edt_DeviceAddr, "192.168.1.64");
        refused(mod, R.id.edt_DevicePort, "80a0", R.string.deviceport_illegal);
        type(mod, R.id.edt_DevicePort, "8000");
        refused(mod, R.id.edt_ChannelNum, "4a", R.string.devicechannelnum_illegal);
        type(mod, R.id.edt_DeviceName, "back");
        type(mod, R.id.edt_ChannelNum, "4");
        // On the modify screen the same menu id saves.
        shadowOf(mod).clickMenuItem(MENU_FIRST_ITEM);
        // Results go back innermost first: modify to view, then view to the list.
        returnTo(view, modIntent, mod);
        returnTo(devman, viewIntent, view);

        assertEquals("back", ((Map<?, ?>) list.getAdapter().getItem(0)).get("DeviceName"));
        DeviceInfo oStored = storedDevices().get(0);
        assertEquals("back", oStored.chDeviceName);
        assertEquals(4, oStored.nChannelNum);
        // The stored registration mode is 0 after the save.
        assertEquals(0, oStored.nRegMode);
        // Channel 5 is at or above the new count of 4, so its name goes back to the default
        // Camera6.
        assertEquals("Camera6", oStored.m_channelInfoArray[5].chChannelName);
        // Only the favourite at channel 2, below the new count, is left, both stored and in
        // memory, and in memory it carries the new device name.
        assertEquals(1, storedGroupItems().size());
        assertEquals(2, storedGroupItems().get(0).nChannelNo);
        assertEquals(1, Host.info().m_groupItemInfoList.size());
        assertEquals("back", Host.info().m_groupItemInfoList.get(0).sDeviceName);
    }

    @Test
    public void modifiedAddressLogsOutAndResetsNamesAndFavourites() throws Exception {
        long lDeviceID = Host.storeDevice("front", "192.168.1.64", "12345", 8);
        Host.storeGroupItem(lDeviceID, 2);
        Activity devman = Host.row(Host.mainMenu(), 1);
        GlobalObjectApp app = (GlobalObjectApp) RuntimeEnvironment.getApplication();
        // The device is logged in so that the address change can be seen logging it out.
        assertTrue(app.getNetSDKEngine().LoginDevice(lDeviceID));
        ChannelInfo oChannel = new ChannelInfo();
        oChannel.nChannelNo = 1;
        oChannel.chChannelName = "Door";
        assertTrue(Host.db().ModifyAChannel(lDeviceID, oChannel));
        Host.info().m_devInfoList.get(0).m_channelInfoArray[1].chChannelName = "Door";

        ((ListView) devman.findViewById(R.id.list_Device)).performItemClick(null, 0, 0);
        Activity view = Host.open(Host.next(devman));
        shadowOf(view).clickMenuItem(MENU_FIRST_ITEM);
        Activity mod = Host.open(Host.next(view));
        // Only the address changes, and that save alone logs the device out, resets channel 1 to
        // Camera2 and clears every favourite.
        type(mod, R.id.edt_DeviceAddr, "192.168.1.65");
        shadowOf(mod).clickMenuItem(MENU_FIRST_ITEM);
        assertTrue(mod.isFinishing());

        // No logged-in info is left for the device.
        assertNull(app.getNetSDKEngine().getLogedDevInfo(lDeviceID));
        assertEquals("Camera2", storedDevices().get(0).m_channelInfoArray[1].chChannelName);
        assertEquals("Camera2", Host.info().m_devInfoList.get(0).m_channelInfoArray[1].chChannelName);
        assertTrue(storedGroupItems().isEmpty());
        assertTrue(Host.info().m_groupItemInfoList.isEmpty());
    }

    @Test
    public void deleteFromTheListAndFromTheViewRemovesDeviceChannelsAndFavourites() throws Exception {
        long lFirst = Host.storeDevice("front", "192.168.1.64", "12345", 8);
        long lSecond = Host.storeDevice("back", "192.168.1.65", "12345", 8);
        Host.storeGroupItem(lFirst, 1);
        Host.storeGroupItem(lSecond, 1);
        Activity devman = Host.row(Host.mainMenu(), 1);
        GlobalObjectApp app = (GlobalObjectApp) RuntimeEnvironment.getApplication();
        assertTrue(app.getNetSDKEngine().LoginDevice(lFirst));

        ListView list = (ListView) devman.findViewById(R.id.list_Device);
        // A long click on row 0 asks to delete the first device; the dialog's positive button
        // confirms, and the looper then runs the posted work.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.idle();
        // Only the second device and its favourite remain, and the first device, which was logged
        // in, is logged out.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(1, storedDevices().size());
        assertEquals(lSecond, storedDevices().get(0).lDeviceID);
        assertEquals(1, storedGroupItems().size());
        assertEquals(1, Host.info().m_groupItemInfoList.size());
        assertNull(app.getNetSDKEngine().getLogedDevInfo(lFirst));

        // Row 0 is now the second device; deleting it from its view screen needs the same
        // confirmation.
        list.performItemClick(null, 0, 0);
        Intent viewIntent = Host.next(devman);
        Activity view = Host.open(viewIntent);
        shadowOf(view).clickMenuItem(MENU_DELET);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.idle();
        // The view screen finishes after the delete, and its result lets the list drop its last
        // row.
        returnTo(devman, viewIntent, view);
        assertEquals(0, list.getAdapter().getCount());
        assertTrue(storedDevices().isEmpty());
        assertTrue(storedGroupItems().isEmpty());
        // The app's in-memory device list is emptied as well.
        assertTrue(Host.info().m_devInfoList.isEmpty());
    }
}
