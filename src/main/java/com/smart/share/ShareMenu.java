/*
 * Describes the entries of the share grid and builds the default list of four. getShareMenus joins
 * four parallel static arrays by index into ShareMenu objects, so the arrays must keep the same
 * order as menuIds. ShareDialog changes the selected flag of each item on click.
 */
package com.smart.share;

import com.valnoria.paobuzhinan.R;
import com.smart.application.IApplication;

import java.util.ArrayList;

/**
 * @description
 *              分享item实体
 */
public class ShareMenu {

	private int id = 0;
	private int drawableId = 0;
	private String des = null;
	private int selectedImageId = 0; // 选中是的drawbale
	private boolean selected = false; // 标示是否被选中

	/**
	 * Index i here and in the three arrays below describe the same target: 0 Sina, 1 QQ zone, 2
	 * WeChat, 3 WeChat moments.
	 */
	private final static int[] menuIds = { MenuId.SINNA, MenuId.QQ_ZONE,
			MenuId.WEIXIN, MenuId.WEIXIN_FRIEND };

	private final static int[] drawablIds = { R.drawable.share_sina_selector,
			R.drawable.share_qq_selector, R.drawable.share_weixin_selector,
			R.drawable.share_friend_selector, };

	private final static int[] selectedImageIds = { R.drawable.share_sina_n,
			R.drawable.share_qq_n, R.drawable.share_weixin_p,
			R.drawable.share_friend_p, };

	/**
	 * Resolved once when the class loads, so IApplication must already have its instance by then.
	 */
	private final static String[] arrDes = {
			IApplication.getInstance().getString(R.string.sina_weibo),
			IApplication.getInstance().getString(R.string.qq),
			IApplication.getInstance().getString(R.string.string_1018),
			IApplication.getInstance().getString(R.string.string_1284) };

	/**
	 * @description
	 *              获取初始的 menu items
	 */
	public static ArrayList<ShareMenu> getShareMenus() {
		ArrayList<ShareMenu> menuList = new ArrayList<ShareMenu>();
		int length = menuIds.length;
		// The loop length comes from menuIds, so any array shorter than it throws
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < length; i++) {
			ShareMenu menu = new ShareMenu();
			menu.id = menuIds[i];
			menu.drawableId = drawablIds[i];
			menu.des = arrDes[i];
			menu.selectedImageId = selectedImageIds[i];
			menu.selected = false;
			menuList.add(menu);
		}

		return menuList;
	}

	/**
	 * @description
	 *              用来标示menu的id
	 */
	public class MenuId {

		/** 新浪微博 */
		public final static int SINNA = 0X00001;

		/** qq空间 */
		public final static int QQ_ZONE = SINNA + 1;

		/** 微信 */
		public final static int WEIXIN = SINNA + 2;

		/** 微信朋友圈 */
		public final static int WEIXIN_FRIEND = SINNA + 3;

	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getDrawableId() {
		return drawableId;
	}

	public void setDrawableId(int drawableId) {
		this.drawableId = drawableId;
	}

	public String getDes() {
		return des;
	}

	public void setDes(String des) {
		this.des = des;
	}

	public int getSelectedImageId() {
		return selectedImageId;
	}

	public void setSelectedImageId(int selectedImageId) {
		this.selectedImageId = selectedImageId;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

}
