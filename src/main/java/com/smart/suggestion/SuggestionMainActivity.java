/*
 * Lists the user's submitted feedback entries and opens a detail screen for the tapped one.
 * getData requests a page of entries, and the response comes back on the main-looper handler as
 * message 0. parseUserFeedBackResult installs a one-time empty placeholder, then refills the list
 * shared with SuggestionsAdapter and notifies it. The list is reloaded on every onRestart, so
 * returning from the detail or new-suggestion screen shows fresh data.
 */
package com.smart.suggestion;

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
import com.smart.emptyview.Pattern2EmptyView;
import com.smart.util.ILog;
import com.smart.util.NetHelper2;
import com.utils.lib.ss.common.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SuggestionMainActivity extends BaseActivitiy {
	private ListView listView=null;
	/**
	 * This list is owned here and shared by reference with the adapter. It is refilled in place so
	 * the adapter sees the new content after notifyDataSetChanged.
	 */
	private ArrayList<SuggestionBean> list=new ArrayList<SuggestionBean>();
    private SuggestionsAdapter adapter=null;
    /**
     * start and rows never change, so only the first 10 entries are ever requested.
     */
    private int start=0;
    private int rows=10;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.suggestion_main_activity_view);
		super.onCreate(savedInstanceState);
		getData();
	}
	@Override
	protected void initTitle() {
		CommonTitleView commonTitleView=(CommonTitleView) findViewById(R.id.title_view);
		commonTitleView.setCenterTitleText(R.string.string_144);
		commonTitleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {
			
			@Override
			public void onLeftBtnClick() {
				finish();
			}
		});
	}
	@Override
	protected void initViews() {
		listView=(ListView) findViewById(R.id.listview);
		adapter=new SuggestionsAdapter(context, list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position is clamped into range: with 3 items, 5 becomes 2 and -1 becomes 0.
				// A click on an empty list does nothing.
				int size=list.size();
				if(size!=0){
					position=position>=size?size-1:position;
					position=position<0?0:position;
					SuggestionBean suggestionBean=list.get(position);
					Intent intent=new Intent(context,SuggestionDetailActivity.class);
					// The detail screen reads this "uf_id" extra to load the entry.
					intent.putExtra("uf_id", suggestionBean.getUf_id());
					context.startActivity(intent);
				}
			}
			
		});
	}

	public void onSuggestionClick(View view){
		startActivity(new Intent(context,SuggestionActivity.class));
	}
	
	private void getData(){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("start", "" + start);
		params.put("rows", "" + rows);
		String url = "http://api.example/index.php/system/feedback/getUserFeedbackList";
		String[] strs = { url };
		// The list response is delivered to the handler as message 0.
		NetHelper2.getInstance().sendRequest(context, params, handler, 0, strs);
	}
	
	Handler handler=new Handler(Looper.getMainLooper()){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				String userFeedBackResult = String.valueOf(msg.obj);
				ILog.e("---userFeedBackResult---:   "+userFeedBackResult);
				parseUserFeedBackResult(userFeedBackResult);
				break;
			default:
				break;
			}
		}
	};
	
	
	/**
	 * The empty view is installed before parsing, so an empty list shows the placeholder whatever
	 * the outcome. Only responseCode 200 with result 1 replaces the data; -50 and 0 leave it
	 * unchanged silently; other codes and parse errors show a toast.
	 */
	private void parseUserFeedBackResult(String userFeedBackResult){
		try {
			addEmptyView();
			JSONObject jsonObject = new JSONObject(userFeedBackResult);
			int responseCode = jsonObject.getInt("responseCode");
			switch (responseCode) {
			case 200:
				int result = jsonObject.getInt("result");
				switch (result) {
				case -18:
				case -40:
				case -15:
				case -10:
				case -12:
					ToastHelper.makeText(context, R.string.failed_request);
					break;
				case -50:
				case 0:
					break;
				case 1:
					JSONArray jsonArray=jsonObject.getJSONArray("list");
					List<SuggestionBean> result_list=JSON.parseArray(jsonArray.toString(), SuggestionBean.class);
					// clear and addAll keep the same list object that the adapter holds;
					// reassigning the field would leave the adapter on the old list.
					list.clear();
					list.addAll(result_list);
				    adapter.notifyDataSetChanged();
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
	 * Runs its body only once, because after the first call getEmptyView is non-null. The
	 * placeholder is added to the ListView's parent, and ListView shows it whenever the adapter
	 * count is 0.
	 */
	private void addEmptyView(){
		View view=listView.getEmptyView();
		if(view==null){
			Pattern2EmptyView emptyView=new Pattern2EmptyView(context);
			emptyView.setEmptyViewBackgroundColor(getResources().getColor(R.color.c52));
			emptyView.setImageResource(R.drawable.empty_icon_tucao);
			emptyView.setText1TextColor(getResources().getColor(R.color.c9));
			emptyView.setText2TextColor(getResources().getColor(R.color.c9));
			emptyView.setText1(getResources().getString(R.string.string_150));
			emptyView.setText2(getResources().getString(R.string.string_151));
			((ViewGroup)listView.getParent()).addView(emptyView);
			listView.setEmptyView(emptyView);
		}
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		getData();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
