/*
 * Holds one row of the t_s_xiaoyao_gift table, filled through the setters by
 * XiaoYaoGiftConfigDaoImpl. init parses the rewards text into the resource array. check reports
 * that array, prefixed with the table name and id, when DataCheckUtil flags it.
 * XiaoYaoGiftConfigProvider calls init while loading and calls check through checkData.
 */
package com.weldavan.game.db.data.gift;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.util.DataCheckUtil;
import com.weldavan.util.ItemUtil;

/**
 * 逍遥谷礼包配置表
 * 
 *
 */
@DBTable("t_s_xiaoyao_gift")
public class XiaoYaoGiftConfig implements IDataConfig {

	/**serialVersionUID*/
	private static final long serialVersionUID = 1L;
	
	/** id */
	@DBColumn("id")
	private int id;
	
	/** 奖励 */
	@DBColumn("rewards")
	private String rewards;
	
	/** 价格类型 */
	@DBColumn("price_type")
	private int priceType;
	
	/** 价格 */
	@DBColumn("price")
	private double price;
	
	/** 充值ID */
	@DBColumn("recharge_id")
	private int rechargeId;
	
	/** 每天购买次数  */
	@DBColumn("time")
	private int time;
	

	/** 购买上限  */
	@DBColumn("limit_num")
	private int limitNum;
	/** 物品数组 */
	private Resource[] resouce;
	
	/**
	 * id
	 * 
	 * @return
	 */
	public int getId() {
		return id;
	}

	/**
	 * id
	 * 
	 * @param id 
	 */
	public void setId(int id) {
		this.id = id;
	}
	/**
	 * 每天购买次数 
	 * 
	 * @return
	 */
	public int getTime() {
		return time;
	}

	/**
	 * 每天购买次数 
	 * 
	 * @param time 
	 */
	public void setTime(int time) {
		this.time = time;
	}
	/**
	 * 奖励
	 * 
	 * @return
	 */
	public String getRewards() {
		return rewards;
	}

	/**
	 * 奖励
	 * 
	 * @param rewards 
	 */
	public void setRewards(String rewards) {
		this.rewards = rewards;
	}
	
	/**
	 * 价格类型
	 * 
	 * @return
	 */
	public int getPriceType() {
		return priceType;
	}

	/**
	 * 价格类型
	 * 
	 * @param priceType 
	 */
	public void setPriceType(int priceType) {
		this.priceType = priceType;
	}
	
	/**
	 * 价格
	 * 
	 * @return
	 */
	public double getPrice() {
		return price;
	}

	/**
	 * 价格
	 * 
	 * @param price 
	 */
	public void setPrice(double price) {
		this.price = price;
	}
	
	/**
	 * 充值ID
	 * 
	 * @return
	 */
	public int getRechargeId() {
		return rechargeId;
	}

	/**
	 * 充值ID
	 * 
	 * @param rechargeId 
	 */
	public void setRechargeId(int rechargeId) {
		this.rechargeId = rechargeId;
	}
	
	/**
	 * 物品数组
	 * 
	 * @return
	 */
	public Resource[] getResouce() {
		// The array is null until init runs, since the row mapper never sets it.
		return resouce;
	}

	/**
	 * 物品数组
	 * 
	 * @param resouce 
	 */
	public void setResouce(Resource[] resouce) {
		this.resouce = resouce;
	}
 
	public String check() {
		StringBuffer buffer = null;
		// A true result counts as a failure, and the raw rewards text is reported. resouce is
		// still null here if init has not been called.
		if (DataCheckUtil.checkResources(resouce)) {
			buffer = DataCheckUtil.append(buffer, "[rewards : " + rewards + "]");
		}
		if (buffer != null) {
			DBTable anno = this.getClass().getAnnotation(DBTable.class);
			// The prefix is added only when an error was appended, so for id 3 the text starts
			// "t_s_xiaoyao_gift >>> id[3] >>> ".
			buffer.insert(0, anno.value() + " >>> " + "id[" + id + "] >>> ");
			return buffer.toString();
		} else {
			return null;
		}
	}
  
	/**
	 * 购买上限
	 * @return
	 */
	public int getLimitNum() {
		return limitNum;
	}
	
	/**
	 * 购买上限
	 * @param limitNum
	 */
	public void setLimitNum(int limitNum) {
		this.limitNum = limitNum;
	}

	@Override
	public void init() {
		// Reads rewards as it stands, so the mapper must have set it first; later changes to
		// rewards need another init call.
		resouce = ItemUtil.parseResources(rewards);
	}
	
}
