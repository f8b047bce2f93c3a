/*
 * Shows a finished run's average pace, cadence and heart rate as three tappable tiles above a
 * horizontally scrollable chart, and switches the chart between pace, cadence and heart-rate
 * curves. freshViews stores the SportInfo, fills the tiles and widens the chart to fit the km
 * records. 400 ms later it selects the pace tile through the handler. Selecting a tile highlights
 * it, resets the other two and loads that metric's samples into the chart. When no minute-pace
 * records exist yet, they are first built from the km records and drawn once message 1 arrives.
 * setSelectPoint scrolls the chart so a chosen point stays in view.
 */
package com.smart.newsportresult;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.valnoria.paobuzhinan.R;
import com.smart.base.BaseRelativeLayout;
import com.smart.base.CustomFontTextView;
import com.smart.newsportdata.HrInfo;
import com.smart.newsportdata.KmInfo;
import com.smart.newsportdata.MinPace;
import com.smart.newsportdata.PitchInfo;
import com.smart.newsportdata.SportInfo;
import com.smart.util.DateUtil;
import com.smart.util.ILog;
import com.utils.lib.ss.common.MathUtil;
import com.utils.lib.ss.info.DeviceInfo;

import java.util.List;

public class ResultAnalysisParamsLayoutView extends	BaseRelativeLayout{

	public ResultAnalysisParamsLayoutView(Context context) {
		super(context);
		init();
	}

