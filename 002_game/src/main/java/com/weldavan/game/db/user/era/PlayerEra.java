/*
 * Holds one player's era-bounty row, keyed by player id, for table t_u_player_era. Several columns
 * are stored as delimited strings, and init() parses them into lists and maps after a row is
 * loaded. Setters that take a parsed collection also re-serialize it into its string column, so
 * both forms stay equal for the next database write. init() must run before the parsed getters,
 * resetMystery aside, or methods such as getMysteryEventStatus and finishBounty are reached,
 * because the parsed fields start out null. Code that edits a returned list in place must call
 * initBuffStr or initSweepBoxs before saving.
 */
package com.weldavan.game.db.user.era;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.obj.other.EraBountyMysteryAnswer;
import com.weldavan.game.obj.other.EraBountyMysteryGuessing;
import com.weldavan.game.obj.other.EraBountySweep;
import com.weldavan.game.obj.other.ISetItem;
import com.weldavan.util.ItemUtil;
import com.weldavan.util.StringUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements ISetItem with the player id as its key, so each player has one row.
 */
@DBTable(value = "t_u_player_era")
public class PlayerEra implements ISetItem<Integer> {
    
	/** 序列号*/
    private static final long serialVersionUID = 1L;

    /** 玩家id */
	@DBColumn(value = "player_id", isKey = true)
    private int playerId;
	
	/** 完成最高难度 */
	@DBColumn(value = "finish_difficulty")
    private byte finishDifficulty;
	
	/** 当前赏金难度 */
	@DBColumn(value = "cur_bounty_difficulty")
    private byte curBountyDifficulty;
	
	/** 赏金难度 */
	@DBColumn(value = "bounty_difficultys")
    private String bountyDifficultys;
	
	/** 赏金时间*/
	@DBColumn(value = "bounty_time")
    private Date bountyTime;
	
	/** 戈拉图克Buff */
	@DBColumn(value = "buff_ids")
    private String buffIds;
	
	/** 戈拉图克刷新次数 */
	@DBColumn(value = "flush_quality_num")
    private int flushQualityNum;
	
	/** 扫荡宝箱 */
	@DBColumn(value = "sweep_boxs")
    private String sweepBoxs;
	
	/** 扫荡宝箱生成时间 */
	@DBColumn(value = "sweep_box_time")
    private Date sweepBoxTime;
	
	/** 今天已经扫荡次数*/
	@DBColumn(value = "today_sweep")
    private int todaySweep;
	
	/** 是否领取扫荡奖励，ture为领取*/
	@DBColumn(value = "reward_sweep")
    private boolean rewardSweep;
	
	/** 神秘事件可进入地图的类型 */
	@DBColumn(value = "last_map_type")
    private byte lastMapType;
	
	/** 当前神秘事件ID */
	@DBColumn(value = "cur_mystery_id")
    private int curMysteryId;
	
	/** 上次进行神秘事件时间 */
	@DBColumn(value = "last_mystery_time")
    private Date lastMysteryTime;
	
	/** 神秘事件结算奖励 */
	@DBColumn(value = "mystery_answers")
    private String mysteryAnswers;
	
	/** 神秘事件变化随机数 */
	@DBColumn(value = "mystery_array_id")
    private int mysteryArrayId;
	
	/** 神秘事件猜档玩法 */
	@DBColumn(value = "mystery_guessings")
    private String mysteryGuessings;
	
	/** 当前神秘事件状态 */
	@DBColumn(value = "mystery_status")
    private byte mysteryStatus;
	
	/** 当前神秘事件各次的状态 */
	@DBColumn(value = "mystery_events_status")
    private String mysteryEventsStatus;
	
	/** 可进行神秘事件次数最后刷新时间*/
	@DBColumn(value = "mystery_time")
    private Date mysteryTime;
	
	/** 当前可进行神秘事件次数*/
	@DBColumn(value = "mystery_num")
    private int mysteryNum;
	
	/** 开启首抽时间 */
	@DBColumn(value = "first_quality_time")
    private Date firstQualityTime;
	
	/** 总完成赏金任务 */
	@DBColumn(value = "bounty_num")
    private int bountyNum;
	
	/** 扫荡次数 */
	@DBColumn(value = "sweep_num")
    private int sweepNum;
	
	/** 赏金刷取品质完成次数 */
	@DBColumn(value = "bounty_quality_nums")
    private String bountyQualityNums;
	
	private List<Integer> buffList;
	private List<Byte> bountyDifficultyList;
	private List<EraBountySweep> sweepBoxList;
	private List<EraBountyMysteryAnswer> mysteryAnswerList;
	private List<EraBountyMysteryGuessing> mysteryGuessingList;
	/**
	 * Maps an event type to its status. A type with no entry reads as status 0.
	 */
	private Map<Byte, Byte> mysteryEventStatusMap;
	/**
	 * Maps a bounty quality to the running total of bounties finished at that quality.
	 */
	private Map<Byte, Integer> bountyQualityNumMap;
	
