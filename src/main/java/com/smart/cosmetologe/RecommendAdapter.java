/*
 * Adapts a list of news items into a sticky-header list grouped by the first character of each
 * item's group string. The constructor scans the list once to record where each group starts, and
 * those start indices drive the section index. Rows with equal first characters need to be
 * adjacent, because each change of character opens a new section. Headers show a localized label
 * for each known group.
 */
package com.smart.cosmetologe;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valnoria.paobuzhinan.R;
import com.smart.base.CustomFontTextView;
import com.smart.util.ViewHolder;

import java.util.ArrayList;

@SuppressLint("InflateParams")
public class RecommendAdapter extends BaseStickyListAdapter {

	private Context context = null;
	private ArrayList<News> list = null;
	private Character[] sectionsLetters;
	private int[] sectionIndices;

	public RecommendAdapter(Context context, ArrayList<News> list) {
		this.context = context;
		this.list = list;
		// The order matters because getStartingLetters reads sectionIndices, so it has to run
		// second.
		sectionIndices = getSectionIndices();
		sectionsLetters = getStartingLetters();
	}

	/**
	 * Records each index where the group's first character differs from the row before. For
	 * example, groups starting a, a, b, b, a give [0, 2, 4]. An empty list gives an empty array,
	 * and an empty group string makes charAt(0) throw.
	 */
	private int[] getSectionIndices() {
		ArrayList<Integer> tempSections = new ArrayList<Integer>();
		int[] tempIndince = new int[tempSections.size()];
		if(!list.isEmpty()) {
			String firstGroup = list.get(0).getGroup();
			char lastFirstChar = firstGroup.charAt(0);
			tempSections.add(0);
			for (int i = 1; i < list.size(); i++) {
				String group = list.get(i).getGroup();
				char ch = group.charAt(0);
				if (ch != lastFirstChar) {
					lastFirstChar =  ch;
					tempSections.add(i);
				}
			}
			int[] tempIndi = new int[tempSections.size()];
			for (int i = 0; i < tempSections.size(); i++) {
				tempIndi[i] = tempSections.get(i);
			}
			tempIndince = tempIndi;
		}
		return tempIndince;
	}

	/**
	 * Takes one letter per section from the row where that section starts; the [0, 2, 4] example
	 * gives a, b, a.
	 */
	private Character[] getStartingLetters() {
		Character[] letters = new Character[sectionIndices.length];
		for (int i = 0; i < sectionIndices.length; i++) {
			letters[i] =  list.get(sectionIndices[i]).getGroup().charAt(0);
		}
		return letters;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.recommend_adapter_view, null);
		}
		return view;
	}

	@Override
	public View getHeaderView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.sticky_adapter_header_view, null);
		}
		CustomFontTextView textView = ViewHolder.getView(view, R.id.textview);
		News news = list.get(position);
		String group = news.getGroup();
		// Compares the group with the News constants. A group that matches none of them leaves the
		// recycled header's earlier text and visibility in place.
		if(News.one.equals(group)) {
			textView.setText(context.getString(R.string.today));
			textView.setVisibility(View.VISIBLE);
		} else if(News.two.equals(group)) {
			textView.setText(context.getString(R.string.yesterday));
			textView.setVisibility(View.VISIBLE);
		} else if(News.three.equals(group)) {
			textView.setText(context.getString(R.string.before_yesterday));
			textView.setVisibility(View.VISIBLE);
		} else if(News.more.equals(group)) {
			textView.setText(context.getString(R.string.more));
			// The "more" group still gets its text set, but its header label is hidden.
			textView.setVisibility(View.GONE);
		}
		return view;
	}

	@Override
	public Object[] getSections() {
		return sectionsLetters;
	}

	@Override
	public int getPositionForSection(int section) {
		// Clamps an out-of-range section. With 3 sections, section 5 becomes 2 and -1 becomes 0.
		// With no sections the index becomes -1, and the array lookup throws.
		if (section >= sectionIndices.length) {
			section = sectionIndices.length - 1;
		} else if (section < 0) {
			section = 0;
		}
		return sectionIndices[section];
	}

	@Override
	public int getSectionForPosition(int position) {
		// Returns the section before the first start index that lies past the position. With
		// starts [0, 2, 4], position 3 stops at i = 2 and returns 1. A position at or after the
		// last start returns the last section.
		for (int i = 0; i < sectionIndices.length; i++) {
			if (position < sectionIndices[i]) {
				return i - 1;
			}
		}
		return sectionIndices.length - 1;
	}

	@Override
	public long getHeaderId(int position) {
		/** 以分组的首字符作为分组索引 */
		return list.get(position).getGroup().subSequence(0, 1).charAt(0);
	}
}
