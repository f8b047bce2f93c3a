/*
 * Draws a live route on an AMap. Each new point from drawLine(LatLng) goes into a two-point buffer
 * and is drawn as a separate one-segment polyline. The end marker and the camera then move to that
 * point, while the start marker is placed only once. While paused, segments are not drawn but the
 * buffer still follows the points. onResume clears the map and redraws the whole stored route of
 * sport_id, so setSport_id must be called before resuming.
 */
package com.smart.newsportting;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.valnoria.paobuzhinan.R;
import com.smart.application.IApplication;
import com.smart.newsportdata.GpsInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * <p><br>Title: 地图绘制
 */
public class MapDrawingHelper {

	private AMap aMap = null ;
	/**
	 * Holds at most two points: the previous one and the newest one.
	 */
	private List<LatLng> latLngs = new ArrayList<LatLng>() ;
	private MarkerOptions startPointOverlayOptions = null ;
	private MarkerOptions endPointOverlayOptions = null ; 
	private Marker endPointMarker = null ; 
	private long sport_id = 0l ;
	private boolean is_on_pause = false ;
	
	public MapDrawingHelper(AMap aMap) {
		this.aMap = aMap ;
	}
	
	/** 
	 * 添加新的定位点, 与上一个点连线
	 * @param latLng
	 */
	public void drawLine(LatLng latLng) {
		if(latLng == null) return ;
		// The first non-null point becomes the start marker, and later calls leave it in place.
		drawStartPoint(latLng) ;
		 latLngs.add(latLng) ;
		 int size = latLngs.size() ;
		 if(size >= 2){
			 // For example, on the third point the list is [a, b, c]; a is removed and the segment
			 // b to c is drawn.
			 if(size >= 3){
				 latLngs.remove(0) ;
			 }
			 startDrawLines(latLngs) ;
		 }
	}

	/** 
	 * 开始绘制线段, 暂停时不绘制    <br>
	 * @param latLngs
	 */
	private void startDrawLines(List<LatLng> latLngs) {
		 if(!is_on_pause){
			 drawLine(latLngs) ;
		 }
	}
	
	/** 
	 * 绘制 轨迹 line    <br>
	 * @param latLngs
	 */
	public void drawLine(List<LatLng> latLngs){
		PolylineOptions ooPolyline = new PolylineOptions().width(8).addAll(latLngs).color(IApplication.getInstance().getResources().getColor(R.color.c18));
		if(aMap != null){
			aMap.addPolyline(ooPolyline);
		}
		// Needs a non-empty list, because it reads the last element. The callers in this class
		// only pass lists of two or more points.
		drawEndPoint(latLngs.get(latLngs.size() - 1));
	}	
	
	/** 
	 * 绘制起点
	 */
	private void drawStartPoint(LatLng latLng) {
		// The start marker is guarded by its options field, so it is added once until
		// clearMapViews resets that field.
		if(startPointOverlayOptions == null){
			BitmapDescriptor startDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.start_postion);
			startPointOverlayOptions = new MarkerOptions().position(latLng).icon(startDescriptor).draggable(false);
			if(aMap != null){
				aMap.addMarker(startPointOverlayOptions);
			}
			reloc(latLng);
		}
	}
	
	private void drawEndPoint(LatLng latLng){ 
		// If aMap is null, the marker stays null and creation is tried again on the next call.
		if(endPointMarker == null){
			BitmapDescriptor startDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.moving_end_point_icon);
			endPointOverlayOptions = new MarkerOptions().position(latLng).icon(startDescriptor).draggable(false);
			if(aMap != null && endPointOverlayOptions != null){
				endPointMarker = aMap.addMarker(endPointOverlayOptions);
			}
		}
		else if(endPointMarker != null){
			endPointMarker.setPosition(latLng);
		}
		reloc(latLng);
	}
	
	/** 
	 * 基于新的位置来关联地图  <br>
	 */
	private void reloc(LatLng latLng) {
		if(latLng != null && aMap != null){
			aMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
			// Every new point centers the camera on it and resets the zoom to 18, which undoes any
			// zoom the user made.
			aMap.moveCamera(CameraUpdateFactory.zoomTo(18f));
		}
	}
	
	/** 
	 * 在地图显示时  重绘最新的 点线路  <br>
	 */
	private void onMapResume() {
		reDrawMapLines() ;
	}

	/** 
	 * 加载本次运动已记录的 line  <br>
	 */
	private void reDrawMapLines() {
		// Reads the points already stored for this workout. If there are none, the map is left as
		// it is.
		List<LatLng> list = GpsInfo.getGpsLatLngs(sport_id) ;
		int size = list.size() ;
		if(size != 0 && aMap != null){
			// The map is cleared first so the full redraw does not stack on top of the segments
			// drawn earlier.
			clearMapViews() ;
			drawStartPoint(list.get(0)) ;
			if(size >= 2){
				drawLine(list) ;
			}
		}
	}

	/** 
	 * 清除地图上的 点， 线
	 */
	private void clearMapViews() {
		if(aMap != null){
			// clear() removes every overlay, so the marker references are reset as well, which
			// lets the start and end markers be created again.
			aMap.clear() ;
			if(startPointOverlayOptions != null){
				startPointOverlayOptions = null ;
			}
			if(endPointMarker != null){
				endPointMarker.remove() ;
				endPointMarker = null ;
			}
			if(endPointOverlayOptions != null){
				endPointOverlayOptions = null ;
			}
		}
	}
	
	public void setSport_id(long sport_id) {
		this.sport_id = sport_id;
	}

	/** 
	 * 平台切换到后台   <br>
	 */
	public void onPause() {
		// Only stops drawing; points still pass through drawLine and update the buffer and start
		// marker.
		is_on_pause = true ;
	}

	/** 
	 * 平台显示   <br>
	 */
	public void onResume() {
		is_on_pause = false ;
		onMapResume() ;
	}

	/** 
	 * 销毁 平台    <br>
	 */
	public void onDestory() {
		// Destroying only sets the pause flag, so later points are no longer drawn.
		is_on_pause = true ;
	}
}
