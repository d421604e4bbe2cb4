package com.ixrovel.panda.activity.carport;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrovel.panda.R;

/**
 * Root of layout_map_bubble: the bubble over the nearest area showing its free lock count.
 * view.MapBubble draws the same layout into marker images for the other areas.
 */
public class MapBubbleLayout extends LinearLayout {
	TextView mCountText;

	public MapBubbleLayout(Context context) {
		super(context);
	}

	public MapBubbleLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The count view exists only after inflation, so setCountText must not be called before
		// then.
		mCountText = (TextView) findViewById(R.id.text_bubble_count);
	}

	public void setCountText(String count) {
		mCountText.setText(count);
	}
}
