package com.smart.user;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 勋章：服务器getMyMedal返回的一枚勋章（fastjson解析），保存在MedalDbHelper的表中，
 * 可放进Intent传给MedalGainActivity。status为2表示已获得。
 */
public class Medal implements Parcelable {
	private String id = null;
	private int type = 0;
	private String name = null;
	private String conditions = null;
	private String description = null;
	private String popup_explain = null;
	private String image = null;
	private String big_image = null;
	private long ctime = 0;
	private int status = 0;
	private long achieveTime = 0;

	public Medal() {
	}

	public Medal(String id, int type, String name, String conditions, String description, String popup_explain,
			String image, String big_image, long ctime) {
		this.id = id;
		this.type = type;
		this.name = name;
		this.conditions = conditions;
		this.description = description;
		this.popup_explain = popup_explain;
		this.image = image;
		this.big_image = big_image;
		this.ctime = ctime;
	}

	/** 状态小于3的勋章 */
	public static ArrayList<Medal> getMedals() {
		return MedalDbHelper.getMedals();
	}

	/** 已获得的勋章 */
	public static ArrayList<Medal> getMyMedals() {
		return MedalDbHelper.getMyMedals();
	}

	public static Medal getMedal(String medalId) {
		return MedalDbHelper.getMedal(medalId);
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getConditions() {
		return conditions;
	}

	public void setConditions(String conditions) {
		this.conditions = conditions;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getPopup_explain() {
		return popup_explain;
	}

	public void setPopup_explain(String popup_explain) {
		this.popup_explain = popup_explain;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getBig_image() {
		return big_image;
	}

	public void setBig_image(String big_image) {
		this.big_image = big_image;
	}

	public long getCtime() {
		return ctime;
	}

	public void setCtime(long ctime) {
		this.ctime = ctime;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public long getAchieveTime() {
		return achieveTime;
	}

	public void setAchieveTime(long achieveTime) {
		this.achieveTime = achieveTime;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeInt(type);
		dest.writeString(name);
		dest.writeString(conditions);
		dest.writeString(description);
		dest.writeString(popup_explain);
		dest.writeString(image);
		dest.writeString(big_image);
		dest.writeLong(ctime);
		dest.writeInt(status);
		dest.writeLong(achieveTime);
	}

	public static final Creator<Medal> CREATOR = new Creator<Medal>() {
		@Override
		public Medal createFromParcel(Parcel in) {
			Medal medal = new Medal(in.readString(), in.readInt(), in.readString(), in.readString(), in.readString(),
					in.readString(), in.readString(), in.readString(), in.readLong());
			medal.status = in.readInt();
			medal.achieveTime = in.readLong();
			return medal;
		}

		@Override
		public Medal[] newArray(int size) {
			return new Medal[size];
		}
	};
}
