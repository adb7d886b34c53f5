/*
 * Holds one row of t_s_whole_practice_mission: a day, score, target type and value, two target
 * parameters, and a rewards string. The row mapper fills the columns, and init() parses rewards
 * into resources. check() validates that array, so it depends on init() having run. The provider
 * groups these rows by day and counts them. A failing check yields a message prefixed with the
 * table name and id.
 */
package com.weldavan.game.db.data.firstactivity;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.util.DataCheckUtil;
import com.weldavan.util.ItemUtil;

/**
 * 
 * 全服修行活动任务
 * 
 */
@DBTable(value = "t_s_whole_practice_mission")
public class WholePracticeMissionConfig implements IDataConfig {
	/** ID */
	private static final long serialVersionUID = 1L;
	/** 编号 */
	@DBColumn(value = "id")
	private int id;
	/** 天数 */
	@DBColumn(value = "day")
	private int day;
	/** 分数 */
	@DBColumn(value = "score")
	private int score;
	/** 目标类型 */
	@DBColumn(value = "target_type")
	private int targetType;
	/** 目标值 */
	@DBColumn(value = "target_value")
	private int targetValue;

	/** 目标参数1 */
	@DBColumn(value = "target_parma1")
	private int parma1;
	/** 目标参数2 */
	@DBColumn(value = "target_parma2")
	private int parma2;

	/** 奖励信息 */
	@DBColumn(value = "rewards")
	private String rewards;

	/** 奖励 */
	private Resource[] resources;

	public int getId() {
		return id;
	}

	public int getDay() {
		return day;
	}

	public int getScore() {
		return score;
	}

	public int getTargetType() {
		return targetType;
	}

	/**
	 * The field and getter keep the spelling parma used by the target_parma1 column.
	 */
	public int getParma1() {
		return parma1;
	}

	public int getParma2() {
		return parma2;
	}

	public String getRewards() {
		return rewards;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public void setTargetType(int targetType) {
		this.targetType = targetType;
	}

	public void setParma1(int parma1) {
		this.parma1 = parma1;
	}

	public void setParma2(int parma2) {
		this.parma2 = parma2;
	}

	public void setRewards(String rewards) {
		this.rewards = rewards;
	}

	public void setResources(Resource[] resources) {
		this.resources = resources;
	}

	public int getTargetValue() {
		return targetValue;
	}

	public void setTargetValue(int targetValue) {
		this.targetValue = targetValue;
	}

	@Override
	public void init() {
		// A null or blank rewards string leaves resources null, and that null still reaches
		// checkResources in check().
		if (rewards != null && rewards.trim().length() > 0) {
			resources = ItemUtil.parseResources(rewards);
		}
	}

	/**
	 * Stays null until init() has parsed a non-blank rewards string.
	 */
	public Resource[] getResources() {
		return resources;
	}

	@Override
	public String check() {
		StringBuffer buffer = null;
		// A true result from checkResources marks the row as failing and puts the raw rewards text
		// in the message.
		if (DataCheckUtil.checkResources(resources)) {
			buffer = DataCheckUtil.append(buffer, "[rewards : " + rewards + "]");
		}
		if (buffer != null) {
			// The prefix is read from this class's @DBTable annotation, e.g.
			// "t_s_whole_practice_mission >>> id[12] >>> [rewards : ...]".
			buffer.insert(0, this.getClass().getAnnotation(DBTable.class).value() + " >>> id[" + id + "] >>> ");
			return buffer.toString();
		}
		return null;
	}
}
