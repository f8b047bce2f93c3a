/*
 * Lets a signed-in user change their password. Two masked input fields each have an eye icon that
 * switches the field to plain text, and a length check enables the commit button only when both
 * fields hold at least six characters. Committing sends the user id with the old and new passwords
 * through NetHelper2, and the reply reaches the handler field as message 0 or
 * BaseHttpImp.NET_ERROR. parseUpdatePwdJsonResult turns the JSON reply into a toast. On success it
 * also stores the new password in preferences and leaves the screen through onBackPressed.
 */
package com.smart.system;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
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
import com.smart.start.ITextChangedListener;
import com.smart.util.CommonUtil;
import com.smart.util.ILog;
import com.smart.util.NetHelper2;
import com.smart.util.PrefUtil;
import com.smart.view.IwyProgress;
import com.utils.lib.ss.common.ToastHelper;
import com.utils.lib.ss.net.BaseHttpImp;

import java.util.HashMap;

import org.json.JSONObject;

public class NewUpdatePwdActivity extends BaseAppCompactActivitiy {

    private CustomFontEditText oldPwdEditTextView = null;
    private ImageView          oldpwdEyeImageView = null;
    private CustomFontEditText newPwdEditTextView = null;
    private ImageView          newPwdEyeImageView = null;
    private CustomFontTextView commitTextView     = null;
    /**
     * One validity flag per field, kept current by the text listeners and combined in
     * freshCommitTextViewState.
     */
    private boolean isOldPwdRight = false;
    /**
     * Records whether each eye icon currently shows its field as plain text.
     */
    private boolean oldPwdVisible = false;
    private boolean newPwdVisible = false;
    private boolean isnewPwdRight = false;

