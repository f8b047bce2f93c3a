package com.utils.lib.ss.common;

import android.app.Activity;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps open activities in numbered groups so a flow can close all of its screens at once
 * (clear(group)) or the whole app (clearAll()).
 */
public class ActivityStack {
	private static ActivityStack instance = null;
	private final SparseArray<List<Activity>> groups = new SparseArray<List<Activity>>();

	public static synchronized ActivityStack getInstance() {
		if (instance == null) {
			instance = new ActivityStack();
		}
		return instance;
	}

	public synchronized void add(int group, Activity activity) {
		List<Activity> list = groups.get(group);
		if (list == null) {
			list = new ArrayList<Activity>();
			groups.put(group, list);
		}
		if (!list.contains(activity)) {
			list.add(activity);
		}
	}

	public synchronized void remove(int group, Activity activity) {
		List<Activity> list = groups.get(group);
		if (list != null) {
			list.remove(activity);
		}
	}

	/**
	 * Finishes every activity of the group and forgets the group.
	 */
	public synchronized void clear(int group) {
		List<Activity> list = groups.get(group);
		groups.remove(group);
		if (list != null) {
			for (Activity activity : list) {
				if (!activity.isFinishing()) {
					activity.finish();
				}
			}
		}
	}

	public synchronized void clearAll() {
		while (groups.size() > 0) {
			clear(groups.keyAt(0));
		}
	}
}