	public ResultAnalysisParamsLayoutView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ResultAnalysisParamsLayoutView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}
	
	@Override
	protected void init() {
		super.init();
	}

	@Override
	protected void initViews() {
		
		// Inflates into this view itself, so every findViewById below searches the inflated tree
		// and must come after this line.
		LayoutInflater.from(context).inflate(R.layout.result_analysis_params_layout_view, this);
		
		avg_pace_layout = (LinearLayout)findViewById(R.id.avg_pace_layout);
		avg_pace_textView = (CustomFontTextView)findViewById(R.id.avg_pace_textview);
		
		avg_pitch_layout = (LinearLayout)findViewById(R.id.avg_pitch_layout);
		avg_pitch_textView = (CustomFontTextView)findViewById(R.id.avg_pitch_textview);
		
		avg_hr_layout = (LinearLayout)findViewById(R.id.avg_hr_layout);
		avg_hr_textView = (CustomFontTextView)findViewById(R.id.avg_hr_textview);
		
		horizontalScrollView = (HorizontalScrollView)findViewById(R.id.horizontalScrollView1);
		horizontalScrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		
		analysisParamsCharLayoutView = (ResultAnalysisParamsCharLayoutView)findViewById(R.id.analysis_param_char_layout);
	
		// Starting chart width is the screen width minus 30 dp, the same width culateDrawViewWidth
		// later gives to eight or fewer km records.
		int draw_view_width = DeviceInfo.getScreenWith(context) - DeviceInfo.dip2px(context, 30);
		ViewGroup.LayoutParams params = analysisParamsCharLayoutView.getLayoutParams();
		params.width = draw_view_width;
		analysisParamsCharLayoutView.setLayoutParams(params);
	}
	
	/**
	 * Null input is ignored, leaving the previous tiles, chart and sportInfo in place.
	 */
	public void freshViews(SportInfo sportInfo){
		
		if(null != sportInfo){
			
			// Kept for the show*Line methods, which do nothing while it is still null.
			this.sportInfo = sportInfo;
			
			int avg_pace = sportInfo.getAvg_pace();
			int avg_pitch = sportInfo.getAvg_pitch();
			int avg_hr = sportInfo.getAvg_hr();
			
			avg_pace_textView.setText(DateUtil.seconds2RunningPace(avg_pace));
			avg_pitch_textView.setText(""+avg_pitch);
			avg_hr_textView.setText(""+avg_hr);
			
			List<KmInfo> kmInfos = KmInfo.getKmInfos(sportInfo.getSport_id());
			int duration = sportInfo.getDuration();
			culateDrawViewWidth(duration,kmInfos.size());
			
			analysisParamsCharLayoutView.setKmInfoData(duration,kmInfos);
			
			// Message 0 runs onAvgPaceLayoutClick, so pace is the selected tile after each
			// refresh.
			handler.sendEmptyMessageDelayed(0, 400);
		}
	}
	
	/**
	 * Up to eight km records fit the screen width minus 30 dp. More records get one eighth of the
	 * screen each, e.g. a 1080 px screen with 12 records gives 135 × 12 = 1620 px, which the
	 * scroll view then pans across.
	 */
	private void culateDrawViewWidth(int duration,int km_size){
		
		int sreen_width = DeviceInfo.getScreenWith(context);
		int draw_view_width = 0;
		if(km_size <= 8){
			draw_view_width = sreen_width - DeviceInfo.dip2px(context, 30);
		}else{
			double item_width = MathUtil.divide(sreen_width, 8.0);
			double need_width = MathUtil.multiply(item_width, km_size);
			draw_view_width = MathUtil.double2Integer(need_width);
		}
		
		ViewGroup.LayoutParams params = analysisParamsCharLayoutView.getLayoutParams();
		// Width is capped at 5700 px; on a 1080 px screen the cap applies from 43 records (43 ×
		// 135 = 5805).
		draw_view_width = draw_view_width >= 5700 ? 5700 : draw_view_width;
		params.width = draw_view_width;
		analysisParamsCharLayoutView.setLayoutParams(params);
	}

	@Override
	protected void initListener() {
		
		avg_pace_layout.setOnClickListener(listener);
		avg_pitch_layout.setOnClickListener(listener);
		avg_hr_layout.setOnClickListener(listener);
	}
	
	/**
	 * One listener serves all three tiles and dispatches by view id; any other id is ignored.
	 */
	OnClickListener listener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			switch (v.getId()) {
			case R.id.avg_pace_layout:
				onAvgPaceLayoutClick();
				break;

			case R.id.avg_pitch_layout:
				onAvgPitchLayoutClick();
				break;

			case R.id.avg_hr_layout:
				onAvgHrLayoutClick();
				break;

			default:
				break;
			}
		}
	};
	
	/**
	 * The chosen tile gets colour c44 and the other two go back to list_item_bg, so only one tile
	 * looks selected; the two handlers below follow the same pattern.
	 */
	private void onAvgPaceLayoutClick(){
		
		avg_pace_layout.setBackgroundColor(getResources().getColor(R.color.c44));
		avg_pitch_layout.setBackgroundResource(R.drawable.list_item_bg);
		avg_hr_layout.setBackgroundResource(R.drawable.list_item_bg);
		
		showAvgPaceLine();
	}
	
	private void onAvgPitchLayoutClick(){
		
		avg_pitch_layout.setBackgroundColor(getResources().getColor(R.color.c44));
		avg_pace_layout.setBackgroundResource(R.drawable.list_item_bg);
		avg_hr_layout.setBackgroundResource(R.drawable.list_item_bg);
		
		showAvgPitchLine();
	}
	
	private void onAvgHrLayoutClick(){
		
		avg_hr_layout.setBackgroundColor(getResources().getColor(R.color.c44));
		avg_pace_layout.setBackgroundResource(R.drawable.list_item_bg);
		avg_pitch_layout.setBackgroundResource(R.drawable.list_item_bg);
		
		
		showAvgHrLine();
	}
	
	
	/**
	 * Bound to the main looper, so its messages and the posted CovertRunnable run on the UI
	 * thread: 0 selects the pace tile, 1 draws pace after conversion.
	 */
	Handler handler = new Handler(Looper.getMainLooper()){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			switch (msg.what) {
			case 0:
				
				onAvgPaceLayoutClick();
				break;

			case 1:
				
				real_showAvgPaceLine();
				break;
			default:
				break;
			}
		}
	};

	private LinearLayout avg_pace_layout = null;
	private CustomFontTextView avg_pace_textView= null;
	
	private LinearLayout avg_pitch_layout = null;
	private CustomFontTextView avg_pitch_textView= null;
	
	private LinearLayout avg_hr_layout = null;
	private CustomFontTextView avg_hr_textView= null;
	

	private HorizontalScrollView horizontalScrollView = null;
	private ResultAnalysisParamsCharLayoutView analysisParamsCharLayoutView = null;
	
	

	private SportInfo sportInfo = null;
	/**
	 * Builds the minute-pace records for one sport from its km records, then asks the handler to
	 * draw them if the view is still attached.
	 */
	private class CovertRunnable implements Runnable{
		
		private long sport_id = 0;
		
		private List<KmInfo> infos 
		= null;
		
		public CovertRunnable(long id,List<KmInfo> km_info_list) {
			
			this.sport_id = id;
			this.infos = km_info_list;
		}

		@Override
		public void run() {
			
			MinPace.convertOldData(sport_id, infos);
			// is_atached is cleared in onDetachedFromWindow, so no draw message is queued for a
			// detached view.
			if(is_atached){
				handler.sendEmptyMessage(1);
			}
		}
	}

	private CovertRunnable covertRunnable = null;
	/**
	 * With no minute-pace records but some km records, conversion is queued and drawing is left to
	 * real_showAvgPaceLine. With neither, the chart keeps whatever curve it showed before.
	 */
	private void showAvgPaceLine(){

		if(null != sportInfo){
			
			long sport_id = sportInfo.getSport_id();
			
			List<MinPace> minPaces = MinPace.getMinPaces(sport_id);
			
			if(minPaces.isEmpty()){
				
				List<KmInfo> infos = KmInfo.getKmInfos(sport_id);
				
				if(null != infos && !infos.isEmpty()){
					covertRunnable = new CovertRunnable(sport_id, infos);
					
					handler.post(covertRunnable);
				}
			}else{
				
				analysisParamsCharLayoutView.setAvg_value(getResources().getColor(R.color.c28), sportInfo.getAvg_pace());
				
				analysisParamsCharLayoutView.setMinPaceData(sportInfo.getDuration(),minPaces);
			}
		}
	}
	
	/**
	 * Re-reads the records the conversion wrote; if there are still none, nothing is drawn.
	 */
	private void real_showAvgPaceLine(){
		
		if(null != sportInfo){
			
			long sport_id = sportInfo.getSport_id();
			
			List<MinPace> minPaces = MinPace.getMinPaces(sport_id);
			
			if(null == minPaces || minPaces.isEmpty()){
				
			}else{
				
				analysisParamsCharLayoutView.setAvg_value(getResources().getColor(R.color.c28), sportInfo.getAvg_pace());
				analysisParamsCharLayoutView.setMinPaceData(sportInfo.getDuration(),minPaces);
			}
		}
	}

	/**
	 * Cadence and heart rate follow the pace order (average line in their own colour, then the
	 * samples) but have no conversion fallback.
	 */
	private void showAvgPitchLine(){
		
		if(null != sportInfo){
			List<PitchInfo> pitchInfos = PitchInfo.getPitchInfos(sportInfo.getSport_id());
			analysisParamsCharLayoutView.setAvg_value(getResources().getColor(R.color.c29), sportInfo.getAvg_pitch());
			analysisParamsCharLayoutView.setPitchInfoData(sportInfo.getDuration(), pitchInfos);
		}
	}
	
	private void showAvgHrLine(){
		
		if(null != sportInfo){
			List<HrInfo> hrInfos = HrInfo.getHrInfos(sportInfo.getSport_id());
			analysisParamsCharLayoutView.setAvg_value(getResources().getColor(R.color.c30), sportInfo.getAvg_hr());
			analysisParamsCharLayoutView.setHrInfoData(sportInfo.getDuration(),hrInfos);
		}
	}
	

	
	/**
	 * total_size is the number of points; at eight or fewer the chart fits the screen, so only the
	 * selection is updated and nothing scrolls.
	 */
	public void setSelectPoint(int total_size,int select_point){
		
		analysisParamsCharLayoutView.setSelct_point(select_point);
		
		if(total_size > 8){//have scrollable data
			
			List<float[]> line_data = analysisParamsCharLayoutView.get_vertical_line_data();
			int size = line_data.size();
			
			if(size == 0 || select_point >= size){//1.每公里的竖线标记没有垂直线,或
				//2.选中的竖直标记大于公里线
				int center = total_size / 2;
				// E.g. total_size 20 gives centre 10: select_point 11 scrolls 1000 dp right, where
				// the scroll view stops at its end, and 10 or less scrolls back to the start.
				if(center < select_point){
					horizontalScrollView.smoothScrollTo(DeviceInfo.dip2px(context, 1000),0);
				}else{
					horizontalScrollView.smoothScrollTo(0,0);
				}
				
			}else{//有每公里的竖线标记

				if(select_point <= 6){//仅滑动0,0即可保持
					horizontalScrollView.smoothScrollTo(0,0);
				}else{//>6,平移
					// Past point 6, the view scrolls so that the marker just before the selection
					// sits at the left edge. E.g. select_point 10 uses line_data[9], whose first
					// value is its start x.
					int new_index = select_point - 1;
					float[] data = line_data.get(new_index > 0 ? new_index : select_point);
					float startX = data[0];
					horizontalScrollView.smoothScrollTo((int)startX,0);
					
					ILog.e("---smoothScrollTo--: " + startX);
				}
				
			
			}
		}
		
	}
	
	private boolean is_atached = true;
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		is_atached = true;
	}

	@Override
	protected void onDetachedFromWindow() {
		
		is_atached = false;
		// Drops a pending pace draw so the chart isn't updated after detachment.
		handler.removeMessages(1);
		super.onDetachedFromWindow();
	}
	
}
