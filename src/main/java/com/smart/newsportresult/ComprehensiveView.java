/*
 * Shows the comprehensive result page for one sport record: the time range, city, rating and
 * parameter summary, plus the route on two AMap views (an interactive one inside a ScrollView and
 * a second one wrapped by share_mapHelper). onFresh stores the sport id and schedules a single
 * delayed load; the "LD_PBZN_sportDetailUpdated" broadcast schedules a reload. Both paths go
 * through the main-looper handler, which runs showDataViews on the UI thread. The hosting screen
 * must forward onCreate, onSaveInstanceState, onResume, onPause and onDestroy so both MapViews
 * follow its lifecycle. Touches on the interactive map stop the ScrollView from taking pan
 * gestures.
 */
package com.smart.newsportresult;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.valnoria.paobuzhinan.R;
import com.smart.base.CustomFontTextView;
import com.smart.newsportdata.SportInfo;
import com.smart.sportdata.SportDescribe;
import com.smart.util.DateUtil;

import java.util.ArrayList;

/**
 * 综合页
 * 
 */
public class ComprehensiveView extends BaseResultView
{

	/** 可滚动的布局 */
	private ScrollView scrollView = null;

	/** 高德地图 */
	private MapView share_mapView = null;
	/** 高德地图 */
	private MapView mapView = null;

	/** 运动模式布局 */
	private ResultSportModeLayoutView sportModeLayoutView = null;
	/** 运动时间 */
	private CustomFontTextView timeTextView = null;
	/** 运动城市 */
	private CustomFontTextView cityTextView = null;
	/** 评分 */
	private CustomFontTextView ratingTextView = null;

	/** 综合参数 */
	private ComprehensiveParamView comprehensiveParamView = null;

	/** 地图帮助类 */
	private ResultMapHelper share_mapHelper = null;
	/** 地图帮助类 */
	private ResultMapHelper mapHelper = null;

	/** 运动ID */
	private long sport_id = 0;

	/** 数据刷新控制 */
	private boolean data_freshed = false;

	/** 模拟点数 */
	private int point = 0;

	/**
	 * 构造方法
	 * 
	 * @param context
	 */
	public ComprehensiveView(Context context)
	{
		super(context);
		init();
	}

	/**
	 * 刷新视图
	 * 
	 * @param sport_id
	 *            运动id
	 */
	@Override
	public void onFresh(long sport_id)
	{
		// The id is stored on every call, even when a load is already pending, so the delayed
		// message reads the latest id. Nothing in this class clears data_freshed, so only the
		// first call schedules a load; later reloads come from the broadcast.
		this.sport_id = sport_id;
		if (!data_freshed)
		{
			data_freshed = true;
			// Message 0 reaches the handler after 500 ms and runs showDataViews there.
			handler.sendEmptyMessageDelayed(0, 500);
		}
	}

	/**
	 * @param point
	 *            模拟点数
	 */
	public void setPoint(int point)
	{
		// comprehensiveParamView is only assigned in initViews, so this must be called after the
		// layout has been inflated.
		this.point = point;
		comprehensiveParamView.setPoint(this.point);
	}

	/** 初始化视图 */
	@Override
	protected void init()
	{
		super.init();

	}

