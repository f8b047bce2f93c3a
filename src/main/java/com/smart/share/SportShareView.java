/*
 * Builds a shareable summary card for one finished workout and renders it to a bitmap. initData
 * fills the inflated layout from a SportInfo and an optional route map: a day count, date and city
 * line, distance, duration, slowest and fastest pace, and styled two-line blocks for calories,
 * speed, average pace, cadence and, when present, heart rate and target-zone share. getCacheBitmap
 * then draws the top LinearLayout into a bitmap and keeps one copy in a SparseArray under key 1,
 * so initData is expected to run before the first getCacheBitmap call.
 */
package com.smart.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valnoria.paobuzhinan.R;
import com.smart.base.BaseRelativeLayout;
import com.smart.base.CustomFontDigitTextView;
import com.smart.base.CustomFontTextView;
import com.smart.newsportdata.SportInfo;
import com.smart.sport.HrMode;
import com.smart.util.BmpUtil;
import com.smart.util.DateUtil;
import com.smart.util.Number2Text;
import com.smart.util.SpannableUtil;
import com.utils.lib.ss.common.MathUtil;
import com.utils.lib.ss.info.DeviceInfo;

import java.text.MessageFormat;

public class SportShareView extends BaseRelativeLayout {

	/**
	 * Root of the part of the layout that is drawn into the share bitmap; assigned in initViews.
	 */
	private LinearLayout top_linerLayout = null;

	//将上次创建的图片缓存起来
	private SparseArray<Bitmap> bmp_array = new SparseArray<Bitmap>();

	public SportShareView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public SportShareView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SportShareView(Context context) {
		super(context);
		init();
	}

	@Override
	protected void initViews() {
		// Inflates into this view itself, so the layout's children are found by findViewById on
		// this view.
		LayoutInflater.from(context).inflate(R.layout.sport_share_new_layout_view, this);
		top_linerLayout = (LinearLayout) findViewById(R.id.top_layout);
	}

