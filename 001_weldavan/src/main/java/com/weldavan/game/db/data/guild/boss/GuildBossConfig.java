/*
 * Holds one hunting-ground row: a revive time, a hurt-blood limit, a boss flag and a raw
 * extra_buff string. init parses that string into extraBuffList. check reports nothing, so this
 * table never adds to the provider's validation output.
 */
package com.weldavan.game.db.data.guild.boss;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 狩猎场
 */
@DBTable("t_s_guild_boss")
public class GuildBossConfig implements IDataConfig {

	private static final long serialVersionUID = 1L;

	/** ID **/
	@DBColumn("id")
	private int id;
	
	/** 复活时间 **/
	@DBColumn("revive_time")
	private int reviveTime;

	/** 伤害血量限制万分比 **/
	@DBColumn("hurt_blood_limit")
	private int hurtBloodLimit;
	
	/** 是否boss **/
	@DBColumn("boss")
	private boolean boss;

	/** 额外获得已加成的BUFF的组 **/
	@DBColumn("extra_buff")
	private String extraBuff;
	
	/**
	 * Starts empty so that getExtraBuffList is non-null before init runs; init replaces it with
	 * the parsed list.
	 */
	private List<Integer> extraBuffList = new ArrayList<Integer>();
	
	public int getId() {
		return id;
	}


	public void setId(int id) {
		this.id = id;
	}


	public int getReviveTime() {
		return reviveTime;
	}


	public void setReviveTime(int reviveTime) {
		this.reviveTime = reviveTime;
	}


	public int getHurtBloodLimit() {
		return hurtBloodLimit;
	}


	public void setHurtBloodLimit(int hurtBloodLimit) {
		this.hurtBloodLimit = hurtBloodLimit;
	}


	public String getExtraBuff() {
		return extraBuff;
	}


	public void setExtraBuff(String extraBuff) {
		this.extraBuff = extraBuff;
	}
	
	public List<Integer> getExtraBuffList() {
		return extraBuffList;
	}

	public void setExtraBuffList(List<Integer> extraBuffList) {
		this.extraBuffList = extraBuffList;
	}

	public boolean isBoss() {
		return boss;
	}


	public void setBoss(boolean boss) {
		this.boss = boss;
	}


	@Override
	public void init() {		
		// Splits extra_buff on commas and parses each piece as an int; the comma is passed as an
		// escaped pattern.
		extraBuffList = StringUtil.parseListByInt(extraBuff, "\\,");
	}

	@Override
	public String check() {
		// Always null, so no row of this table is ever flagged.
		return null;
	}

}
