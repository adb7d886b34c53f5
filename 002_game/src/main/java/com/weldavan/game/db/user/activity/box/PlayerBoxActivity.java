/*
 * Keeps a player's box activity state twice: once as stored pipe-separated strings and once as a
 * mission map plus row and column lists. init builds the parsed views from the strings, and the
 * map and list setters rebuild the strings from the views. Changes made straight to the map or
 * lists therefore reach the stored columns only when the setter is called again. reset clears
 * everything for a new activity id and reruns init.
 */
package com.weldavan.game.db.user.activity.box;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.util.StringUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 玩家宝箱活动信息
 * 
 * @see BoxActivity
 */
@DBTable("t_u_player_box_activity")
public class PlayerBoxActivity {

	/** 玩家id */
	@DBColumn(value = "player_id", isKey = true)
	private int playerId;

	/** 活动id */
	@DBColumn("activity_id")
	private int activityId;

	/** 最终奖励状态 0未领 1已领 */
	@DBColumn("status")
	private byte status;

	/** 任务状态 missionId_progress_status| */
	@DBColumn("missions")
	private String missions;

	/** 已领取的行 */
	@DBColumn("row_list")
	private String rows;

	/** 已领取的列 */
	@DBColumn("column_list")
	private String columns;

	/** 更新时间 */
	@DBColumn("update_time")
	private Date updateTime;

	/** 任务状态, key 任务id */
	private Map<Integer, BoxMissionStatus> missionMap;
	/** 已领取的行号 */
	private List<Integer> rowList;
	/** 已领取的列号 */
	private List<Integer> columnList;

	public int getPlayerId() {
		return playerId;
	}

	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	public int getActivityId() {
		return activityId;
	}

	public void setActivityId(int activityId) {
		this.activityId = activityId;
	}

	public byte getStatus() {
		return status;
	}

	public void setStatus(byte status) {
		this.status = status;
	}

	public String getMissions() {
		return missions;
	}

	public void setMissions(String missions) {
		this.missions = missions;
	}

	public String getRows() {
		return rows;
	}

	public void setRows(String rows) {
		this.rows = rows;
	}

	public String getColumns() {
		return columns;
	}

	public void setColumns(String columns) {
		this.columns = columns;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	public Map<Integer, BoxMissionStatus> getMissionMap() {
		return missionMap;
	}

	/**
	 * Also rewrites missions, so the stored column follows the map.
	 */
	public void setMissionMap(Map<Integer, BoxMissionStatus> missionMap) {
		// The map must not be null. Entries are written in its iteration order; for example,
		// mission 3 at progress 2 with status 1, then an untouched mission 5, give 3_2_1|5_0_0.
		this.missionMap = missionMap;
		StringBuilder sb = new StringBuilder();
		for (BoxMissionStatus data : missionMap.values()) {
			if (sb.length() > 0) {
				sb.append('|');
			}
			sb.append(data.getMissionId()).append('_').append(data.getProgress()).append('_').append(data.getStatus());
		}
		this.missions = sb.toString();
	}

	public List<Integer> getRowList() {
		return rowList;
	}

	public void setRowList(List<Integer> rowList) {
		this.rowList = rowList;
		// formatList takes a literal pipe here, while init reads it back with the escaped regex
		// form.
		this.rows = StringUtil.formatList(rowList, "|");
	}

	public List<Integer> getColumnList() {
		return columnList;
	}

	public void setColumnList(List<Integer> columnList) {
		this.columnList = columnList;
		this.columns = StringUtil.formatList(columnList, "|");
	}

	/**
	 * Ids of the missions completed, rewarded or not (status 1 or 2).
	 */
	public List<Integer> getFinishIds() {
		List<Integer> list = new ArrayList<>();
		// Needs init or setMissionMap to have run first; with a null map this throws.
		for (BoxMissionStatus data : missionMap.values()) {
			if (data.getStatus() > 0) {
				list.add(data.getMissionId());
			}
		}
		return list;
	}

	public void init() {
		// Built in a local map and assigned to the field only at the end, so an entry that fails
		// to parse leaves the previous map in place.
		Map<Integer, BoxMissionStatus> missionMap = new LinkedHashMap<>();
		for (String str : StringUtil.parseListByString(missions, "\\|")) {
			// Each entry needs three underscore parts. Fewer parts throw
			// ArrayIndexOutOfBoundsException, and non-numbers throw NumberFormatException.
			String[] ss = str.split("\\_");
			BoxMissionStatus data = new BoxMissionStatus();
			data.setMissionId(Integer.parseInt(ss[0]));
			data.setProgress(Integer.parseInt(ss[1]));
			data.setStatus(Byte.parseByte(ss[2]));
			// A repeated mission id keeps its first position but takes the later values.
			missionMap.put(data.getMissionId(), data);
		}
		this.missionMap = missionMap;
		this.rowList = StringUtil.parseListByInt(rows, "\\|");
		this.columnList = StringUtil.parseListByInt(columns, "\\|");
	}

	/**
	 * Starts the record over for another activity: no mission, row, column or end reward kept.
	 */
	public void reset(int activityId) {
		// playerId and updateTime are left as they are.
		this.activityId = activityId;
		this.status = 0;
		this.missions = "";
		this.rows = "";
		this.columns = "";
		init();
	}
}
