/*
 * ImageView that measures itself from the spec sizes and its drawable's aspect ratio. When exactly
 * one spec size is 0, it derives that side from the other side. Otherwise it takes both spec sizes
 * as they are. Spec modes are ignored, and only the sizes are read.
 */
package com.elmeza.Photo.Video.Maker.Music.Magic.Video.Maker;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class ScalableImageView extends ImageView {

	public ScalableImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ScalableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScalableImageView(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		try {
			Drawable d = getDrawable();

			// With no drawable there is nothing to show, so the view measures 0 by 0.
			if (d == null) {
				setMeasuredDimension(0, 0);
			} else {
				int measuredWidth = View.MeasureSpec.getSize(widthMeasureSpec);
				int measuredHeight = View.MeasureSpec
						.getSize(heightMeasureSpec);

				// When both sizes are 0, there is no side to derive from, so the view stays 0 by
				// 0.
				if (measuredHeight == 0 && measuredWidth == 0) {
					setMeasuredDimension(measuredWidth, measuredHeight);
				} else if (measuredHeight == 0) {
					// Example: width 300 with a 400x200 drawable gives a height of 300*200/400 =
					// 150.
					setMeasuredDimension(measuredWidth, measuredWidth
							* d.getIntrinsicHeight() / d.getIntrinsicWidth());
				} else if (measuredWidth == 0) {
					// Example: height 150 with a 400x200 drawable gives a width of 150*400/200 =
					// 300.
					setMeasuredDimension(measuredHeight * d.getIntrinsicWidth()
							/ d.getIntrinsicHeight(), measuredHeight);
				} else {
					setMeasuredDimension(measuredWidth, measuredHeight);

				}
			}
		} catch (Exception e) {
			// Any exception, including integer division by a 0 intrinsic size, falls back to
			// ImageView's own measuring.
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}

	}

}
