/*
 * Draws a vertical wheel of adapter strings with the current item in a band between two lines, and
 * lets the user drag or fling it. While scrolling, the view keeps a pixel offset from the middle,
 * and doScroll turns each whole row of offset into a change of mCurrentItem. When the finger lifts
 * or a fling ends, justify animates the offset to the nearest row and finishScrolling clears it.
 * Drag, fling and snap share one Scroller and the mAnimation runnable. The listener hears of a
 * change when scrolling ends on an item other than the one it started from, or when setCurrentItem
 * selects a new one.
 */
package cn.elvero.airportminibuspassengers.widget.timewidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

/**
 * A vertical wheel: shows the adapter's items around the selected one in the middle and is scrolled
 * by dragging or flinging; when it settles, the item in the middle becomes the current item.
 */
public class TimePickerWidgetView extends View {

	/** Text size in pixels; callers set it from the screen density. */
	public int TEXT_SIZE = 24;

	private static final int SCROLL_DURATION = 300;
	private static final int DEF_VISIBLE_ITEMS = 5;

	private TimePickerAdapter mAdapter;
	private int mCurrentItem = 0;
	private int mVisibleItems = DEF_VISIBLE_ITEMS;
	private boolean mIsCyclic = false;

	/** Pixels the current item is moved from the middle while scrolling. */
	private int mScrollingOffset;
	/**
	 * True from the first drag or fling until finishScrolling, so it spans both a fling and the
	 * snap that follows.
	 */
	private boolean mIsScrolling;
	/** The current item when the scrolling started. */
	private int mStartItem;
	/**
	 * Tells mAnimation whether the running scroll is the snap, so that when it ends, scrolling
	 * finishes instead of snapping again.
	 */
	private boolean mJustifying;

	private GestureDetector mGestureDetector;
	private Scroller mScroller;
	/**
	 * Scroller position at the last animation step; both fling and snap start from 0, so each step
	 * scrolls by the difference.
	 */
	private int mLastScrollY;

	private OnItemChangedListener mOnItemChangedListener;

	private final Paint mItemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mCenterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mLinePaint = new Paint();

	public TimePickerWidgetView(Context context) {
		this(context, null);
	}

