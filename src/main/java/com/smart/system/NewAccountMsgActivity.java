/*
 * Shows the user's phone number and three third-party account bindings (WEBCAT, QQ, SINA), and
 * lets the user bind, unbind or change them or update the login password. freshViews copies the
 * values from UserInfo into fields, and the click listener reads those fields to choose between
 * binding and unbinding. Binding goes through ThirdSdkHelper, whose success callback sends the
 * third id and name to the server via bindData. handler then parses the reply and asks
 * UserNetHelper to reload the user info on success. The screen redraws on onRestart and on the
 * refresh-user-info broadcast. thirdSdkHelper is created in onCreate, and clicks, activity results
 * and broadcast handling all depend on it.
 */
package com.smart.system;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.valnoria.paobuzhinan.R;
import com.smart.base.BaseAppCompactActivitiy;
import com.smart.base.CommonTitleView;
import com.smart.base.CustomFontTextView;
import com.smart.third.ThirdInvokeStateListener;
import com.smart.third.ThirdSdkHelper;
import com.smart.third.ThirdType;
import com.smart.user.UserInfo;
import com.smart.user.UserNetHelper;
import com.smart.util.ILog;
import com.smart.util.NetHelper;
import com.smart.util.PrefUtil;
import com.smart.view.IwyProgress;
import com.utils.lib.ss.common.ToastHelper;
import com.utils.lib.ss.net.BaseHttpImp;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class NewAccountMsgActivity extends BaseAppCompactActivitiy {
    /**
     * Paired views: each plain text view shows the current value, and each bind text view is the
     * tap target whose label switches between two strings depending on whether a value is present.
     */
    private CustomFontTextView telTextView = null;
    private CustomFontTextView telBindTextView = null;
    private CustomFontTextView webchatTextView = null;
    private CustomFontTextView webChatBindTextView = null;
    private CustomFontTextView qqTextView = null;
    private CustomFontTextView qqBindTextView = null;
    private CustomFontTextView sinaTextView = null;
    private CustomFontTextView sinaBindTextView = null;
    private CustomFontTextView upLoginPwdTextView = null;


    /**
     * Snapshot of UserInfo taken by freshViews; the click listener decides on these fields, so
     * they are only as current as the last refresh.
     */
    private String tel = null;
    private String webchatId = null;
    private String webchatName = null;
    private String qqId = null;
    private String qqName = null;
    private String sinaId = null;
    private String sinaName = null;

    private ThirdSdkHelper thirdSdkHelper = null;

    /**
     * For each third-party row, an empty id starts the SDK binding flow. An existing id opens
     * UnbindThirdAccountActivity, but only when a phone number is bound; otherwise a toast is
     * shown and nothing starts. The unBindType extras use the same codes as bindData: QQ 1, WEBCAT
     * 2, SINA 3.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tel_bind_texView:
                    // No phone goes to the binding flow; an existing phone goes to the change
                    // flow.
                    boolean isTelEmpty = TextUtils.isEmpty(tel);
                    if (isTelEmpty) {
                        startActivity(new Intent(context, BindTelStep1Activity.class));
                    } else {
                        startActivity(new Intent(context, ChgTelStep1Activity.class));
                    }
                    break;
                case R.id.webchat_bind_texView:
                    boolean iswebchatIdEmpty = TextUtils.isEmpty(webchatId);
                    if (iswebchatIdEmpty) {
                        thirdSdkHelper.startInvoke(NewAccountMsgActivity.this, ThirdType.WEBCAT);
                    } else {
                        boolean istelempty = TextUtils.isEmpty(tel);
                        if (istelempty) {
                            noBindTipShowDialog();
                            // This break leaves the whole switch, skipping the unbind screen.
                            break;
                        }
                        Intent intent = new Intent(context, UnbindThirdAccountActivity.class);
                        intent.putExtra("unBindType", 2);
                        startActivity(intent);
                    }
                    break;
                case R.id.qq_bind_texView:
                    boolean isQqIdEmpty = TextUtils.isEmpty(qqId);
                    if (isQqIdEmpty) {
                        thirdSdkHelper.startInvoke(NewAccountMsgActivity.this, ThirdType.QQ);
                    } else {
                        boolean istelempty = TextUtils.isEmpty(tel);
                        if (istelempty) {
                            noBindTipShowDialog();
                            break;
                        }
                        Intent intent = new Intent(context, UnbindThirdAccountActivity.class);
                        intent.putExtra("unBindType", 1);
                        startActivity(intent);
                    }
                    break;
                case R.id.sina_bind_texView:
                    boolean isSinaIdEmpty = TextUtils.isEmpty(sinaId);
                    if (isSinaIdEmpty) {
                        thirdSdkHelper.startInvoke(NewAccountMsgActivity.this, ThirdType.SINA);
                    } else {
                        boolean istelempty = TextUtils.isEmpty(tel);
                        if (istelempty) {
                            noBindTipShowDialog();
                            break;
                        }
                        Intent intent = new Intent(context, UnbindThirdAccountActivity.class);
                        intent.putExtra("unBindType", 3);
                        startActivity(intent);
                    }
                    break;
                case R.id.update_login_pwd_textView:
                    startActivity(new Intent(context, NewUpdatePwdActivity.class));
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Every callback moves its work to the UI thread with runOnUiThread before touching views,
     * toasts or the progress dialog.
     */
    ThirdInvokeStateListener thirdInvokeStateListener = new ThirdInvokeStateListener() {

        @Override
        public void onSuccess(final ThirdType thirdType, final String thirdId, final String thirdName) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // Maps the SDK type to the server type code; an unmatched type stays 0, which
                    // bindData treats as nothing to send.
                    int type = 0;
                    if (thirdType == ThirdType.WEBCAT) {
                        type = 2;
                    } else if (thirdType == ThirdType.QQ) {
                        type = 1;
                    } else if (thirdType == ThirdType.SINA) {
                        type = 3;
                    }
                    bindData(type, thirdId, thirdName);
                }

            });
        }

        @Override
        public void onFailed(final ThirdType thirdType) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    switch (thirdType) {
                        case WEBCAT:
                            ToastHelper.makeText(context, R.string.string_1425);
                            break;
                        case QQ:
                            ToastHelper.makeText(context, R.string.string_1426);
                            break;
                        case SINA:
                            ToastHelper.makeText(context, R.string.string_1427);
                            break;

                        default:
                            break;
                    }
                }
            });
        }

        @Override
        public void onCancel(final ThirdType thirdType) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    switch (thirdType) {
                        case WEBCAT:
                            ToastHelper.makeText(context, R.string.string_1422);
                            break;
                        case QQ:
                            ToastHelper.makeText(context, R.string.string_1423);
                            break;
                        case SINA:
                            ToastHelper.makeText(context, R.string.string_1424);
                            break;

                        default:
                            break;
                    }
                }
            });
        }

    };

    /**
     * Replies from NetHelper arrive here. The progress shown by bindData is dismissed first on
     * every message, whether success or network error.
     */
    Handler handler = new Handler(Looper.myLooper()) {

        @Override
        public void handleMessage(Message msg) {
            IwyProgress.getInstance().dismissProgress();
            switch (msg.what) {
                case 0: {
                    // String.valueOf turns a null obj into the text "null", which then fails JSON
                    // parsing and ends in the bind-failed toast.
                    String parseBindDataJsonResult = String
                            .valueOf(msg.obj);
                    ILog.e("--parseBindDataJsonResult--: " + parseBindDataJsonResult);
                    parseBindDataJsonResult(parseBindDataJsonResult);
                    break;
                }
                case BaseHttpImp.NET_ERROR:
                    ToastHelper.makeText(context, R.string.net_error);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_account_msg_view);

        // Created and given its listener before initActivitys, so the click listener and later
        // callbacks find it ready.
        thirdSdkHelper = new ThirdSdkHelper();
        thirdSdkHelper.setThirdInvokeStateListener(thirdInvokeStateListener);

        initActivitys();
    }

    @Override
    protected void initTitle() {
        CommonTitleView commonTitleView = (CommonTitleView) findViewById(R.id.title_view);
        commonTitleView.setRightBtnVisibility(View.GONE);
        commonTitleView.setCenterTitleText(R.string.account_setting);
        commonTitleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {
            @Override
            public void onLeftBtnClick() {
                onBackPressed();
            }
        });
    }

    @Override
    protected void initViews() {
        telTextView = (CustomFontTextView) findViewById(R.id.tel_textview);
        telBindTextView = (CustomFontTextView) findViewById(R.id.tel_bind_texView);
        webchatTextView = (CustomFontTextView) findViewById(R.id.webchat_textview);
        webChatBindTextView = (CustomFontTextView) findViewById(R.id.webchat_bind_texView);
        qqTextView = (CustomFontTextView) findViewById(R.id.qq_textview);
        qqBindTextView = (CustomFontTextView) findViewById(R.id.qq_bind_texView);
        sinaTextView = (CustomFontTextView) findViewById(R.id.sina_textview);
        sinaBindTextView = (CustomFontTextView) findViewById(R.id.sina_bind_texView);
        upLoginPwdTextView = (CustomFontTextView) findViewById(R.id.update_login_pwd_textView);

        // Fills the labels and cached fields right after the views are found, before any click can
        // read them.
        freshViews();
    }

    @Override
    protected void initListener() {
        telBindTextView.setOnClickListener(listener);
        webChatBindTextView.setOnClickListener(listener);
        qqBindTextView.setOnClickListener(listener);
        sinaBindTextView.setOnClickListener(listener);
        upLoginPwdTextView.setOnClickListener(listener);
    }

    private void freshViews() {
        // Values are re-read on every call, so onRestart and the refresh broadcast pick up changes
        // made on other screens.
        UserInfo userInfo = UserInfo.getUserInfo();
        tel = userInfo.getPhone();
        webchatId = userInfo.getWeixinThirdId();
        webchatName = userInfo.getWeixin();
        qqId = userInfo.getQqThirdId();
        qqName = userInfo.getQq();
        sinaId = userInfo.getWeiboThirdId();
        sinaName = userInfo.getWeibo();

        boolean isTelEmpty = TextUtils.isEmpty(tel);
        // Shows a placeholder string when no phone is bound; otherwise it shows the masked number.
        telTextView.setText(isTelEmpty ? getString(R.string.string_1418) : telFomatString(tel));
        telBindTextView.setText(isTelEmpty ? R.string.string_1419 : R.string.string_1433);

        boolean iswebchatIdEmpty = TextUtils.isEmpty(webchatId);
        webchatTextView.setText(iswebchatIdEmpty ? getString(R.string.string_1418) : webchatName);
        webChatBindTextView.setText(iswebchatIdEmpty ? R.string.string_1419 : R.string.string_1420);

        boolean isQqIdEmpty = TextUtils.isEmpty(qqId);
        qqTextView.setText(isQqIdEmpty ? getString(R.string.string_1418) : qqName);
        qqBindTextView.setText(isQqIdEmpty ? R.string.string_1419 : R.string.string_1420);

        boolean isSinaIdEmpty = TextUtils.isEmpty(sinaId);
        sinaTextView.setText(isSinaIdEmpty ? getString(R.string.string_1418) : sinaName);
        sinaBindTextView.setText(isSinaIdEmpty ? R.string.string_1419 : R.string.string_1420);

        // Changing the login password is offered only when a phone number is bound.
        if (isTelEmpty) {
            upLoginPwdTextView.setVisibility(View.GONE);
        } else {
            upLoginPwdTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Masks only an 11-character all-digit string, keeping the first 3 and last 4 characters:
     * "12345678901" gives "123**** 8901", with a space after the stars. Anything else, including
     * null or empty, is returned unchanged.
     */
    private String telFomatString(String tel) {
        if (!TextUtils.isEmpty(tel) && tel.length() == 11
                && TextUtils.isDigitsOnly(tel)) {
            String pre = tel.substring(0, 3);
            String lst = tel.substring(7);
            tel = pre + "**** " + lst;
        }
        return tel;
    }

    private void noBindTipShowDialog() {
        ToastHelper.makeText(context, R.string.string_1443);
    }

    /**
     * Type 0 means the SDK type was not recognised, so nothing is sent.
     */
    private void bindData(int type, String openid, String name) {
        if (type == 0) {
            return;
        }
        // The progress dialog stays up until handler receives the reply.
        IwyProgress.getInstance().showProgress(context, "");


        // Request fields: current uid, the numeric type code, and the third-party id and nickname
        // from the SDK. The reply comes back to handler as message 0.
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", PrefUtil.getUid());
        params.put("type", "" + type);
        params.put("thirdId", openid);
        params.put("nickname", name);

        NetHelper.getInstance().sendRequest(context,
                params,
                handler,
                0,
                "http://api.example/index.php/user/user/binding");
    }

    private void parseBindDataJsonResult(String jsonResult) {
        try {
            JSONObject object = new JSONObject(jsonResult);
            // A missing or non-integer result throws and lands in the catch, which shows the
            // failure toast.
            int result = object.getInt("result");
            switch (result) {
                // Result 1 reloads user info and shows success, -20 ends silently with no toast,
                // and any other code shows bind failed.
                case 1:
                    UserNetHelper.getUserInfo(context);
                    ToastHelper.makeText(context, R.string.bind_success);
                    break;
                case -20:
                    break;
                default:
                    ToastHelper.makeText(context, R.string.bind_failed);
                    break;
            }
        } catch (Exception e) {
            ToastHelper.makeText(context, R.string.bind_failed);
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so the SDK flow started by startInvoke receives its activity result.
        thirdSdkHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onRestart() {
        // Returning from the bind, change-phone, unbind or password screens refreshes the labels
        // and cached fields.
        freshViews();
        super.onRestart();
    }

    @Override
    protected ArrayList<String> addBroadCastAction() {
        // Combines the actions thirdSdkHelper needs with the user-info refresh action;
        // thirdSdkHelper must already exist when this is called.
        ArrayList<String> list = new ArrayList<String>();
        thirdSdkHelper.addThirdNeedBroadCastAction(list);
        list.add("LD_PBZN_refreshUserInfo");
        return list;
    }

    @Override
    protected void onBroadCastReceive(Context context, Intent intent) {
        // Every broadcast goes to thirdSdkHelper first; only the refresh action redraws the
        // screen.
        thirdSdkHelper.onBroadCastReceive(context, intent);
        if (intent.getAction().equals("LD_PBZN_refreshUserInfo")) {
            freshViews();
        }
    }


}
