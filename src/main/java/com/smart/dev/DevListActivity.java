/*
 * Shows the current account's devices, connects or disconnects one when it is tapped, and keeps
 * item states in step with Bluetooth events. initViews fills the list from local storage and
 * onCreate asks the server for the account's devices. The reply reaches the main-thread handler as
 * message 1, where each device gets its stored state, and the list is saved and reloaded. State
 * callbacks from BleCallBackContrl are posted as messages 2 to 4. Those messages set the matching
 * items to 2, 1 or 0 and queue message 0 to redraw.
 */
package com.smart.dev;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.valnoria.paobuzhinan.R;
import com.sdk.ble.BleState;
import com.sdk.ble.BleStateListener;
import com.sdk.ble.BleStatusHelper;
import com.sdk.ble.u.BleActionControl;
import com.sdk.ble.u.BleCallBackContrl;
import com.smart.base.BaseActivitiy;
import com.smart.base.CommonDialogWithTitle;
import com.smart.base.CommonTitleView;
import com.smart.emptyview.Pattern1EmptyView;
import com.smart.util.ILog;
import com.smart.util.NetHelper2;
import com.smart.util.PrefUtil;
import com.utils.lib.ss.common.ActivityStack;
import com.utils.lib.ss.common.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 设备列表
 */
public class DevListActivity extends BaseActivitiy {
	private ListView listView=null;
	/**
	 * Same instance handed to DevListAdapter, so it is always changed in place and followed by
	 * notifyDataSetChanged.
	 */
	private ArrayList<DevInfo> list=new ArrayList<DevInfo>();
	private DevListAdapter adapter=null;
	
	/**
	 * MAC-to-state copy refilled on each server reply, so stored states carry over onto the
	 * freshly parsed device list.
	 */
	private HashMap<String, Integer> state_map=new HashMap<String, Integer>();
	
