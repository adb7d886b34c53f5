/*
 * Holds one row of the t_s_preach_area table: an id, a pos and two consumption strings, plus the
 * Resource arrays parsed from those strings. The loader fills the raw columns through the setters.
 * init must then run before check, getGoods or getResouce are used, because both arrays stay null
 * until init parses them. check reports each string whose parsed resources DataCheckUtil flags,
 * prefixed with the table name and id.
 */
package com.weldavan.game.db.data.preach;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.util.DataCheckUtil;
import com.weldavan.util.ItemUtil;

@DBTable("t_s_preach_area")
public class PreachAreaConfig implements IDataConfig {
	
	/** 序列化ID */
	private static final long serialVersionUID = 1L;
	/** 配置ID */
	@DBColumn("id")
	private int id;
	/** 位置 */
	@DBColumn("pos")
	private int pos;
	/** 道具消耗 */
	@DBColumn("goods_consume")
	private String goodsConsume;
	/** 消耗 */
	@DBColumn("res_consume")
	private String resConsume;
	
	private Resource[] goods;
	
	private Resource[] resouce;
	
	public int getId() {
		return id;
	}
	
	public void setId(int id) {
		this.id = id;
	}
	
	public int getPos() {
		return pos;
	}

	public void setPos(int pos) {
		this.pos = pos;
	}

	public String getGoodsConsume() {
		return goodsConsume;
	}

	public void setGoodsConsume(String goodsConsume) {
		this.goodsConsume = goodsConsume;
	}

	public String getResConsume() {
		return resConsume;
	}

	public void setResConsume(String resConsume) {
		this.resConsume = resConsume;
	}
	
	public Resource[] getGoods() {
		return goods;
	}

	public void setGoods(Resource[] goods) {
		this.goods = goods;
	}

	public Resource[] getResouce() {
		return resouce;
	}

	public void setResouce(Resource[] resouce) {
		this.resouce = resouce;
	}

	/**
	 * Parses resConsume into resouce and goodsConsume into goods. Calling it again after a setter
	 * changes either string re-parses it and replaces the array.
	 */
	public void init(){
		this.resouce = ItemUtil.parseResources(resConsume);
		this.goods = ItemUtil.parseResources(goodsConsume);
	}

	public String check() {
		// The buffer starts null, and DataCheckUtil.append returns the buffer to keep using, so it
		// stays null unless a field is flagged.
		StringBuffer buffer = null;
		if (DataCheckUtil.checkResources(resouce)) {
			buffer = DataCheckUtil.append(buffer, "[resConsume : " + resConsume + "]");
		}
		if (DataCheckUtil.checkResources(goods)) {
			buffer = DataCheckUtil.append(buffer, "[goodsConsume : " + goodsConsume + "]");
		}
		// With neither array flagged this returns null; otherwise it returns a message such as
		// "t_s_preach_area >>> id[5] >>> [resConsume : <raw string>]".
		if (null != buffer) {
			// The prefix reads the table name from the @DBTable annotation, so it always matches
			// the annotation value.
			buffer.insert(0, this.getClass().getAnnotation(DBTable.class).value()
					+ " >>> id[" + id + "] >>> ");
			return buffer.toString();
		}
		
		return null;
	}
	
}
