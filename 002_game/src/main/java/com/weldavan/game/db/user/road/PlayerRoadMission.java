/*
 * Holds one per-player mission row whose database key is player id plus mission id. Progress,
 * gifts and function timers are stored as delimited strings with parsed transient forms. init()
 * builds the parsed forms after loading. The setters for the parsed forms rewrite the matching
 * string column, and isOver applies the same end rule as the game mission.
 */
package com.weldavan.game.db.user.road;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.obj.other.ISetItem;
import com.weldavan.util.StringUtil;

import java.util.Date;
import java.util.Map;

@DBTable(value = "t_u_player_road_mission")
public class PlayerRoadMission implements ISetItem<Integer> {

	private static final long serialVersionUID = 1L;

	/**
	 * Both columns form the database key, but getKey returns only missionId. A collection keyed by
	 * getKey therefore holds one entry per mission, so it belongs to a single player.
	 */
	@DBColumn(value = "player_id", isKey = true)
	private int playerId;

	@DBColumn(value = "mission_id", isKey = true)
	private int missionId;

	@DBColumn("progress")
	private String progress;

	@DBColumn("status")
	private byte status;

	@DBColumn("reward_status")
	private byte rewardStatus;

	@DBColumn("end_time")
	private Date endTime;

	@DBColumn("gifts")
	private String gifts;

	@DBColumn("gift_time")
	private Date giftTime;

	@DBColumn("funcs")
	private String funcs;

	@DBColumn("update_time")
	private Date updateTime;

	/**
	 * Parsed form of progress, null until init(); setProgressArray rewrites the column.
	 */
	private int[] progressArray;

	/**
	 * Parsed form of gifts, split by | between entries and _ between key and value; setGiftMap
	 * rewrites the column.
	 */
	private Map<Integer, Integer> giftMap;

	/**
	 * Parsed form of funcs, in the same delimited layout as gifts but with long values.
	 */
	private Map<Integer, Long> funcMap;

	/**
	 * @return playerId
	 */
	public int getPlayerId() {
		return playerId;
	}

	/**
	 * @param playerId
	 *            要设置的 playerId
	 */
	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	/**
	 * @return missionId
	 */
	public int getMissionId() {
		return missionId;
	}

	/**
	 * @param missionId
	 *            要设置的 missionId
	 */
	public void setMissionId(int missionId) {
		this.missionId = missionId;
	}

	/**
	 * @return progress
	 */
	public String getProgress() {
		return progress;
	}

	/**
	 * @param progress
	 *            要设置的 progress
	 */
	public void setProgress(String progress) {
		this.progress = progress;
	}

	/**
	 * @return status
	 */
	public byte getStatus() {
		return status;
	}

	/**
	 * @param status
	 *            要设置的 status
	 */
	public void setStatus(byte status) {
		this.status = status;
	}

	/**
	 * @return rewardStatus
	 */
	public byte getRewardStatus() {
		return rewardStatus;
	}

	/**
	 * @param rewardStatus
	 *            要设置的 rewardStatus
	 */
	public void setRewardStatus(byte rewardStatus) {
		this.rewardStatus = rewardStatus;
	}

	/**
	 * @return endTime
	 */
	public Date getEndTime() {
		return endTime;
	}

	/**
	 * @param endTime
	 *            要设置的 endTime
	 */
	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}

	/**
	 * @return gifts
	 */
	public String getGifts() {
		return gifts;
	}

	/**
	 * @param gifts
	 *            要设置的 gifts
	 */
	public void setGifts(String gifts) {
		this.gifts = gifts;
	}

	/**
	 * @return giftTime
	 */
	public Date getGiftTime() {
		return giftTime;
	}

	/**
	 * @param giftTime
	 *            要设置的 giftTime
	 */
	public void setGiftTime(Date giftTime) {
		this.giftTime = giftTime;
	}

	/**
	 * @return funcs
	 */
	public String getFuncs() {
		return funcs;
	}

	/**
	 * @param funcs
	 *            要设置的 funcs
	 */
	public void setFuncs(String funcs) {
		this.funcs = funcs;
	}

	/**
	 * @return updateTime
	 */
	public Date getUpdateTime() {
		return updateTime;
	}

	/**
	 * @param updateTime
	 *            要设置的 updateTime
	 */
	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	/**
	 * Must run after the column fields are set; before that, all three parsed fields are null.
	 */
	public void init() {
		progressArray = StringUtil.parseArrayByInt(progress, "\\|");
		giftMap = StringUtil.parseMapByInt(gifts, "\\|", "\\_");
		funcMap = StringUtil.parseMapByIntLong(funcs, "\\|", "\\_");
	}

	/*
	 * (非 Javadoc)
	 * @see com.weldavan.game.obj.other.ISetItem#getKey()
	 */
	@Override
	public Integer getKey() {
		return missionId;
	}

	public int[] getProgressArray() {
		return progressArray;
	}

	/**
	 * Writes the array back into progress with | between values, so changes made in place reach
	 * the saved row when passed back.
	 */
	public void setProgressArray(int[] progressArray) {
		this.progressArray = progressArray;
		this.progress = StringUtil.formatArray(progressArray, "|");
	}

	/**
	 * @return giftMap
	 */
	public Map<Integer, Integer> getGiftMap() {
		return giftMap;
	}

	/**
	 * @param giftMap
	 *            要设置的 giftMap
	 */
	public void setGiftMap(Map<Integer, Integer> giftMap) {
		// Serializes with | between entries and _ between key and value, the same delimiters
		// init() parses, so a round trip keeps the entries.
		this.giftMap = giftMap;
		this.gifts = StringUtil.formatMap(giftMap, "|", "_");
	}

	public Map<Integer, Long> getFuncMap() {
		return funcMap;
	}

	public void setFuncMap(Map<Integer, Long> funcMap) {
		this.funcMap = funcMap;
		this.funcs = StringUtil.formatMap(funcMap, "|", "_");
	}

	/**
	 * A set endTime alone decides: endTime 1000 with now 1000 is over, and with now 999 it is not.
	 * Only without an endTime does a rewardStatus of 1 or more count as over.
	 */
	public boolean isOver(long now) {
		if (endTime != null) {
			if (endTime.getTime() <= now) {
				return true;
			}
			return false;
		}
		if (rewardStatus >= 1) {
			return true;
		}
		return false;
	}

}
