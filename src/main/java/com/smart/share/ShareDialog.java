/*
 * Shows a bottom sheet grid of share targets and passes the chosen one to a third-party share
 * helper. onCreate inflates the layout, fills the grid from ShareMenu.getShareMenus and wires the
 * cancel button. The content arrives separately through setShareContent, which ShareHelper calls
 * after show. A grid click marks the item selected, dispatches by menu id, dismisses the dialog
 * and reports the share through ShareHelper.
 */
package com.smart.share;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;

import com.valnoria.paobuzhinan.R;
import com.smart.third.QqShare;
import com.smart.third.SinaWebShare;
import com.smart.third.WebChat;
import com.utils.lib.ss.common.ToastHelper;

import java.util.ArrayList;

/**
 * @description
 *              分享Dialog
 */
@SuppressLint("InflateParams")
public class ShareDialog extends Dialog {

	/**
	 * Used to inflate layouts, read resources and reach the share helpers; the QQ branch casts it
	 * to Activity, so that target needs an Activity here.
	 */
	private Context context = null;
	/**
	 * Filled in initViews, so it holds the four default menus once the dialog is created.
	 */
	private ArrayList<ShareMenu> menuList = new ArrayList<ShareMenu>();
	private ShareMenuAdapter adapter = null;
	private ShareContent shareContent = null;

	public ShareDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	public ShareDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.context = context;
	}

	public ShareDialog(Context context) {
		// Default theme for dialogs created through ShareHelper.share.
		super(context, R.style.lable_del_dialog);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = LayoutInflater.from(context).inflate(
				R.layout.share_dialog_view, null);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Replaces MATCH_PARENT with the screen width in pixels, so the sheet spans the whole
		// display.
		params.width = context.getResources().getDisplayMetrics().widthPixels;
		setContentView(view, params);
		initViews();
		initListeners();
	}

	/**
	 * @description
	 *              —— 初始化视图
	 */
	private void initViews() {
		GridView gridView = (GridView) findViewById(R.id.share_gridview);
		menuList.addAll(ShareMenu.getShareMenus());
		adapter = new ShareMenuAdapter(context, menuList);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				int size = menuList.size();
				if (size == 0) {
					return;
				}

				// 防止越界
				if (position >= size) {
					position = size - 1;
				}
				if (position < 0) {
					position = 0;
				}

				ShareMenu menu = menuList.get(position);

				// 将所有的选项置为未选中
				for (ShareMenu shareMenu : menuList) {
					shareMenu.setSelected(false);
				}

				// 选中点击的选项
				menu.setSelected(!menu.isSelected());

				// Redraws the grid so it reflects the new selected flags.
				adapter.notifyDataSetChanged();

				onItemClicked(menu);
			}
		});
	}

	/**
	 * @description
	 *              —— 初始化点击事件
	 */
	private void initListeners() {
		ArrayList<Integer> idList = new ArrayList<Integer>();
		idList.add(R.id.cancle_textview);

		for (Integer id : idList) {
			findViewById(id).setOnClickListener(listener);
		}
	}

	/**
	 * @description
	 *              —— 分享item点击时执行的事件
	 */
	private void onItemClicked(ShareMenu menu) {
		// A click before setShareContent only shows a toast and leaves the dialog open.
		if (shareContent == null) {
			ToastHelper.makeText(context, R.string.string_1283);
			return;
		}

		// An id outside the four MenuId values shares nothing, but the dialog still dismisses and
		// reports below.
		switch (menu.getId()) {
		case ShareMenu.MenuId.SINNA:
			SinaWebShare.getInstance().share(context,
					shareContent.getContent(), shareContent.getThumbBitmap());
			break;
		case ShareMenu.MenuId.QQ_ZONE:
			QqShare.getInstance().share((Activity) context,
					shareContent.getTitle(), shareContent.getContent(),
					shareContent.getTargetUrl(), shareContent.getThumbBitmap());
			break;
		case ShareMenu.MenuId.WEIXIN:
			WebChat.getInstance().share(context, shareContent.getThumbBitmap(),
					false);
			break;
		case ShareMenu.MenuId.WEIXIN_FRIEND:
			WebChat.getInstance().share(context, shareContent.getThumbBitmap(),
					true);
			break;
		}
		dismiss();

		// Runs after each dispatched share and uses the type, id and bitmap that ShareHelper
		// cached when it opened this dialog.
		ShareHelper.getInstance().onShareSuccess();
	}

	/**
	 * @description
	 *              —— 点击事件的监听
	 */
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(android.view.View v) {
			switch (v.getId()) {
			case R.id.cancle_textview: // 取消
				dismiss();
				break;

			default:
				break;
			}
		}
	};

	/**
	 * @description
	 *              —— 设置分享内容
	 * @param shareContent
	 */
	public void setShareContent(ShareContent shareContent) {
		this.shareContent = shareContent;
	}

	@Override
	public void show() {
		Window window = this.getWindow();
		// Set before super.show so the window opens anchored to the bottom with the share
		// animation.
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.share_style);
		super.show();
	}

}
