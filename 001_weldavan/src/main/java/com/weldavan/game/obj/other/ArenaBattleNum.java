package com.weldavan.game.obj.other;

/**
 * 竞技场挑战次数段: ranks begin .. end may battle up to num times.
 */
public class ArenaBattleNum {

	/** 开始排名 */
	private final int begin;
	/** 结束排名 */
	private final int end;
	/** 次数 */
	private final int num;

	public ArenaBattleNum(int begin, int end, int num) {
		this.begin = begin;
		this.end = end;
		this.num = num;
	}

	public int getBegin() {
		return begin;
	}

	public int getEnd() {
		return end;
	}

	public int getNum() {
		return num;
	}

}
