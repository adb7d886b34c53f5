/*
 * Maps one row of table t_s_huigui_special_gift: id, a limit count and limit type, a pay type, a
 * resource type, id and price, a rewards string, a description and a recharge id. init turns
 * rewards into the Resource array returned by getReward. rewards and desc have setters only, so
 * outside code sees the parsed rewards and none of the description text.
 */
package com.weldavan.game.db.data.huigui;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.util.ItemUtil;

/**
 * 回归特惠礼包配置
 */
@DBTable("t_s_huigui_special_gift")
public class HuiGuiSpecialGiftConfig implements IDataConfig {

	private static final long serialVersionUID = 1L;

	@DBColumn("id")
	private int id;
	@DBColumn("limit_num")
	private int limitNum;
	@DBColumn("limit_type")
	private int limitType;
	@DBColumn("pay_type")
	private int payType;
	@DBColumn("res_type")
	private int resType;
	@DBColumn("res_id")
	private int resId;
	/**
	 * An int here, unlike the double price fields in DayGiftConfig and RechargePriceConfig.
	 */
	@DBColumn("price")
	private int price;
	@DBColumn("rewards")
	private String rewards;
	@DBColumn("desc")
	private String desc;
	@DBColumn("recharge_id")
	private int rechargeId;
	/** rewards 解析后的奖励 */
	private Resource[] reward;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getLimitNum() {
		return limitNum;
	}

	public void setLimitNum(int limitNum) {
		this.limitNum = limitNum;
	}

	public int getLimitType() {
		return limitType;
	}

	public void setLimitType(int limitType) {
		this.limitType = limitType;
	}

	public int getPayType() {
		return payType;
	}

	public void setPayType(int payType) {
		this.payType = payType;
	}

	public int getResType() {
		return resType;
	}

	public void setResType(int resType) {
		this.resType = resType;
	}

	public int getResId() {
		return resId;
	}

	public void setResId(int resId) {
		this.resId = resId;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public void setRewards(String rewards) {
		this.rewards = rewards;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public int getRechargeId() {
		return rechargeId;
	}

	public void setRechargeId(int rechargeId) {
		this.rechargeId = rechargeId;
	}

	@Override
	public void init() {
		// Until init runs, getReward returns null; calling init again rebuilds the array from the
		// current rewards string.
		reward = ItemUtil.parseResources(rewards);
	}

	@Override
	public String check() {
		return null;
	}

	public Resource[] getReward() {
		return reward;
	}

}
