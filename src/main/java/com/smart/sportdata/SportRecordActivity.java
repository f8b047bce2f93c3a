/*
 * Shows the user's sport records as a paged, pull-to-refresh sticky list and lets the user open a
 * record or delete it with a long press. getData and deleteSport send network requests whose
 * replies reach the main-thread handler with what codes 0 and 2. The handler parses those replies,
 * merges records through SportInfo's shared store into list, and refreshes the adapter that wraps
 * that same list. The start offset and the isLoadingOver flag carry paging state: pull-down resets
 * start to 0, and pull-up sets it to the current row count. Broadcasts about offline data sync
 * slide a sync banner in and out, and finishing a sync reloads the first page.
 */
package com.smart.sportdata;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshStickyListView;
import com.handmark.stickylistheaders.StickyListHeadersListView;
import com.valnoria.paobuzhinan.R;
import com.smart.base.BaseActivitiy;
import com.smart.base.CommonDialog;
import com.smart.base.CommonTitleView;
import com.smart.base.IAnimatorListener;
import com.smart.ble.BleDataRecorder;
import com.smart.emptyview.ImageCharAndBtnEmptyView;
import com.smart.guider.GuiderHelper;
import com.smart.newsport_analysis.SportCompareAnalysisActivity;
import com.smart.newsportdata.SportInfo;
import com.smart.newsportresult.SportResultActivity;
import com.smart.third.IwyScrollListener;
import com.smart.user.UserRunRecordAdapter;
import com.smart.util.BroadcastUtil;
import com.smart.util.ILog;
import com.smart.util.NetHelper2;
import com.smart.util.PrefUtil;
import com.smart.view.IwyProgress;
import com.utils.lib.ss.common.ToastHelper;
import com.utils.lib.ss.info.DeviceInfo;
import com.utils.lib.ss.net.BaseHttpImp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 运动记录Activity类
 */
public class SportRecordActivity extends BaseActivitiy implements PullToRefreshBase.OnRefreshListener2<ListView> {
    /**
     * 标题栏
     */
    private CommonTitleView commonTitleView = null;
    /**
     * 运动数据同步
     */
    private SportDataSynLayoutView sportDataSynLayoutView = null;
    /**
     * 粘性ListView
     */
    private StickyListHeadersListView strickyListView = null;
    /**
     * 下拉刷新控件
     */
    private PullToRefreshStickyListView pullToRefreshStickyListView = null;
    /**
     * 一页几条数据
     */
    private static final int rows = 10;
    /**
     * 数据列表
     */
    private ArrayList<SportInfo> list = new ArrayList<SportInfo>();
    /**
     * 适配器
     */
    private UserRunRecordAdapter adapter = null;
    /**
     * 开始条数
     */
    private int start = 0;
    /**
     * 是否加载完剩下的数据
     */
    private boolean isLoadingOver = false;