	/** 初始化控件 */
	@Override
	protected void initViews()
	{
		// Passing this as the root attaches the inflated layout to this view, so the findViewById
		// calls below search it.
		LayoutInflater.from(context).inflate(R.layout.comprehensive_view, this);

		share_mapView = (MapView) findViewById(R.id.share_mapview);

		// map 在滚动视图里卡顿问题
		scrollView = (ScrollView) findViewById(R.id.scroll_view);

		mapView = (MapView) findViewById(R.id.mapview);
		AMap aMap = mapView.getMap();
		aMap.setOnMapClickListener(new MapClickListener());
		aMap.setOnMapTouchListener(new MapTouchListener());
		// Each helper wraps exactly one MapView, and the lifecycle methods below forward to both
		// helpers.
		mapHelper = new ResultMapHelper(mapView);
		share_mapHelper = new ResultMapHelper(share_mapView);

		sportModeLayoutView = (ResultSportModeLayoutView) findViewById(R.id.sport_mode_layout_view);
		timeTextView = (CustomFontTextView) findViewById(R.id.time_textview);
		cityTextView = (CustomFontTextView) findViewById(R.id.city_textview);
		ratingTextView = (CustomFontTextView) findViewById(R.id.rating_textview);
		comprehensiveParamView = (ComprehensiveParamView) findViewById(R.id.comprehensive_param_view);
		findViewById(R.id.reloc_imageview).setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// The relocate button acts only on the interactive map, not on the share map.
				mapHelper.reloc();
			}
		});
	}

	/** 显示数据 */
	private void showDataViews()
	{
		// If no record exists for the id, nothing on the page changes.
		SportInfo sportInfo = SportInfo.getSportInfo(sport_id);
		if (sportInfo != null)
		{
			int sport_mode = sportInfo.getSport_mode();
			comprehensiveParamView.freshViews(sportInfo);

			// sport_id is also used as the start timestamp. Start and end use different format
			// resources, and the label reads "start~end".
			String start_time_text = DateUtil.timestampFormat(sport_id, context.getString(R.string.date_format_006));
			String end_time_text = DateUtil.timestampFormat(sportInfo.getEnd_time(), context.getString(R.string.date_format_005));
			timeTextView.setText(start_time_text + "~" + end_time_text);

			cityTextView.setText(sportInfo.getCity());

			freshRateView(sportInfo);

			int source = sportInfo.getSource();

			// Source 0 or 1 with mode 0 or 1 draws the route on both maps; modes 2 to 4 show the
			// mode layout instead. Any other source always shows the mode layout. For example,
			// source 1 with mode 3 gives setSportMode(1, 3) and no route, while source 0 with mode
			// 7 changes neither.
			if (0 == source || 1 == source)
			{
				if (0 == sport_mode || 1 == sport_mode)
				{
					mapHelper.setSport_id(sport_id);
					share_mapHelper.setSport_id(sport_id);
				}
				else if (2 == sport_mode)
				{
					sportModeLayoutView.setVisibility(View.VISIBLE);
					sportModeLayoutView.setSportMode(source, sport_mode);
				}
				else if (3 == sport_mode)
				{
					sportModeLayoutView.setVisibility(View.VISIBLE);
					sportModeLayoutView.setSportMode(source, sport_mode);
				}
				else if (4 == sport_mode)
				{
					sportModeLayoutView.setVisibility(View.VISIBLE);
					sportModeLayoutView.setSportMode(source, sport_mode);
				}
			}
			else
			{
				sportModeLayoutView.setVisibility(View.VISIBLE);
				sportModeLayoutView.setSportMode(source, sport_mode);
			}
		}

	}

	/** 刷新评分 */
	private void freshRateView(SportInfo sportInfo)
	{
		// The rating text is built from average heart rate, heart-rate type, target-achieved heart
		// rate and average pitch.
		String sportValuate = SportDescribe.getSportRatingText(sportInfo.getAvg_hr(), sportInfo.getSport_hr_type(), sportInfo.getTarget_achieved_hr(), sportInfo.getAvg_pitch());
		ratingTextView.setText(sportValuate);
	}

	/** MapView生命周期 */
	public void onCreate(Bundle savedInstanceState)
	{
		// Each MapView is null-checked here, but onResume, onPause and onDestroy call the helpers
		// directly, so those assume initViews has run.
		if (mapView != null)
		{
			mapView.onCreate(savedInstanceState);
		}
		if (share_mapView != null)
		{
			share_mapView.onCreate(savedInstanceState);
		}
	}

	/** MapView生命周期 */
	public void onSaveInstanceState(Bundle outState)
	{
		if (mapView != null)
		{
			mapView.onSaveInstanceState(outState);
		}
		if (share_mapView != null)
		{
			share_mapView.onSaveInstanceState(outState);
		}
	}

	/** MapView生命周期 */
	public void onResume()
	{
		mapHelper.onResume();
		share_mapHelper.onResume();
	}

	/** MapView生命周期 */
	public void onPause()
	{
		mapHelper.onPause();
		share_mapHelper.onPause();
	}

	/** MapView生命周期 */
	public void onDestroy()
	{
		mapHelper.onDestory();
		share_mapHelper.onDestory();
	}

	/** 获取地图 */
	public AMap getBaiduMap()
	{
		// Returns the map of the share MapView, not the interactive one.
		return share_mapView.getMap();
	}

	/**
	 * 地图点击监听类
	 * 
	 * 
	 */
	class MapClickListener implements AMap.OnMapClickListener
	{

		@Override
		public void onMapClick(LatLng latLng)
		{
			// Tapping the interactive map opens ResultBigMapActivity with the current id under
			// "sport_id".
			Intent intent = new Intent(context, ResultBigMapActivity.class);
			intent.putExtra("sport_id", sport_id);
			context.startActivity(intent);
		}

	}

	class MapTouchListener implements AMap.OnMapTouchListener
	{

		@Override
		public void onTouch(MotionEvent event)
		{
			// 如果直接从MapView的父控件传递移动事件，则MapView不能正确的处理移动事件，
			// 因此不能动态的控制是否拦截MapView的移动事件，直接设置true
			if (event.getAction() == MotionEvent.ACTION_UP)
			{
				// Only ACTION_UP hands interception back to the ScrollView; every other action
				// keeps it blocked, so the map gets the whole gesture.
				scrollView.requestDisallowInterceptTouchEvent(false);
			}
			else
			{
				scrollView.requestDisallowInterceptTouchEvent(true);
			}

		}

	}

	/**
	 * 接收广播
	 * 
	 * @return
	 */
	@Override
	protected ArrayList<String> addBroadCastAction()
	{
		ArrayList<String> list = new ArrayList<String>();
		// This is the only action subscribed, and onBroadCastReceive matches the same string.
		list.add("LD_PBZN_sportDetailUpdated");
		return list;
	}

	/**
	 * 处理收到的广播
	 * 
	 * @param context
	 * @param intent
	 */
	@Override
	protected void onBroadCastReceive(Context context, Intent intent)
	{
		if (null != intent)
		{
			String action = intent.getAction();
			if (!TextUtils.isEmpty(action))
			{
				if ("LD_PBZN_sportDetailUpdated".equals(action))
				{
					// Unlike onFresh, this does not check data_freshed, so each matching broadcast
					// reloads the page after 500 ms.
					handler.sendEmptyMessageDelayed(0, 500);
				}
			}
		}
	}

	/**
	 * Bound to the main looper so view updates run on the UI thread; only what 0 does anything.
	 */
	Handler handler = new Handler(Looper.getMainLooper())
	{

		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
				case 0:
					showDataViews();
					break;
				default:
					break;
			}
		}

	};
}
