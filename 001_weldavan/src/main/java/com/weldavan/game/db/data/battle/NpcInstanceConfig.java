package com.weldavan.game.db.data.battle;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;

/**
 * NPC实例配置
 *
 */
@DBTable(NpcInstanceConfig.TABLE)
public class NpcInstanceConfig implements IDataConfig {

	/**
	 * Table name shared with the DAO's select.
	 */
	protected static final String TABLE = "t_s_npc_instance";

	private static final long serialVersionUID = 1L;

	@DBColumn("id")
	private int id;

	@DBColumn("role_id")
	private int roleId;
	
	@DBColumn("camp")
	private byte camp;

	@DBColumn("level")
	private short level;

	@DBColumn("quality")
	private byte quality;

	@DBColumn("skill")
	private int skill;

	/**
	 * Kept as raw text; init() does not parse it, so its format is left to whoever reads it.
	 */
	@DBColumn("passive_skill")
	private String passiveSkill;

	@DBColumn("skill_heji")
	private int skillHeji;

	@DBColumn("bondage")
	private int bondage;

	/**
	 * Raw text as well; unlike CampAttributeConfig, this class builds no parsed attribute array
	 * from it.
	 */
	@DBColumn("attribute")
	private String attribute;

	/**
	 * Immune, effect_extra and be_effect_extra are also stored unparsed, and may be null when the
	 * column is SQL NULL.
	 */
	@DBColumn("immune")
	private String immune;

	@DBColumn("effect_extra")
	private String effectExtra;

	@DBColumn("be_effect_extra")
	private String beEffectExtra;

	/**
	 * @return id
	 */
	public int getId() {
		return id;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * @return roleId
	 */
	public int getRoleId() {
		return roleId;
	}

	/**
	 * @param roleId
	 *            the roleId to set
	 */
	public void setRoleId(int roleId) {
		this.roleId = roleId;
	}

	/**
	 * @return level
	 */
	public short getLevel() {
		return level;
	}

	/**
	 * @param level
	 *            the level to set
	 */
	public void setLevel(short level) {
		this.level = level;
	}

	/**
	 * @return quality
	 */
	public byte getQuality() {
		return quality;
	}

	/**
	 * @param quality
	 *            the quality to set
	 */
	public void setQuality(byte quality) {
		this.quality = quality;
	}

	/**
	 * @return skill
	 */
	public int getSkill() {
		return skill;
	}

	/**
	 * @param skill
	 *            the skill to set
	 */
	public void setSkill(int skill) {
		this.skill = skill;
	}

	/**
	 * @return passiveSkill
	 */
	public String getPassiveSkill() {
		return passiveSkill;
	}

	/**
	 * @param passiveSkill
	 *            the passiveSkill to set
	 */
	public void setPassiveSkill(String passiveSkill) {
		this.passiveSkill = passiveSkill;
	}

	/**
	 * @return skillHeji
	 */
	public int getSkillHeji() {
		return skillHeji;
	}

	/**
	 * @param skillHeji
	 *            the skillHeji to set
	 */
	public void setSkillHeji(int skillHeji) {
		this.skillHeji = skillHeji;
	}

	/**
	 * @return bondage
	 */
	public int getBondage() {
		return bondage;
	}

	/**
	 * @param bondage
	 *            the bondage to set
	 */
	public void setBondage(int bondage) {
		this.bondage = bondage;
	}

	/**
	 * @return attribute
	 */
	public String getAttribute() {
		return attribute;
	}

	/**
	 * @param attribute
	 *            the attribute to set
	 */
	public void setAttribute(String attribute) {
		this.attribute = attribute;
	}

	/**
	 * @return immune
	 */
	public String getImmune() {
		return immune;
	}

	/**
	 * @param immune
	 *            the immune to set
	 */
	public void setImmune(String immune) {
		this.immune = immune;
	}

	/**
	 * @return effectExtra
	 */
	public String getEffectExtra() {
		return effectExtra;
	}

	/**
	 * @param effectExtra
	 *            the effectExtra to set
	 */
	public void setEffectExtra(String effectExtra) {
		this.effectExtra = effectExtra;
	}

	/**
	 * @return beEffectExtra
	 */
	public String getBeEffectExtra() {
		return beEffectExtra;
	}

	/**
	 * @param beEffectExtra
	 *            the beEffectExtra to set
	 */
	public void setBeEffectExtra(String beEffectExtra) {
		this.beEffectExtra = beEffectExtra;
	}

	/**
	 * @return camp
	 */
	public byte getCamp() {
		return camp;
	}

	/**
	 * @param camp
	 *            the camp to set
	 */
	public void setCamp(byte camp) {
		this.camp = camp;
	}

	@Override
	public void init() {

	}

	@Override
	public String check() {
		// Always null, so the provider's checkData() never reports an NPC row.
		return null;
	}

}
