/*
 * Holds one equipment row of t_u_player_equip. It adds level, advance, advance level, experience,
 * wearer role and two recast strings to the base goods row. The strings are the stored form: init
 * parses recasts into recastMap and recastItems into itemList, and setRecastMap and setItemList
 * write the strings back. The two forms stay in step only through those paths. isMark, isUse and
 * buildMsg read these fields to report whether the item has been upgraded or is worn, and to build
 * the client message.
 */
package com.weldavan.game.db.user.goods;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.protobuf.s2c.S2CEquipMsg;
import com.weldavan.util.ItemUtil;
import com.weldavan.util.StringUtil;

import java.util.List;
import java.util.Map;

/**
 * t_u_player_equip
 */
@DBTable("t_u_player_equip")
public class PlayerEquip extends PlayerEquipGoods {

	private static final long serialVersionUID = 1L;

	/** 等级 */
	@DBColumn(value = "level")
	private short level;

	/** 进阶等级 */
	@DBColumn(value = "advance")
	private byte advance;

	/** 强化等级 */
	@DBColumn(value = "advance_level")
	private short advanceLevel;

	/**
	 * Stored in advance_exp; any value above zero makes isMark return true.
	 */
	@DBColumn(value = "advance_exp")
	private int advanceExp;

	/** 拥有者 */
	@DBColumn(value = "role_id")
	private long roleId;

	/** 装备洗练等级 */
	@DBColumn(value = "recasts")
	private String recasts;

	/** 洗练消耗材料 */
	@DBColumn(value = "recast_items")
	private String recastItems;

	/** 洗练等级集合  */
	private Map<Byte, Short> recastMap;

	/** 洗练消耗材料集合 */
	private List<DropItem> itemList;

	/**
	 * @return level
	 */
	public short getLevel() {
		return level;
	}

	/**
	 * @param level
	 *            要设置的 level
	 */
	public void setLevel(short level) {
		this.level = level;
	}

	/**
	 * @return advance
	 */
	public byte getAdvance() {
		return advance;
	}

	/**
	 * @param advance
	 *            要设置的 advance
	 */
	public void setAdvance(byte advance) {
		this.advance = advance;
	}

	@Override
	public short getAdvanceLevel() {
		return advanceLevel;
	}

	/**
	 * @param advanceLevel
	 *            要设置的 advanceLevel
	 */
	public void setAdvanceLevel(short advanceLevel) {
		this.advanceLevel = advanceLevel;
	}

	@Override
	public int getAdvanceExp() {
		return advanceExp;
	}

	/**
	 * @param advanceExp
	 *            要设置的 advanceExp
	 */
	public void setAdvanceExp(int advanceExp) {
		this.advanceExp = advanceExp;
	}

	@Override
	public long getRoleId() {
		return roleId;
	}

	/**
	 * @param roleId
	 *            要设置的 roleId
	 */
	public void setRoleId(long roleId) {
		this.roleId = roleId;
	}

	/*
	 * (non Javadoc)
	 * 
	 * @see com.weldavan.game.db.user.goods.PlayerEquipGoods#isEquip()
	 */
	@Override
	public boolean isEquip() {
		// Overrides the base false so callers can tell equipment apart from other goods.
		return true;
	}

	/*
	 * (non Javadoc)
	 * 
	 * @see com.weldavan.game.db.user.goods.PlayerEquipGoods#isMark()
	 */
	@Override
	public boolean isMark() {
		// True as soon as any upgrade or wearer is present. For example, level 0, advance 0,
		// advanceLevel 0, advanceExp 0 and roleId 0 with one recast entry at level 2 still give
		// true. Only all zeros and no positive recast level give false.
		if (level > 0 || advance > 0 || advanceLevel > 0 || advanceExp > 0 || roleId > 0 || hasRecast()) {
			return true;
		}
		return false;
	}
	
