/*
 * Holds one player's upgrade mission record for one roleId: the quality reached, the mission
 * config id and a purchase map. The purchase data exists in two forms, buyIds as the delimited
 * text stored in the database and buyMap in memory. setBuyMap rewrites the text from the map and
 * init rebuilds the map from the text, so a record loaded from the database has a null buyMap
 * until init runs.
 */
package com.weldavan.game.db.user.operatemission.upquality;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.obj.other.ISetItem;
import com.weldavan.util.StringUtil;

import java.util.Date;
import java.util.Map;

@DBTable(PlayerUpQualityMission.TABLE_NAME)
public class PlayerUpQualityMission implements ISetItem<Integer> {

	protected static final String TABLE_NAME = "t_u_player_up_quality_mission";
	/** 序列 */
	private static final long serialVersionUID = 1L;

	/** 角色ID */
	@DBColumn(value = "player_id", isKey = true)
	private int playerId;

	/** 角色ID */
	@DBColumn(value = "role_id", isKey = true)
	private int roleId;
	
	/** 任务id */
	@DBColumn(value = "mission_id")
	private int missionId;

	/** 品质 */
	@DBColumn(value = "quality")
	private byte quality;

	/** 购买IDs */
	@DBColumn(value = "buy_ids")
	private String buyIds;

	/** 刷新时间 */
	@DBColumn(value = "update_time")
	private Date updateTime;
	
	/** 购买ID信息 */
	private Map<Integer, Integer> buyMap;

	public int getPlayerId() {
		return playerId;
	}

	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	public int getRoleId() {
		return roleId;
	}

	public void setRoleId(int roleId) {
		this.roleId = roleId;
	}

	public byte getQuality() {
		return quality;
	}

	public void setQuality(byte quality) {
		this.quality = quality;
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
	
	

	public int getMissionId() {
		return missionId;
	}

	public void setMissionId(int missionId) {
		this.missionId = missionId;
	}

	public void setBuyMap(Map<Integer, Integer> buyMap) {
		this.buyMap = buyMap;

		// Keeps the stored text in step with the map, so a later update writes the new purchases.
		this.buyIds = StringUtil.formatMap(buyMap, "|", "_");
	}
	
	public void init(){
		// Takes the same pipe and underscore delimiters that setBuyMap writes with, passed here in
		// escaped form.
		this.buyMap = StringUtil.parseMapByInt(buyIds, "\\|", "\\_");
	}
	
	/**
	 * The key is roleId, which is what the provider's containsKey check compares against the
	 * active config keys.
	 */
	@Override
	public Integer getKey() {
		return roleId;
	}

}
