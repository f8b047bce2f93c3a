/*
 * Lets the user pick a running distance either from stored custom distances in a swipe-to-delete
 * list or from the preset rows of a DefaultDistanceLayout added as the list footer. A pick in one
 * place clears the selection in the other, then goes through onResultClick, which broadcasts the
 * distance and clears activity group 10, the group this activity joins in onCreate. The title's
 * right button opens CustomDistanceActivity unless ten or more custom distances are stored. A
 * returned value is prepended to the list, saved locally and synced through CustomDataNetHelper,
 * and a swipe delete removes an entry from the list, local storage and the network.
 * checkCustomDistanceData keeps the header text and the footer's recommended label in step with
 * whether any custom entry exists.
 */
package com.smart.newsport;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.valnoria.paobuzhinan.R;
import com.smart.base.BaseActivitiy;
import com.smart.base.CommonDialog;
import com.smart.base.CommonTitleView;
import com.smart.base.CustomFontTextView;
import com.smart.swipe.SwipeMenu;
import com.smart.swipe.SwipeMenuCreator;
import com.smart.swipe.SwipeMenuItem;
import com.smart.swipe.SwipeMenuListView;
import com.utils.lib.ss.common.ActivityStack;
import com.utils.lib.ss.info.DeviceInfo;

import java.util.ArrayList;

/**
 * @ClassName: DistanceActivity
 */
@SuppressLint("CutPasteId")
public class DistanceActivity extends BaseActivitiy {

