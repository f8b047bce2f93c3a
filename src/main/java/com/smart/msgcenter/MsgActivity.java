/*
 * Shows the current user's stored messages in a swipe list and keeps it in step with MsgDbHelper.
 * initViews loads the rows once. While the window is attached, a receiver listens for
 * LD_PBZN_freshMsgCenter and posts message 0 to a main-thread handler, which reloads everything.
 * Tapping a row marks it read and opens a page chosen by its systype. Swiping deletes one row, and
 * the title's right button clears all rows after a confirmation. The list field is shared with
 * MsgAdapter, so each change to it is followed by notifyDataSetChanged.
 */
package com.smart.msgcenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.valnoria.paobuzhinan.R;
import com.smart.base.BaseActivitiy;
import com.smart.base.CommonDialog;
import com.smart.base.CommonTitleView;
import com.smart.competition.CompetitionMainPageActivity;
import com.smart.emptyview.ImageCharEmptyView;
import com.smart.suggestion.SuggestionDetailActivity;
import com.smart.swipe.SwipeMenu;
import com.smart.swipe.SwipeMenuCreator;
import com.smart.swipe.SwipeMenuItem;
import com.smart.swipe.SwipeMenuListView;
import com.smart.util.BroadcastUtil;
import com.smart.util.PageEnter;
import com.smart.util.PrefUtil;
import com.utils.lib.ss.common.ActivityStack;
import com.utils.lib.ss.info.DeviceInfo;

import java.text.MessageFormat;
import java.util.ArrayList;

public class MsgActivity extends BaseActivitiy {

	private CommonTitleView commonTitleView = null;
	private SwipeMenuListView listView =  null;
	/**
	 * This is the same list object that is handed to MsgAdapter, so a change here shows only after
	 * adapter.notifyDataSetChanged().
	 */
	private ArrayList<Msg> list = new ArrayList<Msg>();
	private MsgAdapter adapter = null;
	
