/*
 * Stand-in for the SlidingMenu library (com.jeremyfeinstein.slidingmenu.lib), which no registry
 * here serves. It has only the members the app calls: it is attached to an activity over its
 * content, holds one menu view, and toggle shows or hides that menu. It draws no slide animation
 * and takes no swipe gesture; the sliding-enabled flag, which in the library lets a swipe open the
 * menu, here decides whether toggle may open it.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	/** The menu slides the content view only, leaving the action bar in place. */
	public static final int SLIDING_CONTENT = 1;

	private View menu;
	private boolean slidingEnabled = true;

	public SlidingMenu(Context context) {
		super(context);
		setVisibility(View.GONE);
	}

	/**
	 * Puts the menu over the activity's content; it stays hidden until toggle shows it.
	 */
	public void attachToActivity(Activity activity, int slideStyle) {
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		content.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMenu(int res) {
		menu = LayoutInflater.from(getContext()).inflate(res, this, false);
		removeAllViews();
		addView(menu);
	}

	public View getMenu() {
		return menu;
	}

	public boolean isMenuShowing() {
		return getVisibility() == View.VISIBLE;
	}

	/**
	 * Hides the menu when it shows; otherwise shows it, if sliding is enabled.
	 */
	public void toggle() {
		if (isMenuShowing()) {
			setVisibility(View.GONE);
		} else if (slidingEnabled) {
			setVisibility(View.VISIBLE);
		}
	}

	public void setSlidingEnabled(boolean enabled) {
		slidingEnabled = enabled;
	}

	public boolean isSlidingEnabled() {
		return slidingEnabled;
	}
}
