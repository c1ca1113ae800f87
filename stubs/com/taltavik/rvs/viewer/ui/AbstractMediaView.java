/* Stand-in for the vendor SDK's video view base. The renderer is not rebuilt: a plain view shows no picture. */
package com.taltavik.rvs.viewer.ui;

import android.content.Context;
import android.view.View;

public class AbstractMediaView extends View {
	public enum VideoRenderType {
		FIT_XY
	}

	public enum LinkCameraError {
		FILE_NOT_FOUND
	}

	public AbstractMediaView(Context context) {
		super(context);
	}
}
