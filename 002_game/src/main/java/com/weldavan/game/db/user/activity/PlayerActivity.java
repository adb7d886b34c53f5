/*
 * One row of t_u_player_activity, keyed by player id and activity type, holding an integer value
 * and a text of further values. For types 6, 7, 8 and 20, init parses that text into a typed value
 * item, after which getValues serialises the item instead of returning the stored text. initStr
 * copies the item's text back into the field. The activity type is also this record's key inside a
 * player's set.
 */
package com.weldavan.game.db.user.activity;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.obj.keyvalue.IValueItem;
import com.weldavan.game.obj.keyvalue.ValueIntIntItem;
import com.weldavan.game.obj.keyvalue.ValueIntListItem;
import com.weldavan.game.obj.keyvalue.ValueIntMapArrayItem;
import com.weldavan.game.obj.other.ISetItem;

import java.util.Date;

/**
 * 玩家活动
 */
@DBTable("t_u_player_activity")
public class PlayerActivity implements ISetItem<Short> {

	private static final long serialVersionUID = 1L;

	/** 角色id */
	@DBColumn(value = "player_id", isKey = true)
	private int playerId;

	/** 活动类型 */
	@DBColumn(value = "act_type", isKey = true)
	private short actType;

	/** 活动值 */
	@DBColumn("value")
	private int value;

	/** 活动值们 */
	@DBColumn("values")
	private String values;

	/** 更新时间 */
	@DBColumn("update_time")
	private Date updateTime;

	/** 重置时间 */
	@DBColumn("reset_time")
	private Date resetTime;

	private IValueItem item;

	public int getPlayerId() {
		return playerId;
	}

	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	public short getActType() {
		return actType;
	}

	public void setActType(short actType) {
		this.actType = actType;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}

	/**
	 * For any type but 16 the text comes from the item, and is empty when no item exists, as for
	 * types init does not handle.
	 */
	public String getValues() {
		// 类型16直接保存原始字符串，其余类型由item序列化
		if(actType==16) {
			return values;
		}
		return item == null ? "" : item.toStr();
	}

	public void setValues(String values) {
		this.values = values;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	public void setItem(IValueItem item) {
		this.item = item;
	}

	public Date getResetTime() {
		return resetTime;
	}

	public void setResetTime(Date resetTime) {
		this.resetTime = resetTime;
	}

	/**
	 * 初始化
	 */
	public void init() {
		// Types 6 and 8 use the same item kind; any type outside 6, 7, 8 and 20 returns here and
		// leaves any earlier item in place.
		if(actType == 6||actType == 8) {
			this.item = new ValueIntIntItem();
		}else if(actType == 7) {
			this.item = new ValueIntMapArrayItem();
		}else if(actType == 20) {
			this.item = new ValueIntListItem();
		}else {
			return;
		}
		// The item is built from the current values text, which is the empty string when called
		// from reset.
		this.item.init(values);
	}

	public IValueItem getItem() {
		return item;
	}

	public void initStr() {
		if (item != null) {
			values = item.toStr();
		}
	}

	/**
	 * Clears both stored values, then rebuilds the item from the empty text so a typed activity
	 * starts over with a fresh item.
	 */
	public void reset() {
		this.value = 0;
		this.values = "";
		init();
	}

	@Override
	public Short getKey() {
		return this.actType;
	}

}
