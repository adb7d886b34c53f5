/*
 * Holds one artifact row: its id, an unlock parameter text and a base attribute text. init() turns
 * the base attribute into a ZipFormatIntArray and splits the unlock text into a list of integers,
 * which GodWareConfigProvider uses to filter artifacts by era. check() validates only the base
 * attribute array and returns a message prefixed with the table and id, or null.
 */
package com.weldavan.game.db.data.godware;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.game.battle.attribute.ZipFormatIntArray;
import com.weldavan.util.DataCheckUtil;
import com.weldavan.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

@DBTable("t_s_godware")
public class GodWareConfig implements IDataConfig{

	private static final long serialVersionUID = 1L;
	/** 神器id */
	@DBColumn("id")
	private int id;
	/** 解锁条件(期号) */
	@DBColumn("unlock_param")
	private String unlockParam;
	/** 供奉神将属性 */
	@DBColumn("base_attribute")
	private String baseAttribute;
	
	/**
	 * Starts as an empty list, so an artifact read before init() has no unlock entries; init()
	 * replaces the list.
	 */
	@Getter
	@Setter
	private List<Integer> unLockList = new ArrayList<Integer>();
	
	private ZipFormatIntArray baseArray;
	
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUnlockParam() {
		return unlockParam;
	}

	public void setUnlockParam(String unlockParam) {
		this.unlockParam = unlockParam;
	}

	public String getBaseAttribute() {
		return baseAttribute;
	}

	public void setBaseAttribute(String baseAttribute) {
		this.baseAttribute = baseAttribute;
	}

	public ZipFormatIntArray getBaseArray() {
		return baseArray;
	}

	public void setBaseArray(ZipFormatIntArray baseArray) {
		this.baseArray = baseArray;
	}
	

	/* (non-Javadoc)
	 * @see com.weldavan.db.IDataConfig#init()
	 */
	@Override
	public void init() {
		baseArray = new ZipFormatIntArray(this.baseAttribute);
		// The pattern \\| is a regex for a literal pipe, so "3|5" gives 3 and 5.
		unLockList = StringUtil.parseListByInt(unlockParam, "\\|");
	}

	/* (non-Javadoc)
	 * @see com.weldavan.db.IDataConfig#check()
	 */
	@Override
	public String check() {
		// Stays null unless the attribute check fails; a null return means no problem was found.
		StringBuffer buffer = null;
		
		//检测属性
		if (baseArray != null && baseArray.size() > 0 && DataCheckUtil.checkAttr(baseArray)) {
			// A true result from checkAttr is treated as a fault, and the raw text is recorded
			// after the table and id prefix.
			buffer = DataCheckUtil.append(buffer, "[baseAttribute : " + baseAttribute + "]");
		}
		
		if (buffer != null) {
			buffer.insert(0, this.getClass().getAnnotation(DBTable.class).value() + " >>> id[" + id + "] >>> ");
			return buffer.toString();
		}
		return null;
	}
	

}
