package com.smart.emptyview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnoria.paobuzhinan.R;
import com.smart.base.BaseRelativeLayout;
import com.smart.base.CustomFontTextView;

public class Pattern2EmptyView extends BaseRelativeLayout {
    /**
     * All views stay null until initViews runs; calling a setter earlier throws a
     * NullPointerException.
     */
    private TextView bg_textView=null;
    private ImageView imageView=null;
    private CustomFontTextView textView_1=null;
    private CustomFontTextView textView_2=null;
    /**
     * Simple constructor to use when creating a view from code.
     *
     * @param context The Context the view is running in, through which it can
     *                access the current theme, resources, etc.
     */
    public Pattern2EmptyView(Context context) {
        super(context);
        init();
    }

    /**
     * Constructor that is called when inflating a view from XML.
     *
     * @param context The Context the view is running in, through which it can
     *                access the current theme, resources, etc.
     * @param attrs   The attributes of the XML tag that is inflating the view.
     */
    public Pattern2EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Perform inflation from XML and apply a class-specific base style from a
     * theme attribute or style resource.
     *
     * @param context  The Context the view is running in, through which it can
     *                 access the current theme, resources, etc.
     * @param attrs    The attributes of the XML tag that is inflating the view.
     * @param defStyle The default style to apply to this view.
     */
    public Pattern2EmptyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Adds nothing of its own; the inflation for this view lives in initViews.
     */
    @Override
    protected void init() {
        super.init();
    }

    @Override
    protected void initViews() {
        // context comes from BaseRelativeLayout; with this as root, the layout's children attach
        // directly to this view.
        LayoutInflater.from(context).inflate(R.layout.pattern_b_empty_view,this);
        bg_textView=(TextView)findViewById(R.id.bg_textView);
        imageView=(ImageView)findViewById(R.id.icon_imageview);
        textView_1=(CustomFontTextView)findViewById(R.id.textview_1);
        textView_2=(CustomFontTextView)findViewById(R.id.textview_2);
    }

    /**
     * Takes a resolved ARGB color value, not a color resource id, because setBackgroundColor uses
     * the number as the color itself.
     */
    public void setEmptyViewBackgroundColor(int colorId){
        bg_textView.setBackgroundColor(colorId);
    }

    public void setImageResource(int resId){
        imageView.setImageResource(resId);
    }

    public void setText1(String text){
        textView_1.setText(text);
    }

    public void setText2(String text){
        textView_2.setText(text);
    }

    /**
     * Like setText2TextColor, expects a color value, not a resource id.
     */
    public void setText1TextColor(int color){
        textView_1.setTextColor(color);
    }

    public void setText2TextColor(int color){
        textView_2.setTextColor(color);
    }
}
