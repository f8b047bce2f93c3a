/*
 * Shows a list of replies, each as one text line made of a label, a colon and the reply content.
 * An entry with an empty uid or uid "0" gets the official label, and any other entry gets the user
 * label; the labels and the color are read once in the constructor and reused for every row.
 */
package com.smart.suggestion;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.valnoria.paobuzhinan.R;
import com.smart.base.CustomFontTextView;
import com.smart.util.SpannableUtil;
import com.smart.util.ViewHolder;

import java.util.List;

/**
 * 回复列表
 */
@SuppressLint("InflateParams")
public class ReplyAdapter extends BaseAdapter {
    private Context context = null;
    private List<SuggestionBean> list = null;
    private int color = 0;
    private String officialLabel = null;
    private String userLabel = null;

    public ReplyAdapter(Context context, List<SuggestionBean> list) {
        this.context = context;
        this.list = list;
        // Resources are resolved once here so getView does no lookups per row, which means the
        // constructor needs a non-null context.
        color = context.getResources().getColor(R.color.c100);
        officialLabel = context.getString(R.string.string_1314);
        userLabel = context.getString(R.string.string_1315);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the index itself, not the SuggestionBean, so callers must look the bean up in
        // the list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.reply_adapter_view, null);
        }

        CustomFontTextView reply_textView = ViewHolder.getView(convertView, R.id.reply_textview);

        SuggestionBean suggestionBean = list.get(position);
        String uid = suggestionBean.getUid();
        String content = suggestionBean.getContent();
        SpannableStringBuilder stringBuilder = null;
        // An empty uid or the string "0" marks an official reply; e.g. uid "0" with content "ok"
        // yields officialLabel + ": ok", which SpannableUtil receives together with that label and
        // color.
        if(TextUtils.isEmpty(uid) || uid.equals("0")){
            String new_content = officialLabel + ": " + content;
            stringBuilder  = SpannableUtil.getInstance().getSpannableString(new_content, officialLabel, color);
        }else{
            String new_content = userLabel + ": " + content;
            stringBuilder  = SpannableUtil.getInstance().getSpannableString(new_content, userLabel, color);
        }

        reply_textView.setText(stringBuilder);

        return convertView;
    }

}
