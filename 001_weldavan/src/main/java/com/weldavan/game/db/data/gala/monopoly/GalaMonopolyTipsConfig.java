/*
 * Maps one row of table t_s_gala_monopoly_tips, a type and a tips text, and toItem copies both
 * into a new GalaMonopolyTipsItem; init does nothing and check returns null.
 */
package com.weldavan.game.db.data.gala.monopoly;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;

/**
 * 大富翁事件提示配置
 */
@DBTable("t_s_gala_monopoly_tips")
public class GalaMonopolyTipsConfig implements IDataConfig {

	private static final long serialVersionUID = 1L;

	@DBColumn("type")
	private int type;
	@DBColumn("tips")
	private String tips;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setTips(String tips) {
		this.tips = tips;
	}

	@Override
	public void init() {
	}

	@Override
	public String check() {
		return null;
	}

	public GalaMonopolyTipsItem toItem() {
		GalaMonopolyTipsItem item = new GalaMonopolyTipsItem();
		item.setType(type);
		item.setTips(tips);
		return item;
	}

}
