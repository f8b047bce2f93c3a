/*
 * Full-screen image picker with two stages in one dialog, a folder list and a photo grid, switched
 * by showFolders and showAlbum. onCreate queries the media store once through loadAlbums, which
 * groups paths into AlbumInfo objects, and then wires both lists. Tapping a photo toggles it in
 * selectedList up to maxNum. The OK button dismisses the dialog and passes a copy of the selection
 * to the listener. The selection survives switching albums, so photos from several folders can be
 * combined.
 */
package com.smart.photo;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valnoria.paobuzhinan.R;
import com.smart.third.UniversalImageLoadTool;
import com.utils.lib.ss.common.ToastHelper;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * 从相册选图片：先列出手机里有图片的文件夹（PhotoFolderAdapter），点一个文件夹后在格子里
 * 勾选图片（最多maxNum张），点确定把所选图片的路径交给PhotoSelectedListener。
 */
@SuppressLint("InflateParams")
public class PhotoFolderDialog extends Dialog {

	/** 选好图片后回调，参数为图片的本地路径 */
	public interface PhotoSelectedListener {
		void onPhotoSelected(ArrayList<String> photoPathList);
	}

	private Context context = null;
	/**
	 * Defaults to one photo. It is compared with the selection size, so a value of zero or less
	 * refuses every photo.
	 */
	private int maxNum = 1;
	private PhotoSelectedListener photoSelectedListener = null;

	private ArrayList<AlbumInfo> albumInfoList = new ArrayList<AlbumInfo>();
	/**
	 * Holds the paths of the album currently in the grid. PhotoAdapter reads this list directly,
	 * so it must be refilled before notifyDataSetChanged.
	 */
	private ArrayList<String> photoList = new ArrayList<String>();
	/**
	 * Holds the selected paths across all albums in selection order; it is not cleared when going
	 * back to the folder list.
	 */
	private ArrayList<String> selectedList = new ArrayList<String>();

	private ListView folderListView = null;
	private GridView photoGridView = null;
	private TextView titleTextView = null;
	private TextView okTextView = null;
	private PhotoAdapter photoAdapter = null;

