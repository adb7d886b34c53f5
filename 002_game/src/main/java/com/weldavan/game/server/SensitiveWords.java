/*
 * Serializable record for one downloaded sensitive word: type picks the match bucket, wordsType
 * picks the text list, the chat list or both, and content holds the word text.
 */
package com.weldavan.game.server;

import java.io.Serializable;

/**
 * 内存中的敏感词
 * 
 */
public class SensitiveWords implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 敏感词类型
	 */
	private byte type;

	/**
	 * 敏感词过滤类型
	 */
	private byte wordsType;
	
	/**
	 * 敏感词内容
	 */
	private String content;

	public byte getType() {
		return type;
	}

	public void setType(byte type) {
		this.type = type;
	}

	public byte getWordsType() {
		return wordsType;
	}

	public void setWordsType(byte wordsType) {
		this.wordsType = wordsType;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
	
}
