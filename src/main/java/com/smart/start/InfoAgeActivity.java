/*
 * Onboarding step where the user picks an age from 15 to 95 on a horizontal wheel, shown beside an
 * icon for the stored sex. Wheel moves go through the handler into DEFAULT_AGE and the big age
 * label. The next-step button converts the age to a birthday, posts it to the user-info endpoint,
 * and on a result of 1 writes the birthday to the local user row and opens InfoHeightActivity.
 */
package com.smart.start;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.valnoria.paobuzhinan.R;
import com.smart.base.BaseAppCompactActivitiy;
import com.smart.base.CommonTitleView;
import com.smart.base.CustomFontDigitTextView;
import com.smart.user.UserInfo;
import com.smart.util.Constant;
import com.smart.util.ILog;
import com.smart.util.NetHelper;
import com.smart.util.PrefUtil;
import com.smart.view.IwyProgress;
import com.smart.wheelview.HorizontalWheelView;
import com.smart.wheelview.OnWheelChangedListener;
import com.smart.wheelview.adapter.BaseWheelView1Adapter;
import com.utils.lib.ss.common.DateHepler;
import com.utils.lib.ss.common.ToastHelper;
import com.utils.lib.ss.net.BaseHttpImp;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class InfoAgeActivity extends BaseAppCompactActivitiy {
    private CustomFontDigitTextView ageTextView = null;
    private ImageView sexImageView = null;

    /**
     * Tracks the current wheel selection; the wheel index is the age minus 15, so 25 starts at
     * index 10.
     */
    private int DEFAULT_AGE = 25;
    private int currentItem = DEFAULT_AGE - 15;

    Handler handler = new Handler(Looper.myLooper()) {

        @Override
        public void handleMessage(android.os.Message msg) {
            // Every message, wheel updates included, dismisses the progress dialog first. what 0
            // is a wheel selection and 1 is the update response.
            IwyProgress.getInstance().dismissProgress();
            switch (msg.what) {
            case 0:
                int age = Integer.valueOf(String.valueOf(msg.obj));
                DEFAULT_AGE = age;
                ageTextView.setText(String.valueOf(age));
                break;
            case 1:
                String parseUpdateAgeJsonResult = String.valueOf(msg.obj);
                parseUpdateAgeJsonResult(parseUpdateAgeJsonResult);
                ILog.e("--parseUpdateAgeJsonResult--:  " + parseUpdateAgeJsonResult);
                break;
            case BaseHttpImp.NET_ERROR:
                ToastHelper.makeText(context, R.string.net_error);
                break;

            default:
                break;
            }
        };
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passing 0 for both animations turns off the transition when this screen opens, and again
        // when it comes back in onRestart.
        overridePendingTransition(0, 0);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_age_view);
        initActivitys();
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
        ageTextView = (CustomFontDigitTextView) findViewById(R.id.age_fresh_textview);
        sexImageView = (ImageView) findViewById(R.id.sex_icon_imageview);
        int sex = UserInfo.getUserInfo().getSex();
        // A sex value of 1 shows the male icon; any other value shows the female one.
        sexImageView.setImageResource(1 == sex ? R.drawable.male_big_icon : R.drawable.female_big_icon);
        HorizontalWheelView wheelView = (HorizontalWheelView) findViewById(R.id.horizontal_wheelview);
        ArrayList<Integer> list = new ArrayList<Integer>();
        // Ages 15 to 95 inclusive, 81 entries, so index i holds age 15 + i.
        for (int i = 15; i < 96; i++) {
            list.add(i);
        }
        BaseWheelView1Adapter adapter = new BaseWheelView1Adapter(context, list);
        wheelView.setViewAdapter(adapter);
        wheelView.setCurrentItem(currentItem);
        wheelView.setVisibleItems(20);
        wheelView.addChangingListener(new WheelListener(list));
    }

    private void updateUserInfo() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", PrefUtil.getUid());
        // The server stores a birthday rather than an age, derived from DEFAULT_AGE.
        String age2Birth = DateHepler.age2Birthday(DEFAULT_AGE);
        params.put("birthday", age2Birth);
        NetHelper.getInstance().sendRequest(context, params, handler, 1,
                Constant.UPDATE_USER_INFOS);
    }

    private void parseUpdateAgeJsonResult(String parseUpdateAgeJsonResult) {
        try {
            JSONObject jsonobj = new JSONObject(parseUpdateAgeJsonResult);
            int result = jsonobj.getInt("result");
            switch (result) {
            case 1:
                updateDb();
                startActivity(new Intent(context, InfoHeightActivity.class));
                break;

            default:
                ToastHelper.makeText(context, R.string.commit_failed);
                break;
            }
        } catch (Exception e) {
            ToastHelper.makeText(context, R.string.commit_failed);
            e.printStackTrace();
        }
    }

    /**
     * Recomputes the birthday from DEFAULT_AGE instead of reusing the value that was sent.
     */
    private void updateDb() {
        String keys[] = {"uid", "birthday"};
        String age2Birth = DateHepler.age2Birthday(DEFAULT_AGE);
        Object[] new_values = {PrefUtil.getUid(), age2Birth};
        UserInfo.update(keys, new_values);
    }

    /**
     * Both click methods are public with a single View parameter, the signature a layout's onClick
     * attribute requires.
     */
    public void onUptStepClick(View view) {
        onBackPressed();
    }

    public void onNextStepClick(View view) {
        // The progress dialog is dismissed by the handler when the response or a network error
        // arrives.
        IwyProgress.getInstance().showProgress(context, "");
        updateUserInfo();
    }

    class WheelListener implements OnWheelChangedListener {
        ArrayList<Integer> list = null;

        public WheelListener(ArrayList<Integer> list) {
            this.list = list;
        }

        @Override
        public void onChanged(HorizontalWheelView wheel, int oldValue, int newValue) {

            // Indexes at or beyond the list size are ignored; otherwise the age at that index is
            // posted as what 0.
            if (newValue < list.size()) {
                handler.obtainMessage(0, list.get(newValue)).sendToTarget();
            }
        }
    }

    @Override
    protected void onRestart() {
        overridePendingTransition(0, 0);
        super.onRestart();
    }
}
