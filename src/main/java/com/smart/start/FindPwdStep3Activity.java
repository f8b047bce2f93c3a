/*
 * Third step of password recovery: the user sets a new password for the phone number and
 * verification code carried in the launching Intent, and is then logged in. Text watchers on the
 * phone and password fields recompute two validity flags, and the submit button is enabled only
 * when both hold. Submitting posts the reset request with the handler as callback, and a result of
 * 1 stores the password and starts a normal login. Login outcomes come back through the listener
 * as handler messages, and success opens MainActivity and clears this activity's group from
 * ActivityStack.
 */
package com.smart.start;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.ImageView;

import com.valnoria.paobuzhinan.R;
import com.smart.base.BaseAppCompactActivitiy;
import com.smart.base.CommonTitleView;
import com.smart.base.CustomFontEditText;
import com.smart.base.CustomFontTextView;
import com.smart.main.MainActivity;
import com.smart.util.CommonUtil;
import com.smart.util.LoginHelper;
import com.smart.util.NetHelper;
import com.smart.util.PrefUtil;
import com.smart.view.IwyProgress;
import com.utils.lib.ss.common.ActivityStack;
import com.utils.lib.ss.common.CheckHelper;
import com.utils.lib.ss.common.ToastHelper;
import com.utils.lib.ss.net.BaseHttpImp;

import java.util.HashMap;

import org.json.JSONObject;

public class FindPwdStep3Activity extends BaseAppCompactActivitiy {
    private CustomFontEditText telEditTextView = null;
    private ImageView telClearImageView = null;
    private CustomFontEditText pwdEditTextView = null;
    private ImageView pwdEyeImageView = null;
    private CustomFontTextView resetAndloginTextView = null;

    private boolean isTelRight = false;
    private boolean pwdVisible = false;
    private boolean isPwdRight = false;

    private String tel = null;
    private String vcode = null;

