/*
 * Scroll view that, once setMoveable(true) is called, declines a move drifting far sideways with
 * little vertical travel so the event is reported unhandled; other moves scroll as usual. Screen
 * size is read once in each constructor.
 */
package com.smart.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.utils.lib.ss.info.DeviceInfo;

public class IScrollView extends ScrollView {
    private boolean moveable = false;
    int screenWith = 0;
    int screenHeigth = 0;
    float startX = 0;
    float startY = 0;
    public IScrollView(final Context context) {
        super(context);
        screenWith = DeviceInfo.getScreenWith(context);
        screenHeigth = DeviceInfo.getScreenHeight(context);
    }

    public IScrollView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        screenWith = DeviceInfo.getScreenWith(context);
        screenHeigth = DeviceInfo.getScreenHeight(context);
    }

    public IScrollView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        screenWith = DeviceInfo.getScreenWith(context);
        screenHeigth = DeviceInfo.getScreenHeight(context);
    }

    public void setMoveable(boolean moveable) {
        this.moveable = moveable;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        float cx, cy, detaY, detaX;
        int action = ev.getAction();
        boolean consume = true;
        switch (action) {
            // Only the start point is recorded; the method returns true for this event.
            case MotionEvent.ACTION_DOWN:
                startX = ev.getX();
                startY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A start of 0 means no down was seen since the last up, so the first move becomes
                // the start point.
                if (0 == startX) {
                    startX = ev.getX();
                    startY = ev.getY();
                }
                cx = ev.getX();
                cy = ev.getY();
                detaX = cx - startX;
                detaY = cy - startY;
                // a wide horizontal swipe is left unhandled when moveable
                if (Math.abs(detaX) <= (screenWith / 4) || Math.abs(detaY) >= 200 || !moveable) {
                    consume = super.onTouchEvent(ev);
                } else {
                    consume = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                // Zero marks that the next gesture needs a new start point.
                startX = 0;
                startY = 0;
                consume = super.onTouchEvent(ev);
                break;
        }
        return consume;
    }

}
