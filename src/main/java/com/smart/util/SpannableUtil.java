/*
 * Builds a SpannableStringBuilder from text and marks given substrings with NoLineClickSpan, which
 * colours them, removes the underline, optionally sets a size in sp and reports clicks. The
 * single-span and no-listener overloads wrap their arguments into one-item arrays or a null
 * listener and forward to the two array versions, which differ only in passing textSize. Each
 * span's position in the array becomes its order, the value handed to OnSpanClickListener, so
 * callers tell clicked spans apart by index.
 */
package com.smart.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.View;

import com.smart.application.IApplication;

/** 
 * 类说明：文字里添加定制效果
 */
public class SpannableUtil {
	private static SpannableUtil spannableUtil = null;
	
	public static SpannableUtil getInstance(){
		if(spannableUtil == null){
			spannableUtil = new SpannableUtil();
		}
		return spannableUtil;
	}
	
	
	public SpannableStringBuilder getSpannableString(String text, String span, int color){
		return getSpannableString(text, span, color, null); 
	}
	
	/**
	 * 带字体大小
	 * @param text
	 * @param span
	 * @param color
	 * @param textSize			字体大小(sp)，0为不设置
	 * @return
	 */
	public SpannableStringBuilder getSpannableStrings(String text, String span, int color, int textSize){
		return getSpannableStrings(text, span, color, textSize, null); 
	}
	
	public SpannableStringBuilder getSpannableString(String text, String span, int color, OnSpanClickListener onSpanClickListener){
		return getSpannableString(text, new String[]{span}, new int[]{color}, onSpanClickListener); 
	}
	
	/**
	 * 带字体大小
	 * @param text
	 * @param span
	 * @param color
	 * @param textSize			字体大小(sp)，0为不设置
	 * @return
	 */
	public SpannableStringBuilder getSpannableStrings(String text, String span, int color, int textSize, OnSpanClickListener onSpanClickListener){
		return getSpannableString(text, new String[]{span}, new int[]{color}, new int[]{textSize}, onSpanClickListener); 
	}

	
	public SpannableStringBuilder getSpannableString(final String text, String[] spans, int[] colors){
		return getSpannableString(text, spans, colors, null); 
	}
	
	/**
	 * 带字体大小
	 * @param text
	 * @param spans
	 * @param colors
	 * @param textSize			字体大小(sp)，0为不设置
	 * @return
	 */
	public SpannableStringBuilder getSpannableStrings(final String text, String[] spans, int[] colors, int[] textSize){
		return getSpannableString(text, spans, colors, textSize, null); 
	}
	
	public SpannableStringBuilder getSpannableString(final String text, String[] spans, int[] colors, OnSpanClickListener onSpanClickListener){
		SpannableStringBuilder builer = new SpannableStringBuilder();
		builer.append(text);
		
		String span;
		int length = spans.length;
		int index;
		NoLineClickSpan fromSpan;
		for(int i = 0; i < length; i++){
			span = spans[i];
			// Only the first occurrence of each substring is marked, so a repeat of the same text
			// stays plain. A substring absent from text gives index -1, which setSpan refuses with
			// an exception.
			index = text.indexOf(span);
			
			// colors needs at least as many entries as spans. Example: text "Read terms and
			// privacy" with spans {"terms","privacy"} makes a click on privacy call
			// onSpanClick(1).
			fromSpan = new NoLineClickSpan(i, colors[i], onSpanClickListener);
			// SPAN_INCLUSIVE_INCLUSIVE makes text later inserted at either edge of the span part
			// of it.
			builer.setSpan(fromSpan, index, index + span.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		}
		
		return builer;
	}
	
	/**
	 * 带字体大小
	 * @param text
	 * @param spans
	 * @param colors
	 * @param textSize			字体大小(sp)，0为不设置
	 * @return
	 */
	public SpannableStringBuilder getSpannableString(final String text, String[] spans, int[] colors, int[] textSize, OnSpanClickListener onSpanClickListener){
		SpannableStringBuilder builer = new SpannableStringBuilder();
		builer.append(text);
		
		String span;
		int length = spans.length;
		int index;
		NoLineClickSpan fromSpan;
		for(int i = 0; i < length; i++){
			span = spans[i];
			index = text.indexOf(span);
			
			// textSize needs an entry for each span here too, and a 0 leaves that span's size
			// unchanged.
			fromSpan = new NoLineClickSpan(i, colors[i], textSize[i], onSpanClickListener);
			builer.setSpan(fromSpan, index, index + span.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		}
		
		return builer;
	}
	
	/**
	 * Being an inner class, each instance also holds a reference to the enclosing SpannableUtil.
	 */
	class NoLineClickSpan extends ClickableSpan{
		
		private int order = 0;
		private int color = 0;
		/**
		 * Stays 0 when the three-argument constructor builds the span, which keeps the paint's own
		 * size.
		 */
		private int textSize = 0;
		
		private OnSpanClickListener onSpanClickListener = null;
		
		public NoLineClickSpan(int order, int color, int textSize, OnSpanClickListener onSpanClickListener){
			super();
			this.order = order;
			this.color = color;
			this.textSize = textSize;
			this.onSpanClickListener = onSpanClickListener;
		}


		public NoLineClickSpan(int order, int color, OnSpanClickListener onSpanClickListener){
			super();
			this.order = order;
			this.color = color;
			this.onSpanClickListener = onSpanClickListener;
		}
		
		
		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setColor(color);
			ds.setUnderlineText(false);
			ds.setFakeBoldText(false);
			if(textSize != 0){
				// The sp value is converted to pixels with the app's display metrics and cut to an
				// int before it is set.
				ds.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, IApplication.getInstance().getResources().getDisplayMetrics()));
			}
		}
		
		@Override
		public void onClick(View widget) {
			// With a null listener the span is still clickable but reports nothing.
			if(onSpanClickListener != null){
				onSpanClickListener.onSpanClick(order);
			}
		}
	}
	
	
	public interface OnSpanClickListener{
		public void onSpanClick(int order);
	}
	
}
