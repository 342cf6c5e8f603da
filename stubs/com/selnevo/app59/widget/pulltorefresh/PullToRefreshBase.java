package com.selnevo.app59.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the pull-to-refresh widget library (served only as an apklib): a frame holding
 * the refreshable view. Pulling is not drawn; the mode is only kept.
 */
public abstract class PullToRefreshBase<T extends View> extends FrameLayout {
	public enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH
	}

	private final T mRefreshableView;
	private Mode mMode = Mode.PULL_FROM_START;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRefreshableView = createRefreshableView(context, attrs);
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	public T getRefreshableView() {
		return mRefreshableView;
	}

	public void setMode(Mode mode) {
		// Only stores the mode; the library's widget also rebuilds its loading layouts for it.
		mMode = mode;
	}
}
