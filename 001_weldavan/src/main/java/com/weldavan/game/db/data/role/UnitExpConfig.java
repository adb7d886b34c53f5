/*
 * Holds one row of the unit experience table for each level: an experience figure, an upgrade
 * cost, a breakthrough type, level and cost, a position number and a reward. The DAO fills the
 * column fields through the setters. The provider then calls init, which parses the three text
 * fields into Resource arrays. check reads those arrays, so init must run before check for the
 * cost and reward checks to see parsed data.
 */
package com.weldavan.game.db.data.role;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.util.DataCheckUtil;
import com.weldavan.util.ItemUtil;

/**
 * 角色经验配置
 * 
 */
@DBTable(value = "t_s_unit_exp")
public class UnitExpConfig implements IDataConfig {
	private static final long serialVersionUID = 1L;
	@DBColumn(value = "lv")
	private short level;
	@DBColumn("player_exp") // 玩家升级经验
	private int playerExp;
	@DBColumn("consume") // 升级消耗
	private String consume;
	@DBColumn("break_type") // 突破消耗类型
	private byte breakType;
	@DBColumn("break_level") // 可升到等级
	private int breakLevel;
	@DBColumn("break_consume") // 突破消耗
	private String breakConsume;
	@DBColumn("preach_pos") // 可佩戴经筒位置
	private int preachPos;
	@DBColumn("rewards") // 升到该级奖励
	private String rewards;

	/**
	 * Parsed from consume by init; stays null while consume is null or blank.
	 */
	private Resource[] resources;
	/**
	 * Parsed from breakConsume by init, as rewardResources is from rewards; each stays null when
	 * its text is null or blank.
	 */
	private Resource[] breakResources;
	private Resource[] rewardResources;

	public short getLevel() {
		return level;
	}

	public void setLevel(short level) {
		this.level = level;
	}

	public int getPlayerExp() {
		return playerExp;
	}

	public void setPlayerExp(int playerExp) {
		this.playerExp = playerExp;
	}

	public String getConsume() {
		return consume;
	}

	public void setConsume(String consume) {
		this.consume = consume;
	}

	public byte getBreakType() {
		return breakType;
	}

	public void setBreakType(byte breakType) {
		this.breakType = breakType;
	}

	public int getBreakLevel() {
		return breakLevel;
	}

	public void setBreakLevel(int breakLevel) {
		this.breakLevel = breakLevel;
	}

	public String getBreakConsume() {
		return breakConsume;
	}

	public void setBreakConsume(String breakConsume) {
		this.breakConsume = breakConsume;
	}

	public String getRewards() {
		return rewards;
	}

	public void setRewards(String rewards) {
		this.rewards = rewards;
	}

	public Resource[] getRewardResources() {
		return rewardResources;
	}

	public void setRewardResources(Resource[] rewardResources) {
		this.rewardResources = rewardResources;
	}

	public int getPreachPos() {
		return preachPos;
	}

	public void setPreachPos(int preachPos) {
		this.preachPos = preachPos;
	}

	public void init() {
		// Whitespace-only text counts as empty, so a blank cell leaves the array null instead of
		// reaching the parser.
		if (consume != null && consume.trim().length() > 0) {
			resources = ItemUtil.parseResources(consume);
		}

		if (breakConsume != null && breakConsume.trim().length() > 0) {
			this.breakResources = ItemUtil.parseResources(breakConsume);
		}

		if (rewards != null && rewards.trim().length() > 0) {
			this.rewardResources = ItemUtil.parseResources(rewards);
		}
	}

	public Resource[] getResources() {
		return resources;
	}

	public Resource[] getBreakResources() {
		return breakResources;
	}

	@Override
	public String check() {
		// Stays null until a check reports a problem, which lets the method return null for a row
		// with no findings.
		StringBuffer buffer = null;
		if (DataCheckUtil.checkResources(resources)) {
			buffer = DataCheckUtil.append(buffer, "[consume : " + consume + "]");
		}

		if (DataCheckUtil.checkResources(breakResources)) {
			buffer = DataCheckUtil.append(buffer, "[breakConsume : " + breakConsume + "]");
		}

		if (DataCheckUtil.checkResources(rewardResources)) {
			buffer = DataCheckUtil.append(buffer, "[rewards : " + rewards + "]");
		}

		if (buffer != null) {

			// Prefixes the table name from the DBTable annotation and the level. For example,
			// level 5 with a rejected cost gives "t_s_unit_exp >>> level[5] >>> [consume : ...]".
			buffer.insert(0, this.getClass().getAnnotation(DBTable.class).value() + " >>> level[" + level + "] >>> ");
			return buffer.toString();
		}
		return null;
	}

}