    /**
     * Built on the main looper, so list and adapter are only changed on the UI thread. Code 0
     * carries a page reply and code 2 a delete reply. parseGetSportPaginationResult posts 9999997
     * when a reply fails or is unexpected, and BaseHttpImp.NET_ERROR comes from the network
     * helper. In both failure cases cached SportInfo records are shown only while list is still
     * empty, so rows already loaded are never replaced.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    IwyProgress.getInstance().dismissProgress();
                    // Stops the refresh indicator whether the request came from a pull-down or a
                    // pull-up.
                    pullToRefreshStickyListView.onRefreshComplete();
                    String getSportPaginationResult = String.valueOf(msg.obj);
                    ILog.e("--getSportPaginationResult--: " + getSportPaginationResult);
                    parseGetSportPaginationResult(getSportPaginationResult);
                    // Attaches the empty view the first time a page reply is handled; later calls
                    // find it already set and do nothing.
                    setSportRecordEmptyView();
                    break;
                case 2:
                    IwyProgress.getInstance().dismissProgress();
                    String delSportResult = String.valueOf(msg.obj);
                    ILog.e("--delSportResult--: " + delSportResult);
                    parseDelSportResult(delSportResult);
                    break;
                case 9999997:
                    IwyProgress.getInstance().dismissProgress();
                    if (list.isEmpty()) {
                        list.addAll(SportInfo.getSportInfos());
                        adapter.notifyDataSetChanged();
                    }
                    setSportRecordEmptyView();
                    break;
                case BaseHttpImp.NET_ERROR:
                    IwyProgress.getInstance().dismissProgress();
                    ToastHelper.makeText(context, (getResources().getString(R.string.net_error)));
                    pullToRefreshStickyListView.onRefreshComplete();
                    // If rows are already shown they are kept and the handler stops here;
                    // otherwise it falls back to the cached records.
                    if (!list.isEmpty()) {
                        return;
                    }
                    list.addAll(SportInfo.getSportInfos());
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.sport_record_activity_view);
        super.onCreate(savedInstanceState);
        // Requests the first page, since start is still 0. The progress shown next is dismissed by
        // whichever handler case receives the reply.
        getData();
        IwyProgress.getInstance().showProgress(context, "");
        // If an offline sync is already under way, the banner is shown at once instead of waiting
        // for the LD_PBZN_offlineDataIsSyn broadcast.
        if (BleDataRecorder.getInstance().isSyn_offline_data()) {
            onSyn();
        }
        GuiderHelper.getInstence().showGuider(context, 1);
    }

    @Override
    protected void initTitle() {
        commonTitleView = (CommonTitleView) findViewById(R.id.title_view);
        commonTitleView.setCenterTitleText(R.string.string_1307);
        commonTitleView.setRightBtnText(R.string.analysis);
        // The analysis button starts disabled and is enabled only after a page parse leaves list
        // non-empty.
        setRigthBtnEnabled(false);
        commonTitleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {

            @Override
            public void onRightBtnClick() {
                Intent intent = new Intent(SportRecordActivity.this.context, SportCompareAnalysisActivity.class);
                intent.putExtra("compare_type", 1);
                startActivity(intent);
            }

            @Override
            public void onLeftBtnClick() {
                onBackPressed();
            }
        });
    }

    /**
     * 设置右边按钮是否可用状态
     *
     * @param status
     */
    private void setRigthBtnEnabled(final boolean status) {
        commonTitleView.setRightBtnEnabled(status);
        // The text colour mirrors the state: the pressed-title colour when enabled, c32 when
        // disabled.
        if (status) {
            commonTitleView.setRightBtnTextColor(getResources().getColor(R.color.common_title_press_color));
        } else {
            commonTitleView.setRightBtnTextColor(getResources().getColor(R.color.c32));
        }
    }

