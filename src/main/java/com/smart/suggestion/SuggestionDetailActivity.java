/*
 * Shows one feedback entry and its replies, and lets the user post a reply to it. getData sends
 * uf_id, taken from the launching intent, and the response comes back on the handler as message 1.
 * parseUserFeedBackDetail then fills the header and the reply list. Typing happens in a
 * SuggestionInputDialog, which hands its text back through handler messages 0 and 3. onSend posts
 * the reply and its response arrives as message 2. A successful reply reloads the detail and
 * clears the input. Every handler runs on the main looper, so view updates stay on the UI thread.
 */
package com.smart.suggestion;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.valnoria.paobuzhinan.R;
import com.smart.base.BaseActivitiy;
import com.smart.base.CommonTitleView;
import com.smart.base.CustomFontTextView;
import com.smart.util.DateUtil;
import com.smart.util.ILog;
import com.smart.util.NetHelper2;
import com.smart.util.PageEnter;
import com.smart.view.GridViewExtend;
import com.smart.view.ItemExpandListview;
import com.utils.lib.ss.common.ToastHelper;
import com.utils.lib.ss.net.BaseHttpImp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SuggestionDetailActivity extends BaseActivitiy {
    private CustomFontTextView input_textView = null;
    private CustomFontTextView send_textView = null;
    /**
     * Identifies the feedback entry for both the detail request and the reply request. It is 0
     * when the intent carries no "uf_id" extra.
     */
    private int uf_id = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.suggestion_detail_activity_view);
		super.onCreate(savedInstanceState);
		
		// getData sends uf_id, so it must run after getIntentData has stored the extra; otherwise
		// the request carries 0.
		getData();
	}
	@Override
	protected void getIntentData() {
		uf_id = getIntent().getIntExtra("uf_id", 0);
	}
	@Override
	protected void initTitle() {
		CommonTitleView commonTitleView=(CommonTitleView) findViewById(R.id.title_view);
		commonTitleView.setCenterTitleText(R.string.string_174);
		commonTitleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {
			
			@Override
			public void onLeftBtnClick() {
				finish();
			}
		});
	}
	@Override
	protected void initViews() {
		input_textView = (CustomFontTextView) findViewById(R.id.input_textView);
		send_textView = (CustomFontTextView) findViewById(R.id.send_textView);
	}
	@Override
	protected void initListener() {
        // Only the send button is registered here, and its clicks go to the shared listener, which
        // routes them by view id.
        ArrayList<Integer> idList=new ArrayList<Integer>();
        idList.add(R.id.send_textView);
        for(Integer id:idList){
        	findViewById(id).setOnClickListener(listener);
        }
	}
	
	@SuppressWarnings("static-access")
    public void onInputClick(View view){
		SuggestionInputDialog dialog=new SuggestionInputDialog(context);
    	dialog.show();
        dialog.setInputText(input_textView.getText().toString());
        dialog.setInputDialogListener(new SuggestionInputDialog.InputDialogListener(){
			@Override
			public void onDialogDismiss(String text) {
				// Every dismissal reports the typed text as message 0, so input_textView always
				// mirrors the dialog, even when the user closes it without sending.
				handler.obtainMessage(0,text).sendToTarget();
			}
			@Override
			public void onSend() {
				// The dialog's send dismisses first, so message 0 is queued before this one; the
				// 300 ms delay lets onSend read the text that was just copied into input_textView.
				handler.sendEmptyMessageDelayed(3, 300);
			}
        });
	}
	
	/**
	 * An empty string, as passed after a successful reply, disables the send button and swaps in
	 * the disabled background; any other text enables it.
	 */
	private void onTextChged(String text){
		input_textView.setText(text);
		send_textView.setBackgroundResource(TextUtils.isEmpty(text)?R.drawable.disabled_send_btn_bg:R.drawable.c1_c16_small_corner_retangle_selector);
		send_textView.setEnabled(!TextUtils.isEmpty(text));
	}
	
	public void onSend(){
		String content = input_textView.getText().toString();
		// Whitespace-only input is rejected: "   " trims to empty and only shows a toast.
		// Non-blank content is sent as typed, without trimming.
		if(TextUtils.isEmpty(content)||TextUtils.isEmpty(content.trim())){
			ToastHelper.makeText(context, R.string.string_1398);
		}else{
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("uf_id", "" + uf_id);
			params.put("content", content);
			String url = "http://api.example/index.php/system/feedback/userFeedbackReply";
			String[] strs = { url };
			// The reply response is delivered to the handler as message 2.
			NetHelper2.getInstance().sendRequest(context, params, handler, 2, strs);
		}
	}
	
    private void getData(){
    	HashMap<String, String> params = new HashMap<String, String>();
		params.put("uf_id", "" + uf_id);
		String url = "http://api.example/index.php/system/feedback/getUserFeedbackDetail";
		String[] strs = { url };
		// The detail response is delivered to the handler as message 1.
		NetHelper2.getInstance().sendRequest(context, params, handler, 1, strs);
    }
	
	/**
	 * Message codes: 0 is text from the dialog, 1 is the detail response, 2 is the reply response,
	 * 3 is a deferred send. BaseHttpImp.NET_ERROR shows a network-error toast.
	 */
	Handler handler=new Handler(Looper.getMainLooper()){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				String userFeedBackDetail = String.valueOf(msg.obj);
				ILog.e("--userFeedBackDetail--:  " + userFeedBackDetail);
				parseUserFeedBackDetail(userFeedBackDetail);
				break;
			case 2:
				String userFeedBackReply = String.valueOf(msg.obj);
				ILog.e("--userFeedBackReply--:  " + userFeedBackReply);
				parseUserFeedBackReply(userFeedBackReply);
				break;
			case 3:
				onSend();
				break;
			case 0:
				String text=String.valueOf(msg.obj);
				onTextChged(text);
				break;
			case BaseHttpImp.NET_ERROR:
				ToastHelper.makeText(context,R.string.net_error);
			default:
				break;
			}
		}
	};
	
	/**
	 * Only responseCode 200 with result 1 fills the screen. Results -50 and 0 are ignored
	 * silently. Every other code, and any exception from malformed JSON or a missing key, shows
	 * the same failure toast.
	 */
	private void parseUserFeedBackDetail(String userFeedBackDetail){
		try {
			JSONObject jsonObject = new JSONObject(userFeedBackDetail);
			int responseCode = jsonObject
					.getInt("responseCode");
			switch (responseCode) {
			case 200:
				int result = jsonObject.getInt("result");
				switch (result) {
				case -18:
				case -40:
				case -15:
				case -10:
				case -12:
					ToastHelper.makeText(context, R.string.string_1321);
					break;
				case -50:
				case 0:
					break;
				case 1:
					JSONObject feedback_JsonObject = jsonObject.getJSONObject("feedback");
					// fastjson maps the feedback object and each reply object onto SuggestionBean,
					// so replies use the same fields as the question.
					SuggestionBean suggestionBean = JSON.parseObject(feedback_JsonObject.toString(), SuggestionBean.class);
					
					JSONArray reply_JsonArray = jsonObject.getJSONArray("reply");
					List<SuggestionBean> reply_list = JSON.parseArray(reply_JsonArray.toString(), SuggestionBean.class);
					
				    initDetailView(suggestionBean);
					
					// The divider above the replies is hidden when there are none.
					findViewById(R.id.line_1).setVisibility(reply_list.isEmpty()?View.GONE:View.VISIBLE);
					initReplyViews(reply_list);
					break;
				default:
					ToastHelper.makeText(context, R.string.string_1321);
					break;
				}

				break;

			default:
				ToastHelper.makeText(context, R.string.string_1321);
				break;
			}

		} catch (Exception e) {
			e.printStackTrace();
			ToastHelper.makeText(context, R.string.string_1321);
		}
	}

	/**
	 * Result 1 reloads the detail so the new reply appears, clears the input and shows a success
	 * toast. -50 is ignored silently; every other result, status or parse failure shows the
	 * failure toast.
	 */
	private void parseUserFeedBackReply(String userFeedBackReply){
		try {
			JSONObject jsonObject = new JSONObject(userFeedBackReply);
			int responseCode = jsonObject
					.getInt("responseCode");
			switch (responseCode) {
			case 200:
				int result = jsonObject.getInt("result");
				switch (result) {
				case -50:
					break;
				case -18:
				case -40:
				case -15:
				case -10:
				case -12:
					ToastHelper.makeText(context, R.string.string_1323);
					break;
				case 0:
					ToastHelper.makeText(context, R.string.string_1323);
					break;
				case 1:
                    getData();
                    // Clearing the text also disables the send button until new text arrives from
                    // the dialog.
                    onTextChged("");
					ToastHelper.makeText(context, R.string.string_1322);
					break;
				default:
					ToastHelper.makeText(context, R.string.string_1323);
					break;
				}

				break;

			default:
				ToastHelper.makeText(context, R.string.string_1323);
				break;
			}

		} catch (Exception e) {
			e.printStackTrace();
			ToastHelper.makeText(context, R.string.string_1323);
		}
	}

	private void initDetailView(SuggestionBean suggestionBean){
		CustomFontTextView time_textView = (CustomFontTextView) findViewById(R.id.time_textview);
		CustomFontTextView question_textView = (CustomFontTextView) findViewById(R.id.question_textview);
		GridViewExtend gridView=(GridViewExtend) findViewById(R.id.gridview);
		CustomFontTextView tel_textView = (CustomFontTextView) findViewById(R.id.tel_textview);
		
		long cTime=suggestionBean.getCtime();
		String content=suggestionBean.getContent();
		String images=suggestionBean.getImages();
		String tel=suggestionBean.getPhone();
		
		time_textView.setText(DateUtil.formatUnit(cTime));
		question_textView.setText(content);
		tel_textView.setText(tel);
		// The phone row is hidden when the bean has no phone number.
		tel_textView.setVisibility(TextUtils.isEmpty(tel)?View.GONE:View.VISIBLE);
		boolean is_image_empty=TextUtils.isEmpty(images);
		gridView.setVisibility(is_image_empty?View.GONE:View.VISIBLE);
		if(!is_image_empty){
			// Image URLs arrive as one comma-separated string: "a.jpg,b.jpg" gives two cells, and
			// tapping the second opens the preview of the whole list at position 1.
			final String[] imagStrings=images.split(",");
			final List<String> image_list=Arrays.asList(imagStrings);
			SimpleImageAdapter adapter=new SimpleImageAdapter(context,image_list);
			gridView.setAdapter(adapter);
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					PageEnter.getInstance().toPreImge(context,image_list, position, false);
				}
				
			});
		}
	}
	
	private void initReplyViews(List<SuggestionBean> reply_list){
		ItemExpandListview listview=(ItemExpandListview) findViewById(R.id.listview);
		boolean isEmpty=reply_list.isEmpty();
		// The reply list is hidden when empty, and an adapter is created only when there is
		// something to show.
		listview.setVisibility(isEmpty?View.GONE:View.VISIBLE);
		if(!isEmpty){
		   ReplyAdapter adapter=new ReplyAdapter(context,reply_list);
		   listview.setAdapter(adapter);
		}
	}
	
	View.OnClickListener listener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.send_textView:
				onSend();
				break;

			default:
				break;
			}
		}
	};
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
}
