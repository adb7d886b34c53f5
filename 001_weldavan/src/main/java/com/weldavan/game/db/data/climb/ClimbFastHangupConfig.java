/*
 * Holds one row of t_s_climb_fast_hangup: an id, a number and a rewards string. init parses the
 * rewards string into a Resource array, and check validates that array. init must therefore run
 * before check or getResources.
 */
package com.weldavan.game.db.data.climb;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.util.DataCheckUtil;
import com.weldavan.util.ItemUtil;

@DBTable(value = "t_s_climb_fast_hangup")
public class ClimbFastHangupConfig implements IDataConfig {
	
	private static final long serialVersionUID = 1L;
	
	@DBColumn(value = "id")
	private int id;
	
	@DBColumn(value = "number")
	private int number;
	
	@DBColumn(value = "rewards")
	private String rewards;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public String getRewards() {
		return rewards;
	}

	public void setRewards(String rewards) {
		this.rewards = rewards;
	}
	
	/**
	 * Parsed from rewards by init; it stays null until then.
	 */
	private Resource[] resources;
	
	public void init() {
		this.resources = ItemUtil.parseResources(rewards);
	}

	public Resource[] getResources() {
		return resources;
	}

	@Override
	public String check() {
		StringBuffer buffer = null;
		
		if (DataCheckUtil.checkResources(resources)) {
			buffer = DataCheckUtil.append(buffer, new StringBuilder("[rewards : ").append(rewards).append("]").toString());
		}

		// Only a failed rewards check reaches here. It returns, for example,
		// "t_s_climb_fast_hangup >>> id[3] >>> [rewards : ...]". Otherwise the method returns
		// null.
		if (buffer != null) {
			buffer.insert(0, new StringBuilder(getClass().getAnnotation(DBTable.class).value())
					.append(" >>> id[").append(id).append("] >>> ")
					.toString());
			
			return buffer.toString();
		}
		return null;
	}
}
