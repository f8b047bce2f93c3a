/*
 * Shows three period choices (week, month, year) and opens TimeListActivity when one is tapped.
 * The extra "select_type" carries 1, 2 or 3. initViews attaches one shared listener to all three
 * layouts. That listener's switch on the clicked view id chooses the code passed to
 * toTimeListActivity.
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

public class AnalysisTimeSelectActivity extends BaseActivitiy {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.analysis_time_select_activity_view);
        super.onCreate(savedInstanceState);
        // Uses the same stack key, 100002, as the distance selection screen.
        ActivityStack.getInstance().add(100002, this);
    }

    @Override
    protected void initTitle() {

        CommonTitleView commonTitleView = (CommonTitleView) findViewById(R.id.title_view);
        commonTitleView.setCenterTitleText(getString(R.string.string_129));
        commonTitleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {
            @Override
            public void onLeftBtnClick() {
                onBackPressed();
            }
        });
    }

    @Override
    protected void initViews() {
        ArrayList<Integer> idList = new ArrayList<>();
        idList.add(R.id.week_layout);
        idList.add(R.id.month_layout);
        idList.add(R.id.year_layout);
        for (int i : idList) {
            findViewById(i).setOnClickListener(listener);
        }
    }

    /**
     * Created as a field during construction, so it is ready when initViews runs. Tapping
     * month_layout, for example, sends code 2, and any other id is ignored by default.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.week_layout:
                    toTimeListActivity(1);
                    break;
                case R.id.month_layout:
                    toTimeListActivity(2);
                    break;
                case R.id.year_layout:
                    toTimeListActivity(3);
                    break;
                default:
                    break;
            }
        }
    };

    private void toTimeListActivity(int select_type) {
        Intent intent = new Intent(context, TimeListActivity.class);
        // The key "select_type" is the same one the distance screen uses, but here the codes mean
        // periods rather than distances.
        intent.putExtra("select_type", select_type);
        startActivity(intent);
    }
}
