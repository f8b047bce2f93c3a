/*
 * Gathers the app's page navigation. Each method builds an Intent with extras and starts an
 * activity, or creates, shows and configures a dialog and returns it so the caller can keep a
 * handle. Selector pages are started for a result with the same requestCode also sent as an extra,
 * so the picked value returns to the calling activity. The class holds no state, and its single
 * instance is created lazily on the first getInstance call without synchronization.
 */
package com.smart.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.valnoria.paobuzhinan.R;
import com.smart.cosmetologe.WebDetailActivity;
import com.smart.msgcenter.Msg;
import com.smart.photo.PhotoFolderDialog;
import com.smart.photo.PicPreviewDialog;
import com.smart.shop.ShoppingActivity;
import com.smart.start.AgeSelectorActivity;
import com.smart.start.BodyDataSelectorActivity;
import com.smart.start.HeightSelectorActivity;
import com.smart.start.WebDialog;
import com.smart.start.WeightSelectorActivity;
import com.smart.system.SettingActivity;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/** 
 * 类说明：界面跳转
 */
public class PageEnter {
	private static PageEnter pageEnter = null;

	public static PageEnter getInstance(){
		if(pageEnter == null){
			pageEnter = new PageEnter();
		}
		return pageEnter;
	}
	
	/**
	 * 跳转到web详情
	 * @param context
	 */
	public void toWebDetail(Context context, String id, String url, String thumbImageUrl){
		// These key names, id, url and thumbImageUrl, are what the receiving activity must read.
		// Null strings are put as they are.
		Intent it = new Intent(context, WebDetailActivity.class);
		it.putExtra("id", id);
		it.putExtra("url", url);
		it.putExtra("thumbImageUrl", thumbImageUrl);
		context.startActivity(it);
	}
	
	
	/**
	 * 跳转到设置界面
	 * @param context
	 */
	public void toSettingPage(Context context){
		Intent it = new Intent(context, SettingActivity.class);
		context.startActivity(it);
	}
	
	
	/**
	 * 选择图片
	 * @param context
	 * @param max_num		允许选中的最大数量
	 * @return
	 */
	public PhotoFolderDialog toSelectPictures(Context context, int max_num, PhotoFolderDialog.PhotoSelectedListener photoSelectedListener){
		PhotoFolderDialog c = new PhotoFolderDialog(context);
		// The dialog is shown before the maximum count and listener are set, so both are applied
		// to an already visible dialog.
		c.show();
		c.setMaxNum(max_num);
		c.setPhotoSelectedListener(photoSelectedListener);
		return c;
	}
	
	
	/**
	 * 预览图片
	 * @param context
	 * @param pic_path
	 * @return 预览对话框
	 */
	public PicPreviewDialog toPreImge(Context context, String pic_path, boolean isCanBeDeleted){
		ArrayList<String> pic_paths = new ArrayList<String>();
		// A single path becomes a one-item list that opens at index 0.
		pic_paths.add(pic_path);
		return toPreImge(context, pic_paths, 0, isCanBeDeleted);
	}
	
	/**
	 * 预览图片
	 * @param context
	 * @param pic_path
	 * @return 预览对话框
	 */
	public PicPreviewDialog toPreImge(Context context, String pic_path, boolean isCanBeDeleted, PicPreviewDialog.PicListener pic_listener){
		ArrayList<String> pic_paths = new ArrayList<String>();
		pic_paths.add(pic_path);
		return toPreImge(context, pic_paths, 0, isCanBeDeleted, pic_listener);
	}
	
	/**
	 * 预览图片
	 * 
	 * @param context
	 * @param pic_paths
	 * @return 预览对话框
	 */
	public PicPreviewDialog toPreImge(Context context, List<String> pic_paths,
			int index, boolean isCanBeDeleted) {
		PicPreviewDialog c = new PicPreviewDialog(context);
		c.show();
		c.setPicList(pic_paths, index, isCanBeDeleted);
		return c;
	}
	
