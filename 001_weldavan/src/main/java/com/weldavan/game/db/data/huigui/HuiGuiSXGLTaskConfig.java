/*
 * Holds one row of t_s_huigui_sxgl_tasks. Besides the column values, it carries links the provider
 * fills in after loading: the task named by before_id, the task that names this one, and the id at
 * the head of its chain. init parses the rewards string into resources. check turns a rejected
 * reward definition into one line tagged with the table name and id.
 */
package com.weldavan.game.db.data.huigui;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.util.DataCheckUtil;
import com.weldavan.util.ItemUtil;

/**
 * 回归活动—生肖工坊任务
 * 
 */
@DBTable("t_s_huigui_sxgl_tasks")
public class HuiGuiSXGLTaskConfig implements IDataConfig {
	private static final long serialVersionUID = 1L;
	
	@DBColumn("id")
	private int id;
	@DBColumn("score")
	private int score;
	@DBColumn("target_type")
	private int targetType;
	@DBColumn("target_value")
	private int targetValue;
	@DBColumn("other_value")
	private int otherValue;
	@DBColumn("rewards")
	private String rewards;
	/**
	 * A value of 0 marks a task with no predecessor. A positive value is the id of the task that
	 * comes before this one.
	 */
	@DBColumn("before_id")
	private int beforeId;
	@DBColumn("day")
	private int day;
	@DBColumn("check_type")
	private int checkType;
	
	/**
	 * Parsed form of rewards, which stays null until init runs.
	 */
	private Resource[] resources;

	/**
	 * The predecessor found through beforeId. It stays null when beforeId is 0 or names an id that
	 * is not loaded.
	 */
	private HuiGuiSXGLTaskConfig lastConfig;
	
	/**
	 * Set from the successor's side. If several tasks name this one as before_id, the one the
	 * provider handles last wins.
	 */
	private HuiGuiSXGLTaskConfig nextConfig; 
	
	/**初始ID*/
	private int initialId;
	
	
	public int getId() {
		return id;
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

	public HuiGuiSXGLTaskConfig getLastConfig() {
		return lastConfig;
	}

	public HuiGuiSXGLTaskConfig getNextConfig() {
		return nextConfig;
	}

	public void setId(int id) {
		this.id = id;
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

	public void setLastConfig(HuiGuiSXGLTaskConfig lastConfig) {
		this.lastConfig = lastConfig;
	}

	public void setNextConfig(HuiGuiSXGLTaskConfig nextConfig) {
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
	


	/* (non-Javadoc)
	 * @see com.weldavan.db.IDataConfig#init()
	 */
	@Override
	public void init() {
		// Must run before check, because check inspects resources rather than the raw string.
		this.resources = ItemUtil.parseResources(rewards);
	}

	/* (non-Javadoc)
	 * @see com.weldavan.db.IDataConfig#check()
	 */
	@Override
	public String check() {
		StringBuffer buffer = null;
		
		// A true result from checkResources counts as a problem, and the message quotes the raw
		// rewards text.
		if(DataCheckUtil.checkResources(resources)) {
			buffer = DataCheckUtil.append(buffer, "[rewards : " + this.rewards + "]");
		}
		 
		if(buffer != null) {
			// The prefix goes in front after the body is built, for example the table name, then
			// ">>> id[12] >>> ", then the rewards message.
			buffer.insert(0, this.getClass().getAnnotation(DBTable.class).value()
				+ " >>> id[" + this.id + "] >>> ");
			return buffer.toString();
		}
		
		return null;
	}	
}
