/*
 * Inflates a layout with an image, a message, a button and a loading panel into this
 * RelativeLayout, and exposes setters for each part. startLoadingView and endLoadingView switch
 * between the content panel and the loading panel.
 */
package com.smart.emptyview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valnoria.paobuzhinan.R;
import com.smart.base.CustomFontTextView;

/**
 * 带图片、文字和按钮的空视图
 */
public class ImageCharAndBtnEmptyView extends RelativeLayout {
    /**
     * Every view field stays null until init runs from a constructor.
     */
    protected Context context=null;
    protected ImageView imageView=null;
    protected CustomFontTextView textView=null;
    protected CustomFontTextView btnTextView=null;
    protected LinearLayout contentLayout=null;
    protected LinearLayout loadingLayout=null;
    public ImageCharAndBtnEmptyView(Context context) {
        super(context);
        this.context=context;
        init();
    }

    public ImageCharAndBtnEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        init();
    }

    public ImageCharAndBtnEmptyView(Context context, AttributeSet attrs, int defStyle) {
        super(context,attrs,defStyle);
        this.context=context;
        init();
    }

    /**
     * All three constructors route through this, so the views exist once construction returns.
     */
    protected void init(){
        initViews();
    }

    private void initViews(){
        // With a root given, inflate attaches the layout to this view and returns this view, so
        // the next line makes the empty view itself non-clickable.
        View view= LayoutInflater.from(context).inflate(R.layout.image_char_and_btn_empty_view,this);
        view.setClickable(false);
        imageView=(ImageView)findViewById(R.id.empty_imageview);
        textView=(CustomFontTextView)findViewById(R.id.empty_txtview);
        btnTextView=(CustomFontTextView)findViewById(R.id.empty_view_click_textview);
        contentLayout=(LinearLayout)findViewById(R.id.content_layout);
        loadingLayout=(LinearLayout)findViewById(R.id.loading_layout);
    }

    /**
     * 更改EmptyView的显示文字
     * @param text 显示的文字
     */
    public void setText(String text){
        textView.setText(text);
    }

    public void setText(int resid){
        textView.setText(resid);
    }

    public void setBtnText(String text){
        btnTextView.setText(text);
    }

    public void setBtnText(int resid){
        btnTextView.setText(resid);
    }

    /**
     * Expects the View visibility constants VISIBLE, INVISIBLE or GONE.
     */
    public void setBtnVisible(int visibility){
        btnTextView.setVisibility(visibility);
    }

    public void setImage(int resId){
        imageView.setImageResource(resId);
    }

    public void setBtnClickListener(OnClickListener onClickListener){
        btnTextView.setOnClickListener(onClickListener);
    }

    /**
     * 设置显示loading视图
     */
    public void startLoadingView(){
        // The two panels are always switched together, so only one of them is visible after either
        // call.
        contentLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 显示内容视图
     */
    public void endLoadingView(){
        contentLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
    }

}
