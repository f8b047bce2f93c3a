/*
 * Lets the user pick an age from 15 to 100 on a horizontal wheel, then either saves it to the
 * server or hands it back to the calling screen. initViews builds the age list and positions the
 * wheel from the "value" extra. Each wheel move is posted to the main-thread handler as message 0,
 * which refreshes the label and DEFAULT_AGE. On the next-step click, a zero requestCode sends the
 * age to the server as a birthday; the reply returns as message 1 and goes to parseJson, which on
 * success updates the local user record and opens the height screen. A nonzero requestCode instead
 * returns the age under the "age" extra.
 */
package com.smart.start;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.valnoria.paobuzhinan.R;
import com.smart.base.BaseActivitiy;
import com.smart.base.CommonTitleView;
import com.smart.base.CustomFontTextView;
import com.smart.sport.ITextView;
import com.smart.user.UserInfo;
import com.smart.util.Constant;
import com.smart.util.ILog;
import com.smart.util.NetHelper;
import com.smart.util.PrefUtil;
import com.smart.wheelview.HorizontalWheelView;
import com.smart.wheelview.OnWheelChangedListener;
import com.smart.wheelview.adapter.BaseWheelViewAdapter;
import com.utils.lib.ss.common.ActivityStack;
import com.utils.lib.ss.common.DateHepler;
import com.utils.lib.ss.common.ToastHelper;
import com.utils.lib.ss.net.BaseHttpImp;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class AgeSelectorActivity extends BaseActivitiy {
    /**
     * Despite the name, this holds the currently selected age; the click handler and
     * updateUserInfo both read it.
     */
    private int DEFAULT_AGE = 25;
    /**
     * Index into the wheel list, where index = age - 15, so index 10 is age 25.
     */
    private int currentItem = 10;
    private ITextView ageTextView = null;
    private int requestCode = 0;
    private int value = 0;
    /**
     * Keeps the age that was actually sent, so updateDb writes that birthday even if the wheel
     * moves while the request is pending.
     */
    private int sentAge = 0;
    /**
     * Runs on the main looper so the label can be updated from here; message 0 is a wheel change,
     * 1 is the server reply and NET_ERROR shows a toast.
     */
    Handler handler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:{
                    // msg.obj is the Integer taken from the wheel list; it goes through its string
                    // form to become an Integer again.
                    Integer age = Integer.valueOf(String.valueOf(msg.obj));
                    ageTextView.setText("" + age);
                    DEFAULT_AGE = age;
                    break;
                }
                case 1:{
                    String result = String.valueOf(msg.obj);
                    ILog.e("更新资料:  "+result);
                    parseJson(result);
                    break;
                }
                case BaseHttpImp.NET_ERROR:{
                    ToastHelper.makeText(context,getResources().getString(R.string.net_error));
                    break;
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.age_selector_activity_view);
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().add(0,this);
    }

    @Override
    protected void getIntentData() {
        // A requestCode of 0, also the default when the extra is missing, means the age is saved
        // to the server rather than returned.
        requestCode = getIntent().getIntExtra("requestCode",0);
        value = getIntent().getIntExtra("value",0);
    }

    @Override
    protected void initViews() {
        ageTextView = (ITextView) findViewById(R.id.age_textview);
        ageTextView.setTextColor(getResources().getColor(R.color.c47));
        HorizontalWheelView wheelView = (HorizontalWheelView) findViewById(R.id.horizontal_wheelview);
        ArrayList<Integer> list = new ArrayList<>();
        for (int i = 15; i < 101; i++){
            list.add(i);
        }
        // A missing or too-small value, such as the default 0, falls back to age 25 at index 10;
        // value 30 gives index 15.
        if (value < 15){
            currentItem = 10;
            DEFAULT_AGE = 25;
        }else {
            currentItem = value - 15;
            DEFAULT_AGE = value;
        }
        ageTextView.setText("" + DEFAULT_AGE);
        BaseWheelViewAdapter adapter = new BaseWheelViewAdapter(context, list);
        wheelView.setViewAdapter(adapter);
        wheelView.setCurrentItem(currentItem);
        wheelView.setVisibleItems(20);
        wheelView.addChangingListener(new WheelListener(list));
        // When the age is returned to a caller, the button shows string_1021 instead of its layout
        // text.
        if (requestCode != 0){
            ((CustomFontTextView)findViewById(R.id.nextstep_textview)).setText(R.string.string_1021);
        }
    }

    @Override
    protected void initTitle() {
        CommonTitleView commonTitleView = (CommonTitleView) findViewById(R.id.title_view);
        commonTitleView.setTitleBackgroundColor(getResources().getColor(com.prinevo.sdk.util.R.color.transparent));
        commonTitleView.setRightBtnVisibility(View.GONE);
        commonTitleView.setLeftBtnBackgroud(R.drawable.heise_back_arrow_icon);
        commonTitleView.setDividerLineVisibility(View.GONE);
        commonTitleView.setCenterTitleText(R.string.string_1020);
        commonTitleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {
            @Override
            public void onLeftBtnClick() {
                finish();
            }
        });
    }

    @Override
    protected void initListener() {
        ArrayList<Integer> viewIdList = new ArrayList<>();
        viewIdList.add(R.id.nextstep_textview);
        for (Integer viewId : viewIdList) {
            findViewById(viewId).setOnClickListener(listener);
        }
    }
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.nextstep_textview:{
                    if (requestCode == 0){
                        updateUserInfo();
                    }else {
                        Intent intent = new Intent();
                        intent.putExtra("age",DEFAULT_AGE);
                        // requestCode is reused as the result code rather than a standard
                        // RESULT_OK.
                        setResult(requestCode,intent);
                        AgeSelectorActivity.this.finish();
                    }
                    break;

                }
            }
        }
    };

    class WheelListener implements OnWheelChangedListener{
        ArrayList<Integer> list = null;
        public WheelListener(ArrayList<Integer> list) {
            this.list = list;
        }

        @Override
        public void onChanged(HorizontalWheelView wheel, int oldValue, int newValue) {
            // Only indexes inside the list are forwarded; the update then happens on the handler's
            // thread.
            if (newValue < list.size()){
               handler.obtainMessage(0,list.get(newValue)).sendToTarget();
            }
        }
    }

    private void updateUserInfo(){
        HashMap<String,String> params = new HashMap<>();
        params.put("uid", PrefUtil.getUid());
        // The age is copied into sentAge here, before the request goes out, so updateDb can read
        // it later.
        sentAge = DEFAULT_AGE;
        String age2Birth = DateHepler.age2Birthday(sentAge);
        params.put("birthday",age2Birth);
        // The what value 1 passed here matches case 1 in the handler, where the reply is parsed.
        NetHelper.getInstance().sendRequest(context,params,handler,1, Constant.UPDATE_USER_INFOS);
    }

    private void updateDb(){
        String[] keys = new String[]{"uid","birthday"};
        // The birthday is recomputed from sentAge instead of being stored, so it comes from the
        // same age that was sent.
        String age2Birth = DateHepler.age2Birthday(sentAge);
        Object[] new_values = new Object[]{PrefUtil.getUid(),age2Birth};
        UserInfo.update(keys,new_values);
    }

    private void parseJson(String json){
        try {
            JSONObject object = new JSONObject(json);
            // Result 1 saves locally and moves on to the height screen; -20 shows string_1023;
            // -10, -12, -15 and 0 do nothing; every other code and any parse error show
            // string_1022.
            int result = object.getInt("result");
            switch (result){
                case 1:{
                    updateDb();
                    startActivity(new Intent(context,HeightSelectorActivity.class));
                    break;
                }
                case -20:{
                    ToastHelper.makeText(context,R.string.string_1023);
                    break;

                }
                case -10:case -12:case -15:case 0:{
                    break;
                }
                case -18:case -30:{
                    ToastHelper.makeText(context,R.string.string_1022);
                    break;
                }
                default:{
                    ToastHelper.makeText(context,R.string.string_1022);
                }
            }

        }catch (Exception e){
            e.printStackTrace();
            ToastHelper.makeText(context,R.string.string_1022);
        }
    }
}
