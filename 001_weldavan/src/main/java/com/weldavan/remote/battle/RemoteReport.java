package com.weldavan.remote.battle;

import java.io.Serializable;

/**
 * 战报
 */
public class RemoteReport implements Serializable {

	private static final long serialVersionUID = 1L;

	// 开场报文
	private byte[] beginData;

	// 回合报文
	private byte[] roundData;

	// 结算报文
	private byte[] resultData;

	private int subNum;

	/**
	 * A three-part report counts as a single sub-battle (subNum 1).
	 */
	public RemoteReport(byte[] beginData, byte[] roundData, byte[] resultData) {
		this(beginData, roundData, resultData, 1);
	}

	/**
	 * The arrays are stored as given, not copied, so later changes by the caller show up here.
	 */
	public RemoteReport(byte[] beginData, byte[] roundData, byte[] resultData, int subNum) {
		super();
		this.beginData = beginData;
		this.roundData = roundData;
		this.resultData = resultData;
		this.subNum = subNum;
	}

	/**
	 * @return the beginData
	 */
	public byte[] getBeginData() {
		return beginData;
	}

	/**
	 * @param beginData
	 *            the beginData to set
	 */
	public void setBeginData(byte[] beginData) {
		this.beginData = beginData;
	}

	/**
	 * @return the roundData
	 */
	public byte[] getRoundData() {
		return roundData;
	}

	/**
	 * @param roundData
	 *            the roundData to set
	 */
	public void setRoundData(byte[] roundData) {
		this.roundData = roundData;
	}

	/**
	 * @return the resultData
	 */
	public byte[] getResultData() {
		return resultData;
	}

	/**
	 * @param resultData
	 *            the resultData to set
	 */
	public void setResultData(byte[] resultData) {
		this.resultData = resultData;
	}

	public int getSubNum() {
		return subNum;
	}

	public void setSubNum(int subNum) {
		this.subNum = subNum;
	}
}
