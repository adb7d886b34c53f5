/*
 * A database row for one fortress NPC, keyed by group ID and siege ID together, holding its hp,
 * power, number and relive time; isRelive uses that time to decide whether the NPC is back.
 */
package com.weldavan.game.siege.info;

import com.weldavan.db.DBColumn;
import com.weldavan.game.general.constants.GuildSiegeConstants;

import java.util.Date;

/**
 * 
 * 攻城战NPC
 *
 */
public class SiegeNpc {

	@DBColumn(value = "group_id", isKey = true)
	private int groupId;

	@DBColumn(value = "siege_id", isKey = true)
	private int siegeId;
	
	@DBColumn(value = "hp")
	private long hp;
	
	@DBColumn(value = "power")
	private long power;
	
	/**编号*/
	@DBColumn(value = "number")
	private int number;
	
	/**复活时间*/
	@DBColumn(value = "relive_time")
	private Date reliveTime;

	public int getGroupId() {
		return groupId;
	}

	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	public int getSiegeId() {
		return siegeId;
	}

	public void setSiegeId(int siegeId) {
		this.siegeId = siegeId;
	}

	public long getHp() {
		return hp;
	}

	public void setHp(long hp) {
		this.hp = hp;
	}

	public long getPower() {
		return power;
	}

	public void setPower(long power) {
		this.power = power;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public Date getReliveTime() {
		return reliveTime;
	}

	public void setReliveTime(Date reliveTime) {
		this.reliveTime = reliveTime;
	}
	
	/**
	 * 是否复活
	 */
	public boolean isRelive(long now) {
		// now must be epoch milliseconds like Date.getTime. The comparison is strict, so at
		// exactly reliveTime plus REVIVE_NPC_TIME the result is still false.
		if (this.reliveTime == null || this.reliveTime.getTime() + GuildSiegeConstants.REVIVE_NPC_TIME < now) {
			return true;
		}
		return false;
	}
}