    View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int i = v.getId();
            // Each eye icon flips its own flag, swaps its icon and switches its field between
            // masked and plain display. The cursor is then put back at the end of any text, so
            // typing carries on after the last character.
            if (i == R.id.old_pwd_eye_imageview) {
                oldPwdVisible = !oldPwdVisible;
                oldpwdEyeImageView.setImageResource(oldPwdVisible ? R.drawable.pwd_visible_icon : R.drawable.pwd_invisible_icon);
                oldPwdEditTextView.setTransformationMethod(oldPwdVisible ?  HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());

                String pwd = oldPwdEditTextView.getText().toString();
                if (!TextUtils.isEmpty(pwd)) {
                    oldPwdEditTextView.setSelection(pwd.length());
                }
            } else if (i == R.id.pwd_eye_imageview) {
                newPwdVisible = !newPwdVisible;
                newPwdEyeImageView.setImageResource(newPwdVisible ? R.drawable.pwd_visible_icon : R.drawable.pwd_invisible_icon);
                newPwdEditTextView.setTransformationMethod(newPwdVisible ?  HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());

                String pwd = newPwdEditTextView.getText().toString();
                if (!TextUtils.isEmpty(pwd)) {
                    newPwdEditTextView.setSelection(pwd.length());
                }
            } else if (i == R.id.commit_textView) {
                updatePwd();
            }
        }
    };

    /**
     * The text watchers pass the whole current text, not just the change, into the validity
     * checks.
     */
    ITextChangedListener oldPwdTextChgListener = new ITextChangedListener() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            onOldPwdTextChg(s.toString());
        }
    };

    ITextChangedListener newPwdTextChgListener = new ITextChangedListener() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            onNewPwdTextChg(s.toString());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_update_pwd);
        initActivitys();
    }

    @Override
    protected void initTitle() {
        CommonTitleView titleView = (CommonTitleView) findViewById(R.id.title_view);
        titleView.setRightBtnVisibility(View.GONE);
        titleView.setCenterTitleText(R.string.string_1428);

        titleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {

            @Override
            public void onLeftBtnClick() {
                finish();
            }
        });
    }

    @Override
    protected void initViews() {
        // initListener attaches listeners to these views, so these lookups must run before it.
        oldPwdEditTextView = (CustomFontEditText) findViewById(R.id.old_pwd_edittext);
        oldpwdEyeImageView = (ImageView) findViewById(R.id.old_pwd_eye_imageview);
        newPwdEditTextView = (CustomFontEditText) findViewById(R.id.pwd_edittext);
        newPwdEyeImageView = (ImageView) findViewById(R.id.pwd_eye_imageview);
        commitTextView = (CustomFontTextView) findViewById(R.id.commit_textView);
    }

    @Override
    protected void initListener() {
        oldPwdEditTextView.addTextChangedListener(oldPwdTextChgListener);
        newPwdEditTextView.addTextChangedListener(newPwdTextChgListener);
        oldpwdEyeImageView.setOnClickListener(onClickListener);
        newPwdEyeImageView.setOnClickListener(onClickListener);
        commitTextView.setOnClickListener(onClickListener);
    }

    private void onOldPwdTextChg(String pwd) {
        // A password counts as valid at six characters or more. For example, "abc12" gives false
        // and "abc123" gives true.
        isOldPwdRight = !TextUtils.isEmpty(pwd) && pwd.length() >= 6;
        freshCommitTextViewState();
    }

    private void onNewPwdTextChg(String pwd) {
        isnewPwdRight = !TextUtils.isEmpty(pwd) && pwd.length() >= 6;
        freshCommitTextViewState();
    }

    /**
     * The button is enabled only when both fields pass, and this is checked again on every text
     * change in either field.
     */
    private void freshCommitTextViewState() {
        setCommitTextViewEnabled(isOldPwdRight && isnewPwdRight);
    }

    /**
     * Enabled and clickable are set together with a matching background, so the disabled look
     * always goes with a button that ignores taps.
     */
    private void setCommitTextViewEnabled(boolean enabled) {
        commitTextView.setEnabled(enabled);
        commitTextView.setClickable(enabled);
        commitTextView.setBackgroundResource(enabled ? R.drawable.c1_c16_corner_retangle_selector : R.drawable.c65_disabled_corner_retangle_selector);
    }

    private void updatePwd() {
        String old_pwd = oldPwdEditTextView.getText().toString();
        final String new_pwd = newPwdEditTextView.getText().toString();

        // If the old and new passwords are identical, a toast is shown and no request is sent.
        if (old_pwd.equals(new_pwd)) {
            ToastHelper.makeText(context, R.string.string_1186);
        } else {
            // The handler dismisses this progress indicator on whichever message arrives, whether
            // a reply or a network error.
            IwyProgress.getInstance().showProgress(context);

            HashMap<String, String> map = new HashMap<String, String>();
            map.put("uid", PrefUtil.getUid());
            map.put("old_pwd", old_pwd);
            map.put("new_pwd", new_pwd);
            // Request code 0 is the msg.what value the handler treats as a reply. The map carries
            // the stored uid and both passwords.
            NetHelper2.getInstance().sendRequest(context, map, handler, 0,
                    new String[]{"https://api2.runapp.example/index.php/user/user/resetPwd"});
        }
    }

    /**
     * The handler is bound to the looper of the thread that creates the activity, so replies are
     * handled on that thread and can update views.
     */
    Handler handler = new Handler(Looper.myLooper()) {

        @Override
        public void handleMessage(Message msg) {
            IwyProgress.getInstance().dismissProgress();
            switch (msg.what) {
            case 0:
                // msg.obj is turned into text with String.valueOf. A null object therefore becomes
                // the string "null", which fails JSON parsing and ends up in the catch branch.
                String parseUpdatePwdJsonResult = String.valueOf(msg.obj);
                ILog.e("--parseUpdatePwdJsonResult--:: " + parseUpdatePwdJsonResult);
                parseUpdatePwdJsonResult(parseUpdatePwdJsonResult);
                break;

            case BaseHttpImp.NET_ERROR:
                ToastHelper.makeText(context, R.string.net_error);
                break;

            default:
                break;
            }
        }
    };

    private void parseUpdatePwdJsonResult(String parseUpdatePwdJsonResult) {

        try {
            JSONObject jsonObject = new JSONObject(parseUpdatePwdJsonResult);
            // getInt throws when responseCode or result is missing or not numeric. The catch below
            // turns that into the same generic failure toast as a non-200 code.
            int responsCode = jsonObject.getInt("responseCode");

            if (200 == responsCode) {
                int result = jsonObject.getInt("result");

                switch (result) {

                // A result of -1 gets its own message, and focus moves to the old-password field
                // so it can be typed again.
                case -1:
                    ToastHelper.makeText(context, R.string.string_1193);
                    oldPwdEditTextView.requestFocus();
                    break;

                case 1:
                    // The new password is read again from the field when the reply arrives and
                    // saved under the preference key loginPasswd. The screen then closes through
                    // onBackPressed.
                    PrefUtil.instance().setPref("loginPasswd", newPwdEditTextView.getText().toString());
                    ToastHelper.makeText(context, R.string.string_1431);
                    onBackPressed();
                    break;

                default:
                    ToastHelper.makeText(context, R.string.string_1432);
                    break;
                }
            } else {
                ToastHelper.makeText(context, R.string.string_1432);
            }
        } catch (Exception e) {
            ToastHelper.makeText(context, R.string.string_1432);
            e.printStackTrace();
        }
    }
    
    @Override
    public void onBackPressed() {
        // The keyboard is hidden using the new-password field's window token before the activity
        // closes. This happens on a normal back press and after a successful change.
        CommonUtil.closeKeyBroad(context, newPwdEditTextView.getWindowToken());
        super.onBackPressed();
    }

}
