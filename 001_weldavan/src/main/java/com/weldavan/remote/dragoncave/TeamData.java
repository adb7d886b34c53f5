package com.weldavan.remote.dragoncave;

import java.io.Serializable;

/**
 * 龙穴队伍操作结果: code 0 为成功, datas 为队伍消息(protobuf)
 */
public class TeamData implements Serializable {

	private static final long serialVersionUID = 1L;

	private short code;

	private byte[] datas;

	public TeamData(short code, byte[] datas) {
		this.code = code;
		this.datas = datas;
	}

	public short getCode() {
		return code;
	}

	public byte[] getDatas() {
		return datas;
	}
}
