/*
 * A clickable view that holds an on/off flag and starts off, showing the off drawable; each
 * performClick flips the flag, shows the matching drawable, passes the new value to the registered
 * OnToggleChanged and then runs the view's usual click handling.
 */
package com.torralia.viewer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.torralia.viewer.R;

/**
 * A two-state switch: a tap flips it and tells the listener.
 */
public class ToggleButton extends View {
	public interface OnToggleChanged {
		void onToggle(boolean on);
	}

	private boolean toggleOn;
	private OnToggleChanged onToggleChanged;

	public ToggleButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
		setBackgroundResource(R.drawable.toggle_off);
	}

	public void setOnToggleChanged(OnToggleChanged onToggleChanged) {
		this.onToggleChanged = onToggleChanged;
	}

	@Override
	public boolean performClick() {
		toggleOn = !toggleOn;
		setBackgroundResource(toggleOn ? R.drawable.toggle_on : R.drawable.toggle_off);
		if (onToggleChanged != null) {
			onToggleChanged.onToggle(toggleOn);
		}
		// Any OnClickListener runs after the flip.
		return super.performClick();
	}
}
