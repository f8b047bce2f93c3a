/*
 * Feeds a list view of photo albums, one row per AlbumInfo in the list given at construction. Each
 * row shows the album's cover loaded through UniversalImageLoadTool with a square placeholder, its
 * name, and its photo count with a unit label; the last row shows the full divider, the others the
 * short one.
 */
package com.smart.photo;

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
import com.smart.util.ViewHolder;

import java.util.ArrayList;

/**
 * Rows are inflated with no parent, so the root layout params of photo_folder_adapter_view are not
 * applied.
 */
@SuppressLint("InflateParams")
public class PhotoFolderAdapter extends BaseAdapter {
	private Context context = null;
	private ArrayList<AlbumInfo> albumInfoList = null;
	private String uint = null;

	public PhotoFolderAdapter(Context context,
			ArrayList<AlbumInfo> albumInfoList) {
		this.context = context;
		this.albumInfoList = albumInfoList;
		uint = context.getString(R.string.string_1362);
	}

	@Override
	public int getCount() {
		// Reads the caller's list itself, which must be non-null.
		return albumInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the AlbumInfo.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row may arrive here, so every view in it is reset below.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.photo_folder_adapter_view, null);
		}
		ImageView imageView = ViewHolder.getView(convertView, R.id.imageView);
		CustomFontTextView info = ViewHolder.getView(convertView,
				e.zzblelibrelease.R.id.info);
		CustomFontTextView num = ViewHolder.getView(convertView, R.id.num);
		ImageView full_line = ViewHolder.getView(convertView, R.id.full_line);
		ImageView not_full_line = ViewHolder.getView(convertView,
				R.id.not_full_line);
		AlbumInfo albumInfo = albumInfoList.get(position);
		UniversalImageLoadTool.disPlay(albumInfo.getPath_file(), imageView,
				R.drawable.def_loading_square_image);
		info.setText(albumInfo.getName_album());
		// With 12 photos this reads "( 12 " plus the unit label plus ")".
		num.setText("( " + albumInfo.getList().size() + " " + uint + ")");
		// 填满横线
		boolean showFullLine = position >= getCount() - 1;
		full_line.setVisibility(showFullLine ? View.VISIBLE : View.GONE);
		// 不填满横线
		not_full_line.setVisibility(!showFullLine ? View.VISIBLE : View.GONE);
		return convertView;
	}
}
