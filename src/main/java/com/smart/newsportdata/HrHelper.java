/*
 * Maps a heart rate to one of six zones, or to the cursor drawable for that zone, using five
 * thresholds such as those from HrDataCalculateHelper.getHrRanges. The array must hold exactly
 * five values in ascending order. Any other length leaves every threshold at 0, so every
 * non-negative rate then falls in zone 6.
 */
package com.smart.newsportdata;

import com.valnoria.paobuzhinan.R;

public class HrHelper {
    private int[] hrRanges = null;
    private int hr_qs_level = 0;
    private int hr_yy_level = 0;
    private int hr_nl_level = 0;
    private int hr_wy_level = 0;
    private int hr_jx_level = 0;
    public HrHelper(int[] hrRanges){
        this.hrRanges = hrRanges;
        if(5==hrRanges.length){
            hr_qs_level = this.hrRanges[0];
            hr_yy_level = this.hrRanges[1];
            hr_nl_level = this.hrRanges[2];
            hr_wy_level = this.hrRanges[3];
            hr_jx_level = this.hrRanges[4];
        }
    }

    /**
     *
     * @param current_hr 当前心率值
     * @return 当前心率区间类型  6个
     */
    public int getHr_range_type(int current_hr) {

        // Zones have inclusive lower edges and use the same 1-to-6 numbering as
        // HrDataCalculateHelper. The initial 3 survives only if no branch matches.
        int hr_range_type=3;

        if (current_hr < hr_qs_level) {
            hr_range_type=1;
        } else if (current_hr >= hr_qs_level && current_hr < hr_yy_level) {
            hr_range_type=2;
        } else if (current_hr >= hr_yy_level&& current_hr < hr_nl_level) {
            hr_range_type=3;
        } else if (current_hr >= hr_nl_level && current_hr < hr_wy_level) {
            hr_range_type=4;
        } else if (current_hr >= hr_wy_level && current_hr < hr_jx_level) {
            hr_range_type=5;
        } else if (current_hr >= hr_jx_level) {
            hr_range_type=6;
        }
        return hr_range_type;
    }

    /**
     *
     * @param current_hr 当前心率值
     * @return 当前心率区间对应的图标
     */
    public int getHr_range_type_cursor_icon(int current_hr) {

        // Same branch order as getHr_range_type, so cursor_N_icon corresponds to zone N.
        int cursor_icon= R.drawable.cursor_3_icon;

        if (current_hr < hr_qs_level) {
            cursor_icon=R.drawable.cursor_1_icon;
        } else if (current_hr >= hr_qs_level && current_hr < hr_yy_level) {
            cursor_icon=R.drawable.cursor_2_icon;
        } else if (current_hr >= hr_yy_level&& current_hr < hr_nl_level) {
            cursor_icon=R.drawable.cursor_3_icon;
        } else if (current_hr >= hr_nl_level && current_hr < hr_wy_level) {
            cursor_icon=R.drawable.cursor_4_icon;
        } else if (current_hr >= hr_wy_level && current_hr < hr_jx_level) {
            cursor_icon=R.drawable.cursor_5_icon;
        } else if (current_hr >= hr_jx_level) {
            cursor_icon=R.drawable.cursor_6_icon;
        }
        return cursor_icon;
    }
}
