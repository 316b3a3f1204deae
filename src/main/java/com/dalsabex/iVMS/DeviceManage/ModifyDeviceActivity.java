/*
 * Lets the user edit one stored device entry, chosen by the "position" intent extra, and save it
 * from the options menu. onCreate fills the form from the shared device list in GlobalInfo and
 * sets up the registration-mode spinner. The spinner's listener sets the mode value and the flag
 * that picks IP or domain address checking. On save, the validators run in a fixed order and each
 * stores the field text it checked. updateDeviceInfo then reads those fields, writes the database,
 * logs the device out when connection details change, and patches the in-memory device and group
 * lists. While alive, the activity registers itself in GlobalInfo and clears that reference in
 * onDestroy.
 */
package com.dalsabex.iVMS.DeviceManage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.dalsabex.iVMS.DBEngine.DBInfo.ChannelInfo;
import com.dalsabex.iVMS.DBEngine.DBInfo.DeviceInfo;
import com.dalsabex.iVMS.DBEngine.DBInfo.HKDBDec;
import com.dalsabex.iVMS.DBEngine.DbEngine;
import com.dalsabex.iVMS.MyToast;
import com.dalsabex.iVMS.R;
import com.dalsabex.iVMS.SDKEngine.NetSDKEngine;
import com.dalsabex.iVMS.SDKEngine.PlaySDKEngine;
import com.dalsabex.iVMS.iVMSInfo.GlobalInfo;
import com.dalsabex.iVMS.iVMSInfo.GlobalObjectApp;

import java.util.ArrayList;

/**
 * The class is to modify a device info.
 */
public class ModifyDeviceActivity extends Activity {
    private final String TAG = "ModifyADeviceActivity";
    private static final int MENU_SAVE = Menu.FIRST + 1;
    /**
     * Database ID of the edited device, copied from the list entry in setContent and passed to
     * every database and logout call on save; it stays -1 if setContent never finds the entry.
     */
    private long m_lDeviceID = -1;
    /**
     * Index into GlobalInfo.m_devInfoList taken from the launching intent; every later read and
     * write of the shared list uses this same index.
     */
    private int m_iDeviceIndex = -1;

    private NetSDKEngine m_oNetSDKEngine = null;
    private PlaySDKEngine m_oPlaySDKEngine = null;
    private DbEngine m_oDbEngine = null;
    private GlobalInfo m_oGlobalInfo = null;
    private MyToast m_oToast = null;
    /**
     * Scratch record filled from the validated fields and handed to the database on save; it is
     * created in getGlobalObject.
     */
    private DeviceInfo m_oDeviceInfo = null;


    private TextView m_oDeviceAddTex;
    private EditText m_oDevNameEdt;
    private EditText m_oDevAddEdt;
    private EditText m_oDevPortEdt;
    private EditText m_oDevUsrNameEdt;
    private EditText m_oDevPwdEdt;
    private EditText m_oChaNumEdt;
    private Spinner m_oRegModeSpin;


    /**
     * Set by the validators during checkDeviceParamLegal rather than read straight from the form,
     * so updateDeviceInfo only sees text that passed the checks in the same save.
     */
    private String m_sDeviceName = null;
    private String m_sDeviceAdd = null;
    private String m_sDevicePort = null;
    private String m_sDeviceLoginName = null;
    private String m_sDeviceLoginPassword = null;
    private String m_sChannelNum = null;

    /**
     * Port parsed by isValidDevicePort; it is 0 when the text is not a number.
     */
    private int m_iDevecePort = 0;
    /**
     * Registration mode stored as DEVREGMODEV[0] or DEVREGMODEV[1]; only the spinner listener
     * assigns it, and updateDeviceInfo writes it to the database and to both lists.
     */
    private int m_iRegModeValue = -1;
    /**
     * True while the domain mode is selected; isValidDeviceAdd uses it to skip the numeric IP
     * checks and apply only a length limit.
     */
    private boolean m_bDeviceDomain = false;

    private ArrayList<String> m_allRegMode = null;
    private ArrayAdapter<String> m_RegModeAdapter = null;
    private boolean m_bHideSofteKey = false;

    /**
     * Mode values in spinner order, so each value also serves as a spinner position: 0 is the IP
     * mode and 1 the domain mode.
     */
    private final int DEVREGMODEV[] = {0, 1};
    /**
     * Labels for the spinner and for the address caption, filled in initActivity from string
     * resources in the same order as DEVREGMODEV.
     */
    private String DEVREGMODE[] = new String[DEVREGMODEV.length];
    private String DEVICEADDR[] = new String[DEVREGMODEV.length];

