/*
 * One row of the constant table: a string key, an int value, a delimited values string and a des
 * flag. check validates item references for a few known keys and returns an error line prefixed
 * with the table name, or null.
 */
package com.weldavan.game.db.data;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.util.DataCheckUtil;
import com.weldavan.util.ItemUtil;
import com.weldavan.util.StringUtil;

/**
 * 常用常量配置
 */
@DBTable("t_s_constant")
public class ConstantConfig implements IDataConfig {
	private static final long serialVersionUID = 1L;

	/**
	 * ConstantConfigProvider uses this key, trimmed, as its map key.
	 */
	@DBColumn("id")
	private String key; // 查询关键字

	@DBColumn("value")
	private int value;

	@DBColumn("values")
	private String values;

	@DBColumn("des")
	private boolean des;

	/**
	 * 默认构造函数
	 */
	public ConstantConfig() {
	}

	/**
	 * @param key 查询关键字
	 * @param value 整数 
	 * @param values 带分隔符字符串
	 */
	public ConstantConfig(String key, int value, String values) {
		this.key = key;
		this.value = value;
		this.values = values;
	}

	/** Getter for property 'key'. */
	public String getKey() {
		return this.key;
	}

	/** Setter for property 'key'. */
	public void setKey(String key) {
		this.key = key;
	}

	/** Getter for property 'value'. */
	public int getValue() {
		return this.value;
	}

	/** Setter for property 'value'. */
	public void setValue(int value) {
		this.value = value;
	}

	/** Getter for property 'values'. */
	public String getValues() {
		return this.values;
	}

	/** Setter for property 'values'. */
	public void setValues(String values) {
		this.values = values;
	}

	/**
	 * @return the des
	 */
	public boolean isDes() {
		return des;
	}

	/**
	 * @param des the des to set
	 */
	public void setDes(boolean des) {
		this.des = des;
	}

	/**
	 * A null key is left out, and the output always ends with a trailing ", ]".
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("[");
		if (this.key != null) {
			builder.append(this.key);
			builder.append(", ");
		}
		builder.append(this.value);
		builder.append(", ");
		builder.append(this.values);
		builder.append(", ");
		builder.append("]");

		return builder.toString();
	}

	public void init() {

	}

	/** {@inheritDoc} */
	@Override
	public String check() {

		StringBuffer buffer = null;

		// key must be set before check runs, since equals is called on it; keys other than the
		// four listed here pass without checks.
		if (this.key.equals("regist.rewards")) {
			Resource[] resources = ItemUtil.parseResources(this.values);
			// A true result from the check helper is recorded as a problem with the values string.
			if (DataCheckUtil.checkResources(resources)) {
				buffer = DataCheckUtil.append(buffer, "[values : " + this.values + "]");
			}
		} else if (this.key.equals("equip.advance.goodsid") || this.key.equals("skybook.advance.goodsid")) {
			// Values are split on the pipe character, and the break stops after the first failing
			// goods id, so only one message is added.
			for (int goodsId : StringUtil.parseArrayByInt(this.values, "\\|")) {
				if (DataCheckUtil.checkResource((byte) 1, goodsId)) {
					buffer = DataCheckUtil.append(buffer, "[values : " + this.values + "]");
					break;
				}
			}
		} else if (this.key.equals("Player.ReSex.prop")) {
			if (DataCheckUtil.checkResource((byte) 1, this.value)) {
				buffer = DataCheckUtil.append(buffer, "[value : " + this.value + "]");
			}
		}

		if (buffer != null) {
			// Example: a failing regist.rewards row gives "t_s_constant >>> key[regist.rewards]
			// >>> [values : ...]".
			DBTable table = this.getClass().getAnnotation(DBTable.class);
			buffer.insert(0, table.value() + " >>> key[" + this.key + "] >>> ");

			return buffer.toString();
		}

		return null;
	}

}
