/*
 * One row of t_s_item_drop: an item, its drop rate, an amount range, and level, VIP and time
 * limits. Every field is a plain copy of a column, and init does nothing. randomNum picks an
 * amount from the range. check reports a row when DataCheckUtil.checkResource flags its type and
 * item id, and prefixes the report with the table name and the id.
 */
package com.weldavan.game.db.data.drop;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.util.DataCheckUtil;
import com.weldavan.util.RandomUtil;

@DBTable("t_s_item_drop")
public class ItemDropConfig implements IDataConfig {

	private static final long serialVersionUID = 1L;

	@DBColumn("id")
	private int id;

	@DBColumn("type")
	private byte type;

	@DBColumn("itemid")
	private int itemid;

	@DBColumn("droprate")
	private short droprate;

	@DBColumn("minamount")
	private int minamount;

	@DBColumn("maxamount")
	private int maxamount;

	@DBColumn("player_level")
	private short playerLevel;

	@DBColumn("vip_level")
	private byte vipLevel;

	@DBColumn("time_limit")
	private int timeLimit;

	@DBColumn("param")
	private int param;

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

	public int getItemid() {
		return itemid;
	}

	public void setItemid(int itemid) {
		this.itemid = itemid;
	}

	public short getDroprate() {
		return droprate;
	}

	public void setDroprate(short droprate) {
		this.droprate = droprate;
	}

	public int getMinamount() {
		return minamount;
	}

	public void setMinamount(int minamount) {
		this.minamount = minamount;
	}

	public int getMaxamount() {
		return maxamount;
	}

	public void setMaxamount(int maxamount) {
		this.maxamount = maxamount;
	}

	public short getPlayerLevel() {
		return playerLevel;
	}

	public void setPlayerLevel(short playerLevel) {
		this.playerLevel = playerLevel;
	}

	public byte getVipLevel() {
		return vipLevel;
	}

	public void setVipLevel(byte vipLevel) {
		this.vipLevel = vipLevel;
	}

	public int getTimeLimit() {
		return timeLimit;
	}

	public void setTimeLimit(int timeLimit) {
		this.timeLimit = timeLimit;
	}

	public int getParam() {
		return param;
	}

	public void setParam(int param) {
		this.param = param;
	}

	@Override
	public void init() {
	}

	/**
	 * 随机获取数量
	 * 
	 * @return
	 */
	public int randomNum() {
		// An empty or reversed range returns the minimum, raised to 1 when it is not positive.
		// minamount 0 gives 1, and minamount 5 with maxamount 3 gives 5.
		if (maxamount <= minamount) {
			return minamount <= 0 ? 1 : minamount;
		} else {
			return RandomUtil.randomByNum(minamount, maxamount, 1);
		}
	}

	@Override
	public String check() {
		StringBuffer buffer = null;
		// A true result from checkResource is what adds the message for this row.
		if (DataCheckUtil.checkResource(type, itemid)) {
			buffer = DataCheckUtil.append(buffer, "[type : " + type + ", itemid : " + itemid + "]");
		}

		if (buffer != null) {
			// The table name comes from this class's DBTable annotation, so a flagged row with id
			// 12 reads "t_s_item_drop >>> id[12] >>> [type : ...]".
			buffer.insert(0, this.getClass().getAnnotation(DBTable.class).value() + " >>> id["
					+ id + "] >>> ");
			return buffer.toString();
		} else {
			return null;
		}
	}
}
