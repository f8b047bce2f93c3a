/*
 * Holds one article of the news list: its id, title, type, url, image, group, and praise and
 * browse counts, each with a plain getter and setter. Strings start null and counts 0.
 */
package com.smart.cosmetologe;

/**
 * 资讯列表里的一篇文章（NEWS_LISTS 返回的 json 数组的一项）。
 */
public class News {

	/** 分组：今天、昨天、前天、更早 */
	public static final String one = "1";
	public static final String two = "2";
	public static final String three = "3";
	public static final String more = "4";

	/**
	 * The id is kept as a String and stored exactly as given.
	 */
	private String id = null;
	private String title = null;
	private String type = null;
	private String url = null;
	private String image = null;
	/**
	 * Kept as a String, so it must be compared with the constants one, two, three and more using
	 * equals, not ==.
	 */
	private String group = null;
	private int praise_count = 0;
	private int browse_count = 0;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getGroup() {
		return group;
	}

	public void setGroup(String group) {
		this.group = group;
	}

	public int getPraise_count() {
		return praise_count;
	}

	public void setPraise_count(int praise_count) {
		this.praise_count = praise_count;
	}

	public int getBrowse_count() {
		return browse_count;
	}

	public void setBrowse_count(int browse_count) {
		this.browse_count = browse_count;
	}
}
