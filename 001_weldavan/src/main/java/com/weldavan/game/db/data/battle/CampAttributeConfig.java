/*
 * Holds one row of the t_s_camp_attribute table: an id, a type, two camp numbers and an attribute
 * string. The raw string comes in through its setter. init() parses it into a ZipFormatIntArray,
 * and check() reports the row when DataCheckUtil.checkAttr flags that parsed array. Until init()
 * runs, getAttributeArray() returns null and check() tests a null array.
 */
package com.weldavan.game.db.data.battle;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.game.battle.attribute.ZipFormatIntArray;
import com.weldavan.util.DataCheckUtil;

/**
 * 阵营属性
 */
@DBTable(CampAttributeConfig.TABLE)
public class CampAttributeConfig implements IDataConfig {
	
	protected static final String TABLE = "t_s_camp_attribute";
	
	private static final long serialVersionUID = 1L;
	
	@DBColumn("id")
	private int id;
	
	@DBColumn("type")
	private byte type;
	
	@DBColumn("samecamp")
	private int samecamp;
	
	@DBColumn("othercamp")
	private int othercamp;
	
	@DBColumn("attribute")
	private String attribute;
	/**
	 * Not mapped to any column; it stays null until init() parses a non-empty attribute string.
	 */
	private ZipFormatIntArray attributeArray;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public byte getType() {
		return type;
	}

	public void setType(byte type) {
		this.type = type;
	}

	public int getSamecamp() {
		return samecamp;
	}

	public void setSamecamp(int samecamp) {
		this.samecamp = samecamp;
	}

	public int getOthercamp() {
		return othercamp;
	}

	public void setOthercamp(int othercamp) {
		this.othercamp = othercamp;
	}

	public String getAttribute() {
		return attribute;
	}

	public void setAttribute(String attribute) {
		this.attribute = attribute;
	}

	public ZipFormatIntArray getAttributeArray() {
		return attributeArray;
	}

	public void setAttributeArray(ZipFormatIntArray attributeArray) {
		this.attributeArray = attributeArray;
	}

	@Override
	public void init() {
		// A null or empty string is not parsed, so attributeArray keeps whatever value it already
		// had.
		if (attribute != null && attribute.length() > 0) {
			attributeArray = new ZipFormatIntArray(attribute);
		}
	}
	
	@Override
	public String check() {
		StringBuffer buffer = null;
		if (DataCheckUtil.checkAttr(attributeArray)) {
			buffer = DataCheckUtil.append(buffer, "[attribute : " + attribute + "]");
		}
		
		if (buffer != null) {
			// The table name from the @DBTable annotation and the id are put in front, so a
			// message reads like "t_s_camp_attribute >>> id[7] >>> [attribute : ...]".
			buffer.insert(0, this.getClass().getAnnotation(DBTable.class).value() + " >>> id[" + id + "] >>> ");
			return buffer.toString();
		}
		return null;
	}

}
