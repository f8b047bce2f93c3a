/*
 * Holds one folder's image paths in the order they are added, plus a cover path that is set
 * separately. getList returns the live list, so callers fill it directly.
 */
package com.smart.photo;

import java.util.ArrayList;

/**
 * 一个相册（图片所在的文件夹）：名称、封面图和其中所有图片的路径。
 */
public class AlbumInfo {
	private String name_album = null;
	private String path_file = null;
	private ArrayList<String> list = new ArrayList<String>();

	public AlbumInfo(String name_album) {
		this.name_album = name_album;
	}

	public String getName_album() {
		return name_album;
	}

	/** 封面：相册的第一张图 */
	public String getPath_file() {
		return path_file;
	}

	public void setPath_file(String path_file) {
		this.path_file = path_file;
	}

	public ArrayList<String> getList() {
		return list;
	}
}
