/*
 * Overlay controls drawn over a full-size route map for one finished workout. setSport_id stores
 * the workout id and posts a delayed main-thread message whose handler loads the SportInfo record,
 * fills the summary line and shows the pace range. Taps on the locate button and the first two
 * toggle icons go to an optional BigMapCoverListener. The third icon opens a pace or heart-rate
 * chooser whose choice rewrites the range bar. The click handlers share sportInfo with the
 * refresh, so until it has run the third icon ignores taps and the range values stay unfilled.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valnoria.paobuzhinan.R;
import com.smart.base.BaseRelativeLayout;
import com.smart.base.CustomFontTextView;
import com.smart.newsportdata.SportInfo;
import com.smart.util.DateUtil;
import com.utils.lib.ss.info.DeviceInfo;

import java.text.MessageFormat;
import java.util.ArrayList;

public class ResultBigMapCoverLayoutView extends BaseRelativeLayout
{
	private CustomFontTextView infoTextView = null;
	private ImageView locImageView = null;
	private ImageView bgImageView = null;
	private RelativeLayout selectLayout = null;
	private ImageView paceCheckedImageView = null;
	private ImageView hrCheckedImageView = null;
	private LinearLayout valueProgressLayout = null;
	private CustomFontTextView minValueTextView = null;
	private CustomFontTextView valueTypeTextView = null;
	private CustomFontTextView maxValueTextView = null;
	
	private ImageView item_1_ImageView = null;
	private ImageView item_2_ImageView = null;
	private ImageView item_3_ImageView = null;
	
	/**
	 * Tap counters of which mostly the parity matters: odd means the alternate state reached by
	 * the first tap. The first two raw counts are also passed to the listener, and
	 * item_3_click_count is advanced by the pace and heart-rate choices as well.
	 */
	private int item_1_click_count = 0;
	private int item_2_click_count = 0;
	private int item_3_click_count = 0;
	
	/**
	 * Read only when the delayed refresh runs, so the refresh sees the latest id even if it
	 * changed after the message was posted.
	 */
	private long sport_id = 0;
	/**
	 * Null until freshDataViews finds a record; onItem3ImageClick and showPaceText check it before
	 * reading.
	 */
	private SportInfo sportInfo = null;
	
	public ResultBigMapCoverLayoutView(Context context)
	{
		super(context);
		init();
	}

	public ResultBigMapCoverLayoutView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	public ResultBigMapCoverLayoutView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		init();
	}
	
	@Override
	protected void init()
	{
		super.init();
	}

	@Override
	protected void initViews()
	{
	   LayoutInflater.from(context).inflate(R.layout.result_bigmap_cover_layout_view, this);
	   
	   infoTextView = (CustomFontTextView) findViewById(R.id.info_textview);
	   locImageView = (ImageView) findViewById(R.id.loc_imageview);
	   bgImageView = (ImageView) findViewById(R.id.bg_imageview);
	   selectLayout = (RelativeLayout) findViewById(R.id.select_layout);
	   paceCheckedImageView = (ImageView) findViewById(R.id.pace_checked_imageview);
	   hrCheckedImageView = (ImageView) findViewById(R.id.hr_checked_imageview);
	   valueProgressLayout = (LinearLayout) findViewById(R.id.value_progress_layout);
	   minValueTextView = (CustomFontTextView) findViewById(R.id.min_value_textview);
	   valueTypeTextView = (CustomFontTextView) findViewById(R.id.value_type_textview);
	   maxValueTextView = (CustomFontTextView) findViewById(R.id.max_value_textview);
	   
	   item_1_ImageView = (ImageView) findViewById(R.id.item_1_imageview);
	   item_2_ImageView = (ImageView) findViewById(R.id.item_2_imageview);
	   item_3_ImageView = (ImageView) findViewById(R.id.item_3_imageview);
	   
	   // The locate button and the three icons share one listener that dispatches on view id.
	   locImageView.setOnClickListener(listener);
	   item_1_ImageView.setOnClickListener(listener);
	   item_2_ImageView.setOnClickListener(listener);
	   item_3_ImageView.setOnClickListener(listener);
	}

	/**
	 * Both rows of the chooser panel get the same dispatching listener; findViewById must find
	 * each id in the inflated layout, otherwise setOnClickListener is called on null and throws.
	 */
	@Override
	protected void initListener()
	{
		ArrayList<Integer> idList = new ArrayList<>();
		idList.add(R.id.pace_select_layout);
		idList.add(R.id.hr_select_layout);
		
		for (Integer id : idList)
		{
			findViewById(id).setOnClickListener(listener);
		}
	}
	
    /**
     * The refresh is deferred 300 ms through the main-thread handler. Each call queues another
     * message, so several calls lead to several refreshes, all reading the current sport_id.
     */
    public void setSport_id(long sport_id)
	{
		this.sport_id = sport_id;
		handler.sendEmptyMessageDelayed(0, 300);
	}

	/**
	 * With no record for the id nothing on screen changes. day_sport, the formatted time and city
	 * are MessageFormat arguments 0, 1 and 2 of the string_1395 pattern.
	 */
	private void freshDataViews()
	{
		sportInfo = SportInfo.getSportInfo(sport_id);
		if(sportInfo != null)
		{
			int day_sport = sportInfo.getDay_sport();
			String city = sportInfo.getCity();
			// sport_id itself is the timestamp formatted into the time text.
			String time = DateUtil.timestampFormat(sport_id, context.getString(R.string.date_format_006));
			
			String text = MessageFormat.format(context.getString(R.string.string_1395), day_sport, time, city);
			
			infoTextView.setText(text);
			
			showPaceText();
		}
	}
	
	private void onLocImageClick()
	{
		if(bigMapCoverListener != null)
		{
			bigMapCoverListener.onReloc();
		}
	}
	
	/**
	 * Odd counts show the close icon and even counts the open icon: the first tap (count 1) shows
	 * close_map_icon, the second (count 2) open_map_icon. The listener gets the running count, so
	 * it can apply the same parity rule.
	 */
	private void onItem1ImageClick()
	{
		item_1_click_count++;
		
		if(1 == (item_1_click_count % 2))
		{
			item_1_ImageView.setImageResource(R.drawable.close_map_icon);
		}
		else
		{
			item_1_ImageView.setImageResource(R.drawable.open_map_icon);
		}
		
	   if(bigMapCoverListener != null)
	   {
		   bigMapCoverListener.onItem1Click(item_1_click_count);
	   }
	}
	
	/**
	 * Same parity toggle as item 1, using the km icons; the listener gets the count.
	 */
	private void onItem2ImageClick()
	{
		item_2_click_count++;
		
		if(1 == (item_2_click_count % 2))
		{
			item_2_ImageView.setImageResource(R.drawable.close_km_map_icon);
		}
		else
		{
			item_2_ImageView.setImageResource(R.drawable.show_km_map_icon);
		}
		
	   if(bigMapCoverListener != null)
	   {
		   bigMapCoverListener.onItem2Click(item_2_click_count);
	   }
	}
	
	/**
	 * Taps are ignored until sportInfo is loaded and whenever average heart rate is 0, so a
	 * workout without heart-rate data never shows the chooser. An odd count opens the chooser: it
	 * hides the locate button and range bar and shrinks the background to 56 dp. An even count
	 * restores them at 98 dp.
	 */
	private void onItem3ImageClick()
	{
		if(sportInfo != null)
		{
			int avg_hr = sportInfo.getAvg_hr();
			if(avg_hr != 0)
			{
				item_3_click_count++;
				
				if(1 == (item_3_click_count % 2))
				{
					locImageView.setVisibility(View.GONE);
					valueProgressLayout.setVisibility(View.GONE);
					selectLayout.setVisibility(View.VISIBLE);
					ViewGroup.LayoutParams params = bgImageView.getLayoutParams();
					params.height = DeviceInfo.dip2px(context, 56);
					bgImageView.setLayoutParams(params);
				}
				else
				{
					locImageView.setVisibility(View.VISIBLE);
					selectLayout.setVisibility(View.GONE);
					valueProgressLayout.setVisibility(View.VISIBLE);
					ViewGroup.LayoutParams params = bgImageView.getLayoutParams();
					params.height = DeviceInfo.dip2px(context, 98);
					bgImageView.setLayoutParams(params);
				}
			}
		}
	}
	
	//pace相关属性的控制
	private void onPaceSelectClick()
	{
		// Advancing the count returns its parity to even as the chooser closes: opening made it 1,
		// choosing pace makes it 2, so the next icon tap makes it 3 and opens the chooser again
		// instead of only restoring the layout. The layout steps match the even branch of
		// onItem3ImageClick.
		item_3_click_count++;
		
		locImageView.setVisibility(View.VISIBLE);
		hrCheckedImageView.setVisibility(View.GONE);
		paceCheckedImageView.setVisibility(View.VISIBLE);
		selectLayout.setVisibility(View.GONE);
		valueProgressLayout.setVisibility(View.VISIBLE);
		ViewGroup.LayoutParams params = bgImageView.getLayoutParams();
		params.height =  DeviceInfo.dip2px(context, 98);
		bgImageView.setLayoutParams(params);
		
		// The icon shows which value the range bar holds.
		item_3_ImageView.setImageResource(R.drawable.map_pace_icon);
		
		showPaceText();
	}
	
	/**
	 * The label is set even without a record. The slowest text comes from getLowest_pace and the
	 * fastest from getFastest_pace, each converted with DateUtil.seconds2PaceText.
	 */
	private void showPaceText()
	{
		valueTypeTextView.setText(R.string.pace);
		
		if(sportInfo != null)
		{
			int min_pace = sportInfo.getLowest_pace();
			int max_pace = sportInfo.getFastest_pace();
			minValueTextView.setText(context.getString(R.string.slowest) + " " + DateUtil.seconds2PaceText(min_pace));
			maxValueTextView.setText(context.getString(R.string.fastest) + " " + DateUtil.seconds2PaceText(max_pace));
		}
	}
	
	/**
	 * Heart-rate counterpart of onPaceSelectClick, including the count step. Minimum and maximum
	 * are printed as plain integers followed by the per-minute unit string.
	 */
	private void onHrSelectClick()
	{
		item_3_click_count++;
		
		locImageView.setVisibility(View.VISIBLE);
		paceCheckedImageView.setVisibility(View.GONE);
		hrCheckedImageView.setVisibility(View.VISIBLE);
		selectLayout.setVisibility(View.GONE);
		valueProgressLayout.setVisibility(View.VISIBLE);
		ViewGroup.LayoutParams params = bgImageView.getLayoutParams();
		params.height =  DeviceInfo.dip2px(context, 98);
		bgImageView.setLayoutParams(params);
		
		item_3_ImageView.setImageResource(R.drawable.map_hr_icon);
		valueTypeTextView.setText(R.string.heart_rate);
		
		if(sportInfo != null)
		{
			int min_hr = sportInfo.getMin_hr();
			int max_hr = sportInfo.getMax_hr();
			minValueTextView.setText(context.getString(R.string.minimum) + " " + min_hr + " " + context.getString(R.string.times_per_minute));
			maxValueTextView.setText(context.getString(R.string.maximum) + " " + max_hr + " " + context.getString(R.string.times_per_minute));
		}
	}
	
	/**
	 * Bound to the main looper, so refreshes touch views on the UI thread. Only message 0 is
	 * handled.
	 */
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
	
	/**
	 * Ids not listed in the switch are ignored.
	 */
	OnClickListener listener = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
				case R.id.loc_imageview:
					onLocImageClick();
				break;
				
				case R.id.item_1_imageview:
					onItem1ImageClick();
				break;
				
				case R.id.item_2_imageview:
					onItem2ImageClick();
				break;
				
				case R.id.item_3_imageview:
					onItem3ImageClick();
				break;
				
				case R.id.pace_select_layout:
					onPaceSelectClick();
				break;
				
				case R.id.hr_select_layout:
					onHrSelectClick();
	         break;

				default:
				break;
			}
		}
	};
	
	/**
	 * Optional: every call into it is null-checked, so leaving it unset only stops the forwarding.
	 */
	private BigMapCoverListener bigMapCoverListener = null;
	public void setBigMapCoverListener(BigMapCoverListener bigMapCoverListener)
	{
		this.bigMapCoverListener = bigMapCoverListener;
	}

	/**
	 * A class with empty bodies rather than an interface, so a caller overrides only the callbacks
	 * it needs. The third icon and the chooser are handled inside the view and have no callback
	 * here.
	 */
	public static class BigMapCoverListener
	{
		public void onReloc()
		{
			
		}
		
		public void onItem1Click(int item_1_click_count)
		{
			
		}
		
		public void onItem2Click(int item_2_click_count)
		{
			
		}
		
	}
}
