/*
 * Holds one draw-result record, keyed by id, that tells which player won which reward and when.
 * init() parses the type_id_num rewards string into resource, so getResource returns null until
 * init() has run and stays stale after setRewards until init() runs again.
 */
package com.weldavan.game.db.user.activity.tianji;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.util.ItemUtil;

import java.util.Date;

/**
 * 天机神卜中奖记录
 */
@DBTable(value = "t_u_tianji_roulette_record", mergeType = 1)
public class TianJiRouletteRecord {

	/** 记录id */
	@DBColumn(value = "id", isKey = true)
	private int id;
	/** 玩家id */
	@DBColumn("player_id")
	private int playerId;
	/** 奖励 type_id_num */
	@DBColumn("rewards")
	private String rewards;
	/** 时间 */
	@DBColumn("create_time")
	private Date createTime;

	/** 解析后的奖励 */
	private Resource resource;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getPlayerId() {
		return playerId;
	}

	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	public String getRewards() {
		return rewards;
	}

	public void setRewards(String rewards) {
		this.rewards = rewards;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public Resource getResource() {
		return resource;
	}

	/**
	 * The class does not implement IItem, so any code that loads a record and wants its resource
	 * has to call this itself.
	 */
	public void init() {
		resource = ItemUtil.parseResource(rewards);
	}
}
