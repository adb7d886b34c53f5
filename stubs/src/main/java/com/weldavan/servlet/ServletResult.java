/*
 * Stands in for the maker's framework (absent from this repository): the result of an operator
 * HTTP action.
 */
package com.weldavan.servlet;

/**
 * A reply code and message, written as the same JSON as AbstractHandler.createJsonMsg.
 */
public class ServletResult {

	private final short code;

	private final String msg;

	public ServletResult(short code, String msg) {
		this.code = code;
		this.msg = msg;
	}

	public short getCode() {
		return code;
	}

	public String toJsonMsg() {
		return AbstractHandler.createJson(code, msg);
	}
}
