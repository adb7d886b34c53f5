/*
 * Base for open ranking entries keyed by a numeric player id, adding conversion to an OpenRank
 * storage record.
 */
package com.weldavan.game.user.openranks;

import com.weldavan.game.base.BaseRankInfo;
import com.weldavan.game.db.user.openrank.OpenRank;

import java.util.Date;

/**
 * 排行信息实体类
 */
public abstract class AbstractOpenRank<K extends Number, T extends Number> extends BaseRankInfo<K, T> {
	
	private static final long serialVersionUID = 1L;
	
	public AbstractOpenRank() {
		super();
	}
	
	public AbstractOpenRank(int id, T value, Date updateTime) {
		super(id, value, updateTime);
	}
	
	/**
	 * Copies the id, the ranking and the value cut to int into a new record for the given type,
	 * stamped with the current time.
	 */
	public OpenRank toOpenRank(int type) {
		OpenRank data = new OpenRank();
		data.setPlayerId(id);
		data.setType(type);
		data.setValue(value.intValue());
		data.setRank(ranking);
		data.setCreateTime(new Date());
		
		return data;
	}
}