	public int getPlayerId() {
		return playerId;
	}

	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	public byte getFinishDifficulty() {
		return finishDifficulty;
	}

	public void setFinishDifficulty(byte finishDifficulty) {
		this.finishDifficulty = finishDifficulty;
	}

	public byte getCurBountyDifficulty() {
		return curBountyDifficulty;
	}

	public void setCurBountyDifficulty(byte curBountyDifficulty) {
		this.curBountyDifficulty = curBountyDifficulty;
	}

	public String getBountyDifficultys() {
		return bountyDifficultys;
	}

	public void setBountyDifficultys(String bountyDifficultys) {
		this.bountyDifficultys = bountyDifficultys;
	}

	public Date getBountyTime() {
		return bountyTime;
	}

	public void setBountyTime(Date bountyTime) {
		this.bountyTime = bountyTime;
	}

	public String getBuffIds() {
		return buffIds;
	}

	public void setBuffIds(String buffIds) {
		this.buffIds = buffIds;
	}
	
	public int getFlushQualityNum() {
		return flushQualityNum;
	}

	public void setFlushQualityNum(int flushQualityNum) {
		this.flushQualityNum = flushQualityNum;
	}

	/**
	 * Returns the player id, the same value as the table's key column.
	 */
	@Override
	public Integer getKey() {
		return playerId;
	}

	/**
	 * Split patterns are regex-escaped ("\\,", "\\|", "\\_"), while the format calls elsewhere
	 * pass the plain characters. Map columns use "|" between entries and "_" between key and
	 * value, and list columns use ",".
	 */
	public void init(){
		bountyDifficultyList = StringUtil.parseListByByte(bountyDifficultys, "\\,");
		buffList = StringUtil.parseListByInt(buffIds, "\\,");
		sweepBoxList = ItemUtil.parseBountySweep(sweepBoxs);
		mysteryAnswerList = ItemUtil.parseEraBountyMysteryAnswers(mysteryAnswers);
		mysteryGuessingList = ItemUtil.parseEraBountyMysteryGuessings(mysteryGuessings);
		mysteryEventStatusMap = StringUtil.parseMapByByte(mysteryEventsStatus, "\\|", "\\_");
		bountyQualityNumMap = StringUtil.parseMapByByteInt(bountyQualityNums, "\\|", "\\_");
	}

	public List<Byte> getBountyDifficultyList() {
		return bountyDifficultyList;
	}

	/**
	 * Replaces the list and rewrites bountyDifficultys at once, so the column matches the list.
	 */
	public void setBountyDifficultyList(List<Byte> bountyDifficultyList) {
		this.bountyDifficultyList = bountyDifficultyList;
		this.bountyDifficultys = StringUtil.formatList(bountyDifficultyList, ",");
	}

	/**
	 * buffList has no setter. After changing the list returned by getBuffList, call this before
	 * persisting, or buffIds keeps the old value.
	 */
	public void initBuffStr(){
		buffIds = StringUtil.formatList(buffList, ",");
	}

	/**
	 * Returns the live list, so changes made through it affect this object directly.
	 */
	public List<Integer> getBuffList() {
		return buffList;
	}

	public String getSweepBoxs() {
		return sweepBoxs;
	}

	public void setSweepBoxs(String sweepBoxs) {
		this.sweepBoxs = sweepBoxs;
	}

	public List<EraBountySweep> getSweepBoxList() {
		return sweepBoxList;
	}

	/**
	 * Rewrites the sweepBoxs column from the new list in the same call.
	 */
	public void setSweepBoxList(List<EraBountySweep> sweepBoxList) {
		this.sweepBoxList = sweepBoxList;
		sweepBoxs = ItemUtil.formatBountySweep(sweepBoxList);
	}
	
	/**
	 * Re-serializes sweepBoxList after its elements were changed in place rather than replaced
	 * through setSweepBoxList.
	 */
	public void initSweepBoxs() {
		sweepBoxs = ItemUtil.formatBountySweep(sweepBoxList);
	}

	public Date getSweepBoxTime() {
		return sweepBoxTime;
	}

	public void setSweepBoxTime(Date sweepBoxTime) {
		this.sweepBoxTime = sweepBoxTime;
	}

	public int getTodaySweep() {
		return todaySweep;
	}

	public void setTodaySweep(int todaySweep) {
		this.todaySweep = todaySweep;
	}

	public boolean isRewardSweep() {
		return rewardSweep;
	}

	public void setRewardSweep(boolean rewardSweep) {
		this.rewardSweep = rewardSweep;
	}

	public byte getLastMapType() {
		return lastMapType;
	}

	public void setLastMapType(byte lastMapType) {
		this.lastMapType = lastMapType;
	}

	public byte getMysteryStatus() {
		return mysteryStatus;
	}

	public void setMysteryStatus(byte mysteryStatus) {
		this.mysteryStatus = mysteryStatus;
	}

	public int getCurMysteryId() {
		return curMysteryId;
	}

	public void setCurMysteryId(int curMysteryId) {
		this.curMysteryId = curMysteryId;
	}

