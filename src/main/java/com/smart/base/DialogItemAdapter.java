package com.smart.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.smart.util.ViewHolder;
import com.valnoria.paobuzhinan.R;

import java.util.ArrayList;

/**
 * The rows of CommonContentSelectorDialog: one text each, with a line above every row but the
 * first, and above the first too when the dialog shows a header text.
 */
public class DialogItemAdapter extends BaseAdapter {
	private Context context = null;
	private ArrayList<String> items = null;
	private boolean hasHeader = false;

	public DialogItemAdapter(Context context, ArrayList<String> items) {
		this.context = context;
		this.items = items;
	}

	public void setHasHeader(boolean hasHeader) {
		this.hasHeader = hasHeader;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.dialog_item_view, null);
		}
		TextView line = ViewHolder.getView(convertView, R.id.item_line_textview);
		TextView text = ViewHolder.getView(convertView, R.id.item_textview);
		line.setVisibility(position > 0 || hasHeader ? View.VISIBLE : View.GONE);
		text.setText(items.get(position));
		return convertView;
	}
}
