package com.ixrovel.panda.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多
 * Wraps the list declared inside it in the layout. A header sits above the list, hidden by a
 * negative top margin, and a footer below it; pulling the list past its top or bottom shifts that
 * margin, and letting go far enough calls the header or footer listener. The caller ends the
 * refresh with onHeaderRefreshComplete or onFooterRefreshComplete.
 */
public class PullToRefreshView extends LinearLayout {
	private static final int PULL_TO_REFRESH = 0;
	private static final int RELEASE_TO_REFRESH = 1;
	private static final int REFRESHING = 2;

	private static final int PULL_DOWN = 0;
	private static final int PULL_UP = 1;

	private TextView mHeaderView;
	private TextView mFooterView;
	private AdapterView<?> mAdapterView;
	private int mHeaderHeight;
	private int mFooterHeight;
	private int mTouchSlop;
	/**
	 * Raw screen Y: set on DOWN, then after each move once a pull has started.
	 */
	private int mLastY;
	/**
	 * Direction of the current pull, set only when isRefreshViewScroll starts one.
	 */
	private int mPullState;
	private int mHeaderState = PULL_TO_REFRESH;
	private int mFooterState = PULL_TO_REFRESH;

	private OnHeaderRefreshListener mOnHeaderRefreshListener;
	private OnFooterRefreshListener mOnFooterRefreshListener;

