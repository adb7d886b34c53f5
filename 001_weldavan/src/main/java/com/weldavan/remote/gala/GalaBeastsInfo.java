/*
 * Serializable pair of a boss damage total and a progress value, built empty or from both values
 * at once and changed through setters.
 */
package com.weldavan.remote.gala;

import java.io.Serializable;

public class GalaBeastsInfo implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	/**森林boss的伤害*/
	private long hurt;
	
	/**打boss的进度*/
	private int progress;
	
	public GalaBeastsInfo() {
		
	}
	
	public GalaBeastsInfo(long hurt, int progress) {
		this.hurt = hurt;
		this.progress = progress;
	}

	public long getHurt() {
		return hurt;
	}

	public void setHurt(long hurt) {
		this.hurt = hurt;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}
	
	
}