    /**
     * The steps must run in this order: setContent needs both the index and the views, and the
     * global objects must be loaded before m_oGlobalInfo is touched. Any failing step finishes the
     * activity at once, so the spinner and its listener are only set up once the form has been
     * filled.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.adddevactivity);
        setTitle(getString(R.string.devinfomody_title).toString());

        getDeviceIndex();
        findViews();

        if (!initActivity()) {
            finish();
            return;
        }
        if (!getGlobalObject()) {
            Log.e(TAG, "getGlobalObject is failed!");
            finish();
            return;
        }
        // Publishes this screen in GlobalInfo so other code can reach it; onDestroy clears the
        // reference again.
        m_oGlobalInfo.m_oModDevActivity = this;

        if (!setContent()) {
            Log.e(TAG, "setContentInEditText is failed!");
            Toast.makeText(ModifyDeviceActivity.this, getString(R.string.getDeviceInfo_failed),
                    Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // Spinner setup comes after setContent because it reads the same list entry to preselect
        // the mode.
        spnModifyView();
        setListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The toast is the application-wide one from GlobalObjectApp, so a message still showing
        // is hidden when this screen goes away.
        if (m_oToast != null && m_oToast.isShowing()) {
            m_oToast.hide();
        }
        if (m_oGlobalInfo != null) {
            m_oGlobalInfo.m_oModDevActivity = null;
        }
    }


    /**
     * Fills both label arrays from localized strings. An exception during resource lookup returns
     * false, and onCreate then finishes the activity.
     */
    private boolean initActivity() {
        try {
            if (DEVREGMODE != null) {
                DEVREGMODE[0] = getString(R.string.ip).toString();
                DEVREGMODE[1] = getString(R.string.domain).toString();
            }

            if (DEVICEADDR != null) {
                DEVICEADDR[0] = getString(R.string.ipaddr).toString();
                DEVICEADDR[1] = getString(R.string.domainaddr).toString();
            }
        } catch (Exception e) {
            Log.e(TAG, "initActivity is Exception");
            return false;
        }

        return true;
    }


    /**
     * Fetches the shared engines, GlobalInfo and the toast from the application object. If any of
     * them is null it returns false, which is why later methods use them without null checks.
     */
    private boolean getGlobalObject() {
        GlobalObjectApp globalobject = (GlobalObjectApp) getApplicationContext();

        m_oDbEngine = globalobject.getDbEngine();
        m_oNetSDKEngine = globalobject.getNetSDKEngine();
        m_oPlaySDKEngine = globalobject.getPlaySDKEngine();
        m_oGlobalInfo = globalobject.getHKGlobalInfo();
        m_oToast = globalobject.getMyToast();

        if (m_oDbEngine == null || m_oNetSDKEngine == null || m_oPlaySDKEngine == null
                || m_oGlobalInfo == null || m_oToast == null) {
            return false;
        }

        try {
            m_oDeviceInfo = new DeviceInfo();
        } catch (Exception err) {
            return false;
        }

        return true;
    }


    /**
     * Bundle.getInt returns 0 when the "position" key is absent, so a missing key selects the
     * first device.
     */
    private void getDeviceIndex() {
        Bundle extras = getIntent().getExtras();

        m_iDeviceIndex = extras.getInt("position");
    }

    /**
     * Binds the form widgets; this must run before setContent and spnModifyView, which both write
     * into them.
     */
    private void findViews() {
        m_oDeviceAddTex = (TextView)findViewById(R.id.tex_DeviceAddr);
        m_oDevNameEdt = (EditText)findViewById(R.id.edt_DeviceName);
        m_oDevAddEdt = (EditText)findViewById(R.id.edt_DeviceAddr);
        m_oDevPortEdt = (EditText)findViewById(R.id.edt_DevicePort);
        m_oDevUsrNameEdt = (EditText)findViewById(R.id.edt_UserName);
        m_oDevPwdEdt = (EditText)findViewById(R.id.edt_Password);
        m_oChaNumEdt = (EditText)findViewById(R.id.edt_ChannelNum);
        m_oRegModeSpin = (Spinner)findViewById(R.id.spinner_RegMode);
    }

    // 在编辑框中设置所选配置
    private boolean setContent() {
        // Copies the selected device's fields into the edit boxes. It returns false when the index
        // is at or past either the list size or HKDBDec.MAX_DEVICE_NUM. The address caption
        // follows the stored mode: nRegMode equal to DEVREGMODEV[0] shows the IP caption, and any
        // other value shows the domain caption. It also records the device ID used by the save
        // path.
        if (m_iDeviceIndex < m_oGlobalInfo.m_devInfoList.size()
            && m_iDeviceIndex < HKDBDec.MAX_DEVICE_NUM) {
            m_oDevNameEdt.setText(m_oGlobalInfo.m_devInfoList.get(m_iDeviceIndex).chDeviceName);
            m_oDevAddEdt.setText(m_oGlobalInfo.m_devInfoList.get(m_iDeviceIndex).chDeviceAddr);
            m_oDevPortEdt.setText(String.valueOf(
                    m_oGlobalInfo.m_devInfoList.get(m_iDeviceIndex).nDevicePort));
            m_oDevUsrNameEdt.setText(m_oGlobalInfo.m_devInfoList.get(m_iDeviceIndex).chDeviceLoginName);
            m_oDevPwdEdt.setText(m_oGlobalInfo.m_devInfoList.get(m_iDeviceIndex).chDeviceLoginPwd);
            m_oChaNumEdt.setText(String.valueOf(
                    m_oGlobalInfo.m_devInfoList.get(m_iDeviceIndex).nChannelNum));

            if (m_oGlobalInfo.m_devInfoList.get(m_iDeviceIndex).nRegMode == DEVREGMODEV[0]) {
                m_oDeviceAddTex.setText(DEVICEADDR[0]);
            } else {
                m_oDeviceAddTex.setText(DEVICEADDR[1]);
            }

            m_lDeviceID = m_oGlobalInfo.m_devInfoList.get(m_iDeviceIndex).lDeviceID;
        } else {
            return false;
        }
        return true;
    }


