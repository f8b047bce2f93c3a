/*
 * Shows and edits the voice-prompt settings for a run: a master switch, a volume bar, male or
 * female voice, the announcement interval, and one switch per announced item. Values come from the
 * VoiceTipValue singleton into the int fields, and initDataViews paints the screen from them. A
 * click flips one value in the model, saves that single key through update, and then calls
 * initDataViews again so fields and views match the model. Volume changes go straight to the
 * system music stream but are saved only when the user leaves with back. The title's right button
 * reads a sample aloud built from the current switches.
 */
package com.smart.system;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.valnoria.paobuzhinan.R;
import com.smart.application.IApplication;
import com.smart.base.BaseActivitiy;
import com.smart.base.CommonTitleView;
import com.smart.base.CustomFontTextView;
import com.smart.newsport.SportParam;
import com.smart.util.ILog;
import com.smart.util.Number2Text;
import com.smart.voice.BaiduVoice;
import com.smart.voice.SportVoiceHelper;
import com.utils.lib.ss.common.MathUtil;

public class VoiceTipSetActivity extends BaseActivitiy{
	/** 头视图 **/
	private CommonTitleView commonTitleView = null;
	/** 语音提示设置权限按钮 **/
	private ImageView voiceSetBtn = null;
	/** 音量设置布局 **/
	private LinearLayout voiceSeekLayout = null;
	private SeekBar seekBar = null;
	/** 男性 **/
	private RelativeLayout voiceMaleLayout = null;
	/** 女性 **/
	private RelativeLayout voiceFemaleLayout = null;
	/** 男音选择 **/
	private ImageView voiceMaleBtn = null;
	/** 女音选择 **/
	private ImageView voiceFeMaleBtn = null;
	/** 详细设置 **/
	private LinearLayout voiceSetDetailLayout = null;
	/** 播报频率 **/
	private LinearLayout voiceIntervalLayout = null;
	private CustomFontTextView interval_value_TextView = null;
	/** 跑步时间 **/
	private ImageView timeSetBtn = null;
	/** 跑步距离 **/
	private ImageView distanceSetBtn = null;
	/** 配速 **/
	private ImageView paceSetBtn = null;
	/** 心率 **/
	private ImageView hrSetBtn = null;
	/** 步频 **/
	private ImageView stepsCountSetBtn = null;
	/** 步幅 **/
	private ImageView pitchSetBtn = null;
	/** 卡路里 **/
	private ImageView calorieSetBtn = null;
	/** 姿势模式 **/
	private ImageView ziShiSetBtn = null;
	/** 中断记录 **/
	private ImageView recordSetBtn = null;
	/** 心率达标模式 **/
	private ImageView inspireSetBtn = null;
	/**
	 * 心率范围提醒
	 */
	private ImageView hrRangeSetBtn = null;
	/**
	 * Maps view IDs to the switch and check-mark images so onVoiceSetEnabled can show, hide or
	 * repaint them all in one loop.
	 */
	private SparseArray<ImageView> array = new SparseArray<>();
	/** 语音设置模型 **/
	private VoiceTipValue voiceTipValue = null;
	/** ========语音设置值============ **/
	// 语音提示是否开启(0:开启 1:关闭)
	int sound_is_open = 0;
	// 语音音量(>=100时为100+音量值)
	int volume = 0;
	// 新的音量值
	int new_volume = 0;
	// 播报人(0:男 1:女)
	int voice_sex = 0;
	// 播报间隔(0:距离 1:时间)
	int interval_type = 0;
	// 当距离>??米时播报
	int interval_dis = 0;
	// 当时间>??秒时播报
	int interval_time = 0;
	// 时间开关 0:开启 1:关闭
	int time_is_open = 0;
	// 距离开关 0:开启 1:关闭
	int dis_is_open = 0;
	// 配速开关 0:关闭 1:开启
	int pace_is_open = 0;
	// 心率 0:开启 1:关闭
	int hr_is_open = 0;
	// 步频 0:关闭 1:开启
	int step_is_open = 0;
	// 步幅 0:关闭 1:开启
	int pitch_is_open = 0;
	// 热量 0:关闭 1:开启
	int kcal_is_open = 0;
	// 姿势模式 0:开启 1:关闭
	int posture_is_open = 0;
	// 中断记录 0:关闭 1:开启
	int break_record_is_open = 0;
	// 达标提醒
	int inspire_record_is_open = 0;
	// 心率范围提醒
	int hr_range_set_is_open = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before the base onCreate runs, so any view lookups that run during
		// base setup find the inflated views.
		setContentView(R.layout.voice_tip_set_acitivity_view);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initTitle() {
		commonTitleView = (CommonTitleView) findViewById(R.id.title_view);
		commonTitleView.setCenterTitleText(R.string.string_1182);
		commonTitleView.setRightBtnText(R.string.string_1195);
		commonTitleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {

			@Override
			public void onRightBtnClick() {
				// 播放示例
				audition();
			}

			@Override
			public void onLeftBtnClick() {
				// Stops any sample still playing before the screen closes.
				BaiduVoice.getInstance().cancel();
				onBackPressed();
			}
		});
	}

	@Override
	protected void initViews() {
		voiceSetBtn = (ImageView) findViewById(R.id.voice_set_btn);
		voiceSeekLayout = (LinearLayout) findViewById(R.id.voice_seek_layout);
		seekBar = (SeekBar) findViewById(R.id.volume_seek);
		voiceSetDetailLayout = (LinearLayout) findViewById(R.id.voice_set_detail_layout);
		voiceMaleLayout = (RelativeLayout) findViewById(R.id.voice_male_layout);
		voiceFemaleLayout = (RelativeLayout) findViewById(R.id.voice_female_layout);
		voiceMaleBtn = (ImageView) findViewById(R.id.voice_male_btn);
		voiceFeMaleBtn = (ImageView) findViewById(R.id.voice_female_btn);
		voiceIntervalLayout = (LinearLayout) findViewById(R.id.voice_interval_layout);
		interval_value_TextView = (CustomFontTextView) findViewById(R.id.interval_value_textview);
		timeSetBtn = (ImageView) findViewById(R.id.time_set_btn);
		distanceSetBtn = (ImageView) findViewById(R.id.distance_set_btn);
		paceSetBtn = (ImageView) findViewById(R.id.pace_set_btn);
		hrSetBtn = (ImageView) findViewById(R.id.hr_set_btn);
		stepsCountSetBtn = (ImageView) findViewById(R.id.steps_count_set_btn);
		pitchSetBtn = (ImageView) findViewById(R.id.pitch_set_btn);
		calorieSetBtn = (ImageView) findViewById(R.id.calorie_set_btn);
		ziShiSetBtn = (ImageView) findViewById(R.id.zishi_set_btn);
		recordSetBtn = (ImageView) findViewById(R.id.record_set_btn);
		inspireSetBtn = (ImageView) findViewById(R.id.inspire_set_btn);
		hrRangeSetBtn = (ImageView) findViewById(R.id.hr_range_set_btn);
		// 绑定事件
		voiceSetBtn.setOnClickListener(listener);
		voiceMaleLayout.setOnClickListener(listener);
		voiceFemaleLayout.setOnClickListener(listener);
		timeSetBtn.setOnClickListener(listener);
		distanceSetBtn.setOnClickListener(listener);
		paceSetBtn.setOnClickListener(listener);
		hrSetBtn.setOnClickListener(listener);
		stepsCountSetBtn.setOnClickListener(listener);
		pitchSetBtn.setOnClickListener(listener);
		calorieSetBtn.setOnClickListener(listener);
		ziShiSetBtn.setOnClickListener(listener);
		recordSetBtn.setOnClickListener(listener);
		inspireSetBtn.setOnClickListener(listener);
		hrRangeSetBtn.setOnClickListener(listener);
		// 按钮切换
		array.put(R.id.voice_set_btn, voiceSetBtn);
		array.put(R.id.voice_male_btn, voiceMaleBtn);
		array.put(R.id.voice_female_btn, voiceFeMaleBtn);
		array.put(R.id.time_set_btn, timeSetBtn);
		array.put(R.id.distance_set_btn, distanceSetBtn);
		array.put(R.id.pace_set_btn, paceSetBtn);
		array.put(R.id.hr_set_btn, hrSetBtn);
		array.put(R.id.steps_count_set_btn, stepsCountSetBtn);
		array.put(R.id.pitch_set_btn, pitchSetBtn);
		array.put(R.id.calorie_set_btn, calorieSetBtn);
		array.put(R.id.zishi_set_btn, ziShiSetBtn);
		array.put(R.id.record_set_btn, recordSetBtn);
		array.put(R.id.inspire_set_btn, inspireSetBtn);
		array.put(R.id.hr_range_set_btn, hrRangeSetBtn);
		// The model is read only after every view is found and bound, because initDataViews writes
		// to those views at once.
		voiceTipValue = VoiceTipValue.getVoiceTipValue();
		initDataViews();
		initSeekBar();
	}

	// 初始化数据
	private void initDataViews() {
		// Copies every setting from the model into the fields. The click handler reads these
		// fields to compute each toggle, so they must match the model after every change.
		sound_is_open = voiceTipValue.getSound_is_open();
		volume = voiceTipValue.getVolume();
		voice_sex = voiceTipValue.getVoice_sex();
		interval_type = voiceTipValue.getInterval_type();
		interval_dis = voiceTipValue.getInterval_dis();
		interval_time = voiceTipValue.getInterval_time();
		time_is_open = voiceTipValue.getTime_is_open();
		dis_is_open = voiceTipValue.getDis_is_open();
		pace_is_open = voiceTipValue.getPace_is_open();
		hr_is_open = voiceTipValue.getHr_is_open();
		step_is_open = voiceTipValue.getStep_is_open();
		pitch_is_open = voiceTipValue.getPitch_is_open();
		kcal_is_open = voiceTipValue.getKcal_is_open();
		posture_is_open = voiceTipValue.getPosture_is_open();
		break_record_is_open = voiceTipValue.getBreak_record_is_open();
		inspire_record_is_open=voiceTipValue.getInspire_record_is_open();
		hr_range_set_is_open=voiceTipValue.getHr_range_set_is_open();
		voiceSetBtn.setImageResource(sound_is_open == 0 ? R.drawable.switch_on : R.drawable.switch_off);
		// This runs before the voice check marks are set below. It hides both marks, and the
		// voice_sex lines further down then show the correct one.
		onVoiceSetEnabled(0 == sound_is_open);
		// When prompts are off, the method stops here, so the interval text and item switches are
		// not repainted. They are hidden in that state anyway.
		if (1 == sound_is_open) {
			return;
		}
		// ====设置语音播报详细设置==========
		// 播报频率(0:距离 1:时间)
		if (interval_type == 0) {
			// Distance is stored in meters and shown in kilometers, for example 2000 becomes 2 km.
			// A stored 0 is shown as 1 km.
			interval_value_TextView
					.setText( getString(R.string.per)
							+ " "
							+Number2Text.double2Text( interval_dis == 0 ? 1d :MathUtil.meter2Km(interval_dis))
							+ " "
							+ getString(R.string.km_text));
		} else {
			// Time is stored in seconds, and integer division shows whole minutes, so 90 seconds
			// shows as 1 minute.
			interval_value_TextView.setText(getString(R.string.per) + " " + interval_time / 60 + " " + getString(R.string.minute_text));
		}
		// 男音
		voiceMaleBtn.setVisibility(voice_sex == 0 ? View.VISIBLE : View.INVISIBLE);
		// 女音
		voiceFeMaleBtn.setVisibility(voice_sex == 0 ? View.INVISIBLE : View.VISIBLE);
		// 跑步时间(0:开启 1:关闭)
		timeSetBtn.setImageResource(time_is_open == 0 ? R.drawable.switch_on : R.drawable.switch_off);
		// 跑步距离(0:开启 1:关闭)
		distanceSetBtn.setImageResource(dis_is_open == 0 ? R.drawable.switch_on : R.drawable.switch_off);
		// 配速(0:关闭 1:开启)
		paceSetBtn.setImageResource(pace_is_open == 0 ? R.drawable.switch_off : R.drawable.switch_on);
		// 心率(0:开启 1:关闭)
		hrSetBtn.setImageResource(hr_is_open == 0 ? R.drawable.switch_on : R.drawable.switch_off);
		// 步频(0:关闭 1:开启)
		stepsCountSetBtn.setImageResource(step_is_open == 0 ? R.drawable.switch_off : R.drawable.switch_on);
		// 步幅(0:关闭 1:开启)
		pitchSetBtn.setImageResource(pitch_is_open == 0 ? R.drawable.switch_off : R.drawable.switch_on);
		// 卡路里(0:关闭 1:开启)
		calorieSetBtn.setImageResource(kcal_is_open == 0 ? R.drawable.switch_off : R.drawable.switch_on);
		// 姿势模式(0:开启 1:关闭)
		ziShiSetBtn.setImageResource(posture_is_open == 0 ? R.drawable.switch_on : R.drawable.switch_off);
		// 中断记录(0:关闭 1:开启)
		recordSetBtn.setImageResource(break_record_is_open == 0 ? R.drawable.switch_off : R.drawable.switch_on);
		// 达标提醒(0:关闭 1:开启)
		inspireSetBtn.setImageResource(inspire_record_is_open == 0 ? R.drawable.switch_off : R.drawable.switch_on);
		//心率范围提醒
        hrRangeSetBtn.setImageResource(hr_range_set_is_open==0?R.drawable.switch_on:R.drawable.switch_off);
	}

	// 设置音量大小的控制seeBar
	private void initSeekBar() {
		// Reads and writes STREAM_MUSIC, so moving this bar changes the device's media volume as
		// well as the prompt volume.
		final AudioManager audioManager = (AudioManager) IApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
		 // 获取系统最大音量   
		int max_volume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);   
		// 获取当前音量   
		int mVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		// 设置最大音量   
		seekBar.setMax(max_volume);   
		
		// For example, a stored volume of 107 puts the bar at 7. This assumes the saved level is
		// not above the stream maximum set just above.
		if(volume >= 100){
			seekBar.setProgress(volume - 100);
		}else{
			// 设置拖动条的值为当前音量   
			seekBar.setProgress(mVolume);
		}
		// 设置SeekBar监听事件
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// 设置音量值
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
				ILog.e("------音量大小-----:: "+progress);
				// The bar position is encoded with a 100 offset, the same scheme the volume field
				// uses, and SportParam.VOLUME gets the value at once. The saved setting waits
				// until onBackPressed.
				new_volume = 100+progress;
				SportParam.VOLUME = new_volume;
			}
		});
	}

	/** 点击事件绑定 **/
	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			onCliecked(view.getId());
		}

	};

	// 处理点击事件
	private void onCliecked(int viewId) {
		// Each switch case works the same way: flip the current field value between 0 and 1, write
		// it to the model, save that single key, and then fall through to initDataViews to
		// refresh.
		switch (viewId) {
		case R.id.voice_set_btn:
			int toggle_sound_is_open = ((sound_is_open == 0) ? 1 : 0);
			voiceTipValue.setSound_is_open(toggle_sound_is_open);
			update("sound_is_open", toggle_sound_is_open);
			break;
		case R.id.voice_male_layout:
			// If male is already selected, the same value is saved again, and the method returns
			// before the refresh at the end.
			if (voice_sex == 0) {
				update("voice_sex", voice_sex);
				return;
			}
			int maleValue = 0;
			voiceTipValue.setVoice_sex(maleValue);
			update("voice_sex", maleValue);
			break;
		case R.id.voice_female_layout:
			// Mirrors the male case: re-selecting the female voice saves the unchanged value and
			// skips the refresh.
			if (1 == voice_sex) {
				update("voice_sex", voice_sex);
				return;
			}
			int femaleValue = 1;
			voiceTipValue.setVoice_sex(femaleValue);
			update("voice_sex", femaleValue);
			break;
		case R.id.time_set_btn:
			int toggle_time_is_open = ((time_is_open == 0) ? 1 : 0);
			voiceTipValue.setTime_is_open(toggle_time_is_open);
			update("time_is_open", toggle_time_is_open);
			break;
		case R.id.distance_set_btn:
			int toggle_dis_is_open = ((dis_is_open == 0) ? 1 : 0);
			voiceTipValue.setDis_is_open(toggle_dis_is_open);
			update("dis_is_open", toggle_dis_is_open);
			break;
		case R.id.pace_set_btn:
			int toggle_pace_is_open = ((pace_is_open == 0) ? 1 : 0);
			voiceTipValue.setPace_is_open(toggle_pace_is_open);
			update("pace_is_open", toggle_pace_is_open);
			break;
		case R.id.hr_set_btn:
			int toggle_hr_is_open = ((hr_is_open == 0) ? 1 : 0);
			voiceTipValue.setHr_is_open(toggle_hr_is_open);
			update("hr_is_open", toggle_hr_is_open);
			break;
		case R.id.steps_count_set_btn:
			int toggle_step_is_open = ((step_is_open == 0) ? 1 : 0);
			voiceTipValue.setStep_is_open(toggle_step_is_open);
			update("step_is_open", toggle_step_is_open);
			break;
		case R.id.pitch_set_btn:
			int toggle_pitch_is_open = ((pitch_is_open == 0) ? 1 : 0);
			voiceTipValue.setPitch_is_open(toggle_pitch_is_open);
			update("pitch_is_open", toggle_pitch_is_open);
			break;
		case R.id.calorie_set_btn:
			int toggle_kcal_is_open = ((kcal_is_open == 0) ? 1 : 0);
			voiceTipValue.setKcal_is_open(toggle_kcal_is_open);
			update("kcal_is_open", toggle_kcal_is_open);
			break;
		case R.id.zishi_set_btn:
			int toggle_posture_is_open = ((posture_is_open == 0) ? 1 : 0);
			voiceTipValue.setPosture_is_open(toggle_posture_is_open);
			update("posture_is_open", toggle_posture_is_open);
			break;
		case R.id.record_set_btn:
			int toggle_break_record_is_open = ((break_record_is_open == 0) ? 1 : 0);
			voiceTipValue.setBreak_record_is_open(toggle_break_record_is_open);
			update("break_record_is_open", toggle_break_record_is_open);
			break;
		case R.id.inspire_set_btn:
			int toggle_inspire_record_is_open = ((inspire_record_is_open == 0) ? 1 : 0);
			voiceTipValue.setInspire_record_is_open(toggle_inspire_record_is_open);
			update("inspire_record_is_open", toggle_inspire_record_is_open);
			break;
		case R.id.hr_range_set_btn:
			int toggle_hr_range_set_is_open = ((hr_range_set_is_open == 0) ? 1 : 0);
			voiceTipValue.setHr_range_set_is_open(toggle_hr_range_set_is_open);
			update("hr_range_set_is_open", toggle_hr_range_set_is_open);
			break;
		default:
			break;
		}
		// Reloads the fields from the model, so the next click toggles from the new value.
		initDataViews();
	}

	// 跳转到时间/距离间隔设置界面
	public void onTimeIntervalClick(View view) {
		// The interval screen gets both stored values plus a flag telling it which kind is active,
		// where interval_type 1 means time. Results are shown after return because onRestart
		// reloads the model.
		Intent intent = new Intent(context, TtsIntervalActivity.class);
		intent.putExtra("isTimeInterval", interval_type != 0);
		intent.putExtra("timeInterval", interval_time);
		intent.putExtra("distanceInterval", interval_dis);
		startActivityForResult(intent, 100);
	}

	// 处理语音提示权限控制布局显示/隐藏
	private void onVoiceSetEnabled(boolean onVoiceBtnShow) {
		// When prompts are off, the volume row and the detail section are removed with GONE, and
		// the title's sample button is hidden.
		voiceSeekLayout.setVisibility(onVoiceBtnShow ? View.VISIBLE : View.GONE);
		voiceMaleBtn.setVisibility(View.INVISIBLE);
		voiceFeMaleBtn.setVisibility(View.INVISIBLE);
		// Disabling these layouts blocks voice and interval changes while prompts are off, even
		// though the layouts stay on screen.
		voiceMaleLayout.setEnabled(onVoiceBtnShow);
		voiceFemaleLayout.setEnabled(onVoiceBtnShow);
		voiceIntervalLayout.setEnabled(onVoiceBtnShow);
		commonTitleView.setRightBtnVisibility(onVoiceBtnShow ? View.VISIBLE : View.INVISIBLE);
		voiceSetDetailLayout.setVisibility(onVoiceBtnShow ? View.VISIBLE : View.GONE);
		// 频率设置右箭头
		if(onVoiceBtnShow){
			Drawable drawable = getResources().getDrawable(R.drawable.right_arrow_selector);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			interval_value_TextView.setCompoundDrawables(null, null, drawable, null);
		}else{
			//去掉右箭头
			Drawable drawable = getResources().getDrawable(R.drawable.right_arrow_selector);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			// The else branch builds the drawable but clears all compound drawables, which removes
			// the arrow.
			interval_value_TextView.setCompoundDrawables(null, null, null, null);
		}
		int length = array.size();
		for (int i=0;i<length;i++)  {
			int key  = array.keyAt(i);
			ImageView imageView = array.get(key);
			// The master switch stays visible and only changes its image. Every other image in the
			// map, including both voice check marks, is shown or hidden with the master state.
			if(key == R.id.voice_set_btn){
				imageView.setImageResource(onVoiceBtnShow?R.drawable.switch_on:R.drawable.switch_off);
			}else{
				imageView.setVisibility(onVoiceBtnShow?View.VISIBLE:View.INVISIBLE);
			}
		}
		
	}

	/**
	 * 更新数据
	 * 
	 * @param sets
	 * @param values
	 */
	private void update(String sets, Object values) {
		// VoiceTipValue.upate takes parallel key and value arrays, so a single setting is wrapped
		// as one-element arrays.
		String[] setArr = new String[1];
		setArr[0] = sets;
		Object[] valuesArr = new Object[1];
		valuesArr[0] = values;
		VoiceTipValue.upate(setArr, valuesArr);
	}

	// 播放事例
	private void audition() {
		// Each phrase is added only when its item is on, using that field's own polarity, so the
		// sample matches what a run would announce.
		StringBuilder speakSb=new StringBuilder();
		if(dis_is_open==0){
			speakSb.append(getString(R.string.listen_001)+"，");
		}
		if(time_is_open==0){
			speakSb.append(getString(R.string.listen_002)+"，");
		}
		if(1==pace_is_open){
			speakSb.append(getString(R.string.listen_003)+"，");
		}
		if(hr_is_open==0){
			speakSb.append(getString(R.string.listen_004)+"，");
		}
		if(1==step_is_open){
			speakSb.append(getString(R.string.listen_005)+"，");
		}
		if(1==pitch_is_open){
			speakSb.append(getString(R.string.listen_006)+"，");
		}
		if(1==kcal_is_open){
			speakSb.append(getString(R.string.listen_007)+",");
		}
		if(posture_is_open==0){
			speakSb.append(getString(R.string.listen_008));
		}
		if(0 == hr_range_set_is_open){
			speakSb.append(getString(R.string.listen_009));
		}
		if(1==inspire_record_is_open){
			speakSb.append(getString(R.string.listen_010)+"，");
		}

		if(1==break_record_is_open){
			speakSb.append(getString(R.string.listen_011));
		}
		//播放示例语音
		SportVoiceHelper.speak(speakSb.toString());
		commonTitleView.setRightBtnTextColor(getResources().getColor(R.color.c32));
		commonTitleView.setRightBtnEnabled(false);
		//监听播放完毕。
		BaiduVoice.getInstance().setVoiceListenerListener(new BaiduVoice.VoiceListenerListener() {
			@Override
			public void onSpeakFinished() {
				// The finish callback hands the button update to the UI thread, because views may
				// only be changed there.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						commonTitleView.setRightBtnTextColor(getResources().getColor(R.color.common_title_press_color));
						commonTitleView.setRightBtnEnabled(true);
					}
				});
			}
		});
	}
	
	/**
	 * 当音量大小值改变的时候.单独的去更新音量值
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Saves the volume only if the bar was moved during this visit, which makes new_volume at
		// least 100. Otherwise the stored volume stays unchanged.
		if(new_volume >= 100){
			update("volume",new_volume);
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Runs when the user comes back from another screen, such as the interval settings, so
		// changes saved there appear here.
		voiceTipValue = VoiceTipValue.getVoiceTipValue();
		initDataViews();
	}
}
