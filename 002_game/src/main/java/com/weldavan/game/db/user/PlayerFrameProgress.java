/*
 * Holds one t_u_player_frame_progress row per player and trigger type. Its progress text (column
 * progresss) has a parsed map form keyed by integer. init() parses the text into progressMap after
 * loading, and initProgress() formats the map back into the text. setProgressMap alone leaves the
 * text unchanged, so initProgress() must run before the row is written.
 */
package com.weldavan.game.db.user;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.obj.other.FrameProgress;
import com.weldavan.game.obj.other.ISetItem;
import com.weldavan.util.ItemUtil;

import java.util.Date;
import java.util.Map;

/**
 * t_u_player_frame_progress - PlayerFrameProgress
 */
@DBTable("t_u_player_frame_progress")
public class PlayerFrameProgress implements ISetItem<Integer> {

	private static final long serialVersionUID = 1L;

	/** 玩家ID */
	@DBColumn(value = "player_id", isKey = true)
	private int playerId;
	/** 触发类型 */
	@DBColumn(value = "trigger_type", isKey = true)
	private int triggerType;
	/** 进度 */
	@DBColumn(value = "progresss")
	private String progresss;
	/** 更新时间 */
	@DBColumn(value = "update_time")
	private Date updateTime;
	/** 进度缓存 */
	private Map<Integer, FrameProgress> progressMap;

	public int getPlayerId() {
		return playerId;
	}

	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	public int getTriggerType() {
		return triggerType;
	}

	public void setTriggerType(int triggerType) {
		this.triggerType = triggerType;
	}

	public String getProgresss() {
		return progresss;
	}

	public void setProgresss(String progresss) {
		this.progresss = progresss;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	/**
	 * The set key is the trigger type, since each set holds one player's rows.
	 */
	@Override
	public Integer getKey() {
		return triggerType;
	}

	public void init(){
		progressMap = ItemUtil.parseFrameProgress(progresss);
	}

	public Map<Integer, FrameProgress> getProgressMap() {
		return progressMap;
	}

	public void setProgressMap(Map<Integer, FrameProgress> progressMap) {
		this.progressMap = progressMap;
	}

	public void initProgress(){
		this.progresss = ItemUtil.formatFrameProgress(progressMap);
	}

}
