/*
 * Full-screen pager over a list of image addresses, with an index/total counter. setPicList
 * replaces the list, jumps to the requested page and shows or hides delete. It uses views created
 * in onCreate, so it must follow show(). Deleting removes the current page, reports its index to
 * PicListener and closes the dialog once the list is empty. The reported index is the page's
 * position in the list as it stands at that moment, after any earlier deletions.
 */
package com.smart.photo;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnoria.paobuzhinan.R;
import com.smart.third.UniversalImageLoadTool;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片预览：左右滑动查看一组图片，可删除时点删除把当前图片的位置交给PicListener。
 */
public class PicPreviewDialog extends Dialog {

	/** 删除图片时回调，参数为被删图片在原列表中的位置 */
	public interface PicListener {
		void onImageDelete(int position);
	}

	private Context context = null;
	private ArrayList<String> picList = new ArrayList<String>();
	private PicListener picListener = null;

	private ViewPager viewPager = null;
	private TextView indexTextView = null;
	private TextView deleteTextView = null;
	private PicPagerAdapter adapter = null;

	public PicPreviewDialog(Context context) {
		super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pic_preview_dialog_view);
		viewPager = (ViewPager) findViewById(R.id.pic_viewpager);
		indexTextView = (TextView) findViewById(R.id.pic_index_textview);
		deleteTextView = (TextView) findViewById(R.id.pic_delete_textview);
		adapter = new PicPagerAdapter();
		viewPager.setAdapter(adapter);
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				freshIndex();
			}
		});
		findViewById(R.id.pic_back_textview).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		deleteTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteCurrent();
			}
		});
	}

	/**
	 * @param pic_paths 图片地址
	 * @param index 先显示的图片
	 * @param isCanBeDeleted 是否显示删除
	 */
	public void setPicList(List<String> pic_paths, int index, boolean isCanBeDeleted) {
		picList.clear();
		picList.addAll(pic_paths);
		adapter.notifyDataSetChanged();
		// Passing false jumps to the page without the scroll animation.
		viewPager.setCurrentItem(index, false);
		deleteTextView.setVisibility(isCanBeDeleted ? View.VISIBLE : View.GONE);
		// The counter is refreshed directly because setCurrentItem does not fire onPageSelected
		// when the page stays the same.
		freshIndex();
	}

	public void setPicListener(PicListener picListener) {
		this.picListener = picListener;
	}

	private void deleteCurrent() {
		int position = viewPager.getCurrentItem();
		// Guards against an empty list, where the current item is 0 but there is nothing to
		// remove.
		if (position >= picList.size()) {
			return;
		}
		picList.remove(position);
		// Because getItemPosition returns POSITION_NONE, every page is rebuilt, so no page keeps
		// showing the removed image.
		adapter.notifyDataSetChanged();
		if (picListener != null) {
			picListener.onImageDelete(position);
		}
		if (picList.isEmpty()) {
			dismiss();
		} else {
			freshIndex();
		}
	}

	private void freshIndex() {
		// The counter is one-based, so the second of five images reads 2/5.
		indexTextView.setText((viewPager.getCurrentItem() + 1) + "/" + picList.size());
	}

	class PicPagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return picList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Each page gets a new ImageView. Addresses go to the image loader as given, so
			// callers must pass ones the loader accepts.
			ImageView imageView = new ImageView(context);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			UniversalImageLoadTool.disPlay(picList.get(position), imageView, R.drawable.def_loading_square_image);
			container.addView(imageView);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getItemPosition(Object object) {
			// 删除后重建所有页
			return POSITION_NONE;
		}
	}
}
