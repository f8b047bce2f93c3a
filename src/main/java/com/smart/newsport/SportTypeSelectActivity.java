/*
 * Screen for choosing a training type: free run, run to a distance, or run for a time. The type,
 * distance and time in the launching intent preselect an item, and distance and time are handed on
 * to the distance or time screens. Picking free run broadcasts the choice, clears ActivityStack
 * group 10 and goes back, while the other two open their own setup activity.
 */
package com.smart.newsport;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;

import com.valnoria.paobuzhinan.R;
import com.smart.base.BaseActivitiy;
import com.smart.base.CommonTitleView;
import com.smart.util.BroadcastUtil;
import com.utils.lib.ss.common.ActivityStack;

import java.util.ArrayList;

/*
 * 运动类型选择
 */
public class SportTypeSelectActivity extends BaseActivitiy
{

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		setContentView(R.layout.sport_type_select_activity_view);
		super.onCreate(savedInstanceState);
		
		// Registers under group 10, the group that onItem1Click clears.
		ActivityStack.getInstance().add(10, this);
	}
	
	private SparseArray<ImageView> imgArray = new SparseArray<>();

	private int trainingType = 0;
	private double distance = 0.0;
	private int time = 0;

	@Override
	protected void getIntentData()
	{
		// A missing type means free run, and a missing distance or time defaults to 0.
		trainingType = getIntent().getIntExtra("trainingType",1);
		distance = getIntent().getDoubleExtra("distance",0.0);
		time = getIntent().getIntExtra("time",0);
	}

	@Override
	protected void initTitle()
	{
		CommonTitleView titleView = (CommonTitleView) findViewById(R.id.title_view);
		titleView.setCenterTitleText(R.string.string_128);
		titleView.setRightBtnVisibility(View.GONE);
		titleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener()
		{
			@Override
			public void onLeftBtnClick()
			{
				onBackPressed();
			}
		});
	}

	@Override
	protected void initViews()
	{
		ImageView item_1_imageView = (ImageView) findViewById(R.id.itme_1_imageview);
		ImageView item_2_imageView = (ImageView) findViewById(R.id.itme_2_imageview);
		ImageView item_3_imageView = (ImageView) findViewById(R.id.itme_3_imageview);

		imgArray.put(R.id.item_1_layout, item_1_imageView);
		imgArray.put(R.id.item_2_layout, item_2_imageView);
		imgArray.put(R.id.item_3_layout, item_3_imageView);
		
		// Only the three known types trigger a call to onItemClicked; any other value calls it for
		// no item.
		if (trainingType == SportType.FREE_RUN)
		{
			onItemClicked(R.id.item_1_layout);
		}
		
		else if (trainingType == SportType.DISTANCE_RUN)
		{
			onItemClicked(R.id.item_2_layout);
		}
		
		else if (trainingType == SportType.TIMING_RUN)
		{
			onItemClicked(R.id.item_3_layout);
		}
	}

	@Override
	protected void initListener()
	{
		ArrayList<Integer> idList = new ArrayList<>();
		idList.add(R.id.item_1_layout);
		idList.add(R.id.item_2_layout);
		idList.add(R.id.item_3_layout);
		for (Integer id : idList)
		{
			findViewById(id).setOnClickListener(listener);
		}
	}

	View.OnClickListener listener = new View.OnClickListener()
	{
		@Override
		public void onClick(View view)
		{
			int viewId = view.getId();
			// Every click first goes through onItemClicked and then runs the item's own action.
			onItemClicked(viewId);
			switch (viewId)
			{
				case R.id.item_1_layout:
					onItem1Click();
					break;
				case R.id.item_2_layout:
					onItem2Click();
					break;
				case R.id.item_3_layout:
					onItem3Click();
					break;
			}
		}
	};

	private void onItemClicked(int viewId)
	{
	}

	/**
	 * 自由跑
	 */
	private void onItem1Click()
	{
		BroadcastUtil.sendBroadcast("LD_PBZN_freeTrainingSelected");
		
		// Clears group 10, which this activity joined in onCreate, before going back.
		ActivityStack.getInstance().clear(10);
		
		onBackPressed();
	}
	
	/**
	 * 定距跑
	 */
	private void onItem2Click()
	{
		Intent intent = new Intent(context, DistanceActivity.class);
		// Hands on the distance received from the launching intent; onItem3Click does the same
		// with the time.
		intent.putExtra("distance",distance);
		startActivity(intent);
	}
	
	/**
	 * 固定时间
	 */
	private void onItem3Click()
	{
		Intent intent = new Intent(context, TimeActivity.class);
		intent.putExtra("time",time);
		startActivity(intent);
	}
}
