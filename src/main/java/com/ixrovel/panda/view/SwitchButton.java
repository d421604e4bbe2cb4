package com.ixrovel.panda.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * 滑动开关
 * The screens use "checked" for closed (no more reminders, day not rentable, lock light off), so a
 * checked switch is drawn grey with the knob on the left and an unchecked one blue with the knob
 * on the right. A tap toggles it through CompoundButton.
 */
public class SwitchButton extends CompoundButton {
	private static final int COLOR_OPEN = Color.rgb(74, 167, 221);
	private static final int COLOR_CLOSED = Color.rgb(204, 204, 204);

	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF mTrack = new RectF();

	public SwitchButton(Context context) {
		super(context);
		init();
	}

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SwitchButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	void init() {
		// Clickable, so a tap reaches CompoundButton's toggle.
		setClickable(true);
		setBackgroundColor(Color.TRANSPARENT);
	}

	/**
	 * wrap_content gives 50dp x 28dp.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		// resolveSize lets exact or at-most specs override this default, e.g. 100 x 56 px at
		// density 2.
		setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
				resolveSize((int) (28 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float height = getHeight();
		// Half the height rounds the track ends; the knob centre sits one radius from either end.
		float radius = height / 2;
		mTrack.set(0, 0, getWidth(), height);
		mPaint.setColor(isChecked() ? COLOR_CLOSED : COLOR_OPEN);
		canvas.drawRoundRect(mTrack, radius, radius, mPaint);

		float knobX = isChecked() ? radius : getWidth() - radius;
		mPaint.setColor(Color.WHITE);
		// Two pixels under the half height, so a 2px rim of the track colour shows round the knob.
		canvas.drawCircle(knobX, radius, radius - 2, mPaint);
	}
}
