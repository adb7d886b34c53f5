package com.weldavan.game.obj.other;

/**
 * 时代悬赏竞猜: the two types compared and the result.
 */
public class EraBountyMysteryGuessing {

	/** 左边类型 */
	private final byte leftType;
	/** 右边类型 */
	private final byte rightType;
	/** 结果 */
	private final byte result;

	public EraBountyMysteryGuessing(byte leftType, byte rightType, byte result) {
		this.leftType = leftType;
		this.rightType = rightType;
		this.result = result;
	}

	public byte getLeftType() {
		return leftType;
	}

	public byte getRightType() {
		return rightType;
	}

	public byte getResult() {
		return result;
	}

}
