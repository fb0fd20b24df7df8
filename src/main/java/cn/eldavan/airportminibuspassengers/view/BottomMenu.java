/*
 * Full-screen overlay with a half-transparent black background that starts hidden; one content
 * view is pinned to its bottom edge, toggle flips its visibility, and a tap released outside the
 * content hides it when outside-cancel is on.
 */
package cn.eldavan.airportminibuspassengers.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 底部弹出面板：盖在界面上，内容视图贴在底部，toggle()显示或隐藏
 */
public class BottomMenu extends FrameLayout {

	/** 点击内容以外的区域是否关闭 **/
	private boolean mCanceledOnTouchOutside;

	private View mContentView;

	public BottomMenu(Context context) {
		this(context, null);
	}

	public BottomMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.parseColor("#80000000"));
		setVisibility(View.GONE);
	}

	public void setCanceledOnTouchOutside(boolean cancel) {
		mCanceledOnTouchOutside = cancel;
	}

	public void setContentView(View view) {
		// Any earlier content view is removed first, so the panel holds at most one child.
		removeAllViews();
		mContentView = view;
		addView(view, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
	}

	/**
	 * 显示或隐藏面板
	 */
	public void toggle() {
		setVisibility(getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && mCanceledOnTouchOutside) {
			Rect rect = new Rect();
			if (mContentView != null) {
				// getHitRect gives the child's bounds in this view's coordinates, the same space
				// as the event's x and y.
				mContentView.getHitRect(rect);
			}
			// With no content view the rect stays empty, so every release closes the panel.
			if (!rect.contains((int) event.getX(), (int) event.getY())) {
				setVisibility(View.GONE);
			}
		}
		// 面板显示时挡住下面的界面
		return true;
	}
}
