/*
 * Stores one per-player setting as a string, identified by the pair player_id and key, and turns
 * it into a typed IValueItem chosen by key. init picks the item class for a recognised key and
 * parses value into it. initStr writes the item back into value, and the provider's insertDB and
 * updateDB call it before queueing. The item is kept only in memory, and for an unrecognised key
 * it stays null, leaving value as the only form of the data.
 */
package com.weldavan.game.db.user.record;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.obj.keyvalue.IValueItem;
import com.weldavan.game.obj.keyvalue.ValueByteIntItem;
import com.weldavan.game.obj.keyvalue.ValueByteListItem;
import com.weldavan.game.obj.keyvalue.ValueByteMapItem;
import com.weldavan.game.obj.keyvalue.ValueDesignationItem;
import com.weldavan.game.obj.keyvalue.ValueIntListItem;
import com.weldavan.game.obj.keyvalue.ValueRankRewardItem;
import com.weldavan.game.obj.keyvalue.ValueRecruitPoolItem;
import com.weldavan.game.obj.keyvalue.ValueRecruitTreeItem;
import com.weldavan.game.obj.keyvalue.ValueWishItem;
import com.weldavan.game.obj.other.ISetItem;

import java.util.Date;

@DBTable("t_u_player_key_value")
public class PlayerKeyValue implements ISetItem<Integer> {

	private static final long serialVersionUID = 1L;

	/** 玩家ID */
	@DBColumn(value = "player_id", isKey = true)
	private int playerId;

	/** key值，决定value的解析类型 */
	@DBColumn(value = "key", isKey = true)
	private int key;
	/** 存储DB字符串 */
	@DBColumn(value = "value")
	private String value;

	/** 更新时间 */
	@DBColumn(value = "update_time")
	private Date updateTime;

	/** value解析后的对象，不入库 */
	private IValueItem item;

	public int getPlayerId() {
		return playerId;
	}

	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	public void setKey(int key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	/**
	 * Returns the int key boxed to meet ISetItem<Integer>.
	 */
	@Override
	public Integer getKey() {
		return this.key;
	}

	/** 按key创建对应的解析对象，未知key不处理 */
	public void init() {
		// Several keys share a class: 101, 201, 501 and 901 all parse as ValueIntListItem, and
		// 401, 402 and 801 as ValueByteListItem. Any key not listed returns before parsing and
		// leaves item untouched.
		if (key == 101) {
			item = new ValueIntListItem();
		} else if (key == 201) {
			item = new ValueIntListItem();
		} else if (key == 501) {
			item = new ValueIntListItem();
		} else if (key == 301) {
			item = new ValueRecruitTreeItem();
		} else if (key == 302) {
			item = new ValueRecruitPoolItem();
		} else if (key == 303) {
			item = new ValueRecruitPoolItem();
		} else if (key == 401) {
			item = new ValueByteListItem();
		} else if (key == 402) {
			item = new ValueByteListItem();
		} else if (key == 502) {
			item = new ValueByteIntItem();
		} else if (key == 601) {
			item = new ValueRankRewardItem();
		}  else if (key == 701) {
			item = new ValueWishItem();
		}else if (key == 801) {
			item = new ValueByteListItem();
		}  else if (key == 802) {
			item = new ValueByteMapItem();
		} else if (key == 901) {
			item = new ValueIntListItem();
		} else if (key == 1001) {
			item = new ValueDesignationItem();
		}else {
			return;
		}
		// value can be null here, for example for a new entry whose key has no default. How that
		// parses is decided by the chosen item class.
		item.init(value);
	}

	public IValueItem getItem() {
		return item;
	}

	public void initStr() {
		// When there is no item, because init has not run or the key is unrecognised, value keeps
		// whatever string was last set.
		if (item != null) {
			value = item.toStr();
		}
	}
}
