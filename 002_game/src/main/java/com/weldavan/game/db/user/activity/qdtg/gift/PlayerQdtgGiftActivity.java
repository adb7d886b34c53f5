/*
 * Holds one player's purchase and claim record for the gift activity, stored as one row keyed by
 * player id. The draw_list column arrives as a raw string. init parses it into drawDetailMap,
 * which callers then read and change, and getDrawList turns the map back into a string. Once init
 * has run, the map is the live state, not the drawList field.
 */
package com.weldavan.game.db.user.activity.qdtg.gift;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.obj.other.ISetItem;
import com.weldavan.util.StringUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 请到天宫活动，角色购买记录
 * 
 */

@DBTable("t_u_player_qdtg_gift_activity")
public class PlayerQdtgGiftActivity implements ISetItem<Integer> {

	private static final long serialVersionUID = 1L;

	@DBColumn(value = "player_id", isKey = true)
	private int playerId;

	@DBColumn("update_time")
	private Date updateTime;

	/**
	 * 已领取的数据
	 */
	@DBColumn("draw_list")
	private String drawList;

	/**
	 * 已领取礼包明细内存数据，key为礼包id
	 */
	private HashMap<Integer, PlayerQdtgGiftDrawDetail> drawDetailMap = new HashMap<Integer, PlayerQdtgGiftDrawDetail>();

	public int getPlayerId() {
		return playerId;
	}

	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	/**
	 * Built from drawDetailMap, not from the drawList field. Each detail is written as
	 * id_count_buyTime followed by a bar, so two gifts give "5_2_100|7_1_200|" in HashMap order.
	 * An empty map gives an empty string.
	 */
	public String getDrawList() {
		StringBuffer buffer = new StringBuffer();
		for (PlayerQdtgGiftDrawDetail detail : drawDetailMap.values()) {
			buffer.append(detail).append("|");
		}
		return buffer.toString();
	}

	public void setDrawList(String drawList) {
		this.drawList = drawList;
	}

	/**
	 * Returns the live map, so changes made through it change what getDrawList writes.
	 */
	public Map<Integer, PlayerQdtgGiftDrawDetail> getDrawDetailList() {
		return drawDetailMap;
	}

	public PlayerQdtgGiftDrawDetail getDrawDetail(int giftId) {
		return drawDetailMap.get(giftId);
	}
	
	/**
	 * If a detail with the same gift id is already present, the new one is dropped and the first
	 * entry for that id stays.
	 */
	public void AddDrawDetail(PlayerQdtgGiftDrawDetail drawDetail) {
		if (drawDetailMap.containsKey(drawDetail.getId())) {
			return;
		}
		drawDetailMap.put(drawDetail.getId(), drawDetail);
	}

	public void deleteDrawDetail(int giftId) {
		drawDetailMap.remove(giftId);
	}
	
	/**
	 * Replaces the map reference itself, so the caller's map is then shared with this object.
	 */
	public void DrawDetailList(HashMap<Integer, PlayerQdtgGiftDrawDetail> drawDetailMap) {
		this.drawDetailMap = drawDetailMap;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	@Override
	public Integer getKey() {
		return playerId;
	}

	/**
	 * Splits drawList on bars, then splits each piece into ints on underscores and skips any piece
	 * that yields fewer than three ints. A fresh map is filled and swapped in only at the end. If
	 * a gift id repeats, the last piece wins.
	 */
	public void init() {
		String[] strs = StringUtil.parseArray(drawList, "\\|");
		PlayerQdtgGiftDrawDetail temp = null;
		HashMap<Integer, PlayerQdtgGiftDrawDetail> tempMap = new HashMap<>();
		int[] details = null;
		for (int i = 0; i < strs.length; i++) {
			details = StringUtil.parseArrayByInt(strs[i], "\\_");
			if (details.length >= 3) {
				temp = new PlayerQdtgGiftDrawDetail();
				temp.parseInfo(details);
				tempMap.put(temp.getId(), temp);
			}
		}
		this.drawDetailMap = tempMap;
	}

	/**
	 * Empties both the raw string and the parsed map.
	 */
	public void reset() {
		this.drawList = null;
		this.drawDetailMap.clear();
	}

}
