package com.lorvidor.Util;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A TextView that shrinks its text size until the text fits on one line within the view's width,
 * never below the minimum size (8 sp unless setMinTextSize changes it). The size given in the
 * layout or by setTextSize is the largest it uses.
 */
public class AutofitTextView extends TextView {

	private static final int DEFAULT_MIN_TEXT_SIZE = 8;

	private float maxTextSize;
	private float minTextSize;
	private boolean fitting;

	public AutofitTextView(Context context) {
		super(context);
		init();
	}

	public AutofitTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public AutofitTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		maxTextSize = getTextSize();
		minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, DEFAULT_MIN_TEXT_SIZE,
				getResources().getDisplayMetrics());
	}

	/** Minimum text size in sp. */
	public void setMinTextSize(int minSize) {
		minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, minSize,
				getResources().getDisplayMetrics());
		refitText(getWidth());
	}

	@Override
	public void setTextSize(int unit, float size) {
		super.setTextSize(unit, size);
		if (!fitting) {
			maxTextSize = getTextSize();
			refitText(getWidth());
		}
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		refitText(getWidth());
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (w != oldw) {
			refitText(w);
		}
	}

	/** Largest size from maxTextSize down to minTextSize at which the text fits the width. */
	private void refitText(int viewWidth) {
		if (fitting || maxTextSize <= 0) {
			return;
		}
		int available = viewWidth - getCompoundPaddingLeft() - getCompoundPaddingRight();
		if (available <= 0) {
			return;
		}
		String text = getText().toString();
		TextPaint paint = new TextPaint(getPaint());
		float size = maxTextSize;
		paint.setTextSize(size);
		while (size > minTextSize && paint.measureText(text) > available) {
			size = Math.max(minTextSize, size - 1);
			paint.setTextSize(size);
		}
		if (size != getTextSize()) {
			fitting = true;
			super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
			fitting = false;
		}
	}
}
