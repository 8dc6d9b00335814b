/*
 * ImageView whose height follows its width through the drawable's aspect ratio, and the height
 * spec is never read. Start1 uses it for its start image.
 */
package com.elmeza.Photo.Video.Maker.Music.Magic.Video.Maker;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class ScaleStart extends ImageView {
	public ScaleStart(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ScaleStart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScaleStart(final Context context) {
		super(context);
	}

	/**
	 * Becomes false once measuring has thrown and fallen back to ImageView's own measuring.
	 * Nothing in this class sets it back to true.
	 */
	public boolean scaleEnabled = true;

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		try {
			Drawable d = getDrawable();
			if (d == null) {
				setMeasuredDimension(0, 0);
			} else {
				int measuredWidth = View.MeasureSpec.getSize(widthMeasureSpec);
				// Example: width 720 with a 1080x540 drawable gives a height of 720*540/1080 =
				// 360.
				setMeasuredDimension(measuredWidth, measuredWidth
						* d.getIntrinsicHeight() / d.getIntrinsicWidth());
			}
		} catch (Exception e) {
			scaleEnabled = false;
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}

	}

}
