/*
 * Holds one row of the t_s_week_month_gift table, filled column by column through the setters by
 * WeekMonthGiftConfigDaoImpl. After the setters run, init turns the rewards text into the resource
 * array. check then reports that array, prefixed with the table name and id, if DataCheckUtil
 * flags it. WeekMonthGiftConfigProvider calls both: init during load, and check through checkData.
 */
package com.weldavan.game.db.data.gift;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.util.DataCheckUtil;
import com.weldavan.util.ItemUtil;

/**
 * 礼包配置表
 *
 */
@DBTable("t_s_week_month_gift")
public class WeekMonthGiftConfig implements IDataConfig {

	/**serialVersionUID*/
	private static final long serialVersionUID = 1L;
	
	/** id */
	@DBColumn("id")
	private int id;
	
	/** 类型 */
	@DBColumn("type")
	private int type;
	
	/** 起始周 */
	@DBColumn("week_start")
	private int weekStart;
	
	/** 结束周 */
	@DBColumn("week_end")
	private int weekEnd;
	
	/** 场景ID */
	@DBColumn("stage_id")
	private int stageId;
	
	/** 条件 */
	@DBColumn("condition")
	private int condition;
	
	/** 奖励 */
	@DBColumn("rewards")
	private String rewards;
	
	/** 价格类型 */
	@DBColumn("price_type")
	private int priceType;
	
	/** 价格 */
	@DBColumn("price")
	private double price;
	
	/** 购买次数 */
	@DBColumn("pay_num")
	private int payNum;	
	
	/** 充值ID */
	@DBColumn("recharge_id")
	private int rechargeId;
	
	/** 排序 */
	@DBColumn("sort")
	private int sort;
	
	/** 名字 */
	@DBColumn("name")
	private int name;
	
	/** 打折 */
	@DBColumn("rate")
	private int rate;
	
	/** vip显示 */
	@DBColumn("vip_show")
	private int vipShow;
	
	/** ICON */
	@DBColumn("icon")
	private String icon;
	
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
	 * 类型
	 * 
	 * @return
	 */
	public int getType() {
		return type;
	}

	/**
	 * 类型
	 * 
	 * @param type 
	 */
	public void setType(int type) {
		this.type = type;
	}
	
	/**
	 * 场景ID
	 * 
	 * @return
	 */
	public int getStageId() {
		return stageId;
	}

	/**
	 * 场景ID
	 * 
	 * @param stageId 
	 */
	public void setStageId(int stageId) {
		this.stageId = stageId;
	}
	
	/**
	 * 条件
	 * 
	 * @return
	 */
	public int getCondition() {
		return condition;
	}

	/**
	 * 条件
	 * 
	 * @param condition 
	 */
	public void setCondition(int condition) {
		this.condition = condition;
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
	 * 购买次数
	 * 
	 * @return
	 */
	public int getPayNum() {
		return payNum;
	}

	/**
	 * 购买次数
	 * 
	 * @param payNum 
	 */
	public void setPayNum(int payNum) {
		this.payNum = payNum;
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
		// The array is null until init has run. init rebuilds it from rewards, while setResouce
		// lets a caller replace it directly.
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

	public int getSort() {
		return sort;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	public int getName() {
		return name;
	}

	public void setName(int name) {
		this.name = name;
	}

	public int getRate() {
		return rate;
	}

	public void setRate(int rate) {
		this.rate = rate;
	}

	public int getVipShow() {
		return vipShow;
	}

	public void setVipShow(int vipShow) {
		this.vipShow = vipShow;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}
	
	public int getWeekStart() {
		return weekStart;
	}

	public void setWeekStart(int weekStart) {
		this.weekStart = weekStart;
	}

	public int getWeekEnd() {
		return weekEnd;
	}

	public void setWeekEnd(int weekEnd) {
		this.weekEnd = weekEnd;
	}

	@Override
	public void init() {
		// This runs after the row mapper has set rewards, since it parses whatever text rewards
		// holds at that moment. Changing rewards later does not update the array until init runs
		// again.
		resouce = ItemUtil.parseResources(rewards);
	}

	@Override
	public String check() {
		StringBuffer buffer = null;
		// A true result from checkResources counts as an error, and the raw rewards text goes into
		// the report so the bad row can be found. If init has not run, resouce is still null when
		// it is checked here.
		if (DataCheckUtil.checkResources(resouce)) {
			buffer = DataCheckUtil.append(buffer, "[rewards : " + rewards + "]");
		}
		if (buffer != null) {
			DBTable anno = this.getClass().getAnnotation(DBTable.class);
			// The prefix is added only when something was appended, so for id 7 the message begins
			// "t_s_week_month_gift >>> id[7] >>> " followed by the rewards entry. The table name
			// is read from the class's @DBTable annotation, so changing that annotation changes
			// the text.
			buffer.insert(0, anno.value() + " >>> " + "id[" + id + "] >>> ");
			return buffer.toString();
		} else {
			// null means no problem was found for this row.
			return null;
		}
	}
	
}