    /**
     * Builds the spinner from DEVREGMODE. It preselects position 0 when the stored mode equals the
     * IP value and position 1 otherwise, which works because DEVREGMODEV values double as
     * positions. m_iRegModeValue and m_bDeviceDomain are set only by the listener added in
     * setListener, not here.
     */
    private void spnModifyView() {
        m_allRegMode = new ArrayList<String>();
        if (m_allRegMode != null) {
            for (int i = 0; i < DEVREGMODE.length; i++) {
                m_allRegMode.add(DEVREGMODE[i]);
            }

            m_RegModeAdapter = new ArrayAdapter<String>(this,
                    android.R.layout.simple_spinner_item, m_allRegMode);
            if (m_RegModeAdapter == null) {
                Log.e(TAG, "ArrayAdapter new null!");
                m_oToast.show(getString(R.string.new_null), 2000);
                return;
            }

            m_RegModeAdapter.setDropDownViewResource(
                    android.R.layout.simple_spinner_dropdown_item);

            m_oRegModeSpin.setAdapter(m_RegModeAdapter);

            if (m_oGlobalInfo.m_devInfoList.get(m_iDeviceIndex).nRegMode == DEVREGMODEV[0]) {
                m_oRegModeSpin.setSelection(DEVREGMODEV[0]);
            } else {
                m_oRegModeSpin.setSelection(DEVREGMODEV[1]);
            }

            m_oRegModeSpin.setPrompt(getString(R.string.regmode).toString());
        } else {
            Log.e(TAG, "ArrayList new null!");
            m_oToast.show(getString(R.string.new_null), 2000);
            return;
        }
    }

    /**
     * When a mode is picked, the listener updates the address caption, the mode value and the
     * domain flag together, so validation and saving match what the caption shows.
     */
    private void setListener() {
        if (m_oRegModeSpin != null) {
            m_oRegModeSpin.setOnItemSelectedListener(
                new Spinner.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View v,
                                               int position, long id) {
                        Log.i(TAG, "onItemSelected,position:" + position);

                        // Matches the label rather than the position; any label other than
                        // DEVREGMODE[0] is treated as the domain mode.
                        if (m_RegModeAdapter.getItem(position).equals(DEVREGMODE[0])) {
                            m_oDeviceAddTex.setText(DEVICEADDR[0]);
                            m_iRegModeValue = DEVREGMODEV[0];
                            m_bDeviceDomain = false;
                        } else {
                            m_oDeviceAddTex.setText(DEVICEADDR[1]);
                            m_iRegModeValue = DEVREGMODEV[1];
                            m_bDeviceDomain = true;
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                        Log.i(TAG, "onNothingSelected");
                    }
                }
            );
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        menu.add(Menu.NONE, MENU_SAVE, 0, R.string.menu_save)
                .setIcon(R.drawable.menu_save).setAlphabeticShortcut('M');
        return true;
    }


