// Stand-in for the sticky list headers library (com.handmark.stickylistheaders), outside code that no
// registry serves under this name: a small working replacement.
package com.handmark.stickylistheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/** An adapter whose rows fall in groups; each group shows one header view. */
public interface StickyListHeadersAdapter extends ListAdapter {
	View getHeaderView(int position, View convertView, ViewGroup parent);

	/** Adjacent rows with the same id share one header. */
	long getHeaderId(int position);
}
