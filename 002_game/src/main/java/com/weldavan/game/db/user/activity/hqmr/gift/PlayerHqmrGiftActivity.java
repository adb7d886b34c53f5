/*
 * Per-player record of gift purchases, with one row per player id. Purchases live in drawDetailMap
 * keyed by gift id, and the draw_list column holds them as id_count_buyTime entries joined by "|".
 * init parses drawList into a new map, and getDrawList serialises the map back. Once init has run,
 * the map is the source of truth and the drawList field is read only by init.
 */
package com.weldavan.game.db.user.activity.hqmr.gift;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.obj.other.ISetItem;
import com.weldavan.util.StringUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * @Desc 玩家领取 hqmr_gift 活动礼包 数据表
 */
@DBTable("t_u_player_hqmr_gift_activity")
public class PlayerHqmrGiftActivity implements ISetItem<Integer>{

	private static final long serialVersionUID = 1L;
	/** 角色ID **/
	@DBColumn(value = "player_id", isKey = true)
	private int playerId;
	/** 更新时间 **/
	@DBColumn(value = "update_time")
	private Date updateTime;
	/** 玩家每个活动购买次数 **/
	@DBColumn(value = "draw_list")
	private String drawList; 
	
	/** 玩家每个活动购买次数 **/
	private HashMap<Integer, PlayerHqmrGiftDrawDetail> drawDetailMap = new HashMap<Integer, PlayerHqmrGiftDrawDetail>(); 
	
	
	public int getPlayerId() {
		return playerId;
	}

	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	public String getDrawList() {
		StringBuffer buffer= new StringBuffer();
		for(PlayerHqmrGiftDrawDetail detail : drawDetailMap.values()){
			// Every entry is followed by "|", so two entries give "5_1_3|7_2_4|" and an empty map
			// gives an empty string.
			buffer.append(detail).append("|");
		}
		return buffer.toString();
	}

	public void setDrawList(String drawList) {
		this.drawList = drawList;
	}
	public Map<Integer, PlayerHqmrGiftDrawDetail> getDrawDetailList() {
		return drawDetailMap;
	}
	
	public PlayerHqmrGiftDrawDetail getDrawDetail(int giftId) {
		return drawDetailMap.get(giftId);
	}
	
	public void AddDrawDetail(PlayerHqmrGiftDrawDetail drawDetail) {
		// An entry already stored for the same id is kept and the new one is ignored.
		if(drawDetailMap.containsKey(drawDetail.getId())){
			return;
		}
		this.drawDetailMap.put(drawDetail.getId(), drawDetail);
	}
	
	public void deleteDrawDetail(int giftId) {
		this.drawDetailMap.remove(giftId);
	}
	
	/**
	 * Stores the given map by reference, so later changes to it show up in this record.
	 */
	public void DrawDetailList(HashMap<Integer, PlayerHqmrGiftDrawDetail> drawDetailMap) {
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
	 * 初始化map 对象
	 */
	public void init()
	{
		String[] strs = StringUtil.parseArray(drawList, "\\|");
		
		PlayerHqmrGiftDrawDetail temp = null;
		
		HashMap<Integer, PlayerHqmrGiftDrawDetail> tempMap = new HashMap<Integer, PlayerHqmrGiftDrawDetail>();
		
		int[] details = null;
		
		for (int i = 0; i< strs.length; i++){
			
			details = StringUtil.parseArrayByInt(strs[i], "\\_");
			
			// For example, "5_1_3" becomes id 5, count 1, buyTime 3. Segments with fewer than
			// three numbers are dropped, and a repeated id keeps the last segment.
			if(details.length >= 3){
				temp = new PlayerHqmrGiftDrawDetail();
				temp.parseInfo(details);
				tempMap.put(temp.getId(), temp);
			}
			
		}
		
		// The parsed map replaces the old one only after the whole string has been read.
		drawDetailMap =  tempMap;
	}
	/**
	 * 重置
	 */
	public void reset()
	{
		// Empties the map in place, so anyone holding it from getDrawDetailList also sees it
		// empty.
		drawList = null;
		drawDetailMap.clear();
	}
	

	
	
}
