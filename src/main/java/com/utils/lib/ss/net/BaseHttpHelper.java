/*
 * Lazily created shared BaseHttpImp whose specialHandleParams override returns the same parameter
 * map it received, unchanged.
 */
package com.utils.lib.ss.net;

import java.util.HashMap;

public class BaseHttpHelper extends BaseHttpImp {
	private static BaseHttpHelper baseHttpHelper = null;
	public static BaseHttpHelper getInstance() {
		if (baseHttpHelper == null) {
			baseHttpHelper = new BaseHttpHelper();
		}
		return baseHttpHelper;
	}

	@Override
	public HashMap<String, String> specialHandleParams(
			HashMap<String, String> params) {
		return params;
	}
}
