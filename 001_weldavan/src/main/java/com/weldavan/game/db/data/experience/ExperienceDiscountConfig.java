/*
 * Holds one row of the discount table: an id, a resource type, a comma-separated price string and
 * a reward string. init turns the rewards into a Resource array and the prices into an int array.
 * check validates the parsed rewards and reports failures with the table name and id. Call init
 * before check or before the getters for the parsed arrays.
 */
package com.weldavan.game.db.data.experience;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.util.DataCheckUtil;
import com.weldavan.util.ItemUtil;
import com.weldavan.util.StringUtil;

/**
 * 体验副本积分折扣配置
 *
 */
@DBTable("t_s_experience_discount")
public class ExperienceDiscountConfig implements IDataConfig {
	private static final long serialVersionUID = 1L;

	/** 编号 */
	@DBColumn("id")
	private int id;
	/** 资源类型 */
	@DBColumn("res_type")
	private int resType;
	/** 对应积分消耗 */
	@DBColumn("res_price")
	private String resPrice;
	/** 奖励 */
	@DBColumn("rewards")
	private String rewards;
	
	/*************Java-Logic******************/
	
	/** 实际奖励 */
	private Resource[] resources;
	/** 对应积分消耗 */
	private int[] prices;
	
	/**
	 * @return 编号
	 */
	public int getId() {
		return id;
	}
	/**
	 * @param id 设置 编号 
	 */
	public void setId(int id) {
		this.id = id;
	}
	/**
	 * @return 资源类型
	 */
	public int getResType() {
		return resType;
	}
	/**
	 * @param resType 设置 资源类型 
	 */
	public void setResType(int resType) {
		this.resType = resType;
	}
	/**
	 * @return 对应积分消耗
	 */
	public String getResPrice() {
		return resPrice;
	}
	/**
	 * @param resPrice 设置 对应积分消耗 
	 */
	public void setResPrice(String resPrice) {
		this.resPrice = resPrice;
	}
	/**
	 * @return 奖励
	 */
	public String getRewards() {
		return rewards;
	}
	/**
	 * @param rewards 设置 奖励 
	 */
	public void setRewards(String rewards) {
		this.rewards = rewards;
	}
	
	public void init() {
		resources = ItemUtil.parseResources(rewards);
		// The escaped comma matches a plain comma in a regex, so prices are separated by commas,
		// unlike the bar used for dice rates.
		prices = StringUtil.parseArrayByInt(resPrice, "\\,");
	}
	
	/**
	 * @return 实际奖励
	 */
	public Resource[] getResources() {
		return resources;
	}
	/**
	 * @return 对应积分消耗
	 */
	public int[] getPrices() {
		return prices;
	}
	/**
	 * 检查配置
	 */
	public String check() {

		StringBuffer buffer = null;
		
		// 检查资源
		if (DataCheckUtil.checkResources(resources)){
			buffer = DataCheckUtil.append(buffer, "[rewards : " + rewards + "]");
		}
		
		// 在错误信息前加上表名和编号
		if (buffer != null){
			buffer.insert(0, this.getClass().getAnnotation(DBTable.class).value()
					+ " >>> id[" + id + "] >>> ");
			return buffer.toString();
		}

		return null;
	}	
}
