/*
 * Lists the medals returned by Medal.getMedals() in a grid and opens a MedalDialog for the one
 * that is tapped. The activity hands its own list to MedalAdapter, so the click handler and the
 * adapter read the same data. A cell shows the medal's image and the color held in c14_color only
 * when its status is 2; any other status gets a fixed locked icon and the c9 color.
 */
package com.smart.user;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.valnoria.paobuzhinan.R;
import com.smart.base.BaseActivitiy;
import com.smart.base.CommonTitleView;
import com.smart.base.CustomFontTextView;
import com.smart.third.UniversalImageLoadTool;
import com.smart.util.ViewHolder;

import java.util.ArrayList;

/**勋章Activity*/
public class MedalActivity extends BaseActivitiy {
	
	/**
	 * 勋章列表
	 */
	private ArrayList<Medal> list = new ArrayList<Medal>();
	/**
	 * 勋章列表加载的Adapter
	 */
	private MedalAdapter adapter = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.medal_activity_view);
		// The layout is set before super.onCreate, so any view lookup the base class makes during
		// its onCreate finds these views.
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initTitle() {
		CommonTitleView titleView = (CommonTitleView)findViewById(R.id.title_view);
		titleView.setLeftBtnBackgroud(R.drawable.back_sel);
		titleView.setCenterTitleText(R.string.medal);
		titleView.setRightBtnVisibility(View.GONE);
		titleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {
			@Override
			public void onLeftBtnClick() {
				finish();
			}
		});
	}

	@Override
	protected void initViews() {
		GridView gridView = (GridView)findViewById(R.id.gridview);
		
		list.addAll(Medal.getMedals());
		
		adapter = new MedalAdapter(context,list);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				int size = list.size();
				if(size == 0){
					return;
				}
				// The position is clamped into 0..size-1, e.g. 7 with 5 medals becomes 4, so
				// list.get cannot go out of range.
				position = position >= size ? size-1:position;
				position = position < 0 ? 0:position;
				Medal medal = list.get(position);
				
				MedalDialog dialog = new MedalDialog(context);
				// show() comes before freshViews because MedalDialog looks up its views in
				// onCreate, which the first show() triggers; in the reverse order freshViews would
				// meet null views.
				dialog.show();
				dialog.freshViews(medal);
			}
		});
	}

	
	@SuppressLint("InflateParams")
	public class MedalAdapter extends BaseAdapter{

		private Context context = null;
		private ArrayList<Medal> list = null;
		
		private int c14_color = 0;
		private int c9_color = 0;
		
		
		public MedalAdapter(Context context,ArrayList<Medal> list){
			this.context = context;
			this.list = list;
			
			c14_color = getResources().getColor(R.color.c7);
			c9_color = getResources().getColor(R.color.c9);
		}
		
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the Medal; getView reads the medal straight from
			// list.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A cell is inflated only when no recycled view is offered; every field is rewritten
			// below, so a recycled cell keeps nothing from the previous medal.
			if(null == convertView){
				convertView = LayoutInflater.from(context).inflate(R.layout.medal_adapter_view,null);
			}
			
			ImageView imageView = ViewHolder.getView(convertView, R.id.imageview);
			CustomFontTextView name_textview = ViewHolder.getView(convertView, R.id.name_textview);
			
			Medal medal = list.get(position);
			int status = medal.getStatus();
			
			name_textview.setTextColor(2 != status ?c9_color:c14_color);
			name_textview.setText(medal.getName());
			
			//未获得
			if(2 != status){
				imageView.setImageResource(R.drawable.unlocked_medal_def_icon);
			}else{
				UniversalImageLoadTool.disPlay(medal.getImage(), imageView, R.drawable.unlocked_medal_def_icon);
			}
			return convertView;
		}
		
	}
}