	public TimePickerWidgetView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TimePickerWidgetView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mGestureDetector = new GestureDetector(context, mGestureListener);
		mScroller = new Scroller(context);
		mItemPaint.setColor(Color.parseColor("#FF999999"));
		mItemPaint.setTextAlign(Paint.Align.CENTER);
		mCenterPaint.setColor(Color.parseColor("#FF333333"));
		mCenterPaint.setTextAlign(Paint.Align.CENTER);
		mLinePaint.setColor(Color.parseColor("#FFDDDDDD"));
	}

	public void setAdapter(TimePickerAdapter adapter) {
		mAdapter = adapter;
		int count = getItemsCount();
		// Keeps the selection inside a shorter list; an empty list leaves it at 0.
		if (mCurrentItem >= count) {
			mCurrentItem = Math.max(0, count - 1);
		}
		mScrollingOffset = 0;
		requestLayout();
		invalidate();
	}

	public void setVisibleItems(int count) {
		mVisibleItems = count;
		requestLayout();
	}

	public void setCyclic(boolean isCyclic) {
		mIsCyclic = isCyclic;
		invalidate();
	}

	public int getCurrentItem() {
		return mCurrentItem;
	}

	/**
	 * Selects an item; an index out of range wraps on a cyclic wheel and is ignored otherwise.
	 * Listeners hear of it when the item changes.
	 */
	public void setCurrentItem(int index) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		if (index < 0 || index >= count) {
			if (!mIsCyclic) {
				return;
			}
			index = wrap(index);
		}
		// Stops the Scroller and leaves scrolling mode, so the offset cleared below is not moved
		// again by it.
		if (mIsScrolling) {
			mScroller.forceFinished(true);
			mIsScrolling = false;
			mJustifying = false;
		}
		mScrollingOffset = 0;
		if (index != mCurrentItem) {
			mCurrentItem = index;
			notifyChanged(index);
		}
		invalidate();
	}

	public void setOnItemChangedListener(OnItemChangedListener listener) {
		mOnItemChangedListener = listener;
	}

	private void notifyChanged(int newValue) {
		if (mOnItemChangedListener != null) {
			mOnItemChangedListener.onItemChanged(newValue);
		}
	}

	private int getItemsCount() {
		return mAdapter == null ? 0 : mAdapter.getItemsCount();
	}

	private int getItemHeight() {
		// A row is twice the text size, for example 48 px at 24.
		return TEXT_SIZE * 2;
	}

	private int wrap(int index) {
		int count = getItemsCount();
		// Maps any index into 0..count-1, negative ones too: with 4 items, -1 gives 3 and 5 gives
		// 1.
		return ((index % count) + count) % count;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		mItemPaint.setTextSize(TEXT_SIZE);
		float textWidth = 0;
		for (int i = 0; i < getItemsCount(); i++) {
			String item = mAdapter.getItem(i);
			if (item != null) {
				textWidth = Math.max(textWidth, mItemPaint.measureText(item));
			}
		}
		// Width fits the widest item plus TEXT_SIZE of margin. Height fits mVisibleItems rows, for
		// example 5 rows of 48 px make 240 px plus padding. resolveSize then applies the parent's
		// limits.
		int width = (int) textWidth + TEXT_SIZE + getPaddingLeft() + getPaddingRight();
		int height = getItemHeight() * mVisibleItems + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		mItemPaint.setTextSize(TEXT_SIZE);
		mCenterPaint.setTextSize(TEXT_SIZE);
		int itemHeight = getItemHeight();
		float centerX = getWidth() / 2f;
		float centerY = getHeight() / 2f;

		// the two lines around the selected row
		canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, mLinePaint);
		canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, mLinePaint);

		// Draws one row beyond the visible ones on each side, so rows sliding in while scrolling
		// appear; 5 visible items draw offsets -3 to 3.
		int half = mVisibleItems / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = mCurrentItem + i;
			if (mIsCyclic) {
				index = wrap(index);
			} else if (index < 0 || index >= count) {
				continue;
			}
			String text = mAdapter.getItem(index);
			if (text == null) {
				continue;
			}
			float y = centerY + i * itemHeight + mScrollingOffset;
			// Only the row whose center lies within half a row of the middle gets the darker
			// paint.
			boolean isCenter = Math.abs(y - centerY) < itemHeight / 2f;
			Paint paint = isCenter ? mCenterPaint : mItemPaint;
			// Shifts the baseline by half of ascent plus descent so the text is vertically
			// centered on y.
			float baseline = y - (paint.descent() + paint.ascent()) / 2;
			canvas.drawText(text, centerX, baseline, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || getItemsCount() == 0) {
			return true;
		}
		// When the detector handles the lift-up as a fling, the fling animation snaps later; any
		// other lift-up snaps now. Returning true keeps the rest of the gesture coming to this
		// view.
		if (!mGestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
			justify();
		}
		return true;
	}

	private GestureDetector.SimpleOnGestureListener mGestureListener = new GestureDetector.SimpleOnGestureListener() {

		@Override
		public boolean onDown(MotionEvent e) {
			// A touch during a fling or snap stops it. mIsScrolling stays set, so mStartItem still
			// holds the item from before the first scroll.
			if (mIsScrolling) {
				mScroller.forceFinished(true);
				removeCallbacks(mAnimation);
				mJustifying = false;
			}
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			startScrolling();
			// distanceY is the old finger position minus the new one, so it is negated: dragging
			// down gives a positive delta and shows earlier items.
			doScroll((int) -distanceY);
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			startScrolling();
			mLastScrollY = 0;
			mJustifying = false;
			// Flings from 0 with half the finger velocity and no Scroller bounds; on a wheel that
			// is not cyclic, doScroll stops the fling at either end.
			mScroller.fling(0, 0, 0, (int) velocityY / 2, 0, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE);
			post(mAnimation);
			return true;
		}
	};

	private Runnable mAnimation = new Runnable() {
		@Override
		public void run() {
			boolean more = mScroller.computeScrollOffset();
			int currY = mScroller.getCurrY();
			// Scroller positions count from 0, so the distance moved in this step is the
			// difference from the previous position.
			int delta = currY - mLastScrollY;
			mLastScrollY = currY;
			if (delta != 0) {
				doScroll(delta);
			}
			// If the scroll has more to go, the runnable posts itself again; an ended fling goes
			// on to the snap, and an ended snap finishes scrolling.
			if (more && !mScroller.isFinished()) {
				post(this);
			} else if (!mJustifying) {
				justify();
			} else {
				finishScrolling();
			}
		}
	};

	private void startScrolling() {
		if (!mIsScrolling) {
			mIsScrolling = true;
			mStartItem = mCurrentItem;
		}
	}

	/**
	 * Moves the items by delta pixels (down when positive); whole rows passed change the current
	 * item. A wheel that is not cyclic stops at its first and last items.
	 */
	private void doScroll(int delta) {
		int count = getItemsCount();
		int itemHeight = getItemHeight();
		mScrollingOffset += delta;
		// Integer division keeps the leftover offset under one row. With 48 px rows, current item
		// 5 and offset 100, rows is 2, the item becomes 3 and the offset 4. On a wheel that is not
		// cyclic, starting from item 1, pos -1 is clamped to 0 with rows 1, leaving an offset of
		// 52 that the check below zeroes.
		int rows = mScrollingOffset / itemHeight;
		int pos = mCurrentItem - rows;
		if (mIsCyclic) {
			pos = wrap(pos);
		} else if (pos < 0) {
			rows = mCurrentItem;
			pos = 0;
		} else if (pos >= count) {
			rows = mCurrentItem - (count - 1);
			pos = count - 1;
		}
		mScrollingOffset -= rows * itemHeight;
		mCurrentItem = pos;
		// A positive offset at the first item, or a negative one at the last, would pull past the
		// end, so the offset is dropped and the Scroller stopped.
		if (!mIsCyclic && ((pos == 0 && mScrollingOffset > 0) || (pos == count - 1 && mScrollingOffset < 0))) {
			mScrollingOffset = 0;
			mScroller.forceFinished(true);
		}
		invalidate();
	}

	/**
	 * Moves the nearest item into the middle.
	 */
	private void justify() {
		if (!mIsScrolling) {
			return;
		}
		int itemHeight = getItemHeight();
		int target = 0;
		// With 48 px rows, an offset of 30 is past 24 and snaps 18 px on to the next row; doScroll
		// then moves the current item by one and the offset to 0. An offset of 10 snaps back by
		// -10.
		if (mScrollingOffset > itemHeight / 2) {
			target = itemHeight;
		} else if (mScrollingOffset < -itemHeight / 2) {
			target = -itemHeight;
		}
		int distance = target - mScrollingOffset;
		if (distance == 0) {
			finishScrolling();
			return;
		}
		mJustifying = true;
		mLastScrollY = 0;
		mScroller.startScroll(0, 0, 0, distance, SCROLL_DURATION);
		post(mAnimation);
	}

	private void finishScrolling() {
		mJustifying = false;
		if (mIsScrolling) {
			mIsScrolling = false;
			mScrollingOffset = 0;
			invalidate();
			// Only a net change is reported, so scrolling away and back to the same item calls
			// nothing.
			if (mCurrentItem != mStartItem) {
				notifyChanged(mCurrentItem);
			}
		}
	}

	/**
	 * Told the new current item when the wheel settles on another item or one is selected.
	 */
	public interface OnItemChangedListener {
		void onItemChanged(int position);
	}
}
