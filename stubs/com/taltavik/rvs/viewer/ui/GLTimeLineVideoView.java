/* Stand-in for the vendor SDK's player view for SD-card recordings; see BaseGLVideoView. */
package com.taltavik.rvs.viewer.ui;

import android.content.Context;

public class GLTimeLineVideoView extends BaseGLVideoView {
	public GLTimeLineVideoView(Context context) {
		super(context);
	}
}
