/*
 * Turns push messages into screens according to their systype. "loginOut", "freezeAccount" and
 * "freezeDevice" open DialogActivity with the message. "getMedal" opens MedalGainActivity only
 * when the medal is found. "integral" shows an ExperienceDialog, one at a time. Null messages,
 * empty systypes and any other type do nothing.
 */
package com.smart.main;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.smart.msgcenter.Msg;
import com.smart.notification.DialogActivity;
import com.smart.notification.ExperienceDialog;
import com.smart.user.Medal;
import com.smart.user.MedalGainActivity;

public class MainMsgHelper {
	
	private Activity activity = null;
	
	/**
	 * Non-null while an integral dialog is open; the dismiss listener resets it.
	 */
	private ExperienceDialog experienceDialog = null;
	
	public MainMsgHelper(Activity activity) {
		this.activity = activity;
	}
	
	public void onPushMsgReceived(Msg msg) {
		if (msg != null) {
			String systype = msg.getSystype();
			if (!TextUtils.isEmpty(systype)) {
				if ("loginOut".equals(systype) || "freezeAccount".equals(systype) || "freezeDevice".equals(systype)) {
					Intent intent = new Intent(activity, DialogActivity.class);
					intent.putExtra("map", msg);
					activity.startActivity(intent);
				} else if ("getMedal".equals(systype)) {
					// Looks the medal up by operate_id as a string; if no medal matches, nothing
					// is shown.
					String operate_id = String.valueOf(msg.getOperate_id());
					Medal medal = Medal.getMedal(operate_id);
					if (medal != null) {
						Intent intent = new Intent(activity, MedalGainActivity.class);
						intent.putExtra("medal", medal);
						activity.startActivity(intent);
					}
				} else if ("integral".equals(systype)) {
					// An integral message that arrives while a dialog is already open is dropped,
					// not queued.
					if (experienceDialog == null) {
						experienceDialog = new ExperienceDialog(activity);
						experienceDialog.showIntegral(msg);
						experienceDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface dialog) {
								if (experienceDialog != null) {
									// Clearing the field lets the next integral message create a
									// new dialog.
									experienceDialog = null;
								}
							}
						});
					}
				}
			}
		}
	}
	
}
