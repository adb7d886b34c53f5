/*
 * Holds one row of t_s_role_practice_arcanum_mission: a mission with a target type, target count,
 * parameter, name and rewards string, plus a before_id holding the preceding mission's id. init
 * parses rewards into a Resource array only when the string is non-empty. check reports the raw
 * string when the parsed array fails DataCheckUtil.checkResources. initialId, nextMissionConfig
 * and resources are not columns, so rows read by RolePracticeArcanumMissionConfigDaoImpl start
 * with 0 and null in them until something sets them.
 */
package com.weldavan.game.db.data.practice;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.util.DataCheckUtil;
import com.weldavan.util.ItemUtil;

@DBTable("t_s_role_practice_arcanum_mission")
public class RolePracticeArcanumMissionConfig implements IDataConfig{

	private static final long serialVersionUID = 1L;
	@DBColumn("id")
	private int id;
	/**前一个类型ID*/
	@DBColumn("before_id")
	private int beforeId;
	/**基础类型*/
	@DBColumn("target_type")
	private int targetType;
	@DBColumn("target_num")
	private int targetNum;
	@DBColumn("param")
	private int param;
	@DBColumn("rewards")
	private String rewards;
	@DBColumn("name")
	private String name;
	/** 初始ID */
	private int initialId;
	/**后继*/
	private RolePracticeArcanumMissionConfig nextMissionConfig;
	/**奖励*/
	private Resource[] resources;
	
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getBeforeId() {
		return beforeId;
	}

	public void setBeforeId(int beforeId) {
		this.beforeId = beforeId;
	}

	public int getTargetType() {
		return targetType;
	}

	public void setTargetType(int targetType) {
		this.targetType = targetType;
	}

	public int getTargetNum() {
		return targetNum;
	}

	public void setTargetNum(int targetNum) {
		this.targetNum = targetNum;
	}

	public int getParam() {
		return param;
	}

	public void setParam(int param) {
		this.param = param;
	}

	public String getRewards() {
		return rewards;
	}

	public void setRewards(String rewards) {
		this.rewards = rewards;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Resource[] getResources() {
		return resources;
	}

	public void setResources(Resource[] resources) {
		this.resources = resources;
	}

	public int getInitialId() {
		return initialId;
	}

	public void setInitialId(int initialId) {
		this.initialId = initialId;
	}

	public RolePracticeArcanumMissionConfig getNextMissionConfig() {
		return nextMissionConfig;
	}

	/**
	 * Only the forward link is kept as an object; the preceding mission is known only through
	 * beforeId.
	 */
	public void setNextMissionConfig(RolePracticeArcanumMissionConfig nextMissionConfig) {
		this.nextMissionConfig = nextMissionConfig;
	}

	@Override
	public void init() {
		// Unlike the month fund configs, a null or empty rewards leaves resources null instead of
		// being parsed. check then passes that null to checkResources.
		if(rewards != null && rewards.length() > 0){
			resources = ItemUtil.parseResources(rewards);
		}
	}

	@Override
	public String check() {
		StringBuffer buffer = null;
		if (DataCheckUtil.checkResources(resources)) {
			buffer = DataCheckUtil.append(buffer, new StringBuilder("[rewards : ").append(rewards).append("]")
					.toString());
		}
		if (buffer != null) {
			// The prefix uses this class's @DBTable value, so for id 4 the line starts
			// "t_s_role_practice_arcanum_mission >>> id[4] >>> ".
			buffer.insert(0,
					new StringBuilder(this.getClass().getAnnotation(DBTable.class).value()).append(" >>> id[")
							.append(id).append("] >>> ").toString());
			return buffer.toString();
		}

		return null;
	}

	
}
