/*
 * Holds one row of t_s_sensitive_words_number, which has a single content column and no id. init
 * and check derive and validate nothing.
 */
package com.weldavan.game.db.data;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;

/**
 * Design-data row of t_s_sensitive_words_number.
 */
@DBTable("t_s_sensitive_words_number")
public class SensitiveWordsNumberConfig implements IDataConfig {

	private static final long serialVersionUID = 1L;

	/**
	 * Content is the only column this row maps.
	 */
	@DBColumn("content")
	private String content;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	@Override
	public void init() {
	}

	@Override
	public String check() {
		return null;
	}

}
