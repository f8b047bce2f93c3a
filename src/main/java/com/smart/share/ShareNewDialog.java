/*
 * A newer share sheet with one fixed button for each target instead of a grid. onCreate inflates
 * the layout at full screen width and calls the inherited init. initListeners binds the four
 * target buttons and cancel to a single listener. That listener uses the content's share type to
 * choose a link share or an image-only share and calls the matching helper. It then dismisses the
 * sheet and, unless cancel was pressed, reports the share through ShareHelper.
 */
package com.smart.share;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.valnoria.paobuzhinan.R;
import com.smart.base.BaseDialog;
import com.smart.third.QqShare;
import com.smart.third.SinaWebShare;
import com.smart.third.WebChat;

import java.util.ArrayList;
import java.util.List;

/**
 * @description
 *              分享Dialog 新版有自动选择图片：
 */
@SuppressLint("InflateParams")
public class ShareNewDialog extends BaseDialog {

	/**
	 * Set by ShareHelper.shareNew after show; until then every button, including cancel, is
	 * ignored.
	 */
	private ShareContent shareContent = null;

	public ShareNewDialog(Context context) {
		super(context, R.style.lable_del_dialog);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = LayoutInflater.from(context).inflate(
				R.layout.share_new_dialog_view, null);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Widens the sheet to the full screen width in pixels.
		params.width = context.getResources().getDisplayMetrics().widthPixels;
		setContentView(view, params);
		init();
	}

	/**
	 * @description
	 *              —— 初始化点击事件
	 */
	@Override
	protected void initListeners() {
		// Each id must exist in share_new_dialog_view, because a null from findViewById would
		// throw here.
		List<Integer> idList = new ArrayList<Integer>();
		idList.add(R.id.wx_layout);
		idList.add(R.id.wx_friend_layout);
		idList.add(R.id.qq_layout);
		idList.add(R.id.sina_layout);

		idList.add(R.id.cancel_layout);

		for (Integer id : idList) {
			findViewById(id).setOnClickListener(listener);
		}
	}

	/**
	 * @description
	 *              点击事件的监听
	 */
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(android.view.View v) {
			if (null == shareContent) {
				return;
			}

			// A type of 1 selects a link share with title and target URL; any other value shares
			// only the thumbnail bitmap.
			int share_type = shareContent.getShareType(); // 获取分享类型

			switch (v.getId()) {
			case R.id.wx_layout: // 微信
				if (1 == share_type) {
					// For both WeChat options, a non-empty special URL is used instead of the
					// target URL.
					String spec_url = shareContent.getSpec_Url();
					WebChat.getInstance().share(context,
							shareContent.getTitle(), shareContent.getContent(),
							shareContent.getThumbBitmap(),
							TextUtils.isEmpty(spec_url) ? shareContent.getTargetUrl() : spec_url, false);
				} else {
					WebChat.getInstance().share(context,
							shareContent.getThumbBitmap(), false);

				}
				break;
			case R.id.wx_friend_layout:
				if (1 == share_type) {
					String spec_url = shareContent.getSpec_Url();
					// The moments share passes null for the description, unlike the chat share.
					WebChat.getInstance().share(context,
							shareContent.getTitle(), null,
							shareContent.getThumbBitmap(),
							TextUtils.isEmpty(spec_url) ? shareContent.getTargetUrl() : spec_url, true);
				} else {
					WebChat.getInstance().share(context,
							shareContent.getThumbBitmap(), true);

				}
				break;
			case R.id.qq_layout:
				if (1 == share_type) {
					// Casts context to Activity, so the QQ button needs a dialog opened from an
					// Activity.
					QqShare.getInstance().share((Activity) context,
							shareContent.getTitle(),
							shareContent.getContent(),
							shareContent.getTargetUrl(),
							shareContent.getThumbBitmap());
				} else {
					QqShare.getInstance().shareBmp((Activity) context,
							shareContent.getThumbBitmap());

				}
				break;
			case R.id.sina_layout:
				if (1 == share_type) {
					SinaWebShare.getInstance().share(context,
							shareContent.getContent(),
							shareContent.getThumbBitmap());
				} else {
					// Image-only Sina posts use a fixed string resource as their text instead of
					// the content.
					SinaWebShare.getInstance().share(
							context,
							context.getString(R.string.string_1285),
							shareContent.getThumbBitmap());

				}
				break;
			case R.id.cancel_layout:// 取消
				dismiss();
				break;

			}

			dismiss();

			// Cancel closes the sheet without a report; every target button reports after its
			// share call.
			if (v.getId() != R.id.cancel_layout) {
				ShareHelper.getInstance().onShareSuccess();
			}

		}
	};

	/**
	 * @description
	 *              设置分享内容
	 * @param shareContent
	 */
	public void setShareContent(ShareContent shareContent) {
		this.shareContent = shareContent;
	}

	@Override
	public void show() {
		Window window = this.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.share_style);
		super.show();
	}

}
