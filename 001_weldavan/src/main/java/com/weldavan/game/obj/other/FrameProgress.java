/*
 * Mutable record of progress for one frame id: a progress counter and a byte status. All are set
 * at construction and changeable through setters.
 */
package com.weldavan.game.obj.other;

public class FrameProgress {

	private int frameId;
	private int progress;
	private byte status;

	public FrameProgress(int frameId, int progress, byte status) {
		this.frameId = frameId;
		this.progress = progress;
		this.status = status;
	}

	public int getFrameId() {
		return frameId;
	}

	public void setFrameId(int frameId) {
		this.frameId = frameId;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public byte getStatus() {
		return status;
	}

	public void setStatus(byte status) {
		this.status = status;
	}

}
