/*
 * Stand-in for the vendor SDK's video player view. The renderer is not rebuilt: opening a file that
 * the simulated world has links, one it lacks fails; while playing, a clock reports the position in
 * ms from the open once a second until the file's length; a capture writes a plain image file.
 */
package com.taltavik.rvs.viewer.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.taltavik.rvs.internal.World;
import com.taltavik.rvs.viewer.Viewer;
import com.taltavik.rvs.viewer.bean.CloudFileInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BaseGLVideoView extends AbstractMediaView {
	public interface LinkMediaStatusListener {
		void startToLink();

		void linkSucces();

		void linkFailed(LinkCameraError error);
	}

	public interface VideoPositionListener {
		void onVideoPositionChange(int ms);
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private LinkMediaStatusListener linkListener;
	private VideoPositionListener positionListener;
	private boolean linked, playing, sound = true;
	private int position, length;

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			position = Math.min(length, position + 1000);
			playing = position < length;
			if (playing) {
				handler.postDelayed(this, 1000);
			}
			if (positionListener != null) {
				positionListener.onVideoPositionChange(position);
			}
		}
	};

	public BaseGLVideoView(Context context) {
		super(context);
	}

	public void setOnLinkCameraStatusListener(LinkMediaStatusListener listener) {
		linkListener = listener;
	}

	public void setVideoPositionListener(VideoPositionListener listener) {
		positionListener = listener;
	}

	/** The stand-in draws no picture, so every render type is the same to it. */
	public void setVideoRenderType(VideoRenderType type) {
	}

	/** Plays the cloud file eid of the camera, totalMs long. */
	protected void openCloudFile(long cid, String eid, int totalMs) {
		List<CloudFileInfo> files = new ArrayList<CloudFileInfo>();
		Viewer.getViewer().getCombo().queryCloudVideos(cid, Integer.MAX_VALUE, null, files);
		boolean found = false;
		for (CloudFileInfo file : files) {
			found |= file.getEid().equals(eid);
		}
		open(found, totalMs);
	}

	/** Links to a file the world has, or fails; the answer comes later on the main looper. */
	protected void open(final boolean exists, final int totalMs) {
		stopPlayVideo();
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (linkListener != null) {
					linkListener.startToLink();
				}
				linked = exists;
				length = totalMs;
				position = 0;
				if (exists) {
					resumeVideo();
				}
				if (linkListener != null) {
					if (exists) {
						linkListener.linkSucces();
					} else {
						linkListener.linkFailed(LinkCameraError.FILE_NOT_FOUND);
					}
				}
			}
		});
	}

	public boolean isPlaying() {
		return playing;
	}

	public boolean isSoundOn() {
		return sound;
	}

	public void pauseVideo() {
		playing = false;
		handler.removeCallbacks(tick);
	}

	public void resumeVideo() {
		if (linked && !playing && position < length) {
			playing = true;
			handler.postDelayed(tick, 1000);
		}
	}

	public void soundOn() {
		sound = true;
	}

	public void soundOff() {
		sound = false;
	}

	public void seek(int ms) {
		position = Math.max(0, Math.min(length, ms));
	}

	public void stopPlayVideo() {
		pauseVideo();
		handler.removeCallbacksAndMessages(null);
		linked = false;
	}

	/** Writes the frame on show to path; false when nothing plays. */
	public boolean takeCapture(String path) {
		return linked && World.writeImage(new File(path));
	}
}
