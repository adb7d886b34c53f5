/*
 * Holds one row of t_s_role_practice_addition, including a before_id that holds the id of the
 * preceding row. nextConfig and lastConfig are not columns.
 * RolePracticeAdditionConfigProvider.load fills them after all rows are read, linking each row to
 * the row its beforeId names and that row back to it, so a chain can be walked both ways. init and
 * check do nothing, so this table never reports a check error.
 */
package com.weldavan.game.db.data.practice;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;

@DBTable("t_s_role_practice_addition")
public class RolePracticeAdditionConfig implements IDataConfig{

	private static final long serialVersionUID = 1L;
	@DBColumn("id")
	private int id;
	/**加成类型*/
	@DBColumn("type")
	private int type;
	/**前一个类型ID*/
	@DBColumn("before_id")
	private int beforeId;
	/**目标数量*/
	@DBColumn("target_num")
	private int targetNum;
	/**类型参数*/
	@DBColumn("param")
	private int param;
	/**
	 * Here rewards is an int column read with getInt, not a string parsed into resources.
	 */
	@DBColumn("rewards")
	private int rewards;
	@DBColumn("des")
	private String des;
	/** 后继 */
	private RolePracticeAdditionConfig nextConfig;
	/** 前驱 */
	private RolePracticeAdditionConfig lastConfig;
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public int getBeforeId() {
		return beforeId;
	}
	public void setBeforeId(int beforeId) {
		this.beforeId = beforeId;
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
	public int getRewards() {
		return rewards;
	}
	public void setRewards(int rewards) {
		this.rewards = rewards;
	}
	public String getDes() {
		return des;
	}
	public void setDes(String des) {
		this.des = des;
	}
	public RolePracticeAdditionConfig getNextConfig() {
		return nextConfig;
	}
	public void setNextConfig(RolePracticeAdditionConfig nextConfig) {
		this.nextConfig = nextConfig;
	}
	public RolePracticeAdditionConfig getLastConfig() {
		return lastConfig;
	}
	public void setLastConfig(RolePracticeAdditionConfig lastConfig) {
		this.lastConfig = lastConfig;
	}
	/**
	 * There are no derived fields to build; the links are set by the provider instead.
	 */
	@Override
	public void init() {
	}
	/**
	 * Always null, so the provider's checkData returns null for this table.
	 */
	@Override
	public String check() {
		return null;
	}
}
