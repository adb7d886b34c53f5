/*
 * Holds one daily sign-in row from t_s_daily_sign: a cycle, a day within it and a rewards string
 * that init parses into Resource objects. check validates the raw rewards string on its own,
 * independent of init, and returns a message prefixed with the table name and id, or null when the
 * row passes.
 */
package com.weldavan.game.db.data.sign;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.util.DataCheckUtil;
import com.weldavan.util.ItemUtil;

/**
 * 每日签到
 */
@DBTable("t_s_daily_sign")
public class DailySignConfig implements IDataConfig {
   
	private static final long serialVersionUID = 1L;
	/**
     * id
     */
    @DBColumn("id")
	private int id;
    /**
     * cycle循环
     */
    @DBColumn("cycle")
	private int cycle;
    /**
     * 第day天
     */
    @DBColumn("day")
	private int day;
    /**
     * 奖励
     */
    @DBColumn("rewards")
	private String rewards;

    /**
     * Parsed from rewards by init; null until init has run.
     */
    private Resource[] resources;
    
    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCycle() {
        return this.cycle;
    }

    public void setCycle(int cycle) {
        this.cycle = cycle;
    }

    public int getDay() {
        return this.day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public String getRewards() {
        return this.rewards;
    }

    public void setRewards(String rewards) {
        this.rewards = rewards;
    }
    
	public void init() {
		resources = ItemUtil.parseResources(rewards);
	}
    
	public String check() {
		StringBuffer buffer = null;
		// rewards
		if (rewards != null && rewards.length() > 0 && DataCheckUtil.checkResources(ItemUtil.parseResources(rewards))) {
			// A null or empty rewards string is skipped; otherwise the row is flagged when
			// DataCheckUtil.checkResources returns true for the parsed list.
			buffer = DataCheckUtil.append(buffer, new StringBuilder()
				.append("[rewards : ").append(rewards).append("]").toString());
		}
		// 输出异常信息
		if (buffer != null) {
			// The prefix is added once at the front, after all field messages are collected.
			buffer.insert(0, new StringBuilder()
					.append(this.getClass().getAnnotation(DBTable.class).value())
					.append(" >>> id[").append(id).append("] >>> ").toString());
			
			return buffer.toString();
		}
		return null;
	}

	public Resource[] getResources() {
		return resources;
	}
}
