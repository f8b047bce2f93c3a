/*
 * Lets the user pick one body circumference on a horizontal wheel and returns it to the caller.
 * The "bodyPosition" extra chooses the measured part, and with it the wheel's range, the fallback
 * value and the title. The "value" extra presets the wheel. Wheel moves update the label and
 * DEFAULT_RESULT directly in the listener, and confirming returns DEFAULT_RESULT under "value",
 * with requestCode as the result code.
 */
package com.smart.start;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.valnoria.paobuzhinan.R;
import com.smart.base.BaseActivitiy;
import com.smart.base.CustomFontTextView;
import com.smart.sport.ITextView;
import com.smart.wheelview.HorizontalWheelView;
import com.smart.wheelview.OnWheelChangedListener;
import com.smart.wheelview.adapter.BaseWheelViewAdapter;
import com.utils.lib.ss.info.DeviceInfo;

import java.util.ArrayList;

public class BodyDataSelectorActivity extends BaseActivitiy {
    //默认值
    private int DEFAULT_RESULT = 70;
    /**
     * Wheel index; for each known position it equals the selected value minus that range's lower
     * bound.
     */
    private int defuatCurrentItem = 70;
    private ITextView resultTextView = null;
    private int bodyPosition = 0;
    private int requestCode = 0;
    private int value = 0;

    /**
     * Accepted values of the "bodyPosition" extra; any other value gets the generic 0–300 range.
     */
    public static class BodyPosition{
        public static final int SHANG_XIONG_WEI = 1;
        public static final int XIA_XIONG_WEI = 2;
        public static final int TUN_WEI = 3;
        public static final int YAO_WEI = 4;
    }

    @Override
    protected boolean needScrollToFinish() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.body_data_selector_activity_view);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void getIntentData() {
        bodyPosition = getIntent().getIntExtra("bodyPosition",0);
        requestCode = getIntent().getIntExtra("requestCode",0);
        value = getIntent().getIntExtra("value",0);
    }

    @Override
    protected void initViews() {
        resultTextView = (ITextView) findViewById(R.id.result_textview);
        resultTextView.setTextColor(getResources().getColor(R.color.c47));
        HorizontalWheelView wheelView = (HorizontalWheelView) findViewById(R.id.horizontal_wheelview);
        ArrayList<Integer> list = new ArrayList<>();
        // The ranges are 70–168, 58–143, 40–140 and 50–150. A value below the lower bound,
        // including the missing-extra default 0, falls back to a preset whose index is preset
        // minus the lower bound, for example 88 - 70 = 18.
        if (bodyPosition == BodyPosition.SHANG_XIONG_WEI){
            for (int i = 70; i < 169; i++){
                list.add(i);
            }
            if (value < 70){
                defuatCurrentItem = 18;
                DEFAULT_RESULT = 88;
            }else {
                defuatCurrentItem = value - 70;
                DEFAULT_RESULT = value;
            }
        }else if (bodyPosition == BodyPosition.XIA_XIONG_WEI){
            for (int i = 58; i < 144; i++){
                list.add(i);
            }
            if (value < 58){
                // 58 + 17 = 75, so the label and the wheel position agree.
                defuatCurrentItem = 17;
                DEFAULT_RESULT = 75;
            }else {
                defuatCurrentItem = value - 58;
                DEFAULT_RESULT = value;
            }

        }else if (bodyPosition == BodyPosition.YAO_WEI){
            for (int i = 40; i < 141; i++){
                list.add(i);
            }
            if (value < 40){
                // 40 + 20 = 60.
                defuatCurrentItem = 20;
                DEFAULT_RESULT = 60;
            }else {
                defuatCurrentItem = value - 40;
                DEFAULT_RESULT = value;
            }
        }else if (bodyPosition == BodyPosition.TUN_WEI){
            for (int i = 50; i < 151; i++){
                list.add(i);
            }
            if (value < 50){
                // 50 + 36 = 86.
                defuatCurrentItem = 36;
                DEFAULT_RESULT = 86;
            }else {
                defuatCurrentItem = value - 50;
                DEFAULT_RESULT = value;
            }
        }else {
            // For an unknown position the "value" extra is ignored; the field defaults, index 70
            // in a list starting at 0, still show 70 and match each other.
            for (int i = 0; i < 301; i++){
                list.add(i);
            }
        }
        resultTextView.setText("" + DEFAULT_RESULT);
        BaseWheelViewAdapter adapter = new BaseWheelViewAdapter(context, list);
        wheelView.setViewAdapter(adapter);
        wheelView.setCurrentItem(defuatCurrentItem);
        wheelView.setVisibleItems(30);
        wheelView.addChangingListener(new WheelListener(list));
    }

    @Override
    protected void initTitle() {
        CustomFontTextView centerTitleTextView = (CustomFontTextView)findViewById(R.id.title_textview);
        // Unknown positions fall back to the same title as the upper chest, string_1029.
        centerTitleTextView.setText(bodyPosition == BodyPosition.SHANG_XIONG_WEI ?  getResources().getString(R.string.string_1029):(
                bodyPosition == BodyPosition.XIA_XIONG_WEI ? getResources().getString(R.string.string_1030):
                        (bodyPosition == BodyPosition.TUN_WEI ?  getResources().getString(R.string.string_1031): (bodyPosition == BodyPosition.YAO_WEI ? getResources().getString(R.string.string_1032):
                                getResources().getString(R.string.string_1029)))));
        CustomFontTextView statusBarTextView = (CustomFontTextView)findViewById(R.id.status_bar_textview);
        int statusBarHeight = DeviceInfo.getStatusBarHeight(context);
        // The status-bar spacer is resized to the status bar height; a reported height of 0 leaves
        // the layout's own height.
        if (statusBarHeight != 0) {
            ViewGroup.LayoutParams params = statusBarTextView.getLayoutParams();
            params.height = statusBarHeight;
            statusBarTextView.setLayoutParams(params);
        }
    }

    @Override
    protected void initListener() {
        ArrayList<Integer> idList = new ArrayList<>();
        idList.add(R.id.left_textview);
        idList.add(R.id.nextstep_textview);
        for (Integer id : idList){
            findViewById(id).setOnClickListener(listener);
        }
    }
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.nextstep_textview: {
                    onSure();
                    break;
                }
                case R.id.left_textview:{
                    finish();
                    break;
                }

            }
        }
    };

    private void onSure(){
        Intent intent = new Intent();
        intent.putExtra("value",DEFAULT_RESULT);
        // requestCode is reused as the result code, so the caller tells results apart by code
        // rather than by RESULT_OK.
        setResult(requestCode,intent);
        finish();
    }
    class WheelListener implements OnWheelChangedListener{
        ArrayList<Integer> list = null;
        int size = 0;
        public WheelListener(ArrayList<Integer> list) {
            this.list = list;
            // The size is read once; the list is not changed after the wheel is set up.
            size = list.size();
        }

        @Override
        public void onChanged(HorizontalWheelView wheel, int oldValue, int newValue) {
            // Unlike the age screen, this listener updates the view directly instead of posting to
            // a handler.
            if (newValue < size) {
                int value = list.get(newValue);
                resultTextView.setText("" + value);
                DEFAULT_RESULT = value;
            }
        }
    }

}
