/*
 * One row of t_u_player_wine_battle_role, a role a player holds in the wine battle activity. The
 * table keys it by player id plus id, but getKey uses id alone. It carries level, quality, target
 * quality, spell level, power, sort order and an attribute text column. init parses that text into
 * a UnitInstanceAttributes held in lastAttribute, which is not stored.
 */
package com.weldavan.game.db.user.activity.winebattle;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.battle.attribute.UnitInstanceAttributes;
import com.weldavan.game.obj.other.ISetItem;

@DBTable("t_u_player_wine_battle_role")
public class PlayerWineBattleRole implements ISetItem<Long>{
	/** 序列化 **/
	private static final long serialVersionUID = 1L;

	// 玩家ID
	@DBColumn(value = "player_id", isKey = true)
	private int playerId;
	
	// id
	@DBColumn(value = "id", isKey = true)
	private long id;

	// 武将ID
	@DBColumn("role_id")
	private int roleId;

	// 武将等级
	@DBColumn("level")
	private short level;

	// 品质
	@DBColumn("quality")
	private byte quality;
	
	// 目标品质
	@DBColumn("target_quality")
	private byte targetQuality;

	// 技能等级
	@DBColumn("spell_level")
	private short spellLevel;
	
	// 属性
	@DBColumn("attribute")
	private String attribute; 

	// 战力
	@DBColumn("power")
	private long power;
	
	// 排序
	@DBColumn("sort")
	private int sort;
	
	/**
	 * Not a column; null until init or setLastAttribute runs.
	 */
	private UnitInstanceAttributes lastAttribute;

	public int getRoleId() {
		return roleId;
	}

	public void setRoleId(int roleId) {
		this.roleId = roleId;
	}

	public short getLevel() {
		return level;
	}

	public void setLevel(short level) {
		this.level = level;
	}

	public byte getQuality() {
		return quality;
	}

	public void setQuality(byte quality) {
		this.quality = quality;
	}

	public short getSpellLevel() {
		return spellLevel;
	}

	public void setSpellLevel(short spellLevel) {
		this.spellLevel = spellLevel;
	}

	public String getAttribute() {
		return attribute;
	}

	public void setAttribute(String attribute) {
		this.attribute = attribute;
	}

	public UnitInstanceAttributes getLastAttribute() {
		return lastAttribute;
	}

	public void setLastAttribute(UnitInstanceAttributes lastAttribute) {
		this.lastAttribute = lastAttribute;
	}

	public long getPower() {
		return power;
	}

	public void setPower(long power) {
		this.power = power;
	}

	public int getPlayerId() {
		return playerId;
	}

	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}
	

	public byte getTargetQuality() {
		return targetQuality;
	}

	public void setTargetQuality(byte targetQuality) {
		this.targetQuality = targetQuality;
	}

	public int getSort() {
		return sort;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	/**
	 * The key is id alone, without player id.
	 */
	@Override
	public Long getKey() {
		return id;
	}
	/**
	 * Reads the current attribute text; a later setAttribute does not refresh lastAttribute until
	 * init runs again.
	 */
	public void init(){
		lastAttribute = new UnitInstanceAttributes(attribute);
	}

	
}
