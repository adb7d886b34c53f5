/*
 * Holds one row of the t_s_xuanyuan_goods table. Difficulty and chapter group the row, and it also
 * carries a resource type and count, an item type, id and count, a stage range and a rate. The row
 * mapper fills the fields through the setters. The provider then calls init, and during data
 * checking it calls check, which gathers every failed rule into one message for this row.
 */
package com.weldavan.game.db.data.xuanyuan;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.util.DataCheckUtil;

/**
 * t_s_xuanyuan_goods
 */
@DBTable("t_s_xuanyuan_goods")
public class XuanYuanGoodsConfig implements IDataConfig {
	private static final long serialVersionUID = 1L;
	@DBColumn("id")
	private int id;
	/** 难度 */
	@DBColumn("difficalty")
	private byte difficalty;
	/** 章节 */
	@DBColumn("chapter")
	private int chapter;
	/** 资源类型 */
	@DBColumn("res_type")
	private byte resType;
	/** 资源个数 */
	@DBColumn("res_num")
	private int resNum;
	/** 物品类型 */
	@DBColumn("goods_type")
	private byte goodsType;
	/** 物品id */
	@DBColumn("goods_id")
	private int goodsId;
	/** 物品数量 */
	@DBColumn("goods_num")
	private int goodsNum;
	/** 最小关卡 */
	@DBColumn("min_stage")
	private int minStage;
	/** 最大关卡 */
	@DBColumn("max_stage")
	private int maxStage;
	/** 机率 */
	@DBColumn("rate")
	private int rate;
	
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public byte getDifficalty() {
		return difficalty;
	}

	public void setDifficalty(byte difficalty) {
		this.difficalty = difficalty;
	}

	public int getChapter() {
		return chapter;
	}

	public void setChapter(int chapter) {
		this.chapter = chapter;
	}

	public byte getResType() {
		return resType;
	}

	public void setResType(byte resType) {
		this.resType = resType;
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

	public int getMinStage() {
		return minStage;
	}

	public void setMinStage(int minStage) {
		this.minStage = minStage;
	}

	public int getMaxStage() {
		return maxStage;
	}

	public void setMaxStage(int maxStage) {
		this.maxStage = maxStage;
	}

	public int getRate() {
		return rate;
	}

	public void setRate(int rate) {
		this.rate = rate;
	}

	/**
	 * Nothing is derived for this table, but the provider still calls this for every row it loads.
	 */
	public void init() {
		
	}

	@Override
	public String check() {
		// Stays null until the first failed rule, so a row with no faults builds no message and
		// check returns null.
		StringBuffer buffer = null;
		// A true result from each DataCheckUtil call counts as a fault and is recorded together
		// with the values that caused it.
		if (DataCheckUtil.checkResourceType(resType, true)) {
			buffer = DataCheckUtil.append(buffer, "[resType : " + resType + "]");
		}
		if (DataCheckUtil.checkResource(goodsType, goodsId)) {
			buffer = DataCheckUtil.append(buffer, "[goodsType : " + goodsType + ", goodsId : " + goodsId + "]");
		}
		// Stage bounds of zero or below are not looked up, and each positive bound is checked on
		// its own.
		if (minStage > 0 && DataCheckUtil.checkStageId(minStage)) {
			buffer = DataCheckUtil.append(buffer, "[minStage : " + minStage + "]");
		}
		if (maxStage > 0 && DataCheckUtil.checkStageId(maxStage)) {
			buffer = DataCheckUtil.append(buffer, "[maxStage : " + maxStage + "]");
		}
		
		// Prefixes the table name from the @DBTable annotation and the row id. For example, id 7
		// with a failing resType of 3 gives "t_s_xuanyuan_goods >>> id[7] >>> [resType : 3]".
		if (buffer != null) {
			DBTable table = this.getClass().getAnnotation(DBTable.class);
			buffer.insert(0, table.value() + " >>> id[" + id + "] >>> ");
			return buffer.toString();
		}
		return null;
	}
}
