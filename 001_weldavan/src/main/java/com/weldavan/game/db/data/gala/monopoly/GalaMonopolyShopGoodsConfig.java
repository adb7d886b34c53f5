package com.weldavan.game.db.data.gala.monopoly;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.util.RandomUtil;

/**
 * 舞会大富翁商店购买物品
 */
@DBTable("t_s_gala_monopoly_shop_goods")
public class GalaMonopolyShopGoodsConfig implements IDataConfig {
	/** serialVersionUID */
	private static final long serialVersionUID = 1L;

	@DBColumn("id")
	private int id; 
	
	@DBColumn("res_type")
	private byte resType; 
	
	@DBColumn("res_num")
	private int resNum; 
	
	@DBColumn("item_type")
	private byte itemType; 
	
	@DBColumn("item_id")
	private int itemId; 
	
	@DBColumn("item_num")
	private int itemNum; 
	
	@DBColumn("rate")
	private int rate; 
	
	@DBColumn("discounts")
	private String discounts; 
	
	/**
	 * Bounds taken from discounts by init. They stay 0 until init runs.
	 */
	private int beginDiscount;
	
	private int endDiscount;
	
	/**
	 * @return the id
	 */
	public int getId() {
		return id;
	}
	/**
	 * @param id the id to set
	 */
	public void setId(int id) {
		this.id = id;
	}
	/**
	 * @return the resType
	 */
	public byte getResType() {
		return resType;
	}
	/**
	 * @param resType the resType to set
	 */
	public void setResType(byte resType) {
		this.resType = resType;
	}
	/**
	 * @return the resNum
	 */
	public int getResNum() {
		return resNum;
	}
	/**
	 * @param resNum the resNum to set
	 */
	public void setResNum(int resNum) {
		this.resNum = resNum;
	}
	/**
	 * @return the itemType
	 */
	public byte getItemType() {
		return itemType;
	}
	/**
	 * @param itemType the itemType to set
	 */
	public void setItemType(byte itemType) {
		this.itemType = itemType;
	}
	/**
	 * @return the itemId
	 */
	public int getItemId() {
		return itemId;
	}
	/**
	 * @param itemId the itemId to set
	 */
	public void setItemId(int itemId) {
		this.itemId = itemId;
	}
	/**
	 * @return the itemNum
	 */
	public int getItemNum() {
		return itemNum;
	}
	/**
	 * @param itemNum the itemNum to set
	 */
	public void setItemNum(int itemNum) {
		this.itemNum = itemNum;
	}
	/**
	 * @return the rate
	 */
	public int getRate() {
		return rate;
	}
	/**
	 * @param rate the rate to set
	 */
	public void setRate(int rate) {
		this.rate = rate;
	}
	/**
	 * @return the discounts
	 */
	public String getDiscounts() {
		return discounts;
	}
	/**
	 * @param discounts the discounts to set
	 */
	public void setDiscounts(String discounts) {
		this.discounts = discounts;
	}
	
	/**
	 * discounts must be non-null and hold two integers joined by "_". Any parts after the second
	 * are ignored.
	 */
	public void init(){
		String [] strs = discounts.split("\\_");
		beginDiscount = Integer.valueOf(strs[0]);
		endDiscount = Integer.valueOf(strs[1]);
	}
	
	
	
	/**
	 * A range is used only when both bounds are nonzero and begin <= end. Otherwise the fixed
	 * 10000 is returned. A drawn value is multiplied by 1000, so a draw of 8 gives 8000 on the
	 * same scale as 10000.
	 */
	public int randomDiscount(){
		if(beginDiscount != 0 && endDiscount != 0 && beginDiscount <= endDiscount)
		return RandomUtil.randomByNum(beginDiscount, endDiscount, 1)*1000;
		else
			return 10000;
	}
	
	@Override
	public String check() {
		
		return null;
	}
	
	/**
	 * The raw discounts string is copied. beginDiscount and endDiscount are not carried over.
	 */
	public GalaMonopolyShopGoodsItem toItem(){
		GalaMonopolyShopGoodsItem item=new GalaMonopolyShopGoodsItem();
		
		item.setId(id);
		item.setResType(resType);
		item.setResNum(resNum);
		item.setItemType(itemType);
		item.setItemId(itemId);
		item.setItemNum(itemNum);
		item.setRate(rate);
		item.setDiscounts(discounts);
		return item;
	}
}
