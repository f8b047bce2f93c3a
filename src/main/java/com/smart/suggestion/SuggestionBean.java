package com.smart.suggestion;

/**
 * 一条意见反馈或它的一条回复（服务器feedback接口返回，fastjson解析）。
 * images为逗号分隔的图片地址；回复的uid为空或"0"表示官方回复。
 */
public class SuggestionBean {
	private int uf_id = 0;
	private String uid = null;
	private String content = null;
	private String images = null;
	private String phone = null;
	private int reply_count = 0;
	private long ctime = 0;

	public int getUf_id() {
		return uf_id;
	}

	public void setUf_id(int uf_id) {
		this.uf_id = uf_id;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getImages() {
		return images;
	}

	public void setImages(String images) {
		this.images = images;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public int getReply_count() {
		return reply_count;
	}

	public void setReply_count(int reply_count) {
		this.reply_count = reply_count;
	}

	public long getCtime() {
		return ctime;
	}

	public void setCtime(long ctime) {
		this.ctime = ctime;
	}
}
