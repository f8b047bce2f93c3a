/*
 * Builds one list row per kilometre split, showing distance, pace, cadence and heart rate, plus a
 * horizontal bar whose width is proportional to the split's time. notifyDataSetChanged scans the
 * list for the slowest and fastest full kilometres and derives the pixel-per-second scale that
 * getView applies to every row. It therefore has to run before rows are drawn; until then the
 * scale is zero and every bar has zero width. setSelected_position picks the row whose highlight
 * view is shown, and the choice takes effect on the next redraw.
 */
package com.smart.newsportresult;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnoria.paobuzhinan.R;
import com.smart.base.CustomFontTextView;
import com.smart.newsportdata.KmInfo;
import com.smart.util.DateUtil;
import com.smart.util.Number2Text;
import com.smart.util.ViewHolder;
import com.utils.lib.ss.common.MathUtil;
import com.utils.lib.ss.info.DeviceInfo;

import java.util.ArrayList;

@SuppressLint("InflateParams")
public class ResultKmInfoAdapter extends BaseAdapter {
    private Context context = null;
    private ArrayList<KmInfo> list = null;
    /**
     * Slowest time among splits of at least 1 km. Rows equal to it get the tortoise icon, and it
     * sets the bar scale. It is reset to 0 on each notifyDataSetChanged.
     */
    private int max_sport_time = 0;
    /**
     * Starts high so the first counted km replaces it. Both extremes are reset at the start of
     * each notifyDataSetChanged call.
     */
    private int min_sport_time = 999999;
    /**
     * Pixels available to the time bar: the screen width minus 205 dp, fixed at construction.
     */
    private int width = 0;
    /**
     * Pixels per second of split time, equal to width divided by max_sport_time. Example: 500 px
     * over a 400 s slowest split gives 1.25, so a 300 s split draws a 375 px bar.
     */
    private double width_interval = 0;
    /**
     * Index of the highlighted row. Its starting value matches no row in a list shorter than 10001
     * items, so nothing is highlighted until setSelected_position is called.
     */
    private int selected_position = 10000;

    public ResultKmInfoAdapter(Context context, ArrayList<KmInfo> list) {
        this.context = context;
        this.list = list;
        width = DeviceInfo.getScreenWith(context) - DeviceInfo.dip2px(context, 205f);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.result_km_info_adapter_view, null);
        }

        TextView bg_dextView = ViewHolder.getView(convertView, R.id.bg_textview);
        TextView selected_bg_textView = ViewHolder.getView(convertView, R.id.selected_bg_textview);
        CustomFontTextView kmTextView = ViewHolder.getView(convertView, R.id.km_textview);
        ImageView animal_imageView = ViewHolder.getView(convertView, R.id.animal_imageview);
        CustomFontTextView paceTextView = ViewHolder.getView(convertView, R.id.pace_textview);
        CustomFontTextView pitchTextView = ViewHolder.getView(convertView, R.id.pitch_textview);
        CustomFontTextView hrTextView = ViewHolder.getView(convertView, R.id.hr_textview);
        KmInfo kmInfo = list.get(position);
        double distance = kmInfo.getDistance();
        int sport_time = kmInfo.getSport_time();
        int step = kmInfo.getStep();
        int hr = kmInfo.getAvg_hr();
        kmTextView.setText(Number2Text.double2Text(distance) + " " + context.getString(R.string.km_text));
        paceTextView.setText(DateUtil.seconds2RunningPace(sport_time));
        double pitch = 0;
        // Cadence in steps per minute: 900 steps over 300 s gives 3 × 60 = 180. When steps or time
        // are missing it stays 0, which is shown as "--".
        if (step > 0 && sport_time > 0) {
            pitch = MathUtil.multiply(MathUtil.divide(step, sport_time), 60);
        }
        int new_pitch = MathUtil.double2Integer(pitch);
        // Nonzero cadences below 70 are displayed as 70, while 0 keeps its "--" display.
        if (new_pitch > 0 && new_pitch < 70) {
            new_pitch = 70;
        }
        pitchTextView.setText(new_pitch == 0 ? "--" : String.valueOf(new_pitch));
        hrTextView.setText(hr + "");
        // A split equal to both extremes, as when only one full km exists, gets the rabbit because
        // the min test is checked first. Partial splits are not counted in the extremes but can
        // still match them by value.
        if (sport_time == max_sport_time || sport_time == min_sport_time) {
            animal_imageView.setVisibility(View.VISIBLE);
            if (sport_time == min_sport_time) {
                animal_imageView.setImageResource(R.drawable.rabbit_icon);
            } else {
                animal_imageView.setImageResource(R.drawable.tortoise_icon);
            }
        } else {
            animal_imageView.setVisibility(View.INVISIBLE);
        }
        ViewGroup.LayoutParams params = bg_dextView.getLayoutParams();
        // Bar width scales with sport_time. Rows counted in max_sport_time stay within width, but
        // a partial split slower than every full one draws wider.
        params.width = MathUtil.double2Integer(width_interval * sport_time);

        bg_dextView.setLayoutParams(params);

        selected_bg_textView.setVisibility(selected_position == position ? View.VISIBLE : View.GONE);
        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        if (list != null) {
            max_sport_time = 0;
            min_sport_time = 999999;
            for (KmInfo kmInfo : list) {
                int sport_time = kmInfo.getSport_time();
                double distance = kmInfo.getDistance();
                // Splits under 1 km are left out so a short final piece does not set the fastest
                // or slowest mark or the bar scale.
                if (distance < 1d) {
                    continue;
                }
                if (max_sport_time < sport_time) {
                    max_sport_time = sport_time;
                }
                if (min_sport_time > sport_time) {
                    min_sport_time = sport_time;
                }
            }

            // Falls back to dividing by 1 when no full km was counted, which makes the scale width
            // pixels per second instead of dividing by zero.
            width_interval = MathUtil.divide(width, max_sport_time == 0 ? 1d : max_sport_time);
        }

        // The base call triggers the redraw, so the extremes and scale above must be updated
        // before it.
        super.notifyDataSetChanged();
    }

    public void setSelected_position(int selected_position) {
        this.selected_position = selected_position;
    }

}