	/**
	 * 是否有洗练过的属性
	 * 
	 * @return
	 */
	private boolean hasRecast() {
		// Reads recastMap, so init or setRecastMap must have run first. The loop variable shadows
		// the level field, which is not read here.
		if (!recastMap.isEmpty()) {
			for (short level : recastMap.values()) {
				if (level > 0)
					return true;
			}
		}
		return false;
	}

	/*
	 * (non Javadoc)
	 * 
	 * @see com.weldavan.game.db.user.goods.PlayerEquipGoods#isUse()
	 */
	@Override
	public boolean isUse() {
		// A positive role id gives true; role id 0 gives false.
		if (roleId > 0) {
			return true;
		}
		return false;
	}

	@Override
	public int getNumber() {
		// Each equipment row counts as a single item whatever the number column holds, and
		// buildMsg sends this 1.
		return 1;
	}

	/**
	 * @return recasts
	 */
	public String getRecasts() {
		return recasts;
	}

	/**
	 * @param recasts
	 *            要设置的 recasts
	 */
	public void setRecasts(String recasts) {
		this.recasts = recasts;
	}

	/**
	 * @return recastItems
	 */
	public String getRecastItems() {
		return recastItems;
	}

	/**
	 * @param recastItems
	 *            要设置的 recastItems
	 */
	public void setRecastItems(String recastItems) {
		this.recastItems = recastItems;
	}

	@Override
	public Long getKey() {
		// Same key as the base class: the instance id.
		return instanceId;
	}

	@Override
	public S2CEquipMsg.EquipmentInfo buildMsg() {

		S2CEquipMsg.EquipmentInfo.Builder builder = S2CEquipMsg.EquipmentInfo.newBuilder();
		builder.setId(templateId);
		builder.setInstanceId(instanceId);
		builder.setLevel(this.level);
		builder.setAdvance(this.advance);
		builder.setAdvanceLevel(this.advanceLevel);
		builder.setAdvanceExp(this.advanceExp);
		builder.setNum(getNumber());
		// Same rule as isUse: worn only with a positive role id.
		builder.setUse(this.roleId > 0);
		// Each recast entry becomes one EquipRecastInfo, with the key as pos and the value as
		// level; for example, {1=3, 2=5} adds two infos. recastMap must already be set.
		if (!recastMap.isEmpty()) {
			for (Map.Entry<Byte, Short> entry : recastMap.entrySet()) {
				S2CEquipMsg.EquipRecastInfo.Builder bl = S2CEquipMsg.EquipRecastInfo.newBuilder();
				bl.setPos(entry.getKey());
				bl.setLevel(entry.getValue());
				builder.addInfos(bl);
			}
		}
		return builder.build();
	}

	@Override
	public void init() {
		// Splits on regex-escaped forms of the | and _ separators that setRecastMap writes, so a
		// stored string parses back into the map. Must run after the row mapper or setRecasts,
		// since those set only the strings.
		recastMap = StringUtil.parseMapByByteShort(recasts, "\\|", "\\_");
		itemList = ItemUtil.parseItems(recastItems);
	}

	/**
	 * @return recastMap
	 */
	public Map<Byte, Short> getRecastMap() {
		return recastMap;
	}

	/**
	 * @param recastMap
	 *            要设置的 recastMap
	 */
	public void setRecastMap(Map<Byte, Short> recastMap) {
		this.recastMap = recastMap;
		// Rewrites the stored string so that the next save keeps the new map.
		this.recasts = StringUtil.formatMap(recastMap, "|", "_");
	}

	/**
	 * @return itemList
	 */
	public List<DropItem> getItemList() {
		return itemList;
	}

	/**
	 * @param itemList
	 *            要设置的 itemList
	 */
	public void setItemList(List<DropItem> itemList) {
		this.itemList = itemList;
		// Keeps recast_items in step with the new list.
		this.recastItems = ItemUtil.formatItems(itemList);
	}

}
