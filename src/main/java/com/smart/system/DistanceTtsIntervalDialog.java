/*
 * Shows a list of distance intervals (500, then 1000 to 10000 in steps of 1000) and reports the
 * one the user taps. initValue fills the shared list once and TtsAdapter renders it. A tap marks a
 * single entry selected and redraws the list through the main-thread handler. After 300 ms the
 * dialog dismisses itself and passes the value to the registered DistanceTtsSelectListener.
 * freshViews lets the caller preselect a value, and it relies on adapter, which is only assigned
 * in initViews.
 */
package com.smart.system;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.valnoria.paobuzhinan.R;
import com.smart.base.BaseDialog;
import com.smart.base.CommonTitleView;
import com.smart.base.CustomFontTextView;
import com.smart.util.Number2Text;
import com.smart.util.ViewHolder;
import com.utils.lib.ss.common.MathUtil;

import java.util.ArrayList;

@SuppressLint("InflateParams")
public class DistanceTtsIntervalDialog extends BaseDialog {
	/**
	 * Backing data shared with TtsAdapter, which keeps the same list reference, so selection flags
	 * set here show up on the next redraw.
	 */
	private ArrayList<TtsBean> list = new ArrayList<TtsBean>();
	private TtsAdapter adapter = null;
	/**
	 * Message 0 redraws the list on the main looper; the same handler also schedules the delayed
	 * dismissal.
	 */
	Handler handler = new Handler(Looper.getMainLooper()){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				adapter.notifyDataSetChanged();
				break;

			default:
				break;
			}
		}
		
	};
	private DistanceTtsSelectListener distanceTtsSelectListener = null;

	public DistanceTtsIntervalDialog(Context context) {
		super(context, R.style.photo_dialog);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Stretches the content to the full screen width instead of the layout's own width.
		params.width = context.getResources().getDisplayMetrics().widthPixels;
		
		@SuppressLint("InflateParams") View view = LayoutInflater.from(context).inflate(R.layout.time_tts_interval_dialog_view, null);
		
		setContentView(view, params);
		
		init();
	}
	
	@Override
	protected void initTitle() {
		CommonTitleView commonTitleView = (CommonTitleView) findViewById(R.id.title_view);
		commonTitleView.setCenterTitleText(R.string.string_1181);
		commonTitleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {
			
			@Override
			public void onLeftBtnClick() {
				onBackPressed();
			}
			
		});
	}

	@Override
	protected void initViews() {
		ListView listView = (ListView) findViewById(R.id.listview);
		initValue();
		adapter = new TtsAdapter(list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int index, long id) {
				// An empty list ignores the tap, and an index outside 0..size-1 is pulled to the
				// nearest end, so list.get stays in range.
				int size = list.size();
				if(size == 0){
					return;
				}
				
				int i = index >= size ? size - 1 : index;
				i = index < 0 ? 0 : i;
				
				TtsBean ttsBean = list.get(i);
				// Clears every flag first so exactly one row shows the check mark.
				for(TtsBean bean : list){
					bean.setSelected(false);
				}
				ttsBean.setSelected(true);
				handler.sendEmptyMessage(0);
				
				// Copied into a final local so the delayed runnable can capture it; the 300 ms
				// delay leaves the redrawn check mark on screen briefly before the dialog closes.
				final int value = ttsBean.getValue();
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						dismiss();
						onDistanceSelect(value);
					}
				}, 300);
			}
		});
	}

	/**
	 * Builds 11 entries: index 0 holds 500, then index k holds k * 1000, e.g. k = 3 gives 3000.
	 * Each call appends, so it runs once from initViews.
	 */
	private void initValue(){
		TtsBean defaultBean = new TtsBean();
		defaultBean.setValue(500);
		list.add(defaultBean);
		for(int index = 1; index < 11; index++){
			TtsBean bean = new TtsBean();
			bean.setValue(index * 1000);
			list.add(bean);
		}
	}
	
	/**
	 * Selects the entry whose value equals the argument and clears the others; e.g.
	 * freshViews(2000) checks the third row, while a value not in the list leaves no row checked.
	 */
	public void freshViews(int index){
		for(TtsBean b : list){
			if(index == b.getValue()){
				b.setSelected(true);
			}else{
				b.setSelected(false);
			}
		}
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public void show() {
		// Gravity and animation are set before super.show(), which on the first call also runs
		// onCreate.
		Window window = this.getWindow();
		window.setGravity(Gravity.CENTER);
		window.setWindowAnimations(R.style.share_style);
		super.show();
		
		// After showing, the window is sized to the full display width and height.
		android.view.WindowManager.LayoutParams layoutParams = window
				.getAttributes();
		
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		layoutParams.width = dm.widthPixels;
		layoutParams.height = dm.heightPixels;
		
		window.setAttributes(layoutParams);
	}

	private void onDistanceSelect(int distance) {
		if(distanceTtsSelectListener != null){
			distanceTtsSelectListener.onDistanceIntervalSelect(distance);
		}
	}

	public void setDistanceTtsSelectListener(
			DistanceTtsSelectListener distanceTtsSelectListener) {
		this.distanceTtsSelectListener = distanceTtsSelectListener;
	}

	/**
	 * A class with an empty method rather than an interface, so a listener that doesn't override
	 * it does nothing on selection.
	 */
	public static class DistanceTtsSelectListener{
		public void onDistanceIntervalSelect(int distance){}
	}
	
	class TtsAdapter extends BaseAdapter{
		private ArrayList<TtsBean> items = null;
		
		public TtsAdapter(ArrayList<TtsBean> items){
			this.items = items;
		}
		
		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView == null){
				convertView = LayoutInflater.from(context).inflate(R.layout.tts_interval_dialog_adapter_view, null);
			}
			
			// Row views are reused through convertView, so each call rewrites both the text and
			// the check visibility and a recycled row never keeps the previous row's state.
			CustomFontTextView textView = ViewHolder.getView(convertView, R.id.textview);
			ImageView imageView = ViewHolder.getView(convertView, R.id.checked_imageview);

			TtsBean ttsBean = items.get(position);
			int value = ttsBean.getValue();
			// The meter value goes through MathUtil.meter2Km and Number2Text.double2Text before
			// the unit string is appended.
			double km = MathUtil.meter2Km(value);
			textView.setText(Number2Text.double2Text(km) + " " + context.getString(R.string.km_text)); // 公里
			imageView.setVisibility(ttsBean.isSelected() ? View.VISIBLE : View.INVISIBLE);
			return convertView;
		}
		
	}
	
	/**
	 * One interval value plus whether its row is checked.
	 */
	class TtsBean{
		private int value = 0;
		private boolean selected = false;
		public int getValue() {
			return value;
		}
		public void setValue(int value) {
			this.value = value;
		}
		public boolean isSelected() {
			return selected;
		}
		public void setSelected(boolean selected) {
			this.selected = selected;
		}
	}
}
