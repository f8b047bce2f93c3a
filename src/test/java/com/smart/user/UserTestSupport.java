package com.smart.user;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ListView;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.smart.util.LoginHelper;
import com.smart.util.NetHelper2;
import com.smart.util.PrefUtil;
import com.valnoria.paobuzhinan.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import java.util.HashMap;
import java.util.concurrent.Callable;

import backend.AccountApi;
import backend.Backend;

/** The user area's tests: a backend in-process and a user logged in the way the app logs in. */
public class UserTestSupport {

	public static String startBackend() {
		String url = "http://127.0.0.1:" + Backend.start(0);
		System.setProperty("backend.url", url);
		return url;
	}

	/** Stops the backend and logs out: the app's settings outlive a test in their static holder. */
	public static void stopBackend() {
		Backend.stop();
		System.clearProperty("backend.url");
		PrefUtil.instance().editor.clear().commit();
	}

	/** Idles the main looper until done, real threads included (bounded). */
	public static void waitFor(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 200 && !done.call(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(25));
		}
	}

	/** The next screen started from the activity that is of the given class (others skipped), or null. */
	public static Intent nextStarted(Activity activity, Class<?> screen) throws Exception {
		waitFor(() -> {
			Intent next = shadowOf(activity).peekNextStartedActivity();
			while (next != null && (next.getComponent() == null || !screen.getName().equals(next.getComponent().getClassName()))) {
				shadowOf(activity).getNextStartedActivity();
				next = shadowOf(activity).peekNextStartedActivity();
			}
			return next != null;
		});
		return shadowOf(activity).getNextStartedActivity();
	}

	/**
	 * Registers a phone on the backend with a nickname, then logs in through LoginHelper, which
	 * saves the user and loads their data.
	 */
	public static JSONObject login(String phone, String nickname) throws Exception {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("telphone", phone);
		params.put("type", "1");
		NetHelper2.getInstance().sendRequest(params, "http://api.example/index.php/user/user/getVCode");
		params = new HashMap<String, String>();
		params.put("username", phone);
		params.put("password", "secret1");
		params.put("vcode", AccountApi.sentVCode(phone));
		JSONObject user = JSONObject.parseObject(NetHelper2.getInstance().sendRequest(params, "http://api.example/index.php/user/user/register"));
		JSONObject stored = AccountApi.user(user.getString("uid"));
		stored.put("nickname", nickname);
		final boolean[] done = new boolean[1];
		LoginHelper.getInstance().nomalLogin(phone, "secret1", new LoginHelper.LoginListener() {
			@Override
			public void onSuccess() {
				done[0] = true;
			}

			@Override
			public void onFailed(int resultCode) {
			}

			@Override
			public void onFailed() {
			}

			@Override
			public void onNetError() {
			}
		});
		waitFor(() -> done[0]);
		assertTrue("logged in", done[0]);
		return stored;
	}

	/** The phone's photo library: the pictures this test puts on the storage. */
	public static class Photos extends ContentProvider {
		static String[] paths = new String[0];

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			for (String path : paths) {
				cursor.addRow(new Object[] { path });
			}
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** Makes small pictures in DCIM/Camera and lists them in the photo library. */
	public static void putPhotos(int count) throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
		dir.mkdirs();
		Photos.paths = new String[count];
		for (int i = 0; i < count; i++) {
			File file = new File(dir, "run" + i + ".jpg");
			FileOutputStream out = new FileOutputStream(file);
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
			Photos.paths[i] = file.getAbsolutePath();
		}
		Robolectric.setupContentProvider(Photos.class, "media");
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
	}

	/** In the open photo picker: the first album, the given pictures, then OK. */
	public static void pickPhotos(int... positions) {
		Dialog picker = ShadowDialog.getLatestDialog();
		ListView folders = (ListView) picker.findViewById(R.id.photo_folder_listview);
		shadowOf(folders).performItemClick(0);
		GridView photos = (GridView) picker.findViewById(R.id.photo_gridview);
		shadowOf(photos).populateItems();
		for (int position : positions) {
			photos.performItemClick(photos.getChildAt(position), position, position);
		}
		picker.findViewById(R.id.photo_ok_textview).performClick();
	}
}
