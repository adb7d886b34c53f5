/*
 * Holds one row of the t_s_guild_auction table describing when a guild auction opens: a trigger
 * type, a parameter pair, a minimum attendance, a minimum server day and a raw targets string. The
 * DAO fills the column fields through the setters. The provider then calls init, which parses
 * targets into targetList.
 */
package com.weldavan.game.db.data.guild.auction;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.game.obj.other.GuildAuctionTarget;
import com.weldavan.util.ItemUtil;

import java.util.List;

@DBTable("t_s_guild_auction")
public class GuildAuctionConfig implements IDataConfig {
	private static final long serialVersionUID = 1L;
	@DBColumn("id")
	private int id;
	@DBColumn("type")
	private byte type;
	@DBColumn("param1")
	private int param1;
	@DBColumn("param2")
	private int param2;
	@DBColumn("attend_num")
	private int attendNum;
	@DBColumn("server_day")
	private int serverDay;
	@DBColumn("targets")
	private String targets;

	/**
	 * Derived from targets in init and not mapped to a column, so it stays null until init runs.
	 */
	private List<GuildAuctionTarget> targetList;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public byte getType() {
		return type;
	}

	public void setType(byte type) {
		this.type = type;
	}

	public int getParam1() {
		return param1;
	}

	public void setParam1(int param1) {
		this.param1 = param1;
	}

	public int getParam2() {
		return param2;
	}

	public void setParam2(int param2) {
		this.param2 = param2;
	}

	public int getAttendNum() {
		return attendNum;
	}

	public void setAttendNum(int attendNum) {
		this.attendNum = attendNum;
	}

	public int getServerDay() {
		return serverDay;
	}

	public void setServerDay(int serverDay) {
		this.serverDay = serverDay;
	}

	public String getTargets() {
		return targets;
	}

	public void setTargets(String targets) {
		this.targets = targets;
	}

	@Override
	public void init() {
		this.targetList = ItemUtil.parseGuildAuctionTargets(this.targets);
	}

	@Override
	public String check() {
		// Always returns null, the same result GuildAuctionGoodsConfig.check gives when it finds
		// nothing wrong.
		return null;
	}

	public List<GuildAuctionTarget> getTargetList() {
		return this.targetList;
	}

}
