/*
 * Base for sport-result panels that subclasses refresh for a given sport through onFresh.
 */
package com.smart.newsportresult;

import android.content.Context;

import com.smart.base.BaseRelativeLayout;

public abstract class BaseResultView extends BaseRelativeLayout {

	public BaseResultView(Context context) {
		super(context);
	}
	
	public abstract void onFresh(long sport_detail_id);
	
}
