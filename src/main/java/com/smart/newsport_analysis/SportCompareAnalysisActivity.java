/*
 * Shows a side-by-side comparison of two sport records. Intent extras give the compare type and
 * either period values (types below 4) or two sport ids (distance). getData picks one of three
 * endpoints from these, and the main-thread handler passes the reply to one parser. The parser
 * sorts the returned list and gives its first two entries to both the chart view and the compare
 * view, or shows the empty view when the result set is empty. The activity stays in the activity
 * stack under key 100002 while it is alive.
 */
package com.smart.newsport_analysis;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.valnoria.paobuzhinan.R;
import com.smart.base.BaseActivitiy;
import com.smart.base.CommonTitleView;
import com.smart.base.CustomFontTextView;
import com.smart.emptyview.Pattern2EmptyView;
import com.smart.guider.GuiderHelper;
import com.smart.util.ILog;
import com.smart.util.NetHelper2;
import com.smart.view.IwyProgress;
import com.utils.lib.ss.common.ActivityStack;
import com.utils.lib.ss.common.ToastHelper;
import com.utils.lib.ss.net.BaseHttpImp;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 运动分析 - 运动对比
 *
 */
public class SportCompareAnalysisActivity extends BaseActivitiy {
	private CustomFontTextView top_compare_item_1_textView = null;
	private CustomFontTextView top_compare_item_2_textView = null;
	private SportAnalysisCharLayoutView sportAnalysisCharLayoutView = null;
	private CompareLayoutView compareLayoutView = null;
	// 获取参数
	private int compare_type = 0;
	/**
	 * Week, month or year number for each side, each with its year. TimeListActivity decides which
	 * of these it sends from the compare type.
	 */
	private int compareParam1 = 0;
	private int compareYear1 = 0;
	private int compareParam2 = 0;
	private int compareYear2 = 0;
	/**
	 * Sport ids, sent only by the distance comparison.
	 */
	private long compareSport1 = 0;
	private long compareSport2 = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.sport_compare_analysis_activity_view);
		super.onCreate(savedInstanceState);
		ActivityStack.getInstance().add(100002, this);
		// 显示导航界面
		GuiderHelper.getInstence().showGuider(context, 2);
		// getData reads the fields that getIntentData fills, so it must run after super.onCreate
		// has had the chance to call that hook.
		getData();
	}

	@Override
	protected void getIntentData() {
		// A missing extra defaults to 0. With type 1 and all four period values at 0, getData asks
		// for the default comparison.
		compare_type = getIntent().getIntExtra("compare_type", 0);
		compareParam1 = getIntent().getIntExtra("compareParam1", 0);
		compareYear1 = getIntent().getIntExtra("compareYear1", 0);
		compareParam2 = getIntent().getIntExtra("compareParam2", 0);
		compareYear2 = getIntent().getIntExtra("compareYear2", 0);
		compareSport1 = getIntent().getLongExtra("compareSport1", 0);
		compareSport2 = getIntent().getLongExtra("compareSport2", 0);
	}

	@Override
	protected void initTitle() {
		CommonTitleView commonTitleView = (CommonTitleView) findViewById(R.id.title_view);
		// Any type outside 1 to 7 keeps this first title.
		int string_id = R.string.string_1149;
		if (1 == compare_type) {
			string_id = R.string.string_1149;
		} else if (2 == compare_type) {
			string_id = R.string.string_1150;
		} else if (3 == compare_type) {
			string_id = R.string.string_1151;
		} else if (4 == compare_type) {
			string_id = R.string.string_1152;
		} else if (5 == compare_type) {
			string_id = R.string.string_1153;
		} else if (6 == compare_type) {
			string_id = R.string.string_1154;
		} else if (7 == compare_type) {
			string_id = R.string.string_1155;
		}
		commonTitleView.setCenterTitleText(string_id);
		commonTitleView.setRightBtnBackgroud(R.drawable.title_filter_selector);
		commonTitleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {
			@Override
			public void onLeftBtnClick() {
				onBackPressed();
			}

			@Override
			public void onRightBtnClick() {
				// The filter button starts the choice over from the condition-select screen.
				startActivity(new Intent(context, SportAnalysisConditionSelectActivity.class));
			}
		});
	}

	@Override
	protected void initViews() {
		top_compare_item_1_textView = (CustomFontTextView) findViewById(R.id.top_compare_item_1_textview);
		top_compare_item_2_textView = (CustomFontTextView) findViewById(R.id.top_compare_item_2_textview);
		sportAnalysisCharLayoutView = (SportAnalysisCharLayoutView) findViewById(R.id.sport_analysis_char_layotview);
		compareLayoutView = (CompareLayoutView) findViewById(R.id.compare_layout_view);
		compareLayoutView.setTopCompareItemTextView(top_compare_item_1_textView, top_compare_item_2_textView);
	}

	@Override
	protected void initListener() {
		super.initListener();
	}

	//===================================================请求数据
	private void getData() {
		// This progress dialog is dismissed in the handler, both when a reply arrives and on a
		// network error.
		IwyProgress.getInstance().showProgress(context, "");
		// 按时间对比
		if (compare_type < 4) {
			// 没有参数时获取默认对比
			if (1 == compare_type && compareParam1 == 0 && compareYear1 == 0 && compareParam2 == 0 && compareYear2 == 0) {
				// For example, opening the screen with only compare_type=1 and no other extras
				// takes this branch and posts an empty parameter map.
				HashMap<String, String> params = new HashMap<String, String>();
				NetHelper2.getInstance().sendRequest(context, params, handler, 0,
						new String[]{"https://api.sport-app.example/index.php/sport/dataAnalysis/getSportCompareDefaultDetails"});
			}else{
				// This branch covers any other type below 4, and also type 1 when any period value
				// is non-zero. All four period values are sent.
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("type", "" + compare_type);
				params.put("compareParam1", "" + compareParam1);
				params.put("compareYear1", "" + compareYear1);
				params.put("compareParam2", "" + compareParam2);
				params.put("compareYear2", "" + compareYear2);
				NetHelper2.getInstance().sendRequest(context, params, handler, 0,
						new String[]{"https://api.sport-app.example/index.php/sport/dataAnalysis/getSportCompareTimeDetails"});
			}
			
		} else {// 距离对比
			// Types 4 and above compare two single sports by their ids.
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("compareSport1", "" + compareSport1);
			params.put("compareSport2", "" + compareSport2);
			NetHelper2.getInstance().sendRequest(context, params, handler, 0,
					new String[]{"https://api.sport-app.example/index.php/sport/dataAnalysis/getSportCompareDistanceDetails"});
		}
	}

	//////////////////////////// 处理返回结果//////////////////////////////
	Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// All three requests pass 0 as their code, so this one case and parser handle the
			// default, time and distance replies.
			case 0:
				IwyProgress.getInstance().dismissProgress();
				String getSportCompareTimeDetailResult = String.valueOf(msg.obj);
				ILog.e("--getSportCompareTimeDetailResult--:  " + getSportCompareTimeDetailResult);
				parseGetCompareTimeDetailResult(getSportCompareTimeDetailResult);
				break;
			case BaseHttpImp.NET_ERROR:
				IwyProgress.getInstance().dismissProgress();
				ToastHelper.makeText(context, getResources().getString(R.string.net_error));
				break;
			}
		}
	};

	/**
	 * 解析获取对比详情数据
	 * 
	 * @param getCompareTimeDetailResult
	 */
	private void parseGetCompareTimeDetailResult(String getCompareTimeDetailResult) {
		try {
			JSONObject jsonObject = new JSONObject(getCompareTimeDetailResult);
			// The outer responseCode must be 200. After that, the inner result code decides
			// between showing data, showing the empty view, or showing a toast.
			int responseCode = jsonObject.getInt("responseCode");
			switch (responseCode) {
			case 200:
				int result = jsonObject.getInt("result");
				switch (result) {
				// A result of -50 is ignored without any message.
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
					List<CompareSport> time_sport_list = JSON.parseArray(jsonArray.toString(), CompareSport.class);
					// The list is sorted by CompareSport's natural ordering, which
					// Collections.sort requires. The two records shown are therefore the first two
					// after sorting, not the first two the server sent.
					Collections.sort(time_sport_list);
					int list_size = time_sport_list.size();
					// With fewer than two records, nothing on screen changes.
					if (list_size >= 2) {
						CompareSport compareSport_1 = time_sport_list.get(0);
						CompareSport compareSport_2 = time_sport_list.get(1);
						// Every type above 4 is collapsed to 4 before reaching the views. For
						// example, 6 becomes 4 while 2 stays 2. The field itself is overwritten
						// too.
						compare_type = (compare_type > 4 ? 4 : compare_type);
						sportAnalysisCharLayoutView.setCompareData(compare_type, compareSport_1, compareSport_2);
						compareLayoutView.setCompareData(compare_type, compareSport_1, compareSport_2);
					}
					break;
				case 0:// 数据集为空
					addEmptyView();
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
	 * 添加空View
	 */
	private void addEmptyView() {
		// The empty view already exists in the layout. It is only made visible and filled with an
		// icon and two texts.
		Pattern2EmptyView emptyView = (Pattern2EmptyView) findViewById(R.id.emptyview);
		emptyView.setVisibility(View.VISIBLE);
		emptyView.setImageResource(R.drawable.hr_analylist_icon);
		emptyView.setText1(getString(R.string.string_156));
		emptyView.setText2(getString(R.string.string_157));
		emptyView.setText1TextColor(getResources().getColor(R.color.c8));
		emptyView.setText2TextColor(getResources().getColor(R.color.c8));
	}

	@Override
	protected void onDestroy() {
		// The activity is removed from the stack group before the base teardown runs.
		ActivityStack.getInstance().remove(100002, this);
		super.onDestroy();
	}
}
