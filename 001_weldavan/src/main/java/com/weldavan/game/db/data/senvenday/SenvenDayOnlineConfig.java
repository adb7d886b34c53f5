/*
 * Holds one row of the seven-day online reward table: an id, the online_time value and a rewards
 * string that init parses into a Resource array. The provider calls init after loading the row.
 * check then reports the rewards text when DataCheckUtil flags the parsed resources.
 */
package com.weldavan.game.db.data.senvenday;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.util.DataCheckUtil;
import com.weldavan.util.ItemUtil;

@DBTable(SenvenDayOnlineConfig.TABLE)
public class SenvenDayOnlineConfig implements IDataConfig {
	private static final long serialVersionUID = 1L;
	
	public static final String TABLE = "t_s_7day_online";
	
	@DBColumn("id")
	private int id; 
	
	@DBColumn("online_time")
	private int onlineTime; 
	
	@DBColumn("rewards")
	private String rewards; 

	/**
	 * Filled from rewards by init, and left null when rewards is null or blank.
	 */
	private Resource[] resources;

	
	public int getId() {
		return id;
	} 

	public int getOnlineTime() {
		return onlineTime;
	} 
	
	public String getRewards() {
		return rewards;
	} 
	
	public void setId(int id) {
		this.id = id;
	}
	public void setOnlineTime(int onlineTime) {
		this.onlineTime = onlineTime;
	}

	public void setRewards(String rewards) {
		this.rewards = rewards;
	}
	
	public void setResources(Resource[] resources) {
		this.resources = resources;
	}

	@Override
	public void init() {
		if (rewards != null && rewards.trim().length() > 0 ) {
			resources = ItemUtil.parseResources(rewards);
		}
	}
	
	public Resource[] getResources() {
		return resources;
	}

	/**
	 * 检查配置是否有效
	 */
	@Override
	public String check() {
		StringBuffer buffer = null;
		
		if(DataCheckUtil.checkResources(resources)) {
			buffer = DataCheckUtil.append(buffer, "[rewards : " + this.rewards + "]");
		}	
		
		if (buffer != null) {
			// Puts the table name and id in front of the message, giving for example
			// "t_s_7day_online >>> id[3] >>> [rewards : ...]".
			buffer.insert(0, getClass().getAnnotation(DBTable.class).value() + " >>> id[" + this.id + "] >>> ");
			return buffer.toString();
		}
		
		return null;
	}
 
}