	/**
	 * Bound to the main looper, so callbacks and network replies touch the list and adapter only
	 * on the UI thread. Codes: 0 redraw, 1 reply text in obj, 2 connected, 3 connecting, 4
	 * disconnected, the last three with the MAC in obj.
	 */
	Handler handler=new Handler(Looper.getMainLooper()){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			switch (msg.what) {
			case 0:
				adapter.notifyDataSetChanged();
				break;
				
			case 1:
				// String.valueOf turns a null obj into the text "null", which fails JSON parsing
				// and is caught inside parseGetUserDevResult.
				String get_user_dev_result=String.valueOf(msg.obj);
				ILog.e("--get_user_dev_result--: "+get_user_dev_result);
				parseGetUserDevResult(get_user_dev_result);
				break;
				
			case 2:
				String address=String.valueOf(msg.obj);
				onConnected(address);
				break;
				
			case 3:
				String address3=String.valueOf(msg.obj);
				onConnecting(address3);
				break;
				
			case 4:
				String address4=String.valueOf(msg.obj);
				onDisConnected(address4);
				break;

			default:
				break;
			}
		}
	};
	
	
	/**
	 * Only the three handled states are posted, each with its address; any other BleState is
	 * ignored.
	 */
	BleStateListener bleStateListener=new BleStateListener() {
		
		@Override
		public void onStateChange(BleState newState, String address) {
			if(newState==BleState.STATE_CONNECTED){
				handler.obtainMessage(2, address).sendToTarget();
			}else if(newState==BleState.STATE_CONNECTING){
				handler.obtainMessage(3, address).sendToTarget();
			}else if(newState==BleState.STATE_DISCONNECTED){
				handler.obtainMessage(4, address).sendToTarget();
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.dev_list_activity_view);
		super.onCreate(savedInstanceState);
		ActivityStack.getInstance().add(8, DevListActivity.this);
		// The reply arrives later as handler message 1, so until then the list shows only the
		// locally stored devices.
		getData();
	}

	@Override
	protected void initTitle() {
		CommonTitleView commonTitleView=(CommonTitleView) this.findViewById(R.id.title_view);
		commonTitleView.setLeftBtnBackgroud(R.drawable.title_close_selector);
		commonTitleView.setCenterTitleText(R.string.string_1239);
		commonTitleView.setRightBtnText(R.string.string_1240);
		
		commonTitleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {
			
			@Override
			public void onRightBtnClick() {
				// When the user comes back from the selection screen, onRestart reloads the list
				// from storage.
				startActivity(new Intent(context, SelectDevActivity.class));
			}
			
			@Override
			public void onLeftBtnClick() {
				onBackPressed();
			}
		});
	}

	@Override
	protected void initViews() {
		listView=(ListView) this.findViewById(R.id.listview);
		
		list.addAll(DevInfo.getDevInfos());
		adapter=new DevListAdapter(context, list);
		listView.setAdapter(adapter);
		addEmptyView();
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Ignores taps on an empty list and clamps position into 0..size-1; e.g. position
				// 5 with 3 items reads item 2.
				int size=list.size();
				if(size==0){
					return;
				}
				if(position>=size){
					position=size-1;
				}
				if(position<0){
					position=0;
				}
				
				DevInfo devInfo=list.get(position);
				onItemClicked(devInfo);
			}
		});
	}

	@Override
	protected void initListener() {
		BleCallBackContrl.getInstance().addStateListener(bleStateListener);
		
	}
	
	/**
	 * Reloads from storage, so in-memory states set by onConnected and the like are replaced by
	 * whatever storage holds.
	 */
	private void addData() {
		list.clear();
		list.addAll(DevInfo.getDevInfos());
		adapter.notifyDataSetChanged();
	}
	
	private void onItemClicked(DevInfo devInfo) {
		// State 2 is what onConnected sets; 0 and 1 start a new connection attempt, and any other
		// value does nothing.
		int state=devInfo.getState();
		
		if(2==state){//如果已经连接，点击就断开
			BleActionControl.getInstance().disconnect(devInfo.getDevice_mac());
		}else if(0==state||1==state){
			onStart2Connect(devInfo);
		}
		
	}
	
	/**
	 * Remembered so onActivityResult can connect this device once Bluetooth has been switched on.
	 */
	private DevInfo to_connect_smartDevice=null;
	
	private void onStart2Connect(DevInfo devInfo){
		this.to_connect_smartDevice=devInfo;
		// When Bluetooth is off, the right button calls openBle; the connection is made later in
		// onActivityResult, when request 73800 returns with Bluetooth open.
		boolean isBleEnable=BleStatusHelper.getInstance().isBleEnabled(context);
		if(!isBleEnable){
			//蓝牙未开启，提示打开
			final CommonDialogWithTitle dialog=new CommonDialogWithTitle(context);
			dialog.show();
			dialog.setTitle(getString(R.string.string_181));
			dialog.setContent(getString(R.string.string_102));
			dialog.setLeftBtnText(getString(R.string.string_1108));
			dialog.setRightBtnText(getString(R.string.string_1109));
			dialog.setLeftBtnOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			
			dialog.setRightBtnOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					
					BleStatusHelper.getInstance().openBle(context);
				}
			});
			
		}else{
			connect2Dev(devInfo);
		}
	}
	
	private void connect2Dev(DevInfo devInfo) {
		String address=devInfo.getDevice_mac();
		if(TextUtils.isEmpty(address)){
			ToastHelper.makeText(context, R.string.string_1241);
		}else{

			//连接前先将所有设备置为未连接
			for(DevInfo devInfo2:list){
				devInfo2.setState(0);
			}
			// No redraw is queued here; the reset states appear on the next message 0.
			BleActionControl.getInstance().startConnect(context, 0,
					address);
		}
	}

	private void onConnected(String address) {
		// An empty address is ignored; otherwise every item with that MAC becomes 2 and a redraw
		// is queued.
		if(!TextUtils.isEmpty(address)){
			for(DevInfo devInfo:list){
				String devMac=devInfo.getDevice_mac();
				if(address.equals(devMac)){
					devInfo.setState(2);
				}
			}
			// Queuing message 0 runs notifyDataSetChanged on a later pass of the main looper
			// instead of inline.
			handler.sendEmptyMessage(0);
		}
	}
	/**
	 * Sets matching items back to 0 and queues a redraw even when no item matched.
	 */
	private void onDisConnected(String address) {
		for(DevInfo devInfo:list){
			String mac= devInfo.getDevice_mac();
			if(mac.equals(address)){
				devInfo.setState(0);
			}
		}
		handler.sendEmptyMessage(0);
	}
	
	/**
	 * Sets matching items to 1 and queues a redraw even when no item matched.
	 */
	private void onConnecting(String address) {
		for(DevInfo devInfo:list){
			String mac= devInfo.getDevice_mac();
			if(mac.equals(address)){
				devInfo.setState(1);
			}
		}
		handler.sendEmptyMessage(0);
	}
	
	/**
	 * Adds the placeholder only when the list has no empty view yet. It is inserted into the
	 * ListView's parent so the list can show it in place of itself while the adapter is empty.
	 */
	private void addEmptyView() {
		View view=listView.getEmptyView();
		if(view==null){
			Pattern1EmptyView patternEmptyView=new Pattern1EmptyView(context);
			patternEmptyView.setText(getString(R.string.string_105));
			patternEmptyView.setImageResource(R.drawable.empty_dev_icon);
			((ViewGroup)listView.getParent()).addView(patternEmptyView);
			listView.setEmptyView(patternEmptyView);
		}
	}
	
	/**
	 * Sends the current uid; NetHelper2 gets the handler and code 1, so the reply is handled as
	 * message 1.
	 */
	private void getData() {
		HashMap<String, String> params=new HashMap<String, String>();
		params.put("uid", PrefUtil.getUid());
		NetHelper2.getInstance().sendRequest(context, params, handler, 1, new String[]{"http://api.example/index.php/device/devices/getUserDeivces"});
	}
	
	/**
	 * Acts only on responseCode 200. Result 0 saves an empty list, which clears the stored type 1
	 * rows, then reloads. Result 1 parses devices with fastjson, copies each MAC's stored state
	 * onto its parsed item, saves and reloads. Other results and any parse error leave the list
	 * unchanged.
	 */
	private void parseGetUserDevResult(String get_user_dev_result) {
		try {
			JSONObject jsonObject=new JSONObject(get_user_dev_result);
			int resposeCode=jsonObject.getInt("responseCode");
			if(200==resposeCode){
				int result=jsonObject.getInt("result");
				switch (result) {
				case 0://没有设备
					DevInfo.save(new ArrayList<DevInfo>());
					addData();
					break;
					
				case 1://有设备
					JSONArray jsonArray=jsonObject.getJSONArray("devices");
					List<DevInfo> dev_list=JSON.parseArray(jsonArray.toString(), DevInfo.class);
					
					// The stored states must be read before save, because save writes each row's
					// state from the parsed item.
					state_map.clear();
					state_map.putAll(DevInfo.getStateMap());
					for(DevInfo device:dev_list){
						String address=device.getDevice_mac();
						if(!TextUtils.isEmpty(address)){
							if(state_map.containsKey(address)){
								int state=state_map.get(address);
								device.setState(state);
							}
						}
					}
					
					DevInfo.save(dev_list);
					addData();
					
					break;

				default:
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		switch (requestCode) {
		// Connects only if Bluetooth is now on; to_connect_smartDevice is the item chosen in
		// onStart2Connect.
		case 73800:
			boolean success = BleStatusHelper.getInstance().isBleOpened(context);
			if(success){
				connect2Dev(to_connect_smartDevice);
			}
			break;

		default:
			break;
		}
	}
	

	@Override
	protected void onRestart() {
		super.onRestart();
		// Reloads from storage when the activity comes back to the foreground, so devices saved
		// elsewhere appear.
		addData();
	}
	
	@Override
	protected void onDestroy() {
		// Removed before teardown so Bluetooth callbacks stop reaching this activity's handler and
		// list.
		BleCallBackContrl.getInstance().removeStateListener(bleStateListener);
		super.onDestroy();
	}
}
