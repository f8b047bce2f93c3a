/*
 * Shows a full-screen, transparent-style dialog that floats a points message upward, hides it and
 * then dismisses itself. showIntegral shows the dialog, fills the text and starts a 1500 ms
 * animation; when the animation ends, the handler hides the text after 600 ms and dismisses the
 * dialog 400 ms later, about 2.5 s in all. Tapping outside the dialog can close it early.
 */
package com.smart.notification;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valnoria.paobuzhinan.R;
import com.smart.msgcenter.Msg;
import com.utils.lib.ss.info.DeviceInfo;

/**
 * 经验值提示
 */
@SuppressLint("InflateParams")
public class ExperienceDialog extends Dialog {

    public ExperienceDialog(Context context) {
        super(context, R.style.task_finish_dialog);
        this.context = context;
    }

    private Context context = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT);
        // Width and height are set from the screen size, so the content fills the whole display.
        layoutParams.width =DeviceInfo.getScreenWith(context);
        layoutParams.height = DeviceInfo.getScreenHeight(context);
        View view = LayoutInflater.from(context).inflate(
                R.layout.experience_dialog_view, null);
        setContentView(view, layoutParams);
        setCanceledOnTouchOutside(true);
    }
    private TextView textView=null;
    public void showIntegral(Msg message){
        // show must come first, because the content view only exists once onCreate has inflated it
        // during the first show.
        show();
        String content=message.getContent();
        // A digits-only content such as "20" becomes the points label followed by " +20"; any
        // other text is shown unchanged.
        if(TextUtils.isDigitsOnly(content)){//纯数字
            content=context.getString(R.string.integration)+" +"+content;
        }
        textView=(TextView)findViewById(R.id.integral_anim_textview);
        textView.setVisibility(View.VISIBLE);
        textView.setText(content);
        showAnim(textView);
    }

    private void showAnim(TextView textView){
        // The text moves from 30 dp below its layout position to 90 dp above it.
        int start=DeviceInfo.dip2px(context,30);
        int end=-DeviceInfo.dip2px(context,90);
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("translationY",start,end);
        // Duration is 1.5 * 1000 = 1500 ms.
        animator=ObjectAnimator.ofPropertyValuesHolder(textView,pvhY).setDuration(((long)(1.5*1000)));
        animator.start();
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Waits 1.5 * 400 = 600 ms before the handler hides the text.
                handler.sendEmptyMessageDelayed(0,(long)(1.5*400));
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }
    private ObjectAnimator animator=null;

    @Override
    public void dismiss() {
        super.dismiss();
    }
    /**
     * Tied to the main looper, so the hide and dismiss steps run on the UI thread.
     */
    Handler handler=new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg){
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    if(textView!=null){
                        textView.setVisibility(View.GONE);
                    }
                    // Message 0 hides the text and queues message 1 after 400 ms, which then
                    // dismisses the dialog.
                    handler.sendEmptyMessageDelayed(1,400);
                    break;
                case 1:
                    dismiss();
                    break;

            }
        }
    };
}
