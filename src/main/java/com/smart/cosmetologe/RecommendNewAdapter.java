/*
 * Adapts a list of news items into rows showing each item's type, title, browse and praise counts,
 * and an optional image. Views are reused through convertView. Every text and the image view's
 * visibility are set again on each bind, so a recycled row keeps nothing visible from its previous
 * item.
 */
package com.smart.cosmetologe;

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
import com.utils.lib.ss.common.CheckHelper;

import java.util.ArrayList;

@SuppressLint("InflateParams")
public class RecommendNewAdapter extends BaseAdapter {

	private Context context = null;
	private ArrayList<News> list = null;

	public RecommendNewAdapter(Context context, ArrayList<News> list) {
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
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.recommend_adapter_view, null);
		}
		CustomFontTextView subTitleTextView = ViewHolder.getView(view, R.id.sub_title_textview);
		CustomFontTextView titleTextView = ViewHolder.getView(view, R.id.news_type_textview);
		CustomFontTextView browser_count_TextView = ViewHolder.getView(view, R.id.browser_count_textview);
		CustomFontTextView praise_count_TextView = ViewHolder.getView(view, R.id.praise_count_textview);
		ImageView imageView = ViewHolder.getView(view, R.id.imageview);
		News news = list.get(position);
		titleTextView.setText(news.getType());
		subTitleTextView.setText(news.getTitle());
		int praiseCount = news.getPraise_count();
		int browseCount = news.getBrowse_count();
		// Appending "" makes setText receive text rather than an int, which TextView would treat
		// as a string resource id.
		browser_count_TextView.setText(browseCount + "");
		praise_count_TextView.setText(praiseCount + "");
		boolean hasImage = false;
		String imagePath = news.getImage();
		// A null or empty image path hides the image view and skips loading; any other path is
		// loaded into the image view.
		if(!CheckHelper.isNullOrEmpty(imagePath)) {
			hasImage = true;
		}
		imageView.setVisibility(hasImage ? View.VISIBLE : View.GONE);
		if(hasImage) {
			UniversalImageLoadTool.disPlay(imagePath, imageView, R.drawable.def_loading_rectangle_small, 0);
		}
		return view;
	}


}
