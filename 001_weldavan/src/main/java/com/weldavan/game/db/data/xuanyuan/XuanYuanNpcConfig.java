/*
 * Holds one row of the t_s_xuanyuan_npc table: type, level, rate, power, plus raw buff and reward
 * strings. init parses rewards into a Resource array and buffs into an EventBuffGroup. check then
 * validates the parsed rewards and returns one message for the row, or null when nothing fails.
 */
package com.weldavan.game.db.data.xuanyuan;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.game.obj.map.EventBuffGroup;
import com.weldavan.util.DataCheckUtil;
import com.weldavan.util.ItemUtil;

/**
 * t_s_xuanyuan_npc
 */
@DBTable("t_s_xuanyuan_npc")
public class XuanYuanNpcConfig implements IDataConfig {
	private static final long serialVersionUID = 1L;
	@DBColumn("id")
	private int id;
	/** 类型 */
	@DBColumn("type")
	private int type;
	@DBColumn("buffs")
	private String buffs;
	/** 通关奖励{@link com.weldavan.game.drop.item.Resource} */
	@DBColumn("rewards")
	private String rewards;
	/** npc等级 */
	@DBColumn("level")
	private short level;
	/** 概率 */
	@DBColumn("rate")
	private int rate;
	/** 战斗力定义 */
	@DBColumn("power")
	private int power;
	
	/**
	 * Null when buffs is null or empty, and also before init has run.
	 */
	private EventBuffGroup buffGroup;
	private Resource[] resources;
	
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getBuffs() {
		return buffs;
	}

	public void setBuffs(String buffs) {
		this.buffs = buffs;
	}

	public String getRewards() {
		return rewards;
	}

	public void setRewards(String rewards) {
		this.rewards = rewards;
	}

	public EventBuffGroup getBuffGroup() {
		return buffGroup;
	}

	public void setBuffGroup(EventBuffGroup buffGroup) {
		this.buffGroup = buffGroup;
	}

	public Resource[] getResources() {
		return resources;
	}

	public void setResources(Resource[] resources) {
		this.resources = resources;
	}
	
	

	public short getLevel() {
		return level;
	}

	public void setLevel(short level) {
		this.level = level;
	}

	public int getRate() {
		return rate;
	}

	public void setRate(int rate) {
		this.rate = rate;
	}

	public int getPower() {
		return power;
	}

	public void setPower(int power) {
		this.power = power;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * init must run before check, because check tests the parsed resources rather than the raw
	 * rewards text.
	 */
	public void init() {
		resources = ItemUtil.parseResources(rewards);
		// Entries of buffs are split on commas and their fields on underscores. For example, a
		// value of "" leaves the group null.
		buffGroup = (buffs != null && buffs.length() > 0) ? new EventBuffGroup(buffs, "\\,", "\\_") : null;

	}

	@Override
	public String check() {
		StringBuffer buffer = null;

		// A true result marks the rewards as faulty, and the raw rewards text is reported so the
		// row can be found in the table.
		if (DataCheckUtil.checkResources(resources)) {
			buffer = DataCheckUtil.append(buffer, "[rewards : " + rewards + "]");
		}
				
		// Prefixes the table name and id, for example "t_s_xuanyuan_npc >>> id[5] >>> [rewards :
		// ...]".
		if (buffer != null) {
			DBTable table = this.getClass().getAnnotation(DBTable.class);
			buffer.insert(0, table.value() + " >>> id[" + id + "] >>> ");
			return buffer.toString();
		}
		return null;
	}
}
