/*
 * Bottom dialog for in-run settings: voice prompts, auto pause, keeping the screen on, and either
 * a link to the voice prompt settings or a music volume slider. Each toggle flips a 0/1 flag,
 * stores it in the shared VoiceTipValue object and persists that single key. freshDataViews() then
 * rereads the flags and redraws the icons. SportParam.SPORT_MODE chooses which screen-on flag is
 * shown and toggled, and a volume picked on the slider is saved only when the dialog is dismissed.
 */
package com.smart.newsport;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.valnoria.paobuzhinan.R;
import com.smart.application.IApplication;
import com.smart.base.BaseDialog;
import com.smart.newsportting.SportState;
import com.smart.system.VoiceTipSetActivity;
import com.smart.system.VoiceTipValue;
import com.smart.util.BroadcastUtil;

import java.util.ArrayList;

@SuppressLint("InflateParams")
public class SportSettingDialog extends BaseDialog
{
	private ImageView voiceIconImageView = null; // 语音播报设置
	private ImageView autoPauseIconImageView = null; // 自动暂停设置
	private ImageView screenOnIconImageView = null; // 屏幕常亮设置

	private int is_voice_open = 0;
	int volume = 0;
	private int is_auto_pause = 0;
	private int is_screen_always_on_in = 0;
	private int is_screen_always_on_out = 0;

	private VoiceTipValue voiceTipValue = null;

	public SportSettingDialog(Context context)
	{
		super(context, R.style.lable_del_dialog);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// The view is inflated without a parent, so its size comes from these params: full screen
		// width and content height.
		layoutParams.width = context.getResources().getDisplayMetrics().widthPixels; // 宽度适配屏幕
		View view = LayoutInflater.from(context).inflate(R.layout.sport_setting_dialog_view, null);
		setContentView(view, layoutParams);

		init();
	}

	@Override
	protected void initViews()
	{
		voiceIconImageView = (ImageView) findViewById(R.id.voice_icon_imageview);
		autoPauseIconImageView = (ImageView) findViewById(R.id.auto_pause_imageview);
		screenOnIconImageView = (ImageView) findViewById(R.id.screen_on_imageview);

		voiceTipValue = VoiceTipValue.getVoiceTipValue();
		
		freshDataViews();
	}
	
	/**
	 * Rereads every flag from voiceTipValue rather than the local copies, so the icons follow the
	 * stored state. A flag of 0 shows the _p icon for voice and for auto pause. For the screen-on
	 * icon, mode 2 shows _p when is_screen_always_on_in is 0, and other modes show it when
	 * is_screen_always_on_out is 1.
	 */
	private void freshDataViews()
	{
		is_voice_open = voiceTipValue.getSound_is_open();
		volume = voiceTipValue.getVolume();
		is_auto_pause = voiceTipValue.getIs_auto_pause();
		is_screen_always_on_in = voiceTipValue.getIs_screen_always_on_in();
		is_screen_always_on_out = voiceTipValue.getIs_screen_always_on_out();
		
		voiceIconImageView.setImageResource((0 == is_voice_open) ? R.drawable.sport_voice_icon_p : R.drawable.sport_voice_icon_n);
		autoPauseIconImageView.setImageResource((0 == is_auto_pause) ? R.drawable.sport_auto_pause_icon_p : R.drawable.sport_auto_pause_icon_n);
		if (2 == SportParam.SPORT_MODE)
		{
			screenOnIconImageView.setImageResource((0 == is_screen_always_on_in) ? R.drawable.sport_screen_fite_p : R.drawable.sport_screen_fite_n);
		}
		else
		{
			screenOnIconImageView.setImageResource((1 == is_screen_always_on_out) ? R.drawable.sport_screen_fite_p : R.drawable.sport_screen_fite_n);
		}
	}

	@Override
	protected void initListeners()
	{
		ArrayList<Integer> idList = new ArrayList<>();
		idList.add(R.id.voice_layout);
		idList.add(R.id.auto_pause_layout);
		idList.add(R.id.screen_layout);
		idList.add(R.id.voice_tip_set_textview);
		idList.add(R.id.sure_textview);
		for (Integer id : idList)
		{
			findViewById(id).setOnClickListener(listener);
		}
	}

