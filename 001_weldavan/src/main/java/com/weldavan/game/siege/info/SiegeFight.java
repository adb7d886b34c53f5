/*
 * Holds one player's formation entered in a guild siege. Persisted columns cover the roster,
 * health, revive timing and status; the remaining fields are runtime-only. The comma-separated
 * role id, hp and power strings are parsed into long arrays inside their setters, so string and
 * array match only when set through those setters. Max hp and power fall back to 10000 when unset,
 * and current hp is clamped to the max on read. Instances sort by fightWeight, lower first, and
 * their status is packed into protobuf messages grouped by player and formation type.
 */
package com.weldavan.game.siege.info;

import com.weldavan.db.DBColumn;
import com.weldavan.game.general.constants.FormationConstants;
import com.weldavan.game.protobuf.s2c.S2CGuildSiegeMsg;
import com.weldavan.util.StringUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public abstract class SiegeFight implements Comparable<SiegeFight> {
	
	/** 实例id */
	@DBColumn(value="instance_id", isKey=true)
	private long instanceId;
	
	/** 玩家id */
	@DBColumn(value="player_id")
	private int playerId;
	
	/** 阵型type */
	@DBColumn(value="formation_type")
	private int formationType;
	
	/** 阵型是否开启 */
	@DBColumn(value="open")
	private boolean open;
	
	/** 上阵角色 */
	@DBColumn(value="role_ids")
	private String roleIds;
	
	/** 上阵角色血量 */
	@DBColumn(value="role_hps")
	private String roleHps;
	
	/** 上阵角色能量 */
	@DBColumn(value="role_powers")
	private String rolePowers;
	
	/** 头像 */
	@DBColumn(value="icon")
	private int icon;
	
	/** 军团战目标 */
	@DBColumn(value="siege_id")
	private int siegeId;
	
	/** 战斗排序 数值越小越早攻打 */
	@DBColumn(value="fight_weight")
	private int fightWeight;
	
	/** 血量 */
	@DBColumn(value="cur_hp")
	private long curHp;
	
	/** 复活时间 */
	@DBColumn(value="revive_time")
	private Date reviveTime;
	
	/** 状态 */
	@DBColumn(value="status")
	private byte status;
	
	/**
	 * 管理人复活次数
	 */
	@DBColumn(value="relive_num")
	private int reliveNum;
	
	/**
	 * 管理人剩余复活次数
	 */
	@DBColumn(value="relive_use_num")
	private int reliveUseNum;
	
	/** 迷惑敌军id */
	private int fightSiegeId;
	
	/** 阵型id */
	private int formationNum; 
	
	/**角色个人ID */
	private long[] roleArray;
	
	/**角色个人HP */
	private long[] roleHpArray;
	
	/**角色个人能量 */
	private long[] rolePowerArray;
	
	/** 血量 */
	private long hp;
	
	/** 总能量值 */
	private long power;
	
	/** 下一次复活消耗 */
	private int delReliveTime;
	
	/** 同组号 */
	private int gid;

	public long getInstanceId() {
		return instanceId;
	}

	public void setInstanceId(long instanceId) {
		this.instanceId = instanceId;
	}

	public int getPlayerId() {
		return playerId;
	}

	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	public int getFormationType() {
		return formationType;
	}

	public void setFormationType(int formationType) {
		this.formationType = formationType;
	}

	public boolean isOpen() {
		return open;
	}

	public void setOpen(boolean open) {
		this.open = open;
	}

	public String getRoleIds() {
		return roleIds;
	}

	public void setRoleIds(String roleIds) {
		this.roleIds = roleIds;
		
		// The array is re-parsed on every set; getRoleArray returns it and canFight scans it.
		this.roleArray = StringUtil.parseArrayByLong(roleIds, "\\,");
	}

	public int getIcon() {
		return icon;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

	public int getSiegeId() {
		return siegeId;
	}

	public void setSiegeId(int siegeId) {
		this.siegeId = siegeId;
	}

	public long getHp() {
		// Zero or negative hp means unset and reads as 10000, which is then the cap used by
		// getCurHp and relive.
		return hp <= 0 ? 10000 : hp;
	}

	public void setHp(long hp) {
		this.hp = hp;
	}

	public long getCurHp() {
		// Clamping writes back to curHp, so a read can lower the stored value: curHp 12000 with hp
		// 0 becomes 10000.
		if(curHp > getHp()) {
			curHp = getHp();
		}
		
		return curHp;
	}

	public void setCurHp(long curHp) {
		this.curHp = curHp;
	}

	public long getPower() {
		return power <= 0 ? 10000 : power;
	}

	public void setPower(long power) {
		this.power = power;
	}

	public int getFightWeight() {
		return fightWeight;
	}

	public void setFightWeight(int fightWeight) {
		this.fightWeight = fightWeight;
	}
	
	public boolean isDie() {
		// Reads the raw field rather than getCurHp; only zero or below counts as dead, and
		// clamping never brings a positive value down to zero.
		if(curHp <= 0) {
			return true;
		}
		
		return false;
	}
	
	public boolean isRevive(long now) {
		// A null revive time never revives. Otherwise revival is due once now reaches the stored
		// instant, both in epoch millis.
		if(reviveTime != null 
				&& now >= reviveTime.getTime()) {
			return true;
		}
		
		return false;
	}

	public Date getReviveTime() {
		return reviveTime;
	}

	public void setReviveTime(Date reviveTime) {
		this.reviveTime = reviveTime;
	}

	public byte getStatus() {
		return status;
	}

	public void setStatus(byte status) {
		this.status = status;
	}
	
	public int getFightSiegeId() {
		return fightSiegeId;
	}

	public void setFightSiegeId(int fightSiegeId) {
		this.fightSiegeId = fightSiegeId;
	}

	public String getRoleHps() {
		return roleHps;
	}

	public void setRoleHps(String roleHps) {
		this.roleHps = roleHps;
		
		this.roleHpArray = StringUtil.parseArrayByLong(roleHps, "\\,");
	}

	public String getRolePowers() {
		return rolePowers;
	}

	public void setRolePowers(String rolePowers) {
		this.rolePowers = rolePowers;
		
		this.rolePowerArray = StringUtil.parseArrayByLong(rolePowers, "\\,");
	}

	public long[] getRoleArray() {
		return roleArray;
	}

	public int getReliveNum() {
		return reliveNum;
	}

	public void setReliveNum(int reliveNum) {
		this.reliveNum = reliveNum;
	}

	public int getReliveUseNum() {
		return reliveUseNum;
	}

	public void setReliveUseNum(int reliveUseNum) {
		this.reliveUseNum = reliveUseNum;
	}
	
	public boolean relive() {
		// Each call spends one remaining relive and restores full hp; with none left, nothing
		// changes and false is returned.
		if(reliveUseNum > 0) {
			reliveUseNum --;
			curHp = getHp();
			return true;
		}
		
		return false;
	}

	public long[] getRoleHpArray() {
		return roleHpArray;
	}

	public long[] getRolePowerArray() {
		return rolePowerArray;
	}

	public boolean canFight() {
		
		// Needs the formation open and at least one non-zero role id; a null or all-zero roster
		// cannot fight.
		if(open && roleArray != null) {
			for(long roleId : roleArray) {
				if(roleId != 0) {
					return true; 
				}
			}
		}
		
		return false;
	}
	
	public int getFormationNum() {
		// Computed on first read and cached as the 1-based position of formationType in
		// GUILD_SIEGE_FORMATIONS, or 1 if absent; a match at index 2 gives 3. Later formationType
		// changes do not recompute it.
		if(formationNum <= 0) {
			formationNum = 1;
			for (int i = 0; i < FormationConstants.GUILD_SIEGE_FORMATIONS.length; i++) {
				if(FormationConstants.GUILD_SIEGE_FORMATIONS[i] != formationType) {
					continue;
				}
				
				formationNum = i + 1;
				break;
			}
		}
		return formationNum;
	}

	public int getDelReliveTime() {
		return delReliveTime;
	}

	public void setDelReliveTime(int delReliveTime) {
		this.delReliveTime = delReliveTime;
	}

	public int getGid() {
		return gid;
	}

	public void setGid(int gid) {
		this.gid = gid;
	}

	
	public S2CGuildSiegeMsg.GuildSiegeTeamStatusInfo buildStatusMsg() {
		S2CGuildSiegeMsg.GuildSiegeTeamStatusInfo.Builder bl = S2CGuildSiegeMsg.GuildSiegeTeamStatusInfo.newBuilder();
		
		bl.setSiegeId(siegeId);
		bl.setStatus(status);
		bl.setFormationType(formationType);
		bl.setChangeSiegeId(0); // 废弃
		return bl.build();
	}
	
	
	public S2CGuildSiegeMsg.GuildSiegeWaitInfo  buildWaitMsg() {
		S2CGuildSiegeMsg.GuildSiegeWaitInfo.Builder bl = S2CGuildSiegeMsg.GuildSiegeWaitInfo.newBuilder();
		bl.setInstanceId(instanceId);
		bl.setIcon(icon);
		
		return bl.build();
	}
	
	public  void addMsg(Map<Integer, Map<Integer, S2CGuildSiegeMsg.GuildSiegeTeamStatusInfo>> fmap) {
		// The result maps playerId to formationType to status message; a second call for the same
		// player and formation replaces the earlier message.
		Map<Integer, S2CGuildSiegeMsg.GuildSiegeTeamStatusInfo> map = fmap.get(playerId);
		if(map == null) {
			map = new HashMap<>();
			fmap.put(playerId, map);
		}
		
		map.put(formationType, buildStatusMsg());
	}
	
	@Override
	public int compareTo(SiegeFight o) {
		// Sorts ascending by fightWeight: weights 3 and 7 give -4, so the weight-3 formation sorts
		// first.
		return this.fightWeight - o.getFightWeight();
	}
	
}
