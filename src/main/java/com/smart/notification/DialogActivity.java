/*
 * Shows a blocking two-button account notice built from a Msg parcelable in the "map" extra. The
 * Msg systype chooses the text and the button actions: "loginOut", "freezeAccount" and
 * "freezeDevice" each get their own layout, and any other value, or a missing Msg or systype,
 * closes the activity at once. Each button sends a broadcast action and then finishes the
 * activity. Back presses and touches outside the dialog do not close it.
 */
package com.smart.notification;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.valnoria.paobuzhinan.R;
import com.smart.base.CustomFontTextView;
import com.smart.msgcenter.Msg;
import com.smart.start.NewLoginActivity;
import com.smart.util.BroadcastUtil;
import com.utils.lib.ss.common.ActivityStack;

public class DialogActivity extends Activity{
    private CustomFontTextView contentTextView=null,leftBtnTextView=null;
    private TextView lineTextView=null;
    private CustomFontTextView rightBtnTextView=null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_dialog_view);
        initViews();
        // Registered under key 101 before the intent is checked, so even an activity that finishes
        // at once was added to the stack.
        ActivityStack.getInstance().add(101, this);
        Msg msg = getIntent().getParcelableExtra("map");
        if (msg == null) {
            finish();
        } else {
            String systype = msg.getSystype();
            if (TextUtils.isEmpty(systype)) {
                finish();
            } else {
                // For sign-out, the text comes from a fixed string resource and not from the
                // message content.
                if ("loginOut".equals(systype)) {//通知下线
                    contentTextView.setText(getString(R.string.string_1389));
                    leftBtnTextView.setText(getString(R.string.login_out));
                    rightBtnTextView.setText(getString(R.string.relogin));
                    leftBtnTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The left button signs out and the right button asks to sign in
                            // again; both close the dialog after broadcasting.
                            BroadcastUtil.sendBroadcast("LD_PBZN_loginOut");//发送注销广播
                            DialogActivity.this.finish();
                        }
                    });
                    rightBtnTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BroadcastUtil.sendBroadcast("LD_PBZN_reLogin");//发送重新登录广播
                            DialogActivity.this.finish();
                        }
                    });
                } else if ("freezeAccount".equals(systype)) {//被封杀
                    // For a frozen account, the server-sent content is shown, and both buttons
                    // broadcast the same action and open the login screen.
                    contentTextView.setText(msg.getContent());
                    leftBtnTextView.setText(getString(R.string.login_out));
                    rightBtnTextView.setText(getString(R.string.appeal));
                    leftBtnTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BroadcastUtil.sendBroadcast("LD_PBZN_freezeDevice");
                            // The login screen is started before finish, so it takes the place of
                            // this dialog.
                            DialogActivity.this.startActivity(new Intent(DialogActivity.this, NewLoginActivity.class));
                            DialogActivity.this.finish();
                        }
                    });
                    rightBtnTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BroadcastUtil.sendBroadcast("LD_PBZN_freezeDevice");
                            DialogActivity.this.startActivity(new Intent(DialogActivity.this, NewLoginActivity.class));
                            DialogActivity.this.finish();
                        }
                    });
                } else if ("freezeDevice".equals(systype)) {//设备被停用
                    // Hiding the divider and the left button leaves "appeal" as the only choice.
                    lineTextView.setVisibility(View.GONE);
                    leftBtnTextView.setVisibility(View.GONE);
                    contentTextView.setText(msg.getContent());
                    rightBtnTextView.setText(getString(R.string.appeal));
                    rightBtnTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BroadcastUtil.sendBroadcast("LD_PBZN_freezeDevice");
                            DialogActivity.this.startActivity(new Intent(DialogActivity.this, NewLoginActivity.class));
                            DialogActivity.this.finish();
                        }
                    });
                } else {
                    // The return skips setFinishOnTouchOutside, because nothing is shown for an
                    // unknown type.
                    finish();
                    return;
                }
                // Touches outside the dialog window do not close it, so the user has to press a
                // button.
                setFinishOnTouchOutside(false);
            }
        }
    }
    private void initViews(){
        contentTextView = (CustomFontTextView) findViewById(R.id.content_textview);
        leftBtnTextView = (CustomFontTextView) findViewById(R.id.left_textview);
        lineTextView = (TextView) findViewById(R.id.v_line_textview);
        rightBtnTextView = (CustomFontTextView) findViewById(R.id.right_textview);
    }
    /**
     * The empty body ignores the back key, so the dialog can only be left through its buttons.
     */
    @Override
    public void onBackPressed() {

    }

}
