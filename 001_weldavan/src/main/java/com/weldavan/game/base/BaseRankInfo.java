/*
 * Holds one ranking entry's id, sort value, update time and assigned rank, and orders entries
 * through compareTo, which defers to the subclass's compare. compareToByInt and compareToByLong
 * supply a ready ordering: higher value first and, on equal values, the earlier update time first.
 */
package com.weldavan.game.base;

import java.io.Serializable;
import java.util.Date;

/**
 * 排行信息基类<br>
 *
 */
public abstract class BaseRankInfo<K extends Number, T extends Number> implements Comparable<BaseRankInfo<K, T>>, Serializable {

	private static final long serialVersionUID = 1L;
	/** id */
	protected int id;
	/** 排名的依据 */
	protected T value;
	/** 排名 */
	protected int ranking = -1;
	/** 更新日期 */
	protected Date updateTime;

	
	public BaseRankInfo() {
		
	}

	/**
	 * id 可由子类自己特殊指定
	 * @param id
	 * @param value
	 * @param updateTime
	 */
	public BaseRankInfo(int id, T value, Date updateTime) {
		this.id = id;
		this.value = value;
		this.updateTime = updateTime;

		// A null updateTime becomes the current time so that the comparison helpers can call
		// getTime on it; the no-arg constructor leaves it null.
		if (this.updateTime == null) {
			this.updateTime = new Date();
		}
	}
	
	/**
	 * 键值，对于排行数据的唯一ID，用于单独数据检索，不要轻易改变其数据
	 * @return
	 */
	public abstract K getKey();
	
	/**
	 * 信息编号
	 * @return
	 */
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
	
	/**
	 * 用于排行的依据数据信息
	 * @return
	 */
	public T getValue() {
		return value;
	}

	public void setValue(T value) {
		this.value = value;
	}
	
	/**
	 * 获取排名
	 * 
	 * @return
	 */
	public int getRanking() {
		return ranking;
	}

	/**
	 * 设置排名
	 * 
	 * @param ranking
	 */
	public void setRanking(int ranking) {
		this.ranking = ranking;
	}

	/** 数据更新时间 */
	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	@Override
	public int compareTo(BaseRankInfo<K, T> o) {
        
        return compare(o);
    }
	
	protected abstract int compare(BaseRankInfo<K, T> o);

    /**
     * 默认按value降序，如果相等，则按updateTime 升序排序<br>
     *
     * 如果大于0，那么o1 pk o2 排名为后者<br>
     * 如果小于0，那么o1 排名为前者<br>
     * <br>
     * @return
     */
    protected int compareToByInt(BaseRankInfo<K, T> o) {
    	// Example: this value 10 and o value 20 return 1, so this sorts after o. With both values
    	// at 10, this updated at time 1000 and o at 2000, the result is -1, so the earlier update
    	// ranks first. intValue truncates values outside int range.
    	if (o.value.intValue() == this.value.intValue()) {
    		if (o.updateTime.getTime() == this.updateTime.getTime()) {
				return 0;
			}
    		return o.updateTime.getTime() > this.updateTime.getTime() ? -1 : 1;

		}

		return o.value.intValue() > this.value.intValue() ? 1 : -1;
    }

	protected int compareToByLong(BaseRankInfo<K, T> o) {
		// Same ordering as compareToByInt but compared through longValue, for values that do not
		// fit in an int.
		if (o.value.longValue() == this.value.longValue()) {
			if (o.updateTime.getTime() == this.updateTime.getTime()) {
				return 0;
			}
			return o.updateTime.getTime() > this.updateTime.getTime() ? -1 : 1;

		}

		return o.value.longValue() > this.value.longValue() ? 1 : -1;
	}

	@Override
	public String toString() {
		return new StringBuilder("RankInfo [id=").append(id).append(", value=").append(value).append("]").toString();
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		// Falls back to Object identity, so two entries with the same key and value are still not
		// equal.
		return super.equals(obj);
	}

}
