/*
 * One task row of a table of tasks, each with a score, target, reward string and optional
 * predecessor. The provider fills the link fields and `initialId` after load. `init` turns
 * `rewards` into `resources`. `check` then validates those parsed resources and returns null or a
 * message tagged with the table name and id.
 */
package com.weldavan.game.db.data.godbaby;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.util.DataCheckUtil;
import com.weldavan.util.ItemUtil;

/**
 * 神娃图鉴任务配置
 */
@DBTable(value = "t_s_god_baby_book_task")
public class GodBabyBookTaskConfig implements IDataConfig {
	
	private static final long serialVersionUID = 1L;
	/** id **/
	@DBColumn(value = "id")
	private int id;
	//task类型
	@DBColumn(value = "type")
	private int type;
	//积分
	@DBColumn(value = "score")
	private int score;
	//目标类型
	@DBColumn(value = "target_type")
	private int targetType;
	//目标数值
	@DBColumn(value = "target_value")
	private int targetValue;
	//目标其他数值
	@DBColumn(value = "other_value")
	private int otherValue;
	//任务奖励
	@DBColumn(value = "rewards")
	private String rewards;
	//开启条件,前置id
	@DBColumn(value = "before_id")
	private int beforeId;
	/**
	 * Read from column `day`; nothing in these files uses it beyond the getter and setter.
	 */
	@DBColumn(value = "day")
	private int day;
	/**
	 * Read from column `check_type`; it is stored and returned as is.
	 */
	@DBColumn(value = "check_type")
	private int checkType;
	
	/** 任务奖励 **/
	private Resource[] resources;
	/** 上个任务 **/
	private GodBabyBookTaskConfig lastConfig;
	/** 下个任务 **/
	private GodBabyBookTaskConfig nextConfig; 
	//初始id
	private int initialId;

	public int getId() {
		return id;
	}

	public int getType() {
		return type;
	}

	public int getScore() {
		return score;
	}

	public int getTargetType() {
		return targetType;
	}

	public int getTargetValue() {
		return targetValue;
	}

	public String getRewards() {
		return rewards;
	}

	public int getBeforeId() {
		return beforeId;
	}

	public int getDay() {
		return day;
	}


	public Resource[] getResources() {
		return resources;
	}

	public GodBabyBookTaskConfig getLastConfig() {
		return lastConfig;
	}

	public GodBabyBookTaskConfig getNextConfig() {
		return nextConfig;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public void setTargetType(int targetType) {
		this.targetType = targetType;
	}

	public void setTargetValue(int targetValue) {
		this.targetValue = targetValue;
	}

	public void setRewards(String rewards) {
		this.rewards = rewards;
	}

	public void setBeforeId(int beforeId) {
		this.beforeId = beforeId;
	}

	public void setDay(int day) {
		this.day = day;
	}


	public void setResources(Resource[] resources) {
		this.resources = resources;
	}

	public void setLastConfig(GodBabyBookTaskConfig lastConfig) {
		this.lastConfig = lastConfig;
	}

	public void setNextConfig(GodBabyBookTaskConfig nextConfig) {
		this.nextConfig = nextConfig;
	}
	
	public int getInitialId() {
		return initialId;
	}

	public void setInitialId(int initialId) {
		this.initialId = initialId;
	}
	
	public int getCheckType() {
		return checkType;
	}

	public void setCheckType(int checkType) {
		this.checkType = checkType;
	}

	
	public int getOtherValue() {
		return otherValue;
	}

	public void setOtherValue(int otherValue) {
		this.otherValue = otherValue;
	}

	@Override
	public void init() {
		// Must run before `check`, which inspects `resources` rather than the raw string.
		this.resources = ItemUtil.parseResources(rewards);
	}

	@Override
	public String check() {
		StringBuffer buffer = null;
		// A true result from `checkResources` is treated as a problem, so the raw `rewards` text
		// is added to the report.
		if (DataCheckUtil.checkResources(resources)) {
			buffer = DataCheckUtil.append(buffer, "[rewards : " + rewards + "]");
		}

		if (buffer != null) {
			// The prefix takes the table name from the class's own `@DBTable` annotation, so every
			// message from this table starts the same way.
			buffer.insert(0, this.getClass().getAnnotation(DBTable.class).value() + " >>> id[" + id + "] >>> ");
			return buffer.toString();
		}

		// Null means the row passed every check.
		return null;
	}

}
