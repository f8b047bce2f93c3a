/*
 * Shows a finished workout's results as three swipeable pages under a tab strip, and shares a
 * rendered result card. getIntentData reads the workout id and a point value, then asks the server
 * for the workout detail. initPages builds the pages and refreshes the first one right away; each
 * later page is refreshed with the workout id whenever it is selected. The share button shows two
 * seconds after the title is set up. Sharing first takes an asynchronous map screenshot. Lifecycle
 * and saved-state calls are forwarded to comprehensiveView, the page that provides the map.
 */
package com.smart.newsportresult;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.maps.AMap;
import com.valnoria.paobuzhinan.R;
import com.smart.application.IApplication;
import com.smart.base.BaseActivitiy;
import com.smart.base.CommonTitleView;
import com.smart.base.IonPageChangeListener;
import com.smart.cosmetologe.PagerSlidingTabStrip;
import com.smart.newsportdata.SportInfo;
import com.smart.newsportdata_server.SportDataNetHelper;
import com.smart.share.ShareContent;
import com.smart.share.ShareHelper;
import com.smart.share.SportShareView;
import com.smart.third.QqShare;
import com.smart.third.SinaWebShare;
import com.smart.util.ILog;
import com.utils.lib.ss.info.DeviceInfo;

import java.util.ArrayList;

public class SportResultActivity extends BaseActivitiy {

	private DisplayMetrics dm;
	private ViewPager viewPager = null;
	private PagerSlidingTabStrip tabStrip = null;
	/**
	 * The adapter's page count comes from this array, so its length must stay equal to the number
	 * of views added to viewList (three).
	 */
	private String[] TITLES = new String[] {
			IApplication.getInstance().getString(R.string.comprehensive),
			IApplication.getInstance().getString(R.string.analysis),
			IApplication.getInstance().getString(R.string.heart_rate_short) };
	private ArrayList<BaseResultView> viewList = new ArrayList<BaseResultView>();
	/**
	 * Stays 0 when the launching intent carries no "sport_id" extra.
	 */
	private long sport_id = 0l; 
	private int point = 0 ;
	private SportShareView shareView = null ; 
	private ComprehensiveView comprehensiveView = null ;
	/**
	 * Keyed by page view id, a value of 1 means that view is already a child of the pager, and a
	 * missing key reads as 0 (not yet added).
	 */
	private SparseIntArray array = new SparseIntArray() ;
	private CommonTitleView commonTitleView = null ;
	
	/**
	 * Bound to the main looper so the title button can be changed from the delayed message.
	 * Message 0 is the only case handled.
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				if(commonTitleView != null){
					commonTitleView.setRightBtnVisibility(View.VISIBLE);
				}
				break;

			default:
				break;
			}
		}
	};
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.sport_result_activity_view);
		// The null check means the map page gets this onCreate call only if super.onCreate has
		// already built it.
		super.onCreate(savedInstanceState);
		if(comprehensiveView != null){
			comprehensiveView.onCreate(savedInstanceState);
		}
	}
	

	/** 
	 * 获取启动本activity的 意图传递过来的 数据
	 */
	@Override
	protected void getIntentData() {
		sport_id =getIntent().getLongExtra("sport_id", 0l) ;
		point = getIntent().getIntExtra("point", 0) ;
		SportDataNetHelper.getInstance().getSportDetail(sport_id);
	}


