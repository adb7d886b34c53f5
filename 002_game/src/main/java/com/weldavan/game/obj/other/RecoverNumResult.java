package com.weldavan.game.obj.other;

/**
 * Result of spending a recoverable count: code 0 on success, with the count then used, else
 * the error code.
 */
public class RecoverNumResult {

	private short code;
	private int number;

	public RecoverNumResult(short code) {
		this.code = code;
	}

	public RecoverNumResult(short code, int number) {
		this.code = code;
		this.number = number;
	}

	public short getCode() {
		return code;
	}

	public int getNumber() {
		return number;
	}
}
