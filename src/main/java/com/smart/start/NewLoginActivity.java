/*
 * Phone-and-password login screen: the phone field is prefilled with the last login number,
 * reformatted as the user types, and validated together with the password to enable the login
 * button. Login goes through LoginHelper.nomalLogin, whose listener reports back either through
 * the handler (what 0, 1, 2) or, for coded failures, through loginError on the UI thread. On
 * success the page either finishes an auth flow via AuthHelper or opens MainActivity after a short
 * delay. The forgot-password link opens FindPwdStep1Activity for result 100 and copies a returned
 * number back into the phone field.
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
import com.smart.auth.AuthHelper;
import com.smart.auth.AuthValue;
import com.smart.base.BaseAppCompactActivitiy;
import com.smart.base.CommonTitleView;
import com.smart.base.CustomFontEditText;
import com.smart.base.CustomFontTextView;
import com.smart.main.MainActivity;
import com.smart.user.UserInfo;
import com.smart.util.CommonUtil;
import com.smart.util.LoginHelper;
import com.smart.view.IwyProgress;
import com.utils.lib.ss.common.ActivityStack;
import com.utils.lib.ss.common.CheckHelper;
import com.utils.lib.ss.common.ToastHelper;

public class NewLoginActivity extends BaseAppCompactActivitiy {
    private CustomFontEditText telEditTextView = null;
    private ImageView telClearImageView = null;
    private CustomFontEditText pwdEditTextView = null;
    private ImageView pwdEyeImageView = null;
    private CustomFontTextView loginTextView = null;

    /**
     * isTelRight and isPwdRight are updated by the two text watchers and combined in
     * freshLoginTextViewState; pwdVisible tracks the eye toggle.
     */
    private boolean isTelRight = false;

    private boolean pwdVisible = false;
    private boolean isPwdRight = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_login_view);
        // The activity is registered in ActivityStack under 0 before the views are built and under
        // 100 afterwards.
        ActivityStack.getInstance().add(0, this);
        initActivitys();
        // Runs after initActivitys so the views it fills already exist.
        others();
        ActivityStack.getInstance().add(100, this);
    }

    @Override
    protected void initTitle() {
        CommonTitleView commonTitleView = (CommonTitleView)findViewById(R.id.title_view);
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
        telEditTextView = (CustomFontEditText)findViewById(R.id.tel_edittext);
        telClearImageView = (ImageView)findViewById(R.id.tel_clear_imageview);
        pwdEditTextView = (CustomFontEditText)findViewById(R.id.pwd_edittext);
        pwdEyeImageView = (ImageView)findViewById(R.id.pwd_eye_imageview);
        loginTextView = (CustomFontTextView)findViewById(R.id.login_textView);
    }

    private void others() {
        UserInfo userInfo = UserInfo.getLastLoginUserInfo();
        // Only a non-empty stored number is copied in, and focus then moves to the password field.
        String lstLoginTel = userInfo.getPhone();
        if (!TextUtils.isEmpty(lstLoginTel)) {
            telEditTextView.setText(lstLoginTel);//初始化为上一次登录手机
            pwdEditTextView.requestFocus();
        }
    }


    @Override
    protected void initListener() {
        telEditTextView.addTextChangedListener(telTextChgListener);
        pwdEditTextView.addTextChangedListener(pwdTextChgListener);
        telEditTextView.setOnFocusChangeListener(onFocusChangeListener);
        telClearImageView.setOnClickListener(onClickListener);
        pwdEyeImageView.setOnClickListener(onClickListener);
        loginTextView.setOnClickListener(onClickListener);
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tel_clear_imageview:
                    telEditTextView.setText("");
                    break;
                case R.id.pwd_eye_imageview:
                    // Flips visibility, swaps the eye icon and switches between plain text and
                    // masked password display.
                    pwdVisible = !pwdVisible;
                    pwdEyeImageView.setImageResource(pwdVisible ? R.drawable.pwd_visible_icon : R.drawable.pwd_invisible_icon);
                    pwdEditTextView.setTransformationMethod(pwdVisible ? HideReturnsTransformationMethod.getInstance()
                                                            : PasswordTransformationMethod.getInstance());
                    String pwd = pwdEditTextView.getText().toString();
                    if (!TextUtils.isEmpty(pwd)) {
                        // Changing the transformation method can move the cursor, so it is put
                        // back at the end of a non-empty password.
                        pwdEditTextView.setSelection(pwd.length());
                    }
                    break;
                case R.id.login_textView:
                    login();
                    break;
            }
        }
    };

    View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            switch (view.getId()) {
                case R.id.tel_edittext:
                    // The clear icon is shown only while the phone field has focus.
                    telClearImageView.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
                    break;
            }
        }
    };

    /**
     * Trimmed lengths of the phone text before and after an edit, used by the watcher below to
     * decide when to reformat.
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
            // Reformatting is skipped when the trimmed length is unchanged; otherwise setText
            // re-enters this watcher, and the nested passes stop on the first one whose lengths
            // match, after which the cursor is placed at the end.
            if (afterLength != beforeLength) {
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

    private void onTelTextChg(String tel) {
        // The number is passed through CommonUtil.trimSpace before checking, the same form that
        // login sends.
        isTelRight = CheckHelper.isRightFomatPhone(CommonUtil.trimSpace(tel));
        freshLoginTextViewState();
    }

    private void onPwdTextChg(String pwd) {
        // A password needs at least six characters: "12345" fails, "123456" passes.
        isPwdRight = !TextUtils.isEmpty(pwd) && (pwd.length() >= 6);
        freshLoginTextViewState();
    }

    private void freshLoginTextViewState() {
        // Called from both watchers, so the button reflects whichever field changed last together
        // with the other cached flag.
        setLoginTextViewEnabled(isTelRight && isPwdRight);
    }

    private void setLoginTextViewEnabled(boolean enabled) {
        loginTextView.setEnabled(enabled);
        loginTextView.setClickable(enabled);
        loginTextView.setBackgroundResource(enabled ? R.drawable.c1_c16_corner_retangle_selector
                                                    : R.drawable.c65_disabled_corner_retangle_selector);
    }

    public void onPwdForgot(View view) {
        // Request code 100 is matched in onActivityResult to read back a phone number.
        startActivityForResult(new Intent(context, FindPwdStep1Activity.class), 100);
    }

    private void login() {
        // The keyboard is closed first so it does not cover the progress or result toasts.
        CommonUtil.closeKeyBroad(context, pwdEditTextView.getWindowToken());
        String tel = telEditTextView.getText().toString();
        String pwd = pwdEditTextView.getText().toString();
        // The phone number is sent without spaces while the password is sent as typed.
        LoginHelper.getInstance().nomalLogin(CommonUtil.trimSpace(tel), pwd, nomalLoginListener);
        IwyProgress.getInstance().showProgress(context, "");
    }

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
            public void onFailed(int resultCode) {
                // This failure runs loginError directly, so it is moved onto the UI thread, where
                // it dismisses the progress and shows toasts; the other callbacks reach the UI
                // thread through the handler.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loginError(resultCode);
                    }
                });
            }

            @Override
            public void onSuccess() {
                handler.sendEmptyMessage(0);
            }
        };

    private void loginError(int resultCode) {
        IwyProgress.getInstance().dismissProgress();
        switch (resultCode) {
            // -30 only dismisses the progress with no message; -20 and 0 have their own toasts and
            // any other code shows the generic login failure.
            case -30:
                break;
            case -20:
                String tel = telEditTextView.getText().toString();
                ToastHelper.makeText(context, R.string.un_registe_with_tel);
                break;
            case 0:
                ToastHelper.makeText(context, R.string.string_1410);
                break;
            default:
                ToastHelper.makeText(context, R.string.login_failed);
                break;
        }
    }

    Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Runs for every message, including the delayed what 3, so the progress started in
            // login always ends here.
            IwyProgress.getInstance().dismissProgress();
            switch (msg.what) {
                case 1:
                    ToastHelper.makeText(context, R.string.net_error);
                    break;
                case 2:
                    ToastHelper.makeText(context, R.string.login_failed);
                    break;
                case 0:
                    // In an auth flow, ActivityStack entries under 101 are cleared and AuthHelper
                    // completes the flow; otherwise MainActivity is opened 300 ms later through
                    // what 3.
                    if (AuthValue.getInstance().isAuthState()) {
                        ActivityStack.getInstance().clear(101);
                        AuthHelper.onAuthSuccess(NewLoginActivity.this);
                    } else {
                        sendEmptyMessageDelayed(3, 300);
                    }

                    break;
                case 3:
                    startActivity(new Intent(context, MainActivity.class));
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100:
                // The returned number is used only when it is non-empty and all digits, so "12345"
                // is accepted while "12 345" is ignored; setting it runs the phone watcher, which
                // reformats and validates it.
                if (data != null) {
                    String tel = data.getStringExtra("tel");
                    if (!TextUtils.isEmpty(tel) && TextUtils.isDigitsOnly(tel)) {
                        telEditTextView.setText(tel);
                        pwdEditTextView.requestFocus();
                    }
                }
                break;
        }
    }
}