	public Date getLastMysteryTime() {
		return lastMysteryTime;
	}

	public void setLastMysteryTime(Date lastMysteryTime) {
		this.lastMysteryTime = lastMysteryTime;
	}

	public String getMysteryAnswers() {
		return mysteryAnswers;
	}

	public void setMysteryAnswers(String mysteryAnswers) {
		this.mysteryAnswers = mysteryAnswers;
	}
	
	public int getMysteryArrayId() {
		return mysteryArrayId;
	}

	public void setMysteryArrayId(int mysteryArrayId) {
		this.mysteryArrayId = mysteryArrayId;
	}

	public String getMysteryGuessings() {
		return mysteryGuessings;
	}

	public void setMysteryGuessings(String mysteryGuessings) {
		this.mysteryGuessings = mysteryGuessings;
	}

	public String getMysteryEventsStatus() {
		return mysteryEventsStatus;
	}

	public void setMysteryEventsStatus(String mysteryEventsStatus) {
		this.mysteryEventsStatus = mysteryEventsStatus;
	}

	public List<EraBountyMysteryAnswer> getMysteryAnswerList() {
		return mysteryAnswerList;
	}

	public void setMysteryAnswerList(List<EraBountyMysteryAnswer> mysteryAnswerList) {
		this.mysteryAnswerList = mysteryAnswerList;
		mysteryAnswers = ItemUtil.formatEraBountyMysteryAnswers(mysteryAnswerList);
	}

	public List<EraBountyMysteryGuessing> getMysteryGuessingList() {
		return mysteryGuessingList;
	}

	public void setMysteryGuessingList(List<EraBountyMysteryGuessing> mysteryGuessingList) {
		this.mysteryGuessingList = mysteryGuessingList;
		mysteryGuessings = ItemUtil.formatEraBountyMysteryGuessings(mysteryGuessingList);
	}

	public Date getMysteryTime() {
		return mysteryTime;
	}

	public void setMysteryTime(Date mysteryTime) {
		this.mysteryTime = mysteryTime;
	}

	public int getMysteryNum() {
		return mysteryNum;
	}

	public void setMysteryNum(int mysteryNum) {
		this.mysteryNum = mysteryNum;
	}
	
	/** 重置神秘事件 */
	public void resetMystery(){
		mysteryStatus = 0;
		curMysteryId = 0;
		lastMysteryTime = null;
		mysteryArrayId = 0;
		mysteryAnswers = null;
		mysteryAnswerList = new ArrayList<EraBountyMysteryAnswer>();
		mysteryGuessings = null;
		mysteryGuessingList = new ArrayList<EraBountyMysteryGuessing>();
		mysteryEventsStatus = null;
		mysteryEventStatusMap = new HashMap<Byte, Byte>();
	}

	/** 获取神秘事件各次的状态 */
	public byte getMysteryEventStatus(byte type) {
		// Unboxing a missing entry would throw, so a type with no entry is returned as 0.
		Byte status = mysteryEventStatusMap.get(type);
		return status == null ? 0 : status;
	}
	
	/** 更新神秘事件各次的状态 */
	public void updateMysteryEventStatus(byte type, byte status) {
		// Every status change also stamps lastMysteryTime with the current time. The map is then
		// re-serialized, using the separators init() parses, so the stored string and the map
		// agree.
		lastMysteryTime = new Date();
		mysteryEventStatusMap.put(type, status);
		mysteryEventsStatus = StringUtil.formatMap(mysteryEventStatusMap, "|", "_");
	}

	public Date getFirstQualityTime() {
		return firstQualityTime;
	}

	public void setFirstQualityTime(Date firstQualityTime) {
		this.firstQualityTime = firstQualityTime;
	}

	public int getBountyNum() {
		return bountyNum;
	}

	public void setBountyNum(int bountyNum) {
		this.bountyNum = bountyNum;
	}

	public int getSweepNum() {
		return sweepNum;
	}

	public void setSweepNum(int sweepNum) {
		this.sweepNum = sweepNum;
	}

	public String getBountyQualityNums() {
		return bountyQualityNums;
	}

	public void setBountyQualityNums(String bountyQualityNums) {
		this.bountyQualityNums = bountyQualityNums;
	}
	
	/**
	 * Adds num to the total for quality. For example, if the map holds {3=2}, finishBounty(3, 5)
	 * stores 7, and a quality with no entry starts at num. The string column is rewritten after
	 * each call.
	 */
	public void finishBounty(byte quality, int num) {
		Integer value = bountyQualityNumMap.get(quality);
		bountyQualityNumMap.put(quality, value == null ? num : value + num);
		bountyQualityNums = StringUtil.formatMap(bountyQualityNumMap, "|", "_");
	}

	/**
	 * Returns the live map. Editing it directly bypasses the re-serialization that finishBounty
	 * performs.
	 */
	public Map<Byte, Integer> getBountyQualityNumMap() {
		return bountyQualityNumMap;
	}
}
