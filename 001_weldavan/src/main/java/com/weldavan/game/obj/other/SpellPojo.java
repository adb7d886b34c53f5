/*
 * Plain holder of a skill id, its level and the id in replaceSkill, set by the constructor and
 * changed only through setters, with no logic of its own.
 */
package com.weldavan.game.obj.other;

public class SpellPojo {

	private int skillId;//技能id
	
	private int replaceSkill;//远古技替换的主动技能
	
	/**
	 * Held as a short, so a level above 32767 cannot be stored.
	 */
	private short level;//技能等级

	public SpellPojo(int skillId, int replaceSkill, short level) {
		super();
		this.skillId = skillId;
		this.replaceSkill = replaceSkill;
		this.level = level;
	}

	public int getSkillId() {
		return skillId;
	}

	public void setSkillId(int skillId) {
		this.skillId = skillId;
	}

	public int getReplaceSkill() {
		return replaceSkill;
	}

	public void setReplaceSkill(int replaceSkill) {
		this.replaceSkill = replaceSkill;
	}

	public short getLevel() {
		return level;
	}

	public void setLevel(short level) {
		this.level = level;
	}
}
