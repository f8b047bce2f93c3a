/*
 * Lazily created shared BaseUploadImp whose specialHandleParams override returns the same
 * parameter map it received, unchanged.
 */
package com.utils.lib.ss.net;

import java.util.HashMap;

public class BaseUploadHelper extends BaseUploadImp {
	private static BaseUploadHelper baseUploadHelper = null;
	public static BaseUploadHelper getInstance() {
		if (baseUploadHelper == null) {
			baseUploadHelper = new BaseUploadHelper();
		}
		return baseUploadHelper;
	}

	@Override
	public HashMap<String, String> specialHandleParams(
			HashMap<String, String> params) {
		return params;
	}
}
