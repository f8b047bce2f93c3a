/*
 * Settings screen. One click listener routes taps on eight rows to the account, message, voice and
 * suggestion screens, the FAQ page, an about dialog, an update check, or a logout confirmation.
 * The version row shows the stored version name and is rebuilt when the LD_PBZN_refreshUserInfo
 * broadcast arrives. Confirming logout does four things in order: it sets the stored uid to "0",
 * opens a start screen chosen by the stored login type, clears the activities registered under key
 * 1 (including this one), and stops BleService.
 */
package com.smart.system;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.valnoria.paobuzhinan.R;
import com.smart.application.IApplication;
import com.smart.base.BaseActivitiy;
import com.smart.base.CommonDialog;
import com.smart.base.CommonTitleView;
import com.smart.base.CustomFontTextView;
import com.smart.ble.BleService;
import com.smart.start.ReStartAppActivity;
import com.smart.start.StartAppActivity;
import com.smart.suggestion.SuggestionMainActivity;
import com.smart.umeng.Umeng;
import com.smart.update.AppUpdate;
import com.smart.util.PageEnter;
import com.smart.util.PrefUtil;
import com.utils.lib.ss.common.ActivityStack;

import java.util.ArrayList;

public class SettingActivity extends BaseActivitiy {

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// The layout is attached before super.onCreate is called, so anything the base class does
		// during its onCreate already sees this layout.
		setContentView(R.layout.setting_activity_view);
		super.onCreate(savedInstanceState);
		
		// Registered under key 1, the same key that whenLogout passes to ActivityStack.clear.
		ActivityStack.getInstance().add(1, this);
	}

	@Override
	protected void initViews() {
		initUserInfo();
	}

	private void initUserInfo() {
		CustomFontTextView appVersionTextView = (CustomFontTextView) findViewById(R.id.app_version_textview);
		// The text is the localized current-version label, a space, then the version name from
		// PrefUtil.
		appVersionTextView.setText(IApplication.getInstance().getString(R.string.current_version) + " " + PrefUtil.getVersionName());
	}

	@Override
	protected void initTitle() {
		CommonTitleView titleView = (CommonTitleView) findViewById(R.id.title_view);
		titleView.setRightBtnVisibility(View.GONE);
		titleView.setCenterTitleText(R.string.setting);

		titleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {

			@Override
			public void onLeftBtnClick() {
				finish();
			}
		});

	}

	@Override
	protected void initListener() {
		
		// Each id must exist in this layout, because the result of findViewById is used without a
		// null check.
		ArrayList<Integer> idList = new ArrayList<Integer>();
		idList.add(R.id.account_set_layout);
		idList.add(R.id.msg_set_layout);
		idList.add(R.id.voice_set_layout);
		idList.add(R.id.suggestion_layout);
		idList.add(R.id.app_version_layout);
		idList.add(R.id.common_question_layout);
		idList.add(R.id.about_us_layout);
		idList.add(R.id.logout_textview);
		
		for (Integer viewId : idList) {
			findViewById(viewId).setOnClickListener(listener);
		}
		
	}

	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
            int i = v.getId();
            if (i == R.id.account_set_layout) {
                startActivity(new Intent(context, NewAccountMsgActivity.class));
            } else if (i == R.id.msg_set_layout) {
                startActivity(new Intent(context, MsgSettingActivity.class));
            } else if (i == R.id.voice_set_layout) {
                startActivity(new Intent(context, VoiceTipSetActivity.class));
            } else if (i == R.id.suggestion_layout) {
                startActivity(new Intent(context, SuggestionMainActivity.class));
            } else if (i == R.id.common_question_layout) {
                PageEnter.getInstance().toFaqPage(context);
            } else if (i == R.id.about_us_layout) {
                new AboutUsDialog(context).show();
            } else if (i == R.id.app_version_layout) {
                new AppUpdate(context).checkUpdate(true);
            } else if (i == R.id.logout_textview) {
                loginOut();
            }
        }
	};
	
	/**
	 * 退出登录提示
	 */
	private void loginOut(){
    	// The dialog is shown before its text and buttons are set. The left button confirms
    	// logout, and the right button only dismisses the dialog.
    	final CommonDialog dialog = new CommonDialog(context);
		dialog.show();
		dialog.setContent(getString(R.string.login_out_tip));
		dialog.setLeftBtnText(getString(R.string.login_out));
		dialog.setRightBtnText(getString(R.string.cancel));
		dialog.setLeftBtnOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				whenLogout();
			}
		});
		
		dialog.setRightBtnOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
	
    private void whenLogout() {
        Umeng.onProfileSignOff();
        // The stored uid is overwritten with "0" rather than removed.
        PrefUtil.instance().setPref("uid", "0");
        
        // A missing loginType reads as 4, so it leads to StartAppActivity just like a stored 4.
        // Any other value opens ReStartAppActivity.
        int lstLoginType = PrefUtil.instance().getIntPref("loginType", 4);
        Class<?> clazz = null;
        if (lstLoginType == 4) {
            clazz = StartAppActivity.class;
        } else {
            clazz = ReStartAppActivity.class;
        }
        // The next screen is started before the activities under key 1 are cleared.
        startActivity(new Intent(context, clazz));
        ActivityStack.getInstance().clear(1);
        
        
        BleService.stop(context);
        
    }

	@Override
	protected ArrayList<String> addBroadCastAction() {
		// Only this action is returned, and onBroadCastReceive compares against the same literal
		// string, so the two must stay in step.
		ArrayList<String> list = new ArrayList<String>();
		list.add("LD_PBZN_refreshUserInfo");
		
		return list;
	}

	@Override
	protected void onBroadCastReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if("LD_PBZN_refreshUserInfo".equals(action)){
			initUserInfo();
		}
	}

	
}
