/*
 * Lets the user pick a weight on a horizontal wheel that runs from 40.0 to 300.0 in steps of 0.5.
 * Each wheel change posts message 0 to handler, which updates DEFAULT_WEIGHT and the label. The
 * "requestCode" extra picks the mode. With 0, the button sends the weight to the server, and a
 * result of 1 updates the local UserInfo and opens MainActivity. With any other value, the weight
 * is returned to the caller and the screen finishes.
 */
package com.smart.start;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.valnoria.paobuzhinan.R;
import com.smart.base.BaseActivitiy;
import com.smart.base.CommonTitleView;
import com.smart.base.CustomFontTextView;
import com.smart.main.MainActivity;
import com.smart.sport.ITextView;
import com.smart.user.UserInfo;
import com.smart.util.Constant;
import com.smart.util.ILog;
import com.smart.util.NetHelper;
import com.smart.util.Number2Text;
import com.smart.util.PrefUtil;
import com.smart.wheelview.HorizontalWheelView;
import com.smart.wheelview.OnWheelChangedListener;
import com.smart.wheelview.adapter.WeightWheelViewAdapter;
import com.utils.lib.ss.common.ActivityStack;
import com.utils.lib.ss.common.MathUtil;
import com.utils.lib.ss.common.ToastHelper;
import com.utils.lib.ss.net.BaseHttpImp;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class WeightSelectorActivity extends BaseActivitiy{

	/**
	 * Despite its name, this holds the current selection; handler overwrites it on each wheel
	 * change, and both button modes read it.
	 */
	private double DEFAULT_WEIGHT = 50d;
	/**
	 * Item 20 is 50.0, because 40 + 20 × 0.5 = 50.
	 */
	private int currentItem = 20;
	private ITextView ageTextView = null;
	private int requestCode=0;
	private double value=0;
	/**
	 * This is a snapshot of the value sent, so updateDb stores exactly what the server received
	 * even if the wheel moves while the request is in flight.
	 */
	private double sentWeight=0;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		setContentView(R.layout.weight_selector_activity_view);
		super.onCreate(savedInstanceState);	
		ActivityStack.getInstance().add(0, this);
	}

	
	
	@Override
	protected void getIntentData(){
		requestCode=getIntent().getIntExtra("requestCode", 0);		
		value=getIntent().getDoubleExtra("value", 0);	
		
	}
	@Override
	protected void initViews() {
		ageTextView = (ITextView)findViewById(R.id.age_textview);
		ageTextView.setTextColor(getResources().getColor(R.color.c47));
		HorizontalWheelView wheelView = (HorizontalWheelView)findViewById(R.id.horizontal_wheelview);
		ArrayList<Double> list = new ArrayList<Double>();
		// i runs from 80 to 600, giving 521 items from 40.0 to 300.0.
		for(int i = 80; i < 601; i++){
			list.add(MathUtil.multiply(i, 0.5));
			// A value below 40, including the default 0 when no extra is given, falls back to 50.0
			// at item 20. For example, 65.5 becomes (65.5 − 40) × 2 = 51, which is item 51.
			if (value<40)
			{
				DEFAULT_WEIGHT = 50d;
				currentItem = 20;				
			}else {
				DEFAULT_WEIGHT = value;
				// wheel items start at 40 and step by 0.5
				double douResult = MathUtil.multiply(MathUtil.subtract(value, 40),2);
				currentItem = MathUtil.double2Integer(douResult);
			}
		}
		
		ageTextView.setText(Number2Text.double2Text(DEFAULT_WEIGHT));
		WeightWheelViewAdapter adapter = new WeightWheelViewAdapter(context, list);
		wheelView.setViewAdapter(adapter);
		wheelView.setCurrentItem(currentItem);
		wheelView.setVisibleItems(20);
		wheelView.addChangingListener(new WheelListener(list));
		
		// A non-zero requestCode means the screen was opened to return a value, so the button is
		// relabelled.
		if (requestCode!=0)
		{
			CustomFontTextView nextStepTextView = (CustomFontTextView)findViewById(R.id.nextstep_textview);
			nextStepTextView.setText(getString(R.string.string_1021));
		}
		
	}
	
	@Override
	protected void initTitle() {

		CommonTitleView commonTitleView = (CommonTitleView)findViewById(R.id.title_view);
		commonTitleView.setTitleBackgroundColor(getResources().getColor(com.prinevo.sdk.util.R.color.transparent));
		commonTitleView.setRightBtnVisibility(View.GONE);
		commonTitleView.setLeftBtnBackgroud(R.drawable.heise_back_arrow_icon);
		commonTitleView.setDividerLineVisibility(View.GONE);
		commonTitleView.setCenterTitleText(R.string.string_1020);	
		commonTitleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {
			
			@Override
			public void onLeftBtnClick() {
				finish();
			}
		});
	}
	
	@Override
	protected void initListener() {
		ArrayList<Integer> viewIdList = new ArrayList<Integer>();
		viewIdList.add(R.id.nextstep_textview);
		for(Integer viewId : viewIdList){
			findViewById(viewId).setOnClickListener(listener);
		}
		
	}
	
	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.nextstep_textview:				
				if (requestCode==0)
				{
					updateUserInfo();					
				}
				else
				{
					Intent intent=new Intent();
					intent.putExtra("weight", DEFAULT_WEIGHT);
					
					// requestCode is reused as the result code, and the caller reads the "weight"
					// extra as a double.
					setResult(requestCode, intent);
					finish();
				}
				 
				break;

			default:
				break;
			}
		}
	};
	
	private void updateUserInfo(){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", PrefUtil.getUid());
		sentWeight = DEFAULT_WEIGHT;
		params.put("weight", ""+sentWeight);
		// The response comes back to handler with what 1 and the response text in msg.obj.
		NetHelper.getInstance().sendRequest(context, params, handler, 1, Constant.UPDATE_USER_INFOS);
	}
	
	private void updateDb(){
		final String[] keys = {"uid", "weight"};
		final Object[] new_values = {PrefUtil.getUid(), sentWeight};
		UserInfo.update(keys, new_values);
	}

	private void parseJson(String json){	
		try
		{		
			JSONObject jsonObject = new JSONObject(json);
			// A missing or non-integer "result" throws and lands in the catch, which shows the
			// same failure toast as a non-1 result.
			int result = jsonObject.getInt("result");
			
			switch (result)
			{
			case 1:
				updateDb();
				startActivity(new Intent(context,MainActivity.class));
				break;

			default:
				ToastHelper.makeText(context, R.string.string_1022);
				break;
			}
		} catch (Exception e)
		{	
			e.printStackTrace();
			ToastHelper.makeText(context, R.string.string_1022);
		}
	}
	
	class WheelListener implements OnWheelChangedListener{
		ArrayList<Double> list = null;
		public WheelListener(ArrayList<Double> list){
			this.list=list;
		}
		@Override
		public void onChanged(HorizontalWheelView wheel, int oldValue,
				int newValue) {
            // Guards against an index beyond the list before the value is read.
            if (newValue < list.size()) {
                handler.obtainMessage(0, list.get(newValue)).sendToTarget();
            }
		}
		
	};
	
	  Handler handler = new Handler(Looper.getMainLooper()) {

	        @Override
	        public void handleMessage(Message msg) {
	            super.handleMessage(msg);
	            switch (msg.what) {
	                case 0:
	                    // The boxed Double from WheelListener is parsed back through its string
	                    // form.
	                    double age = Double.valueOf(msg.obj.toString());
	                    ageTextView.setText(Number2Text.double2Text(age));
	                    DEFAULT_WEIGHT = age;
	                    break;
	                case 1:
	                	String result = String.valueOf(msg.obj);
	                	ILog.e("更新资料:  " + result);
	                	parseJson(result);
	                    break;
	                case BaseHttpImp.NET_ERROR:
	                	ToastHelper.makeText(context, getResources().getString(R.string.net_error));
	                	break;
	            }

	        }
	    };
}
