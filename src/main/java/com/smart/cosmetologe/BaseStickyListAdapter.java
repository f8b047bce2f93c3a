/*
 * Declares an abstract base that joins a list adapter with a sticky-header adapter and a section
 * indexer. Every callback is re-declared abstract, so a subclass must supply rows, headers and the
 * section mapping together.
 */
package com.smart.cosmetologe;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;

import com.handmark.stickylistheaders.StickyListHeadersAdapter;

public abstract class BaseStickyListAdapter extends BaseAdapter implements
		StickyListHeadersAdapter, SectionIndexer {

	@Override
	public abstract View getHeaderView(int position, View convertView,
			ViewGroup parent);

	@Override
	public abstract long getHeaderId(int position);

	@Override
	public abstract int getCount();

	@Override
	public abstract Object getItem(int position);

	@Override
	public abstract long getItemId(int position);

	@Override
	public abstract View getView(int position, View convertView, ViewGroup parent);


	/**
	 * The section methods let a fast-scroll index jump between positions, while the header id
	 * decides which adjacent rows share one sticky header.
	 */
	@Override
	public abstract int getPositionForSection(int section);

	@Override
	public abstract int getSectionForPosition(int position);

	@Override
	public abstract Object[] getSections();
}
