package com.weldavan.game.db.user.era;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.obj.map.BaseMap;
import com.weldavan.game.obj.other.ISetItem;
import com.weldavan.game.obj.other.MapRandomEvent;
import com.weldavan.game.obj.other.MissionStatus;
import com.weldavan.util.ItemUtil;
import com.weldavan.util.StringUtil;

import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.Map;

@DBTable("t_u_player_era_map")
public class PlayerEraMap extends BaseMap implements ISetItem<Byte>, Serializable {

	private static final long serialVersionUID = 1L;

	/** 玩家Id */
	@DBColumn(value = "player_id", isKey = true)
	private int playerId;
	/** 所在时代地图的类型 */
	@DBColumn(value = "type", isKey = true)
	private byte type;
	/** 所在的地图id */
	@DBColumn("map_id")
	private int mapId;
	/** 当前时代地图的任务id */
	@DBColumn("era_mission_id")
	private int eraMissionId;
	/** 当前地图，小任务的id */
	@DBColumn("mission_id")
	private int missionId;
	/** 当前任务的阶段 */
	@DBColumn("mission_status")
	private String missionStatus;
	/** 试炼值 */
	@DBColumn("era_val")
	private int eraVal;
	/** buffIds */
	@DBColumn("buff_ids")
	private String buffIds;
	/** 携带物品 */
	@DBColumn("luggage_items")
	private String luggageItems;
	/** 地图任务id */
	@DBColumn("map_missions")
	private String mapMissions;
	/** 更新时间 */
	@DBColumn("update_time")
	private Date updateTime;
	/** 角色列表 */
	@DBColumn("role_ids")
	private String roleIds;
	/** 上阵角色站位 */
	@DBColumn("role_pos")
	private byte rolePos;
	/** 解密的迷宫 */
	@DBColumn("mystery")
	private boolean mystery;

	/** buff列表 */
	private List<Integer> buffList;
	/** 携带物品 */
	private List<DropItem> luggageList;
	/** 任务状态 */
	private Map<Integer, MissionStatus> missionStatusMap;
	/** 对话事件任务 */
	private Map<Integer, Integer> missionMap;
	/** 角色列表 */
	private List<Integer> roleList;
	/** 历阶成功的随机事件 */
	private List<MapRandomEvent> tramismitList;

	/**
	 * @return the playerId
	 */
	public int getPlayerId() {
		return playerId;
	}

	/**
	 * @param playerId
	 *            the playerId to set
	 */
	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	/**
	 * @return the mapId
	 */
	public int getMapId() {
		return mapId;
	}

	/**
	 * @param mapId
	 *            the mapId to set
	 */
	public void setMapId(int mapId) {
		this.mapId = mapId;
	}

	/**
	 * @return the type
	 */
	public byte getType() {
		return type;
	}

	/**
	 * @param type
	 *            the type to set
	 */
	public void setType(byte type) {
		this.type = type;
	}

	/**
	 * @return the eraMissionId
	 */
	public int getEraMissionId() {
		return eraMissionId;
	}

	/**
	 * @param eraMissionId
	 *            the eraMissionId to set
	 */
	public void setEraMissionId(int eraMissionId) {
		this.eraMissionId = eraMissionId;
	}

	/**
	 * @return the missionId
	 */
	public int getMissionId() {
		return missionId;
	}

	/**
	 * @param missionId
	 *            the missionId to set
	 */
	public void setMissionId(int missionId) {
		this.missionId = missionId;
	}

	/**
	 * @return the missionStatus
	 */
	public String getMissionStatus() {
		return missionStatus;
	}

	/**
	 * @param missionStatus
	 *            the missionStatus to set
	 */
	public void setMissionStatus(String missionStatus) {
		this.missionStatus = missionStatus;
	}

	/**
	 * @return the eraVal
	 */
	public int getEraVal() {
		return eraVal;
	}

	/**
	 * @param eraVal
	 *            the eraVal to set
	 */
	public void setEraVal(int eraVal) {
		this.eraVal = eraVal;
	}

	/**
	 * @return the buffIds
	 */
	public String getBuffIds() {
		return buffIds;
	}

	/**
	 * @param buffIds
	 *            the buffIds to set
	 */
	public void setBuffIds(String buffIds) {
		this.buffIds = buffIds;
	}

	/**
	 * @return the updateTime
	 */
	public Date getUpdateTime() {
		return updateTime;
	}

	/**
	 * @param updateTime
	 *            the updateTime to set
	 */
	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	/**
	 * @return the luggageItems
	 */
	public String getLuggageItems() {
		return luggageItems;
	}

	/**
	 * @param luggageItems
	 *            the luggageItems to set
	 */
	public void setLuggageItems(String luggageItems) {
		this.luggageItems = luggageItems;
	}

	/**
	 * @return the mapMissions
	 */
	public String getMapMissions() {
		return mapMissions;
	}

	/**
	 * @param mapMissions
	 *            the mapMissions to set
	 */
	public void setMapMissions(String mapMissions) {
		this.mapMissions = mapMissions;
	}

