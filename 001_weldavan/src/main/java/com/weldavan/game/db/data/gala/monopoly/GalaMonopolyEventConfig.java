/*
 * Maps one row of table t_s_gala_monopoly_event to fields through DBColumn and copies it into a
 * GalaMonopolyEventItem via toItem. The row is filled through its setters, and id is the only
 * field with a getter, so toItem is the way the other values leave this class.
 */
package com.weldavan.game.db.data.gala.monopoly;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;

/**
 * 大富翁事件配置
 */
@DBTable("t_s_gala_monopoly_event")
public class GalaMonopolyEventConfig implements IDataConfig {

	private static final long serialVersionUID = 1L;

	@DBColumn("id")
	private int id;
	@DBColumn("type")
	private int type;
	@DBColumn("param1")
	private int param1;
	@DBColumn("param2")
	private int param2;
	@DBColumn("rate")
	private int rate;
	@DBColumn("tips1")
	private String tips1;
	@DBColumn("tips2")
	private String tips2;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setParam1(int param1) {
		this.param1 = param1;
	}

	public void setParam2(int param2) {
		this.param2 = param2;
	}

	public void setRate(int rate) {
		this.rate = rate;
	}

	public void setTips1(String tips1) {
		this.tips1 = tips1;
	}

	public void setTips2(String tips2) {
		this.tips2 = tips2;
	}

	@Override
	public void init() {
	}

	@Override
	public String check() {
		return null;
	}

	public GalaMonopolyEventItem toItem() {
		// A fresh item is built on each call and all seven fields are copied as primitives or
		// Strings, so changing the returned item leaves this row unchanged.
		GalaMonopolyEventItem item = new GalaMonopolyEventItem();
		item.setId(id);
		item.setType(type);
		item.setParam1(param1);
		item.setParam2(param2);
		item.setRate(rate);
		item.setTips1(tips1);
		item.setTips2(tips2);
		return item;
	}

}
