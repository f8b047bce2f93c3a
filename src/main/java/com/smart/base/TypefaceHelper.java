/*
 * Lazily loads two fonts from app assets, a general one and one for digits, whose paths come from
 * string resources. Both are cached in static fields, so each is read from assets once and then
 * shared. Loading uses IApplication's context, so calls must come after the application's
 * onCreate.
 */
package com.smart.base;

import android.graphics.Typeface;

import com.valnoria.paobuzhinan.R;
import com.smart.application.IApplication;

public class TypefaceHelper {
    private static TypefaceHelper typefaceHelper = null;
    private static Typeface typeface = null;
    private static Typeface digitTypeface = null;

    /**
     * Holds no per-instance state; the instance only gives access to the static caches.
     */
    public static TypefaceHelper getInstance() {
        if(typefaceHelper == null) {
            typefaceHelper = new TypefaceHelper();
        }
        return typefaceHelper;
    }
    
    public Typeface getTypeface() {
        if(typeface == null) {
            typeface = Typeface.createFromAsset(IApplication.getInstance().getAssets(), IApplication.getInstance().getString(R.string.font_path));
        }
        
        return typeface;
    }
    
    public Typeface getDigitTypeface() {
        if(digitTypeface == null) {
            digitTypeface = Typeface.createFromAsset(IApplication.getInstance().getAssets(), IApplication.getInstance().getString(R.string.font_digit_path));
        }
        
        return digitTypeface;
    }
}
