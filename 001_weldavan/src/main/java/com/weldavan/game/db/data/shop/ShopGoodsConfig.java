/*
 * Holds one goods entry of a shop from t_s_shop_goods. It has a res type, id and count and a goods
 * type, id and count, plus position, buy count, and level, stage, VIP and unlock settings. init
 * turns the zhekou text into discountMap and sums its values into discountRate. check runs
 * DataCheckUtil on both type and id pairs and on the stage bounds, then returns one prefixed
 * message or null.
 */
package com.weldavan.game.db.data.shop;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.util.DataCheckUtil;
import com.weldavan.util.StringUtil;

import java.util.Map;

@DBTable(ShopGoodsConfig.TABLE)
public class ShopGoodsConfig implements IDataConfig {

	private static final long serialVersionUID = 1L;

	public static final String TABLE = "t_s_shop_goods";

	@DBColumn("id")
	private int id;
	@DBColumn("shop_id")
	private int shopId;
	@DBColumn("res_type")
	private byte resType;
	@DBColumn("res_id")
	private int resId;
	@DBColumn("res_num")
	private int resNum;
	@DBColumn("goods_type")
	private byte goodsType;
	@DBColumn("goods_id")
	private int goodsId;
	@DBColumn("goods_num")
	private int goodsNum;
	@DBColumn("goods_pos")
	private int goodsPos;
	@DBColumn("buy_num")
	private int buyNum;
	@DBColumn("begin_level")
	private int beginLevel;
	@DBColumn("end_level")
	private int endLevel;
	@DBColumn("stage_type")
	private int stageType;
	@DBColumn("begin_stage")
	private int beginStage;
	@DBColumn("end_stage")
	private int endStage;
	@DBColumn("vip_level")
	private byte vipLevel;
	@DBColumn("contract")
	private byte contract;
	@DBColumn("rate")
	private int rate;
	@DBColumn("adventure_level")
	private short adventureLevel;
	/**
	 * Raw text that init reads to build discountMap and discountRate.
	 */
	@DBColumn("zhekou")
	private String zhekou;
	@DBColumn("unlock_type")
	private int unlockType;
	@DBColumn("unlock_stage")
	private short unlockStage;
	@DBColumn("season")
	private boolean season;

	/**
	 * Built by init from zhekou, and each of its values is added into discountRate.
	 */
	private Map<Integer, Integer> discountMap;
	/**
	 * The sum of the discountMap values as computed by init, and 0 on a freshly created object.
	 */
	private int discountRate;
	
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getShopId() {
		return shopId;
	}

	public void setShopId(int shopId) {
		this.shopId = shopId;
	}

	public byte getResType() {
		return resType;
	}

	public void setResType(byte resType) {
		this.resType = resType;
	}

	public int getResId() {
		return resId;
	}

	public void setResId(int resId) {
		this.resId = resId;
	}

	public int getResNum() {
		return resNum;
	}

	public void setResNum(int resNum) {
		this.resNum = resNum;
	}

	public byte getGoodsType() {
		return goodsType;
	}

	public void setGoodsType(byte goodsType) {
		this.goodsType = goodsType;
	}

	public int getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(int goodsId) {
		this.goodsId = goodsId;
	}

	public int getGoodsNum() {
		return goodsNum;
	}

	public void setGoodsNum(int goodsNum) {
		this.goodsNum = goodsNum;
	}

	public int getGoodsPos() {
		return goodsPos;
	}

	public void setGoodsPos(int goodsPos) {
		this.goodsPos = goodsPos;
	}

	public int getBuyNum() {
		return buyNum;
	}

	public void setBuyNum(int buyNum) {
		this.buyNum = buyNum;
	}

	public int getBeginLevel() {
		return beginLevel;
	}

	public void setBeginLevel(int beginLevel) {
		this.beginLevel = beginLevel;
	}

	public int getEndLevel() {
		return endLevel;
	}

	public void setEndLevel(int endLevel) {
		this.endLevel = endLevel;
	}