    @Override
    protected void initViews() {
        sportDataSynLayoutView = (SportDataSynLayoutView) findViewById(R.id.sport_data_syn_layoutview);
        pullToRefreshStickyListView = (PullToRefreshStickyListView) findViewById(R.id.sticky_list);
        pullToRefreshStickyListView.setOnRefreshListener(this);
        // The adapter and item listeners go on the inner sticky list returned here, not on the
        // pull-to-refresh wrapper.
        strickyListView = (StickyListHeadersListView) pullToRefreshStickyListView.getRefreshableView();
        strickyListView.setOnScrollListener(new IwyScrollListener());
        // The adapter holds this same list instance, so every change to list must be followed by
        // notifyDataSetChanged.
        adapter = new UserRunRecordAdapter(context, list);
        strickyListView.setAdapter(adapter);
        strickyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int size = list.size();
                if (0 == size) {
                    return;
                }
                // The position is shifted down by one and then clamped into 0..size-1. For
                // example, positions 0 and 1 both open record 0, and position 12 with 10 records
                // opens record 9.
                int temp_position = position - 1;
                if (temp_position >= size) {
                    temp_position = size - 1;
                }
                if (temp_position < 0) {
                    temp_position = 0;
                }
                SportInfo sportInfo = list.get(temp_position);
                Intent intent = new Intent(context, SportResultActivity.class);
                intent.putExtra("sport_id", sportInfo.getSport_id());
                context.startActivity(intent);
            }
        });
        strickyListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                int size = list.size();
                if (0 == size) {
                    return false;
                }
                // Uses the same shift-and-clamp mapping as a normal click.
                int temp_position = position - 1;
                if (temp_position >= size) {
                    temp_position = size - 1;
                }
                if (temp_position < 0) {
                    temp_position = 0;
                }
                // Declared final so the dialog's button listener can capture it.
                final SportInfo sportInfo = list.get(temp_position);
                final CommonDialog dialog = new CommonDialog(context);
                dialog.show();
                dialog.setContent(getString(R.string.string_1308));
                dialog.setLeftBtnText(getString(R.string.string_1309));
                dialog.setRightBtnText(getString(R.string.cancel));
                dialog.setLeftBtnOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // Sends the delete request; its reply arrives in the handler as code 2.
                        deleteSport(sportInfo.getSport_id());
                    }
                });
                dialog.setRightBtnOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                // Returning true consumes the long press, so the item click listener does not also
                // fire.
                return true;
            }
        });
    }

    /**
     * 获取数据
     */
    private void getData() {
        // Asks for rows records starting at offset start, and the reply reaches handler with what
        // 0. Callers set start first: onPullDown sets it to 0 and onPullUp sets it to list.size().
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", PrefUtil.getUid());
        params.put("start", String.valueOf(start));
        params.put("rows", String.valueOf(rows));
        NetHelper2.getInstance().sendRequest(context, params, handler, 0,
                new String[]{"http://api2.example/index.php/sport/sports/getSportsPagination"});
    }

    /**
     * 解析获取运动记录分页结果
     *
     * @param getSportPaginationResult
     */
    private void parseGetSportPaginationResult(String getSportPaginationResult) {
        try {
            // Records are merged only for responseCode 200 with result 1. Result 0 just ends
            // paging. Any other code, or a parse exception, posts 9999997 so cached records are
            // shown instead.
            JSONObject jsonObject = new JSONObject(getSportPaginationResult);
            int responseCode = jsonObject.getInt("responseCode");
            switch (responseCode) {
                case 200:
                    int result = jsonObject.getInt("result");
                    switch (result) {
                        case 1:
                            JSONArray jsonArray = jsonObject.getJSONArray("sports");
                            List<SportInfo> iSports = JSON.parseArray(jsonArray.toString(), SportInfo.class);
                            // Parsed records go into SportInfo's shared store first. list is then
                            // filled from the whole store, not only from this page, so records
                            // cached earlier also appear.
                            SportInfo.addSportInofs(iSports);
                            // A short page marks the end of the data. With rows at 10, a reply of
                            // 7 records sets isLoadingOver, while a full reply of 10 leaves it
                            // false.
                            isLoadingOver = iSports.size() < rows ? true : false;
                            // Only a first-page load clears the rows; a pull-up keeps the existing
                            // ones.
                            if (0 == start) {
                                list.clear();
                            }
                            List<SportInfo> tempList = SportInfo.getSportInfos();
                            for (SportInfo sportInfo : tempList) {
                                // Uses SportInfo's equals to skip records already in list, so
                                // reloading a page does not duplicate rows.
                                if (list.contains(sportInfo)) {
                                    continue;
                                }
                                list.add(sportInfo);
                            }
                            setRigthBtnEnabled(list.isEmpty() ? false : true);
                            adapter.notifyDataSetChanged();
                            break;
                        case 0:
                            isLoadingOver = true;
                            break;
                        default:
                            handler.sendEmptyMessage(9999997);
                            break;
                    }
                    break;
                default:
                    handler.sendEmptyMessage(9999997);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            handler.sendEmptyMessage(9999997);
        }
    }

    /**
     * 要删除的记录id
     */
    private long delete_sport_id = 0;

    /**
     * 删除运动记录
     *
     * @param sport_id
     */
    private void deleteSport(final long sport_id) {
        // Stores the id so that parseDelSportResult can later remove the matching record. A second
        // delete started before the first reply would overwrite it.
        delete_sport_id = sport_id;
        IwyProgress.getInstance().showProgress(context, R.string.string_1310);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", PrefUtil.getUid());
        params.put("sportId", String.valueOf(sport_id));
        NetHelper2.getInstance().sendRequest(context, params, handler, 2,
                new String[]{"http://api2.example/index.php/sport/sports/delSport"});
    }

    /**
     * 解析删除运动记录
     *
     * @param delSportResult
     */
    private void parseDelSportResult(final String delSportResult) {
        JSONObject jsonObject;
        try {
            // Result 1 and result -2 are both handled as success. Result 50 broadcasts token
            // expiry. Any other result, or a parse exception, shows the failure toast. A
            // responseCode other than 200 does nothing.
            jsonObject = new JSONObject(delSportResult);
            int resposeCode = jsonObject.getInt("responseCode");
            switch (resposeCode) {
                case 200:
                    int result = jsonObject.getInt("result");
                    switch (result) {
                        case 1:
                        case -2:
                            ToastHelper.makeText(context, R.string.string_1311);
                            // Removes the record from the shared store as well as from list;
                            // otherwise the next merge from SportInfo.getSportInfos would bring it
                            // back. Only the first matching row in list is removed.
                            SportInfo.delete(delete_sport_id);
                            for (int i = 0; i < list.size(); i++) {
                                if (list.get(i).getSport_id() == delete_sport_id) {
                                    list.remove(i);
                                    break;
                                }
                            }
                            adapter.notifyDataSetChanged();
                            // Reloads from offset 0 so paging restarts. LD_PBZN_deleteSportSuccess
                            // then tells other views to refresh their totals.
                            onPullDown();
                            BroadcastUtil.sendBroadcast("LD_PBZN_deleteSportSuccess");
                            break;
                        case 50:
                            BroadcastUtil.sendBroadcast("LD_PBZN_tokenExpired");
                            break;
                        default:
                            ToastHelper.makeText(context, R.string.string_1312);
                            break;
                    }
                    break;
            }
        } catch (Exception e) {
            ToastHelper.makeText(context, R.string.string_1312);
        }
    }

    /**
     * 设置运动记录为空的视图
     */
    private void setSportRecordEmptyView() {
        // Builds the empty view only once. After setEmptyView, getEmptyView is no longer null, so
        // later calls skip this block.
        View view = strickyListView.getEmptyView();
        if (null == view) {
            ImageCharAndBtnEmptyView emptyView = new ImageCharAndBtnEmptyView(context);
            emptyView.setImage(R.drawable.empty_sport_icon);
            emptyView.setText(R.string.string_175);
            emptyView.setBtnText(R.string.string_176);
            emptyView.setBtnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The button broadcasts LD_PBZN_startSportNow and then closes this screen.
                    BroadcastUtil.sendBroadcast("LD_PBZN_startSportNow");
                    onBackPressed();
                }
            });
            // The empty view is added to the list's own parent so that it sits in the same
            // container.
            ViewGroup parentView = (ViewGroup) strickyListView.getParent();
            parentView.addView(emptyView);
            strickyListView.setEmptyView(emptyView);
            emptyView.endLoadingView();
        }
    }

    /**
     * 开始同步
     */
    private void onSyn() {
        // The banner is made visible and slides down from 48dp above its resting place to that
        // place over 800 ms.
        sportDataSynLayoutView.setVisibility(View.VISIBLE);
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(sportDataSynLayoutView, View.TRANSLATION_Y,
                -DeviceInfo.dip2px(context, 48), 0);
        objectAnimator.setDuration(800);
        objectAnimator.setInterpolator(new AccelerateInterpolator());
        objectAnimator.start();
    }

    /**
     * 同步完成
     */
    private void onSynFinished() {
        // Skipped once the banner is gone, so a finish or disconnect broadcast arriving later does
        // not reload or animate again.
        if (View.GONE != sportDataSynLayoutView.getVisibility()) {
            // Reloads from offset 0 so newly synced records appear.
            onPullDown();
            // The banner slides back up by the same 48dp over the same 800 ms.
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(sportDataSynLayoutView, View.TRANSLATION_Y, 0,
                    -DeviceInfo.dip2px(context, 48));
            objectAnimator.setDuration(800);
            objectAnimator.setInterpolator(new AccelerateInterpolator());
            objectAnimator.start();
            // The banner is hidden only when the slide ends; from then on the visibility check
            // above skips later calls.
            objectAnimator.addListener(new IAnimatorListener() {

                @Override
                public void onAnimationEnd(Animator animation) {
                    sportDataSynLayoutView.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    protected ArrayList<String> addBroadCastAction() {
        // Registers the four actions that onBroadCastReceive handles.
        ArrayList<String> list = new ArrayList<String>();
        list.add("LD_PBZN_bleClosed");
        list.add("LD_PBZN_bleStateDisconnected");
        list.add("LD_PBZN_offlineDataIsSyn");
        list.add("LD_PBZN_offlineDataIsSynFinished");
        return list;
    }

    @Override
    protected void onBroadCastReceive(Context context, Intent intent) {
        if (null == intent) {
            return;
        }
        String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            return;
        } else if ("LD_PBZN_offlineDataIsSyn".equals(action)) {
            onSyn();
        } else if ("LD_PBZN_offlineDataIsSynFinished".equals(action)) {
            onSynFinished();
        } else if ("LD_PBZN_bleClosed".equals(action) || "LD_PBZN_bleStateDisconnected".equals(action)) {
            onSynFinished();
        }
    }

    /**
     * 下拉刷新数据
     */
    private void onPullDown() {
        // Resetting the offset makes parseGetSportPaginationResult clear list before merging.
        start = 0;
        getData();
    }

    /**
     * 上拉加载数据
     */
    private void onPullUp() {
        // Once the last page has been reached, a pull-up only shows a toast and stops the
        // indicator. Otherwise the next offset is the current row count, so 20 loaded rows request
        // records from offset 20.
        if (isLoadingOver) {
            ToastHelper.makeText(context, R.string.string_1313);
            pullToRefreshStickyListView.onRefreshComplete();
        } else {
            start = list.size();
            getData();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses the shared progress dialog so that it does not outlive this screen.
        IwyProgress.getInstance().dismissProgress();
        super.onDestroy();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        onPullDown();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        onPullUp();
    }

}
