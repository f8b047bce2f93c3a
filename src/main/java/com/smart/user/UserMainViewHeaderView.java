/*
 * Header of the user main screen. It shows the avatar from PrefUtil as a round icon over a blurred
 * copy used as the background. It also drives a separately supplied title bar with the nickname
 * and the unread-message dot. Broadcasts refresh the user views or the dot, and tapping the avatar
 * opens EditUserInfoActivity.
 */
package com.smart.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.valnoria.paobuzhinan.R;
import com.smart.base.BaseRelativeLayout;
import com.smart.msgcenter.Msg;
import com.smart.third.ImageLoadListener;
import com.smart.third.UniversalImageLoadTool;
import com.smart.util.ImageUtil;
import com.smart.util.PrefUtil;

import java.util.ArrayList;

public class UserMainViewHeaderView extends BaseRelativeLayout {

	private ImageView headIconImageView = null;

	/**
	 * Supplied from outside rather than inflated here. It stays null until
	 * setFloat_commonTitleView, and title updates before then are skipped.
	 */
	private UserMainViewTitle float_commonTitleView = null ;

	/**
	 * URL last shown; it starts null so the first call always loads.
	 */
	private String headImage = null ;

	public UserMainViewHeaderView(Context context) {
		super(context);
		init();
	}

	public UserMainViewHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public UserMainViewHeaderView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	@Override
	protected void init() {
		super.init();
	}

	@Override
	protected void initViews() {
		LayoutInflater.from(context).inflate(R.layout.user_main_view_header_view, this);
		headIconImageView = (ImageView) findViewById(R.id.head_imageview);
		initUserViews();
	}

	private void initUserViews(){

		String headIconUrl = PrefUtil.getImage();
		
		// If the stored URL is still "a.jpg" when a refresh broadcast arrives, both image loads
		// are skipped, but the nickname below is still refreshed.
		if(headImage == null ||!headImage.equals(headIconUrl)){
			headImage = headIconUrl ;
			UniversalImageLoadTool.disPlay(PrefUtil.getImage(), headIconImageView, R.drawable.def_home_circl_icon , 360 );
			final ImageView bgImageView = (ImageView) findViewById(R.id.bg_imageview);
			// The default drawable shows until loading finishes; a null bitmap leaves the
			// background as the loader set it.
			UniversalImageLoadTool.disPlay(PrefUtil.getImage(), bgImageView,  R.drawable.def_home_head_icon, new ImageLoadListener() {
				@Override
				public void onLoadingComplete(String imageUrl, View view, Bitmap bitmap) {
					if(bitmap != null){
						Drawable drawable =	ImageUtil.BoxBlurFilter(bitmap) ;
						bgImageView.setImageDrawable(drawable);
					}
				}
			});
		}

		initFloatCommonTitleView() ;
	}

	private void initFloatCommonTitleView(){
		if(float_commonTitleView != null){
			float_commonTitleView.setCenterTitleText(PrefUtil.getNickName());
		}
	}

	@Override
	protected void initTitle() {

	}

	@Override
	protected void initListener() {
		ArrayList<Integer> viewIdList = new ArrayList<Integer>() ;
		viewIdList.add(R.id.head_imageview);
		for(Integer id : viewIdList){
			findViewById(id).setOnClickListener(listener);
		}
	}

	/**
	 * Pushes the nickname and dot state at once, so the title matches without waiting for a
	 * broadcast.
	 */
	public void setFloat_commonTitleView(UserMainViewTitle float_commonTitleView) {
		this.float_commonTitleView = float_commonTitleView;
		if(float_commonTitleView != null){
			float_commonTitleView.setTitleBackgroundColor(getResources().getColor(com.prinevo.sdk.util.R.color.transparent));
			float_commonTitleView.setCenterTitleText(PrefUtil.getNickName());
			onRedDotNumChg() ;
		}
	}

	/**
	 * The dot is hidden only for a count of exactly 0.
	 */
	private void onRedDotNumChg(){
		int redDotNum = Msg.getUnReadMsgCount() ;
		if(float_commonTitleView != null){
			float_commonTitleView.setLeftRedotVisibility(redDotNum == 0 ? View.GONE : View.VISIBLE);
		}
	}

	@Override
	protected ArrayList<String> addBroadCastAction() {
		ArrayList<String>  list = new ArrayList<String>() ;
		list.add("LD_PBZN_refreshUserInfo") ;

		list.add("LD_PBZN_freshMsgCenter") ;
		list.add("LD_PBZN_freshRedRotNum") ;
		return list;
	}

	@Override
	protected void onBroadCastReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// A profile refresh reloads the images and nickname; the two message actions update only
		// the dot.
		if("LD_PBZN_refreshUserInfo".equals(action)){
			initUserViews();  //刷新UI 更新UI
		}else if("LD_PBZN_freshMsgCenter".equals(action) 
				|| "LD_PBZN_freshRedRotNum".equals(action)){
			onRedDotNumChg() ;
		}
	}

	/**
	 * Field initializers run after super() and before the constructors call init(), so the
	 * listener is set by then.
	 */
	OnClickListener listener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.head_imageview:{
					context.startActivity(new Intent(context, EditUserInfoActivity.class));
				}
				break;
			default:
				break;
			}
		}
	};


}
