package com.weldavan.remote.haotian;

import java.io.Serializable;

/**
 * 浩天塔操作结果: code 0 为成功, data 为消息(protobuf), totalScore 为总积分
 */
public class HandlerResult implements Serializable {

	private static final long serialVersionUID = 1L;

	private short code;

	private byte[] data;

	private int totalScore;

	public HandlerResult(short code, byte[] data, int totalScore) {
		this.code = code;
		this.data = data;
		this.totalScore = totalScore;
	}

	public short getCode() {
		return code;
	}

	public byte[] getData() {
		return data;
	}

	public int getTotalScore() {
		return totalScore;
	}
}
