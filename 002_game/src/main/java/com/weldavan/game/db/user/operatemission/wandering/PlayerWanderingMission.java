/*
 * Per-player record of items bought in the wandering activity, keyed by player id. Purchases are
 * stored in the buyIds column as a string and held in memory as buyMap. init parses the string
 * into the map, and setBuyMap formats the map back into the string, which keeps the two in step.
 * init must run before getBuyNum or addBuyNum, since both read buyMap.
 */
package com.weldavan.game.db.user.operatemission.wandering;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.util.StringUtil;

import java.util.Date;
import java.util.Map;

/**
 * 代表人物表
 * t_u_player_wandering_mission
 * 
 */
@DBTable("t_u_player_wandering_mission")
public class PlayerWanderingMission {
	/** 人物ID */
    @DBColumn(value="player_id", isKey = true)
	private int playerId;
    /** 活动ID */
    @DBColumn(value="act_id")
	private int actId;
	/** 购买的物品ID */
	@DBColumn(value="buy_ids")
	private String buyIds;
    /** 更新时间 */
    @DBColumn(value="update_time")
	private Date updateTime;
    /**  购买的物品 ID 和数量*/
    private Map<Integer,Integer> buyMap;
    
	public int getPlayerId() {
		return playerId;
	}
	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}
	public int getActId() {
		return actId;
	}
	public void setActId(int actId) {
		this.actId = actId;
	}
	public String getBuyIds() {
		return buyIds;
	}
	public void setBuyIds(String buyIds) {
		this.buyIds = buyIds;
	}
	public Date getUpdateTime() {
		return updateTime;
	}
	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}
	public Map<Integer, Integer> getBuyMap() {
		return buyMap;
	}
	public void setBuyMap(Map<Integer, Integer> buyMap) {
		this.buyMap = buyMap;
		// Rewrites the stored string with the same two separators that init parses, escaped there
		// as regex.
		this.buyIds = StringUtil.formatMap(buyMap,"|", "_");
	}
	
	public void init(){
		buyMap = StringUtil.parseMapByInt(buyIds, "\\|", "\\_");
	}
	
	public int getBuyNum(int itemId){
		Integer num = buyMap.get(itemId);
		// An item never bought counts as 0.
		return num == null ? 0 : num.intValue();
	}
	
	public void addBuyNum(int itemId){
		Integer num = buyMap.get(itemId);
		// The first purchase stores 1; otherwise the count goes up by one, so 2 becomes 3.
		// setBuyMap then refreshes buyIds so the next save persists the count.
		buyMap.put(itemId, num == null ? 1 : num.intValue() + 1);
		this.setBuyMap(buyMap);
	}
    
	
	
}
