package com.ixrovel.panda.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixrovel.panda.R;

/**
 * 地图气泡：把停车区域的空闲车位数画成地图标记用的图片。
 * Uses the same layout as the clickable bubble of the nearest area (layout_map_bubble), with the
 * background of the given type.
 */
public class MapBubble {
	public enum IMG_TYPE {
		blue
	}

	private View mView;

	private MapBubble(Context context, String count, IMG_TYPE type) {
		// Inflated without a parent, so the root's layout_ size attributes are not applied;
		// getBitmap measures the view itself.
		mView = LayoutInflater.from(context).inflate(R.layout.layout_map_bubble, null);
		// Only blue sets a background; a null type keeps the layout's own.
		if (type == IMG_TYPE.blue) {
			mView.setBackgroundResource(R.drawable.bg_map_bubble_blue);
		}
		((TextView) mView.findViewById(R.id.text_bubble_count)).setText(count);
	}

	public static MapBubble getInstance(String count, Context context, IMG_TYPE type) {
		return new MapBubble(context, count, type);
	}

	public static MapBubble getInstance(int count, Context context, IMG_TYPE type) {
		return new MapBubble(context, String.valueOf(count), type);
	}

	/**
	 * Lays the bubble out at its own size and draws it into a new bitmap.
	 */
	public Bitmap getBitmap() {
		// UNSPECIFIED equals a spec of mode UNSPECIFIED with size 0, so the view takes the size it
		// wants.
		mView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		mView.layout(0, 0, mView.getMeasuredWidth(), mView.getMeasuredHeight());
		// createBitmap rejects a zero width or height, so a layout that measures empty throws
		// here.
		Bitmap bitmap = Bitmap.createBitmap(mView.getMeasuredWidth(), mView.getMeasuredHeight(),
				Bitmap.Config.ARGB_8888);
		mView.draw(new Canvas(bitmap));
		return bitmap;
	}
}
