/*
 * Holds one row of the seven-day sign-in table: id, week, day and a rewards string that init
 * parses into the resouce array. The sign provider groups these rows by week and then by id. check
 * reports the rewards text when DataCheckUtil flags the parsed resources.
 */
package com.weldavan.game.db.data.senvenday;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.util.DataCheckUtil;
import com.weldavan.util.ItemUtil;

@DBTable(SenvenDaySignConfig.TABLE)
public class SenvenDaySignConfig implements IDataConfig {
	private static final long serialVersionUID = 1L;
	
	public static final String TABLE = "t_s_7day_sign";
	
	@DBColumn("id")
	private int id; 
	
	@DBColumn("week")
	private byte week; 

	@DBColumn("day")
	private int day;
	
	@DBColumn("rewards")
	private String rewards; 
	
	private Resource[] resouce;

	public int getId() {
		return id;
	}

	public byte getWeek() {
		return week;
	}

	public int getDay() {
		return day;
	}

	public String getRewards() {
		return rewards;
	}

	public Resource[] getResouce() {
		return resouce;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setWeek(byte week) {
		this.week = week;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public void setRewards(String rewards) {
		this.rewards = rewards;
	}

	public void setResouce(Resource[] resouce) {
		this.resouce = resouce;
	}

	@Override
	public void init() {
		// Parses rewards with no null or blank guard, so a null rewards column is passed straight
		// to ItemUtil.parseResources.
		resouce = ItemUtil.parseResources(rewards);
	}

	/**
	 * 检查配置是否有效
	 */
	@Override
	public String check() {
		StringBuffer buffer = null;
		
		if(DataCheckUtil.checkResources(resouce)) {
			buffer = DataCheckUtil.append(buffer, "[rewards : " + this.rewards + "]");
		}	
		
		if (buffer != null) {
			// Puts the table name and id in front of the message, for example "t_s_7day_sign >>>
			// id[5] >>> [rewards : ...]".
			buffer.insert(0, getClass().getAnnotation(DBTable.class).value() + " >>> id[" + this.id + "] >>> ");
			return buffer.toString();
		}
		
		return null;
	}

	
}
