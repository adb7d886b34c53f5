/*
 * Holds a player's single sky book soul row: its active flag, advance progress, spell level and a
 * notes string. init turns the notes string into a byte-to-short map. setNoteMap stores the map
 * and rewrites notes from it, so the saved string follows the map only when changes go through
 * that setter. getNoteMap returns null until init has run.
 */
package com.weldavan.game.db.user.skybook;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.obj.other.ISetItem;
import com.weldavan.util.StringUtil;

import java.util.Date;
import java.util.Map;

@DBTable("t_u_player_skybook_soul")
public class PlayerSkyBookSoul implements ISetItem<Integer> {

	private static final long serialVersionUID = 1L;
	
	@DBColumn(value = "player_id", isKey = true)
	private int playerId;
	
	@DBColumn("active")
	private boolean active;

	@DBColumn("advance")
	private short advance;
	
	@DBColumn("advance_level")
	private short advanceLevel;
	
	@DBColumn("advance_exp")
	private int advanceExp;
	
	@DBColumn("notes")
	private String notes;
	
	@DBColumn("spell_level")
	private short spellLevel;
	
	/** 修改时间 */
	@DBColumn("update_time")
	private Date updateTime;

	/** 创建时间 */
	@DBColumn("create_time")
	private Date createTime;
	
	/**
	 * Not a table column: init derives it from notes, and only setNoteMap keeps the two in step.
	 */
	private Map<Byte, Short> noteMap;

	public int getPlayerId() {
		return playerId;
	}

	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public short getAdvance() {
		return advance;
	}

	public void setAdvance(short advance) {
		this.advance = advance;
	}

	public short getAdvanceLevel() {
		return advanceLevel;
	}

	public void setAdvanceLevel(short advanceLevel) {
		this.advanceLevel = advanceLevel;
	}

	public int getAdvanceExp() {
		return advanceExp;
	}

	public void setAdvanceExp(int advanceExp) {
		this.advanceExp = advanceExp;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public short getSpellLevel() {
		return spellLevel;
	}

	public void setSpellLevel(short spellLevel) {
		this.spellLevel = spellLevel;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	@Override
	public Integer getKey() {
		return playerId;
	}
	
	public void init() {
		// Splits notes with '|' between entries and '_' between key and value. The separators are
		// passed regex-escaped here, and plain to formatMap in setNoteMap.
		noteMap = StringUtil.parseMapByByteShort(notes, "\\|", "\\_");
	}

	public Map<Byte, Short> getNoteMap() {
		return noteMap;
	}

	public void setNoteMap(Map<Byte, Short> noteMap) {
		this.noteMap = noteMap;
		// Changes made directly to the map returned by getNoteMap do not reach notes until this
		// setter is called with it.
		this.notes = StringUtil.formatMap(noteMap, "|", "_");
	}

}
