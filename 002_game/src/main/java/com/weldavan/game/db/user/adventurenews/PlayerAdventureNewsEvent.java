/*
 * Holds one delegated event of a player, stored in t_u_player_adventure_news_event with
 * instance_id and player_id as key columns and turned into an AdventureNewsEventInfo message. Role
 * ids are kept both as a comma-joined string in roleIds, which is persisted, and as a List in
 * roleList. init parses the string into the list, and setRoleList writes both, so the two agree
 * only after one of these has run. isFlushTime compares the event's start, taken from its end time
 * and its config duration, against a reset time.
 */
package com.weldavan.game.db.user.adventurenews;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.db.data.adventurenews.AdventureNewsEventConfig;
import com.weldavan.game.db.data.adventurenews.AdventureNewsEventConfigProvider;
import com.weldavan.game.obj.other.IDataItem;
import com.weldavan.game.protobuf.s2c.S2CAdventureNewsMsg.AdventureNewsEventInfo;
import com.weldavan.util.StringUtil;

import java.util.Date;
import java.util.List;

/**
 * 历练委派
 * 
 *
 */
@DBTable("t_u_player_adventure_news_event")
public class PlayerAdventureNewsEvent implements IDataItem<Integer, AdventureNewsEventInfo> {
	private static final long serialVersionUID = 1L;
	@DBColumn(value = "instance_id", isKey = true)
	private int instanceId;
	@DBColumn(value = "player_id", isKey = true)
	private int playerId;
	@DBColumn(value = "template_id")
	private int templateId;
	@DBColumn(value = "role_ids")
	private String roleIds;
	@DBColumn(value = "status")
	private byte status;
	@DBColumn(value = "flush_time")
	private Date flushTime;
	@DBColumn(value = "end_time")
	private Date endTime;
	@DBColumn(value = "update_time")
	private Date updateTime;
	@DBColumn(value = "privilege")
	private boolean privilege;
	/**
	 * Not annotated, so it is never written to the table; after row mapping it stays null until
	 * init or setRoleList runs.
	 */
	private List<Long> roleList;

	public int getInstanceId() {
		return instanceId;
	}

	public void setInstanceId(int instanceId) {
		this.instanceId = instanceId;
	}

	public int getPlayerId() {
		return playerId;
	}

	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	public int getTemplateId() {
		return templateId;
	}

	public void setTemplateId(int templateId) {
		this.templateId = templateId;
	}

	public String getRoleIds() {
		return roleIds;
	}

	public void setRoleIds(String roleIds) {
		this.roleIds = roleIds;
	}

	public byte getStatus() {
		return status;
	}

	public void setStatus(byte status) {
		this.status = status;
	}

	public Date getFlushTime() {
		return flushTime;
	}

	public void setFlushTime(Date flushTime) {
		this.flushTime = flushTime;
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

	public boolean isPrivilege() {
		return privilege;
	}

	public void setPrivilege(boolean privilege) {
		this.privilege = privilege;
	}

	@Override
	public AdventureNewsEventInfo buildMsg() {
		AdventureNewsEventInfo.Builder builder = AdventureNewsEventInfo.newBuilder();
		builder.setId(templateId);
		builder.setInstanceId(instanceId);
		// This reads roleList, not roleIds, so on a loaded event init has to run first for the
		// role ids to be included.
		builder.addAllRoleIds(roleList);
		// A missing end time is sent as 0.
		builder.setEndTime(endTime == null ? 0 : endTime.getTime());
		return builder.build();
	}

	public void init() {
		this.roleList = StringUtil.parseListByLong(roleIds, "\\,");
	}

	public List<Long> getRoleList() {
		return roleList;
	}

	public void setRoleList(List<Long> roleList) {
		this.roleList = roleList;
		this.roleIds = StringUtil.formatList(roleList, ",");
	}

	/**
	 * The key is instanceId alone, while the table key also includes player_id.
	 */
	@Override
	public Integer getKey() {
		return instanceId;
	}

	/**
	 * Returns true only for an event with status 1 and an end time whose start (end time minus the
	 * configured duration in seconds) falls before resetTime. Example: an end time of 10,000,000
	 * ms and a duration of 3600 s give a start of 6,400,000; with resetTime 7,000,000 the result
	 * is true. Returns false when there is no config for the template.
	 */
	public boolean isFlushTime(long resetTime) {
		if (endTime == null || status != 1) {
			return false;
		}
		AdventureNewsEventConfig config = AdventureNewsEventConfigProvider.getDefault().get(templateId);
		if (config == null) {
			return false;
		}
		// The 1000L makes the product a long, so large durations can't overflow int.
		if (endTime.getTime() - config.getTime() * 1000L < resetTime) {
			return true;
		}

		return false;
	}
}
