/*
 * Holds one navigation tab's id and display name. Loading and saving go through NewsNavDbHelper,
 * and the stored list is turned into an array for the tab UI.
 */
package com.smart.cosmetologe;

import java.util.ArrayList;

import org.json.JSONArray;

public class NewsNav {
	
	private String id = null;
	private String name = null;

	public NewsNav(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public static void save(JSONArray data) {
		NewsNavDbHelper.save(data);
	}
	
	public static ArrayList<NewsNav> getNewsNavs() {
		return NewsNavDbHelper.getNewsNavs();
	}
	
	/**
	 * Returns an empty array, not null, when nothing is stored, because the helper always returns
	 * a list.
	 */
	public static NewsNav[] getNavs() {
		ArrayList<NewsNav> newsNavArrayList = NewsNav.getNewsNavs();
		NewsNav[] newsNavs = new NewsNav[newsNavArrayList.size()];
		newsNavArrayList.toArray(newsNavs);
		return newsNavs;
	}
	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