	/**
	 * @return the roleIds
	 */
	public String getRoleIds() {
		return roleIds;
	}

	/**
	 * @param roleIds
	 *            the roleIds to set
	 */
	public void setRoleIds(String roleIds) {
		this.roleIds = roleIds;
	}

	/**
	 * @return 上阵角色站位
	 */
	public byte getRolePos() {
		return rolePos;
	}

	/**
	 * @param rolePos
	 *            the rolePos to set
	 */
	public void setRolePos(byte rolePos) {
		this.rolePos = rolePos;
	}

	/**
	 * Rebuilds the working collections from the stored strings. Until this runs they are null, and
	 * getMissionStatus(int) and resetMap would throw.
	 */
	@Override
	public void init() {
		super.init();
		// The split delimiters are escaped regex forms of the plain delimiters used by the
		// matching init*Str methods. Change both sides together.
		this.buffList = StringUtil.parseListByInt(this.buffIds, "\\,");
		this.luggageList = ItemUtil.parseItems(this.luggageItems);
		// Entries are separated by | and each key from its value by _. This matches
		// initMissionStatusStr and initMapMissionStr.
		this.missionStatusMap = ItemUtil.parseMissionStatusMap(this.missionStatus, "\\|", "\\_");
		this.missionMap = StringUtil.parseMapByInt(this.mapMissions, "\\|", "\\_");
		this.roleList = StringUtil.parseListByInt(this.roleIds, "\\,");
	}

	/**
	 * @return the buffList
	 */
	public List<Integer> getBuffList() {
		return buffList;
	}

	/**
	 * 初始化buffIds字段
	 */
	public void initBuffStr() {
		// Changes made to buffList reach the buff_ids column only after this is called. The other
		// init*Str methods work the same way for their fields.
		this.buffIds = StringUtil.formatList(this.buffList, ",");
	}

	/**
	 * @return the luggageList
	 */
	public List<DropItem> getLuggageList() {
		return luggageList;
	}

	/**
	 * 初始化luggageItems
	 */
	public void initLuggageStr() {
		this.luggageItems = ItemUtil.formatItems(luggageList);
	}

	/**
	 * @return the missionStatusMap
	 */
	public Map<Integer, MissionStatus> getMissionStatusMap() {
		return missionStatusMap;
	}

	/**
	 * 初始化任务状态。mission_status
	 */
	public void initMissionStatusStr() {
		this.missionStatus = ItemUtil.formatMissionStatusMap(this.missionStatusMap, "|", "_");
	}

	/**
	 * 获取missionId配置任务的状态
	 * 
	 * @param missionId
	 * @return
	 */
	public int getMissionStatus(int missionId) {
		// A mission with no recorded entry reports 0, the same as an entry whose status is 0.
		MissionStatus status = missionStatusMap.get(missionId);
		return status == null ? 0 : status.getStatus();
	}

	/**
	 * @return the missionMap
	 */
	public Map<Integer, Integer> getMissionMap() {
		return missionMap;
	}

	/**
	 * 初始化地图任务
	 */
	public void initMapMissionStr() {
		this.mapMissions = StringUtil.formatMap(this.missionMap, "|", "_");
	}

	/**
	 * @return the roleList
	 */
	public List<Integer> getRoleList() {
		return roleList;
	}

	/**
	 * 初始化上阵角色
	 */
	public void initRoleStr() {
		this.roleIds = StringUtil.formatList(this.roleList, ",");
	}

	/**
	 * mapId is set before the base reset runs. playerId and type are kept. Every collection is
	 * cleared in place and then written back to its string column, so the row saved next holds the
	 * empty state.
	 */
	@Override
	public void resetMap(int mapId) {
		setMapId(mapId);
		super.resetMap(mapId);
		setEraVal(0);
		setEraMissionId(0);
		setMissionId(0);
		// clear() works on the list built by init, so init must have run first.
		getRoleList().clear();
		initRoleStr();
		setRolePos((byte) 0);
		getBuffList().clear();
		initBuffStr();
		getMissionStatusMap().clear();
		initMissionStatusStr();
		getLuggageList().clear();
		initLuggageStr();
		getMissionMap().clear();
		initMapMissionStr();
		// tramismitList has no column and lives only in memory. After a reset it is null, not
		// empty, so callers of getTramismitList must allow for null.
		this.tramismitList = null;
		this.mystery = false;
	}

	/**
	 * @return the tramismitList
	 */
	public List<MapRandomEvent> getTramismitList() {
		return tramismitList;
	}

	/**
	 * @param tramismitList
	 *            the tramismitList to set
	 */
	public void setTramismitList(List<MapRandomEvent> tramismitList) {
		this.tramismitList = tramismitList;
	}

	public boolean isMystery() {
		return mystery;
	}

	public void setMystery(boolean mystery) {
		this.mystery = mystery;
	}

	/**
	 * The key is the map type, not mapId.
	 */
	@Override
	public Byte getKey() {
		return this.type;
	}
}