    private CustomFontTextView customTextView = null;
    private SwipeMenuListView listView = null;
    /**
     * In-memory copy of the stored custom distances, backing the adapter. Every add or delete
     * updates both this list and CustomDistance storage.
     */
    private ArrayList<CustomDistance> list = new ArrayList<CustomDistance>();
    private CustomDistanceAdapter adapter = null;
    private DefaultDistanceLayout defaultDistanceLayout = null;
    /**
     * The distance passed in by the intent. It defaults to 0, which matches no preset.
     */
    private double distance = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.distance_activity_view);
        super.onCreate(savedInstanceState);
        // Registers under key 10, the same key onResultClick clears once a distance is chosen.
        ActivityStack.getInstance().add(10, this);
    }

    @Override
    protected void getIntentData() {
        distance = getIntent().getDoubleExtra("distance", 0);
    }

    @Override
    protected void initTitle() {
        CommonTitleView commonTitleView = (CommonTitleView) findViewById(R.id.title_view);
        commonTitleView.setCenterTitleText(R.string.distance_text);
        commonTitleView.setRightBtnText(R.string.customize);
        commonTitleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {
            @Override
            public void onLeftBtnClick() {
                onBackPressed();
            }

            @Override
            public void onRightBtnClick() {
                onRightBtnClicked();
            }
        });
    }

    @Override
    protected void initViews() {
        customTextView = (CustomFontTextView) findViewById(R.id.custom_textview);
        listView = (SwipeMenuListView) findViewById(R.id.listview);
        listView.setMenuCreator(menuCreator);
        listView.setOnMenuItemClickListener(new MenuClickListener());
        list.addAll(CustomDistance.getCustomDistances());
        for (CustomDistance customDistance : list) {
            // A custom entry is marked selected only when it equals the incoming distance exactly.
            customDistance.setSelected(distance == customDistance.getDistance());
        }
        adapter = new CustomDistanceAdapter(context, list);
        listView.setAdapter(adapter);
        defaultDistanceLayout = new DefaultDistanceLayout(context);
        defaultDistanceLayout.setDefaultDistanceLayoutListener(new DistanceSelectListener());
        // Restores the matching preset's check mark, or hides all checks when the distance is not
        // a preset.
        defaultDistanceLayout.freshViews(distance);
        listView.addFooterView(defaultDistanceLayout);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int size = list.size();
                if (size != 0) {
                    // The footer sits at position size. Positions at or past the end are ignored
                    // and negative ones are clamped to 0. An empty list ignores the click.
                    if (position >= size) {
                        return;
                    }
                    position = position < 0 ? 0 : position;
                    CustomDistance distance = list.get(position);
                    for (CustomDistance distance2 : list) {
                        distance2.setSelected(false);
                    }
                    distance.setSelected(true);
                    adapter.notifyDataSetChanged();
                    // 0 is not a preset, so this hides the footer's checks while a custom row is
                    // selected.
                    defaultDistanceLayout.freshViews(0);
                    onResultClick(distance.getDistance());
                }
            }
        });

        // Runs after the footer exists, because it also sets the footer's recommended label.
        checkCustomDistanceData();
    }

    SwipeMenuCreator menuCreator = new SwipeMenuCreator() {
        @Override
        public void create(SwipeMenu menu) {
            SwipeMenuItem deleteItem = new SwipeMenuItem(context);
            deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
            // There is only one delete action, 90 dp wide, so onMenuItemClick ignores index.
            deleteItem.setWidth(DeviceInfo.dip2px(context, 90));
            deleteItem.setIcon(R.drawable.ic_delete);
            menu.addMenuItem(deleteItem);
        }
    };

    class MenuClickListener implements SwipeMenuListView.OnMenuItemClickListener {

        @Override
        public void onMenuItemClick(int position, SwipeMenu menu, int index) {
            int size = list.size();
            if (size != 0) {
                // Out-of-range positions are clamped to the last entry and negative ones to 0,
                // unlike item clicks, which ignore them.
                if (position >= size) {
                    position = size - 1;
                }
                position = position < 0 ? 0 : position;
                CustomDistance customDistance = list.get(position);
                list.remove(position);
                adapter.notifyDataSetChanged();
                // The entry is removed locally and the screen refreshed before the network delete
                // is requested.
                CustomDistance.delete(customDistance.getDistance());
                checkCustomDistanceData();
                CustomDataNetHelper.getInstance().delDistance(customDistance.getDistance());
            }
        }
    }

    class DistanceSelectListener extends DefaultDistanceLayout.DefaultDistanceLayoutListener {

        @Override
        public void onClicke(double distance) {
            onDefaultSelected(distance);
        }
    }

    /**
     * Clears every custom selection so only the footer's check shows, then reports the preset.
     */
    private void onDefaultSelected(double distance) {
        for (CustomDistance customDistance : list) {
            customDistance.setSelected(false);
        }
        adapter.notifyDataSetChanged();
        onResultClick(distance);
    }

    private void onRightBtnClicked() {
        // Counts the stored custom distances, not the in-memory list. Ten or more shows a limit
        // dialog instead of opening the editor.
        ArrayList<CustomDistance> list = CustomDistance.getCustomDistances();
        int size = list.size();
        if (size >= 10) {
            showExpandDialog();
        } else {
            Intent intent = new Intent(context, CustomDistanceActivity.class);
            // Request code 10. The reply is matched on result code 10 in onActivityResult.
            startActivityForResult(intent, 10);
        }
    }

    private void showExpandDialog() {
        final CommonDialog dialog = new CommonDialog(context);
        dialog.show();
        dialog.setContent(context.getString(R.string.string_1087));
        dialog.setSingleBtnText(context.getString(R.string.string_1088));
        dialog.setSingleBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Switches on resultCode, so the editor must finish with result code 10 and an int
        // "distance" extra for the entry to be added.
        switch (resultCode) {
            case 10:
                if (data != null) {
                    int customDistance = data.getIntExtra("distance", 0);
                    addCustomDistance(customDistance);
                }
                break;
        }
    }

    /**
     * 添加自定义数据
     *
     * @param customDistance
     */
    private void addCustomDistance(int customDistance) {
        // New entries start unselected and are inserted at the top of the list.
        CustomDistance distance = new CustomDistance(customDistance, false);
        list.add(0, distance);
        // 进行本地数据的保存
        CustomDistance.save(customDistance);
        adapter.notifyDataSetChanged();
        checkCustomDistanceData();

        // 调用接口同步到网络
        CustomDataNetHelper.getInstance().addDistance(customDistance);
    }

    /**
     * 检测自定义的距离数据
     */
    private void checkCustomDistanceData() {
        int size = list.size();
        // INVISIBLE keeps the header's space reserved when there are no custom distances.
        customTextView.setVisibility(size == 0 ? View.INVISIBLE : View.VISIBLE);
        defaultDistanceLayout
                .setRecommendTextVisibility(size == 0 ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * 点击结果
     *
     * @param distance
     */
    private void onResultClick(double distance) {
        // 发送广播
        Intent intent = new Intent();
        // Receivers get trainingType 2 and the distance as a double extra, on the same scale as
        // the preset values.
        intent.setAction("LD_PBZN_distanceSelected");
        intent.putExtra("trainingType", 2);
        intent.putExtra("distance", distance);
        sendBroadcast(intent);
        ActivityStack.getInstance().clear(10);
    }

}
