package cn.eldavan.airportminibuspassengers.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * ScrollView that stops intercepting a touch sequence once it turns mostly horizontal, so
 * horizontally scrolling children keep the gesture.
 */
public class SelfScrollView extends ScrollView {
    private GestureDetector mDetector;
    private boolean isCanScroll;
    public SelfScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDetector = new GestureDetector(context,new SelfScrollDetector());
        isCanScroll = true;
    }

    private class SelfScrollDetector extends GestureDetector.SimpleOnGestureListener{
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Once a gesture turns horizontal, keep it from being intercepted until the next one starts
            if(isCanScroll){
            // Ties count as vertical, so a perfectly diagonal move still lets this view scroll.
            if(Math.abs(distanceY)>=Math.abs(distanceX)){
                isCanScroll = true;
            }else{
                isCanScroll = false;
            }
            }
            return isCanScroll;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // ACTION_DOWN starts a gesture, so each touch sequence starts out allowed to scroll
        // vertically again, however the last one ended.
        if(ev.getAction() == MotionEvent.ACTION_DOWN){
            isCanScroll = true;
        }
        // Intercepts only when both the ScrollView itself wants the event and the detector still
        // sees a vertical gesture; either one declining leaves the event to the child. Both see
        // every event, so neither works from a stale position.
        if(!super.onInterceptTouchEvent(ev) | !mDetector.onTouchEvent(ev)){
            return false;
        }else{
            return true;
        }
    }
}
