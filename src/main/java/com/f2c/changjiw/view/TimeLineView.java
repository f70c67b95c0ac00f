package com.f2c.changjiw.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.f2c.changjiw.R;

/**
 * A vertical timeline: timelineCount dots, timelineRadiusDistance apart (centre to centre), the
 * first one timelineMarginTop below the top, joined by a line timelineWidth wide. The first
 * (newest) dot has timelineHeadRadius (default: timelineRadius) and timelineHeadColor, the others
 * timelineRadius and timelineOtherColor. Sizes are in pixels.
 */
public class TimeLineView extends View {

	private int timelineRadius;
	private int timelineHeadRadius;
	private int timelineHeadColor;
	private int timelineOtherColor;
	private int timelineRadiusDistance;
	private int timelineCount;
	private int timelineMarginTop;
	private int timelineWidth;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public TimeLineView(Context context) {
		this(context, null);
	}

	public TimeLineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TimeLineView);
		timelineRadius = a.getDimensionPixelSize(R.styleable.TimeLineView_timelineRadius, 10);
		timelineHeadRadius = a.getDimensionPixelSize(R.styleable.TimeLineView_timelineHeadRadius, 0);
		timelineHeadColor = a.getColor(R.styleable.TimeLineView_timelineHeadColor, Color.parseColor("#F10144"));
		timelineOtherColor = a.getColor(R.styleable.TimeLineView_timelineOtherColor, Color.parseColor("#CCCCCC"));
		timelineRadiusDistance = a.getDimensionPixelSize(R.styleable.TimeLineView_timelineRadiusDistance, 80);
		timelineCount = a.getInt(R.styleable.TimeLineView_timelineCount, 0);
		timelineMarginTop = a.getDimensionPixelSize(R.styleable.TimeLineView_timelineMarginTop, 0);
		timelineWidth = a.getDimensionPixelSize(R.styleable.TimeLineView_timelineWidth, 2);
		a.recycle();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxRadius = Math.max(timelineRadius, headRadius());
		int width = getPaddingLeft() + getPaddingRight() + Math.max(2 * maxRadius, timelineWidth);
		int height = getPaddingTop() + getPaddingBottom();
		if (timelineCount > 0) {
			height += timelineMarginTop + (timelineCount - 1) * timelineRadiusDistance + 2 * maxRadius;
		}
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (timelineCount <= 0) {
			return;
		}
		float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
		float firstY = getPaddingTop() + timelineMarginTop + Math.max(timelineRadius, headRadius());
		float lastY = firstY + (timelineCount - 1) * timelineRadiusDistance;
		paint.setColor(timelineOtherColor);
		paint.setStrokeWidth(timelineWidth);
		canvas.drawLine(x, firstY, x, lastY, paint);
		for (int i = timelineCount - 1; i >= 0; i--) {
			boolean head = i == 0;
			paint.setColor(head ? timelineHeadColor : timelineOtherColor);
			canvas.drawCircle(x, firstY + i * timelineRadiusDistance, head ? headRadius() : timelineRadius, paint);
		}
	}

	public void setTimelineRadius(int timelineRadius) {
		this.timelineRadius = timelineRadius;
		update();
	}

	public void setTimelineRadiusDistance(int timelineRadiusDistance) {
		this.timelineRadiusDistance = timelineRadiusDistance;
		update();
	}

	public void setTimelineCount(int timelineCount) {
		this.timelineCount = timelineCount;
		update();
	}

	public void setTimelineWidth(int timelineWidth) {
		this.timelineWidth = timelineWidth;
		update();
	}

	/** The head dot's radius; without timelineHeadRadius it is timelineRadius. */
	private int headRadius() {
		return timelineHeadRadius > 0 ? timelineHeadRadius : timelineRadius;
	}

	private void update() {
		requestLayout();
		invalidate();
	}
}