	/**
	 * 预览图片
	 * 
	 * @param context
	 * @param pic_paths
	 * @return 预览对话框
	 */
	public PicPreviewDialog toPreImge(Context context, List<String> pic_paths, int index, boolean isCanBeDeleted, PicPreviewDialog.PicListener pic_listener) {
		PicPreviewDialog c = new PicPreviewDialog(context);
		c.show();
		c.setPicList(pic_paths, index, isCanBeDeleted);
		c.setPicListener(pic_listener);
		return c;
	}
	
	/**
	 * 跳转到选择年龄界面
	 */
	public void toSelectAgePage(Context context, int age, int requestCode){
		Intent it = new Intent(context, AgeSelectorActivity.class);
		it.putExtra("requestCode", requestCode);
		// context must be an Activity because startActivityForResult is called on the cast below.
		// Any other Context throws ClassCastException.
		it.putExtra("value", age);
		((Activity) context).startActivityForResult(it, requestCode);
	}
	
	/**
	 * 跳转到选择身高界面
	 */
	public void toSelectHeightPage(Context context, int height, int requestCode){
		Intent it = new Intent(context, HeightSelectorActivity.class);
		it.putExtra("requestCode", requestCode);
		it.putExtra("value", height);
		((Activity) context).startActivityForResult(it, requestCode);
	}
	
	
	public void toSelectWeightPage(Context context, Double weight, int requestCode){
		Intent it = new Intent(context, WeightSelectorActivity.class);
		it.putExtra("requestCode", requestCode);
		// weight is a boxed Double, so the Serializable overload of putExtra stores it. A null
		// weight is stored as null.
		it.putExtra("value", weight);
		((Activity) context).startActivityForResult(it, requestCode);
	}
	
	/**
	 * 发送推送消息广播
	 * @param context
	 * @param msg
	 */
	public void toDialogBridgePage(Context context, Msg msg){
		// Nothing is started here. The message is handed to BroadcastUtil under this action name
		// for whichever receiver handles it.
		BroadcastUtil.sendBroadCast("LD_PBZN_pushMsgReceived", msg);
	}
	
	/**
	 * 跳转到身体数据选择页面
	 * @param activity
	 * @param bodyPosition
	 * @param value			当前选择值
	 */
	public void toBodyDataSelectorPage(Activity activity, int bodyPosition, int value, int requestCode){
		Intent it = new Intent(activity, BodyDataSelectorActivity.class);
		it.putExtra("bodyPosition", bodyPosition);
		it.putExtra("requestCode", requestCode);
		it.putExtra("value", value);
		activity.startActivityForResult(it, requestCode);
	}
	
	/**
	 * 跳转到商家界面
	 * 
	 * @param context
	 */
	public void toShoppingPage(Context context) {
		Intent it = new Intent(context, ShoppingActivity.class);
		context.startActivity(it);
	}
	
	public void toFaqPage(Context context) {
		
		WebDialog dialog = new WebDialog(context);
		dialog.show();
		// The dialog is shown first and then titled and pointed at the FAQ page. The page's appId
		// query value is the stored channel id from PrefUtil.
		dialog.setWebTitle(context.getString(R.string.string_1184));
		
		String web_url = MessageFormat.format("http://api2.example/index.php/system/faq/faqList?appId={0}&platform=2", PrefUtil.getChannelId());
		dialog.setWebUrl(web_url);
	}
	
	
	/**  
	 * 启动Kupao应用
	 * */ 
	public void launchKupaoApp(Activity act){
		Intent intent1 = new Intent();
		// getLaunchIntentForPackage returns null when that package is not installed, and then
		// nothing is launched.
		intent1 = act.getPackageManager().getLaunchIntentForPackage("com.welreza.ldshijing");
		if (intent1 == null) {
			return;
		}
		// These flags start the other app in its own task, clear activities above its entry
		// activity and reset the task if needed. The current uid is sent along as an extra.
		intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		intent1.putExtra("uid", PrefUtil.getUid());

		act.startActivity(intent1);
		// The uid broadcast is sent only after a successful lookup, since the method returns early
		// when the package is absent.
		BroadcastUtil.sendBroadcast("LD_PBZN_ldLanuchKupaoAuthAction", PrefUtil.getUid());
	}
}
