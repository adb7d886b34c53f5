/*
 * Holds one row of t_s_guild_relic_mission: a target type, target amount and parameter, a
 * before_id, and a rewards string that init parses into resources. nextConfig and initId carry no
 * DBColumn and get values only through their setters. check reports rewards that
 * DataCheckUtil.checkResources flags, prefixed with the table name and id.
 */
package com.weldavan.game.db.data.relic;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.util.DataCheckUtil;
import com.weldavan.util.ItemUtil;

/***
 * 
 * 遺跡任务
 * 
 */
@DBTable("t_s_guild_relic_mission")
public class GuildRelicMissionConfig implements IDataConfig {

	private static final long serialVersionUID = 1L;

	/** id */
	@DBColumn("id")
	private int id;

	/** 前置数据 */
	@DBColumn("before_id")
	private int beforeId;

	/** 目标类型 **/
	@DBColumn("target_type")
	private int targetType;

	/** 目标值 */
	@DBColumn("target_num")
	private int targetNum;

	/** 目标参数1 */
	@DBColumn("target_param1")
	private int targetParam1;

	/** 奖励 */
	@DBColumn("rewards")
	private String rewards;

	/**
	 * Parsed from rewards by init; stays null when rewards is null or empty, or before init runs.
	 */
	private Resource[] resources;
	// 下一级任务
	private GuildRelicMissionConfig nextConfig;

	// 第一个任务
	private int initId;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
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

	public int getTargetParam1() {
		return targetParam1;
	}

	public void setTargetParam1(int targetParam1) {
		this.targetParam1 = targetParam1;
	}

	public String getRewards() {
		return rewards;
	}

	public void setRewards(String rewards) {
		this.rewards = rewards;
	}

	public int getBeforeId() {
		return beforeId;
	}

	public void setBeforeId(int beforeId) {
		this.beforeId = beforeId;
	}

	/**
	 * Parses rewards only when it is non-empty, so a row without rewards keeps resources null.
	 */
	public void init() {
		if (rewards != null && rewards.length() > 0) {
			resources = ItemUtil.parseResources(rewards);
		}
	}

	public Resource[] getResources() {
		return resources;
	}

	public GuildRelicMissionConfig getNextConfig() {
		return nextConfig;
	}

	/**
	 * Not read from the table; stays null until a caller sets it.
	 */
	public void setNextConfig(GuildRelicMissionConfig nextConfig) {
		this.nextConfig = nextConfig;
	}

	public int getInitId() {
		return initId;
	}

	/**
	 * Not read from the table; stays 0 until a caller sets it.
	 */
	public void setInitId(int initId) {
		this.initId = initId;
	}

	public String check() {
		StringBuffer buffer = null;

		// A true result from checkResources marks a problem. The raw rewards text goes into the
		// message, which then gets a prefix like "t_s_guild_relic_mission >>> id[7] >>> ".
		if (DataCheckUtil.checkResources(resources)) {
			buffer = DataCheckUtil.append(buffer, new StringBuilder("[rewards : ").append(rewards).append("]").toString());
		}
		if (buffer != null) {
			buffer.insert(0, new StringBuilder(this.getClass().getAnnotation(DBTable.class).value()).append(" >>> id[").append(id).append("] >>> ")
					.toString());
			return buffer.toString();
		}
		return null;
	}

}
