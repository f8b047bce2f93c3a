/*
 * Adapts a caller-owned list of MenuInfo items to menu rows, each drawn from the item's selected
 * flag. Selection is kept in the MenuInfo objects, so changing it and calling notifyDataSetChanged
 * redraws the menu.
 */
package com.smart.menu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnoria.paobuzhinan.R;

import java.util.ArrayList;

/**
 * 主界面底部菜单：每项一张图和一行字，选中的项用选中图和选中色。
 */
@SuppressLint("InflateParams")
public class MenuAdapter extends BaseAdapter {
	private Context context = null;
	private ArrayList<MenuInfo> menuList = null;

	public MenuAdapter(Context context, ArrayList<MenuInfo> menuList) {
		this.context = context;
		this.menuList = menuList;
	}

	@Override
	public int getCount() {
		return menuList.size();
	}

	@Override
	public Object getItem(int position) {
		return menuList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow list order.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused as they are, so the image, text and text colour are set on
		// every call to clear the previous item's state.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.menu_adapter_view, null);
		}
		ImageView imageView = (ImageView) convertView.findViewById(R.id.menu_imageview);
		TextView textView = (TextView) convertView.findViewById(R.id.menu_textview);
		MenuInfo menuInfo = menuList.get(position);
		boolean selected = menuInfo.isSelected();
		imageView.setImageResource(selected ? menuInfo.getSelectedImg() : menuInfo.getNormalImg());
		textView.setText(menuInfo.getText());
		textView.setTextColor(context.getResources().getColor(selected ? R.color.menu_text_selected : R.color.menu_text_normal));
		return convertView;
	}
}
