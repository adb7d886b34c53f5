/*
 * Tracks a player's purchases of one gift type in t_u_player_week_month_gift, keyed by player_id
 * and type, with an end time. The counts are stored in payNum as a string and used through numMap:
 * init parses the string into the map, and setNumMap writes the map back into the string.
 */
package com.weldavan.game.db.user.operatemission.week;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.obj.other.ISetItem;
import com.weldavan.util.StringUtil;

import java.util.Date;
import java.util.Map;

/**
 * t_u_player_week_month_gift - PlayerWeekMonthGift
 */
@DBTable("t_u_player_week_month_gift")
public class PlayerWeekMonthGift implements ISetItem<Integer> {

	private static final long serialVersionUID = 1L;

	@DBColumn(value = "player_id", isKey = true)
	private int playerId;

	@DBColumn(value = "type", isKey = true)
	private int type;

	/**
	 * Entries are joined by | and each entry's two parts by _, the separators that init splits on
	 * and setNumMap joins with.
	 */
	@DBColumn(value = "pay_num")
	private String payNum;

	@DBColumn(value = "end_time")
	private Date endTime;

	/** payNum parsed: gift item id to times bought; no column */
	private Map<Integer, Byte> numMap;

	public int getPlayerId() {
		return playerId;
	}

	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getPayNum() {
		return payNum;
	}

	public void setPayNum(String payNum) {
		this.payNum = payNum;
	}

	public Date getEndTime() {
		return endTime;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}

	@Override
	public Integer getKey() {
		// The gift type is the set key, so a player's set holds one row per type.
		return type;
	}

	@Override
	public void init() {
		// The separators are escaped as regex patterns here, while setNumMap joins with the plain
		// characters.
		this.numMap = StringUtil.parseMapByIntByte(payNum, "\\|", "\\_");
	}

	/**
	 * Null until init or setNumMap runs. Changes made to the returned map reach payNum only
	 * through setNumMap.
	 */
	public Map<Integer, Byte> getNumMap() {
		return numMap;
	}

	/**
	 * Writing the map also rewrites payNum, so the stored column matches the map.
	 */
	public void setNumMap(Map<Integer, Byte> numMap) {
		this.numMap = numMap;
		this.payNum = StringUtil.formatMap(numMap, "|", "_");
	}
}