	public PhotoFolderDialog(Context context) {
		super(context, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_folder_dialog_view);

		titleTextView = (TextView) findViewById(R.id.photo_title_textview);
		okTextView = (TextView) findViewById(R.id.photo_ok_textview);
		folderListView = (ListView) findViewById(R.id.photo_folder_listview);
		photoGridView = (GridView) findViewById(R.id.photo_gridview);

		loadAlbums();
		folderListView.setAdapter(new PhotoFolderAdapter(context, albumInfoList));
		folderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes albumInfoList directly, which matches because the folder
				// adapter is built on this same list.
				showAlbum(albumInfoList.get(position));
			}
		});

		photoAdapter = new PhotoAdapter();
		photoGridView.setAdapter(photoAdapter);
		photoGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onPhotoClick(photoList.get(position));
			}
		});

		findViewById(R.id.photo_back_textview).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		okTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (photoSelectedListener != null) {
					// The listener gets a copy, taken after dismiss, so later changes to
					// selectedList do not reach it.
					photoSelectedListener.onPhotoSelected(new ArrayList<String>(selectedList));
				}
			}
		});
		// The dialog opens on the folder stage.
		showFolders();
	}

	public void setMaxNum(int maxNum) {
		this.maxNum = maxNum;
	}

	public void setPhotoSelectedListener(PhotoSelectedListener photoSelectedListener) {
		this.photoSelectedListener = photoSelectedListener;
	}

	/**
	 * 按所在文件夹把媒体库里的图片分成相册，新的在前。
	 */
	private void loadAlbums() {
		LinkedHashMap<String, AlbumInfo> map = new LinkedHashMap<String, AlbumInfo>();
		Cursor cursor = null;
		try {
			// Only the file path column is read, newest modification first. Because the
			// LinkedHashMap keeps insertion order, albums come out ordered by their newest image,
			// and each album's first path, used as its cover, is its newest.
			cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					new String[] { MediaStore.Images.Media.DATA }, null, null,
					MediaStore.Images.Media.DATE_MODIFIED + " desc");
			while (cursor != null && cursor.moveToNext()) {
				String path = cursor.getString(0);
				// Rows whose file is missing or gone from disk are skipped.
				if (path == null || !new File(path).exists()) {
					continue;
				}
				File dir = new File(path).getParentFile();
				// Folders are keyed by absolute path, so two folders with the same name stay
				// separate. A path with no parent folder is grouped under its own key and titled
				// "/".
				String key = dir == null ? "" : dir.getAbsolutePath();
				AlbumInfo albumInfo = map.get(key);
				if (albumInfo == null) {
					albumInfo = new AlbumInfo(dir == null ? "/" : dir.getName());
					albumInfo.setPath_file("file://" + path);
					map.put(key, albumInfo);
				}
				albumInfo.getList().add(path);
			}
		} catch (Exception e) {
			// A failing query is only logged; any albums gathered before the failure are still
			// used.
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		albumInfoList.clear();
		// The list is refilled in place so the folder adapter, which holds this same list, sees
		// the contents.
		albumInfoList.addAll(map.values());
	}

	private void showFolders() {
		folderListView.setVisibility(View.VISIBLE);
		photoGridView.setVisibility(View.GONE);
		okTextView.setVisibility(View.GONE);
		titleTextView.setText(R.string.photo_album);
	}

	private void showAlbum(AlbumInfo albumInfo) {
		photoList.clear();
		photoList.addAll(albumInfo.getList());
		// The grid adapter is refreshed before the grid is made visible.
		photoAdapter.notifyDataSetChanged();
		folderListView.setVisibility(View.GONE);
		photoGridView.setVisibility(View.VISIBLE);
		okTextView.setVisibility(View.VISIBLE);
		titleTextView.setText(albumInfo.getName_album());
		freshOkText();
	}

	private void onPhotoClick(String path) {
		if (selectedList.contains(path)) {
			selectedList.remove(path);
		} else if (selectedList.size() >= maxNum) {
			ToastHelper.makeText(context, MessageFormat.format(context.getString(R.string.photo_max_num), maxNum));
			return;
		} else {
			selectedList.add(path);
		}
		photoAdapter.notifyDataSetChanged();
		freshOkText();
	}

	private void freshOkText() {
		// The count is appended as (selected/max), for example (2/9). The button stays disabled
		// while nothing is selected.
		okTextView.setText(context.getString(R.string.photo_ok) + "(" + selectedList.size() + "/" + maxNum + ")");
		okTextView.setEnabled(!selectedList.isEmpty());
	}

	@Override
	public void onBackPressed() {
		// 在图片格子里时返回文件夹列表
		if (photoGridView.getVisibility() == View.VISIBLE) {
			showFolders();
		} else {
			dismiss();
		}
	}

	class PhotoAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return photoList.size();
		}

		@Override
		public Object getItem(int position) {
			return photoList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Rows are inflated without a parent and reused through convertView. The image and
				// the check mark are rebound on every call.
				convertView = LayoutInflater.from(context).inflate(R.layout.photo_select_item_view, null);
			}
			ImageView imageView = (ImageView) convertView.findViewById(R.id.photo_imageview);
			ImageView checkImageView = (ImageView) convertView.findViewById(R.id.photo_check_imageview);
			String path = photoList.get(position);
			UniversalImageLoadTool.disPlay("file://" + path, imageView, R.drawable.def_loading_square_image);
			// The check mark is read from selectedList on every bind, so notifyDataSetChanged
			// after a toggle updates it.
			checkImageView.setImageResource(selectedList.contains(path) ? R.drawable.photo_checked : R.drawable.photo_unchecked);
			return convertView;
		}
	}
}
