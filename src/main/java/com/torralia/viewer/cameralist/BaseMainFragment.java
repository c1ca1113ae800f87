package com.torralia.viewer.cameralist;

import android.app.Fragment;

/**
 * A main screen's fragment; the host hands it the back key.
 */
public abstract class BaseMainFragment extends Fragment {
	public abstract void onBackPressed();
}
