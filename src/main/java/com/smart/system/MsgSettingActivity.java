/*
 * Settings screen with two on/off switches, sound and viberate. Each is stored as an int
 * preference under that key, with 1 meaning on and 1 as the default. initViews paints each switch
 * from its stored value, and one shared click listener flips the value and the icon together.
 */
package com.smart.system;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.valnoria.paobuzhinan.R;
import com.smart.base.BaseActivitiy;
import com.smart.base.CommonTitleView;
import com.smart.util.PrefUtil;

import java.util.ArrayList;

public class MsgSettingActivity extends BaseActivitiy {
    /**
     * Dispatches by view id. Each branch reads the current value, shows the opposite icon and
     * writes the opposite value, writing only 0 or 1. For old = 1 the icon becomes switch_off and
     * 0 is stored; any other value turns the switch on and stores 1.
     */
    View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.sound_btn: {
                    int old = PrefUtil.instance().getIntPref("sound", 1);
                    int id = (1 == old) ? R.drawable.switch_off : R.drawable.switch_on;
                    ((ImageView) v).setImageResource(id);
                    PrefUtil.instance().setIntPref("sound", (1 == old) ? 0 : 1);
                    break;
                }
                case R.id.viberate_btn: {
                    int old = PrefUtil.instance().getIntPref("viberate", 1);
                    int id = (1 == old) ? R.drawable.switch_off : R.drawable.switch_on;
                    ((ImageView) v).setImageResource(id);
                    PrefUtil.instance().setIntPref("viberate", (1 == old) ? 0 : 1);
                    break;
                }

                default:
                    break;
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate; initViews, initTitle and initListener all look
        // up their views in it.
        setContentView(R.layout.msg_setting_activity_view);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        // Any stored value other than 0 shows as on, including the default of 1 when nothing is
        // stored yet.
        int old = PrefUtil.instance().getIntPref("sound", 1);
        int id = (0 == old) ? R.drawable.switch_off : R.drawable.switch_on;
        ((ImageView) findViewById(R.id.sound_btn)).setImageResource(id);

        old = PrefUtil.instance().getIntPref("viberate", 1);
        id = (0 != old) ? R.drawable.switch_on : R.drawable.switch_off;
        ((ImageView) findViewById(R.id.viberate_btn)).setImageResource(id);
    }

    @Override
    protected void initTitle() {
        CommonTitleView commonTitleView = (CommonTitleView) findViewById(R.id.title_view);
        commonTitleView.setRightBtnVisibility(View.GONE);
        commonTitleView.setCenterTitleText(R.string.msg_setting);
        commonTitleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {

            @Override
            public void onLeftBtnClick() {
                onBackPressed();
            }

        });
    }

    @Override
    protected void initListener() {
        // Both switch ids get the same listener, which tells them apart by id.
        ArrayList<Integer> arrayList = new ArrayList<Integer>();
        arrayList.add(R.id.sound_btn);
        arrayList.add(R.id.viberate_btn);
        for (Integer viewId : arrayList) {
            findViewById(viewId).setOnClickListener(listener);
        }
    }
}
