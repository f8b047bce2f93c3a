/*
 * Calls SportDescribe.getSportRatingText directly with fixed arguments and compares the text it
 * returns.
 */
package com.smart.sportdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rating line of a result: cadence bands, heart-rate bands, and the plain line without data. */
@RunWith(RobolectricTestRunner.class)
public class SportDescribeTest {

	@Test
	public void ratingFollowsCadenceAndHeartRate() {
		// All zeros gives the plain encouragement line with no data.
		assertEquals("继续加油！", SportDescribe.getSportRatingText(0, 0, 0, 0));
		// With cadence only, 169 is rated low, 180 good and 181 high, so 180 is the top of the
		// good band.
		assertEquals("本次运动 平均步频 169 步频偏低 ", SportDescribe.getSportRatingText(0, 0, 0, 169));
		assertEquals("本次运动 平均步频 180 步频良好 ", SportDescribe.getSportRatingText(0, 0, 0, 180));
		assertEquals("本次运动 平均步频 181 步频偏高 ", SportDescribe.getSportRatingText(0, 0, 0, 181));
		// With heart-rate data the line starts with the average heart rate and the share of time
		// in the fat-burning zone, then goes on to the cadence.
		String withHr = SportDescribe.getSportRatingText(150, 2, 70, 175);
		assertTrue(withHr, withHr.startsWith("平均心率 150, 70%的时间处于有氧燃脂区间 , 达标良好 平均步频 175"));
	}
}
