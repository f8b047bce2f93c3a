/*
 * Shows a full-width heart-rate check dialog. The dialog has a four-page swipeable guide of
 * HrCheckingDialogChildALayout pages with indicator dots, and a status text that gives way to a
 * live heart-rate number. Page swipes and incoming readings both reach the views through one
 * main-looper handler, which also carries the delayed self-close. The BLE data listener is added
 * in show and removed in dismiss, so readings arrive only while the dialog is open. Once a reading
 * is shown, the dialog closes itself three seconds later.
 */
package com.smart.ble;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.valnoria.paobuzhinan.R;
import com.sdk.ble.BleDataReceiveListener;
import com.sdk.ble.u.BleCallBackContrl;
import com.smart.base.BaseDialog;
import com.smart.base.CustomFontDigitTextView;
import com.smart.base.CustomFontTextView;
import com.smart.base.IonPageChangeListener;
import com.smart.cosmetologe.ItemDot;
import com.smart.cosmetologe.ItemDotAdapter;
import com.utils.lib.ss.info.DeviceInfo;

import java.util.ArrayList;

@SuppressLint("InflateParams")
public class HrCheckingDialog extends BaseDialog {
		
	/**
	 * Checking prompt; onReceiveHr hides it and shows the value and unit views in its place.
	 */
	private CustomFontTextView  item_checking_textView = null;
	private CustomFontDigitTextView  hr_value_textView = null;
	private CustomFontTextView hr_unit_textView = null;
	
	/**
	 * Guide pages in swipe order: a list index is the page index the pager reports, and it matches
	 * dotsList one for one.
	 */
	private ArrayList<HrCheckingDialogChildALayout> viewList = new ArrayList<HrCheckingDialogChildALayout>();
	private ViewPager           viewPager = null;
	private GridView gridView = null;
	private ArrayList<ItemDot>  dotsList = new ArrayList<ItemDot>();
	private ItemDotAdapter  dotAdapter = null;
	
	public HrCheckingDialog(Context context) {
		super(context, R.style.photo_dialog);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// The content width is forced to the full screen width in pixels, rather than relying on
		// MATCH_PARENT alone.
		params.width = context.getResources().getDisplayMetrics().widthPixels;
		View view = LayoutInflater.from(context).inflate(R.layout.hr_checking_dialog_view, null);
		setContentView(view, params);
		init();
	}
	
	@Override
	protected void initTitle() {
		findViewById(R.id.close_imageview).setOnClickListener(new View.OnClickListener(){
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
			
		});
	}
	
	@Override
	protected void initViews() {
		item_checking_textView = (CustomFontTextView) findViewById(R.id.item_checking_textView);
		hr_value_textView = (CustomFontDigitTextView) findViewById(R.id.hr_value_textView);
		hr_unit_textView = (CustomFontTextView) findViewById(R.id.hr_unit_textView);
		viewPager = (ViewPager) findViewById(R.id.view_pager);
		// 初始化View
		viewList.clear();
		HrCheckingDialogChildALayout layout_1 = new HrCheckingDialogChildALayout(context);
		layout_1.setId(11001);
		// loadResource picks this page's image and text panel, and it must run before startPlayGif
		// or the WebView gets no HTML.
		layout_1.loadResource(0);
		HrCheckingDialogChildALayout layout_2 = new HrCheckingDialogChildALayout(context);
		layout_2.setId(11002);
		layout_2.loadResource(1);
		HrCheckingDialogChildALayout layout_3 = new HrCheckingDialogChildALayout(context);
		layout_3.setId(11003);
		layout_3.loadResource(2);
		HrCheckingDialogChildALayout layout_4 = new HrCheckingDialogChildALayout(context);
		layout_4.setId(11004);
		layout_4.loadResource(3);
		// Only the last page is wired to close the dialog, when its suggestion link or its own
		// text is clicked.
		layout_4.setChildViewClickListener(new HrCheckingDialogChildALayout.ChildViewClickListener(){
			
			@Override
			public void onJumped() {
				dismiss();
			}
		});
		viewList.add(layout_1);
		viewList.add(layout_2);
		viewList.add(layout_3);
		viewList.add(layout_4);
		viewPager.setAdapter(new IPagerAdpater(viewList));
		viewPager.setOnPageChangeListener(new IonPageChangeListener(){
			@Override
			public void onPageSelected(int index) {
				// The page's image loads only on its first selection. The title and dot update
				// goes through the handler as message 0, with the page index as obj.
				viewList.get(index).startPlayGif();
				handler.obtainMessage(0,index).sendToTarget();
			}
		});
		// The starting page gets no onPageSelected call, so its image is started by hand.
		viewList.get(0).startPlayGif();		
		// 页面指示点
		dotsList.clear();
		int size = viewList.size();
		for (int i=0; i<size; i++) {
			ItemDot itemDot = new ItemDot();
			itemDot.setPosition(i);
			// Only the first dot starts selected, to match page 0.
			itemDot.setSelected(0==i);
			dotsList.add(itemDot);
		}
		gridView = (GridView) findViewById(R.id.item_dot_gridview);
		gridView.setNumColumns(size);
		ViewGroup.LayoutParams gParams =  gridView.getLayoutParams();
		// Each dot column is 12 dp wide, so four pages give a 48 dp grid, converted to pixels.
		final int gwith = DeviceInfo.dip2px(context, 12) * size;
		gParams.width = gwith;
		gridView.setLayoutParams(gParams);
		dotAdapter = new ItemDotAdapter(context,dotsList);
		gridView.setAdapter(dotAdapter);
	}
	
