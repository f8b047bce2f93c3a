/*
 * Lets the user pick a heart-rate zone, either a saved custom range from a swipeable list or a
 * preset from a footer layout, and reports the pick by broadcast before closing. The field list is
 * filled from CustomHr's stored ranges and is shared by the adapter, the swipe-delete handler and
 * the item clicks. Adding goes through CustomHrActivity and onActivityResult, and deleting goes
 * through the swipe menu. Each change is saved through CustomHr, passed to CustomDataNetHelper,
 * and followed by checkCustomHrData.
 */
package com.smart.newsport;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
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
import com.utils.lib.ss.info.DeviceInfo;

import java.util.ArrayList;

/**
 * 心率区间
 */
public class HrZoneActivity extends BaseActivitiy {

	private CustomFontTextView customTextView = null;
	private SwipeMenuListView listView = null;
	private ArrayList<CustomHr> list = new ArrayList<CustomHr>();
	private CustomHrAdapter adapter = null;
	private DefaultHrZoneLayout defaultHrZoneLayout = null;
	/**
	 * Mode from the intent extra "hr_mode", 0 when absent; initViews reads it, so it must be set
	 * by then. Values above 10 are matched against custom rows, and every value is handed to the
	 * footer layout.
	 */
	private int hr_mode = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.hr_zone_activity_view);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void getIntentData() {
		hr_mode = getIntent().getIntExtra("hr_mode", 0);
	}

	@Override
	protected void initTitle() {
		CommonTitleView commonTitleView = (CommonTitleView) this
				.findViewById(R.id.title_view);
		commonTitleView.setCenterTitleText(R.string.string_1090);
		commonTitleView.setRightBtnText(R.string.customize);
		commonTitleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {

			@Override
			public void onRightBtnClick() {
				onRightClicked();
			}

			@Override
			public void onLeftBtnClick() {
				onBackPressed();
			}
		});
	}

	/**
	 * The cap of 10 is checked against the stored ranges, not the on-screen list. Below the cap,
	 * CustomHrActivity opens and its answer comes back through onActivityResult.
	 */
	private void onRightClicked() {
		ArrayList<CustomHr> customHrs = CustomHr.getCustomHrs();
		if (customHrs.size() >= 10) {
			// 数量已达上限
			this.showExpandDialog();
		} else {
			// 数量未达上限，暂可以正常添加
			Intent intent = new Intent(this.context, CustomHrActivity.class);
			startActivityForResult(intent, 100);
		}
	}

	/**
	 * 数量已达上限
	 */
	private void showExpandDialog() {
		// The dialog is shown before its text is set; its single button only dismisses it.
		final CommonDialog dialog = new CommonDialog(this.context);
		dialog.show();
		dialog.setContent(this.context.getString(R.string.string_1091));
		dialog.setSingleBtnText(this.context.getString(R.string.string_1088));
		dialog.setSingleBtnOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * Handles the swipe delete button. The position is clamped into the list, so position 5 on a
	 * 3-row list becomes 2, and an empty list does nothing.
	 */
	class MenuClickListener implements SwipeMenuListView.OnMenuItemClickListener {

		@Override
		public void onMenuItemClick(int position, SwipeMenu menu, int index) {
			int size = list.size();
			if (size == 0)
				return;
			if (position >= size) {
				position = size - 1;
			}
			if (position < 0) {
				position = 0;
			}
			CustomHr customHr = list.get(position);
			int mode = customHr.getMode();
			// The row is removed from the adapter's list and the adapter is told at once; a further
			// redraw follows 300 ms later through message 0 on the handler.
			list.remove(position);
			adapter.notifyDataSetChanged();
			handler.sendEmptyMessageDelayed(0, 300);
			CustomHr.delete(mode);
			// Once the last row is gone, this hides the header text and the footer's recommend
			// text.
			checkCustomHrData();
			CustomDataNetHelper.getInstance().delHr(customHr.getMin(),
					customHr.getMax());
		}
	}

	@Override
	protected void initViews() {
		customTextView = (CustomFontTextView) this
				.findViewById(R.id.custom_textview);
		listView = (SwipeMenuListView) this.findViewById(R.id.listview);
		listView.setMenuCreator(menuCreator);
		listView.setOnMenuItemClickListener(new MenuClickListener());

		// Only modes above 10 mark a custom row selected, so a preset mode leaves every custom row
		// unchecked.
		list.addAll(CustomHr.getCustomHrs());
		if (hr_mode > 10) {
			for (CustomHr hr : list) {
				hr.setSelected(hr.getMode() == hr_mode);
			}
		}

		adapter = new CustomHrAdapter(context, list);
		listView.setAdapter(adapter);
		defaultHrZoneLayout = new DefaultHrZoneLayout(context);
		defaultHrZoneLayout.setHrZoneSelectListener(new HrSelectListener());
		defaultHrZoneLayout.setHrMode(hr_mode);
		// Presets sit in the footer, after the custom rows, so item clicks at an index equal to
		// size or beyond come from the footer.
		listView.addFooterView(defaultHrZoneLayout);
		checkCustomHrData();

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long id) {
				int size = list.size();
				// Positions past the list belong to the footer and are ignored; negative ones are
				// clamped. Picking a row broadcasts its mode and closes the screen.
				if (size != 0) {
					if (position >= size) {
						return;
					}
					if (position < 0) {
						position = 0;
					}
					CustomHr customHr = list.get(position);
					for (CustomHr hr : list) {
						hr.setSelected(false);
					}
					customHr.setSelected(true);
					adapter.notifyDataSetChanged();
					defaultHrZoneLayout.setHrMode(10);
					onResultClick(customHr.getMode());
				}
			}
		});
	}

	/**
	 * 取消所有已添加项的选中状态
	 */
	private void initAllCustomHrs(int hr_mode) {
		for (CustomHr hr : list) {
			hr.setSelected(false);
		}
		adapter.notifyDataSetChanged();

		this.hr_mode = hr_mode;
		onResultClick(hr_mode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 100 with a non-null intent adds a range; a missing min or max extra
		// reads as 0.
		switch (resultCode) {
		case 100: {
			if (data != null) {
				int min = data.getIntExtra("min", 0);
				int max = data.getIntExtra("max", 0);
				addCustomHr(min, max);
			}
		}
		}
	}

	private void addCustomHr(int min, int max) {
		// The new row gets one more than the highest stored mode number, so a highest of 12 gives
		// 13. The row goes to the top of the list and is saved under that mode.
		int maxHrMode = CustomHr.getMaxModeNum() + 1;
		CustomHr customHr = new CustomHr(min, max, false);
		customHr.setMode(maxHrMode);
		list.add(0, customHr);
		CustomHr.save(maxHrMode, min, max);
		adapter.notifyDataSetChanged();
		checkCustomHrData();

		CustomDataNetHelper.getInstance().addHr(min, max);
	}

	private void checkCustomHrData() {
		int size = list.size();
		// INVISIBLE rather than GONE keeps the space reserved while there are no custom rows.
		customTextView.setVisibility(size == 0 ? View.INVISIBLE : View.VISIBLE);
		defaultHrZoneLayout
				.setRecommendTextVisibility(size == 0 ? View.INVISIBLE
						: View.VISIBLE);
	}

	/**
	 * 删除item layout
	 */
	SwipeMenuCreator menuCreator = new SwipeMenuCreator() {

		@Override
		public void create(SwipeMenu menu) {
			// Each row's swipe menu holds one delete item, 90 dp wide and converted to pixels, on
			// a red background.
			SwipeMenuItem item = new SwipeMenuItem(context);
			item.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
			item.setWidth(DeviceInfo.dip2px(context, 90));
			item.setIcon(R.drawable.ic_delete);
			menu.addMenuItem(item);
		}
	};

	/**
	 * Runs on the main looper; message 0 only refreshes the adapter, for the delayed redraw after
	 * a delete.
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0: {
				adapter.notifyDataSetChanged();
				break;
			}
			}
		}
	};

	/**
	 * Sends action LD_PBZN_hrModeSelected with extra hr_mode and then leaves the screen, so every
	 * selection path ends the activity.
	 */
	private void onResultClick(int hr_mode) {
		Intent intent = new Intent();
		intent.setAction("LD_PBZN_hrModeSelected");
		intent.putExtra("hr_mode", hr_mode);
		this.sendBroadcast(intent);
		onBackPressed();
	}

	public class HrSelectListener extends
			DefaultHrZoneLayout.HrZoneSelectListener {

		@Override
		public void onSelected(int hr_mode) {
			initAllCustomHrs(hr_mode);
		}
	}
}
