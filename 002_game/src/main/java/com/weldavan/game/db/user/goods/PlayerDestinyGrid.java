/*
 * Holds one destiny grid a player owns: its template, quality, the role it is on, a count and a
 * camp, keyed in the table by instance id and player id. As a set item it is keyed by instance id.
 * isMark tells whether a role holds the grid, and buildMsg turns the row into the protobuf
 * DestinyGridInfo message.
 */
package com.weldavan.game.db.user.goods;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.obj.other.ISetItem;
import com.weldavan.game.protobuf.s2c.S2CDestinyGridMsg;

import java.util.Date;

/**
 * t_u_player_destiny_grid - PlayerDestinyGrid
 */
@DBTable("t_u_player_destiny_grid")
public class PlayerDestinyGrid implements ISetItem<Long> {

	private static final long serialVersionUID = 1L;

	@DBColumn(value = "instance_id", isKey = true)
	private long instanceId;

	@DBColumn(value = "player_id", isKey = true)
	private int playerId;

	@DBColumn(value = "template_id")
	private int templateId;

	@DBColumn(value = "quality")
	private byte quality;

	/**
	 * A long, unlike the int ids elsewhere in this row; 0 means no role, as isMark reads it.
	 */
	@DBColumn(value = "role_id")
	private long roleId;

	@DBColumn(value = "number")
	private int number;

	@DBColumn(value = "camp")
	private byte camp;

	@DBColumn(value = "create_time")
	private Date createTime;

	@DBColumn(value = "update_time")
	private Date updateTime;

	public long getInstanceId() {
		return instanceId;
	}

	public void setInstanceId(long instanceId) {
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

	public byte getQuality() {
		return quality;
	}

	public void setQuality(byte quality) {
		this.quality = quality;
	}

	public long getRoleId() {
		return roleId;
	}

	public void setRoleId(long roleId) {
		this.roleId = roleId;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public byte getCamp() {
		return camp;
	}

	public void setCamp(byte camp) {
		this.camp = camp;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	@Override
	public Long getKey() {
		// Only instanceId is returned; the player id, though a key column, is not part of the set
		// key.
		return instanceId;
	}

	@Override
	public void init() {
	}

	/**
	 * @return true while the grid is worn by a role (roleId set); such a grid is neither split
	 *         nor merged
	 */
	public boolean isMark() {
		return roleId != 0;
	}

	public S2CDestinyGridMsg.DestinyGridInfo buildMsg() {
		S2CDestinyGridMsg.DestinyGridInfo.Builder builder = S2CDestinyGridMsg.DestinyGridInfo.newBuilder();
		// The message's id field carries templateId, while the instance id goes in its own field.
		builder.setId(templateId);
		builder.setInstanceId(instanceId);
		builder.setQuality(quality);
		builder.setRoleId(roleId);
		builder.setNum(number);
		builder.setCamp(camp);
		// playerId and the two timestamps are not copied into the message.
		return builder.build();
	}
}