	View.OnClickListener listener = new View.OnClickListener()
	{
		@Override
		public void onClick(View view)
		{
			switch (view.getId())
			{
				case R.id.sure_textview:
					onSureClick();
					break;
				case R.id.voice_layout:
					// Flips between 0 and 1; any non-zero value counts as on and becomes 0.
					is_voice_open = (0 != is_voice_open) ? 0 : 1;
					voiceTipValue.setSound_is_open(is_voice_open);
					update("sound_is_open",is_voice_open);
					break;
				case R.id.auto_pause_layout:
					is_auto_pause = (0 == is_auto_pause) ? 1 : 0;
					voiceTipValue.setIs_auto_pause(is_auto_pause);
					update("is_auto_pause",is_auto_pause);
					// Auto pause is on when the stored flag is 0, the same state that shows the _p
					// icon.
					SportParam.AUTO_PAUSE = (0 != is_auto_pause) ? false : true;
					break;
				case R.id.screen_layout:
				{
					if (2 == SportParam.SPORT_MODE)
					{
						is_screen_always_on_in = (0 == is_screen_always_on_in) ? 1 : 0;
						voiceTipValue.setIs_screen_always_on_in(is_screen_always_on_in);
						update("is_screen_always_on_in",is_screen_always_on_in);
						
						// Only a run in progress is notified by broadcast.
						if (SportState.is_sport_now)
						{
							// Here the broadcast carries 1 when the flag is 0, while the other
							// branch sends 1 when its flag is 1, so in both branches the _p icon
							// pairs with 1.
							BroadcastUtil.sendBroadcast("LD_PBZN_keepScreenOnOrOff", (0 == is_screen_always_on_in) ? 1 : 0);
						}
					}
					else
					{
						is_screen_always_on_out = (0 == is_screen_always_on_out) ? 1 : 0;
						voiceTipValue.setIs_screen_always_on_out(is_screen_always_on_out);
						update("is_screen_always_on_out",is_screen_always_on_out);
						if (SportState.is_sport_now)
						{
							BroadcastUtil.sendBroadcast("LD_PBZN_keepScreenOnOrOff", (0 == is_screen_always_on_out) ? 0 : 1);
						}
					}
				}
					break;
				case R.id.voice_tip_set_textview:
					context.startActivity(new Intent(context, VoiceTipSetActivity.class));
					// Returns early: the dialog is gone, so there are no icons to refresh.
					dismiss();
					return;
			}
			// Runs after every other button, including the confirm button after its dismiss.
			freshDataViews();
		}
	};

	private void onSureClick()
	{
		dismiss();
	}

	/**
	 * Wraps one key and value into single-element arrays for VoiceTipValue.upate, which takes
	 * parallel arrays of keys and values.
	 */
	private void update(String key,Object new_value)	
	{
		String[] keys = new String[1];
		Object[] new_values = new Object[1];
		keys[0] = key;
		new_values[0] = new_value;
		VoiceTipValue.upate(keys, new_values);
	}

	/*
	 * 根据使用的场所 隐藏不同的布局
	 */
	public void setUsePlace(int place)
	{
		// place 1 shows the link to the voice prompt settings and hides the volume control; any
		// other value does the opposite.
		findViewById(R.id.voice_tip_set_textview).setVisibility((1 == place) ?  View.VISIBLE : View.GONE);
		findViewById(R.id.voice_control_layout).setVisibility((1 != place) ? View.VISIBLE : View.GONE);
		// 显示音量控制时 初始化seekbar参数
		if (1 != place)
		{
			initSeekBar();
		}
	}
	
	/**
	 * Stays 0 until the slider reports a change, and dismiss() uses that to skip saving.
	 */
	int new_volume = 0;
	
	/**
	 * The stored volume is the slider position plus 100. A value of 100 or more means a saved
	 * position, and a smaller value means there is none, in which case the slider starts at the
	 * current music stream volume. Example: a saved 107 puts the slider at 7.
	 */
	private void initSeekBar()
	{
		// 音量控制器  
	    AudioManager audioManager = (AudioManager)IApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);  
	    int max_volume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);     
	    int mVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC); 
	    
	    SeekBar seekBar = (SeekBar) findViewById(R.id.volume_seek);
	    seekBar.setMax(max_volume);
	    if (volume >= 100)
	    {
	    	seekBar.setProgress(volume - 100);
	    }
	    else 
		{
	    	seekBar.setProgress(mVolume);
		}
	    seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
	    {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar)
			{
				
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar)
			{
				
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
			{
				// Moving the slider to 7 records 107; SportParam.VOLUME changes at once, while
				// storage happens only on dismiss.
				new_volume = 100 + progress;
				SportParam.VOLUME = new_volume;
			}
		});
	}
	
	@Override
	public void show()
	{
		Window thiswindow = getWindow();
		// Gravity and animation are set before super.show() so that they apply when the window
		// first appears.
		thiswindow.setGravity(Gravity.BOTTOM);
		thiswindow.setWindowAnimations(R.style.share_style);
		super.show();
	}
	
	@Override
	public void dismiss()
	{
		super.dismiss();
		// 更新音量（进度加100保存）
		if (new_volume >= 100)
		{
			VoiceTipValue.update("volume", new_volume);
		}
	}
}
