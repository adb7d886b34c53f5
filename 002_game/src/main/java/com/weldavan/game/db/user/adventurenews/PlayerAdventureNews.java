/*
 * Stores one player's adventure-news row keyed by player_id, with counters, a refresh count and
 * two times. The nums column is the text form of numMap, which maps a quality byte to a count.
 * init() parses nums into numMap, and setNumMap writes nums again from the map. Changes to counts
 * should go through setNumMap so the stored column follows, since setNums alone leaves numMap
 * stale until init() runs again.
 */
package com.weldavan.game.db.user.adventurenews;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.util.StringUtil;

import java.util.Date;
import java.util.Map;

/**
 * t_u_player_adventure_news - PlayerAdventureNews
 */
@DBTable("t_u_player_adventure_news")
public class PlayerAdventureNews {

	@DBColumn(value = "player_id", isKey = true)
	private int playerId;

	@DBColumn(value = "level")
	private short level;

	@DBColumn(value = "num")
	private int num;

	@DBColumn(value = "total_num")
	private int totalNum;

	@DBColumn(value = "nums")
	private String nums;

	@DBColumn(value = "flush_count")
	private int flushCount;

	@DBColumn(value = "reset_time")
	private Date resetTime;

	@DBColumn(value = "update_time")
	private Date updateTime;

	/** nums parsed: quality to count. No column; set by init() or setNumMap. */
	private Map<Byte, Integer> numMap;

	public int getPlayerId() {
		return playerId;
	}

	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	public short getLevel() {
		return level;
	}

	public void setLevel(short level) {
		this.level = level;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public int getTotalNum() {
		return totalNum;
	}

	public void setTotalNum(int totalNum) {
		this.totalNum = totalNum;
	}

	public String getNums() {
		return nums;
	}

	public void setNums(String nums) {
		this.nums = nums;
	}

	public int getFlushCount() {
		return flushCount;
	}

	public void setFlushCount(int flushCount) {
		this.flushCount = flushCount;
	}

	public Date getResetTime() {
		return resetTime;
	}

	public void setResetTime(Date resetTime) {
		this.resetTime = resetTime;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	public Map<Byte, Integer> getNumMap() {
		return numMap;
	}

	/**
	 * Writing the map also rewrites nums, so the stored column matches the map.
	 */
	public void setNumMap(Map<Byte, Integer> numMap) {
		this.numMap = numMap;
		// Entries are joined with | and key and value with _, the same separators init() splits
		// on, so a map {1=3} gives 1_3.
		this.nums = StringUtil.formatMap(numMap, "|", "_");
	}

	public void init() {
		// The separators are passed escaped, as regex patterns, so that | is read as a literal
		// character; nums null or blank depends on the parser's handling.
		this.numMap = StringUtil.parseMapByByteInt(nums, "\\|", "\\_");
	}
}
