/*
 * Holds an article's details for display: title, content, image, url and praise count. They are
 * set through setters and read back unchanged; strings start null and the count 0 until filled.
 */
package com.smart.cosmetologe;

/**
 * 文章详情（getDetail 的返回）：标题、正文摘要、图片、地址和点赞数。
 */
public class NewSub {

	private String title = null;
	private String content = null;
	private String image = null;
	private String url = null;
	private int praise_count = 0;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getPraise_count() {
		return praise_count;
	}

	public void setPraise_count(int praise_count) {
		this.praise_count = praise_count;
	}
}
