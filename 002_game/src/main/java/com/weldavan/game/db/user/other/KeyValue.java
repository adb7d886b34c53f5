/*
 * Holds one entry of t_u_key_value: an int key, marked as the row key, and a string value that
 * this class leaves unparsed.
 */
package com.weldavan.game.db.user.other;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;



/**
 * t_u_key_value - KeyValue
 */
@DBTable("t_u_key_value")
public class KeyValue {

	@DBColumn(value = "key", isKey = true)
	private int key;

	@DBColumn(value = "value")
	private String value;

	public int getKey() {
		return key;
	}

	public void setKey(int key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
