/*
 * Modal tip about problem data. Its width is the screen width minus 50 dp, capped at 850 px.
 * Touching outside does not close it; the close text does.
 */
package com.smart.newsportresult;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valnoria.paobuzhinan.R;
import com.smart.base.BaseDialog;
import com.utils.lib.ss.info.DeviceInfo;

/**
 * 数据异常提示
 * 
 * 
 */
@SuppressLint("InflateParams")
public class ProblemDataTipDialog extends BaseDialog
{

	/**
	 * 构造方法
	 * 
	 * @param context
	 *            上下文
	 */
	public ProblemDataTipDialog(Context context)
	{
		super(context, R.style.CyDialog);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// For example, a 1080 px screen at density 3 gives 1080 − 150 = 930, which is capped to
		// 850.
		int width = DeviceInfo.getScreenWith(context) - DeviceInfo.dip2px(context, 50);
		if (width > 850)
		{
			width = 850;
		}
		params.width = width;
		View view = LayoutInflater.from(context).inflate(R.layout.problem_data_tip_dialog_view, null);
		// The content is set before init so that initViews can find close_textview.
		setContentView(view, params);
		setCanceledOnTouchOutside(false);
		init();
	}

	/** 初始化控件 */
	@Override
	protected void initViews()
	{
		findViewById(R.id.close_textview).setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				dismiss();
			}
		});
	}

	@Override
	public void show()
	{
		super.show();
	}
}
