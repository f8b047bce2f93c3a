/*
 * Draws a finished workout on an AMap view: a pace-coloured route line with start and end markers,
 * numbered kilometre markers that open a small bubble when tapped, and optionally a near-opaque
 * ground overlay over the route. setSport_id reads the workout's platform and map source, then
 * posts a message that, after 800 ms on the main thread, draws the route and then the kilometre
 * markers. Both drawing steps convert stored coordinates from the Baidu coordinate type unless
 * platform or map_src equals 1. The route is kept for addMapEmptyOverlay and the fitted camera
 * update for reloc, and the host must forward its lifecycle calls to the methods at the end.
 */
package com.smart.newsportresult;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.GroundOverlayOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.valnoria.paobuzhinan.R;
import com.smart.application.IApplication;
import com.smart.base.CustomFontTextView;
import com.smart.newsportdata.GpsInfo;
import com.smart.newsportdata.KmInfo;
import com.smart.newsportdata.SportInfo;
import com.smart.util.DateUtil;
import com.smart.util.ILog;
import com.utils.lib.ss.common.MathUtil;
import com.utils.lib.ss.info.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class ResultMapHelper {
    private MapView mapView = null;
    private AMap aMap = null;
    /**
     * Camera update that fits the whole route. showMapTrace sets it and reloc reuses it; it stays
     * null until a route of at least three points has been drawn.
     */
    private CameraUpdate mapStatusUpdate = null;
    private long sport_id = 0;
    /**
     * platform and map_src are copied from the SportInfo in setSport_id. When neither equals 1,
     * coordinates are converted from the Baidu type before drawing.
     */
    private int platform = 0;
    private int map_src = 0;

    /**
     * Runs on the main looper so that map calls happen on the UI thread. Message 0 draws the route
     * and markers, and message 1 moves the camera back to the route. onDestory drops both if they
     * have not fired yet.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 0:
                    showMaps();
                    break;

                case 1:
                    reloc();
                    break;
            }
        }
    };

    public ResultMapHelper(MapView mapView) {
        this.mapView = mapView;
        aMap = mapView.getMap();
        initMap();
    }

    private void initMap() {

        // A failure here is only printed, so construction still completes.
        try {
            /**************屏蔽放大缩小控件*********************/
            aMap.getUiSettings().setZoomControlsEnabled(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setSport_id(long sport_id) {
        this.sport_id = sport_id;
        // If no SportInfo exists for the id, platform and map_src keep their previous values (0 on
        // a fresh helper), so conversion is applied.
        SportInfo sportInfo = SportInfo.getSportInfo(sport_id);
        if (sportInfo != null) {
            this.platform = sportInfo.getPlatform();
            map_src = sportInfo.getMap_src();
        }
        // Drawing is deferred 800 ms instead of done here. Each call queues its own draw, and only
        // mapClear removes overlays already on the map.
        handler.sendEmptyMessageDelayed(0, 800);
    }

    private void showMaps() {
        // The route is drawn first and the kilometre markers second; the marker step also installs
        // the click listener.
        showMapTrace();
        addKmMarkers();
    }

    /*******************************
     * 清理覆盖物
     *
     *******************************/
    public void mapClear() {
        aMap.clear();
    }

    /**
     * Key 1 holds the converted route points for addMapEmptyOverlay, and no other key is written.
     */
    SparseArray<ArrayList<LatLng>> array = new SparseArray<ArrayList<LatLng>>();

    /*******************************
     * 显示轨迹
     *******************************/
    public void showMapTrace() {

        List<GpsInfo> gpsInfos = GpsInfo.getGpsInfos(sport_id);
        int size = gpsInfos.size();
        // With fewer than three points nothing is drawn, and mapStatusUpdate and the stored route
        // stay unchanged.
        if (size >= 3) {
            ArrayList<LatLng> points = new ArrayList<LatLng>();

            List<Integer> color_values = new ArrayList<Integer>();
            for (int i = 0; i < size; i++) {
                GpsInfo gpsInfo = gpsInfos.get(i);
                int pace = gpsInfo.getPace();
                LatLng latLng = new LatLng(gpsInfo.getLatitude(), gpsInfo.getLongitude());
                points.add(latLng);
                // One colour per point is derived from its pace and kept in the same order as
                // points, so the gradient lines up with the coordinates.
                color_values.add(SportUtils.getPaceColor(pace));
            }
            ArrayList<LatLng> new_points = new ArrayList<LatLng>();
            // Same condition as needCovert in addKmMarkers, so the route and the kilometre markers
            // share one coordinate system.
            if (1 != platform && map_src != 1) {
                int old_size = points.size();

                CoordinateConverter converter = new CoordinateConverter(IApplication.getInstance()).from(CoordinateConverter.CoordType.BAIDU);
                for (int i = 0; i < old_size; i++) {
                    LatLng latl = points.get(i);
                    // The converter is reused for every point: coord sets the source point and
                    // convert returns it in the map's coordinate system.
                    LatLng new_l = converter.coord(latl).convert();
                    new_points.add(new_l);
                }
            } else {
                new_points.addAll(points);
            }
            // Clears only the raw list; new_points, used by the SparseArray and the polyline, is a
            // separate list.
            points.clear();

            array.put(1, new_points);

            PolylineOptions ooPolyline = new PolylineOptions()

            .width(DeviceInfo.dip2px(IApplication.getInstance(), 5)).addAll(new_points). // 添加坐标点
                    colorValues(color_values). // 设置各点的颜色值
                    useGradient(true). // 将颜色的渐变设置为 true
                    zIndex(10);

            // zIndex 10 keeps the route above the ground overlay, which is added at zIndex 1.
            aMap.addPolyline(ooPolyline);
            setStartPoint(new_points.get(0));
            // size also equals new_points' size, since both branches add one point per GPS sample.
            setEndPoint(new_points.get(size - 1));

            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (LatLng latLng : new_points) {
                builder.include(latLng);
            }
            LatLngBounds latLngBounds = builder.build();
            // Fits all points into the map view's current width and height with 50 px padding.
            // Those sizes are read at draw time, after the 800 ms delay.
            mapStatusUpdate = CameraUpdateFactory.newLatLngBounds(latLngBounds, mapView.getWidth(), mapView.getHeight(), 50);
            aMap.moveCamera(mapStatusUpdate);
        }
    }

    /*******************************
     * 在地图上添加跑步开始点
     *
     * @param llA
     *******************************/

    public void setStartPoint(LatLng llA) {
        BitmapDescriptor endDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.map_start_point_icon);
        MarkerOptions ooA = new MarkerOptions().position(llA).icon(endDescriptor).draggable(false);
        aMap.addMarker(ooA);
    }

    /*******************************
     * 在地图上添加跑步结束点
     *
     * @param llB
     *******************************/
    public void setEndPoint(LatLng llB) {
        BitmapDescriptor endDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.map_end_point_icon);
        MarkerOptions ooA = new MarkerOptions().position(llB).icon(endDescriptor).draggable(false);
        aMap.addMarker(ooA);
    }

    /*******************************
     * 镜头移回整条轨迹范围
     *******************************/
    public void reloc() {
        // Does nothing until showMapTrace has stored a camera update.
        if (mapStatusUpdate != null && aMap != null) {
            aMap.animateCamera(mapStatusUpdate);
        }
    }

    /*******************************
     * 添加公里标记
     *******************************/
    public void addKmMarkers() {

        List<KmInfo> kmInfos = KmInfo.getKmInfos(sport_id);
        int size = kmInfos.size();
        if (size != 0) {

            SparseArray<KmInfo> infoArray = new SparseArray<KmInfo>();

            // The need for conversion is decided once, and the converter is built only when it is
            // needed.
            boolean needCovert = 1 != platform && map_src != 1;
            CoordinateConverter converter = null;
            if (needCovert) {
                converter = new CoordinateConverter(IApplication.getInstance()).from(CoordinateConverter.CoordType.BAIDU);
            }
            for (int i = 0; i < size; i++) {
                KmInfo kmInfo = kmInfos.get(i);
                double distance = kmInfo.getDistance();
                // Splits under 1 km get no marker, the same splits ResultKmInfoAdapter leaves out
                // of its extremes.
                if (distance < 1d) {
                    continue;
                }
                LatLng latLng = new LatLng(kmInfo.getLatitude(), kmInfo.getLongitude());
                if (needCovert) {
                    latLng = converter.coord(latLng).convert();
                }

                // The distance converted to an int is both the label and the lookup key; for
                // example, a split at distance 3.0 shows "3". Splits with the same integer
                // overwrite earlier entries in infoArray, although each still gets its own marker.
                int seq = MathUtil.double2Integer(distance);
                infoArray.put(seq, kmInfo);
                addMarker(latLng, seq);

            }
            addMarkerListener(infoArray);
        }
    }

    /*******************************
     * 添加在图上的跑笔式自定义标记
     *
     * @param llA
     * @param i
     *******************************/
    private void addMarker(LatLng llA, int i) {

        View view = LayoutInflater.from(IApplication.getInstance()).inflate(R.layout.circle_marker_view, null);

        CustomFontTextView tv = view.findViewById(R.id.textview);
        tv.setText("" + i);

        BitmapDescriptor descriptor = BitmapDescriptorFactory.fromView(view);
        // period carries the kilometre number for the click listener to read back. zIndex uses it
        // too, so later kilometres draw over earlier ones.
        MarkerOptions ooA = new MarkerOptions().position(llA).icon(descriptor).period(i).zIndex(i).draggable(false);
        aMap.addMarker(ooA);
    }

    /**
     * The single bubble marker. Each tap destroys the previous one, so at most one bubble is shown
     * at a time.
     */
    private Marker marker_info;
    private MarkerOptions markerOption;

    private void addMarkerListener(final SparseArray<KmInfo> infoArray) {

        // Replaces any earlier marker click listener on this map.
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                int index = marker.getPeriod();
                KmInfo kmInfo = infoArray.get(index);
                // For markers whose period has no entry, returning false leaves the click to the
                // map's default handling.
                if (kmInfo == null) {
                    return false;
                }
                View view = LayoutInflater.from(IApplication.getInstance()).inflate(R.layout.info_window_view_view, null);

                CustomFontTextView tv = view.findViewById(R.id.textview);
                String title = index + IApplication.getInstance().getString(R.string.km_text);

                int secondsPerKm = kmInfo.getSport_time();
                String pace = DateUtil.seconds2RunningPace(secondsPerKm);

                int kmAverageHr = kmInfo.getAvg_hr();
                // The heart rate line is added only when the value is nonzero and ends with a
                // space. The pace then follows on that same line, or on a new line when no heart
                // rate line was written.
                if (kmAverageHr != 0) {
                    title += '\n' + IApplication.getInstance().getString(R.string.km_text) + ": " + kmAverageHr + " ";
                }
                if (secondsPerKm != 0) {
                    if (kmAverageHr == 0) {
                        title += '\n';
                    }
                    title += IApplication.getInstance().getString(R.string.pace) + ": " + pace;
                }

                tv.setText(title);

                if (marker_info != null) {
                    marker_info.hideInfoWindow();
                    marker_info.destroy();
                }

                // The bubble is a separate marker at the tapped position. An anchor y of 1.8
                // places the bottom of its image 0.8 of the image's height above that point.
                markerOption = new MarkerOptions().position(marker.getPosition()).icon(BitmapDescriptorFactory.fromView(view)).anchor(0.5f, 1.8f);

                marker_info = aMap.addMarker(markerOption);
                marker_info.showInfoWindow();

                ILog.e("------------onMarkerClick------------::  " + index);
                // Returning true marks the click as handled, so the map's default behaviour for
                // the tapped marker does not run.
                return true;
            }
        });

    }

    public void addMapEmptyOverlay() {
        View view = LayoutInflater.from(IApplication.getInstance()).inflate(R.layout.map_empty_cover_view, null);

        // Depends on showMapTrace having stored a route. Before that, or for a route of fewer than
        // two points, nothing is added.
        ArrayList<LatLng> points_list = array.get(1);
        if (points_list == null) {
            return;
        }

        int size = points_list.size();

        if (size < 2) {
            return;
        }

        LatLng start_latLng = points_list.get(0);
        LatLng end_latLng = points_list.get(size - 1);

        // The bounds come from the first and last points shifted by fixed degree offsets. The
        // builder includes both corners, so the bounds cover them whichever corner lies further
        // north or east.
        LatLng southwest = new LatLng(start_latLng.latitude - 10.010, start_latLng.longitude - 10.012);
        LatLng northeast = new LatLng(end_latLng.latitude + 20.012, end_latLng.longitude + 20.012);

        LatLngBounds bounds = new LatLngBounds.Builder().include(southwest).include(northeast).build();

        BitmapDescriptor descriptor = BitmapDescriptorFactory.fromView(view);

        // A transparency of 0.01 leaves the image almost opaque, and zIndex 1 keeps it under the
        // route line.
        GroundOverlayOptions options = new GroundOverlayOptions().image(descriptor).positionFromBounds(bounds).anchor(0.5f, 0.5f).transparency(0.01f).zIndex(1f);

        aMap.addGroundOverlay(options);
    }

    /**
     * These forwarders must be called from the host's matching lifecycle callbacks for the MapView
     * to work. Each one ignores a null mapView.
     */
    public void onCreate(Bundle savedInstanceState) {
        if (mapView != null) {
            mapView.onCreate(savedInstanceState);
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        if (mapView != null) {
            mapView.onSaveInstanceState(outState);
        }
    }

    public void onDestory() {
        if (mapView != null) {
            mapView.onDestroy();
        }
        // 清除定时器的消息

        handler.removeMessages(0);
        handler.removeMessages(1);
    }

    public void onPause() {
        if (mapView != null) {
            mapView.onPause();
        }
    }

    public void onResume() {
        if (mapView != null) {
            mapView.onResume();
        }
    }
}
