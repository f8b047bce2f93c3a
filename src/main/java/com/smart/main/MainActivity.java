/*
 * Hosts the main screen, where a one-row grid of menu items switches a ViewFlipper between the
 * sport, user and cosmetology views. Each view is built the first time it is shown, and the screen
 * starts on the sport view. Creation resets the activity stack and starts GPS. A pool thread
 * checks for a denied version and frees memory, and 1500 ms later the update check, data fetch and
 * voice setup run. App broadcasts (logout, relogin, freeze, start sport, firmware check, exit,
 * push message) are received here, along with battery, headset and locale changes. A phone-state
 * listener pauses voice during calls. Back must be pressed twice within INTERNAL_TIME to exit.
 */
package com.smart.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ViewFlipper;

import com.valnoria.paobuzhinan.R;
import com.smart.base.BaseAppCompactActivitiy;
import com.smart.cosmetologe.CosmetologyView;
import com.smart.data.AppInit;
import com.smart.data.DataOnLogined;
import com.smart.data.SysConfig;
import com.smart.menu.MenuAdapter;
import com.smart.menu.MenuInfo;
import com.smart.msgcenter.Msg;
import com.smart.music.MusicVoiceHelper;
import com.smart.newsport.SportMainNewView;
import com.smart.start.NewLoginActivity;
import com.smart.step.LocalGpsHelp;
import com.smart.third.SinaWebShare;
import com.smart.update.AppUpdate;
import com.smart.user.NewUseMainView;
import com.smart.user.UserNetHelper;
import com.smart.util.ILog;
import com.smart.util.MemoryUtil;
import com.smart.util.PrefUtil;
import com.smart.util.ViewFlipperHelper;
import com.smart.voice.BaiduVoice;
import com.smart.voice.VoiceHelper;
import com.utils.lib.ss.common.ActivityStack;
import com.utils.lib.ss.common.ThreadPool;
import com.utils.lib.ss.common.ToastHelper;

import java.util.ArrayList;

public class MainActivity extends BaseAppCompactActivitiy {
    /**
     * The same string is used to register for the headset broadcast and to recognise it in
     * onBroadCastReceive.
     */
    private static final String AIR_ACTION = "android.intent.action.HEADSET_PLUG";
    /**
     * Measured in milliseconds and compared in exit().
     */
    private static final long INTERNAL_TIME = 2000;// 两次按back的时间差

    private ViewFlipper viewFlipper = null;// 切换的布局

    private CosmetologyView cosmetologyView = null;// 美容
    private NewUseMainView newUseMainView = null;// 设置
    private SportMainNewView sportMainNewView = null;// 运动

    private ItemClickListener itemClickListener = null;// 指标点击事件

    private MainActivityHelper mainActivityHelper = null;
    private MainMsgHelper mainMsgHelper = null;

    /**
     * Bound to the main looper, so the delayed startup task in onCreate runs on the UI thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Starts at 0, so the first back press is always more than INTERNAL_TIME after it and only
     * shows the toast.
     */
    private long pressTime = 0;

