/*
 * Carries one message-centre entry as fourteen plain fields with getters and setters, and moves it
 * between components as a Parcel. writeToParcel writes the fields in a fixed order and CREATOR
 * reads them back in that same order straight into the full constructor, so the three must stay
 * aligned. The two static methods only forward to MsgDbHelper.
 */
package com.smart.msgcenter;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 消息中心的一条消息：推送、离线消息和本地模拟消息都存成这个样子（见 MsgDbHelper），
 * 也作为 Parcelable 随广播和 DialogActivity 传递。
 */
public class Msg implements Parcelable {

	private String uid = null;
	private int app_id = 0;
	private String content = null;
	private String extdata = null;
	private String bleName = null;
	private int fid = 0;
	private int id = 0;
	private int operate_id = 0;
	private String systype = null;
	private String type_text = null;
	private int tid = 0;
	private long time = 0;
	private long local_Time = 0;
	/** 0:未读 1:已读 */
	private int status = 0;

	/**
	 * Starts with null strings and zero numbers, which also makes status 0, unread.
	 */
	public Msg() {
	}

	/**
	 * Parameter order matches the parcel order, which createFromParcel relies on.
	 */
	public Msg(String uid, int app_id, String content, String extdata, String bleName, int fid, int id,
			int operate_id, String systype, String type_text, int tid, long time, long local_Time, int status) {
		this.uid = uid;
		this.app_id = app_id;
		this.content = content;
		this.extdata = extdata;
		this.bleName = bleName;
		this.fid = fid;
		this.id = id;
		this.operate_id = operate_id;
		this.systype = systype;
		this.type_text = type_text;
		this.tid = tid;
		this.time = time;
		this.local_Time = local_Time;
		this.status = status;
	}

	/** 当前用户的未读消息数 */
	public static int getUnReadMsgCount() {
		return MsgDbHelper.getUnReadMsgCount();
	}

	/** 清空消息中心 */
	public static void deleteAll() {
		MsgDbHelper.deleteAll();
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public int getApp_id() {
		return app_id;
	}

	public void setApp_id(int app_id) {
		this.app_id = app_id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getExtdata() {
		return extdata;
	}

	public void setExtdata(String extdata) {
		this.extdata = extdata;
	}

	public String getBleName() {
		return bleName;
	}

	public void setBleName(String bleName) {
		this.bleName = bleName;
	}

	public int getFid() {
		return fid;
	}

	public void setFid(int fid) {
		this.fid = fid;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getOperate_id() {
		return operate_id;
	}

	public void setOperate_id(int operate_id) {
		this.operate_id = operate_id;
	}

	public String getSystype() {
		return systype;
	}

	public void setSystype(String systype) {
		this.systype = systype;
	}

	public String getType_text() {
		return type_text;
	}

	public void setType_text(String type_text) {
		this.type_text = type_text;
	}

	public int getTid() {
		return tid;
	}

	public void setTid(int tid) {
		this.tid = tid;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public long getLocal_Time() {
		return local_Time;
	}

	public void setLocal_Time(long local_Time) {
		this.local_Time = local_Time;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	@Override
	public int describeContents() {
		// 0 means the parcel holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order is the parcel format: a value read back with the wrong type or position
		// shifts every later field, so a new field must be added at the same place here, in
		// createFromParcel and in the constructor.
		dest.writeString(uid);
		dest.writeInt(app_id);
		dest.writeString(content);
		dest.writeString(extdata);
		dest.writeString(bleName);
		dest.writeInt(fid);
		dest.writeInt(id);
		dest.writeInt(operate_id);
		dest.writeString(systype);
		dest.writeString(type_text);
		dest.writeInt(tid);
		dest.writeLong(time);
		dest.writeLong(local_Time);
		dest.writeInt(status);
	}

	public static final Parcelable.Creator<Msg> CREATOR = new Parcelable.Creator<Msg>() {

		@Override
		public Msg createFromParcel(Parcel in) {
			// Java evaluates the arguments left to right, so each read takes the next value in
			// writeToParcel's order: uid, app_id, content, extdata, bleName, then the ints fid, id
			// and operate_id.
			return new Msg(in.readString(), in.readInt(), in.readString(), in.readString(), in.readString(),
					in.readInt(), in.readInt(), in.readInt(), in.readString(), in.readString(), in.readInt(),
					in.readLong(), in.readLong(), in.readInt());
		}

		@Override
		public Msg[] newArray(int size) {
			// Required by Parcelable for arrays of Msg; the entries start null.
			return new Msg[size];
		}
	};
}
