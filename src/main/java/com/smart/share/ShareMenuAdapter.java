/*
 * Adapts a list of ShareMenu items, showing each item's icon and description. An item marked
 * selected shows its selected icon instead. The list is kept by reference, so changes the caller
 * makes appear after notifyDataSetChanged.
 */
package com.smart.share;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnoria.paobuzhinan.R;
import com.smart.util.ViewHolder;

import java.util.ArrayList;

/**
 * @description
 *              分享Dialog的菜单适配器：每项一个图标和名称，选中的项显示选中图标
 */
public class ShareMenuAdapter extends BaseAdapter {

	private Context context = null;
	private ArrayList<ShareMenu> list = null;

	public ShareMenuAdapter(Context context, ArrayList<ShareMenu> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Reused rows get both the icon and the text rebound, so nothing from a previous item
			// remains.
			convertView = LayoutInflater.from(context).inflate(R.layout.share_menu_adapter_view, null);
		}
		ImageView imageView = ViewHolder.getView(convertView, R.id.share_menu_imageview);
		TextView textView = ViewHolder.getView(convertView, R.id.share_menu_textview);
		ShareMenu menu = list.get(position);
		imageView.setImageResource(menu.isSelected() ? menu.getSelectedImageId() : menu.getDrawableId());
		textView.setText(menu.getDes());
		return convertView;
	}
}
