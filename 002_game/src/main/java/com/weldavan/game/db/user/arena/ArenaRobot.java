/*
 * Persistent record of an arena bot opponent, stored in t_u_arena_robot with robot_id as its key.
 * The comma-separated formations and qualitys columns are the stored form. formationList and
 * qualityList have no column: init() parses them from the strings after a load, and the two array
 * setters write the string form back so both stay in step. Score is clamped at zero on every set.
 */
package com.weldavan.game.db.user.arena;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.util.StringUtil;

import java.io.Serializable;

/**
 * @Description:竞技场假人
 */
@DBTable(value = "t_u_arena_robot", mergeType = 2)
public class ArenaRobot implements Serializable{

	private static final long serialVersionUID = 1L;

	/** 假人id 唯一*/
    @DBColumn(value = "robot_id", isKey = true)
    private int robotId;
    
    /** 名字 */
    @DBColumn(value = "name")
    private String name;
    
    /** 等级 */
    @DBColumn(value = "level")
    private short level;
    
    /** 怒气技能等级 */
    @DBColumn(value = "spell_level")
    private short spellLevel;
    
    /** 积分 */
    @DBColumn(value = "score")
    private int score;
    
    /** 战力 */
    @DBColumn(value = "power")
    private int power;
    
    /** 头像 */
    @DBColumn(value = "icon")
    private int icon;

    /** 目标id */
    @DBColumn(value = "targetId")
    private int targetId;
    
    /** 敌兵位置 id多个用逗号分隔*/
    @DBColumn(value = "formations")
    private String formations;
    
    /** 敌兵品质 品质多个用逗号分隔*/
    @DBColumn(value = "qualitys")
    private String qualitys;
    
    /**
     * Not mapped to a column; filled by init() or setQualityList, and null until one of them runs.
     */
    private byte[] qualityList;
    
    /**
     * Parsed form of formations; setFormations alone does not change it, so call init() after
     * changing the string.
     */
    private int[] formationList;

	public int getRobotId() {
		return robotId;
	}

	public void setRobotId(int robotId) {
		this.robotId = robotId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public short getLevel() {
		return level;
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

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		// A negative score is stored as 0, e.g. setScore(-30) leaves score at 0; values read by
		// the row mapper pass through here too.
		if (score < 0) {
			score = 0;
		}
		this.score = score;
	}

	public int getPower() {
		return power;
	}

	public void setPower(int power) {
		this.power = power;
	}

	public int getIcon() {
		return icon;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

	public int getTargetId() {
		return targetId;
	}

	public void setTargetId(int targetId) {
		this.targetId = targetId;
	}

	public String getFormations() {
		return formations;
	}

	public void setFormations(String formations) {
		this.formations = formations;
	}

	public String getQualitys() {
		return qualitys;
	}

	public void setQualitys(String qualitys) {
		this.qualitys = qualitys;
	}
	
	/**
	 * Rebuilds both arrays from the string columns; it is needed after a load because the row
	 * mapper sets only the strings.
	 */
	public void init() {
		this.formationList = StringUtil.parseArrayByInt(this.formations, "\\,");
		this.qualityList = StringUtil.parseArrayByByte(this.qualitys, "\\,");
	}
	
	public int[] getFormationList() {
		return formationList;
	}
	
	public void setFormationList(int[] array) {
		this.formationList = array;
		// Keeps the persisted string in step with the new array, so the next insert or update
		// writes the same positions.
		this.formations = StringUtil.formatArray(array, ",");
	}
	
	public byte[] getQualityList() {
		return qualityList;
	}
	
	public void setQualityList(byte[] array) {
		this.qualityList = array;
		// Byte values are joined by joinBytes here rather than by StringUtil.formatArray.
		this.qualitys = joinBytes(array);
	}

	/**
	 * Joins with commas and no spaces, e.g. {3, 5, 7} gives "3,5,7"; a null or empty array gives
	 * an empty string.
	 */
	private static String joinBytes(byte[] array) {
		StringBuilder sb = new StringBuilder();
		if (array != null) {
			for (int i = 0; i < array.length; i++) {
				if (i > 0) {
					sb.append(',');
				}
				sb.append(array[i]);
			}
		}
		return sb.toString();
	}
}