    /**
     * Validation runs first so the m_s fields are fresh before updateDeviceInfo reads them. Either
     * failure returns false and keeps the screen open; the failing step has already shown its own
     * toast. On success the new name goes back to the caller as the "ModyDevName" extra with
     * RESULT_OK. Other menu items fall through and return true.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent = new Intent();

        switch (item.getItemId()) {
            case MENU_SAVE:
                if (!checkDeviceParamLegal()) {
                    Log.e(TAG, "DeviceInfo input illegal!");
                    return false;
                }

                if (!updateDeviceInfo()) {
                    Log.e(TAG, "UpdateHKDecAndDb is failed!");
                    return false;
                }

                intent.putExtra("ModyDevName", m_sDeviceName);
                setResult(RESULT_OK, intent);

                // Hides any error toast from an earlier attempt before the screen closes.
                if (m_oToast.isShowing()) {
                    m_oToast.hide();
                }
                finish();
                break;

            default:
                break;
        }

        return true;
    }

    /**
     * Compares the form values with the stored entry at m_iDeviceIndex and acts in stages. If
     * nothing changed, it returns true without touching anything. A change of mode, address or
     * port marks a new device; any of those, or a changed login name or password, logs the device
     * out first. The database record is then modified, and on failure a toast tells an existing
     * record apart from other errors. Group and channel data are adjusted afterwards, and the
     * in-memory entry is overwritten last.
     */
    private boolean updateDeviceInfo() {
        boolean bNewDevice = false;

        // 更新设备
        m_oDeviceInfo.lDeviceID = m_lDeviceID;
        m_oDeviceInfo.chDeviceName = m_sDeviceName;
        m_oDeviceInfo.nRegMode = m_iRegModeValue;
        m_oDeviceInfo.chDeviceAddr = m_sDeviceAdd;
        // isValidDevicePort accepted this text only if it parsed to a number from 1 to 65535, so
        // parseInt gets a number here; the same holds for the channel count below.
        m_oDeviceInfo.nDevicePort = Integer.parseInt(m_sDevicePort);
        m_oDeviceInfo.chDeviceLoginName = m_sDeviceLoginName;
        m_oDeviceInfo.chDeviceLoginPwd = m_sDeviceLoginPassword;
        m_oDeviceInfo.nChannelNum = Integer.parseInt(m_sChannelNum);

        // 如果没有修改任何东西，则直接返回成功
        if (m_oDeviceInfo.chDeviceName.equals(m_oGlobalInfo.m_devInfoList.get(m_iDeviceIndex).chDeviceName)
                && m_oDeviceInfo.nRegMode == m_oGlobalInfo.m_devInfoList.get(m_iDeviceIndex).nRegMode
                && m_oDeviceInfo.chDeviceAddr.equals(m_oGlobalInfo.m_devInfoList.get(m_iDeviceIndex).chDeviceAddr)
                && m_oDeviceInfo.nDevicePort == m_oGlobalInfo.m_devInfoList.get(m_iDeviceIndex).nDevicePort
                && m_oDeviceInfo.chDeviceLoginName.equals(m_oGlobalInfo.m_devInfoList.get(m_iDeviceIndex).chDeviceLoginName)
                && m_oDeviceInfo.chDeviceLoginPwd.equals(m_oGlobalInfo.m_devInfoList.get(m_iDeviceIndex).chDeviceLoginPwd)
                && m_oDeviceInfo.nChannelNum == m_oGlobalInfo.m_devInfoList.get(m_iDeviceIndex).nChannelNum) {
            Log.d(TAG, "There is no any modify!");
            return true;
        }

        // 注册方式（ip/domain）、设备IP/域名地址、设备端口，任一改变表示原设备被删除，新的设备被添加
        if (m_oDeviceInfo.nRegMode != m_oGlobalInfo.m_devInfoList.get(m_iDeviceIndex).nRegMode
                || !m_oDeviceInfo.chDeviceAddr.equals(m_oGlobalInfo.m_devInfoList.get(m_iDeviceIndex).chDeviceAddr)
                || m_oDeviceInfo.nDevicePort != m_oGlobalInfo.m_devInfoList.get(m_iDeviceIndex).nDevicePort) {
            // This flag chooses between two paths. A new device loses its group items and gets
            // default channel names; otherwise its group items are updated in place.
            bNewDevice = true;
        }


        // 注册方式（ip/domain）、设备IP/域名地址、设备端口、用户名、密码发生变化
        if (m_oDeviceInfo.nRegMode != m_oGlobalInfo.m_devInfoList.get(m_iDeviceIndex).nRegMode
                || !m_oDeviceInfo.chDeviceAddr.equals(m_oGlobalInfo.m_devInfoList.get(m_iDeviceIndex).chDeviceAddr)
                || m_oDeviceInfo.nDevicePort != m_oGlobalInfo.m_devInfoList.get(m_iDeviceIndex).nDevicePort
                || !m_oDeviceInfo.chDeviceLoginName.equals(m_oGlobalInfo.m_devInfoList.get(m_iDeviceIndex).chDeviceLoginName)
                || !m_oDeviceInfo.chDeviceLoginPwd.equals(m_oGlobalInfo.m_devInfoList.get(m_iDeviceIndex).chDeviceLoginPwd)) {
            // A change of login name or password alone logs the device out but leaves bNewDevice
            // false, so groups and channel names survive a credentials change.
            m_oNetSDKEngine.LogoutDevice(m_lDeviceID);
        }

        // The record is written before any group or channel change, so if the database rejects it,
        // the memory and group data stay as they were.
        if (!m_oDbEngine.ModifyADevice(m_oDeviceInfo)) {
            int iErr = m_oDbEngine.GetErrorNum();

            Log.e(TAG, "ModifyADevice is failed!ErrNum:" + iErr);

            if (iErr == HKDBDec.RECORD_EXIST) {
                m_oToast.show(getString(R.string.deviceexist_err), 2000);
                return false;
            } else {
                m_oToast.show(getString(R.string.devicemodify_failed), 2000);
                return false;
            }
        }

        // The group count is taken once, before any removal. Each pass of the removal loops below
        // removes at most one item and restarts its search at index 0. Since there can be no more
        // matches than iMyGroupNum, that many passes remove every match even as indices shift.
        int iMyGroupNum = m_oGlobalInfo.m_groupItemInfoList.size();

        try {
            if (bNewDevice) {
                // 把本地我的分组数据删除
                for (int i = 0; i < iMyGroupNum; i++) {
                    // Only database rows are deleted in this loop; the matching in-memory items
                    // are removed by the later loop.
                    if (m_lDeviceID == m_oGlobalInfo.m_groupItemInfoList.get(i).lDeviceID) {
                        int iChannNo = m_oGlobalInfo.m_groupItemInfoList.get(i).iChannelNo;
                        m_oDbEngine.DeleteAGroupItem(m_lDeviceID, iChannNo);
                    }
                }

                // 把通道名称置为默认
                for (int i = 0; i < HKDBDec.MAX_CHANNEL_NUM; i++) {
                    // Slots are 0-based but names are 1-based: i = 0 gives "Camera1" and i = 4
                    // gives "Camera5". The loop covers all MAX_CHANNEL_NUM slots, whatever the
                    // device's channel count.
                    int iChanNo = i + 1;
                    String sChanName = String.format("Camera%1$d", iChanNo);

                    Log.i(TAG, "sChanName:" + sChanName);
                    // Only names that differ from the default are written, so a slot that still
                    // has its default name costs no database call.
                    if (!m_oGlobalInfo.m_devInfoList.get(m_iDeviceIndex).m_channelInfoArray[i].chChannelName
                            .equals(sChanName)) {
                        // 修改通道名称
                        ChannelInfo oChannelInfo = new ChannelInfo();

                        if (oChannelInfo == null) {
                            m_oToast.show(getString(R.string.new_null), 2000);
                            return false;
                        }
                        oChannelInfo.lDeviceID = m_lDeviceID;
                        oChannelInfo.chChannelName = sChanName;
                        // nChannelNo is the 0-based slot index, matching the array slot updated
                        // once the write succeeds.
                        oChannelInfo.nChannelNo = i;

                        if (!m_oDbEngine.ModifyAChannel(m_lDeviceID, oChannelInfo)) {
                            Log.e(TAG, "ModifyAChannel is failed!ErrNo:"
                                    + m_oDbEngine.GetErrorNum());
                            m_oToast.show(getString(R.string.modifychan_failed)
                                    + m_oDbEngine.GetErrorNum(), 2000);
                            return false;
                        }
                        m_oGlobalInfo.m_devInfoList.get(m_iDeviceIndex).m_channelInfoArray[i].chChannelName = sChanName;
                    }
                }// end for

                Log.i(TAG, "BACK CHANNAME DELETE GROUP INFO!!");
            }// end if

            if (bNewDevice) {
                for (int i = 0; i < iMyGroupNum; i++) {
                    for (int j = 0; j < m_oGlobalInfo.m_groupItemInfoList.size(); j++) {
                        if (m_lDeviceID == m_oGlobalInfo.m_groupItemInfoList.get(j).lDeviceID) {
                            m_oGlobalInfo.m_groupItemInfoList.remove(j);
                            Log.i(TAG, "DELETE GROUP! j:" + j);
                            break;
                        }
                    }
                }
            } else {
                for (int j = 0; j < iMyGroupNum; j++) {
                    if (m_lDeviceID == m_oGlobalInfo.m_groupItemInfoList.get(j).lDeviceID) {
                        // Group items hold their own copies of the device fields, so every item of
                        // this device is rewritten with the new values.
                        m_oGlobalInfo.m_groupItemInfoList.get(j).sDeviceName = m_sDeviceName;
                        m_oGlobalInfo.m_groupItemInfoList.get(j).iRegMode = m_iRegModeValue;
                        m_oGlobalInfo.m_groupItemInfoList.get(j).sDeviceAddr = m_sDeviceAdd;
                        m_oGlobalInfo.m_groupItemInfoList.get(j).iDevicePort = Integer.parseInt(m_sDevicePort);
                        m_oGlobalInfo.m_groupItemInfoList.get(j).sDeviceLoginName = m_sDeviceLoginName;
                        m_oGlobalInfo.m_groupItemInfoList.get(j).sDeviceLoginPwd = m_sDeviceLoginPassword;
                        m_oGlobalInfo.m_groupItemInfoList.get(j).iChannelNum = Integer.parseInt(m_sChannelNum);
                    }
                }

                Log.i(TAG, "Update my group information BBBBBB!!!");
            }// end if


            // 通道数变小，则把所有多余通道号
            // 在分组数据库、内存分组列表中删掉.
            int iOldChanNum = m_oGlobalInfo.m_devInfoList.get(m_iDeviceIndex).nChannelNum;
            // iOldChanNum is read before the entry is overwritten at the end. For example, going
            // from 8 to 4 channels drops group items whose iChannelNo is 4 or more and resets
            // slots 4 to 7 to "Camera5" through "Camera8".
            int iNewChanNum = m_oDeviceInfo.nChannelNum;
            // Skipped for a new device, whose groups were already cleared and whose every slot
            // name was already reset above.
            if (!bNewDevice && iNewChanNum < iOldChanNum) {
                for (int i = 0; i < iMyGroupNum; i++) {
                    for (int j = 0; j < m_oGlobalInfo.m_groupItemInfoList.size(); j++) {
                        if (m_lDeviceID == m_oGlobalInfo.m_groupItemInfoList.get(j).lDeviceID
                                && m_oDeviceInfo.nChannelNum <= m_oGlobalInfo.m_groupItemInfoList.get(j).iChannelNo) {
                            // Each match is deleted from the database and from the list together.
                            // The inner search then restarts from index 0 because the removal
                            // shifted the later items.
                            m_oDbEngine.DeleteAGroupItem(m_lDeviceID, m_oGlobalInfo.m_groupItemInfoList.get(j).iChannelNo);
                            m_oGlobalInfo.m_groupItemInfoList.remove(j);
                            break;
                        }
                    }
                }

                // Covers only the slots now beyond the channel count; a slot whose name is already
                // the default is left alone.
                for (int j = iNewChanNum; j < iOldChanNum; j++) {
                    int iChanNo = j + 1;
                    String sChanName = String.format("Camera%1$d", iChanNo);
                    if (!m_oGlobalInfo.m_devInfoList.get(m_iDeviceIndex).m_channelInfoArray[j].chChannelName
                            .equals(sChanName)) {
                        // 修改通道名称
                        ChannelInfo oChannelInfo = new ChannelInfo();

                        if (oChannelInfo == null) {
                            m_oToast.show(getString(R.string.new_null), 2000);
                            return false;
                        }
                        oChannelInfo.lDeviceID = m_lDeviceID;
                        oChannelInfo.chChannelName = sChanName;
                        oChannelInfo.nChannelNo = j;

                        if (!m_oDbEngine.ModifyAChannel(m_lDeviceID, oChannelInfo)) {
                            Log.e(TAG, "ModifyAChannel is failed!ErrNo:"
                                    + m_oDbEngine.GetErrorNum());
                            m_oToast.show(getString(R.string.modifychan_failed)
                                    + m_oDbEngine.GetErrorNum(), 2000);
                            return false;
                        }
                        m_oGlobalInfo.m_devInfoList.get(m_iDeviceIndex).m_channelInfoArray[j].chChannelName = sChanName;
                    }
                }

                Log.i(TAG, "chanNum become small!");
            }// end if

            // Written last because every comparison above reads the old values from this entry.
            m_oGlobalInfo.m_devInfoList.get(m_iDeviceIndex).chDeviceName = m_sDeviceName;
            m_oGlobalInfo.m_devInfoList.get(m_iDeviceIndex).nRegMode = m_iRegModeValue;
            m_oGlobalInfo.m_devInfoList.get(m_iDeviceIndex).chDeviceAddr = m_sDeviceAdd;
            m_oGlobalInfo.m_devInfoList.get(m_iDeviceIndex).nDevicePort = Integer.parseInt(m_sDevicePort);
            m_oGlobalInfo.m_devInfoList.get(m_iDeviceIndex).chDeviceLoginName = m_sDeviceLoginName;
            m_oGlobalInfo.m_devInfoList.get(m_iDeviceIndex).chDeviceLoginPwd = m_sDeviceLoginPassword;
            m_oGlobalInfo.m_devInfoList.get(m_iDeviceIndex).nChannelNum = Integer.parseInt(m_sChannelNum);
        } catch (Exception err) {
            // An exception during the group or channel steps is only logged; the device record has
            // already been modified, and the method still returns true.
            Log.e(TAG, "Resum all channelName Exception!err:" + err.toString());

        }

        return true;
    }


