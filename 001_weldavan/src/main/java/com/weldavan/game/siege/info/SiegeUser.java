/*
 * A database row for one player's siege participation, keyed by player ID, holding wins, pending
 * rewards and the queue slot and order the player holds. init parses the rewards string into
 * items, and compareTo gives the order SiegeQueue sorts its members by.
 */
package com.weldavan.game.siege.info;

import com.weldavan.db.DBColumn;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.util.ItemUtil;

import java.util.Date;
import java.util.List;

public class SiegeUser implements Comparable<SiegeUser> {

	@DBColumn(value = "player_id", isKey = true)
	private int playerId;

	/** 军团ID */
	@DBColumn(value = "guild_id")
	private int guildId;
	
	@DBColumn(value = "win_num")
	private int winNum; // 总的攻取要塞数量
	
	@DBColumn(value = "win_time")
	private Date winTime; // 攻取时间
	
	@DBColumn(value = "rewards")
	private String rewards; // 领奖奖励, 等待领取
	private List<DropItem> rewardList; 
	
	@DBColumn(value = "queue_num")
	private int queueNum; // 进入的队列号
	
	@DBColumn(value = "queue_order")
	private int queueOrder; // 队列的排名
	
	/**组ID*/
	@DBColumn(value = "group_id")
	private int groupId;
	
	public int getPlayerId() {
		return playerId;
	}

	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	public int getGuildId() {
		return guildId;
	}

	public void setGuildId(int guildId) {
		this.guildId = guildId;
	}

	public int getWinNum() {
		return winNum;
	}

	public void setWinNum(int winNum) {
		this.winNum = winNum;
	}

	public Date getWinTime() {
		return winTime;
	}

	public void setWinTime(Date winTime) {
		this.winTime = winTime;
	}

	public String getRewards() {
		return rewards;
	}

	public void setRewards(String rewards) {
		this.rewards = rewards;
	}

	public int getQueueNum() {
		return queueNum;
	}

	public void setQueueNum(int queueNum) {
		this.queueNum = queueNum;
	}

	public int getQueueOrder() {
		return queueOrder;
	}

	public void setQueueOrder(int queueOrder) {
		this.queueOrder = queueOrder;
	}

	public void init() {
		// Must run after loading and before getRewardList is used; otherwise that getter returns
		// null unless setRewardList was called.
		this.rewardList = ItemUtil.parseItems(this.rewards);
	}

	public List<DropItem> getRewardList() {
		return rewardList;
	}

	public void setRewardList(List<DropItem> rewardList) {
		this.rewardList = rewardList;
		// Keeps the rewards column in step with the list for saving.
		this.rewards = ItemUtil.formatItems(rewardList);
	}

	public int getGroupId() {
		return groupId;
	}

	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	@Override
	public int compareTo(SiegeUser o) {
		// Two positive orders sort ascending; otherwise the difference is reversed, so a member
		// with order 0 goes after any positive one: comparing 0 with 3 gives 3 - 0 = 3, placing 0
		// later. Two zero orders compare equal.
		if (this.queueOrder > 0 && o.queueOrder > 0) {
			return this.queueOrder - o.queueOrder;
		}
		
		return o.queueOrder - this.queueOrder;
	}
	
}
