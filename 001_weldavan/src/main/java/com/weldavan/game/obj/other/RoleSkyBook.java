/*
 * Holds a general's sky book: template, spell, spell level, level and awake level. It reads and
 * writes them as one '_'-joined string, which RoleNpc stores as a single field. The string order
 * is templateId_spellId_level_spellLevel_awakeLevel, which puts level before spellLevel. The
 * five-argument constructor takes spellLevel before level.
 */
package com.weldavan.game.obj.other;

/**
 * 武将天书
 */
public class RoleSkyBook {
	/**驯养id*/
	private int templateId;
	/**技能id*/
	private int spellId;
	/**技能等级*/
	private short spellLevel;
	/**驯养等级*/
	private short level;
	/**天书醒级*/
	private byte awakeLevel;

	public int getTemplateId() {
		return templateId;
	}

	public int getSpellId() {
		return spellId;
	}

	public short getLevel() {
		return level;
	}

	public void setTemplateId(int templateId) {
		this.templateId = templateId;
	}

	public void setSpellId(int spellId) {
		this.spellId = spellId;
	}

	public void setLevel(short level) {
		this.level = level;
	}

	public short getSpellLevel() {
		return spellLevel;
	}

	public void setSpellLevel(short spellLevel) {
		this.spellLevel = spellLevel;
	}

	public byte getAwakeLevel() {
		return awakeLevel;
	}

	public void setAwakeLevel(byte awakeLevel) {
		this.awakeLevel = awakeLevel;
	}

	public RoleSkyBook(){
		
	}
	
	
	public RoleSkyBook(int templateId, int spellId, short spellLevel, short level, byte awakeLevel) {
		super();
		this.templateId = templateId;
		this.spellId = spellId;
		this.spellLevel = spellLevel;
		this.level = level;
		this.awakeLevel = awakeLevel;
	}

	/**
	 * Parts are read by position, so a string with fewer than five parts leaves the rest at 0. For
	 * example, "12_34" sets only templateId and spellId.
	 */
	public RoleSkyBook(String grid) {
		String[] strs = grid.split("\\_");
		for (int i = 0; i < strs.length; i++) {
			if (i == 0) {
				this.templateId = Integer.valueOf(strs[0]);
			} else if (i == 1) {
				this.spellId = Integer.valueOf(strs[1]);
			} else if (i == 2) {
				this.level = Short.valueOf(strs[2]);
			} else if (i == 3) {
				this.spellLevel = Short.valueOf(strs[3]);
			} else if (i == 4) {
				this.awakeLevel = Byte.valueOf(strs[4]);
			}
		}
	}

	
	/**
	 * Writes level before spellLevel, matching the string constructor, so a round trip keeps every
	 * field.
	 */
	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append(templateId).append("_");
		buffer.append(spellId).append("_");
		buffer.append(level).append("_");
		buffer.append(spellLevel).append("_");
		buffer.append(awakeLevel);
		return buffer.toString();
	}

	
}
