/*
 * Serializable remote result that carries several protobuf payloads at once, each keyed by its
 * message number, together with a status code and an extra value.
 */
package com.weldavan.remote;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 带多条消息的跨服调用结果: 消息号 -> protobuf 数据
 */
public class RemoteDatas implements Serializable {

	private static final long serialVersionUID = 1L;

	private short code;

	private Object others;

	/** 没有消息时为 null */
	private Map<Short, byte[]> dataMap;

	public RemoteDatas(short code) {
		this.code = code;
	}

	public short getCode() {
		return code;
	}

	public void setCode(short code) {
		this.code = code;
	}

	public Object getOthers() {
		return others;
	}

	public void setOthers(Object others) {
		this.others = others;
	}

	public Map<Short, byte[]> getDataMap() {
		return dataMap;
	}

	/**
	 * The map is created on the first put, and putting the same command number again replaces its
	 * earlier payload.
	 */
	public void put(short cmd, byte[] data) {
		if (dataMap == null) {
			dataMap = new HashMap<Short, byte[]>();
		}
		dataMap.put(cmd, data);
	}
}
