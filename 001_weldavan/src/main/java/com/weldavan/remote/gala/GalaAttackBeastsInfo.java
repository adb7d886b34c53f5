/*
 * Serializable holder of two damage totals and a progress value for a boss attack; the no-argument
 * constructor leaves all three at zero and the setters fill them in.
 */
package com.weldavan.remote.gala;

import java.io.Serializable;

public class GalaAttackBeastsInfo implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	/**攻打庆典boss的伤害*/
	private long hurt;
	/**自己打森林boss的伤害*/
	private long myHurt;
	/**进度*/
	private int progress;
	
	public GalaAttackBeastsInfo() {
	}
	
	/**
	 * Arguments come as myHurt then hurt, the reverse of the field order, so callers must pass
	 * them in this order.
	 */
	public GalaAttackBeastsInfo(long myHurt, long hurt, int progress) {
		this.myHurt = myHurt;
		this.hurt = hurt;
		this.progress = progress;
	}

	public long getHurt() {
		return hurt;
	}

	public void setHurt(long hurt) {
		this.hurt = hurt;
	}

	public long getMyHurt() {
		return myHurt;
	}

	public void setMyHurt(long myHurt) {
		this.myHurt = myHurt;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}
	
	

}
