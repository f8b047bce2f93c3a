/*
 * Shows the user's total distance, duration and calories, read from UserInfo, in three digit text
 * views, with -- for a zero value. setData runs once the layout is inflated and again on the
 * refresh broadcasts. The delete broadcast requests fresh user info through UserNetHelper instead
 * of redrawing directly.
 */
package com.smart.sportdata;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.valnoria.paobuzhinan.R;
import com.smart.base.BaseRelativeLayout;
import com.smart.base.CustomFontDigitTextView;
import com.smart.user.UserInfo;
import com.smart.user.UserNetHelper;
import com.smart.util.DateUtil;
import com.utils.lib.ss.common.MathUtil;

import java.util.ArrayList;

/**
 * 运动记录参数布局
 */
public class SportRecordParamLayoutView extends BaseRelativeLayout {
    /**
     * 总里程文本框
     */
    private CustomFontDigitTextView totalDistanceTextView = null;
    /**
     * 总时长文本框
     */
    private CustomFontDigitTextView totalTimeTextView = null;
    /**
     * 总热量文本框
     */
    private CustomFontDigitTextView totalCalorieTextView = null;

    public SportRecordParamLayoutView(Context context) {
        super(context);
        init();
    }

    public SportRecordParamLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SportRecordParamLayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    protected void init() {
        super.init();
    }

    @Override
    protected void initViews() {
        // The layout is inflated before the text views are looked up and filled, since setData
        // needs them.
        LayoutInflater.from(context).inflate(R.layout.sport_record_param_layout_view, this);
        totalDistanceTextView = (CustomFontDigitTextView) findViewById(R.id.total_distance_textview);
        totalTimeTextView = (CustomFontDigitTextView) findViewById(R.id.total_time_textview);
        totalCalorieTextView = (CustomFontDigitTextView) findViewById(R.id.total_calorie_textview);
        setData();
    }

    /**
     * 设置数据
     */
    public void setData() {
        UserInfo userInfo = UserInfo.getUserInfo();
        double distance = userInfo.getSport_distance();
        distance = MathUtil.meter2Km(distance);
        int duration = userInfo.getSport_duration();
        // Calories are rounded to two decimals before the zero check, so a value that rounds to 0
        // shows --.
        double totalCalorie = MathUtil.double2Scale(userInfo.getSport_kcal(), 2);
        if (0.0 == distance) {
            totalDistanceTextView.setText("--");
        } else {
            // A whole distance loses its decimal part: 5.0 km shows as 5, while 5.2 km shows as
            // 5.2.
            int temp_1 = MathUtil.double2Integer(distance);
            if (0.0 == MathUtil.subtract(distance, temp_1)) {
                totalDistanceTextView.setText("" + temp_1);
            } else {
                totalDistanceTextView.setText("" + distance);
            }
        }
        if (duration == 0) {
            totalTimeTextView.setText("--");
        } else {
            // The duration is stored in seconds and formatted by DateUtil.secondConvert2Hour.
            totalTimeTextView.setText(DateUtil.secondConvert2Hour(duration));
        }
        if (0.0 == totalCalorie) {
            totalCalorieTextView.setText("--");
        } else {
            // In both branches the calorie text is the integer from double2Integer.
            int temp_1 = MathUtil.double2Integer(totalCalorie);
            if (0.0 == MathUtil.subtract(totalCalorie, temp_1)) {
                totalCalorieTextView.setText("" + temp_1);
            } else {
                totalCalorieTextView.setText("" + temp_1);
            }
        }
    }

    @Override
    protected ArrayList<String> addBroadCastAction() {
        ArrayList<String> list = new ArrayList<String>();
        list.add("LD_PBZN_refreshUserInfo");
        list.add("LD_PBZN_freshSportRecord");
        list.add("LD_PBZN_deleteSportSuccess");
        return list;
    }

    @Override
    protected void onBroadCastReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("LD_PBZN_refreshUserInfo".equals(action)) {
            setData();
        } else if ("LD_PBZN_freshSportRecord".equals(action)) {
            setData();
        } else if ("LD_PBZN_deleteSportSuccess".equals(action)) {
            // A deletion does not redraw here. It requests fresh user info through UserNetHelper,
            // and the totals change only when setData runs on a later refresh broadcast.
            UserNetHelper.getUserInfo(context);
        }
    }

}
