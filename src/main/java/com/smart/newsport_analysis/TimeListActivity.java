/*
 * Lists weeks, months or years of sport data, according to select_type, and lets the user pick two
 * of them to compare. The list is fetched once, the first one or two entries are preselected, and
 * taps toggle selection so that no more than two stay selected in normal use. The title's right
 * button sends the first two selected periods to SportCompareAnalysisActivity. Every selection
 * change is followed by message 1 to the handler, which refreshes the adapter.
 */
package com.smart.newsport_analysis;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.valnoria.paobuzhinan.R;
import com.smart.base.BaseActivitiy;
import com.smart.base.CommonTitleView;
import com.smart.base.CustomFontTextView;
import com.smart.emptyview.Pattern2EmptyView;
import com.smart.util.ILog;
import com.smart.util.NetHelper2;
import com.utils.lib.ss.common.ActivityStack;
import com.utils.lib.ss.common.ToastHelper;
import com.utils.lib.ss.net.BaseHttpImp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 时间，年,月,周列表
 *
 */
public class TimeListActivity extends BaseActivitiy {

	private CommonTitleView commonTitleView = null;
	private ListView listView = null;
	/**
	 * This list is shared with the adapter. Changes to it appear on screen once message 1 triggers
	 * notifyDataSetChanged.
	 */
	private List<TimeSport> list = new ArrayList<TimeSport>();
	private TimeListAdapter adapter = null;
	private CustomFontTextView tip_textView = null;
	// 接收参数
	private int select_type = 0;// 年，周，月

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.distance_list_activity_view);
		super.onCreate(savedInstanceState);
		getData();
	}

	@Override
	protected void getIntentData() {
		// The same value is used as the request type and later passed on as compare_type. Per
		// onRightBtnClicked, 1 means week, 2 means month, and anything else means year.
		select_type = getIntent().getIntExtra("select_type", 0);
	}

	@Override
	protected void initTitle() {
		commonTitleView = (CommonTitleView) findViewById(R.id.title_view);
		commonTitleView.setCenterTitleText(getString(R.string.string_129));
		// The right button confirms the comparison. The parser greys it out and disables it until
		// at least two entries are loaded.
		commonTitleView.setRightBtnText(getString(R.string.string_131));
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
		tip_textView = (CustomFontTextView) findViewById(R.id.tip_textView);
		listView = (ListView) findViewById(R.id.listview);
		adapter = new TimeListAdapter(context, list);
		adapter.setSelect_type(select_type);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A tap on an empty list does nothing. Otherwise the position is clamped to
				// 0..size-1, so position 5 with 3 entries becomes 2.
				int size = list.size();
				if (size == 0)
					return;
				position = (position >= size ? size - 1 : position);
				position = (position < 0 ? 0 : position);
				onItemClicked(size, position);
			}
		});
	}

	@Override
	protected void initListener() {
		super.initListener();
	}

	/**
	 * Starts at 1 to match the second entry preselected when two or more load. This is the entry
	 * dropped when a third one is picked.
	 */
	int last_selected_position = 1;
	/**
	 * 每个Item的点击
	 * 
	 * @param size
	 * @param position
	 */
	private void onItemClicked(int size, int position) {
		TimeSport timeSport = list.get(position);
		// Tapping an already selected entry deselects it.
		boolean is_selected = timeSport.isSelected();
		if (is_selected) {// 选中的，再次点击取消选择
			timeSport.setSelected(false);
			handler.sendEmptyMessage(1);
		} else {
			// In a one-entry list, that entry is simply selected.
			if (1 == size) {
				timeSport.setSelected(true);
				handler.sendEmptyMessage(1);
			} else {
				// Counts the current selections to decide whether a free slot remains.
				int selected_count = 0;
				for (int i = 0; i < size; i++) {
					TimeSport timeSport_1 = list.get(i);
					boolean is_select = timeSport_1.isSelected();
					if (is_select) {
						selected_count += 1;
					}
				}
				// With a free slot, the tapped entry is selected and remembered as the latest
				// pick.
				if(selected_count < 2){
					timeSport.setSelected(true);
					handler.sendEmptyMessage(1);
					last_selected_position = position;
				}else{
					// 所有选中后，再选中最后一个取消上一个并选中最后一个
					list.get(last_selected_position).setSelected(false);
					// Example: entries 0 and 1 are selected and the user taps entry 3. Entry 1,
					// the last pick, is deselected, entry 3 is selected, and entry 3 becomes the
					// next one to drop.
					timeSport.setSelected(true);
					last_selected_position = position;
					handler.sendEmptyMessage(1);
				}
			}
		}
	}

	/**
	 * 确定对比
	 */
	private void onRightBtnClicked() {
		// Selected entries are collected in list order, so the top one of the pair becomes side 1.
		int size = list.size();
		int selected_count = 0;
		LinkedList<TimeSport> select_List = new LinkedList<TimeSport>();
		for (int i = 0; i < size; i++) {
			TimeSport timeSport_1 = list.get(i);
			boolean is_select = timeSport_1.isSelected();
			if (is_select) {
				selected_count++;
				select_List.add(timeSport_1);
			}
		}
		// 数据处理完成开始跳转到对比页面
		if (selected_count < 2) {
			ToastHelper.makeText(context, R.string.string_143);
		} else {
			// Clears stack group 100002, where the condition screen and the comparison screen
			// register themselves, before a new comparison screen opens.
			ActivityStack.getInstance().clear(100002);
			Intent intent = new Intent(context, SportCompareAnalysisActivity.class);
			TimeSport sport_1 = select_List.get(0);
			TimeSport sport_2 = select_List.get(1);

			intent.putExtra("compare_type", select_type);
			// Example: with select_type 2, side 1 sends its month_year as compareParam1 and its
			// year as compareYear1. With type 1 it sends week_year, and otherwise it sends the
			// year for both values.
			intent.putExtra("compareParam1", 1 == select_type ? sport_1.getWeek_year() : 2 == select_type ? sport_1.getMonth_year() : sport_1.getYear());
			intent.putExtra("compareYear1", sport_1.getYear());
			intent.putExtra("compareParam2", 1 == select_type ? sport_2.getWeek_year() : 2 == select_type ? sport_2.getMonth_year() : sport_2.getYear());
			intent.putExtra("compareYear2", sport_2.getYear());
			startActivity(intent);
			// Closes this list after the comparison screen has been started.
			onBackPressed();
		}
	}

	//===================================================请求数据
	private void getData() {
		HashMap<String, String> params = new HashMap<String, String>();
		// The response is handled by the case 0 branch of the handler below.
		params.put("type", "" + select_type);
		params.put("start", "" + 0);
		params.put("rows", "" + 0);// 查出来有多少是多少
		NetHelper2.getInstance().sendRequest(context, params, handler, 0,
				new String[]{"https://api.sport-app.example/index.php/sport/dataAnalysis/getSportCompareTimeList"});// 获取运动分析对比数据
	}

	Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				String getSportCompareTimeResult = String.valueOf(msg.obj);
				ILog.e("--getSportCompareTimeResult--:  " + getSportCompareTimeResult);
				parseGetSportCompareTimeResult(getSportCompareTimeResult);
				break;
			case 1:
				// Message 1 only redraws the list from the shared list field, after a load or a
				// selection change.
				adapter.notifyDataSetChanged();
				break;
			case BaseHttpImp.NET_ERROR:
				ToastHelper.makeText(context, R.string.net_error);
				break;
			}
		}
	};

	/**
	 * 获取运动分析
	 * 
	 * @param getSportCompareTimeResult
	 */
	private void parseGetSportCompareTimeResult(String getSportCompareTimeResult) {
		try {
			JSONObject jsonObject = new JSONObject(getSportCompareTimeResult);
			int responseCode = jsonObject.getInt("responseCode");
			switch (responseCode) {
			case 200:
				int result = jsonObject.getInt("result");
				switch (result) {
				case -50:
					break;
				case -18:
				case -2:
				case -10:
				case -12:
				case -15:
					ToastHelper.makeText(context, R.string.failed_request);
					break;
				case 1:// 成功
					JSONArray jsonArray = jsonObject.getJSONArray("list");
					List<TimeSport> time_sport_list = JSON.parseArray(jsonArray.toString(), TimeSport.class);
					// Entries are appended without clearing. getData runs only from onCreate, so
					// the list starts empty.
					list.addAll(time_sport_list);
					// 默认选择2条
					int size = list.size();
					// Preselects the top two entries, or the only one, to match
					// last_selected_position starting at 1.
					if (2 <= size) {
						list.get(0).setSelected(true);
						list.get(1).setSelected(true);
					} else if (1 <= size) {
						list.get(0).setSelected(true);
					}
					//设置不可用
					commonTitleView.setRightBtnTextColor(size < 2 ? getResources().getColor(R.color.c32) : getResources().getColor(R.color.common_title_press_color));
					commonTitleView.setRightBtnEnabled(size < 2 ? false : true);
					// The tip is shown only when exactly one entry exists.
					tip_textView.setVisibility(1 == size ? View.VISIBLE : View.GONE);
					// The empty view is attached even when data exists. ListView shows it only
					// while its adapter is empty.
					addListEmptyView();
					handler.sendEmptyMessage(1);
					break;
				case 0:// 数据集为空
					//默认都设置为不可用
					commonTitleView.setRightBtnTextColor(getResources().getColor(R.color.c32));
					commonTitleView.setRightBtnEnabled(false);
					addListEmptyView();// 无数据增加一个空View，提示用户怎么去操作
					break;
				default:
					ToastHelper.makeText(context, R.string.failed_request);
					break;
				}
				break;
			default:
				ToastHelper.makeText(context, R.string.failed_request);
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
			ToastHelper.makeText(context, R.string.failed_request);
		}
	}

	/**
	 * 无数据增加一个空View，提示用户怎么去操作
	 */
	private void addListEmptyView() {
		// The empty view is created only once. Later calls find it already set and do nothing.
		View view = listView.getEmptyView();
		if (view == null) {
			Pattern2EmptyView emptyView = new Pattern2EmptyView(context);
			ViewGroup viewGroup = (ViewGroup) listView.getParent(); // listView是你原来的listView
			// The empty view is added to the list's parent so it can appear in the list's place.
			viewGroup.addView(emptyView);
			emptyView.setImageResource(R.drawable.hr_analylist_icon);
			emptyView.setText1(getString(R.string.string_156));
			emptyView.setText2(getString(R.string.string_158));
			listView.setEmptyView(emptyView);
		}
	}
}
