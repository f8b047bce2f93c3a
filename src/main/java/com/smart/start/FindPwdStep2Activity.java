/*
 * Second screen of password recovery: it shows the phone number from the "tel" extra, starts a
 * resend countdown on entry, and lets the user request the code again or continue. Each
 * ScheduleRun tick increments counter and posts message 1, and the handler shows 60 minus counter
 * as "N s" on the resend button, then re-enables it once the count reaches zero. Resend replies
 * arrive as message 0 and only produce a toast. Continue becomes enabled after at least four
 * characters and passes the number and code to FindPwdStep3Activity. The timer is stopped in
 * onDestroy.
 */
package com.smart.start;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.valnoria.paobuzhinan.R;
import com.smart.base.BaseAppCompactActivitiy;
import com.smart.base.CommonTitleView;
import com.smart.base.CustomFontEditText;
import com.smart.base.CustomFontTextView;
import com.smart.sport.ScheduleRun;
import com.smart.util.NetHelper2;
import com.utils.lib.ss.common.ActivityStack;
import com.utils.lib.ss.common.ToastHelper;

import java.util.HashMap;

import org.json.JSONObject;

/**
 *
 * 重置密码
 */
public class FindPwdStep2Activity extends BaseAppCompactActivitiy {

    private CustomFontTextView telTextView = null;
    private CustomFontEditText vCodeEditTextView = null;
    private ImageView vCodeClearImageView = null;
    private CustomFontTextView getVCodeTextView = null;
    private CustomFontTextView comfirmVcodeTextView = null;