	public int getStageType() {
		return stageType;
	}

	public void setStageType(int stageType) {
		this.stageType = stageType;
	}

	public int getBeginStage() {
		return beginStage;
	}

	public void setBeginStage(int beginStage) {
		this.beginStage = beginStage;
	}

	public int getEndStage() {
		return endStage;
	}

	public void setEndStage(int endStage) {
		this.endStage = endStage;
	}

	public byte getVipLevel() {
		return vipLevel;
	}

	public void setVipLevel(byte vipLevel) {
		this.vipLevel = vipLevel;
	}

	public byte getContract() {
		return contract;
	}

	public void setContract(byte contract) {
		this.contract = contract;
	}

	public int getRate() {
		return rate;
	}

	public void setRate(int rate) {
		this.rate = rate;
	}

	public short getAdventureLevel() {
		return adventureLevel;
	}

	public void setAdventureLevel(short adventureLevel) {
		this.adventureLevel = adventureLevel;
	}

	public String getZhekou() {
		return zhekou;
	}

	public void setZhekou(String zhekou) {
		this.zhekou = zhekou;
	}
	
	public Map<Integer, Integer> getDiscountMap() {
		return discountMap;
	}

	/**
	 * Replacing the map here does not update discountRate, which keeps the sum from the last init
	 * call.
	 */
	public void setDiscountMap(Map<Integer, Integer> discountMap) {
		this.discountMap = discountMap;
	}
	
	public int getDiscountRate() {
		return discountRate;
	}

	public void setDiscountRate(int discountRate) {
		this.discountRate = discountRate;
	}

	public int getUnlockType() {
		return unlockType;
	}

	public void setUnlockType(int unlockType) {
		this.unlockType = unlockType;
	}

	public short getUnlockStage() {
		return unlockStage;
	}

	public void setUnlockStage(short unlockStage) {
		this.unlockStage = unlockStage;
	}
	
	public boolean isSeason() {
		return season;
	}

	public void setSeason(boolean season) {
		this.season = season;
	}

	/**
	 * Adds onto the current discountRate instead of resetting it. A fresh object therefore gets
	 * the plain sum, so a map {1=80, 2=90} gives 170. A second init call on the same object would
	 * add another 170.
	 */
	public void init() {
		// Parses zhekou into an Integer map using the escaped | and _ patterns.
		discountMap = StringUtil.parseMapByInt(zhekou, "\\|", "\\_");
		for(Integer val : discountMap.values()) {
			discountRate +=val;
		}
	}

	/**
	 * 检查配置是否有效
	 */
	@Override
	public String check() {
		// Stays null while every test passes, in which case the method returns null.
		StringBuffer buffer = null;

		// 资源ID
		if (DataCheckUtil.checkResource(resType, resId)) {
			buffer = DataCheckUtil.append(buffer, "[resType : " + resType + ", resId : " + resId + "]");
		}

		// 物品是否存在
		if (DataCheckUtil.checkResource(goodsType, goodsId)) {
			buffer = DataCheckUtil.append(buffer, "[goodsType : " + goodsType + ", goodsId : " + goodsId + "]");
		}

		// 关卡ID
		if (beginStage > 0 && DataCheckUtil.checkStageId(beginStage)) {
			buffer = DataCheckUtil.append(buffer, "[beginStage : " + beginStage + "]");
		}

		// 关卡ID
		if (endStage > 0 && endStage < 9999 && DataCheckUtil.checkStageId(endStage)) {
			buffer = DataCheckUtil.append(buffer, "[endStage : " + endStage + "]");
		}

		if (buffer != null) {
			// Puts the table name and id in front, for example "t_s_shop_goods >>> id[7] >>>
			// [resType : 1, resId : 2001]".
			buffer.insert(0, getClass().getAnnotation(DBTable.class).value() + " >>> id[" + this.id + "] >>> ");
			return buffer.toString();
		}

		return null;
	}

}
