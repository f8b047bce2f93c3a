/*
 * Base class for pager pages that load their content for a given navigation entry through onFresh.
 */
package com.smart.cosmetologe;

import android.content.Context;

import com.smart.base.BaseRelativeLayout;

public abstract class FreshView extends BaseRelativeLayout {
	
	public FreshView(Context context) {
		super(context);
	}

	public abstract void onFresh(NewsNav nav);

}
