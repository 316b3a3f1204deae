/*
 * Checks the database engine on its own, without any screen: each test opens a new engine on the
 * application's database before it runs and closes it afterwards. Users with their local settings,
 * devices with their channel rows, and favourites (group items) are written, read back and
 * deleted. Failed calls are checked through the engine's last error number, and one test also
 * opens the database file read-only to count channel rows directly.
 */
package com.dalsabex.iVMS.DBEngine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalsabex.iVMS.DBEngine.DBInfo.ChannelInfo;
import com.dalsabex.iVMS.DBEngine.DBInfo.DeviceInfo;
import com.dalsabex.iVMS.DBEngine.DBInfo.GroupItemInfo;
import com.dalsabex.iVMS.DBEngine.DBInfo.LocalCFGInfo;
import com.dalsabex.iVMS.DBEngine.DBInfo.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class DbEngineTest {
    /**
     * Opened in openDb and closed in closeDb around every test.
     */
    private DbEngine m_oDbEngine;

    @Before
    public void openDb() {
        m_oDbEngine = new DbEngine(RuntimeEnvironment.getApplication());
        assertTrue(m_oDbEngine.OpenDb());
    }

    @After
    public void closeDb() {
        m_oDbEngine.CloseDb();
    }

    /**
     * Builds a device on port 8000 with 16 channels; the channel rows are not set here but come
     * from adding the device.
     */
    static DeviceInfo device(String name, String addr) throws Exception {
        DeviceInfo oDeviceInfo = new DeviceInfo();
        oDeviceInfo.chDeviceName = name;
        oDeviceInfo.chDeviceAddr = addr;
        oDeviceInfo.nDevicePort = 8000;
        oDeviceInfo.chDeviceLoginName = "admin";
        oDeviceInfo.chDeviceLoginPwd = "12345";
        oDeviceInfo.nChannelNum = 16;
        return oDeviceInfo;
    }

    /**
     * A favourite needs only the device ID and the channel number.
     */
    private GroupItemInfo groupItem(long lDeviceID, int iChannelNo) {
        GroupItemInfo oItem = new GroupItemInfo();
        oItem.nDeviceID = lDeviceID;
        oItem.nChannelNo = iChannelNo;
        return oItem;
    }

    @Test
    public void registeredUserAndLocalCfgReadBack() {
        UserInfo oUserInfo = new UserInfo();
        oUserInfo.chUserName = "alice";
        oUserInfo.chPassword = "secret1";
        LocalCFGInfo oLocalCfg = new LocalCFGInfo();
        oLocalCfg.chPicPath = "pic";
        oLocalCfg.chRecPath = "rec";
        oLocalCfg.nSpeed = 5;
        oLocalCfg.chIAPName = "wireless";

        // A positive ID means success and is the key used to read the user's local settings back.
        long lUserID = m_oDbEngine.RegAUser(oUserInfo, oLocalCfg);
        assertTrue(lUserID > 0);

        ArrayList<UserInfo> oUsers = new ArrayList<>();
        assertTrue(m_oDbEngine.GetUserList(oUsers));
        assertEquals(1, oUsers.size());
        assertEquals("alice", oUsers.get(0).chUserName);
        assertEquals("secret1", oUsers.get(0).chPassword);

        LocalCFGInfo oRead = new LocalCFGInfo();
        assertTrue(m_oDbEngine.GetLocalCfg(lUserID, oRead));
        assertEquals(5, oRead.nSpeed);
        assertEquals("pic", oRead.chPicPath);

        // the same name again is refused as an existing record
        assertEquals(-1, m_oDbEngine.RegAUser(oUserInfo, oLocalCfg));
        // The reason is read from the engine's last error number, so it has to be checked right
        // after the failing call.
        assertEquals(7, m_oDbEngine.GetErrorNum());
    }

    @Test
    public void addedDeviceReadsBackWith64ChannelsInOrderAndRenames() throws Exception {
        long lDeviceID = m_oDbEngine.AddADevice(device("front", "10.0.0.2"));
        assertTrue(lDeviceID > 0);

        ChannelInfo oChannel = new ChannelInfo();
        oChannel.nChannelNo = 9;
        oChannel.chChannelName = "Door";
        // Channel numbers start at 0, so number 9 is the tenth channel and its default name
        // Camera10 is replaced.
        assertTrue(m_oDbEngine.ModifyAChannel(lDeviceID, oChannel));

        ArrayList<DeviceInfo> oDevices = new ArrayList<>();
        assertTrue(m_oDbEngine.GetDeviceList(oDevices));
        assertEquals(1, oDevices.size());
        DeviceInfo oRead = oDevices.get(0);
        assertEquals("front", oRead.chDeviceName);
        assertEquals(16, oRead.nChannelNum);
        // 64 channel rows come back even though the device has 16 channels; each keeps its number,
        // device ID and stream type 1, and an unrenamed channel i is named Camera(i+1), so index 0
        // is Camera1.
        for (int i = 0; i < 64; i++) {
            assertEquals(i, oRead.m_channelInfoArray[i].nChannelNo);
            assertEquals(lDeviceID, oRead.m_channelInfoArray[i].lDeviceID);
            assertEquals(1, oRead.m_channelInfoArray[i].nStreamType);
            assertEquals(i == 9 ? "Door" : "Camera" + (i + 1), oRead.m_channelInfoArray[i].chChannelName);
        }

        // a channel the device does not have cannot be renamed
        oChannel.nChannelNo = -3;
        assertFalse(m_oDbEngine.ModifyAChannel(lDeviceID, oChannel));
        // This refusal is reported as error 11.
        assertEquals(11, m_oDbEngine.GetErrorNum());
    }

    @Test
    public void deletedDeviceTakesItsChannelsAndGroupItems() throws Exception {
        // Only the first two devices get favourites, so deleting the third covers a device with no
        // group items.
        long lKept = m_oDbEngine.AddADevice(device("kept", "10.0.0.3"));
        long lGone = m_oDbEngine.AddADevice(device("gone", "10.0.0.4"));
        long lPlain = m_oDbEngine.AddADevice(device("plain", "10.0.0.5"));
        assertTrue(m_oDbEngine.AddAGroupItem(groupItem(lGone, 2)));
        assertTrue(m_oDbEngine.AddAGroupItem(groupItem(lKept, 1)));

        // The device's favourite at channel 2 goes with it.
        assertTrue(m_oDbEngine.DeleteADevice(lGone));
        // a device without group items is deleted as well
        assertTrue(m_oDbEngine.DeleteADevice(lPlain));

        ArrayList<DeviceInfo> oDevices = new ArrayList<>();
        assertTrue(m_oDbEngine.GetDeviceList(oDevices));
        assertEquals(1, oDevices.size());
        assertEquals(lKept, oDevices.get(0).lDeviceID);
        ArrayList<GroupItemInfo> oItems = new ArrayList<>();
        assertTrue(m_oDbEngine.GetGroupItemList(oItems));
        assertEquals(1, oItems.size());
        assertEquals(lKept, oItems.get(0).nDeviceID);

        // Opens the engine's database file separately and read-only, to see channel rows that the
        // engine has no list call for.
        SQLiteDatabase oDb = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication()
                .getDatabasePath("database.hik").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        // Grouping channel rows by device gives one row per device that still has channels, so a
        // count of 1 means both deleted devices' channels are gone.
        Cursor oCursor = oDb.rawQuery("select nDeviceID from channelinfo group by nDeviceID", null);
        assertEquals(1, oCursor.getCount());
        oCursor.close();
        oDb.close();
    }

    @Test
    public void groupItemsRefuseDuplicatesAndThe33rd() throws Exception {
        long lFirst = m_oDbEngine.AddADevice(device("first", "10.0.0.6"));
        long lSecond = m_oDbEngine.AddADevice(device("second", "10.0.0.7"));
        // Fills the favourites to 32: i from 0 to 15 gives channels 0 to 15 of the first device,
        // and i from 16 to 31 gives channels 0 to 15 of the second.
        for (int i = 0; i < 32; i++) {
            assertTrue(m_oDbEngine.AddAGroupItem(groupItem(i < 16 ? lFirst : lSecond, i % 16)));
        }
        // A pair already present is refused with error 7, the same number as for a duplicate user.
        assertFalse(m_oDbEngine.AddAGroupItem(groupItem(lFirst, 3)));
        assertEquals(7, m_oDbEngine.GetErrorNum());
        // A new pair is still refused once 32 are stored, this time with error 14.
        assertFalse(m_oDbEngine.AddAGroupItem(groupItem(lSecond, 20)));
        assertEquals(14, m_oDbEngine.GetErrorNum());

        // Deleting one favourite by device and channel frees a place, so the same 33rd pair is now
        // accepted and the total is back at 32.
        assertTrue(m_oDbEngine.DeleteAGroupItem(lFirst, 3));
        assertTrue(m_oDbEngine.AddAGroupItem(groupItem(lSecond, 20)));
        ArrayList<GroupItemInfo> oItems = new ArrayList<>();
        assertTrue(m_oDbEngine.GetGroupItemList(oItems));
        assertEquals(32, oItems.size());
    }
}
