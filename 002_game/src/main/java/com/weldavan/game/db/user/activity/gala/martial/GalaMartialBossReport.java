/*
 * Holds one row of the boss challenge report table: which player fought, the damage dealt as a
 * long, the reward text and when it happened. The DAO's row mapper fills it through the setters.
 * The DAO's insert and update bind the :id, :playerId, :hurt, :items and :createTime placeholders
 * to these same properties. The report provider stamps createTime just before it queues an insert.
 */
package com.weldavan.game.db.user.activity.gala.martial;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;

import java.util.Date;

/**
 * 迷踪幻境挑战记录; id is the battle record id.
 */
@DBTable(value = "t_u_gala_martial_boss_report", mergeType = 1)
public class GalaMartialBossReport {

	/** 录像ID */
	@DBColumn(value = "id", isKey = true)
	private int id;
	/** 玩家ID */
	@DBColumn("player_id")
	private int playerId;
	/** 伤害 */
	@DBColumn("hurt")
	private long hurt;
	/** 奖励 */
	@DBColumn("items")
	private String items;
	/** 时间 */
	@DBColumn("create_time")
	private Date createTime;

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

	public long getHurt() {
		return hurt;
	}

	public void setHurt(long hurt) {
		this.hurt = hurt;
	}

	public String getItems() {
		return items;
	}

	public void setItems(String items) {
		this.items = items;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}
}
