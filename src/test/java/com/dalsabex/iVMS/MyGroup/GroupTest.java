/*
 * Robolectric tests for the favourites group: adding channels from the channel list, the limit of
 * 32 items, refusal of duplicates, and removal. Items and devices are seeded into the database
 * through Host, and the group screen is opened from main-menu row 2. Each step is checked against
 * the toast shown, the rows listed, the database and Host.info().
 */
package com.dalsabex.iVMS.MyGroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.KeyEvent;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalsabex.iVMS.DBEngine.DBInfo.GroupItemInfo;
import com.dalsabex.iVMS.Host;
import com.dalsabex.iVMS.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class GroupTest {
    /**
     * Options-menu id of Add on the group screen.
     */
    private static final int MENU_ADD = 2;

    private static ArrayList<GroupItemInfo> storedGroupItems() {
        ArrayList<GroupItemInfo> oItems = new ArrayList<>();
        assertTrue(Host.db().GetGroupItemList(oItems));
        return oItems;
    }

    /**
     * Flat position 1 + iChild skips the header of the single expanded group at position 0, so
     * child 35 is at flat position 36.
     */
    private static void tapChannel(ExpandableListView list, int iChild) {
        list.performItemClick(null, 1 + iChild, 0);
    }

    @Test
    public void addedChannelsAreStoredAndListedWithTheDuplicateAndThe33rdRefused() throws Exception {
        long lDeviceID = Host.storeDevice("front", "192.168.1.64", "12345", 40);
        // 31 seeded items leave room for exactly one more before the limit of 32.
        for (int i = 0; i < 31; i++) {
            Host.storeGroupItem(lDeviceID, i);
        }
        Activity groups = Host.row(Host.mainMenu(), 2);
        assertEquals(31, ((ListView) groups.findViewById(android.R.id.list)).getAdapter().getCount());
        shadowOf(groups).clickMenuItem(MENU_ADD);
        // Add finishes the group screen and opens the channel list in its place.
        assertTrue(groups.isFinishing());
        Activity chans = Host.open(Host.next(groups));
        ExpandableListView list = (ExpandableListView) chans.findViewById(R.id.exlist_ChanList);
        list.expandGroup(0);

        tapChannel(list, 35);
        assertEquals(chans.getString(R.string.additem_success), Host.toast());
        // The same channel again counts as a duplicate; the next different channel would be the
        // 33rd item and is refused.
        tapChannel(list, 35);
        assertEquals(chans.getString(R.string.groupexist_err), Host.toast());
        tapChannel(list, 36);
        assertEquals(chans.getString(R.string.groupnum_beyond32), Host.toast());
        assertEquals(32, storedGroupItems().size());

        // Back finishes the channel list and opens a new group screen.
        chans.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(chans.isFinishing());
        Activity back = Host.open(Host.next(chans));
        ListView rows = (ListView) back.findViewById(android.R.id.list);
        assertEquals(32, rows.getAdapter().getCount());
        // Measuring and laying out with a tall height gives all 32 rows child views, since
        // getChildAt only returns rows that are laid out.
        rows.measure(0, 0);
        rows.layout(0, 0, 320, 4000);
        // Row 31 is the channel added from child 35, shown as Camera36, its number plus one.
        assertEquals("Camera36", ((TextView) rows.getChildAt(31).findViewById(R.id.tex_ChanName)).getText().toString());
        assertEquals("front", ((TextView) rows.getChildAt(31).findViewById(R.id.tex_DevName)).getText().toString());

        // the list is full: its Add menu refuses
        shadowOf(back).clickMenuItem(MENU_ADD);
        assertEquals(back.getString(R.string.groupnum_beyond32), Host.toast());
    }

    @Test
    public void aRemovedFavouriteLeavesTheDatabaseAndTheList() throws Exception {
        long lDeviceID = Host.storeDevice("front", "192.168.1.64", "12345", 16);
        Host.storeGroupItem(lDeviceID, 1);
        Host.storeGroupItem(lDeviceID, 4);
        Activity groups = Host.row(Host.mainMenu(), 2);
        ListView rows = (ListView) groups.findViewById(android.R.id.list);
        assertEquals(2, rows.getAdapter().getCount());
        // Channels 1 and 4 show as Camera2 and Camera5, so row 1 is channel 4.
        assertEquals("Camera5", ((TextView) rows.getChildAt(1).findViewById(R.id.tex_ChanName)).getText().toString());

        // Deleting row 0 (channel 1) and confirming leaves channel 4 alone in the adapter, the
        // database and the shared list.
        rows.getChildAt(0).findViewById(R.id.imgb_Delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.idle();
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals(1, storedGroupItems().size());
        assertEquals(4, storedGroupItems().get(0).nChannelNo);
        assertEquals(1, Host.info().m_groupItemInfoList.size());

        // the next start loads the favourite back with its device's data
        Host.restart();
        Host.start();
        assertEquals(1, Host.info().m_groupItemInfoList.size());
        assertEquals("Camera5", Host.info().m_groupItemInfoList.get(0).sChannelName);
        assertEquals("192.168.1.64", Host.info().m_groupItemInfoList.get(0).sDeviceAddr);
    }
}