	public PullToRefreshView(Context context) {
		super(context);
		init();
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		// 50dp in pixels, e.g. 150 at density 3; the footer gets the same height.
		mHeaderHeight = (int) (50 * getResources().getDisplayMetrics().density);
		mFooterHeight = mHeaderHeight;

		mHeaderView = createRefreshText("下拉刷新");
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderHeight);
		// This one top margin shifts header, list and footer together for both pulls;
		// -mHeaderHeight is the resting, hidden position.
		params.topMargin = -mHeaderHeight;
		// Added in the constructor, before the inflated children, so the header stays first.
		addView(mHeaderView, 0, params);
	}

	private TextView createRefreshText(String text) {
		TextView textView = new TextView(getContext());
		textView.setGravity(Gravity.CENTER);
		textView.setText(text);
		return textView;
	}

	/**
	 * The children of the layout are in place now: the footer goes after them, and the first
	 * AdapterView among them is the list whose edges start a pull.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mFooterView = createRefreshText("上拉加载更多");
		// Appended after the inflated children, so the footer is last.
		addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, mFooterHeight));
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) instanceof AdapterView<?>) {
				mAdapterView = (AdapterView<?>) getChildAt(i);
				// Only the first AdapterView counts; with none, mAdapterView stays null and no
				// pull ever starts.
				break;
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		int y = (int) e.getRawY();
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			// mLastY is not updated here, so the delta runs from DOWN until it passes the slop,
			// and the first move in onTouchEvent includes that distance.
			if (isRefreshViewScroll(y - mLastY)) {
				return true;
			}
			break;
		}
		return false;
	}

	/**
	 * Gets the gesture only after onInterceptTouchEvent took it from the list.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent e) {
		if (e.getAction() == MotionEvent.ACTION_DOWN) {
			// Not claiming DOWN means this view gets the rest of a gesture only through
			// interception.
			return false;
		}
		int y = (int) e.getRawY();
		switch (e.getAction()) {
		case MotionEvent.ACTION_MOVE:
			if (mPullState == PULL_DOWN) {
				headerPrepareToRefresh(y - mLastY);
			} else {
				footerPrepareToRefresh(y - mLastY);
			}
			mLastY = y;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mPullState == PULL_DOWN && mHeaderState == RELEASE_TO_REFRESH) {
				headerRefreshing();
			} else if (mPullState == PULL_UP && mFooterState == RELEASE_TO_REFRESH) {
				footerRefreshing();
			} else if (mHeaderState != REFRESHING && mFooterState != REFRESHING) {
				// Neither edge reached release: snap back to hidden, unless a running refresh
				// holds its margin.
				setHeaderTopMargin(-mHeaderHeight);
			}
			break;
		}
		return true;
	}

	/**
	 * A pull starts only while nothing refreshes, and only downwards from the list's top or
	 * upwards from its bottom (an empty list counts as both).
	 */
	private boolean isRefreshViewScroll(int deltaY) {
		if (mHeaderState == REFRESHING || mFooterState == REFRESHING || mAdapterView == null) {
			return false;
		}
		if (deltaY > mTouchSlop) {
			View child = mAdapterView.getChildAt(0);
			// Top reached: the first item is shown and its top is not above the list's top
			// padding.
			if (child == null || (mAdapterView.getFirstVisiblePosition() == 0
					&& child.getTop() >= mAdapterView.getPaddingTop())) {
				mPullState = PULL_DOWN;
				return true;
			}
		} else if (deltaY < -mTouchSlop) {
			View child = mAdapterView.getChildAt(mAdapterView.getChildCount() - 1);
			// Bottom reached: the last item is shown and its bottom lies within the list's height.
			if (child == null || (mAdapterView.getLastVisiblePosition() == mAdapterView.getCount() - 1
					&& child.getBottom() <= mAdapterView.getHeight())) {
				mPullState = PULL_UP;
				return true;
			}
		}
		return false;
	}

	/**
	 * The margin follows half the finger's move, never above the hidden position.
	 */
	private void headerPrepareToRefresh(int deltaY) {
		// Integer half of the move: with a 150px header the margin reaches 0 and release after
		// 300px of pull, and a 1px step moves nothing.
		int top = Math.max(getHeaderTopMargin() + deltaY / 2, -mHeaderHeight);
		setHeaderTopMargin(top);
		mHeaderState = top >= 0 ? RELEASE_TO_REFRESH : PULL_TO_REFRESH;
		mHeaderView.setText(top >= 0 ? "松开后刷新" : "下拉刷新");
	}

	private void footerPrepareToRefresh(int deltaY) {
		// Kept at or below the hidden position so the content slides up; release once a whole
		// footer height lies below it, e.g. -300 with both at 150px.
		int top = Math.min(getHeaderTopMargin() + deltaY / 2, -mHeaderHeight);
		setHeaderTopMargin(top);
		boolean release = -top >= mHeaderHeight + mFooterHeight;
		mFooterState = release ? RELEASE_TO_REFRESH : PULL_TO_REFRESH;
		mFooterView.setText(release ? "松开后加载" : "上拉加载更多");
	}

	private void headerRefreshing() {
		mHeaderState = REFRESHING;
		// Margin 0 shows the whole header while refreshing.
		setHeaderTopMargin(0);
		mHeaderView.setText("正在刷新…");
		// State and margin are set before the callback, so a listener that calls
		// onHeaderRefreshComplete at once is reset correctly.
		if (mOnHeaderRefreshListener != null) {
			mOnHeaderRefreshListener.onHeaderRefresh(this);
		}
	}

	private void footerRefreshing() {
		mFooterState = REFRESHING;
		// Holds the content shifted up by one footer height while loading.
		setHeaderTopMargin(-(mHeaderHeight + mFooterHeight));
		mFooterView.setText("正在加载…");
		if (mOnFooterRefreshListener != null) {
			mOnFooterRefreshListener.onFooterRefresh(this);
		}
	}

	/**
	 * Must be called after each header refresh; until then no new pull of either kind starts.
	 */
	public void onHeaderRefreshComplete() {
		setHeaderTopMargin(-mHeaderHeight);
		mHeaderView.setText("下拉刷新");
		mHeaderState = PULL_TO_REFRESH;
	}

	public void onFooterRefreshComplete() {
		// The footer hides by returning the shared header margin to its resting value.
		setHeaderTopMargin(-mHeaderHeight);
		mFooterView.setText("上拉加载更多");
		mFooterState = PULL_TO_REFRESH;
	}

	private int getHeaderTopMargin() {
		// The cast holds because the header was added with LinearLayout.LayoutParams.
		return ((LayoutParams) mHeaderView.getLayoutParams()).topMargin;
	}

	private void setHeaderTopMargin(int topMargin) {
		LayoutParams params = (LayoutParams) mHeaderView.getLayoutParams();
		params.topMargin = topMargin;
		// setLayoutParams requests a new layout, so the shifted margin shows.
		mHeaderView.setLayoutParams(params);
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		mOnHeaderRefreshListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		mOnFooterRefreshListener = listener;
	}

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}
}
