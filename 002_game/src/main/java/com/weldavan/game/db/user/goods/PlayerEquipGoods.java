package com.weldavan.game.db.user.goods;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.obj.other.IDataItem;
import com.weldavan.game.protobuf.s2c.S2CEquipMsg;

import java.util.Date;

/**
 * t_u_player_equip_goods
 */
@DBTable("t_u_player_equip_goods")
public class PlayerEquipGoods implements IDataItem<Long, S2CEquipMsg.EquipmentInfo> {

	private static final long serialVersionUID = 1L;

	/** 实例ID */
	@DBColumn(value = "instance_id", isKey = true)
	protected long instanceId;

	/** 玩家ID */
	@DBColumn(value = "player_id", isKey = true)
	protected int playerId;

	/** 模板ID */
	@DBColumn(value = "template_id")
	protected int templateId;

	/** 数量 */
	@DBColumn(value = "number")
	protected int number;

	/** 创建时间 */
	@DBColumn(value = "create_time")
	protected Date createTime;

	/** 修改时间 */
	@DBColumn(value = "update_time")
	protected Date updateTime;

	/**
	 * @return instanceId
	 */
	public long getInstanceId() {
		return instanceId;
	}

	/**
	 * @param instanceId
	 *            要设置的 instanceId
	 */
	public void setInstanceId(long instanceId) {
		this.instanceId = instanceId;
	}

	/**
	 * @return playerId
	 */
	public int getPlayerId() {
		return playerId;
	}

	/**
	 * @param playerId
	 *            要设置的 playerId
	 */
	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	/**
	 * @return templateId
	 */
	public int getTemplateId() {
		return templateId;
	}

	/**
	 * @param templateId
	 *            要设置的 templateId
	 */
	public void setTemplateId(int templateId) {
		this.templateId = templateId;
	}

	/**
	 * @return number
	 */
	public int getNumber() {
		return number;
	}

	/**
	 * @param number
	 *            要设置的 number
	 */
	public void setNumber(int number) {
		this.number = number;
	}

	/**
	 * @return createTime
	 */
	public Date getCreateTime() {
		return createTime;
	}

	/**
	 * @param createTime
	 *            要设置的 createTime
	 */
	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	/**
	 * @return updateTime
	 */
	public Date getUpdateTime() {
		return updateTime;
	}

	/**
	 * @param updateTime
	 *            要设置的 updateTime
	 */
	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	/**
	 * 物品是否是装备
	 * 
	 * @return
	 */
	public boolean isEquip() {
		// Plain goods are not equipment. PlayerEquip overrides this and the other equipment
		// accessors below.
		return false;
	}

	public boolean isMark() {
		// Plain goods never count as marked.
		return false;
	}

	/**
	 * 是否有角色在穿戴
	 * 
	 * @return
	 */
	public boolean isUse() {
		return false;
	}

	/**
	 * 装备拥有者
	 * 
	 * @return
	 */
	public long getRoleId() {
		// 0 means no role owns or wears the item.
		return 0;
	}

	/**
	 * 获取装备等级
	 * 
	 * @return 装备的强化等级
	 */
	public short getLevel() {
		// Returns 1 here, but buildMsg sends level 0 for plain goods.
		return 1;
	}

	/**
	 * 获取装备进阶等级
	 * 
	 * @return 装备的进阶等级
	 */
	public byte getAdvance() {
		return (byte) 0;
	}

	/**
	 * 获取装备升级等级
	 * 
	 * @return 装备的升级等级
	 */
	public short getAdvanceLevel() {
		return (byte) 0;
	}

	/**
	 * 获取装备升级经验
	 * 
	 * @return 装备的升级经验
	 */
	public int getAdvanceExp() {
		return 0;
	}

	@Override
	public Long getKey() {
		// Keyed by instanceId alone, although playerId is also a table key column.
		return instanceId;
	}

	@Override
	public S2CEquipMsg.EquipmentInfo buildMsg() {
		S2CEquipMsg.EquipmentInfo.Builder builder = S2CEquipMsg.EquipmentInfo.newBuilder();
		builder.setId(templateId);
		builder.setInstanceId(instanceId);
		// Sends the stored number directly, unlike PlayerEquip, which always sends 1.
		builder.setNum(number);
		// 设置默认数据
		builder.setLevel(0);
		builder.setAdvance(0);
		builder.setAdvanceLevel(0);
		builder.setAdvanceExp(0);
		builder.setUse(false);
		return builder.build();
	}

	@Override
	public void init() {

	}
}
