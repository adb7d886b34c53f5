/*
 * Holds one resource recovery config row from t_s_recover_resource. init splits the
 * comma-separated price string into an int array, which getPrice indexes by a 1-based count,
 * reusing the last entry past the end. check validates costType and, for resource types below
 * Byte.MAX_VALUE, resourceType through DataCheckUtil. isRes reports whether resourceType lies in
 * 1..127.
 */
package com.weldavan.game.db.data;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.util.DataCheckUtil;
import com.weldavan.util.StringUtil;

/**
 * 资源回收配置表
 */
@DBTable(value = "t_s_recover_resource")
public class RecoverResourceConfig implements IDataConfig {

	private static final long serialVersionUID = 1L;

	/* ID */
	@DBColumn(value = "id")
	private int id;

	/* 初始回收数量 */
	@DBColumn(value = "init")
	private int init;
	
	/* 最大回收 */
	@DBColumn(value = "max")
	private int max;

	/* 花费货币类型 */
	@DBColumn(value = "cost_type")
	private byte costType;
	
	/* 回收花费配置 */
	@DBColumn(value = "price")
	private String price;
	
	/* 返回数量 */
	@DBColumn(value = "amount")
	private int amount;

	/* 回收资源类型 */
	@DBColumn(value = "resource_type")
	private int resourceType;
	
	/**
	 * Null until init runs with a non-empty price.
	 */
	private int[] prices;
	

	public int getId() {
		return this.id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getInit() {
		return init;
	}

	public void setInit(int init) {
		this.init = init;
	}

	public int getMax() {
		return max;
	}

	public void setMax(int max) {
		this.max = max;
	}

	public byte getCostType() {
		return costType;
	}

	public void setCostType(byte costType) {
		this.costType = costType;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public int getResourceType() {
		return resourceType;
	}

	public void setResourceType(int resourceType) {
		this.resourceType = resourceType;
	}

	@Override
	public void init() {
		if(price != null && price.length() > 0){
			// Example: price "5,10,20" gives {5, 10, 20}, so getPrice(2) is 10 and getPrice(9) is
			// 20.
			prices = StringUtil.parseArrayByInt(price, "\\,");
		}
	}
	
	/**获取第num次的价格, 超出配置长度取最后一项*/
	public int getPrice(int num){
		// Integer.MAX_VALUE stands for no price when prices is missing or num is below 1.
		if(prices == null || prices.length == 0)return Integer.MAX_VALUE;
		if(num <= 0)return Integer.MAX_VALUE;
		if(prices.length >= num)return prices[num - 1];
		else return prices[prices.length -1];
	}
	
	public String check() {
		StringBuffer buffer = null;
		if (DataCheckUtil.checkResourceType(costType, true)) {
			buffer = DataCheckUtil.append(buffer, "[cost_type : " + costType + "]");
		}
		// Values of 127 and above are not checked here, so the cast to byte never wraps around.
		if(resourceType < Byte.MAX_VALUE){
			if(DataCheckUtil.checkResourceType((byte)resourceType, false))
				buffer = DataCheckUtil.append(buffer, "[resource_type : " + resourceType + "]");
		}
		
		if (buffer != null) {
			buffer.insert(0, this.getClass().getAnnotation(DBTable.class).value() + " >>> id[" + id + "] >>> ");
			return buffer.toString();
		}
		return null;
	}
	
	/**
	 * 检查值是资源还是道具
	 */
	public boolean isRes(){
		// Example: resourceType 3 gives true, while 0, negative values and 200 give false.
		return this.resourceType > 0 && this.resourceType <= Byte.MAX_VALUE ? true : false;
	}

}
