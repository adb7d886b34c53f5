/*
 * Holds one row of t_s_privilege_gift: id, type, price type and price, a rewards string, a time
 * and a recharge id, plus the Resource array parsed from rewards. The setters fill the columns
 * first. init must then run before check or getResouce, since resouce stays null until it parses
 * rewards. check returns null when DataCheckUtil.checkResources does not flag the parsed rewards;
 * otherwise it returns a message naming the table, the id and the raw rewards string.
 */
package com.weldavan.game.db.data.privilege;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.util.DataCheckUtil;
import com.weldavan.util.ItemUtil;

@DBTable("t_s_privilege_gift")
public class PrivilegeGiftConfig implements IDataConfig {
	
	/** 序列化ID */
	private static final long serialVersionUID = 1L;
	/** ID */
	@DBColumn("id")
	private int id;
	/** 类型 */
	@DBColumn("type")
	private int type;
	/** 价格类型 */
	@DBColumn("price_type")
	private byte priceType;
	/** 价格 */
	@DBColumn("price")
	private double price;
	/** 奖励 */
	@DBColumn("rewards")
	private String rewards;
	/** 时间 */
	@DBColumn("time")
	private int time;
	/** 充值ID */
	@DBColumn("recharge_id")
	private int rechargeId;
	
	private Resource[] resouce;
	
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public byte getPriceType() {
		return priceType;
	}

	public void setPriceType(byte priceType) {
		this.priceType = priceType;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public int getTime() {
		return time;
	}

	public void setTime(int time) {
		this.time = time;
	}

	public String getRewards() {
		return rewards;
	}

	public void setRewards(String rewards) {
		this.rewards = rewards;
	}

	public Resource[] getResouce() {
		return resouce;
	}

	public void setResouce(Resource[] resouce) {
		this.resouce = resouce;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getRechargeId() {
		return rechargeId;
	}

	public void setRechargeId(int rechargeId) {
		this.rechargeId = rechargeId;
	}
	
	/**
	 * Replaces resouce with the parse of the current rewards string. Later changes to rewards take
	 * effect only on the next call.
	 */
	public void init() {
		this.resouce = ItemUtil.parseResources(rewards);
	}

	public String check() {
		StringBuffer buffer = null;
		if (DataCheckUtil.checkResources(resouce)) {
			buffer = DataCheckUtil.append(buffer, "[rewards : " + rewards + "]");
		}
		if (null != buffer) {
			// Produces, for example, "t_s_privilege_gift >>> id[3] >>> [rewards : <raw string>]";
			// the table name comes from the @DBTable annotation.
			buffer.insert(0, this.getClass().getAnnotation(DBTable.class).value()
					+ " >>> id[" + id + "] >>> ");
			return buffer.toString();
		}
		
		return null;
	}

}
