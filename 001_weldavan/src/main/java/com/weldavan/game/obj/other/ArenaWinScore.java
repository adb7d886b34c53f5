package com.weldavan.game.obj.other;

/**
 * 竞技场连胜积分: a win streak between begin and end gives score.
 */
public class ArenaWinScore {

	/** 开始连胜 */
	private final int begin;
	/** 结束连胜 */
	private final int end;
	/** 积分 */
	private final int score;

	public ArenaWinScore(int begin, int end, int score) {
		this.begin = begin;
		this.end = end;
		this.score = score;
	}

	public int getBegin() {
		return begin;
	}

	public int getEnd() {
		return end;
	}

	public int getScore() {
		return score;
	}

}
