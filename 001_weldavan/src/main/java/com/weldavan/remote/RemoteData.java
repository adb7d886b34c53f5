/*
 * Serializable result of a remote call, so it can travel inside RemoteKernel's Java-serialized
 * responses. Each constructor fills only its own fields and the others keep their defaults, so
 * RemoteData(datas) leaves code at 0, which counts as success.
 */
package com.weldavan.remote;

import java.io.Serializable;

/**
 * 跨服调用结果: code 0 为成功, datas 为 protobuf 数据, others 为附加值
 */
public class RemoteData implements Serializable {

	private static final long serialVersionUID = 1L;

	private short code;

	private byte[] datas;

	private Object others;

	public RemoteData() {
	}

	public RemoteData(short code) {
		this.code = code;
	}

	public RemoteData(byte[] datas) {
		this.datas = datas;
	}

	public RemoteData(byte[] datas, Object others) {
		this.datas = datas;
		this.others = others;
	}

	public short getCode() {
		return code;
	}

	public void setCode(short code) {
		this.code = code;
	}

	public byte[] getDatas() {
		return datas;
	}

	public Object getOthers() {
		return others;
	}

	public void setOthers(Object others) {
		this.others = others;
	}
}
