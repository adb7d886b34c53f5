/*
 * Entity for one player's score row, keyed by player id. It holds two score and stage pairs, a
 * start time and a set of finished ids. Those ids are stored as one comma-separated column string
 * but read and changed through an integer list. init turns the stored string into the list.
 */
package com.weldavan.game.db.user.godbaby;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.obj.other.ISetItem;
import com.weldavan.util.StringUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@DBTable("t_u_player_godbaby_score")
public class PlayerGodBabyScore implements ISetItem<Integer>{
	private static final long serialVersionUID = 1L;

	@DBColumn(value="player_id",isKey = true)
	private int playerId;
		 
	@DBColumn("score")
	private int score;
		 
	@DBColumn("score_2")
	private int score2;
		 
	@DBColumn("stage")
	private int stage;
		 
	@DBColumn("stage_2")
	private int stage2;
		 
	/**
	 * Raw column value as loaded. After init, the list below is the working copy.
	 */
	@DBColumn("finish_ids")
	private String finishIds;
		 
	@DBColumn("create_time")
	private Date createTime;
	
	@DBColumn("start_time")
	private Date startTime;
	
	/**
	 * Not a column. It starts empty, so a loaded row has no finished ids until init runs.
	 */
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

	public int getScore2() {
		return score2;
	}

	public String getFinishIds() {
		// Rebuilds the string from finishList rather than returning the stored field, so anything
		// reading finishIds through this getter sees the list's current contents.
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

	public void setScore2(int score2) {
		this.score2 = score2;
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

	public int getStage2() {
		return stage2;
	}

	public void setStage(int stage) {
		this.stage = stage;
	}

	public void setStage2(int stage2) {
		this.stage2 = stage2;
	}

	public Date getStartTime() {
		return startTime;
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}


	@Override
	public Integer getKey() {
		// The player id is the only key, giving one score row per player.
		return playerId;
	}

	public void init() {
		// Splits the stored string on commas, escaped here for the regex. For example, "3,7,12"
		// gives [3, 7, 12]. The whole list is replaced, so any entries added before init are lost.
		finishList = StringUtil.parseListByInt(finishIds, "\\,");
	}
}