    /**
     * Phone number received from step 1, used for display, for resend requests and as the extra
     * sent to step 3. It may be null if the extra is absent.
     */
    private String tel = null;
    /**
     * True once the entered code has at least four characters. It is the only input to the
     * continue button's state.
     */
    private boolean isVCodeRight = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_find_pwd_step2_view);

        initActivitys();

        // The countdown starts as soon as the screen opens, so the resend button counts down from
        // the request step 1 already made.
        startTimer();

        ActivityStack.getInstance().add(0, this);

        ActivityStack.getInstance().add(100, this);

    }

    @Override
    protected void getIntentData() {

        tel = getIntent().getStringExtra("tel");
    }

    @Override
    protected void initTitle() {

        CommonTitleView commonTitleView = (CommonTitleView) findViewById(R.id.title_view);
        commonTitleView.setRightBtnVisibility(View.GONE);
        commonTitleView.setTitleBackgroundColor(context.getResources()
                .getColor(com.prinevo.sdk.util.R.color.transparent));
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

        telTextView = (CustomFontTextView) findViewById(R.id.tel_textview);

        // Fills the label here, so tel must already be set from the intent by this point.
        telTextView.setText(tel);

        vCodeEditTextView = (CustomFontEditText) findViewById(R.id.vcode_edittext);

        vCodeClearImageView = (ImageView) findViewById(R.id.vcode_clear_imageview);

        getVCodeTextView = (CustomFontTextView) findViewById(R.id.get_verify_code_textview);

        comfirmVcodeTextView = (CustomFontTextView) findViewById(R.id.comfirm_vcode_textview);

    }

    @Override
    protected void initListener(){

        vCodeEditTextView.setOnFocusChangeListener(onFocusChangeListener);

        vCodeEditTextView.addTextChangedListener(vCodeTextChgListener);

        vCodeClearImageView.setOnClickListener(onClickListener);

        getVCodeTextView.setOnClickListener(onClickListener);

        comfirmVcodeTextView.setOnClickListener(onClickListener);
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.vcode_clear_imageview:
                    vCodeEditTextView.setText("");
                    break;
                case R.id.get_verify_code_textview:
                    getVCode();
                    break;
                case R.id.comfirm_vcode_textview:
                    comfirmVCode();
                    break;
                default:
                    break;
            }
        }
    };

    View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {

            switch (v.getId()) {
                case R.id.vcode_edittext:
                    // The clear icon is shown and enabled only while the code field has focus.
                    vCodeClearImageView.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
                    vCodeClearImageView.setEnabled(hasFocus);
                    break;

                default:
                    break;
            }

        }
    };

    ITextChangedListener vCodeTextChgListener = new ITextChangedListener() {
        @Override
        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {

            onVcodeTextChg(s.toString());
        }
    };

    private void onVcodeTextChg(String vcode) {
        // Only length is checked, not content. For example, "123" leaves continue disabled, while
        // "1234" or "abcd" enables it.
        isVCodeRight = !TextUtils.isEmpty(vcode) && vcode.length() >= 4 ? true : false;

        freshComfirmVcodeTextViewState();

    }

    private void freshComfirmVcodeTextViewState() {

        setComfirmVcodeTextViewEnabled(isVCodeRight);
    }

    private void setComfirmVcodeTextViewEnabled(boolean enabled) {
        comfirmVcodeTextView.setEnabled(enabled);
        comfirmVcodeTextView.setClickable(enabled);
        comfirmVcodeTextView.setBackgroundResource(enabled ? R.drawable.c1_c16_corner_retangle_selector
                : R.drawable.c65_disabled_corner_retangle_selector);
    }

    private void setGetVCodeTextViewEnabled(boolean enabled) {
        getVCodeTextView.setEnabled(enabled);
        getVCodeTextView.setClickable(enabled);
        // Color c62 marks the enabled state and c64 the disabled state. The countdown branch of
        // the handler overrides this with c62.
        getVCodeTextView.setTextColor(enabled ? context.getResources().getColor(R.color.c62)
                : context.getResources().getColor(R.color.c64));
    }

    /**
     * Number of ticks before resend is offered again. The label shows 60 minus the ticks counted
     * so far.
     */
    private static final int MAX_COUNTER_TIME = 60;

    /**
     * Ticks since the current countdown started. Each ScheduleRun tick increments it and the
     * handler reads it, and both startTimer and stopTimer reset it to 0.
     */
    private int counter = 0;
    private ScheduleRun scheduleRun = null;

    private void startTimer() {
        // Stops any running ScheduleRun first, so a restarted countdown does not get ticks from an
        // older one.
        stopTimer();
        counter = 0;

        scheduleRun = new ScheduleRun(1);
        scheduleRun.setScheduleRunListener(new ScheduleListener());
    }

    class ScheduleListener extends ScheduleRun.ScheduleRunListener {

        @Override
        public void onTimeFlip() {
            counter++;
            // The label is not touched here. Message 1 moves the update onto the handler's looper,
            // where the remaining count is computed.
            handler.sendEmptyMessage(1);
        }
    }


    private void stopTimer() {
        // Resetting counter together with dropping the ScheduleRun means the next tick from a new
        // run starts the count again at 1.
        counter = 0;
        if (scheduleRun != null) {
            scheduleRun.stop();
            scheduleRun = null;
        }
    }

    private void getVCode() {

        // The countdown restarts before the request is sent. This disables the resend button on
        // the next tick, for example showing "59 s" after the first tick.
        startTimer();

        HashMap<String, String> params = new HashMap<String, String>();
        // Uses the number as received from step 1, without trimming again here. Unlike step 1, no
        // progress indicator is shown.
        params.put("telphone", tel);
        params.put("type", "2");
        NetHelper2.getInstance().sendRequest(context, params, handler,
                0, new String[]{"https://api2.app-backend.example/index.php/user/user/getVCode"});
    }

    Handler handler = new Handler(Looper.myLooper()) {
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 0:
                    String parseGetCodeJson = String.valueOf(msg.obj);
                    parseGetCodeJson(parseGetCodeJson);
                    break;
                case 1:
                    // Example: after 15 ticks, leftSeconds is 45 and the button shows "45 s". At
                    // 60 ticks, leftSeconds reaches 0 and the else branch is skipped.
                    int leftSeconds = MAX_COUNTER_TIME - counter;
                    if (leftSeconds <= 0) {
                        // Stopping the timer at zero keeps further ticks from pushing leftSeconds
                        // below zero.
                        stopTimer();
                        // Resend is re-enabled only if a number was received; an empty or missing
                        // tel leaves the button disabled, though its text still changes to re_get.
                        setGetVCodeTextViewEnabled(!TextUtils.isEmpty(tel) ? true : false);
                        getVCodeTextView.setText(R.string.re_get);
                    } else {
                        setGetVCodeTextViewEnabled(false);
                        getVCodeTextView.setText(leftSeconds + " s");
                        // Resets the color to c62 right after setGetVCodeTextViewEnabled(false)
                        // set c64, so the countdown text uses the enabled color.
                        getVCodeTextView.setTextColor(context.getResources().getColor(R.color.c62));
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 解析 获取验证码JSON
     *
     * @param parseGetCodeJson
     */
    private void parseGetCodeJson(String parseGetCodeJson) {

        try {
            JSONObject mJsonObject = new JSONObject(parseGetCodeJson);
            // A missing or non-numeric "result" throws here, and the catch shows the generic
            // failure toast.
            int result = mJsonObject.getInt("result");
            switch (result) {
                case 1:
                    // On success only a toast is shown; the countdown was already restarted when
                    // the request was sent.
                    ToastHelper.makeText(context, R.string.string_1050);
                    break;
                case -30:
                    ToastHelper.makeText(context, R.string.string_1045);
                    break;
                default:
                    ToastHelper.makeText(context, R.string.string_1051);
                    break;
            }
        } catch (Exception e) {
            ToastHelper.makeText(context, R.string.string_1051);
            e.printStackTrace();
        }
    }


    // 验证码
    private void comfirmVCode() {


        // The code is not checked against the server here; it is forwarded with the number to step
        // 3 as the "vcode" and "tel" extras.
        Intent intent = new Intent(context, FindPwdStep3Activity.class);
        intent.putExtra("tel",tel);
        intent.putExtra("vcode",vCodeEditTextView.getText().toString());
        startActivity(intent);

    }

    @Override
    protected void onDestroy() {

        // Stops the ScheduleRun so its ticks stop posting countdown updates once the screen is
        // destroyed.
        stopTimer();

        super.onDestroy();
    }
}
