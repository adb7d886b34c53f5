/*
 * Holds one row of t_s_sensitive_words: a content string and a byte type, with no id column. init
 * and check leave both as read.
 */
package com.weldavan.game.db.data;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;

/**
 * Design-data row of t_s_sensitive_words.
 */
@DBTable("t_s_sensitive_words")
public class SensitiveWordsConfig implements IDataConfig {

	private static final long serialVersionUID = 1L;

	@DBColumn("content")
	private String content;
	/**
	 * A byte, so only -128 to 127 can be held.
	 */
	@DBColumn("type")
	private byte type;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public byte getType() {
		return type;
	}

	public void setType(byte type) {
		this.type = type;
	}

	@Override
	public void init() {
	}

	@Override
	public String check() {
		return null;
	}

}
