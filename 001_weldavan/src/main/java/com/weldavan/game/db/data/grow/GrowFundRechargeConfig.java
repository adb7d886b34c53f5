/*
 * Holds one row of t_s_grow_fund_recharge: id, type, price, recharge id and the raw rewards text.
 * init() parses the rewards text into a Resource array, and check() validates that array, so
 * init() has to run first. check() returns null when the array passes. Otherwise it returns a
 * message with the table name, the id and the rewards text.
 */
package com.weldavan.game.db.data.grow;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.util.DataCheckUtil;
import com.weldavan.util.ItemUtil;

/**
 * <pre>
 * 描述：成长基金 配置表
 * </pre>
 */
@DBTable("t_s_grow_fund_recharge")
public class GrowFundRechargeConfig implements IDataConfig {
	
	private static final long serialVersionUID = 1L;
	
	@DBColumn("id")
	private int id;
	
	@DBColumn("type")
	private int type;
	
	@DBColumn("price")
	private double price;
	
	@DBColumn("recharge_id")
	private int rechargeId;
	
	@DBColumn("rewards")
	private String rewards;
	
	/** 奖励道具 **/
    private Resource[] resources;
	
	public int getId() {
		return id;
	}

	public int getType() {
		return type;
	}

	public double getPrice() {
		return price;
	}

	public int getRechargeId() {
		return rechargeId;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public void setRechargeId(int rechargeId) {
		this.rechargeId = rechargeId;
	}

	public String getRewards() {
		return rewards;
	}
	
	public Resource[] getResources() {
		return resources;
	}

	public void setRewards(String rewards) {
		this.rewards = rewards;
	}
	
	public void setResources(Resource[] resources) {
		this.resources = resources;
	}

	@Override
	public void init() {
		// Each call rebuilds the array from the current rewards text, replacing any earlier one.
		this.resources = ItemUtil.parseResources(rewards);
	}
	
	public String check(){
		// Remains null unless checkResources flags the array, and that decides the return value
		// below.
		StringBuffer buffer = null;
		// 检测奖励道具
		if (DataCheckUtil.checkResources(resources)) {
			buffer = DataCheckUtil.append(buffer, new StringBuilder("[rewards : ").append(rewards).append("]").toString());
		}
		if (buffer != null) {
            // The table name comes from the class's own @DBTable annotation; for id 3 the message
            // starts "t_s_grow_fund_recharge >>> id[3] >>> ".
            buffer.insert(0, new StringBuilder(this.getClass().getAnnotation(DBTable.class).value()).append(" >>> id[").append(id).append("] >>> ").toString());
            return buffer.toString();
        }
		return null;
		
	}
}
