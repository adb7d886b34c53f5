/*
 * Serializable holder of a best win streak, a current win streak and a score, built empty or from
 * all three values.
 */
package com.weldavan.remote.godfight;

import java.io.Serializable;

public class GodFightMission implements Serializable {

	/** 序列化ID **/
	private static final long serialVersionUID = 1L;

	/** 最大连胜*/
	private int maxWinCount;
	/** 当前连胜数 */
	private int winCount;
	/** 当前积分 */
	private int score;
	
	public int getMaxWinCount() {
		return maxWinCount;
	}

	public int getWinCount() {
		return winCount;
	}

	public void setMaxWinCount(int maxWinCount) {
		this.maxWinCount = maxWinCount;
	}

	public void setWinCount(int winCount) {
		this.winCount = winCount;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public GodFightMission(){};
	
	/**
	 * Arguments go in the same order as the fields: best streak, current streak, score.
	 */
	public GodFightMission(int maxWinCount, int winCount, int score) {
		this.maxWinCount = maxWinCount;
		this.winCount = winCount;
		this.score = score;
	};

}
