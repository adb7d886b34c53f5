/*
 * Holds one soul row: the base attribute string for a given advance and level. init turns that
 * string into a ZipFormatIntArray for callers of getBaseArray. check validates the array for the
 * provider's checkData and names the row by id.
 */
package com.weldavan.game.db.data.skybook;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.game.battle.attribute.ZipFormatIntArray;
import com.weldavan.util.DataCheckUtil;

@DBTable("t_s_skybook_soul")
public class SkyBookSoulConfig implements  IDataConfig{

	private static final long serialVersionUID = 1L;
	
	/** id */
	@DBColumn("id")
	private int id;
	
	/** 基础属性 */
	@DBColumn("base_attr")
	private String baseAttr;
	
	/** 等级 */
	@DBColumn("level")
	private short level;
	
	/** 阶级 */
	@DBColumn("advance")
	private short advance;
	
	/**
	 * Not a column: it is null until init runs and is built only from baseAttr.
	 */
	private ZipFormatIntArray baseArray;
	
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
	
	public String getBaseAttr() {
		return baseAttr;
	}

	public void setBaseAttr(String baseAttr) {
		this.baseAttr = baseAttr;
	}
	
	public short getLevel() {
		return level;
	}

	public void setLevel(short level) {
		this.level = level;
	}

	public short getAdvance() {
		return advance;
	}

	public void setAdvance(short advance) {
		this.advance = advance;
	}

	@Override
	public void init() {
		baseArray = new ZipFormatIntArray(baseAttr);
	}

	
	public ZipFormatIntArray getBaseArray() {
		return baseArray;
	}

	@Override
	public String check() {
		StringBuffer buffer = null;
		// Rows whose array is null or has size 0 are never reported. Otherwise the raw baseAttr is
		// reported when checkAttr returns true, prefixed with the table name and id.
		if(baseArray!= null && baseArray.size() > 0 && DataCheckUtil.checkAttr(baseArray)) {
			buffer = DataCheckUtil.append(buffer, "[baseAttr : " + baseAttr + "]");
		}
		
		if (buffer != null) {
			buffer.insert(0, getClass().getAnnotation(DBTable.class).value() + " >>> id[" + id + "] >>> ");
			return buffer.toString();
		}
		return null;
	}

}
