/*
 * Custom view for a circular progress indicator: a full gray ring, a blue arc over it for the
 * progress, and centered text. setProgress and setText store the value and invalidate, so onDraw
 * recomputes all geometry from the current size and padding on each draw.
 */
package cn.elvero.airportminibuspassengers.widget.progresswheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形进度：灰色圆环上画出进度弧（0~360度），中间显示文字
 */
public class ProgressWheel extends View {

	/** 进度，单位为度（0~360） **/
	private int mProgress = 0;

	private String mText = "";

	private final Paint mRimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mBounds = new RectF();

	public ProgressWheel(Context context) {
		this(context, null);
	}

	public ProgressWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRimPaint.setStyle(Paint.Style.STROKE);
		mRimPaint.setColor(Color.parseColor("#FFDDDDDD"));
		mBarPaint.setStyle(Paint.Style.STROKE);
		mBarPaint.setColor(Color.parseColor("#FF3A8EE6"));
		mTextPaint.setColor(Color.parseColor("#FF333333"));
		mTextPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setProgress(int progress) {
		mProgress = progress;
		invalidate();
	}

	public void setText(String text) {
		mText = text;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Drawing area inside the padding; the ring uses the smaller side and is centered along
		// the other one.
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		float size = Math.min(width, height);
		// The stroke is a twelfth of the side, and the bounds are inset by half a stroke so the
		// stroke stays inside the view: a 120 px square gives a 10 px stroke and bounds from 5 to
		// 115.
		float barWidth = size / 12;
		float left = getPaddingLeft() + (width - size) / 2 + barWidth / 2;
		float top = getPaddingTop() + (height - size) / 2 + barWidth / 2;
		mBounds.set(left, top, left + size - barWidth, top + size - barWidth);

		mRimPaint.setStrokeWidth(barWidth);
		mBarPaint.setStrokeWidth(barWidth);
		canvas.drawArc(mBounds, 0, 360, false, mRimPaint);
		// 从正上方开始顺时针画进度
		canvas.drawArc(mBounds, -90, Math.max(0, Math.min(360, mProgress)), false, mBarPaint);

		// A null text skips the label; the empty default draws nothing visible.
		if (mText != null) {
			// The text height is a quarter of the side, 30 px at 120. Subtracting half of ascent
			// plus descent moves the baseline so the text is centered on the ring.
			mTextPaint.setTextSize(size / 4);
			float baseline = mBounds.centerY() - (mTextPaint.descent() + mTextPaint.ascent()) / 2;
			canvas.drawText(mText, mBounds.centerX(), baseline, mTextPaint);
		}
	}
}
