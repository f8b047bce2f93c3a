/*
 * A number-picker view that inflates a layout holding a wheel, a unit label and cancel/confirm
 * buttons, and reports the chosen number through a NumberWheelViewListener. Callers set the
 * candidate values with setNumberRange or setRangeNums, then call freshViews to build the adapter
 * and select a starting value. getCurrentNumber maps the wheel's index back into ITEMS. Wheel
 * movement fires onValueChg, cancel fires onCancel and confirm fires onSelected with the current
 * number.
 */
package com.smart.wheelview.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valnoria.paobuzhinan.R;
import com.smart.base.BaseRelativeLayout;
import com.smart.base.CustomFontTextView;
import com.smart.wheelview.HorizontalWheelView;
import com.smart.wheelview.OnWheelChangedListener;
import com.smart.wheelview.WheelView;

import java.util.ArrayList;

public class NumberWheelViewLayout extends BaseRelativeLayout
{
	private RelativeLayout operateLayout=null;
	private LinearLayout unitLayout=null;
	private CustomFontTextView unitTextView=null;
	private WheelView wheelView=null;
	/**
	 * Candidate values shown on the wheel. The wheel's item index is an index into this array, so
	 * it must be replaced before freshViews builds the adapter.
	 */
	private Integer[] ITEMS={1,2,3,4,5,6,7,8,9,10};
	private int currentItem=0;
	
	public NumberWheelViewLayout(Context context)
	{
		super(context);
		init();
	}
	
	public NumberWheelViewLayout(Context context,AttributeSet attrs)
	{
		super(context,attrs);
		init();
	}
	
	public NumberWheelViewLayout(Context context,AttributeSet attrs,int defStyle)
	{
		super(context,attrs,defStyle);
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
		LayoutInflater.from(context).inflate(R.layout.number_wheelview_layout_view,this);
		operateLayout=(RelativeLayout)findViewById(R.id.operate_layout);
		unitLayout=(LinearLayout)findViewById(R.id.unit_layout);
		unitTextView=(CustomFontTextView)findViewById(R.id.unit_textview);
		wheelView=(WheelView)findViewById(R.id.wheelview);
		//添加changing监听器
		wheelView.addChangingListener(new OnWheelChangedListener(){
			public void onChanged(HorizontalWheelView wheel,int oldValue,int newValue){
				if(numberWheelViewListener!=null){
					numberWheelViewListener.onValueChg(getCurrentNumber());
				}
			}
		});
	}

	/**
	 * Shared by both buttons registered in initListener. The view id decides which callback runs,
	 * and with no listener set a click does nothing.
	 */
	OnClickListener listener=new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.cancel_textview:
				if(numberWheelViewListener!=null){
					numberWheelViewListener.onCancel();
				}
				break;
			case R.id.sure_textview:
				if(numberWheelViewListener!=null){
					numberWheelViewListener.onSelected(getCurrentNumber());
				}
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	protected void initListener()
	{
		ArrayList<Integer> idList=new ArrayList<Integer>();
		idList.add(R.id.cancel_textview);
		idList.add(R.id.sure_textview);
		for(Integer idItem:idList){
			findViewById(idItem).setOnClickListener(listener);
		}
	}
	
	public void setNumberRange(int minnum,int maxnum){
		// Fills ITEMS with every integer from minnum to maxnum inclusive, e.g. (3, 6) gives {3, 4,
		// 5, 6}. If maxnum is below minnum, the old values stay.
		if(maxnum>=minnum){
			ITEMS=new Integer[maxnum-minnum+1];
			int index=0;
			for(int i=minnum;i<=maxnum;i++){
				ITEMS[index]=i;
				index+=1;
			}
		}
	}
	
	public void setRangeNums(Integer[] itemNums){
		ITEMS=itemNums;
	}
	
	/**
	 * Builds a new adapter from ITEMS, shows five rows and selects whichNum. Call it after
	 * changing the range, since setNumberRange alone does not touch the wheel.
	 */
	public void freshViews(int whichNum){
		initCurrentItem(whichNum);
		NumberWheelAdapter adapter =new NumberWheelAdapter(context,ITEMS);
        wheelView.setViewAdapter(adapter);
        wheelView.setVisibleItems(5);
        wheelView.setCurrentItem(currentItem);
	}
	
	/**
	 * Finds the first index holding whichNum, e.g. 5 in {3, 4, 5, 6} gives 2. If no item matches,
	 * currentItem keeps its previous value.
	 */
	private void initCurrentItem(int whichNum){
		int allCount=ITEMS.length;
		for(int i=0;i<allCount;i++){
			int item=ITEMS[i];
			if(item==whichNum){
				currentItem=i;
				break;
			}
		}
	}
	
	/**
	 * Reads the wheel index and clamps it into ITEMS, so with {3, 4, 5, 6} an index of 7 returns 6
	 * and -1 returns 3.
	 */
	public int getCurrentNumber(){
		currentItem=wheelView.getCurrentItem();
		int allCount=ITEMS.length;
		if(currentItem>=allCount){
			currentItem=allCount-1;
		}
		if(currentItem<0){
			currentItem=0;
		}
		return ITEMS[currentItem];
	}
	
	public void setOperateLayoutVisibility(int showORgone){
		operateLayout.setVisibility(showORgone);
	}
	
	public void setUnitLayoutVisibility(int showORgone){
		unitLayout.setVisibility(showORgone);
	}
	
	public void setUnitText(String unitText){
		unitTextView.setText(unitText);
	}
	
	private NumberWheelViewListener numberWheelViewListener=null;
	public void setNumberWheelViewListener(NumberWheelViewListener numberWheelViewListener){
		this.numberWheelViewListener=numberWheelViewListener;
	}
	/**
	 * Callback base with empty methods, so callers override only the events they need.
	 */
	public static class NumberWheelViewListener{
		public void onCancel(){
			
		}
		
		public void onSelected(int selectNum){
			
		}
		
		public void onValueChg(int newValue){
			
		}
	}

}