	private void onItemDotFresh(int position) {
		int size = dotsList.size();
		if (0!=size) {
			// position % size keeps the index inside the list; with four dots, index 5 would
			// select dot 1. An empty list is skipped because % 0 would throw.
			ItemDot cItemDot = dotsList.get(position%size);
			for (ItemDot dot : dotsList) {
				dot.setSelected(false);
			}
			cItemDot.setSelected(true);
			dotAdapter.notifyDataSetChanged();
		}
	}
	
	private void onItemChg(int item) {
		// Page index 3, the last page, gets string_9113, and every other page gets string_132.
		item_checking_textView.setText(3==item?context.getString(R.string.string_9113):context.getString(R.string.string_132));
	}
	
	private void onReceiveHr(int hr) {
		item_checking_textView.setVisibility(View.GONE);
		hr_value_textView.setVisibility(View.VISIBLE);
		hr_unit_textView.setVisibility(View.VISIBLE);
		hr_value_textView.setText(String.valueOf(hr));
		// Each reading queues another close 3 s later; pending closes are dropped only in dismiss.
		handler.sendEmptyMessageDelayed(1, 3*1000);
	}
	
	/**
	 * Runs on the main thread, so BLE callbacks and page events touch views only through it. what
	 * 0 is a page change (obj is the Integer index), 1 is a close, and 2 is a heart-rate reading
	 * (obj is the value text).
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what) {
			case 0://item chg
				int item = (Integer)msg.obj;
				onItemChg(item);
				onItemDotFresh(item);
				break;
			case 1://dismiss
				dismiss();
				break;
			case 2://hr receive
				// The reading arrives as text and is parsed here on the main thread.
				int hr = Integer.valueOf(msg.obj.toString());
				onReceiveHr(hr);
				break;
			default:break;
			}
		}
	};
	
	/**
	 * Only data_type 1 with a non-empty value is forwarded, as message 2; the callback itself
	 * never touches a view.
	 */
	BleDataReceiveListener bleDataReceiveListener = new BleDataReceiveListener() {
		@Override
		public void onDataReceived(int dev_type, int data_type, String address, String value) {
			switch(data_type){
			case 1:if(!TextUtils.isEmpty(value))handler.obtainMessage(2, value).sendToTarget();break;
			default:break;
			}
		}
	};
	
	private void registerBleListener() {
		BleCallBackContrl.getInstance().addDataReceiveListener(bleDataReceiveListener);
	}
	
	private void unRegisterBleListener() {
		BleCallBackContrl.getInstance().removeDataReceiveListener(bleDataReceiveListener);
	}
	
	@Override
	public void show() {
		super.show();
		// Registered after super.show, so readings start only once the dialog is showing.
		registerBleListener();
	}
	
	@Override
	public void dismiss() {
		// The listener is removed first so no new reading is queued. Pending page and close
		// messages are then dropped so a delayed close cannot call dismiss again after the dialog
		// is gone.
		unRegisterBleListener();
		handler.removeMessages(0);
		handler.removeMessages(1);
		super.dismiss();
	}

}
