package com.weldavan.game.db.user.artifact;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.obj.other.ISetItem;
import com.weldavan.util.StringUtil;

import java.util.Date;
import java.util.Map;

/**
 * 玩家神器
 *
 */

@DBTable("t_u_player_artifact_soul")
public class PlayerArtifactSoul implements ISetItem<Integer> {

	
	private static final long serialVersionUID = 1L;
	
	/** 角色Id */
	@DBColumn(value = "player_id", isKey = true)
	private int playerId;
	
	/** 神器发光状态 */
	@DBColumn("active")
	private boolean active;
	
	/** 神器进阶 */
	@DBColumn("advance")
	private byte advance;
	
	/** 神器碎片 */
	@DBColumn("progress")
	private int progress;
	
	/** 神器技能等级 */
	@DBColumn("spell_level")
	private String spellLevel;
	
	/** 最后一次升级时间 */
	@DBColumn("update_time")
	private Date updateTime;
	
	/** 创建时间 */
	@DBColumn("create_time")
	private Date createTime;
	
	/**
	 * Not a column; built from spellLevel in init() and written back through getSpellLevel().
	 */
	private Map<Integer, Short> spellLevelMap;
	
	/**
	 * @return the playerId
	 */
	public int getPlayerId() {
		return playerId;
	}

	/**
	 * @param id
	 *            the playerId to set
	 */
	public void setPlayerId(int id) {
		this.playerId = id;
	}
	
	/**
	 * @return the active
	 */
	public boolean isActive() {
		return active;
	}

	/**
	 * @param active
	 *            the active to set
	 */
	public void setActive(boolean active) {
		this.active = active;
	}

	
	/**
	 * @return the advance
	 */
	public byte getAdvance() {
		return advance;
	}

	/**
	 * @param advance
	 *            the advance to set
	 */
	public void setAdvance(byte advance) {
		this.advance = advance;
	}
	
	/**
	 * @return the updateTime
	 */
	public Date getUpdateTime() {
		return updateTime;
	}

	/**
	 * @param updateTime
	 *            the updateTime to set
	 */
	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	/**
	 * @return the createTime
	 */
	public Date getCreateTime() {
		return createTime;
	}

	/**
	 * @param createTime
	 *            the createTime to set
	 */
	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}
	
	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	/**
	 * Ignores the spellLevel field and formats the map, so persisted text always reflects the
	 * map's current state.
	 */
	public String getSpellLevel() {
		return StringUtil.formatMap(spellLevelMap, ";", ",");
	}

	public Map<Integer, Short> getSpellLevelMap() {
		return spellLevelMap;
	}

	/**
	 * Sets only the raw text; the map is not rebuilt until init() runs.
	 */
	public void setSpellLevel(String spellLevel) {
		this.spellLevel = spellLevel;
	}

	public void setSpellLevelMap(Map<Integer, Short> spellLevelMap) {
		this.spellLevelMap = spellLevelMap;
	}
	
	/**
	 * 获取技能等级 
	 * @param id
	 * @return
	 */
	public short getSpellLevelById(int id) {
		// An id with no entry reads as level 0; the map must be built first by init() or
		// setSpellLevelMap.
		return spellLevelMap.containsKey(id) ? spellLevelMap.get(id) : (short)0;
	}
	
	/**
	 * 设置技能等级
	 * @param id
	 * @param spellLevel
	 */
	public void putSpellLevel(int id, short spellLevel) {
		// Changes the map only; the text column follows on the next queued write.
		spellLevelMap.put(id, spellLevel);
	}

	@Override
	public Integer getKey() {
		// One row per player, as player_id is the only key column.
		return playerId;
	}

	@Override
	public void init() {
		// Builds the map from the loaded text, with the same separators getSpellLevel writes, here
		// backslash-escaped.
		spellLevelMap = StringUtil.parseMapByIntShort(spellLevel, "\\;", "\\,");
	}
}
