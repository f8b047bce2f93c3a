/*
 * Lets the user pick a training duration, either from a stored list of custom times or from the
 * default times in a list footer, and broadcasts the choice. initViews loads the custom times,
 * marks the entry equal to the incoming "time" extra as selected, and attaches the swipe-to-delete
 * menu and the footer. The title's right button opens CustomTimeActivity, and a returned time is
 * inserted at the top, saved and sent to CustomDataNetHelper. A click on a custom or default time
 * broadcasts it in seconds and then clears activity-stack key 10, which onCreate registered this
 * activity under.
 */
package com.smart.newsport;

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

public class TimeActivity extends BaseActivitiy {

	private CustomFontTextView customTextView = null;
	private SwipeMenuListView listView = null;
	private ArrayList<CustomTime> list = new ArrayList<CustomTime>();
	private CustomTimeAdapter adapter = null;
	private DefaultTimeLayout defaultTimeLayout = null;
	private int time = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so any view lookup made during the base class's
		// creation finds the inflated views.
		setContentView(R.layout.time_activity_view);
		super.onCreate(savedInstanceState);
		ActivityStack.getInstance().add(10,
				this);
	}

	protected void getIntentData() {
		// Read into a field that initViews uses to preselect a matching entry; a missing extra
		// gives 0.
		time = getIntent().getIntExtra("time", 0);
	}

	@Override
	protected void initTitle() {
		CommonTitleView commonTitleView = (CommonTitleView) findViewById(R.id.title_view);
		commonTitleView.setCenterTitleText(R.string.time_uppercase);
		commonTitleView.setRightBtnText(R.string.customize);
		commonTitleView
				.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {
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

	private void onRightBtnClicked() {
		// The limit is checked against the stored times rather than the in-memory list, so 10 or
		// more saved entries show the notice instead of opening the editor.
		ArrayList<CustomTime> list = CustomTime.getCustomTimes();
		int size = list.size();
		if (size >= 10) {
			showExpandDialog();
		} else {
			Intent intent = new Intent(context, CustomTimeActivity.class);
			startActivityForResult(intent,
					10);
		}
	}

	private void showExpandDialog() {
		final CommonDialog dialog = new CommonDialog(context);
		dialog.show();
		dialog.setContent(context.getString(R.string.string_1141));
		dialog.setSingleBtnText(context.getString(R.string.string_1088));
		dialog.setSingleBtnOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
	}

	@Override
	protected void initViews() {
		customTextView = (CustomFontTextView) findViewById(R.id.custom_textview);
		listView = (SwipeMenuListView) findViewById(R.id.listview);
		listView.setMenuCreator(menuCreator);
		listView.setOnMenuItemClickListener(new MenuClickListener());
		// If several stored entries share the incoming time, every one of them is marked selected.
		list.addAll(CustomTime.getCustomTimes());
		for (CustomTime customTime : list) {
			customTime.setSelected(time == customTime.getTime());
		}
		adapter = new CustomTimeAdapter(context, list);
		listView.setAdapter(adapter);
		defaultTimeLayout = new DefaultTimeLayout(context);
		defaultTimeLayout
				.setDefaultTimeLayoutListener(new DefaultTimeSelectListener());
		defaultTimeLayout.freshViews(time);
		listView.addFooterView(defaultTimeLayout);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				int size = TimeActivity.this.list.size();
				// An empty list ignores the click, as do positions past the list, which belong to
				// the footer; negative ones are clamped to the first entry.
				if (size == 0) {
					return;
				}
				if (position >= size) {
					return;
				}
				if (position < 0) {
					position = 0;
				}
				CustomTime customTime = TimeActivity.this.list.get(position);
				for (CustomTime time : TimeActivity.this.list) {
					time.setSelected(false);
				}
				customTime.setSelected(true);
				adapter.notifyDataSetChanged();
				TimeActivity.this.onResultClick(customTime.getTime());
			}
		});
		// Runs after the footer exists, because it also sets the footer's recommend text
		// visibility.
		checkCustomDistanceData();
	}
	
    private void onDefaultTimeSelected(int time){
    	// Deselects every custom entry so a default choice is never shown next to a highlighted
    	// custom row.
    	for (CustomTime time2 : list) {
			time2.setSelected(false);
		}
    	adapter.notifyDataSetChanged();
    	onResultClick(time);
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The branch is chosen by the result code, not the request code, so any returning screen
		// that sets result 10 with a "time" extra adds an entry.
		switch (resultCode) {
		case 10:
			if (data != null) {
				int customTime = data.getIntExtra("time", 0);
				addCustomDistance(customTime);
			}
			break;
		default:
			break;
		}
	}

	private void addCustomDistance(int customTime) {
		// The new entry is unselected and goes to index 0, so the newest custom time is listed
		// first.
		CustomTime distance = new CustomTime(customTime, false);
		list.add(0, distance);
		CustomTime.save(customTime);
		adapter.notifyDataSetChanged();
		checkCustomDistanceData();
		CustomDataNetHelper.getInstance().addDuration(customTime);
	}

	private void checkCustomDistanceData() {
		int size = list.size();
		// INVISIBLE rather than GONE keeps the header's space, so an empty list does not shift the
		// layout.
		customTextView.setVisibility(size == 0 ? View.INVISIBLE : View.VISIBLE);
		int infoVisibility = size == 0 ? View.INVISIBLE : View.VISIBLE;
		defaultTimeLayout
				.setRecommendTextViewVisibility(infoVisibility);
	}

	private void onResultClick(int time) {
		Intent intent = new Intent();
		// Extras carry trainingType 3 and the time in seconds; for example, a default of 30
		// minutes is sent as 1800.
		intent.setAction("LD_PBZN_timeSelected");
		intent.putExtra("trainingType", 3);
		intent.putExtra("time", time);
		sendBroadcast(intent);
		ActivityStack.getInstance().clear(10);
	}

	SwipeMenuCreator menuCreator = new SwipeMenuCreator() {

		@Override
		public void create(SwipeMenu menu) {
			SwipeMenuItem deleteItem = new SwipeMenuItem(context);
			// One red delete button, 90 dp wide, is the only swipe action per row.
			deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F,
					0x25)));
			deleteItem.setWidth(DeviceInfo.dip2px(context, 90));
			deleteItem.setIcon(R.drawable.ic_delete);
			menu.addMenuItem(deleteItem);
		}
	};

	class MenuClickListener implements
			SwipeMenuListView.OnMenuItemClickListener {

		@Override
		public void onMenuItemClick(int position, SwipeMenu menu, int index) {
			int size = list.size();
			if (size == 0) {
				return;
			}
			// Unlike a row click, an out-of-range position is clamped, not ignored: with 3
			// entries, position 5 deletes index 2.
			if (position >= size) {
				position = size - 1;
			}
			if (position < 0) {
				position = 0;
			}
			CustomTime customTime = list.get(position);
			list.remove(position);
			adapter.notifyDataSetChanged();
			// Storage and the network helper are updated by the time value, so the local list is
			// changed first and the same value is deleted in both places.
			CustomTime.delete(customTime.getTime());
			checkCustomDistanceData();
			CustomDataNetHelper.getInstance().delDuration(customTime.getTime());
		}
	}
	
	class DefaultTimeSelectListener extends DefaultTimeLayout.DefaultTimeLayoutListener{

		// default times are given in minutes, results are in seconds
		@Override
		public void onTimeSelect(int time) {
			TimeActivity.this.onDefaultTimeSelected(time*60);
		}
		
	}
	
	
}