    /**
     * Runs the validators in form order and stops at the first failure. Each validator both checks
     * and stores its field, so updateDeviceInfo relies on all six having run in this same pass.
     */
    private boolean checkDeviceParamLegal() {
        if (!isValidDeviceName()) {
            Log.e(TAG, "DeviceName is invalid");
            return false;
        }

        if (!isValidDeviceAdd()) {
            Log.e(TAG, "DeviceIp is invalid");
            return false;
        }

        if (!isValidDevicePort()) {
            Log.e(TAG, "DevicePort is invalid");
            return false;
        }

        if (!isValidDeviceLoginName()) {
            Log.e(TAG, "DeviceLoginName is invalid");
            return false;
        }

        if (!isValidDeviceLoginPwd()) {
            Log.e(TAG, "DeviceLoginPwd is invalid");
            return false;
        }

        if (!isValidDeviceChannels()) {
            Log.e(TAG, "DeviceChannels is invalid");
            return false;
        }

        return true;
    }

    // 判断设备名称是否有重复，长度是否合法，禁止特殊字符输入
    private boolean isValidDeviceName() {
        // An unchanged name skips every check, including the empty, character and length checks. A
        // changed name is compared with every name in the shared list. The current entry cannot
        // match, because its name differs from the new one.
        m_sDeviceName = m_oDevNameEdt.getText().toString().trim();

        // 设备名称未修改则不做处理
        if (!m_sDeviceName.equals(m_oGlobalInfo.m_devInfoList.get(m_iDeviceIndex).chDeviceName)) {
            for (int i = 0; i < m_oGlobalInfo.m_devInfoList.size(); i++) {
                if (m_sDeviceName.equals(m_oGlobalInfo.m_devInfoList.get(i).chDeviceName)) {
                    Log.e(TAG, "The device name hava exist!");
                    m_oToast.show(getString(R.string.devicename_exist), 2000);
                    return false;
                }
            }

            if (m_sDeviceName.equals("")) {
                m_oToast.show(getString(R.string.devicename_null), 2000);
                return false;
            }

            // 禁止输入特殊字符
            if (m_sDeviceName.indexOf("*") >= 0 || m_sDeviceName.indexOf("?") >= 0
                    || m_sDeviceName.indexOf(":") >= 0 || m_sDeviceName.indexOf("<") >= 0
                    || m_sDeviceName.indexOf(">") >= 0 || m_sDeviceName.indexOf("|") >= 0
                    || m_sDeviceName.indexOf("/") >= 0 || m_sDeviceName.indexOf("\\") >= 0
                    || m_sDeviceName.indexOf("\"") >= 0 || m_sDeviceName.indexOf("'") >= 0
                    || m_sDeviceName.indexOf("%") >= 0) {
                m_oToast.show(getString(R.string.devicename_illegal), 2000);
                return false;
            }

            // 设备名称长度不大于32个字符
            if (m_sDeviceName.length() > HKDBDec.DEVICE_NAME_LEN) {
                m_oToast.show(getString(R.string.devicename_longer), 2000);
                return false;
            }
        }

        return true;
    }

