/*
 * First screen of password recovery: the user types a phone number, which is reformatted as it is
 * typed and checked to decide whether the request button is enabled. Tapping the button shows a
 * progress indicator and posts the number with type "2" to the verification-code endpoint through
 * NetHelper2, whose reply comes back to the handler as message 0. A result of 1 opens
 * FindPwdStep2Activity with the number, and any other result or an unreadable reply shows a toast.
 * isTelRight is the state that links the text watcher to the button's enabled look.
 */
package com.smart.start;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.view.View;
import android.widget.ImageView;

import com.valnoria.paobuzhinan.R;
import com.smart.base.BaseAppCompactActivitiy;
import com.smart.base.CommonTitleView;
import com.smart.base.CustomFontEditText;
import com.smart.base.CustomFontTextView;
import com.smart.util.CommonUtil;
import com.smart.util.ILog;
import com.smart.util.NetHelper2;
import com.smart.view.IwyProgress;
import com.utils.lib.ss.common.ActivityStack;
import com.utils.lib.ss.common.CheckHelper;
import com.utils.lib.ss.common.ToastHelper;
import com.utils.lib.ss.net.BaseHttpImp;

import java.util.HashMap;

import org.json.JSONObject;

public class FindPwdStep1Activity extends BaseAppCompactActivitiy {
    private CustomFontEditText telEditTextView = null;
    private ImageView telClearImageView = null;
    private CustomFontTextView getVcodeTextView = null;

    /**
     * Last validity result for the typed number; it is recomputed on every text change and is the
     * only input to the request button's enabled state.
     */
    private boolean isTelRight = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_find_pwd_step1_view);

        initActivitys();

        // Registers this screen in the shared ActivityStack under both keys 0 and 100.
        ActivityStack.getInstance().add(0, this);

        ActivityStack.getInstance().add(100, this);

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

        telEditTextView = (CustomFontEditText) findViewById(R.id.tel_edittext);

        telClearImageView = (ImageView) findViewById(R.id.tel_clear_imageview);

        getVcodeTextView = (CustomFontTextView) findViewById(R.id.get_vcode_textView);

    }

    @Override
    protected void initListener()

    {
        telEditTextView.setOnFocusChangeListener(onFocusChangeListener);

        telClearImageView.setOnClickListener(onClickListener);

        getVcodeTextView.setOnClickListener(onClickListener);

        telEditTextView.addTextChangedListener(teltextChangedListener);

    }


    View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {

        public void onFocusChange(View v, boolean hasFocus) {
            switch (v.getId()) {
                case R.id.tel_edittext:
                    // Shows the clear icon, and lets it take taps, only while the phone field has
                    // focus; it is hidden again when focus leaves.
                    telClearImageView.setVisibility(hasFocus ? View.VISIBLE : View.GONE);

                    telClearImageView.setEnabled(hasFocus);
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Trimmed text lengths recorded before and after each edit; afterTextChanged compares them to
     * decide whether the field needs reformatting.
     */
    private int beforeLength = 0;

    private int afterLength = 0;

    ITextChangedListener teltextChangedListener = new ITextChangedListener() {
        @Override
        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {

            // Runs before afterTextChanged, so validity is computed on the text as typed, and
            // again on the reformatted text when setText fires the watcher a second time.
            onTelTextChg(s.toString());

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

            // Read from the field rather than from s, and trimmed, so surrounding whitespace does
            // not count toward the length.
            beforeLength = telEditTextView.getText().toString().trim()
                    .length();

        }

        @Override
        public void afterTextChanged(Editable s) {
            afterLength = telEditTextView.getText().toString().trim()
                    .length();
            // Reformats only when the trimmed length changed, for example after typing or deleting
            // a digit. The setText below fires these callbacks again, and that nested pass stops
            // reformatting as soon as it leaves the length unchanged.
            if (afterLength != beforeLength) {
                telEditTextView.setText(CommonUtil.telTextFormat(telEditTextView.getText()
                        .toString().trim()));
                // Puts the caret after the last character of the reformatted text, so typing
                // continues at the end.
                telEditTextView.setSelection(telEditTextView.getText().toString()
                        .length());
            }

        }
    };

    View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.tel_clear_imageview:
                    telEditTextView.setText("");
                    break;
                case R.id.get_vcode_textView:
                    getVCode();
                    break;
                default:
                    break;
            }

        }
    };

    private void onTelTextChg(String tel) {
        // The number goes through CommonUtil.trimSpace before the format check, so the formatting
        // added by the watcher does not affect validity.
        isTelRight = CheckHelper.isRightFomatPhone(CommonUtil.trimSpace(tel));
        freshGetVcodeTextViewState();
    }

    private void freshGetVcodeTextViewState() {
        setGetVcodeTextViewEnable(isTelRight);

    }

    /**
     * Enabled, clickable and background are switched together, so a disabled button both looks
     * disabled and ignores taps.
     */
    private void setGetVcodeTextViewEnable(boolean enabled) {
        getVcodeTextView.setEnabled(enabled);
        getVcodeTextView.setClickable(enabled);
        getVcodeTextView.setBackgroundResource(enabled ? R.drawable.c1_c16_corner_retangle_selector
                : R.drawable.c65_disabled_corner_retangle_selector);

    }


    // 获取验证码
    private void getVCode() {

        // The progress indicator stays up until the handler receives any message.
        IwyProgress.getInstance().showProgress(context);

        HashMap<String, String> params = new HashMap<String, String>();
        // Sends the number as it passes through CommonUtil.trimSpace, the same value later handed
        // to step 2.
        params.put("telphone", CommonUtil.trimSpace(telEditTextView.getText().toString()));
        params.put("type", "2");
        // Request code 0 is the what value under which the reply reaches the handler.
        NetHelper2.getInstance().sendRequest(context, params, handler,
                0, new String[]{"https://api2.app-backend.example/index.php/user/user/getVCode"});
    }


    /**
     * Bound to the looper of the thread that creates the activity, so replies and toasts are
     * handled on the UI thread.
     */
    Handler handler = new Handler(Looper.myLooper()) {
        public void handleMessage(Message msg) {
            // Dismissed before the switch, so the indicator closes for every message, including
            // network errors and unknown codes.
            IwyProgress.getInstance().dismissProgress();
            switch (msg.what) {

                case 0:
                    // String.valueOf turns a null obj into "null", which then fails to parse and
                    // shows the generic failure toast.
                    String parseGetCodeJson = String.valueOf(msg.obj);
                    ILog.e("--parseGetCodeJson--: " + parseGetCodeJson);
                    parseGetCodeJson(parseGetCodeJson);
                    break;


                case BaseHttpImp.NET_ERROR:
                    ToastHelper.makeText(context, R.string.net_error);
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
            // getInt throws if "result" is missing or not numeric, and that case falls into the
            // catch below.
            int result = mJsonObject.getInt("result");
            switch (result) {
                case 1:
                    Intent intent = new Intent(context, FindPwdStep2Activity.class);
                    // The number is handed to step 2 through the "tel" extra, with
                    // CommonUtil.trimSpace applied.
                    intent.putExtra("tel", CommonUtil.trimSpace(telEditTextView.getText().toString()));
                    startActivity(intent);
                    break;
                // Result -30 has its own message (string_1045). Every other non-1 value shows
                // string_1051.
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

}
