/*
 * Holds the open-rank rewards a player has claimed, keyed by player id. The persisted form is a
 * gifts string of key_value pairs separated by '|', and a parsed map is kept beside it. init
 * rebuilds the map from the string after loading. setGiftMap rewrites the string from a map.
 */
package com.weldavan.game.db.user.openrank;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.obj.other.ISetItem;
import com.weldavan.util.StringUtil;

import java.util.Date;
import java.util.Map;

/**
 * t_u_player_open_rank 持久化对象
 * 
 * 
 */
@DBTable(value = "t_u_player_open_rank")
public class PlayerOpenRank implements ISetItem<Integer>{
	
	private static final long serialVersionUID = 1L;
	//玩家Id
	@DBColumn(value = "player_id", isKey = true)
	private int playerId;
	//已领取的活动
	@DBColumn(value = "gifts")
	private String gifts;
	//更新时间
	@DBColumn(value = "update_time")
	private Date updateTime;
	//gifts 解析后的映射
	private Map<Integer, Integer> giftMap;
	
	public int getPlayerId() {
		return playerId;
	}

	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	public String getGifts() {
		return gifts;
	}

	public void setGifts(String gifts) {
		this.gifts = gifts;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	@Override
	public Integer getKey() {
		return this.playerId;
	}

	public void init(){
		// The separators are passed as regular expressions, hence the escapes; setGiftMap writes
		// the same characters unescaped.
		giftMap = StringUtil.parseMapByInt(gifts, "\\|", "\\_");
	}
	
	public Map<Integer, Integer> getGiftMap() {
		return giftMap;
	}

	public void setGiftMap(Map<Integer, Integer> giftMap) {
		this.giftMap = giftMap;
		// giftMap has no DBColumn, so rewriting gifts here is what lets a later update persist the
		// change. Editing the returned map in place does not touch gifts.
		this.gifts = StringUtil.formatMap(giftMap, "|", "_");
	}
	
}
