/*
 * Holds one row of t_s_dream_event: its type, stage, topic and age bounds.
 * DreamEventConfigProvider files each row into a DreamEventPool by eventType and then by state, so
 * those two columns decide which pool the event joins.
 */
package com.weldavan.game.db.data.dream;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;

/**
 * 对应数据库表t_s_dream_event
 */
@DBTable("t_s_dream_event")
public class DreamEventConfig implements IDataConfig {
	private static final long serialVersionUID = 1L;
	
	@DBColumn("id")
	private int id;
	
	@DBColumn("event_type")
	private byte eventType; // 事件类型,1表示梦境事件
	
	@DBColumn("state")
	private byte state; // 阶段
	
	@DBColumn("topic_id")
	private int topicId; // 对应话题
	
	@DBColumn("min_age")
	private int minAge; // 最小年龄
	
	@DBColumn("max_age")
	private int maxAge; // 最大年龄
	

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public byte getEventType() {
		return eventType;
	}

	public void setEventType(byte eventType) {
		this.eventType = eventType;
	}

	public byte getState() {
		return state;
	}

	public void setState(byte state) {
		this.state = state;
	}

	public int getTopicId() {
		return topicId;
	}

	public void setTopicId(int topicId) {
		this.topicId = topicId;
	}

	public int getMinAge() {
		return minAge;
	}

	public void setMinAge(int minAge) {
		this.minAge = minAge;
	}

	public int getMaxAge() {
		return maxAge;
	}

	public void setMaxAge(int maxAge) {
		this.maxAge = maxAge;
	}

	/**
	 * Nothing is derived from the columns, so there is nothing to prepare here; the provider still
	 * calls it for every row.
	 */
	public void init() {
	}

	/**
	 * Always returns null, so the provider's checkData reports nothing for these rows.
	 */
	public String check() {
		return null;
	}

}
