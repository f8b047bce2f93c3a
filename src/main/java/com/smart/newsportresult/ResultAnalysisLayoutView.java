/*
 * Analysis page for one sport record: a statistics header plus a list of per-kilometre rows.
 * onFresh stores the id and schedules a single delayed load, and the "LD_PBZN_sportDetailUpdated"
 * broadcast schedules a reload; both run freshDataViews on the main-looper handler. The load
 * refills the same ArrayList the adapter holds. A row click clamps the position, marks it in the
 * adapter and the header, then posts message 1 to redraw the list.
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
import android.widget.AdapterView;
import android.widget.ListView;

import com.valnoria.paobuzhinan.R;
import com.smart.newsportdata.KmInfo;
import com.smart.newsportdata.SportInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 华丽·分析
 * 
 * 
 */
public class ResultAnalysisLayoutView extends BaseResultView
{

	/** 统计参数 */
	private ResultAnalysisParamsLayoutView analysisParamsLayoutView = null;

	/**
	 * This instance is handed to the adapter, so it must be changed in place with clear and
	 * addAll, never reassigned.
	 */
	private ArrayList<KmInfo> list = new ArrayList<KmInfo>();

	private ResultKmInfoAdapter adapter = null;

	/** 数据刷新控制 */
	private boolean data_freshed = false;

	/** 运动ID */
	private long sport_id = 0;

	public ResultAnalysisLayoutView(Context context)
	{
		super(context);
		init();
	}

	/**
	 * 刷新视图
	 * 
	 * @param sport_id
	 *            运动id
	 */
	public void onFresh(long sport_id)
	{
		// The id is always updated, but only the first call schedules a load, because nothing in
		// this class clears data_freshed.
		this.sport_id = sport_id;
		if (!data_freshed)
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

	protected void initViews()
	{
		LayoutInflater.from(context).inflate(R.layout.result_analysis_layout_view, this);
		analysisParamsLayoutView = (ResultAnalysisParamsLayoutView) findViewById(R.id.analysis_param_view);
		ListView listView = (ListView) findViewById(R.id.listview);
		adapter = new ResultKmInfoAdapter(context, list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Clamps the position into the list range. With 5 rows, position 7 becomes 4 and
				// −1 becomes 0.
				int size = list.size();
				if (size == 0)
				{
					return;
				}
				// 防止越界
				if (position >= size)
				{
					position = size - 1;
				}

				if (position < 0)
				{
					position = 0;
				}
				onItemClicked(position);
			}

		});
	}

	private void onItemClicked(int position)
	{
		// Repeats the empty check because message 2 also calls this with position 0.
		int size = list.size();
		if (size == 0)
		{
			return;
		}
		adapter.setSelected_position(position);
		analysisParamsLayoutView.setSelectPoint(size, position);
		// The list redraw is posted to the handler rather than done inline.
		handler.sendEmptyMessage(1);
	}

	/** 显示数据 */
	private void freshDataViews()
	{

		SportInfo sportInfo = SportInfo.getSportInfo(sport_id);

		if (sportInfo != null)
		{
			// Nothing is loaded when the record is missing, so an old list stays on screen.
			analysisParamsLayoutView.freshViews(sportInfo);

			List<KmInfo> infos = KmInfo.getKmInfos(sport_id);
			// 重新加载时先清空旧数据，避免重复
			list.clear();
			list.addAll(infos);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 接收广播
	 * 
	 * @return
	 */
	@Override
	protected ArrayList<String> addBroadCastAction()
	{
		ArrayList<String> list = new ArrayList<String>();
		list.add("LD_PBZN_sportDetailUpdated");
		return list;
	}

	/**
	 * 处理收到的广播
	 * 
	 * @param context
	 * @param intent
	 */
	@Override
	protected void onBroadCastReceive(Context context, Intent intent)
	{
		if (null != intent)
		{
			String action = intent.getAction();
			if (!TextUtils.isEmpty(action))
			{
				if ("LD_PBZN_sportDetailUpdated".equals(action))
				{
					// Does not check data_freshed, so each matching broadcast reloads after 500
					// ms.
					handler.sendEmptyMessageDelayed(0, 500);
				}
			}
		}
	}

	/**
	 * Message 0 loads the data, message 1 redraws the list and message 2 selects the first row,
	 * all on the main thread.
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
				case 1:
					adapter.notifyDataSetChanged();
					break;
				case 2:
					onItemClicked(0);
					break;
				default:
					break;
			}
		}

	};
}
