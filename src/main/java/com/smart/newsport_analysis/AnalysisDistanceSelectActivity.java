/*
 * Shows four distance choices and opens DistanceListActivity when one is tapped. The extra
 * "select_type" carries a code from 1 to 4 naming the tapped layout. initViews attaches one shared
 * listener to every layout. That listener's switch on the view id picks the code and passes it to
 * toDistanceListActivity.
 */
package com.smart.newsport_analysis;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.valnoria.paobuzhinan.R;
import com.smart.base.BaseActivitiy;
import com.smart.base.CommonTitleView;
import com.utils.lib.ss.common.ActivityStack;

import java.util.ArrayList;

public class AnalysisDistanceSelectActivity extends BaseActivitiy {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.analysis_distance_select_activity_view);
        super.onCreate(savedInstanceState);
        // Registers this screen in ActivityStack under key 100002, the same key the time selection
        // screen uses.
        ActivityStack.getInstance().add(100002, this);
    }

    @Override
    protected void initTitle() {

        CommonTitleView commonTitleView = (CommonTitleView) findViewById(R.id.title_view);
        commonTitleView.setCenterTitleText(getString(R.string.string_130));
        commonTitleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {
            @Override
            public void onLeftBtnClick() {
                onBackPressed();
            }
        });
    }

    @Override
    protected void initViews() {
        // Each id must exist in the inflated layout, because a null result from findViewById would
        // throw on setOnClickListener.
        ArrayList<Integer> idList = new ArrayList<>();
        idList.add(R.id.dis_5_layout);
        idList.add(R.id.dis_10_layout);
        idList.add(R.id.dis_21_layout);
        idList.add(R.id.dis_42_layout);
        for (int i : idList) {
            findViewById(i).setOnClickListener(listener);
        }
    }

    /**
     * As a field initializer, this runs at construction, so the listener exists before initViews
     * attaches it. Codes follow the layout order: tapping dis_21_layout, for example, sends code
     * 3. Any other id falls to default and does nothing.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.dis_5_layout:
                    toDistanceListActivity(1);
                    break;
                case R.id.dis_10_layout:
                    toDistanceListActivity(2);
                    break;
                case R.id.dis_21_layout:
                    toDistanceListActivity(3);
                    break;
                case R.id.dis_42_layout:
                    toDistanceListActivity(4);
                    break;
                default:
                    break;
            }
        }
    };

    private void toDistanceListActivity(int select_type) {
        Intent intent = new Intent(context, DistanceListActivity.class);
        intent.putExtra("select_type", select_type);
        startActivity(intent);
    }
}
