/*
 * Models a guild's recruitment queue for attacking a fortress, stored by guild ID and queue number
 * together, with its leader, status and target siege. Members are held in memory and are ordered
 * and renumbered by sortQueueMembers, which saves changed orders through SiegeManager. Power and
 * team counts are summed from each member's fight records in SiegeManager, and the power total is
 * cached for five seconds.
 */
package com.weldavan.game.siege.info;

import com.weldavan.db.DBColumn;
import com.weldavan.game.siege.SiegeManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 
 * 招募攻打要塞队列
 *
 */
public class SiegeQueue {

	@DBColumn(value = "guild_id", isKey = true)
	private int guildId;// 军团ID

	@DBColumn(value = "queue_num", isKey = true)
	private int queueNum;// 队列号
	
	@DBColumn(value = "player_id")
	private int playerId; // 招募队长ID

	@DBColumn(value = "status")
	private byte status; // 队列状态
	
	@DBColumn(value = "siege_id")
	private int siegeId; // 攻打的要塞
	
	/**更新时间*/
	@DBColumn(value = "update_time")
	private Date updateTime;
	
	/**组员*/
	private List<SiegeUser> memberList = new ArrayList<SiegeUser>();
	
	/**
	 * Cached power total and the epoch millisecond until which it is reused; neither is a column.
	 */
	private long power;// 战斗力
	private long powerTime;// 战斗力时效

	
	public int getGuildId() {
		return guildId;
	}

	public void setGuildId(int guildId) {
		this.guildId = guildId;
	}

	public int getQueueNum() {
		return queueNum;
	}

	public void setQueueNum(int queueNum) {
		this.queueNum = queueNum;
	}

	public int getPlayerId() {
		return playerId;
	}

	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	public byte getStatus() {
		return status;
	}

	public void setStatus(byte status) {
		this.status = status;
	}

	public int getSiegeId() {
		return siegeId;
	}

	public void setSiegeId(int siegeId) {
		this.siegeId = siegeId;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	public List<SiegeUser> getMemberList() {
		return memberList;
	}
	
	public int getMemberNum() {
		return memberList.size();
	}
	
	// 获取ids
	public int[] getMemberIds() {
		// An empty queue yields null rather than an empty array, so callers must check the result.
		if (memberList.isEmpty()) {
			return null;
		}
		
		int[] array = new int[memberList.size()];
		for (int i = 0; i < memberList.size(); i++) {
			array[i] = memberList.get(i).getPlayerId();
		}
		return array;
	}
	
	/**
	 * 排序,队员排序
	 */
	public void sortQueueMembers(){
		if (memberList.isEmpty()) {
			return;
		}
		// 重新排序
		Collections.sort(memberList);
		// Orders are renumbered 1..n in sorted order and only changed members are saved; for
		// orders 2, 0, 1 the sort gives 1, 2, 0, and only the last becomes 3 and is written.
		int count = 0;
		for (SiegeUser siegeUser : memberList) {
			count++;
			if (siegeUser.getQueueOrder() != count) {
				siegeUser.setQueueOrder(count);
				SiegeManager.user.updateDB(siegeUser); // 更新DB
			}
		}
	}
	
	/**
	 * 获取队伍战斗力
	 */
	public long getPower() {
		if (memberList.isEmpty()) {
			return 0;
		}
		
		// 时间限制,5秒钟内不回去重新计算
		if (power != 0 && powerTime > System.currentTimeMillis()) {
			return power;
		}
		
		// The expiry is set before summing, so calls in the next five seconds reuse this result.
		this.powerTime = System.currentTimeMillis() + 5000L;
		this.power = 0;
		
		Map<Integer, SiegeFight> fmap = null;
		for (SiegeUser siegeUser : memberList) {
			fmap = SiegeManager.fight.get(siegeUser.getPlayerId(), false);
			// Only fights whose isOpen is true add their power.
			for (SiegeFight fight : fmap.values()) {
				if (fight.isOpen()) {
					power += fight.getPower();
				}
			}
		}
		
		return power;
	}
	
	/**
	 * 攻打队伍数量
	 */
	public int getTeamNum() {
		if (memberList.isEmpty()) {
			return 0;
		}

		int teamNum = 0;
		Map<Integer, SiegeFight> fmap = null;
		for (SiegeUser siegeUser : memberList) {
			fmap = SiegeManager.fight.get(siegeUser.getPlayerId(), false);
			// Counts every fight across all members for which canFight is true, with no caching.
			for (SiegeFight fight : fmap.values()) {
				if (fight.canFight()) {
					teamNum++;
				}
			}
		}
		return teamNum;
	}
	
	/**
	 * 队伍信息重置 
	 */
	public void reset(){
		// The key fields guildId and queueNum and updateTime are kept, and lists fetched earlier
		// from getMemberList no longer belong to the queue.
		this.siegeId = 0;
		this.status = 0;
		this.playerId = 0;
		this.memberList = new ArrayList<SiegeUser>();
	}
}
