/*
 * Holds one row of the t_s_xuanyuan_npc_array table: a type, a stage range and an NPC list string.
 * init turns the string into npcArray, so getNpcArray returns null until init has run. check makes
 * no tests and always returns null.
 */
package com.weldavan.game.db.data.xuanyuan;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.util.StringUtil;

/**
 * t_s_xuanyuan_npc_array
 */
@DBTable("t_s_xuanyuan_npc_array")
public class XuanYuanNpcArrayConfig implements IDataConfig {
	private static final long serialVersionUID = 1L;
	@DBColumn("id")
	private int id;
	@DBColumn("type")
	private int type;
	/** 最小关卡 */
	@DBColumn("min_stage")
	private int minStage;
	/** 最大关卡 */
	@DBColumn("max_stage")
	private int maxStage;
	/** NPC组 */
	@DBColumn("npcs")
	private String npcs;
		
	/**
	 * Filled only by init, which splits npcs on commas; the row mapper never sets it.
	 */
	private int[] npcArray;
	
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getMinStage() {
		return minStage;
	}

	public void setMinStage(int minStage) {
		this.minStage = minStage;
	}

	public int getMaxStage() {
		return maxStage;
	}

	public void setMaxStage(int maxStage) {
		this.maxStage = maxStage;
	}

	public String getNpcs() {
		return npcs;
	}

	public void setNpcs(String npcs) {
		this.npcs = npcs;
	}

	public int[] getNpcArray() {
		return npcArray;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void init() {
		// Must run after setNpcs, because it reads the raw string that the mapper stored.
		npcArray = StringUtil.parseArrayByInt(npcs, "\\,");
	}


	@Override
	public String check() {
		return null;
	}
}
