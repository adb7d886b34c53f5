/*
 * One row of t_s_guild_auction_goods: an auction item with its type grouping, reward resource,
 * random weight, price settings and server day. init does nothing. check validates the reward
 * resource and the price currency through DataCheckUtil, and returns one message for the row, or
 * null when neither check flags it. GuildAuctionGoodsConfigProvider calls check on every loaded
 * row and groups rows by type into pools.
 */
package com.weldavan.game.db.data.guild.auction;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.util.DataCheckUtil;

@DBTable("t_s_guild_auction_goods")
public class GuildAuctionGoodsConfig implements IDataConfig {

	private static final long serialVersionUID = 1L;
	@DBColumn("id")
	private int id;// ID
	@DBColumn("type")
	private byte type;// 拍卖类型
	@DBColumn("sub_type")
	private byte subType;// 拍卖次类型
	@DBColumn("kind")
	private byte kind;// 拍卖稀有度
	@DBColumn("goods_type")
	private byte goodsType;// 道具资源类型
	@DBColumn("goods_id")
	private int goodsId;// 道具id
	@DBColumn("goods_num")
	private int goodsNum;// 道具数量
	@DBColumn("goods_rate")
	private int goodsRate;// 随机权重 
	@DBColumn("price_type")
	private byte priceType;// 起拍支付类型
	@DBColumn("price_min")
	private int priceMin;// 起拍价格
	@DBColumn("price_add")
	private int priceAdd;// 加价价格
	@DBColumn("price_max")
	private int priceMax;// 价拍价格
	@DBColumn("day")
	private int day;// 投放的开服天数

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public byte getType() {
		return type;
	}

	public void setType(byte type) {
		this.type = type;
	}

	public byte getSubType() {
		return subType;
	}

	public void setSubType(byte subType) {
		this.subType = subType;
	}

	public byte getKind() {
		return kind;
	}

	public void setKind(byte kind) {
		this.kind = kind;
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

	public int getGoodsRate() {
		return goodsRate;
	}

	public void setGoodsRate(int goodsRate) {
		this.goodsRate = goodsRate;
	}

	public byte getPriceType() {
		return priceType;
	}

	public void setPriceType(byte priceType) {
		this.priceType = priceType;
	}

	public int getPriceMin() {
		return priceMin;
	}

	public void setPriceMin(int priceMin) {
		this.priceMin = priceMin;
	}

	public int getPriceAdd() {
		return priceAdd;
	}

	public void setPriceAdd(int priceAdd) {
		this.priceAdd = priceAdd;
	}

	public int getPriceMax() {
		return priceMax;
	}

	public void setPriceMax(int priceMax) {
		this.priceMax = priceMax;
	}

	public int getDay() {
		return day;
	}

	public void setDay(int day) {
		this.day = day;
	}

	@Override
	public void init() {
	}

	@Override
	public String check() {
		// Stays null until a check flags something, and a null buffer is what makes the method
		// return null.
		StringBuffer buffer = null;
		
		// A true result from checkResource is treated as a problem, and the offending type and id
		// pair is recorded in the message.
		if(DataCheckUtil.checkResource(this.goodsType, this.goodsId)){
			buffer = DataCheckUtil.append(buffer, "[goodsType : "+ this.goodsType + ", goodsId : "+ this.goodsId + "]");
		}
		// A true result here also records a problem, this time naming the price type.
		if(DataCheckUtil.checkResourceType(this.priceType, true)){
			buffer = DataCheckUtil.append(buffer, "[priceType : "+ this.priceType + "]");
		}
		
		if(buffer != null){
			// The prefix is read from this class's DBTable annotation, so the message names the
			// table and the row, e.g. "t_s_guild_auction_goods >>> id[7] >>> [priceType : 3]".
			buffer.insert(0, getClass().getAnnotation(DBTable.class).value() + " >>> id["+id+"] >>> ");
			return buffer.toString();
		}
		return null;
	}
}