	@Override
	protected void initTitle() {
		commonTitleView = (CommonTitleView) findViewById(R.id.title_view) ;
		commonTitleView.setCenterTitleText(R.string.string_1168);
		commonTitleView.setRightBtnBackgroud(R.drawable.share_b_selector);
		commonTitleView.setRightBtnVisibility(View.INVISIBLE);
		commonTitleView.setDividerLineVisibility(View.GONE);
		// Keeps the share button hidden for the first 2000 ms, so it cannot be tapped before the
		// page has had time to load.
		handler.sendEmptyMessageDelayed(0, 2000l) ;
		
		commonTitleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {
			
			@Override
			public void onRightBtnClick() {
				onShareClick() ;
			}
			
			@Override
			public void onLeftBtnClick() {
				finish(); 
			}
		});
	}


	@Override
	protected void initViews() {
		viewPager = (ViewPager) findViewById(R.id.pager);
		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		initPages();
		shareView = (SportShareView) findViewById(R.id.sport_share_view) ;
	}
	
	private void initPages() {
		comprehensiveView = new ComprehensiveView(context);
		// Each id must be distinct and nonzero, because instantiateItem uses it as the key in
		// array, where 0 means "not added".
		comprehensiveView.setId(90001);
		comprehensiveView.setPoint(point);
		// Only the first page is loaded here; the other two pages are first loaded by
		// PageChgListener when they are selected.
		comprehensiveView.onFresh(sport_id) ;
		viewList.add(comprehensiveView);
		
		ResultAnalysisLayoutView analysisLayoutView = new ResultAnalysisLayoutView(context);
		analysisLayoutView.setId(90002);
		viewList.add(analysisLayoutView);
		
		ResultHrLayoutView resultHrLayoutView = new ResultHrLayoutView(context);
		resultHrLayoutView.setId(90003);
		viewList.add(resultHrLayoutView);
		
		viewPager.setAdapter(new MPagerAdapter(viewList));
		tabStrip.setOnPageChangeListener(new PageChgListener());
		tabStrip.setViewPager(viewPager);
		// setTabsValue turns fading off, so the next line must run after it for fading to end up
		// enabled.
		setTabsValue();
		tabStrip.setFadeEnabled(true);
		viewPager.setCurrentItem(0);
	}
	
	class PageChgListener extends IonPageChangeListener{
		@Override
		public void onPageSelected(int index) {
			ILog.e("index: "+index);
			// The index matches the position in viewList, and the page is reloaded every time it
			// is selected, including when the user comes back to it.
			viewList.get(index).onFresh(sport_id);
		}
	}
	
	private void setTabsValue() {
		dm = getResources().getDisplayMetrics();
		tabStrip.setShouldExpand(true);
		tabStrip.setDividerColor(getResources().getColor(com.prinevo.sdk.util.R.color.transparent));
		tabStrip.setUnderlineHeight((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 1, dm));
		tabStrip.setIndicatorHeight((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 2, dm));
		tabStrip.setTextSize((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_SP, 13, dm));
		tabStrip.setIndicatorColor(getResources().getColor(R.color.c1));
		tabStrip.setSelectedTextColor(getResources().getColor(R.color.c47));
		tabStrip.setTextColor(getResources().getColor(R.color.c9));
		tabStrip.setTabBackground(R.drawable.background_tab);
		tabStrip.setDividerPadding(DeviceInfo.dip2px(context, 8));
		tabStrip.setFadeEnabled(false);
		tabStrip.setIndicator_left_right_margin(DeviceInfo.dip2px(context, 20)) ;
	}
	
	
	/**
	 * Serves the same three view instances for the whole life of the activity instead of creating
	 * new ones per position.
	 */
	class MPagerAdapter extends PagerAdapter {

		private ArrayList<BaseResultView> viewList = null ;
		
		public MPagerAdapter(ArrayList<BaseResultView> viewList) {
			this.viewList = viewList ;
		}

		@Override
		public int getCount() {
			return TITLES.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return TITLES[position];
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Works because instantiateItem returns the page view itself as its key object.
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = viewList.get(position) ;
			int view_id = view.getId() ;
			// 每个页面只添加到容器一次
			if(array.get(view_id) == 0){
				array.put(view_id, 1) ;
				container.addView(view);
			}
			return view;
		}
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Passes the result to the QQ and Sina share helpers so they receive the callbacks from
		// their share screens.
		QqShare.getInstance().onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
		SinaWebShare.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if(comprehensiveView != null){
			comprehensiveView.onSaveInstanceState(outState);
		}
	}

	@Override
	protected void onResume() {
		if(comprehensiveView != null){
			comprehensiveView.onResume();
		}
		super.onResume();
	}

	@Override
	protected void onPause() {
		if(comprehensiveView != null){
			comprehensiveView.onPause();
		}
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		if(comprehensiveView != null){
			comprehensiveView.onDestroy();
		}
		super.onDestroy();
	}
	
	
	/** 
	 * 点击分享
	 */
	private void onShareClick() {
			if(comprehensiveView != null){
				// The one-argument callback below does the work; the two-argument one is left
				// empty.
				comprehensiveView.getBaiduMap().getMapScreenShot(new AMap.OnMapScreenShotListener() {
					public void onMapScreenShot(Bitmap bitmap, int status) {

					}
					@Override
					public void onMapScreenShot(Bitmap bitmap) {
						// Reads the stored workout by id; if none is found, no card is shown and
						// nothing is shared.
						SportInfo sportInfo = SportInfo.getSportInfo(sport_id) ;
						if(sportInfo != null){
							shareView.setVisibility(View.VISIBLE); 
							int sport_mode = sportInfo.getSport_mode() ;
							// Only sport modes 0 and 1 put the map screenshot on the card; any
							// other mode renders the card without a map.
							if(sport_mode == 0 || 1 == sport_mode){
								shareView.initData(sportInfo,bitmap);
							}else{
								shareView.initData(sportInfo,null);
							}
							// The rendered share card serves as both the local thumbnail and the
							// server thumbnail: each gets its own copy, because the WeChat share
							// recycles the bitmap it is handed.
							Bitmap bmp = shareView.getCacheBitmap() ;
							ShareContent.ShareParam shareParam = new ShareContent.ShareParam() ;
							shareParam.shareId = String.valueOf(sport_id) ;
							shareParam.shareType = 2; //分享运动
							shareParam.shareThumb = bmp ;
							shareParam.serverThumb = shareView.getCacheBitmap() ;
							ShareHelper.getInstance().shareNew(context, shareParam);
						}
					}
				});
			}
	}
}
