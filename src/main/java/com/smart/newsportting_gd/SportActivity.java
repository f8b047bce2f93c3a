/*
 * Hosts a full-screen AMap view and forwards each activity lifecycle callback to a GdMapLocHelper,
 * which holds all map and location logic.
 */
package com.smart.newsportting_gd;

import android.os.Bundle;

import com.amap.api.maps.MapView;
import com.valnoria.paobuzhinan.R;
import com.smart.base.BaseAppCompactActivitiy;

public class SportActivity extends BaseAppCompactActivitiy {
    private GdMapLocHelper gdMapLocHelper=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sport_activity_gd_view);
        initActivitys();
        MapView mapView=(MapView)findViewById(R.id.mapview);
        // Sport id 0 is passed on to the drawing helper.
        gdMapLocHelper=new GdMapLocHelper(this,mapView,0);
        // Must follow findViewById, since the helper's onCreate calls methods on this MapView.
        gdMapLocHelper.onCreate(savedInstanceState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        gdMapLocHelper.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        gdMapLocHelper.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        gdMapLocHelper.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        gdMapLocHelper.onDestroy();
    }
}
