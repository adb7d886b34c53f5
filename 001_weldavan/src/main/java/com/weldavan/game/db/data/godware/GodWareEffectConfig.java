/*
 * Holds one artifact effect row, tied to an artifact id and a stage, with an effect type, two
 * parameter texts and a value. Only for types 801 and 901, init() parses the first parameter into
 * a list of ids and the second into an int array, and isParma() and isParma2() query those.
 */
package com.weldavan.game.db.data.godware;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.util.StringUtil;

import java.util.List;

@DBTable("t_s_godware_effect")
public class GodWareEffectConfig implements IDataConfig{
	
	private static final long serialVersionUID = 1L;
	/** 神器效果id */
	@DBColumn("id")
	private int id;
	/** 神器id */
	@DBColumn("godware_id")
	private int godwareId;
	/** 神器阶级 */
	@DBColumn("stage")
	private short stage;
	/** 作用类型 */
	@DBColumn("type")
	private int type;
	/** 神将id|兵种id(多个|隔开)| */
	@DBColumn("parma")
	private String parma;
	/**
	 * Second parameter text, which init() splits on underscores into parma2List.
	 */
	@DBColumn("parma2")
	private String parma2;
	
	/** 增加数值类型的效果传递|前端不用理会 */
	@DBColumn("value")
	private int value;
	
	/** 神将id|兵种id(多个|隔开)| */
	private List<Integer> parmaList;
	
	/**
	 * Filled only for types 801 and 901 and null for every other type.
	 */
	private int[] parma2List;
	
	
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}


	public int getGodwareId() {
		return godwareId;
	}


	public void setGodwareId(int godwareId) {
		this.godwareId = godwareId;
	}


	public short getStage() {
		return stage;
	}


	public void setStage(short stage) {
		this.stage = stage;
	}


	public int getType() {
		return type;
	}


	public void setType(int type) {
		this.type = type;
	}

	public String getParma() {
		return parma;
	}

	
	public void setParma(String parma) {
		this.parma = parma;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}

	
	public String getParma2() {
		return parma2;
	}

	public void setParma2(String parma2) {
		this.parma2 = parma2;
	}
	
	public List<Integer> getParmaList() {
		return parmaList;
	}
	
	public int[] getParma2List() {
		return parma2List;
	}
	
	/**
	 * 是否神将id|兵种id
	 * @param parma 
	 * @return boolean
	 */
	public boolean isParma(int parma) {
		// Returns false when the list was never parsed or is empty; otherwise contains() compares
		// the boxed int by equals.
		if (parmaList == null || parmaList.isEmpty()) {
			return false;
		}
		return parmaList.contains(parma);
	}
	
	/**
	 * 是何种基本属性
	 * @param attributeKey
	 * @return boolean
	 */
	public boolean isParma2(int attributeKey) {
		// Only keys 0 to 8 are accepted.
		if (attributeKey < 0 || attributeKey >= 9) {
			return false;
		}
		// Reads parma2List, which init() sets only for types 801 and 901.
		for(int i=0;i<parma2List.length;i++) {
			// Stored entries are the key plus 10, so key 2 matches an entry of 12, and keys 0 to 8
			// map to 10 to 18.
			if (parma2List[i] == (attributeKey + 9 + 1)) {
				return true;
			}
		}
		return false;
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.weldavan.db.IDataConfig#init()
	 */
	@Override
	public void init() {
		//只有以下类型解析参数
		if (type == 801 || type == 901) {
			parmaList = StringUtil.parseListByInt(parma, "\\|");
			// \\_ is a regex for a literal underscore.
			parma2List = StringUtil.parseArrayByInt(parma2, "\\_");
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.weldavan.db.IDataConfig#check()
	 */
	@Override
	public String check() {
		// Effect rows report no data errors.
		return null;
	}

}
