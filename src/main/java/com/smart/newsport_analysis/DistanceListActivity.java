/*
 * Shows the user's runs at one race distance as a list, lets them pick two, and opens
 * SportCompareAnalysisActivity to compare them. getData sends a request for the distance chosen by
 * select_type, and the main-looper handler passes the reply to parseGetSportCompareDistanceResult.
 * That method fills the list shared with DistanceListAdapter, preselects up to two rows and
 * enables the title's right button. Row clicks in onItemClicked and the right button in
 * onRightBtnClicked both read and change the selected flags on the same DistanceSport objects,
 * then post message 1 to redraw the list.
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

/**距离列表*/
public class DistanceListActivity extends BaseActivitiy {
	/**标题栏*/
	private CommonTitleView commonTitleView = null;
	/**ListView*/
	private ListView listView = null;
	/**适配器*/
	private DistanceListAdapter adapter = null;
	/**选项列表*/
	private ArrayList<DistanceSport> list = new ArrayList<DistanceSport>();
	/**文本提示*/
	private CustomFontTextView tip_textView = null;
	/**选择的距离类型*/
	private int select_type = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.distance_list_activity_view);
		super.onCreate(savedInstanceState);
		// getData reads select_type, which getIntentData fills, and its reply later touches
		// commonTitleView, tip_textView and listView.
		getData();
	}
	
	@Override
	protected void getIntentData() {
		// A missing extra gives 0, which getData treats as the 5 km case and onRightBtnClicked
		// turns into compare type 3.
		select_type = getIntent().getIntExtra("select_type", 0);
	}
	
	@Override
	protected void initTitle() {
		commonTitleView = (CommonTitleView) findViewById(R.id.title_view);
		commonTitleView.setCenterTitleText(getString(R.string.string_130));
		commonTitleView.setRightBtnText(getString(R.string.string_131));
		commonTitleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {
			
			@Override
			public void onRightBtnClick() {
				onRightBtnClicked();
			}
			
			@Override
			public void onLeftBtnClick() {
				onBackPressed();
			}
		});
	}
	
	@Override
	protected void initViews() {
		tip_textView = (CustomFontTextView) findViewById(R.id.tip_textView);
		listView = (ListView) findViewById(R.id.listview);
		adapter = new DistanceListAdapter(context, list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Clicks on an empty list are ignored, and the position is clamped into 0..size-1
				// before use.
				int size = list.size();
				if (0 != size) {
					if (position >= size)
						position = size - 1;
					if (position < 0)
						position = 0;
					onItemClicked(size, position);
				}
			}
		});
	}
	
	@Override
	protected void initListener() {
		super.initListener();
	}
	
	/**
	 * Index of the most recently selected row, which is the one dropped when a third row is
	 * picked; it starts at 1 because a successful load preselects rows 0 and 1.
	 */
	int last_selected_position = 1;
	private void onItemClicked(int size, int position) {
		DistanceSport timeSport = list.get(position);
		// Tapping a selected row only deselects it, so the user can fall below two selections; a
		// lone row can always be selected.
		if (timeSport.isSelected()) {
			timeSport.setSelected(false);
			handler.sendEmptyMessage(1);
		}else if (1 == size) {//容错处理
			timeSport.setSelected(true);
			handler.sendEmptyMessage(1);
		}else {
			int selected_count = 0;
			for (int i = 0; i < size; i++) {
				DistanceSport timeSport2 = list.get(i);
				boolean is_selected = timeSport2.isSelected();
				if (is_selected)
					selected_count += 1;
			}
			if (selected_count < 2) {
				timeSport.setSelected(true);
				handler.sendEmptyMessage(1);
				last_selected_position = position;
			}else {
				// Example: rows 0 and 1 selected with last_selected_position 1; tapping row 3
				// deselects row 1 and selects row 3, leaving 0 and 3, and row 3 becomes the next
				// one dropped.
				list.get(last_selected_position).setSelected(false);
				timeSport.setSelected(true);
				last_selected_position = position;
				handler.sendEmptyMessage(1);
			}
		}
	}
	
	private void onRightBtnClicked() {
		int size = list.size();
		int selected_count = 0;
		LinkedList<DistanceSport> select_List = new LinkedList<DistanceSport>();
		for (int i = 0; i < size; i++) {
			DistanceSport timeSport = list.get(i);
			boolean is_selected = timeSport.isSelected();
			if (is_selected) {
				selected_count += 1;
				select_List.add(timeSport);
			}
		}
		// A comparison needs two selected rows; with fewer, only a toast is shown.
		if (selected_count < 2) {
			ToastHelper.makeText(context, R.string.string_143);
		}else {
			ActivityStack.getInstance().clear(100002);
			Intent intent = new Intent(context, SportCompareAnalysisActivity.class);
			// select_List keeps list order, so the earlier row in the list becomes compareSport1.
			DistanceSport sport1 = select_List.get(0);
			DistanceSport sport2 = select_List.get(1);
			// select_type 1 to 4 becomes compare_type 4 to 7, e.g. 2 becomes 5, and a missing
			// extra (0) becomes 3.
			intent.putExtra("compare_type", select_type + 3);
			intent.putExtra("compareSport1", sport1.getSport_id());
			intent.putExtra("compareSport2", sport2.getSport_id());
			startActivity(intent);
			// This screen is closed once the comparison screen has been started.
			onBackPressed();
		}
	}
	
	/**获取数据*/
	private void getData() {
		HashMap<String, String> params = new HashMap<String, String>();
		// Distance in kilometres: select_type 2 gives 10, 3 gives 21.0975, 4 gives 42.195, and any
		// other value keeps 5; it is sent as text such as "21.0975".
		double distance = 5;
		if (2 == select_type) 
			distance = 10;
		else if (3 == select_type) 
			distance = 21.0975;
		else if (4 == select_type) 
			distance = 42.195;
		params.put("distance", distance + "");
		params.put("start", 0 + "");
		params.put("rows", 10 + "");
		// The 0 passed here matches the handler case that parses the reply.
		NetHelper2.getInstance().sendRequest(context, params, handler, 0,
				new String[]{"http://api.example/index.php/sport/dataAnalysis/getSportCompareDistanceList"});
	}
	
	/**
	 * Bound to the main looper, so parsing and all view updates happen on the UI thread.
	 */
	Handler handler = new Handler(Looper.getMainLooper()){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				String getSportCompareDistanceResult = String.valueOf(msg.obj);
				ILog.e("--getSportCompareDistanceResult--:  " + getSportCompareDistanceResult);
				parseGetSportCompareDistanceResult(getSportCompareDistanceResult);
				break;
			// Posted by the click and parse paths so the adapter redraws after the selected flags
			// change.
			case 1:
				adapter.notifyDataSetChanged();
				break;
			case BaseHttpImp.NET_ERROR:
				ToastHelper.makeText(context, R.string.net_error);
				break;
			default:
				break;
			}
		};
	};
	
	/**解析获取数据*/
	private void parseGetSportCompareDistanceResult(String getSportCompareDistanceResult) {
		try {
			JSONObject jsonObject = new JSONObject(getSportCompareDistanceResult);
			final int responseCode = jsonObject.getInt("responseCode");
			switch (responseCode) {
			case 200:
				final int result = jsonObject.getInt("result");
				switch (result) {
				case 1:/**获得数据成功*/
					JSONArray jsonArray = jsonObject.getJSONArray("list");
					String array2String = jsonArray.toString();
					List<DistanceSport> parseArray = JSON.parseArray(array2String, DistanceSport.class);
					// Rows are appended to the list the adapter holds, so they appear on the
					// refresh message sent below.
					list.addAll(parseArray);
					
					int size = list.size();
					// Preselects the first two rows, or the only row, so a comparison can start
					// without any taps.
					if (2 <= size) {
						list.get(0).setSelected(true);
						list.get(1).setSelected(true);
					}else if (1 <= size) {
						list.get(0).setSelected(true);
					}
					// The right button is greyed and disabled unless at least two rows exist.
					commonTitleView.setRightBtnTextColor(size < 2 ? getResources().getColor(R.color.c32) : getResources().getColor(R.color.common_title_press_color));
					commonTitleView.setRightBtnEnabled(size < 2 ? false : true);
					// The tip shows only when exactly one row came back, the case where no
					// comparison is possible.
					tip_textView.setVisibility(1 == size ? View.VISIBLE : View.GONE);
					addListEmptyView();
					handler.sendEmptyMessage(1);
					break;
				// No rows: the button is disabled and only the empty view is attached.
				case 0:/**暂无数据*/
					commonTitleView.setRightBtnTextColor(getResources().getColor(R.color.c32));
					commonTitleView.setRightBtnEnabled(false);
					addListEmptyView();
					break;
					
				// These listed codes and any unlisted result fall through to the same failure
				// toast.
				case -2:
				case -10:
				case -12:
				case -15:
				case -18:		//请求失败
					ToastHelper.makeText(context, R.string.failed_request);
					break;
					
				// Result -50 ends without any message.
				case -50:
					break;
					
				default:
					ToastHelper.makeText(context, R.string.failed_request);
					break;
				}
				// Any responseCode other than 200 gives the failure toast.
				break;
			default:
				ToastHelper.makeText(context, R.string.failed_request);
				break;
			}
		} catch (Exception e) {
			// Bad JSON or a missing key ends here with the same failure toast.
			e.printStackTrace();
			ToastHelper.makeText(context, R.string.failed_request);
		}
		
	}
	
	/**添加空视图*/
	private void addListEmptyView() {
		// The empty view is built only once: after setEmptyView the check finds it and does
		// nothing.
		View emptyView = listView.getEmptyView();
		if (null == emptyView) {
			Pattern2EmptyView pattern2EmptyView = new Pattern2EmptyView(context);
			ViewGroup viewGroup = (ViewGroup) listView.getParent();
			// It is added to the ListView's parent so the ListView can swap it in when the list
			// has no rows.
			viewGroup.addView(pattern2EmptyView);
			
			pattern2EmptyView.setImageResource(R.drawable.hr_analylist_icon);
			pattern2EmptyView.setText1(getString(R.string.string_156));
			pattern2EmptyView.setText2(getString(R.string.string_158));
			listView.setEmptyView(pattern2EmptyView);
		}
	}
}
