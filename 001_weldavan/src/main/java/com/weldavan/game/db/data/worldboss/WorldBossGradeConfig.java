/*
 * Holds one row of t_s_world_boss_grade: a damage band for a given week and grade, with its
 * rewards, drop id and attribute strings. The DAO sets the raw fields. The provider then calls
 * init(), which parses the attribute strings into ZipFormatIntArray fields and the reward text
 * into resources. check() validates only baseAttribute, and it parses that string itself, so it
 * does not depend on init() having run.
 */
package com.weldavan.game.db.data.worldboss;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.game.battle.attribute.ImmuneHelper;
import com.weldavan.game.battle.attribute.ZipFormatIntArray;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.util.DataCheckUtil;
import com.weldavan.util.ItemUtil;

/**
 * The config of the worldboss grade
 */
@DBTable(value = "t_s_world_boss_grade")
public class WorldBossGradeConfig implements IDataConfig {

	private static final long serialVersionUID = 1L;
	
	@DBColumn(value = "id")
	private int id;
	
	/**
	 * The DAO reads this column as an int and resolves it through DesConfigProvider into the
	 * string stored here.
	 */
	@DBColumn(value = "name", isDes = true)
	private String name;
	
	/**赛季*/
	@DBColumn(value = "week")
	private int week;
	
	/**档次*/
	@DBColumn(value = "grade")
	private int grade;
	
	/**伤害下限*/
	@DBColumn(value = "min_value")
	private long minValue;
	
	/**伤害上限*/
	@DBColumn(value = "max_value")
	private long maxValue;
	
	@DBColumn(value = "base_attribute")
	private String baseAttribute;
	
	@DBColumn(value = "effect_active")
	private String effectActive;
	
	@DBColumn(value = "effect_passive")
	private String effectPassive;
	
	/**奖励*/
	@DBColumn(value = "rewards")
	private String rewards;
	
	/**掉落*/
	@DBColumn(value = "drops")
	private int drops;
	
	/**
	 * Parsed by init() from baseAttribute, while the active and passive arrays go through
	 * ImmuneHelper first.
	 */
	private ZipFormatIntArray array;
	
	private ZipFormatIntArray activeArray;
	private ZipFormatIntArray passiveArray;
	/**
	 * Built by init() from the rewards text via ItemUtil.parseResources. It stays null before
	 * init().
	 */
	private Resource[] resources;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getBaseAttribute() {
		return baseAttribute;
	}
	
	public void setBaseAttribute(String baseAttribute) {
		this.baseAttribute = baseAttribute;
	}
	
	public String getEffectActive() {
		return effectActive;
	}

	public void setEffectActive(String effectActive) {
		this.effectActive = effectActive;
	}

	public String getEffectPassive() {
		return effectPassive;
	}

	public void setEffectPassive(String effectPassive) {
		this.effectPassive = effectPassive;
	}

	public ZipFormatIntArray getArray() {
		return array;
	}
	
	public void setArray(ZipFormatIntArray array) {
		this.array = array;
	}
	
	public ZipFormatIntArray getActiveArray() {
		return activeArray;
	}

	public void setActiveArray(ZipFormatIntArray activeArray) {
		this.activeArray = activeArray;
	}

	public ZipFormatIntArray getPassiveArray() {
		return passiveArray;
	}

	public void setPassiveArray(ZipFormatIntArray passiveArray) {
		this.passiveArray = passiveArray;
	}

	public int getGrade() {
		return grade;
	}

	public String getRewards() {
		return rewards;
	}

	public Resource[] getResources() {
		return resources;
	}

	public void setGrade(int grade) {
		this.grade = grade;
	}

	public long getMinValue() {
		return minValue;
	}

	public long getMaxValue() {
		return maxValue;
	}

	public void setMinValue(long minValue) {
		this.minValue = minValue;
	}

	public void setMaxValue(long maxValue) {
		this.maxValue = maxValue;
	}

	public void setRewards(String rewards) {
		this.rewards = rewards;
	}

	public void setResources(Resource[] resources) {
		this.resources = resources;
	}

	public int getWeek() {
		return week;
	}

	public void setWeek(int week) {
		this.week = week;
	}
	
	public int getDrops() {
		return drops;
	}

	public void setDrops(int drops) {
		this.drops = drops;
	}

	/**
	 * Call after the raw columns are set. Each call replaces all four parsed fields.
	 */
	public void init() {
		array = new ZipFormatIntArray(baseAttribute);
		activeArray = new ZipFormatIntArray(ImmuneHelper.toIntValuesZipFormat(effectActive));
		passiveArray = new ZipFormatIntArray(ImmuneHelper.toIntValuesZipFormat(effectPassive));
		resources = ItemUtil.parseResources(rewards);
	}
	
	public String check() {
		StringBuffer buffer = null;

		// Builds a fresh array rather than reading the array field, so the check gives the same
		// result whether or not init() has run.
		ZipFormatIntArray zipArray = new ZipFormatIntArray(baseAttribute);
		// A true result from checkAttr marks the attribute text as faulty, and the raw string is
		// added to the report.
		if (DataCheckUtil.checkAttr(zipArray)) {
			buffer = DataCheckUtil.append(buffer, "[attribute : " + baseAttribute + "]");
		}

		if (buffer != null) {
			// Prefixes the table name and id, giving text such as "t_s_world_boss_grade >>> id[5]
			// >>> [attribute : ...]".
			buffer.insert(0, this.getClass().getAnnotation(DBTable.class).value() + " >>> id[" + this.id + "] >>> ");
			return buffer.toString();
		}

		return null;
	}
	
}