    // 判断设备的IP或者域名地址
    private boolean isValidDeviceAdd() {
        int iCount = 0;
        // tem collects the digits of the current segment and iCount counts the dots seen.
        String tem = "";

        m_sDeviceAdd = m_oDevAddEdt.getText().toString().trim();

        if (m_sDeviceAdd.equals("")) {
            m_oToast.show(getString(R.string.deviceaddr_null), 2000);
            return false;
        } else {
            int iDeviceAddrLength = m_sDeviceAdd.length();

            if (!m_bDeviceDomain) // 表示IP
            {
                for (int i = 0; i < iDeviceAddrLength; i++) {
                    if ((m_sDeviceAdd.charAt(i) >= '0' && m_sDeviceAdd.charAt(i) <= '9') || m_sDeviceAdd.charAt(i) == '.') {

                    } else {
                        m_oToast.show(getString(R.string.deviceip_illegal), 2000);
                        return false;
                    }
                }

                if (m_sDeviceAdd.charAt(0) == '.'
                        || m_sDeviceAdd.charAt(m_sDeviceAdd.length() - 1) == '.'
                        || m_sDeviceAdd.length() > 15) {
                    m_oToast.show(getString(R.string.deviceip_illegal), 2000);
                    return false;
                } else {
                    // 判断IP正确性
                    boolean bIp = true;
                    for (int i = 0; i < m_sDeviceAdd.length(); i++) {
                        if (m_sDeviceAdd.charAt(i) == '.') {
                            Log.e(TAG, "TEM:" + tem + "size:" + tem.length());

                            iCount++;

                            // 空段或过长的段不能解析为数字
                            if (tem.length() == 0 || tem.length() > 3 || Integer.parseInt(tem) > 255) {
                                bIp = false;
                                break;
                            }

                            tem = "";
                        } else {
                            if (m_sDeviceAdd.charAt(i) >= '0' && m_sDeviceAdd.charAt(i) <= '9') {
                                tem += String.valueOf(m_sDeviceAdd.charAt(i));
                            } else {
                                bIp = false;
                                break;
                            }
                        }
                    }// end for i

                    // An empty or bad segment ended the loop early and leaves tem unparsed.
                    if (!bIp || iCount != 3) {
                        // The last segment is still in tem after the loop, so it is checked here;
                        // exactly three dots means four segments. "10.0.0" fails with iCount 2,
                        // and "1.2.3.4.5" fails with iCount 4.
                        bIp = false;
                    } else {
                        // tem cannot be empty here because a trailing dot was rejected earlier.
                        // With at most 15 characters and three earlier segments of at least one
                        // digit, it holds at most 9 digits, so the parse fits in an int.
                        if (Integer.parseInt(tem) > 255) {
                            bIp = false;
                        } else {
                            if (tem.length() > 3) {
                                bIp = false;
                            }
                        }
                    }

                    if (!bIp) {
                        m_oToast.show(getString(R.string.deviceip_illegal), 2000);
                        return false;
                    }
                }
            } else {
                // 域名最大长度
                if (iDeviceAddrLength > HKDBDec.DEVICE_ADDR_LEN) {
                    m_oToast.show(getString(R.string.devicedomain_illegal), 2000);
                    return false;
                }
            }
        }

        return true;
    }


