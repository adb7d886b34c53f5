package com.weldavan.game.obj.other;

/**
 * 时代悬赏猜谜答案: question id and the answer result.
 */
public class EraBountyMysteryAnswer {

	/** 题目id */
	private final int id;
	/** 结果 */
	private byte result;

	public EraBountyMysteryAnswer(int id, byte result) {
		this.id = id;
		this.result = result;
	}

	public int getId() {
		return id;
	}

	public byte getResult() {
		return result;
	}

	public void setResult(byte result) {
		this.result = result;
	}

}
