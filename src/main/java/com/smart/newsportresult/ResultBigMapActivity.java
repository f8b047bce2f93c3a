/*
 * Full-screen map of one recorded run, with an overlay that toggles a single-colour map mode and
 * km markers and can re-centre the map. The sport id comes from the intent and reaches the map
 * helper 300 ms after initViews. Each toggle clears the map, redraws the trace and reapplies the
 * other toggle's state, which is kept in two flags. Map lifecycle calls are forwarded to the
 * helper.
 */
package com.smart.newsportresult;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.amap.api.maps.MapView;
import com.valnoria.paobuzhinan.R;
import com.smart.base.BaseActivitiy;

public class ResultBigMapActivity extends BaseActivitiy {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		setContentView(R.layout.result_big_map_activity_view);
		overridePendingTransition(0, 0);
				
		// mapHelper is assigned only in initViews, so the call below relies on super.onCreate
		// having already run initViews.
		super.onCreate(savedInstanceState);
		
		mapHelper.onCreate(savedInstanceState);
	}
	
	@Override
	protected void getIntentData() {
		
		// A missing extra gives sport id 0.
		sport_id = getIntent().getLongExtra("sport_id", 0);
	}
	
	@Override
	protected void initViews() {

		mapView = (MapView)findViewById(R.id.mapview);
		mapHelper = new ResultMapHelper(mapView);
		
		ResultBigMapCoverLayoutView bigMapCoverLayoutView = (ResultBigMapCoverLayoutView)findViewById(R.id.map_cover_view);
		bigMapCoverLayoutView.setBigMapCoverListener(new MapCoverLisetener());
		bigMapCoverLayoutView.setSport_id(sport_id);
		
		handler.sendEmptyMessageDelayed(0, 300);
	}
	
	class MapCoverLisetener extends ResultBigMapCoverLayoutView.BigMapCoverListener{

		@Override
		public void onItem1Click(int item_1_click_count) {
			
			onItem1Clicked(item_1_click_count);
		}

		@Override
		public void onItem2Click(int item_2_click_count) {

			onItem2Clicked(item_2_click_count);
		}

		@Override
		public void onReloc() {

			mapHelper.reloc();
		}
		
	}
	
	public void onItem1Clicked(int item_1_click_count){
		
		//切换成单色图
		boolean show = (1 == (item_1_click_count%2));
		
		// Odd click counts turn the single-colour overlay on and even counts turn it off, e.g. a
		// third click gives 3 % 2 = 1.
		if(show){
			mapHelper.mapClear();
			mapHelper.addMapEmptyOverlay();
			mapHelper.showMapTrace();
			
			show_map_empty_cover = true;
		}else{
			mapHelper.mapClear();
			mapHelper.showMapTrace();
			
			show_map_empty_cover = false;
		}
		
		// Clearing the map removes the km markers too, so they are added back when enabled.
		if(show_map_markers){
			mapHelper.addKmMarkers();
		}
	}
	
	
	public void onItem2Clicked(int item_2_click_count){
		
		//是否显示里程标记
		boolean show = (1 == (item_2_click_count%2));
		
		// Markers start out shown, so the first click (odd count) hides them and the second shows
		// them again.
		if(show){
			
			mapHelper.mapClear();
			mapHelper.showMapTrace();
			show_map_markers = false;
		}else{
			
			mapHelper.mapClear();
			mapHelper.showMapTrace();
			mapHelper.addKmMarkers();
			show_map_markers = true;
		}
		
		// The overlay was cleared as well and is added back if single-colour mode is on.
		if(show_map_empty_cover){
			mapHelper.addMapEmptyOverlay();
		}
	}
	
	private ResultMapHelper mapHelper = null;
	private MapView mapView = null;
	private long sport_id = 0;
	
	Handler handler = new Handler(Looper.getMainLooper()){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				mapHelper.setSport_id(sport_id);
				break;

			default:
				break;
			}
		}
		
	};
	
	//picture status
	boolean show_map_empty_cover = false;
	boolean show_map_markers = true;
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		if (mapHelper != null)
			mapHelper.onSaveInstanceState(outState);
	}
	
	@Override
	protected void onResume() {

		mapHelper.onResume();
		super.onResume();
	}
	
	@Override
	protected void onPause() {

		mapHelper.onPause();
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {

		mapHelper.onDestory();
		super.onDestroy();
	}
	
}
