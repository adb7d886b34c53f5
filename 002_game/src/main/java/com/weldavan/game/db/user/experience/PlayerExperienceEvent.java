/*
 * Holds one persisted event row for a player, keyed by player id and event id, with its columns
 * mapped by the field annotations. The event details exist in two forms: the encoded `event_infos`
 * string, which is stored, and `eventInfoList`, which is parsed from it. `init()` turns the string
 * into the list after loading. `initEventStr()` writes the list back into the string, so code that
 * edits the list must call it before an insert or update, or the stored column keeps its old
 * contents.
 */
package com.weldavan.game.db.user.experience;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.obj.other.ISetItem;
import com.weldavan.game.obj.other.ParamItem;
import com.weldavan.util.ItemUtil;

import java.util.Date;
import java.util.List;

@DBTable("t_u_player_experience_event")
public class PlayerExperienceEvent implements ISetItem<Integer>{
	
	private static final long serialVersionUID = 1L;
	
	@DBColumn(value = "player_id", isKey = true)
	private int playerId;	
	@DBColumn(value = "event_id", isKey = true)
	private int eventId;		
	@DBColumn("type")
	private byte type;		
	@DBColumn("event_infos")
	private String eventInfos;
	@DBColumn("param1")
	private int param1;
	@DBColumn("status")
	private byte status;	
	@DBColumn("end_time")
	private Date endTime;
	
	/**
	 * Has no column annotation, so it is never stored; it stays null until `init()` runs.
	 */
	private List<ParamItem<Integer>> eventInfoList;

	public int getPlayerId() {
		return playerId;
	}

	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	public int getEventId() {
		return eventId;
	}

	public void setEventId(int eventId) {
		this.eventId = eventId;
	}

	public byte getType() {
		return type;
	}

	public void setType(byte type) {
		this.type = type;
	}

	public String getEventInfos() {
		return eventInfos;
	}

	public void setEventInfos(String eventInfos) {
		this.eventInfos = eventInfos;
	}

	public int getParam1() {
		return param1;
	}

	public void setParam1(int param1) {
		this.param1 = param1;
	}

	public byte getStatus() {
		return status;
	}

	public void setStatus(byte status) {
		this.status = status;
	}

	public Date getEndTime() {
		return endTime;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}

	public List<ParamItem<Integer>> getEventInfoList() {
		return eventInfoList;
	}

	public void setEventInfoList(List<ParamItem<Integer>> eventInfoList) {
		this.eventInfoList = eventInfoList;
	}
	
	/**
	 * Returns false only when `status` is at most 1, `endTime` is set and `endTime` is still after
	 * `now`. For example, status 1 with an end 5000 ms ahead is not ended, while status 2, or a
	 * null `endTime`, counts as ended at once.
	 */
	public boolean isEnd(long now) {
		if (status <= 1 && endTime != null && endTime.getTime() > now) {
			return false;
		}
		return true;
	}

	@Override
	public Integer getKey() {
		return eventId;
	}
	
	public void init() {
		// The parse call gets escaped separator patterns and the write call below gets the plain
		// characters; keep both pairs matched so a round trip rebuilds the same string.
		eventInfoList = ItemUtil.parseIntParamItems(eventInfos, "\\|", "\\_");
	}
	
	public void initEventStr() {
		eventInfos = ItemUtil.toStringByParamItems(eventInfoList, "|", "_");
	}
}
