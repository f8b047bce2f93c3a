/*
 * Renders each feedback entry as a row with time, question text, optional phone, optional image
 * grid and a reply-count line. The adapter reads the list it was given on every call, so the
 * owning activity updates rows by changing that same list and calling notifyDataSetChanged. Rows
 * are recycled through convertView, and child views are fetched with ViewHolder.getView.
 */
package com.smart.suggestion;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.valnoria.paobuzhinan.R;
import com.smart.base.CustomFontTextView;
import com.smart.util.DateUtil;
import com.smart.util.SpannableUtil;
import com.smart.util.ViewHolder;
import com.smart.view.GridViewExtend;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@SuppressLint("InflateParams")
public class SuggestionsAdapter extends BaseAdapter{
	
	private Context context=null;
	/**
	 * This is the same list instance the owning activity refills, and getCount reads its current
	 * size.
	 */
	private ArrayList<SuggestionBean> list=null;
	public SuggestionsAdapter(Context context,ArrayList<SuggestionBean> list){
		this.context=context;
		this.list=list;
	}
	
	@Override
	public int getCount() {
		return list.size();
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
		// Recycled rows are reused, so every visible field is set again below to avoid showing
		// values from an earlier entry.
		if(convertView==null){
			convertView=LayoutInflater.from(context).inflate(R.layout.suggestions_adapter_view, null);
		}
		
		CustomFontTextView time_textView = ViewHolder.getView(convertView, R.id.time_textview);
		CustomFontTextView question_textView = ViewHolder.getView(convertView, R.id.question_textview);
		GridViewExtend gridView=ViewHolder.getView(convertView, R.id.gridview);
		CustomFontTextView tel_textView = ViewHolder.getView(convertView, R.id.tel_textview);
		CustomFontTextView reply_count_textView = ViewHolder.getView(convertView, R.id.reply_count_textview);

		SuggestionBean suggestionBean=list.get(position);
		
		long cTime=suggestionBean.getCtime();
		String content=suggestionBean.getContent();
		String images=suggestionBean.getImages();
		String tel=suggestionBean.getPhone();
		int reply_count=suggestionBean.getReply_count();
		
		time_textView.setText(DateUtil.formatUnit(cTime));
		question_textView.setText(content);
		tel_textView.setVisibility(TextUtils.isEmpty(tel)?View.GONE:View.VISIBLE);
		tel_textView.setText(tel);
		freshReplyCountTextView(reply_count_textView, reply_count);
		boolean is_image_empty=TextUtils.isEmpty(images);
		gridView.setVisibility(is_image_empty?View.GONE:View.VISIBLE);
		if(!is_image_empty){
			   // The comma-separated image string becomes one grid cell per URL: "a.jpg,b.jpg"
			   // gives two thumbnails.
			   String[] imagStrings=images.split(",");
			   List<String> image_list=Arrays.asList(imagStrings);
			   SimpleImageAdapter adapter=new SimpleImageAdapter(context,image_list);
			   gridView.setAdapter(adapter);
			   // The grid is made non-clickable, unpressed and disabled so it does not respond to
			   // touches itself.
			   gridView.setClickable(false);  
			   gridView.setPressed(false);  
			   gridView.setEnabled(false);  
		}
		
		return convertView;
	}
	
	/**
	 * A count of 0 shows fixed text with no arrow; any other count adds a right arrow and the
	 * formatted count. setBounds is required because setCompoundDrawables draws with the
	 * drawable's existing bounds rather than its intrinsic size.
	 */
	private void freshReplyCountTextView(CustomFontTextView reply_count_textView,int reply_count){
		 if(reply_count==0){
			  reply_count_textView.setCompoundDrawables(null, null, null, null);
			  reply_count_textView.setText(context.getResources().getString(R.string.string_146));
		 }else{
			  Drawable drawable=context.getResources().getDrawable(R.drawable.right_arrow_selector);
			  drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			  reply_count_textView.setCompoundDrawables(null, null, drawable, null);
			  // MessageFormat inserts the count at the {0} placeholder of the template, for
			  // example 3. SpannableUtil then colours the "3" inside the result with c21.
			  String reply_text=MessageFormat.format(context.getResources().getString(R.string.string_147),reply_count);
			  SpannableStringBuilder  stringBuilder=SpannableUtil.getInstance().getSpannableString(reply_text, String.valueOf(reply_count), context.getResources().getColor(R.color.c21));
			  reply_count_textView.setText(stringBuilder);
		}
	}
	
	public class ReplyRelayoutClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			Intent intent=new Intent(context,SuggestionDetailActivity.class);
			context.startActivity(intent);
		}
		
	}
	
}
