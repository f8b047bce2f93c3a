/*
 * Renders each Msg of MsgActivity's list as a row showing an unread marker, a type icon, a type
 * title, the content, a time and a divider. The list is the activity's own object, so getCount
 * always reflects the activity's latest edits once it calls notifyDataSetChanged.
 */
package com.smart.msgcenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.valnoria.paobuzhinan.R;
import com.smart.base.CustomFontTextView;
import com.smart.third.UniversalImageLoadTool;
import com.smart.util.DateUtil;
import com.smart.util.ViewHolder;

import java.util.ArrayList;

@SuppressLint("InflateParams")
public class MsgAdapter extends BaseAdapter {

	private Context context = null;
	private ArrayList<Msg> list = null;

	public MsgAdapter(Context context, ArrayList<Msg> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	/**
	 * Returns the position, not the Msg; MsgActivity reads messages from its own list by position.
	 */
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

		// Rows are recycled: a layout is inflated only when there is no view to reuse, and every
		// field below is set again on each call.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.msg_adapter_view, null);
		}
		
		CustomFontTextView status_textview = ViewHolder.getView(convertView, R.id.status_textview);
		ImageView imageview = ViewHolder.getView(convertView, R.id.imageview);
		CustomFontTextView type_textview = ViewHolder.getView(convertView, R.id.type_textview);
		CustomFontTextView content_textview = ViewHolder.getView(convertView, R.id.content_textview);
		CustomFontTextView time_textview = ViewHolder.getView(convertView, R.id.time_textview);
		ImageView full_line = ViewHolder.getView(convertView, R.id.full_line);
		ImageView not_full_line = ViewHolder.getView(convertView, R.id.not_full_line);

		Msg msg = list.get(position);
		// Status 0 means unread and shows the marker; INVISIBLE keeps the marker's space so the
		// row layout does not shift.
		status_textview.setVisibility(msg.getStatus()==0?View.VISIBLE:View.INVISIBLE);
		type_textview.setText(msg.getType_text());
		content_textview.setText(msg.getContent());
		
		String systype = msg.getSystype();
		showMsgTypeIcon(systype, imageview);
		// FAQ messages show a fixed 09:00 label instead of their local_Time, which MsgDbHelper
		// moves ten days ahead for that type.
		if(systype.equals("msgTypeFaq")){
			time_textview.setText("09:00");
		}else{
			time_textview.setText(DateUtil.formatUnit(msg.getLocal_Time()));
		}
		
		// Only the last row hides its inner divider, and the full-width line is hidden on every
		// row. For example, with 4 messages, position 3 is the last row.
		boolean isLast = position>=list.size()-1? true:false;
		
		full_line.setVisibility(View.GONE);
		not_full_line.setVisibility(isLast?View.GONE:View.VISIBLE);
		
		return convertView;
	}

	/**
	 * Maps systype to a drawable URI and loads it through UniversalImageLoadTool with a
	 * placeholder. The three race-result types share one icon, and bleBatteryLow shares its icon
	 * with any unlisted type.
	 */
	private void showMsgTypeIcon(String systype, ImageView iconImageView) {
		String drawable = null;
		if ("platformNews".equals(systype)) {
			drawable = "drawable://2130837839";
		} else if ("newProduct".equals(systype)) {
			drawable = "drawable://2130837836";
		} else if ("bleBatteryLow".equals(systype)) {
			drawable = "drawable://2130837838";
		} else if ("newRace".equals(systype) ) {
			drawable = "drawable://2130837840";
		} else if ("raceShipped".equals(systype) ||
				"denyRaceScore".equals(systype) ||
				"publishRaceRanking".equals(systype)
				) {
			drawable = "drawable://2130837841";
		}else if("feedback".equals(systype)){
			drawable = "drawable://2130837837";
		}else if("msgTypeFaq".equals(systype)){
			drawable = "drawable://2130837835";
		}else {
			drawable = "drawable://2130837838";
		}
		UniversalImageLoadTool.disPlay(drawable, iconImageView, R.drawable.def_loading_circle_image, 360);
	}

}
