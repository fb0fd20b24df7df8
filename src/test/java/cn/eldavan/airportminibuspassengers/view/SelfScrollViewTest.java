/*
 * Checks when SelfScrollView takes a touch from its children, by calling onInterceptTouchEvent
 * directly on a 400 by 200 view laid out over 2000-high content, so there is room to scroll. A
 * 100-pixel vertical drag must be intercepted, both in a fresh gesture and right after a cancelled
 * gesture that had moved sideways. So nothing left over from the earlier gesture may block the
 * next one.
 */
package cn.eldavan.airportminibuspassengers.view;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.view.MotionEvent;
import android.view.View;

@RunWith(RobolectricTestRunner.class)
public class SelfScrollViewTest {

	/** A view 400 by 200 over content 2000 high. */
	private static SelfScrollView scrollView() {
		SelfScrollView view = new SelfScrollView(RuntimeEnvironment.getApplication(), null);
		View content = new View(RuntimeEnvironment.getApplication());
		content.setMinimumHeight(2000);
		view.addView(content);
		view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 400, 200);
		return view;
	}

	private static boolean intercepts(SelfScrollView view, int action, float x, float y) {
		return view.onInterceptTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	@Test
	public void verticalDragIsIntercepted() {
		SelfScrollView view = scrollView();
		intercepts(view, MotionEvent.ACTION_DOWN, 300, 20);
		assertTrue(intercepts(view, MotionEvent.ACTION_MOVE, 300, 120));
	}

	@Test
	public void verticalDragAfterACancelledSideDragIsIntercepted() {
		SelfScrollView view = scrollView();
		intercepts(view, MotionEvent.ACTION_DOWN, 100, 20);
		// This move is 200 across and only 2 down, a sideways drag.
		intercepts(view, MotionEvent.ACTION_MOVE, 300, 22);
		intercepts(view, MotionEvent.ACTION_CANCEL, 300, 22);
		intercepts(view, MotionEvent.ACTION_DOWN, 300, 20);
		assertTrue(intercepts(view, MotionEvent.ACTION_MOVE, 300, 120));
	}
}
