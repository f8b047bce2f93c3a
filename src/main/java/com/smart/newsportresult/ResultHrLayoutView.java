/*
 * Heart-rate page of the workout result screen. onFresh and a sportDetailUpdated broadcast both
 * schedule a delayed refresh. The refresh either shows the no-data tip or fills max and average
 * heart rate, the zone band and curve charts, and passes the id to the zone selector. The selector
 * calls back through HrControlClickListener: onValueChged rebuilds the zone pie chart, and
 * onHrSelected writes the chosen zone's share into the pie's centre text and recolours the curve.
 * Records with raw samples but no zone results are converted on the refresh that finds them.
 */
package com.smart.newsportresult;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.valnoria.paobuzhinan.R;
import com.smart.base.CustomFontTextView;
import com.smart.newsportdata.HrDataCalculateHelper;
import com.smart.newsportdata.HrInfo;
import com.smart.newsportdata.ResultHr;
import com.smart.newsportdata.SportInfo;
import com.smart.sport.HrMode;

import java.util.ArrayList;
import java.util.List;

import org.xclcharts.chart.PieData;

public class ResultHrLayoutView extends BaseResultView
{
	private ResultHrCircleCharLayoutView hrCircleCharView = null;
	private CustomFontTextView rseult_TextView = null;
	private CustomFontTextView maxHrTextView = null;
	private CustomFontTextView avgHrTextView = null;
	private HrLineBgCharView hrLineBgCharView = null;
	private ResultHrCurvedLineCharLayoutView hrCurvedLineCharView = null;
	private ResultHrControlLayoutView hrControlView = null;
	private ResultNoHrDataTipView resultNoHrDataTipView = null;
	
	/**
	 * Lets onFresh schedule a refresh only on its first call. Later calls just update sport_id,
	 * which the pending or broadcast-triggered refresh reads.
	 */
	private boolean data_freshed = false;
	private long sport_id = 0;
	
	public ResultHrLayoutView(Context context)
	{
		super(context);
		init();
	}
	
	@Override
	public void onFresh(long sport_id)
	{
		this.sport_id = sport_id;
		if(!data_freshed)
		{
			data_freshed = true;
			
		   handler.sendEmptyMessageDelayed(0, 500);
		}
	}
	
	@Override
	protected void init()
	{
		super.init();
	}

	@Override
	protected void initViews()
	{
		LayoutInflater.from(context).inflate(R.layout.result_hr_layout_view, this);
		
		hrCircleCharView = (ResultHrCircleCharLayoutView) findViewById(R.id.hr_circle_char_view);
		rseult_TextView = (CustomFontTextView) findViewById(R.id.result_textview);
		maxHrTextView = (CustomFontTextView) findViewById(R.id.max_hr_textview);
		avgHrTextView = (CustomFontTextView) findViewById(R.id.avg_hr_textview);
		hrLineBgCharView = (HrLineBgCharView) findViewById(R.id.hr_bg_color_charview);
		hrCurvedLineCharView = (ResultHrCurvedLineCharLayoutView) findViewById(R.id.hr_curved_char_view);
		hrControlView = (ResultHrControlLayoutView) findViewById(R.id.hr_control_view);
		// Routes the selector's callbacks back into this view.
		hrControlView.setHrControlListener(new HrControlClickListener());
		
		resultNoHrDataTipView = (ResultNoHrDataTipView) findViewById(R.id.result_no_hr_data_tip_view);
	}
	
	/**
	 * Builds one slice per record in list order, coloured by HrMode.getHrLevelColor for its type
	 * and sized by its ratio. Every slice gets the same key "i". An empty list leaves the chart as
	 * it was.
	 */
	private void onValueChg(List<ResultHr> list)
	{
		int size = list.size();
		if(size != 0)
		{
			List<PieData> value_list = new ArrayList<>();
			for(int i = 0; i < size; i++)
			{
				ResultHr resultHr = list.get(i);
				int mode = resultHr.getSport_type();
				int ratio = resultHr.getRatio();
				
				PieData pieData = new PieData();
				pieData.setKey("i");
				pieData.setSliceColor(getResources().getColor(HrMode.getHrLevelColor(mode)));
				pieData.setPercentage(ratio);
				value_list.add(pieData);
			}
			hrCircleCharView.initView(value_list);
			rseult_TextView.setVisibility(View.VISIBLE);
			// The centre text stays empty until the default type 2 selection reaches
			// onHrSelected and fills in the real ratio.
			rseult_TextView.setText("");
		}
	}
	
