/*
 * Lets the user pick a height on a vertical wheel of 240 down to 120 and either uploads it or
 * returns it to the caller. A requestCode extra of 0 means the value is posted to the user-info
 * endpoint, the local user row is updated on success and WeightSelectorActivity is opened. Any
 * other requestCode returns the height in a result Intent and finishes. Wheel moves are posted to
 * the handler, which keeps DEFAULT_HEIGHT and the displayed number in step with the selection.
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
import com.smart.wheelview.WheelView;
import com.smart.wheelview.adapter.HeightWheelViewAdapter;
import com.utils.lib.ss.common.ActivityStack;
import com.utils.lib.ss.common.ToastHelper;
import com.utils.lib.ss.net.BaseHttpImp;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class HeightSelectorActivity extends BaseActivitiy {
    /**
     * Holds the currently selected height, not only the starting one; the handler overwrites it on
     * every wheel change.
     */
    private int DEFAULT_HEIGHT = 160;
    /**
     * Wheel index for a height is 240 minus the height, so 160 sits at index 80.
     */
    private int currentItem = DEFAULT_HEIGHT - 80;
    private ITextView heightTextView = null;
    private int requestCode = 0;
    private int value = 0;
    private int sentHeight = 0;

    /**
     * what 0 is a wheel selection, 1 is the update response, and NET_ERROR shows the network error
     * toast.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case 0:
                Integer height = Integer.valueOf(String.valueOf(msg.obj));
                heightTextView.setText(height + "");
                DEFAULT_HEIGHT = height;
                break;
            case 1:
                String result = String.valueOf(msg.obj);
                ILog.e("更新资料:  " + result);
                parseJson(result);
                break;
            case BaseHttpImp.NET_ERROR:
                ToastHelper.makeText(context, getResources().getString(R.string.net_error));
                break;

            default:
                break;
            }
        }
    };

    View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.nextstep_textview:
                if (requestCode == 0) {
                    updateUserInfo();
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("height", DEFAULT_HEIGHT);
                    // The caller's requestCode is passed back as the result code, with the height
                    // under the "height" extra.
                    setResult(requestCode, intent);
                    finish();
                }
                break;
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so setup run by the base class can find these
        // views.
        setContentView(R.layout.height_selector_activity_view);
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().add(0, this);
    }

    @Override
    /**
     * 获取Intent中的数据
     */
    protected void getIntentData() {
        requestCode = getIntent().getIntExtra("requestCode", 0);
        value = getIntent().getIntExtra("value", 0);
    }

    @Override
    /**
     * 初始化控件
     */
    protected void initViews() {
        heightTextView = (ITextView) findViewById(R.id.height_textview);
        heightTextView.setTextColor(getResources().getColor(R.color.c47));
        WheelView wheelView = (WheelView) findViewById(R.id.wheelview);
        ArrayList<Integer> list = new ArrayList<Integer>();
        for (int i = 240; i >= 120; i--) {
            list.add(i);
        }

        // Values below 120, including the default 0 when no extra is given, fall back to 160 at
        // index 80; otherwise a value of 175 gives index 240 - 175 = 65.
        if (value < 120) {
            currentItem = 80;
            DEFAULT_HEIGHT = 160;
        } else {
            currentItem = 240 - value;
            DEFAULT_HEIGHT = value;
        }
        heightTextView.setText(DEFAULT_HEIGHT + "");
        HeightWheelViewAdapter adapter = new HeightWheelViewAdapter(context, list);
        wheelView.setViewAdapter(adapter);
        wheelView.setCurrentItem(currentItem);
        wheelView.setVisibleItems(20);
        wheelView.addChangingListener(new WheelListener(list));
        // When returning a result rather than uploading, the button gets a different label.
        if (requestCode != 0) {
            CustomFontTextView customFontTextView = (CustomFontTextView) findViewById(R.id.nextstep_textview);
            customFontTextView.setText(getResources().getString(R.string.string_1021));
        }
    }

    @Override
    /**
     * 初始化自定义标题栏
     */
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
    /**
     * 初始化控件监听事件
     */
    protected void initListener() {
        ArrayList<Integer> viewIdList = new ArrayList<Integer>();
        viewIdList.add(R.id.nextstep_textview);
        for (Integer viewId : viewIdList) {
            findViewById(viewId).setOnClickListener(listener);
        }

    }

    /**
     * 更新用户信息(身高)
     */
    private void updateUserInfo() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", PrefUtil.getUid());
        // The sent value is kept in sentHeight so updateDb stores exactly what the server
        // accepted, even if the wheel moves before the response arrives.
        sentHeight = DEFAULT_HEIGHT;
        params.put("height", sentHeight + "");
        NetHelper.getInstance().sendRequest(context, params, handler, 1,
                Constant.UPDATE_USER_INFOS);
    }

    private void updateDb() {
        String keys[] = {"uid", "height"};
        Object[] new_values = {PrefUtil.getUid(), sentHeight};
        UserInfo.update(keys, new_values);
    }

    private void parseJson(String result) {
        try {
            JSONObject jsonobj = new JSONObject(result);
            int resultCode = jsonobj.getInt("result");
            switch (resultCode) {
            case 1:
                updateDb();
                // The next onboarding screen opens only on the upload path; the local row is
                // updated either way a result of 1 arrives.
                if (requestCode == 0) {
                    startActivity(new Intent(context, WeightSelectorActivity.class));
                }
                break;
            default:
                ToastHelper.makeText(context, R.string.string_1022);
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastHelper.makeText(context, R.string.string_1022);
        }
    }

    /**
     * Maps a wheel index to its height through the shared list and posts it as what 0; an index
     * outside the list is ignored.
     */
    class WheelListener implements OnWheelChangedListener {
        ArrayList<Integer> list = null;

        public WheelListener(ArrayList<Integer> list) {
            this.list = list;
        }

        @Override
        public void onChanged(HorizontalWheelView wheel, int oldValue, int newValue) {

            if (newValue < list.size()) {
                handler.obtainMessage(0, list.get(newValue)).sendToTarget();
            }
        }
    }
}
