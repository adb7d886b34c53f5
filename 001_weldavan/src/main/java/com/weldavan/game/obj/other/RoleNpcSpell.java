/*
 * Holds one skill of a general and its '_'-joined text form skillId_replaceSkill_level, which
 * RoleNpc joins with '|'. The int constructor takes the values in the same order as the string.
 */
package com.weldavan.game.obj.other;

/**
 * 武将技能数据
 * 
 */
public class RoleNpcSpell {

	// 技能id
	private int skillId;
	// 技能等级
	private short level;
	// 替换技能id
	private int replaceSkill;
	

	public RoleNpcSpell(int skillId, int replaceSkill, short level) {
		super();
		this.skillId = skillId;
		this.replaceSkill = replaceSkill;
		this.level = level;
	}

	public RoleNpcSpell(String str) {
		// Needs all three '_' parts. Fewer parts throw ArrayIndexOutOfBoundsException, and
		// non-numeric parts throw NumberFormatException.
		String[] strs = str.split("\\_");
		skillId = Integer.valueOf(strs[0]);
		replaceSkill = Integer.valueOf(strs[1]);
		level = Short.valueOf(strs[2]);
	}

	public int getSkillId() {
		return skillId;
	}

	public void setSkillId(int skillId) {
		this.skillId = skillId;
	}

	public short getLevel() {
		return level;
	}

	public void setLevel(short level) {
		this.level = level;
	}
	

	public int getReplaceSkill() {
		return replaceSkill;
	}

	public void setReplaceSkill(int replaceSkill) {
		this.replaceSkill = replaceSkill;
	}

	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append(skillId).append("_");
		buffer.append(replaceSkill).append("_");
		buffer.append(level);
		return buffer.toString();
	}
}
