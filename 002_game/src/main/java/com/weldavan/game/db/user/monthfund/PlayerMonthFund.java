/*
 * Holds one player's month fund of one type as a database row, mapped by the DBColumn annotations.
 * The received days and gift indexes are stored as delimited strings, with parsed list and map
 * forms kept beside them. The setters for the parsed forms rewrite the matching string, and init()
 * rebuilds the parsed forms from the strings, so they stay null after loading until init() runs.
 * The fund's state is read from dates only: openTime means opened, buyTime means bought, and
 * endTime against the clock means the current round has ended.
 */
package com.weldavan.game.db.user.monthfund;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.obj.other.ISetItem;
import com.weldavan.util.StringUtil;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 玩家的月基金
 */
@DBTable("t_u_player_month_fund")
public class PlayerMonthFund implements ISetItem<Byte> {

	private static final long serialVersionUID = 1L;

	/** 玩家id **/
	@DBColumn(value = "player_id", isKey = true)
	private int playerId;

	/** 基金类型 **/
	@DBColumn(value = "type", isKey = true)
	private byte type;

	/** 档位 **/
	@DBColumn(value = "round")
	private int round;

	/** 已领取的档位 **/
	@DBColumn(value = "gift_idxs")
	private String giftIdxs;

	/** 领奖天数 **/
	@DBColumn(value = "receive_days")
	private String receiveDays;

	/** 开启时间 **/
	@DBColumn(value = "open_time")
	private Date openTime;

	/** 购买时间 **/
	@DBColumn(value = "buy_time")
	private Date buyTime;

	/** 当前档位开始时间 **/
	@DBColumn(value = "start_time")
	private Date startTime;

	/** 当前档位结束时间,领取结束时间 **/
	@DBColumn(value = "end_time")
	private Date endTime;

	/** 更新时间 **/
	@DBColumn(value = "update_time")
	private Date updateTime;

	/**
	 * Not a column: parsed form of receiveDays, and null until init() or setReceiveDayList() sets
	 * it.
	 */
	private List<Integer> receiveDayList;

	/**
	 * Not a column: parsed form of giftIdxs, filled the same way as receiveDayList.
	 */
	private Map<Integer, Integer> giftMap;

	public int getPlayerId() {
		return playerId;
	}

	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	public byte getType() {
		return type;
	}

	public void setType(byte type) {
		this.type = type;
	}

	public int getRound() {
		return round;
	}

	public void setRound(int round) {
		this.round = round;
	}

	public String getGiftIdxs() {
		return giftIdxs;
	}

	public void setGiftIdxs(String giftIdxs) {
		this.giftIdxs = giftIdxs;
	}

	public String getReceiveDays() {
		return receiveDays;
	}

	public void setReceiveDays(String receiveDays) {
		this.receiveDays = receiveDays;
	}

	public Date getBuyTime() {
		return buyTime;
	}

	public void setBuyTime(Date buyTime) {
		this.buyTime = buyTime;
	}

	public Date getOpenTime() {
		return openTime;
	}

	public void setOpenTime(Date openTime) {
		this.openTime = openTime;
	}

	public Date getStartTime() {
		return startTime;
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	public Date getEndTime() {
		return endTime;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	public List<Integer> getReceiveDayList() {
		return receiveDayList;
	}

	public void setReceiveDayList(List<Integer> receiveDayList) {
		this.receiveDayList = receiveDayList;
		// Rewrites the stored string with "_" as the separator, so the next database write carries
		// the new list.
		this.receiveDays = StringUtil.formatList(receiveDayList, "_");
	}

	public Map<Integer, Integer> getGiftMap() {
		return giftMap;
	}

	public void setGiftMap(Map<Integer, Integer> giftMap) {
		this.giftMap = giftMap;
		// Rewrites the stored string with "|" and "_" as separators, the same ones init() parses
		// back.
		this.giftIdxs = StringUtil.formatMap(giftMap, "|", "_");
	}

	public void init() {
		// The separators are passed in escaped form and match the ones the two setters write, so
		// parsing round-trips what was stored.
		this.receiveDayList = StringUtil.parseListByInt(this.receiveDays, "\\_");
		this.giftMap = StringUtil.parseMapByInt(this.giftIdxs, "\\|", "\\_");
	}

	@Override
	public Byte getKey() {
		// Only the type is returned as the key, so within one player's set funds are told apart by
		// type alone.
		return type;
	}

	/**
	 * 月基金是否已开启
	 * 
	 * @return
	 */
	public boolean isOpen() {
		// Only null is tested, so a fund counts as open even while openTime is still in the
		// future.
		if (openTime != null) {
			return true;
		}
		return false;
	}

	/**
	 * 月基金领取期是否激活
	 * 
	 * @return
	 */
	public boolean isActive() {
		// buyTime is cleared again when a round is reset, so active means bought within the
		// current round.
		if (buyTime != null) {
			return true;
		}
		return false;
	}

	public boolean isEnd() {
		// A missing endTime also counts as ended, as does an endTime equal to the current
		// millisecond, so a fund with no round scheduled yet is treated as ended.
		if (endTime != null && endTime.getTime() > System.currentTimeMillis()) {
			return false;
		}
		return true;
	}

}
