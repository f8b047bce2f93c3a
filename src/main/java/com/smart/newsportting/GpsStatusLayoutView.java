/*
 * Header view that shows GPS signal strength as an icon and a line of text. It listens for the
 * "LD_PBZN_gpsSignal1" broadcast returned by addBroadCastAction and uses its int extra "value" to
 * pick both. The close icon sends "LD_PBZN_showCoverView" instead of hiding this view itself.
 */
package com.smart.newsportting;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnoria.paobuzhinan.R;
import com.smart.base.BaseRelativeLayout;
import com.smart.util.BroadcastUtil;

import java.util.ArrayList;

/**
 * <p><br>Title: 页面顶部的 gps状态显示界面
 */
public class GpsStatusLayoutView extends BaseRelativeLayout {

	private ImageView gpsStatusImageView = null ;
	private TextView gpsDesTextView = null ;
	/**
	 * Starts at 0, so a first broadcast carrying 0 changes nothing and the layout's default icon
	 * and text stay.
	 */
	private int gpsStatus = 0;
	
	public GpsStatusLayoutView(Context context) {
		super(context);
		init();
	}

	public GpsStatusLayoutView(Context context, AttributeSet set) {
		super(context, set);
		init();
	}

	public GpsStatusLayoutView(Context context, AttributeSet set, int defStyle) {
		super(context, set, defStyle);
		init();
	}
	
	@Override
	protected void initViews() {
		LayoutInflater.from(context).inflate(R.layout.gps_status_layout_view, this) ;
		gpsStatusImageView = (ImageView) findViewById(R.id.gps_status_imageview) ;
		gpsDesTextView = (TextView) findViewById(R.id.gps_status_des_textview) ;
	}

	@Override
	protected void initListener() {
		ArrayList<Integer> idList = new ArrayList<Integer>() ;
		idList.add(R.id.close_imageview) ;
		for(Integer id : idList){
			findViewById(id).setOnClickListener(listener);
		}
	}
	
	OnClickListener listener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.close_imageview:
				BroadcastUtil.sendBroadcast("LD_PBZN_showCoverView") ;
				break;
			default:
				break;
			}
		}
	} ;
	
	private void onGpsStatusChg(int status){
		// Repeated broadcasts with the same status are skipped, so the views are only updated when
		// the level changes.
		if(gpsStatus != status){
			gpsStatus = status ;
			// Status 1, 2 and 3 map to the gps_2, gps_3 and gps_4 icons, and every other value
			// maps to gps_1. The text has only three choices, so status 3 shows the same
			// string_1171 as the unknown values.
			gpsStatusImageView.setImageResource(1 == status ? R.drawable.gps_2_icon :
				2 == status ? R.drawable.gps_3_icon :
					3 == status ? R.drawable.gps_4_icon :
						R.drawable.gps_1_icon);
			
			int i = 1 == status ? R.string.string_1169 :
				2 == status ?  R.string.string_1170 :
					R.string.string_1171 ;
			
			gpsDesTextView.setText(i) ;
		}
	}
	
	/** 
	 * 添加广播过滤
	 */
	@Override
	protected ArrayList<String> addBroadCastAction() {
		ArrayList<String> list = new ArrayList<String>() ;
		list.add("LD_PBZN_gpsSignal1") ;
		return list;
	}

	@Override
	protected void onBroadCastReceive(Context context, Intent intent) {
			String action = intent.getAction() ;
			if("LD_PBZN_gpsSignal1".equals(action)){
				// A broadcast without the extra is treated as status 1.
				int value = intent.getIntExtra("value", 1) ;
				onGpsStatusChg(value) ;
			}
	}

}