	private void freshDataViews()
	{
	 	SportInfo sportInfo = SportInfo.getSportInfo(sport_id);
	 	// The no-data tip is shown when there is no record or no average heart rate. It is hidden
	 	// once heart-rate data is present.
	 	if(sportInfo == null)
	 	{
	 		resultNoHrDataTipView.setVisibility(View.VISIBLE);
	 	}
	 	else
	 	{
			int max_hr = sportInfo.getMax_hr();
			int avg_hr = sportInfo.getAvg_hr();
		 	if(avg_hr == 0)
		 	{
		 		resultNoHrDataTipView.setVisibility(View.VISIBLE);
		 	}
		 	else
		 	{
		 		resultNoHrDataTipView.setVisibility(View.GONE);
				maxHrTextView.setText("" + max_hr);
				avgHrTextView.setText("" + avg_hr);
				
				// The selector loads zone results 300 ms later, after this method returns, so it
				// reads whatever the conversion below stores.
				hrControlView.setSport_id(sport_id);
				
				List<ResultHr> result_hr_list = ResultHr.getResultHrs(sport_id);
				hrLineBgCharView.setResultHrList(result_hr_list);
	
				List<HrInfo> hr_list = HrInfo.getHrInfos(sport_id);
				// The curve gets all samples plus the workout duration.
				hrCurvedLineCharView.freshViews(hr_list, sportInfo.getDuration());
				
				// Older records have raw heart rate samples but no zone results yet
				if(!hr_list.isEmpty() && result_hr_list.isEmpty())
				{
					HrDataCalculateHelper hrDataCalculateHelper = new HrDataCalculateHelper(sport_id);
					hrDataCalculateHelper.covertOlderHrData(hr_list);
					// Zone bands are re-read after the conversion so they show the new results.
					hrLineBgCharView.setResultHrList(ResultHr.getResultHrs(sport_id));
				}
		 	}
	 	}
	}
	
	@Override
	protected ArrayList<String> addBroadCastAction()
	{
		// The one broadcast action that triggers a refresh here.
		ArrayList<String> list = new ArrayList<>();
		list.add("LD_PBZN_sportDetailUpdated");
		return list;
	}
	
	@Override
	protected void onBroadCastReceive(Context context, Intent intent)
	{
		if(intent != null)
		{
			String action = intent.getAction();
			if(!TextUtils.isEmpty(action))
			{
				if("LD_PBZN_sportDetailUpdated".equals(action))
				{
				   // Unlike onFresh, every matching broadcast schedules a refresh, with the same
				   // 500 ms delay.
				   handler.sendEmptyMessageDelayed(0, 500);
				}
			}
		}
	}
		
	Handler handler = new Handler(Looper.getMainLooper())
	{
		@Override
		public void handleMessage(Message msg) 
		{
			super.handleMessage(msg);
			switch (msg.what) 
			{
				case 0:
					freshDataViews();
			    break;
				
				default:
					break;
			}
		}
	};	
	
	class HrControlClickListener extends ResultHrControlLayoutView.HrControlListener
	{
		@Override
		public void onHrSelected(int item, ResultHr resultHr)
		{
			// A null record, from a tab whose zone has no record, leaves the centre text and curve
			// colour unchanged.
			if(resultHr != null)
			{
				int ratio = resultHr.getRatio();
				
				// The mode text is cut to its first two characters, and if it is "无" the other
				// label is used. Example: ratio 30 shows "30%" on one line and the name below.
				String name = HrMode.getModeText(resultHr.getSport_type());
				if(!TextUtils.isEmpty(name))
				{
					if(name.length() > 2)
					{
				    name = name.substring(0, 2);
					}
				}
				
				if(!TextUtils.isEmpty(name) && name.equals("无"))
				{
					name = context.getString(R.string.other);
				}
				
				rseult_TextView.setText(ratio + "%\n" + name);
				
				// Colours the curve with the zone's level colour between that zone's minimum and
				// maximum heart rate.
				hrCurvedLineCharView.setHr_line_color(HrMode.getHrLevelColor(resultHr.getSport_type()), resultHr.getMin_hr(), resultHr.getMax_hr());
			}
		}
		
		@Override
		public void onValueChged(List<ResultHr> list)
		{
			onValueChg(list);
		}
	}
}
