package com.smart.newsportdata;

import static org.junit.Assert.assertEquals;

import android.location.Location;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;
import com.smart.calorie.CalorieUtil;
import com.smart.newsport.SportParam;
import com.smart.user.UserInfo;
import com.smart.util.PrefUtil;
import com.smart.util.Prefkey;
import com.utils.lib.ss.common.DateHepler;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules a run's figures come from: kilometre splits, pace and calories. */
@RunWith(RobolectricTestRunner.class)
public class SportCalculateHelperTest {

	@Before
	public void setUp() throws Exception {
		PrefUtil.instance().setPref(Prefkey.USER_ID, "1001");
		SportParam.init();
	}

	/** The runs made here are the app's own records: discard them as a too-short run is. */
	@After
	public void tearDown() {
		for (SportInfo run : SportInfo.getSportInfos()) {
			SportInfo.delete(run.getSport_id());
		}
	}

	@Test
	public void paceIsTheTimeOfTheKilometreInProgressScaledTo1000Metres() {
		SportCalculateHelper helper = new SportCalculateHelper(42L);
		AMapLocation location = new AMapLocation(new Location("gps"));

		helper.onTimeFlip(150);
		helper.onDistanceChanged(500, new LatLng(30, 120), location);
		assertEquals(300, helper.getCurrent_pace()); // 150 s for 500 m

		helper.onTimeFlip(290);
		helper.onDistanceChanged(1000, new LatLng(30.0045, 120), location);
		assertEquals(290, helper.getKmPace(1)); // the first kilometre is closed

		helper.onTimeFlip(440);
		helper.onDistanceChanged(1500, new LatLng(30.009, 120), location);
		assertEquals(300, helper.getCurrent_pace()); // (440 - 290) s for the 500 m since the split
		assertEquals(290, helper.getAvgPace()); // only whole kilometres count
	}

	@Test
	public void caloriesAreRunningCostPlusTheUsersRestingEnergy() throws Exception {
		UserInfo.updateUserInfo(new JSONObject().put("uid", "1001").put("sex", 1)
				.put("birthday", DateHepler.age2Birthday(25)).put("height", 175).put("weight", 70));
		// 5 km in 25 min by a 70 kg man of 25:
		// running 5000 m * 0.06 kcal/m = 300; resting (15.057 * 70 + 692.2) kcal/day * 1500 s / 86400 s = 30.32
		assertEquals(330.32, CalorieUtil.getRunningCalorieByDis(5000, 1500), 0.001);
	}
}