	/**
	 * Gives every row a single swipe action, a 90dp wide red delete item; as the only item, it
	 * reaches MenuItemOnclickListener as index 0.
	 */
	SwipeMenuCreator menuCreator=new SwipeMenuCreator() {
		
		@Override
		public void create(SwipeMenu menu) {
			SwipeMenuItem deleteItem = new SwipeMenuItem(context);
		    // set item background
			deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
					0x3F, 0x25)));
		    // set item width
			deleteItem.setWidth(DeviceInfo.dip2px(context, 90));
		    // set a icon
			deleteItem.setIcon(R.drawable.ic_delete);
		    // add to menu
			menu.addMenuItem(deleteItem);
		}
	};
	
	/**
	 * Runs on the main looper, so reloads triggered by the receiver touch the list and the views
	 * on the UI thread. Message 0 reloads all of the user's messages from the database; message 1
	 * empties the list and the screen first and then calls Msg.deleteAll().
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				list.clear();
				list.addAll(MsgDbHelper.getAllMsgs());
				adapter.notifyDataSetChanged();
				checkEmpty();
				break;
			case 1:
				list.clear();
				adapter.notifyDataSetChanged();
				checkEmpty();
				Msg.deleteAll();
				break;
			}
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.msg_activity_view);
		super.onCreate(savedInstanceState);
		ActivityStack.getInstance().add(100001, this);
	}

	@Override
	protected void initViews() {
		listView = (SwipeMenuListView) findViewById(R.id.listview);
		listView.setMenuCreator(menuCreator);
		// The list is filled before the adapter is built, and checkEmpty then attaches the empty
		// view and sets the state of the clear button.
		list.addAll(MsgDbHelper.getAllMsgs());
		adapter = new MsgAdapter(context, list);
		listView.setAdapter(adapter);
		checkEmpty();
		listView.setOnMenuItemClickListener(new MenuItemOnclickListener());
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Clamps the tapped position into 0..size-1, so with 3 messages a position of 5
				// becomes 2 instead of throwing; an empty list does nothing.
				int size = list.size();
				if(size == 0 ){
					return;
				}
				if(position >= size ){
					position = size - 1;
				}
				if(position < 0){
					position = 0;
				}
				Msg msg = list.get(position);
				// Status is set in memory first so the unread marker hides at once; status 1 is
				// then written to the database before the page opens.
				msg.setStatus(1);
				adapter.notifyDataSetChanged();
				MsgDbHelper.markMsgReaded(msg);
				pageEnter(msg);
			}
		});
	}

	@Override
	protected void initTitle() {
		commonTitleView = (CommonTitleView) findViewById(R.id.title_view);
		commonTitleView.setCenterTitleText(R.string.my_msg);
		commonTitleView.setRightBtnText(R.string.clear);
		commonTitleView
				.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {

					@Override
					public void onLeftBtnClick() {
						finish();
					}

					@Override
					public void onRightBtnClick() {
						onRightBtnClicked();
					}
				});
	}
	
	/**
	 * The clear button is enabled only when there are messages, and it is greyed with color c32
	 * when the list is empty.
	 */
	private void invalidateRightBtn(){
		boolean empty = list.isEmpty();
		commonTitleView.setRightBtnEnabled(!empty);
		commonTitleView.setRightBtnTextColor(empty?getResources().getColor(R.color.c32):getResources().getColor(R.color.common_title_press_color));
	}
	
	/**
	 * Here the left dialog button confirms: it posts handler message 1, which clears every
	 * message, while the right button only dismisses the dialog.
	 */
	private void onRightBtnClicked(){
		final CommonDialog dialog = new CommonDialog(context);
		dialog.show();
		dialog.setContent(context.getString(R.string.string_1066));
		dialog.setLeftBtnText(context.getString(R.string.yes));
		dialog.setRightBtnText(context.getString(R.string.no));
		dialog.setLeftBtnOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				handler.sendEmptyMessage(1);
			}
		});
		dialog.setRightBtnOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
	
	/**
	 * An empty systype, or one not listed here such as bleBatteryLow, opens nothing, but the
	 * caller has still marked the message as read.
	 */
	private void pageEnter(Msg msg){
		String systype = msg.getSystype();
		if(!TextUtils.isEmpty(systype)){
			
			if("platformNews".equals(systype)){//系统公告
				
				PageEnter.getInstance().toWebDetail(context, msg.getOperate_id()+"", null, null);
				
			}else if("newProduct".equals(systype)){//新品上架
				
				PageEnter.getInstance().toShoppingPage(context);
				
			}else if("newRace".equals(systype)//新赛事开启
					||"raceShipped".equals(systype)//赛事运动数据入账
					||"denyRaceScore".equals(systype)//赛事运动数据被驳回
					||"publishRaceRanking".equals(systype)//赛事名次排序公告
				){
				// MessageFormat puts the stored extdata in place of {0} and appends the token, uid
				// and channel id. For example, extdata ending in ?race=7 becomes
				// ...?race=7&user_token=<token>&uid=<uid>&app_id=<channel id>.
				String url = "{0}&user_token={1}&uid={2}&app_id={3}";
				String new_url = MessageFormat.format(url, msg.getExtdata(),PrefUtil.getToken(),PrefUtil.getUid(),PrefUtil.getChannelId());
				Intent intent = new Intent(context, CompetitionMainPageActivity.class);
				intent.putExtra("spec_url", new_url);
				startActivity(intent);
			}else if("feedback".equals(systype)){//反馈
				Intent intent = new Intent(context, SuggestionDetailActivity.class);
				intent.putExtra("uf_id", msg.getOperate_id());
				startActivity(intent);
			}else if("msgTypeFaq".equals(systype)){//客服回复消息
				PageEnter.getInstance().toFaqPage(context);
			}else if("notifyToRace".equals(systype)){//赛事开始公告
				// Unlike the race types above, notifyToRace only appends is_app=1 to extdata and
				// adds no user token or uid.
				Intent intent = new Intent(context, CompetitionMainPageActivity.class);
				intent.putExtra("spec_url", msg.getExtdata()+"&is_app=1");
				startActivity(intent);
			}
		}
	}
	
	/**
	 * The empty view is created once, on the first call, by adding it to the list view's parent;
	 * later calls only refresh the clear button.
	 */
	private void checkEmpty(){
		if(listView.getEmptyView() == null){
			ImageCharEmptyView emptyView = new ImageCharEmptyView(context);
			emptyView.setImage(R.drawable.empty_msg_icon);
			emptyView.setText(context.getString(R.string.string_1067));
			ViewGroup parentView = (ViewGroup) listView.getParent();
			parentView.addView(emptyView);
			listView.setEmptyView(emptyView);
		}
		
		invalidateRightBtn();
	}
	
	MsgReceiver receiver = null;
	
	/**
	 * The null check keeps repeated attach calls to a single registration; on API 33 and above the
	 * receiver is registered as not exported.
	 */
	private void register(){
		if(receiver==null){
			receiver = new MsgReceiver();
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("LD_PBZN_freshMsgCenter");
			if (Build.VERSION.SDK_INT >= 33) registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
			else registerReceiver(receiver, intentFilter);
		}
	}
	
	private void unRegister(){
		if(receiver!=null){
			unregisterReceiver(receiver);
			receiver = null;
		}
	}
	
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		register();
	}
	
	/**
	 * The receiver is unregistered before the refresh broadcast is sent, so this activity's own
	 * receiver does not react to it.
	 */
	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		unRegister();
		BroadcastUtil.sendBroadcast("LD_PBZN_freshMsgCenter");
	}
	
	class MsgReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals("LD_PBZN_freshMsgCenter")){
				// Every refresh reloads the whole list from the database rather than applying a
				// change.
				handler.sendEmptyMessage(0);
			}
		}
		
	}
	
	class MenuItemOnclickListener implements SwipeMenuListView.OnMenuItemClickListener {

		@Override
		public void onMenuItemClick(int position, SwipeMenu menu, int index) {
			// Index 0 is the delete item from menuCreator. The row is removed from memory and from
			// the view before its database row is deleted by uid and msgId.
			switch (index) {
			case 0:
				// delete
				Msg msg = list.get(position);
				list.remove(position);
				adapter.notifyDataSetChanged();
				MsgDbHelper.delete(msg);
				break;
			}
		}
	}
	
}