    /**
     * Created once in registerPhoneListen and unregistered and cleared in onDestroy.
     */
    private MPhoneStateListener phoneStateListener = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);

        initActivitys();
        mainActivityHelper = new MainActivityHelper(context);
        // MainMsgHelper takes this activity because it starts activities and builds dialogs from
        // it.
        mainMsgHelper = new MainMsgHelper(this);

        mainInit();

        // Runs 1500 ms after onCreate on the main thread, through the main-looper handler.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                new AppUpdate(context).checkUpdate(false);
                DataOnLogined.getData_1();
                BaiduVoice.getInstance().init(context);
            }
        }, 1500);
    }

    private void mainInit() {
        // Resets the activity stack and registers this activity in it, so the clearAll in exitApp
        // includes this screen.
        ActivityStack.getInstance().clear(0);
        ActivityStack.getInstance().add(1, this);

        LocalGpsHelp.getInstance().startGps(context);// 启动GPS

        // The version check and memory clearing run on a pool thread, so exitApp can be reached
        // from off the UI thread here.
        ThreadPool.add(new Runnable() {

            @Override
            public void run() {
                checkDenyVersion();

                MemoryUtil.clearSystemMemory(context);

            }
        });
    }

    @Override
    protected void initViews() {
        viewFlipper = (ViewFlipper) findViewById(R.id.main_viewflipper);
        GridView gridView = (GridView) findViewById(R.id.main_gridview);
        ArrayList<MenuInfo> menuList = MenuInfo.getMenus(5);

        // One column per menu entry puts every entry in a single row.
        gridView.setNumColumns(menuList.size());
        MenuAdapter adapter = new MenuAdapter(context, menuList);
        gridView.setAdapter(adapter);

        itemClickListener = new ItemClickListener(menuList, adapter);
        gridView.setOnItemClickListener(itemClickListener);

        // Shows the sport view directly; going through onClicked skips performItemClick, so no
        // menu selection or adapter refresh happens here.
        onClicked(5);
    }

    /**
     * Menu ids 3, 4 and 5 pick the cosmetology, user and sport views; any other id leaves the
     * current view.
     */
    private void onClicked(int menuId) {
        // 显示不同的视图
        switch (menuId) {
            case 3:
                showCosmetologyView();
                break;
            case 4:
                showUserView();
                break;
            case 5:
                showSportMainNewView();
                break;

            default:
                break;
        }
    }

    // 显示美容
    private void showCosmetologyView() {
        // Each page view is built on first use, given a fixed id, and then reused on later
        // switches.
        if (cosmetologyView == null) {
            cosmetologyView = new CosmetologyView(context);
            cosmetologyView.setId(Integer.valueOf(111));
        }
        ViewFlipperHelper.getInstance().setDisplayView(viewFlipper, cosmetologyView);
    }

    private void showUserView() {
        if (newUseMainView == null) {
            newUseMainView = new NewUseMainView(context);
            newUseMainView.setId(Integer.valueOf(333));
        }
        ViewFlipperHelper.getInstance().setDisplayView(viewFlipper, newUseMainView);
    }

    private void showSportMainNewView() {
        if (sportMainNewView == null) {
            sportMainNewView = new SportMainNewView(context);
            sportMainNewView.setId(Integer.valueOf(555));
        }
        ViewFlipperHelper.getInstance().setDisplayView(viewFlipper, sportMainNewView);
    }

    // ----------------------------------------------------------------------

    private void checkDenyVersion() {
        // An empty or missing denied version skips the check; otherwise the app exits only when it
        // equals the installed version name.
        String version = SysConfig.getSysConfig().getDenyAppVersion();
        if (!TextUtils.isEmpty(version)) {
            if (version.equals(PrefUtil.getVersionName())) {
                exitApp();
            }
        }
    }

    private void startSportNow() {
        if (itemClickListener != null) {
            // Picks menu position 1, the second entry. performItemClick clamps it, so a one-entry
            // list uses index 0.
            itemClickListener.performItemClick(1);
        }
    }

    // ----------------------------------------------------------------------

    private boolean exit() {
        // Returns true only for a press within INTERNAL_TIME of the last toast press. Trace: press
        // at 10000 shows the toast and sets pressTime; press at 11500 gives 1500 ≤ 2000, so exit.
        // A press at 13000 instead gives 3000 and shows the toast again.
        boolean flag = false;
        long nowTime = System.currentTimeMillis();
        // Uses a strict >, so a press exactly 2000 ms later still counts as the second press.
        if (nowTime - pressTime > INTERNAL_TIME) {
            pressTime = nowTime;
            ToastHelper.makeText(context, R.string.press_again_to_exit_app);
        } else {
            flag = true;
        }
        return flag;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always reported as handled, so the base class never sees it; every other key
        // goes to super.
        boolean result = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (exit())
                exitApp();
        } else {
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }

    private void exitApp() {
        // Clears the activity stack before AppInit.onExit runs.
        ActivityStack.getInstance().clearAll();
        AppInit.onExit(context);
    }

    @Override
    protected boolean needScrollToFinish() {
        return false;
    }

    // ////////////////////////////////////////////////////////////

    private void registerPhoneListen() {
        // The guard makes repeated calls register only one listener with the TelephonyManager.
        if (phoneStateListener == null) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            phoneStateListener = new MPhoneStateListener();
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    @Override
    protected void onDestroy() {
        if (phoneStateListener != null) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // LISTEN_NONE stops the call-state callbacks before the activity goes away.
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            phoneStateListener = null;
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LocalGpsHelp.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (newUseMainView != null) {
            newUseMainView.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        if (sportMainNewView != null) {
            sportMainNewView.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SinaWebShare.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    // ////////////////////////////////////////////////////////////

    @Override
    protected ArrayList<String> addBroadCastAction() {
        ArrayList<String> arrayList = new ArrayList<String>();
        arrayList.add("LD_PBZN_loginOut");// 注销
        arrayList.add("LD_PBZN_reLogin");// 重新登录
        arrayList.add("LD_PBZN_uploadThirdInfo");// 上传第三方用户信息
        arrayList.add("LD_PBZN_freezeDevice");// 冻结
        arrayList.add("LD_PBZN_startSportNow");// 立即运动
        arrayList.add("LD_PBZN_checkDfuUpdate");// 检查固件升级
        arrayList.add("LD_PBZN_appExit");// appExit

        arrayList.add(Intent.ACTION_BATTERY_CHANGED);// 电量
        arrayList.add(AIR_ACTION);// 耳机广播
        // The phone listener is registered as a side effect of building the action list, so it
        // starts whenever the base class asks for the actions.
        registerPhoneListen();

        arrayList.add("LD_PBZN_pushMsgReceived");// 收到推送消息

        arrayList.add(Intent.ACTION_LOCALE_CHANGED);

        return arrayList;
    }

    @Override
    protected void onBroadCastReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("LD_PBZN_loginOut")) {
            PrefUtil.initUid();
            exitApp();
        } else if (action.equals("LD_PBZN_reLogin")) {
            PrefUtil.initUid();
            ActivityStack.getInstance().clearAll();

            Intent intent2 = new Intent(context, NewLoginActivity.class);
            startActivity(intent2);
        }else if (action.equals("LD_PBZN_uploadThirdInfo")) {
            UserNetHelper.updateThirdSdkUserInfo();
        } else if (action.equals("LD_PBZN_freezeDevice")) {
            // Unlike logout, this exits first and resets the uid afterwards.
            exitApp();
            PrefUtil.initUid();
        } else if (action.equals("LD_PBZN_startSportNow")) {
            startSportNow();
        } else if (action.equals("LD_PBZN_checkDfuUpdate")) {
            // The device address comes from the "value" extra and is passed on unchanged to the
            // firmware check.
            String mac = intent.getStringExtra("value");
            mainActivityHelper.checkDfuUpdate(mac);
        } else if (action.equals("LD_PBZN_appExit")) {
            exitApp();
        } else if (AIR_ACTION.equals(action)) {
            // Only a state of 0, which the log treats as unplugged, leads to action; a connect is
            // just logged.
            if (intent.hasExtra("state")) {
                int state = intent.getIntExtra("state", 0);
                ILog.e("--AIR_ACTION-- : " + state + "   " + (state == 0 ? "耳机已断开" : "耳机已连接"));
                if (state == 0) {
                    MusicVoiceHelper.getInstance().onWiredHeadsetOff();
                }
            }
        } else if (action.equals(Intent.ACTION_BATTERY_CHANGED)) {
            int level = intent.getIntExtra("level", -1);
            int scale = intent.getIntExtra("scale", -1);
            int percent = -1;
            if (level >= 0 && scale > 0) {
                // Multiplying before dividing keeps integer precision: level 15 with scale 50
                // gives 1500 / 50 = 30. Missing or invalid extras leave -1.
                percent = 100 * level / scale;
            }
            VoiceHelper.getInstance().speak_onBatteryLow(percent);// 电量低
        } else if (action.equals("LD_PBZN_pushMsgReceived")) {
            // The message may be null; onPushMsgReceived ignores a null message.
            Msg msg = intent.getParcelableExtra("map");
            mainMsgHelper.onPushMsgReceived(msg);
        } else if (action.equals(Intent.ACTION_LOCALE_CHANGED)) {
            DataOnLogined.onLocalChanged();
        }
    }

    // -------------------------------------------------------------------------

    class ItemClickListener implements AdapterView.OnItemClickListener {
        /**
         * This is the same list the adapter shows, so changing the selection here changes what the
         * grid draws.
         */
        private ArrayList<MenuInfo> menuList = null;
        private MenuAdapter adapter = null;

        public ItemClickListener(ArrayList<MenuInfo> menuList, MenuAdapter adapter) {
            this.menuList = menuList;
            this.adapter = adapter;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            performItemClick(position);
        }

        /**
         * Clamps position into range: with 3 entries, 7 becomes 2 and -1 becomes 0. An empty list
         * does nothing.
         */
        public void performItemClick(int position) {
            int size = menuList.size();
            if (size == 0) {
                return;
            }
            int index = position;
            if (index >= size) {
                index = size - 1;
            }
            if (index < 0) {
                index = 0;
            }
            MenuInfo menuInfo = menuList.get(index);
            // Tapping the item that is already selected returns early, so the current view is not
            // switched again.
            if (menuInfo.isSelected()) {
                return;
            }
            // Clears every item before selecting one, so only one menu item is ever marked.
            for (MenuInfo info : menuList) {
                info.setSelected(false);
            }
            menuInfo.setSelected(true);
            adapter.notifyDataSetChanged();

            int menuId = menuInfo.getId();
            onClicked(menuId);
        }
    }

    class MPhoneStateListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {

            // Ringing and an active call both pause voice; going back to idle resumes it.
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:// 无通话
                    BaiduVoice.getInstance().resume();
                    break;

                case TelephonyManager.CALL_STATE_RINGING:// 来电
                case TelephonyManager.CALL_STATE_OFFHOOK:// 通话
                    BaiduVoice.getInstance().pause();
                    break;

                default:
                    break;
            }
        }
    }
}
