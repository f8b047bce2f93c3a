/*
 * Dialog offering eight interval options, from 3 to 10 minutes, in a list with a check mark on the
 * current choice. Values are held in seconds in TtsBean items, and the adapter shows them divided
 * by 60. Tapping a row moves the check mark and refreshes the list through the main-looper
 * handler. Half a second later it closes the dialog and passes the chosen seconds to the
 * TimeTtsSelectListener, if one is set. freshViews checks the entry matching a given value.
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
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.valnoria.paobuzhinan.R;
import com.smart.base.BaseDialog;
import com.smart.base.CommonTitleView;
import com.smart.base.CustomFontTextView;
import com.smart.util.ViewHolder;

import java.util.ArrayList;

@SuppressLint("InflateParams") 
public class TimeTtsIntervalDialog extends BaseDialog {

	/**
	 * The adapter holds this same list object, so setSelected changes appear on the next
	 * notifyDataSetChanged.
	 */
	private ArrayList<TtsBean> list = new ArrayList<TtsBean>();
	private TtsAdapter adapter = null;
	
	/**
	 * Message 0 refreshes the list on the main thread.
	 */
	Handler handler = new Handler(Looper.getMainLooper()){
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				adapter.notifyDataSetChanged();
				break;
			}
		}
	};
	
	private TimeTtsSelectListener timeTtsSelectListener = null;
	
	public TimeTtsIntervalDialog(Context context) {
		super(context, R.style.photo_dialog);
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// The width is set to the full screen width in pixels.
		params.width = context.getResources().getDisplayMetrics().widthPixels;
		
		View view = LayoutInflater.from(context).inflate(R.layout.time_tts_interval_dialog_view, null);
		setContentView(view, params);
		

		init();
	}
	
	@Override
	protected void initTitle() {
		CommonTitleView titleView = (CommonTitleView) findViewById(R.id.title_view);

		titleView.setCenterTitleText(R.string.string_1181);

		titleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {

			@Override
			public void onLeftBtnClick() {
				onBackPressed();
			}
		});

	}
	
	@Override
	protected void initViews() {
		ListView listView = (ListView) findViewById(R.id.listview);
		
		// The list is filled before the adapter is built on it.
		initValue();
		adapter = new TtsAdapter(list);
		listView.setAdapter(adapter);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				// An empty list ignores the tap; otherwise position is clamped into 0..size-1. For
				// example, with 8 entries a position of 9 becomes 7.
				int size = list.size();
				if (size == 0) {
					return;
				}
				
				if (position >= size) {
					position = size - 1;
				}
				
				if (position < 0) {
					position = 0;
				}
				
				
				TtsBean bean = list.get(position);
				
				// Every entry is cleared first, so only the tapped one ends up selected.
				for (TtsBean ttsBean : list) {
					ttsBean.setSelected(false);
				}
				
				bean.setSelected(true);
				
				handler.sendEmptyMessage(0);
				
				final int timeInterval = bean.getValue();
				// The 500 ms delay keeps the new check mark visible before the dialog closes and
				// the listener receives the value in seconds.
				handler.postDelayed(new Runnable() {
					public void run() {
						dismiss();
						onTimeSelect(timeInterval);
					}
				}, 500);
			}
		});
	}

	private void initValue() {
		for (int i = 0; i < 8; i++) {
			TtsBean bean = new TtsBean();
			// Values are in seconds: i from 0 to 7 gives 60*3=180 up to 60*10=600, shown as 3 to
			// 10 minutes.
			bean.setValue(60 * (i+3));
			list.add(bean);
		}
	}
	
	/**
	 * Only an entry whose value equals the argument exactly is checked, so a value such as 200
	 * leaves nothing checked. This method uses the adapter, which is created only in initViews.
	 */
	public void freshViews(int ttsTimeInterval) {
		for (TtsBean tts : list) {
			tts.setSelected(ttsTimeInterval == tts.getValue());
		}
		
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public void show() {
		// Gravity and animation are set before super.show. Width and height are raised to the full
		// display size after it.
		Window win = getWindow();
		win.setGravity(Gravity.CENTER);
		win.setWindowAnimations(R.style.share_style);
		super.show();

		WindowManager.LayoutParams localLayoutParams = win.getAttributes();
		DisplayMetrics outMetrics = context.getResources().getDisplayMetrics();
		localLayoutParams.width = outMetrics.widthPixels;
		localLayoutParams.height = outMetrics.heightPixels;
		win.setAttributes(localLayoutParams);
	}
	
	class TtsAdapter extends BaseAdapter{

		private ArrayList<TtsBean> items = null;
		
		public TtsAdapter(ArrayList<TtsBean> items) {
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
			
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.tts_interval_dialog_adapter_view, null);
			}
			
			CustomFontTextView textView = ViewHolder.getView(convertView, R.id.textview);
			ImageView imageView = ViewHolder.getView(convertView, R.id.checked_imageview);
			TtsBean bean = items.get(position);
			int value = bean.getValue();
			// Integer division gives whole minutes; for example, 180 becomes 3.
			int minute = (value)/60;
			textView.setText(minute + " " + context.getString(R.string.minute_text));
			
			// INVISIBLE rather than GONE keeps the row layout the same whether or not it is
			// checked.
			imageView.setVisibility(bean.isSelected() ? View.VISIBLE : View.INVISIBLE);
			return convertView;
		}
		
	}
	
	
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


	private void onTimeSelect(int timeInterval) {
		// With no listener set, a choice only closes the dialog.
		if (timeTtsSelectListener != null) {
			timeTtsSelectListener.onTimeIntervalSelect(timeInterval);
		}
	}

	public void setTimeTtsSelectListener(TimeTtsSelectListener timeTtsSelectListener) {
		this.timeTtsSelectListener = timeTtsSelectListener;
	}
	
	/**
	 * A class with an empty default method rather than an interface. Callers override
	 * onTimeIntervalSelect, and an instance that doesn't override it does nothing.
	 */
	public static class TimeTtsSelectListener{
		
		public void onTimeIntervalSelect(int timeInterval){
		}

	}
}