    // 判断设备的端口是否合法
    private boolean isValidDevicePort() {
        // Integer.valueOf accepts a leading sign, so "-1" parses and is then rejected by the range
        // check, as is "0".
        m_sDevicePort = m_oDevPortEdt.getText().toString().trim();

        if (m_sDevicePort.equals("")) {
            m_oToast.show(getString(R.string.deviceport_null), 2000);
            return false;
        } else {
            // 检查端口范围; text that is not a number, such as a pasted one, is out of range too
            try {
                m_iDevecePort = Integer.valueOf(m_sDevicePort);
            } catch (NumberFormatException e) {
                m_iDevecePort = 0;
            }
            if (m_iDevecePort < 1 || m_iDevecePort > 65535) {
                m_oToast.show(getString(R.string.deviceport_illegal), 2000);
                return false;
            }
        }

        return true;
    }


    // 判断设备的用户名长度合法性，不可以有特殊字符
    private boolean isValidDeviceLoginName() {
        // Trimmed like the name, but unlike the device name it is checked on every save, even when
        // unchanged. The upper limit is HKDBDec.DEVICE_USERNAME_LEN.
        m_sDeviceLoginName = m_oDevUsrNameEdt.getText().toString().trim();

        if (m_sDeviceLoginName.equals("")) {
            m_oToast.show(getString(R.string.deviceloginname_null), 2000);
            return false;
        }

        // 禁止输入特殊字符
        if (m_sDeviceLoginName.indexOf("*") >= 0 || m_sDeviceLoginName.indexOf("?") >= 0
                || m_sDeviceLoginName.indexOf(":") >= 0 || m_sDeviceLoginName.indexOf("<") >= 0
                || m_sDeviceLoginName.indexOf(">") >= 0 || m_sDeviceLoginName.indexOf("|") >= 0
                || m_sDeviceLoginName.indexOf("/") >= 0 || m_sDeviceLoginName.indexOf("\\") >= 0
                || m_sDeviceLoginName.indexOf("\"") >= 0 || m_sDeviceLoginName.indexOf("'") >= 0
                || m_sDeviceLoginName.indexOf("%") >= 0) {
            m_oToast.show(getString(R.string.deviceloginname_illegal), 2000);
            return false;
        }

        // 不大于32个字符
        if (m_sDeviceLoginName.length() < 1 || m_sDeviceLoginName.length() > HKDBDec.DEVICE_USERNAME_LEN) {
            m_oToast.show(getString(R.string.deviceloginname_longer), 2000);
            return false;
        }

        return true;
    }