	/**
	 * info must not be null, as every getter is called unconditionally; map may be null, and then
	 * the tip text is shown and the image view is left unset.
	 */
	public void initData(SportInfo info, Bitmap map) {
		RelativeLayout share_map_layout = (RelativeLayout) findViewById(R.id.map_layout);
		ViewGroup.LayoutParams params = share_map_layout.getLayoutParams();
		// Stretches the map area to the full screen width; with FIT_XY below, the map bitmap is
		// scaled to fill it whatever its aspect ratio.
		params.width = DeviceInfo.getScreenWith(context);
		share_map_layout.setLayoutParams(params);

		ImageView map_imImageView = (ImageView) findViewById(R.id.map_imageview);
		CustomFontTextView info_textview = (CustomFontTextView) findViewById(R.id.info_textview);
		CustomFontTextView tip_textview = (CustomFontTextView) findViewById(R.id.tip_textview);
		CustomFontDigitTextView distance_textView = (CustomFontDigitTextView) findViewById(R.id.distance_textview);
		CustomFontDigitTextView duration_textView = (CustomFontDigitTextView) findViewById(R.id.duration_textview);
		CustomFontTextView lowest_pace_textView = (CustomFontTextView) findViewById(R.id.lowest_pace_textview);
		CustomFontTextView fast_pace_textView = (CustomFontTextView) findViewById(R.id.fast_pace_textview);
		CustomFontDigitTextView kcal_textView = (CustomFontDigitTextView) findViewById(R.id.kcal_textview);
		CustomFontDigitTextView speed_textView = (CustomFontDigitTextView) findViewById(R.id.speed_textview);
		CustomFontDigitTextView pace_textView = (CustomFontDigitTextView) findViewById(R.id.pace_textview);
		CustomFontDigitTextView avg_hr_textView = (CustomFontDigitTextView) findViewById(R.id.avg_hr_textview);
		// The heart-rate and target-zone views start hidden and are shown further down only when
		// their data exists, so a second call with no heart-rate data hides values left from an
		// earlier call.
		avg_hr_textView.setVisibility(GONE);
		CustomFontDigitTextView avg_pitch_textView = (CustomFontDigitTextView) findViewById(R.id.avg_pitch_textview);
		CustomFontDigitTextView abf_textView = (CustomFontDigitTextView) findViewById(R.id.abf_textview);
		abf_textView.setVisibility(GONE);

		if (map != null) {
			map_imImageView.setScaleType(ImageView.ScaleType.FIT_XY);
			map_imImageView.setImageBitmap(map);
			tip_textview.setVisibility(GONE);
		} else {
			tip_textview.setVisibility(VISIBLE);
		}

		int day_sport = info.getDay_sport();
		String city = info.getCity();
		// string_1286 is a MessageFormat pattern whose {0} receives the day count; the result is
		// joined with the start time, formatted by the date_format_006 pattern, and the city.
		String string_day_sport = MessageFormat.format(context.getString(R.string.string_1286), day_sport);
		String text = string_day_sport + ", " + DateUtil.timestampFormat(info.getStart_time(), getResources().getString(R.string.date_format_006)) + " " + city;
		info_textview.setText(text);

		double distance = info.getDistance();
		double kcal = info.getKcal();
		int duration = info.getDuration();
		int avg_pace = info.getAvg_pace();
		double speed = info.getSpeed();
		int avg_hr = info.getAvg_hr();
		int avg_pitch = info.getAvg_pitch();
		int target_achieved_hr = info.getTarget_achieved_hr();
		int lowest_pace = info.getLowest_pace();
		int fast_pace = info.getFastest_pace();

		distance_textView.setText(Number2Text.double2Text(MathUtil.meter2Km(distance)));
		duration_textView.setText(DateUtil.secondConvert2Hour(duration));
		lowest_pace_textView.setText(context.getString(R.string.string_1287) + " " + DateUtil.seconds2RunningPace(lowest_pace));
		fast_pace_textView.setText(context.getString(R.string.string_1288) + " " + DateUtil.seconds2RunningPace(fast_pace));

		int color_c14 = getResources().getColor(R.color.c14);
		int color_c10 = getResources().getColor(R.color.c10);

		// colors and txt_sizes are index-aligned with the three-part string arrays passed to
		// SpannableUtil below (value, unit, label), so the value gets size 18 and the label on the
		// next line gets size 12.
		int[] colors = new int[] { color_c14, color_c10, color_c14 };
		int[] txt_sizes = new int[] { 18, 10, 12 };

		String kcal_new_txt = Number2Text.double2Text(kcal);
		String kcal_txt = kcal_new_txt + context.getString(R.string.unit_calorie) + "\n" + context.getString(R.string.consume_text);
		SpannableStringBuilder kcal_stringBuilder = SpannableUtil.getInstance().getSpannableStrings(kcal_txt, new String[] { kcal_new_txt, context.getString(R.string.unit_calorie), context.getString(R.string.consume_text) }, colors, txt_sizes);
		kcal_textView.setText(kcal_stringBuilder);

		// speed is concatenated as a double, so its Java default form appears, for example 10.0
		// rather than 10; the same text is passed as the first part so the span matches it.
		String speed_txt = "" + speed + context.getString(R.string.km_per_hour_text) + "\n" + context.getString(R.string.average_running_speed_text);
		SpannableStringBuilder speed_stringBuilder = SpannableUtil.getInstance().getSpannableStrings(speed_txt, new String[] { speed + "", context.getString(R.string.km_per_hour_text), context.getString(R.string.average_running_speed_text)  }, colors, txt_sizes);
		speed_textView.setText(speed_stringBuilder);

		String avg_pace_new_text = DateUtil.seconds2RunningPace(avg_pace);
		String avg_pace_txt = avg_pace_new_text + context.getString(R.string.min_per_km) + "\n" + context.getString(R.string.avg_pace);
		SpannableStringBuilder avg_pace_stringBuilder = SpannableUtil.getInstance().getSpannableStrings(avg_pace_txt, new String[] { avg_pace_new_text + "", context.getString(R.string.min_per_km), context.getString(R.string.avg_pace) }, colors, txt_sizes);
		pace_textView.setText(avg_pace_stringBuilder);

		// A zero average heart rate counts as no heart-rate data and leaves the view hidden.
		if (avg_hr != 0) {
			String avg_hr_txt = String.valueOf(avg_hr) + context.getString(R.string.bpm_text) + "\n" + context.getString(R.string.average_heart_rate_text);
			SpannableStringBuilder avg_hr_stringBuilder = SpannableUtil.getInstance().getSpannableStrings(avg_hr_txt, new String[] { String.valueOf(avg_hr), context.getString(R.string.bpm_text), context.getString(R.string.average_heart_rate_text) }, colors, txt_sizes);
			avg_hr_textView.setVisibility(VISIBLE);
			avg_hr_textView.setText(avg_hr_stringBuilder);
		}

		String avg_pitch_txt = "" + avg_pitch + context.getString(R.string.steps_per_minute) + "\n" + context.getString(R.string.avg_pitch);
		SpannableStringBuilder avg_pitch_stringBuilder = SpannableUtil.getInstance().getSpannableStrings(avg_pitch_txt, new String[] { avg_pitch + "", context.getString(R.string.steps_per_minute), context.getString(R.string.avg_pitch) }, colors, txt_sizes);
		avg_pitch_textView.setText(avg_pitch_stringBuilder);

		String hr_mode_text = null;
		int sport_hr_type = info.getSport_hr_type();
		// hr_mode_text stays null when sport_hr_type is 0; the next block tests the same
		// condition, so it is only read once it has been built.
		if (sport_hr_type == 0) {
			//无心率的情况
			abf_textView.setVisibility(GONE);
		} else {
			String hr_type_name = HrMode.getSimpleModeText(sport_hr_type);
			hr_mode_text = hr_type_name + context.getString(R.string.string_1289);
		}

		if (sport_hr_type != 0) {
			// With target_achieved_hr 85 and a mode text M, the view shows 85% above M, both in
			// c14, at sizes 18 and 12.
			String abf_new_txt = "" + target_achieved_hr + "%";
			String abf_txt = abf_new_txt + "\n" + hr_mode_text;
			SpannableStringBuilder stringBuilder = SpannableUtil.getInstance().getSpannableStrings(abf_txt, new String[] { abf_new_txt + "", hr_mode_text }, new int[] { color_c14, color_c14 }, new int[] { 18, 12 });
			abf_textView.setVisibility(VISIBLE);
			abf_textView.setText(stringBuilder);
		}
	}

	/**
	 * Only the first call renders top_linerLayout; later calls reuse what is stored under key 1,
	 * so data set after the first call does not reach the bitmap. Each call replaces the stored
	 * entry with BmpUtil.zoomBitmap of the current bitmap at its own width and height, and returns
	 * the bitmap taken before that replacement: the fresh render on the first call, the previously
	 * stored one afterwards.
	 */
	public Bitmap getCacheBitmap() {
		Bitmap cache_bmp = null;
		if (bmp_array.get(1) == null) {
			//没有缓存才创建画布
			cache_bmp = BmpUtil.convertView2Bitmap(top_linerLayout);
			Bitmap bitmap = BmpUtil.zoomBitmap(cache_bmp, cache_bmp.getWidth(), cache_bmp.getHeight());
			bmp_array.put(1, bitmap);
		} else {
			//否则从缓存里面取图片
			cache_bmp = bmp_array.get(1);
			Bitmap bitmap = BmpUtil.zoomBitmap(cache_bmp, cache_bmp.getWidth(), cache_bmp.getHeight());
			bmp_array.put(1, bitmap);
		}
		return cache_bmp;
	}

}
