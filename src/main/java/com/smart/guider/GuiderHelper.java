/*
 * Shows each guide page at most once. The "guider" preference stores the pages already shown as a
 * comma-separated list. showGuider checks that list, records the page, and then opens a
 * GuiderDialog.
 */
package com.smart.guider;

import android.content.Context;
import android.text.TextUtils;

import com.smart.util.PrefUtil;

import java.util.Arrays;
import java.util.List;

public class GuiderHelper {
	
	private static GuiderHelper guiderHelper = null;
	
	public static GuiderHelper getInstence(){
		if(guiderHelper==null){
			guiderHelper = new GuiderHelper();
		}
		return guiderHelper;
	}
	
	public void showGuider(Context context, int page) {
		String guider_result = PrefUtil.instance().getPref("guider", "");
		if (!TextUtils.isEmpty(guider_result)) {
			String[] guiders = guider_result.split(",");
			List<String> list = Arrays.asList(guiders);
			// Matches whole entries after the split, so page 1 does not match a stored "11".
			if (list.contains(String.valueOf(page))) {
				return;
			}
		}
		// The first write starts with a comma: "" becomes ",2". Splitting gives "" and "2", so the
		// contains check still finds "2".
		PrefUtil.instance().setPref("guider", guider_result + "," + page);
		GuiderDialog guiderDialog = new GuiderDialog(context);
		// show comes before setGuiderPage because the dialog's text views only exist after
		// onCreate, which the first show triggers.
		guiderDialog.show();
		guiderDialog.setGuiderPage(page);
	}
}
