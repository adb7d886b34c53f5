/*
 * Holds one player's score row for the activity: points, stage, claimed reward ids and the time of
 * first opening. The claimed ids are stored as the finish_ids string and held in memory as
 * finishList. init parses the string into the list, and getFinishIds, which SQL binding reads,
 * rebuilds the string from the list, so changes to the list are what get saved.
 */
package com.weldavan.game.db.user.huigui.sxgl;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.obj.other.ISetItem;
import com.weldavan.util.StringUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@DBTable("t_u_player_hgsxgl_score")
public class PlayerHGSXGLScore implements ISetItem<Integer> {
	
	private static final long serialVersionUID = 1L;
	// 玩家id
	@DBColumn(value = "player_id", isKey = true)
	private int playerId;
	// 积分
	@DBColumn("score")
	private int score;
	// 阶段
	@DBColumn("stage")
	private int stage;
	// 已经领取的积分奖励id列表
	@DBColumn("finish_ids")
	private String finishIds;
	// 第一次开启活动时间
	@DBColumn("create_time")
	private Date createTime;
	// 已经领取的积分奖励id列表
	private List<Integer> finishList = new ArrayList<>();
	
	public int getPlayerId() {
		return playerId;
	}
	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}
	
	public int getScore() {
		return score;
	}
	/**
	 * Built from finishList, so a value passed to setFinishIds is only saved after init has parsed
	 * it.
	 */
	public String getFinishIds() {
		return StringUtil.formatList(finishList, ",");
	}
	public Date getCreateTime() {
		return createTime;
	}
	public List<Integer> getFinishList() {
		return finishList;
	}
	
	public void setScore(int score) {
		this.score = score;
	}
	public void setFinishIds(String finishIds) {
		this.finishIds = finishIds;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public void setFinishList(List<Integer> finishList) {
		this.finishList = finishList;
	}
	
	
	public int getStage() {
		return stage;
	}
	public void setStage(int stage) {
		this.stage = stage;
	}
	@Override
	public Integer getKey() {
		return playerId;
	}
	
	public void init() {
		// Replaces finishList with a new list, so a list obtained earlier from getFinishList is no
		// longer attached to this object.
		finishList = StringUtil.parseListByInt(finishIds,"\\,");
	}
	
	/**
	 * Keeps playerId and createTime. It clears finishList in place, so the next save writes an
	 * empty id list.
	 */
	public void reset() {
		this.score = 0;
		this.stage = 0;
		this.finishIds = null;
		this.finishList.clear();
	}
}