    /**
     * Dispatches on view id: clearing the phone field, toggling password visibility, and
     * submitting the reset.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tel_clear_imageview:
                    telEditTextView.setText("");
                    break;
                case R.id.pwd_eye_imageview:
                    // After the transformation method is swapped, the cursor is put back at the
                    // end of any existing text so typing continues where it left off.
                    pwdVisible = !pwdVisible;
                    pwdEyeImageView.setImageResource(pwdVisible ? R.drawable.pwd_visible_icon : R.drawable.pwd_invisible_icon);
                    pwdEditTextView.setTransformationMethod(pwdVisible ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
                    String pwd = pwdEditTextView.getText().toString();
                    if (!TextUtils.isEmpty(pwd)) {
                        pwdEditTextView.setSelection(pwd.length());
                    }
                    break;
                case R.id.reset_and_login_textView:
                    resetPwd();
                    break;
            }
        }
    };

    /**
     * The clear icon for the phone field is shown only while that field has focus.
     */
    View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            switch (v.getId()) {
                case R.id.tel_edittext:
                    telClearImageView.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
                    break;
            }
        }
    };

    /**
     * Trimmed phone-text lengths captured before and after each edit; reformatting happens only
     * when an edit changed the trimmed length.
     */
    private int beforeLength = 0;
    private int afterLength = 0;
    ITextChangedListener telTextChgListener = new ITextChangedListener() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            onTelTextChg(s.toString());
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            beforeLength = telEditTextView.getText().toString().trim().length();
        }

        @Override
        public void afterTextChanged(Editable s) {
            afterLength = telEditTextView.getText().toString().trim().length();
            if (afterLength != beforeLength) {
                // setText here re-enters these same callbacks, so this length comparison is what
                // decides whether a further reformat runs; the cursor is then moved to the end of
                // the formatted text.
                telEditTextView.setText(CommonUtil.telTextFormat(telEditTextView.getText().toString().trim()));
                telEditTextView.setSelection(telEditTextView.getText().toString().length());
            }
        }
    };

    ITextChangedListener pwdTextChgListener = new ITextChangedListener() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            onPwdTextChg(s.toString());
        }
    };

    /**
     * Every message first dismisses the progress dialog. what 0 carries the reset response, 5
     * means login succeeded, 1 and NET_ERROR show the network error, and 2 shows the login
     * failure.
     */
    Handler handler = new Handler(Looper.myLooper()) {

        @Override
        public void handleMessage(android.os.Message msg) {
            IwyProgress.getInstance().dismissProgress();
            switch (msg.what) {
                case 0:
                    String parseResetPwdJson = String.valueOf(msg.obj);
                    parseResetPwdJson(parseResetPwdJson);
                    break;
                case 5:
                    CommonUtil.closeKeyBroad(context, pwdEditTextView.getWindowToken());
                    startActivity(new Intent(context, MainActivity.class));
                    // This activity registered itself under key 100 in onCreate, so clearing group
                    // 100 after starting MainActivity takes the recovery screens with it.
                    ActivityStack.getInstance().clear(100);
                    break;
                case 1:
                case BaseHttpImp.NET_ERROR:
                    ToastHelper.makeText(context, R.string.net_error);
                    break;
                case 2:
                    ToastHelper.makeText(context, R.string.login_failed);
                    break;
            }
        };
    };

    /**
     * Bridges LoginHelper callbacks onto the handler. The result-code failure instead calls
     * loginError directly, which dismisses the progress dialog itself.
     */
    LoginHelper.LoginListener nomalLoginListener = new LoginHelper.LoginListener() {

        @Override
        public void onNetError() {
            handler.sendEmptyMessage(1);
        }

        @Override
        public void onFailed() {
            handler.sendEmptyMessage(2);
        }

        @Override
        public void onFailed( int resultCode) {
            loginError(resultCode);
        }

        @Override
        public void onSuccess() {
            handler.sendEmptyMessage(5);

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_pwd_step3_view);
        initActivitys();
        // freshIntenData reads tel and the edit views, so it has to come after initActivitys.
        freshIntenData();
        ActivityStack.getInstance().add(0, this);
        ActivityStack.getInstance().add(100, this);
    }

    @Override
    protected void getIntentData() {
        tel = getIntent().getStringExtra("tel");
        vcode = getIntent().getStringExtra("vcode");
    }

    /**
     * Shows the Intent's phone number formatted and moves focus to the password field. A null
     * "tel" extra would throw at tel.length().
     */
    private void freshIntenData() {
        telEditTextView.setText(CommonUtil.telTextFormat(tel));
        telEditTextView.setSelection(tel.length());
        pwdEditTextView.requestFocus();
    }

    @Override
    protected void initTitle() {
        CommonTitleView commonTitleView = (CommonTitleView) findViewById(R.id.title_view);
        commonTitleView.setRightBtnVisibility(View.GONE);
        commonTitleView.setTitleBackgroundColor(context.getResources().getColor(com.prinevo.sdk.util.R.color.transparent));
        commonTitleView.setDividerLineVisibility(View.GONE);
        commonTitleView.setLeftBtnBackgroud(R.drawable.heise_back_arrow_icon);
        commonTitleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {

            @Override
            public void onLeftBtnClick() {
                onBackPressed();
            }
        });
    }

    @Override
    protected void initViews() {
        telEditTextView = (CustomFontEditText) findViewById(R.id.tel_edittext);
        telClearImageView = (ImageView) findViewById(R.id.tel_clear_imageview);
        pwdEditTextView = (CustomFontEditText) findViewById(R.id.pwd_edittext);
        pwdEyeImageView = (ImageView) findViewById(R.id.pwd_eye_imageview);
        resetAndloginTextView = (CustomFontTextView) findViewById(R.id.reset_and_login_textView);
    }

    @Override
    protected void initListener() {
        telEditTextView.addTextChangedListener(telTextChgListener);
        pwdEditTextView.addTextChangedListener(pwdTextChgListener);

        telEditTextView.setOnFocusChangeListener(onFocusChangeListener);

        telClearImageView.setOnClickListener(onClickListener);
        pwdEyeImageView.setOnClickListener(onClickListener);
        resetAndloginTextView.setOnClickListener(onClickListener);
    }

    /**
     * Spaces are stripped first, so a number formatted with separators is still checked as plain
     * digits.
     */
    private void onTelTextChg(String tel) {
        isTelRight = CheckHelper.isRightFomatPhone(CommonUtil.trimSpace(tel));
        freshLoginTextViewState();
    }

    /**
     * A password counts as valid at six or more characters: "abc12" (5) leaves the button
     * disabled, "abc123" (6) enables it once the phone is also valid.
     */
    private void onPwdTextChg(String pwd) {
        isPwdRight = !TextUtils.isEmpty(pwd) && pwd.length() >= 6;
        freshLoginTextViewState();
    }

    private void freshLoginTextViewState() {
        setLoginTextViewEnabled(isTelRight && isPwdRight);
    }

    /**
     * Enabled state, clickability and background are always set together, so the button's look
     * matches whether it responds.
     */
    private void setLoginTextViewEnabled(boolean enabled) {
        resetAndloginTextView.setEnabled(enabled);
        resetAndloginTextView.setClickable(enabled);
        resetAndloginTextView.setBackgroundResource(enabled ? R.drawable.c1_c16_corner_retangle_selector
                : R.drawable.c65_disabled_corner_retangle_selector);
    }

    /**
     * Sends the number from the Intent with spaces stripped, not the edited field, plus the
     * Intent's code and the typed password. The response returns to the handler as what 0.
     */
    private void resetPwd() {
        IwyProgress.getInstance().showProgress(context);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("telphone", CommonUtil.trimSpace(tel));
        params.put("vcode", vcode);
        params.put("pwd", pwdEditTextView.getText().toString());
        NetHelper.getInstance().sendRequest(context, params, handler, 0,
                new String[] { "https://api2.sportapp.example/index.php/user/user/getBackPwd" });

    }

    /**
     * A result of 1 stores the new password under "loginPasswd" and logs in; -2 and -3 show their
     * own messages and go back a step. Any other value, a missing "result" key or unparseable text
     * shows the generic failure message.
     */
    private void parseResetPwdJson(String parseResetPwdJson) {
        try {
            JSONObject jsonobj = new JSONObject(parseResetPwdJson);
            int result = jsonobj.getInt("result");
            switch (result) {
                case 1:
                    ToastHelper.makeText(context, R.string.string_1042);
                    PrefUtil.instance().setPref("loginPasswd", pwdEditTextView.getText().toString());
                    login();
                    break;
                case -2:
                    ToastHelper.makeText(context, R.string.string_1046);
                    onBackPressed();
                    break;
                case -3:
                    ToastHelper.makeText(context, R.string.string_1047);
                    onBackPressed();
                    break;
                default:
                    ToastHelper.makeText(context, R.string.string_1043);
                    break;
            }
        } catch (Exception e) {
            ToastHelper.makeText(context, R.string.string_1043);
            e.printStackTrace();
        }
    }

    /**
     * Logs in with the phone field's current text (spaces stripped) and the new password. The
     * progress dialog shown here is dismissed by the next handler message or by loginError.
     */
    private void login() {
        String tel = telEditTextView.getText().toString();
        String pwd = pwdEditTextView.getText().toString();
        LoginHelper.getInstance().nomalLogin(CommonUtil.trimSpace(tel), pwd, nomalLoginListener);
        IwyProgress.getInstance().showProgress(context, "");
    }

    /**
     * Code 0 and -20 get specific messages, -30 shows nothing, and any other code gets the generic
     * login-failed message.
     */
    private void loginError(int resultCode) {
        IwyProgress.getInstance().dismissProgress();
        switch (resultCode) {
            case 0:
                ToastHelper.makeText(context, R.string.string_1410);
                break;
            case -20:
                ToastHelper.makeText(context, R.string.un_registe_with_tel);
                break;
            case -30:
                break;

            default:
                ToastHelper.makeText(context, R.string.login_failed);
                break;
        }
    }

    /**
     * Hides the soft keyboard before leaving, both for the back key and for the back paths in
     * parseResetPwdJson and the title bar.
     */
    @Override
    public void onBackPressed() {
        CommonUtil.closeKeyBroad(context, pwdEditTextView.getWindowToken());
        super.onBackPressed();
    }
}
