/*
 * Wraps an AMap MapView for one activity: it passes lifecycle calls to the view, acts as the map's
 * location source, and keeps the location client's fixes flowing to the map's location layer and
 * to a MapLocationListenHelper. Track drawing runs on a separate path: a GPS listener registered
 * with CallBackControl hands each point to MapDrawingHelper.drawLine. onCreate must run before any
 * other public method, because it builds aMap, both helpers and the listener registration that the
 * other methods use. onPause tears the location client down through deactivate, and onDestroy
 * unregisters the GPS listener.
 */
package com.smart.newsportting_gd;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MyLocationStyle;
import com.valnoria.paobuzhinan.R;
import com.smart.application.IApplication;
import com.smart.listener.CallBackControl;
import com.smart.listener.GpsLocationChangeListener;
import com.smart.newsportting.LatLngState;
import com.smart.newsportting.MapDrawingHelper;
import com.smart.newsportting.MapLocationListenHelper;
import com.smart.util.BroadcastUtil;
import com.smart.util.ILog;

public class GdMapLocHelper implements LocationSource,
        AMapLocationListener {
    private Activity activity = null;
    private MapView mapView = null;
    private AMap aMap;
    /**
     * Set by activate and cleared by deactivate; onLocationChanged forwards fixes to the map only
     * while this is non-null.
     */
    private OnLocationChangedListener mListener;
    /**
     * Created only when activate finds it null, and destroyed and set to null in deactivate, so
     * the next activate builds a fresh client.
     */
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    private MapDrawingHelper mapDrawingHelper = null;
    private MapLocationListenHelper mapLocationListenHelper = null;
    /**
     * Handed to MapDrawingHelper in initOthers; SportActivity passes 0.
     */
    private long sport_id = 0;

    private static final int STROKE_COLOR = Color.argb(180, 3, 145, 255);
    private static final int FILL_COLOR = Color.argb(10, 0, 0, 180);

    public GdMapLocHelper(Activity activity, MapView mapView, long sport_id) {
        this.activity = activity;
        this.mapView = mapView;
        this.sport_id = sport_id;
    }

    public void onCreate(Bundle savedInstanceState) {
        // The view gets the saved state before init asks it for its map.
        mapView.onCreate(savedInstanceState);
        init();
        initOthers();
    }

    /**
     * 初始化AMap对象
     */
    private void init() {
        // Makes a repeated onCreate reuse the existing map instead of registering the location
        // source again.
        if (aMap == null) {
            aMap = mapView.getMap();
            setUpMap();
        }
    }

    private void initOthers() {
        mapLocationListenHelper = new MapLocationListenHelper();
        // Needs aMap to be set, so this must run after init.
        mapDrawingHelper = new MapDrawingHelper(aMap);
        mapDrawingHelper.setSport_id(sport_id);
        //绑定监听
        CallBackControl.getInstance().addGpsListener(gpsLocationChangeListener);
        //地图点击监听
        aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // A map tap does nothing on the map itself; it only sends this broadcast action to
                // the outer screen.
                BroadcastUtil.sendBroadcast("LD_PBZN_onMapClick");//通知外层
            }
        });
    }

    /**
     * Precondition: onCreate must have run, because mapLocationListenHelper is only created in
     * initOthers.
     */
    public void setPauseByHand(boolean isHand){
        mapLocationListenHelper.setPauseByHand(isHand);
    }

    public void onMapRelocation(){
        // Moves the camera to the listen helper's last point without changing zoom; nothing
        // happens before the first fix reaches the helper or before onCreate.
        LatLng latLng=mapLocationListenHelper.getLastLatLng();
        if(aMap != null && latLng!=null){
            aMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));

        }
    }
    /**
     * 设置一些amap的属性
     */
    private void setUpMap() {
        aMap.getUiSettings().setZoomControlsEnabled(false);//不显示放大和缩小按钮
        // 设置定位监听
        aMap.setLocationSource(this);
        aMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
        // Turning the location layer on lets the map start location by calling activate.
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位
    }

    /**
     * 定位样式设置
     */
    private void setupLocationStyle() {
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.start_postion));// 设置小蓝点的图标
        myLocationStyle.strokeColor(IApplication.getInstance().getResources().getColor(com.prinevo.sdk.util.R.color.transparent));// 设置圆形的边框颜色
        myLocationStyle.strokeWidth(5.0f);// 设置圆形的边框粗细
        myLocationStyle.radiusFillColor(IApplication.getInstance().getResources().getColor(com.prinevo.sdk.util.R.color.transparent));// 设置圆形的填充颜色
        aMap.setMyLocationStyle(myLocationStyle);
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation){
        // Fixes are shown only while the map has activated this source; error code 0 marks a
        // successful fix.
        if (mListener != null && amapLocation != null) {
            if (amapLocation != null
                    && amapLocation.getErrorCode() == 0) {
                mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
                // Zoom is reset to 18 on every successful fix, so with the 2000 ms interval a
                // user's zoom change lasts only until the next fix.
                aMap.moveCamera(CameraUpdateFactory.zoomTo(18));
                ILog.e("--位置信息--:  "+amapLocation.getLatitude()+"  --  "+amapLocation.getLongitude());
                if(mapLocationListenHelper!=null){
                    // The fix goes to the listen helper, which supplies the point that
                    // onMapRelocation uses.
                    mapLocationListenHelper.onReceiveLocation(amapLocation);
                }
            } else {
                String errText = "定位失败," + amapLocation.getErrorCode() + ": "
                        + amapLocation.getErrorInfo();
                ILog.e(errText);
            }
        }
        // Runs for every non-null fix, including failed ones and fixes that arrive while no map
        // listener is set.
        if (amapLocation != null) {
            ILog.e("--位置信息-0-:  "+amapLocation.getLatitude()+"  --  "+amapLocation.getErrorCode());
        }
    }

    private void logLocationMsg(AMapLocation amapLocation){
        String msg = "Speed: " + amapLocation.getSpeed()
                + "  Accuracy: " + amapLocation.getAccuracy()
                + "  Satellites: " + amapLocation.getSatellites()
                + "  Floor: " + amapLocation.getFloor()
                + "  GpsAccuracyStatus: " + amapLocation.getGpsAccuracyStatus()
                + "  LocationType: " + amapLocation.getLocationType()
                + "  Address: " + amapLocation.getAddress();
        ILog.e(msg);
    }

    /**
     * 激活定位
     */
    @Override
    public void activate(OnLocationChangedListener listener) {
        // The listener is replaced on every call, but the client and its options are built only
        // when none exists.
        mListener = listener;
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(activity);
            mLocationOption = getDefaultOption();
            // 设置定位监听
            mlocationClient.setLocationListener(this);
            // 设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
            // 开始定位
            mlocationClient.startLocation();
        }
    }
    /**
     * Restarts polling only while a client exists; after onPause has run deactivate, the client is
     * null and this call does nothing.
     */
    public void startLocation(){
        if(mlocationClient!=null){
            mlocationClient.startLocation();
        }
    }

    /**
     * 默认的定位参数
     *
     */
    private AMapLocationClientOption getDefaultOption() {
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        // High-accuracy mode with continuous fixes every 2000 ms, a 30000 ms network timeout,
        // reverse-geocoded addresses and cached fixes allowed.
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//设置定位模式为高精度
        mOption.setGpsFirst(false);//设置是否gps优先
        mOption.setHttpTimeOut(30000);//设置网络请求超时时间
        mOption.setInterval(2000);//设置定位间隔
        mOption.setNeedAddress(true);//设置是否返回逆地理地址信息
        mOption.setOnceLocation(false);//设置是否单次定位
        mOption.setOnceLocationLatest(false);//设置是否等待wifi刷新
        // This is a static setter, so the protocol applies to every client in the process, not
        // only to this option object.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);//设置网络请求的协议
        mOption.setSensorEnable(false);//设置是否使用传感器
        mOption.setWifiScan(true); //设置是否开启wifi扫描
        mOption.setLocationCacheEnable(true); //设置是否使用缓存定位
        return mOption;
    }

    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        // The map listener is cleared first, so onLocationChanged stops drawing the blue dot even
        // if a fix still arrives.
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    public void onPause() {
        mapView.onPause();
        // Pausing fully destroys the location client, so location has to be activated again later
        // for fixes to resume.
        deactivate();
        mapDrawingHelper.onPause();
    }

    public void onResume() {
        mapView.onResume();
        mapDrawingHelper.onResume();
    }

    public void onSaveInstanceState(Bundle outState) {
        mapView.onSaveInstanceState(outState);
    }

    public void onDestroy() {
        mapView.onDestroy();
        if (null != mlocationClient) {
            // Only releases the client; unlike deactivate, it does not stop location first or set
            // the field to null.
            mlocationClient.onDestroy();
        }
        // If mapDrawingHelper.onDestory throws, the GPS listener is not removed, and the exception
        // is ignored.
        try {
            mapDrawingHelper.onDestory();
            CallBackControl.getInstance().removeListeners(gpsLocationChangeListener);
        }catch (Exception e){
        }
    }

    GpsLocationChangeListener gpsLocationChangeListener=new GpsLocationChangeListener() {
        @Override
        public void onGpsLocationChanged(LatLngState type,AMapLocation aMapLocation,LatLng originLatlng,double distanceTotal,double distancePer) {
            // FOR_LOC and NORMAL both extend the drawn track with the raw point; every other state
            // draws nothing.
            switch (type){
                case FOR_LOC:
                    mapDrawingHelper.drawLine(originLatlng);
                    break;
                case NORMAL:
                    mapDrawingHelper.drawLine(originLatlng);
                    break;
            }
        }
    };
}