    // 判断设备的密码是否合法
    private boolean isValidDeviceLoginPwd() {
        // The password is not trimmed, so leading and trailing spaces are kept and count toward
        // HKDBDec.DEVICE_PASSWORD_LEN. Only a completely empty string is rejected; a string of
        // spaces passes.
        m_sDeviceLoginPassword = m_oDevPwdEdt.getText().toString();

        if (m_sDeviceLoginPassword.equals("")) {
            m_oToast.show(getString(R.string.deviceloginpwd_null), 2000);
            return false;
        }

        // 禁止输入特殊字符
        if (m_sDeviceLoginPassword.indexOf("*") >= 0 || m_sDeviceLoginPassword.indexOf("?") >= 0
                || m_sDeviceLoginPassword.indexOf(":") >= 0
                || m_sDeviceLoginPassword.indexOf("<") >= 0
                || m_sDeviceLoginPassword.indexOf(">") >= 0
                || m_sDeviceLoginPassword.indexOf("|") >= 0
                || m_sDeviceLoginPassword.indexOf("/") >= 0
                || m_sDeviceLoginPassword.indexOf("\\") >= 0
                || m_sDeviceLoginPassword.indexOf("\"") >= 0
                || m_sDeviceLoginPassword.indexOf("'") >= 0
                || m_sDeviceLoginPassword.indexOf("%") >= 0) {
            m_oToast.show(getString(R.string.deviceloginpwd_illegal), 2000);
            return false;
        }

        // 不大于32个字符
        if (m_sDeviceLoginPassword.length() > HKDBDec.DEVICE_PASSWORD_LEN) {
            m_oToast.show(getString(R.string.deviceloginpwd_longer), 2000);
            return false;
        }

        return true;
    }


    // 判断通道数是否合法
    private boolean isValidDeviceChannels() {
        // Accepts 1 to HKDBDec.MAX_CHANNEL_NUM; text that will not parse becomes 0 and is
        // rejected. Only the text is kept in m_sChannelNum, and updateDeviceInfo parses it again.
        int iChannelNum = 0;
        m_sChannelNum = m_oChaNumEdt.getText().toString().trim();

        if (m_sChannelNum.equals("")) {
            m_oToast.show(getString(R.string.devicechannelnum_null), 2000);
            return false;
        } else {
            try {
                iChannelNum = Integer.valueOf(m_sChannelNum);
            } catch (NumberFormatException e) {
                iChannelNum = 0;
            }
            // 检查通道范围
            if (iChannelNum < 1 || iChannelNum > HKDBDec.MAX_CHANNEL_NUM) {
                m_oToast.show(getString(R.string.devicechannelnum_illegal), 2000);
                return false;
            }
        }

        return true;
    }
}
