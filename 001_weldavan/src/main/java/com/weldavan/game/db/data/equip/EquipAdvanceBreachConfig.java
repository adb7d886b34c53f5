/*
 * Holds one row of the equipment breach table: the breach tier, an attribute group id, and the
 * item cost both as a raw string and as parsed resources. The row mapper fills the column fields,
 * and then the provider calls init to build the parsed cost.
 */
package com.weldavan.game.db.data.equip;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.util.ItemUtil;

/**
 * 装备突破配表
 */
@DBTable("t_s_equip_advance_breach")
public class EquipAdvanceBreachConfig implements IDataConfig {
	/**
	 * 版本号
	 */
	private static final long serialVersionUID = 1L;

	@DBColumn("id")
	private int id;

	// 突破阶级
	@DBColumn("advance")
	private byte advance;

	// 属性组Id
	@DBColumn("attribute")
	private int attribute;

	// 道具消耗
	@DBColumn("item")
	private String item;

	// 解析后的道具消耗
	private Resource[] resource;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public byte getAdvance() {
		return advance;
	}

	public void setAdvance(byte advance) {
		this.advance = advance;
	}

	public int getAttribute() {
		return attribute;
	}

	public void setAttribute(int attribute) {
		this.attribute = attribute;
	}

	public String getItem() {
		return item;
	}

	public Resource[] getResource() {
		return resource;
	}

	public void setItem(String item) {
		this.item = item;
	}

	public void setResource(Resource[] resource) {
		this.resource = resource;
	}

	@Override
	public void init() {
		// resource stays null until this runs, so getResource only has a value after the
		// provider's load has called init on the row.
		resource = ItemUtil.parseResources(item);
	}

	@Override
	public String check() {
		return null;
	}

}
