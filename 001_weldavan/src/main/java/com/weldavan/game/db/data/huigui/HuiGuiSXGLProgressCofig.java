/*
 * Holds one row of t_s_huigui_sxgl_progress: an id, a score and a reward string that init parses
 * into a Resource array. check reports a rejected reward definition as one line that starts with
 * the table name from the DBTable annotation and the id. It returns null when there is nothing to
 * report.
 */
package com.weldavan.game.db.data.huigui;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.util.DataCheckUtil;
import com.weldavan.util.ItemUtil;

/**
 * 回归活动—生肖工坊进度
 * 
 */
@DBTable("t_s_huigui_sxgl_progress")
public class HuiGuiSXGLProgressCofig implements IDataConfig {
	private static final long serialVersionUID = 1L;
	
	@DBColumn("id")
	private int id;
	@DBColumn("score")
	private int score;
	@DBColumn("rewards")
	private String rewards;
	
	/**
	 * Set only by init or setResources, and null until one of them runs.
	 */
	private Resource[] resources;

	public int getId() {
		return id;
	}

	public int getScore() {
		return score;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setScore(int score) {
		this.score = score;
	}
	public String getRewards() {
		return rewards;
	}

	public Resource[] getResources() {
		return resources;
	}

	public void setRewards(String rewards) {
		this.rewards = rewards;
	}

	public void setResources(Resource[] resources) {
		this.resources = resources;
	}

	/* (non-Javadoc)
	 * @see com.weldavan.db.IDataConfig#init()
	 */
	@Override
	public void init() {
		// Must run before check, because check inspects the parsed resources rather than the raw
		// string.
		this.resources = ItemUtil.parseResources(rewards);
	}

	/* (non-Javadoc)
	 * @see com.weldavan.db.IDataConfig#check()
	 */
	@Override
	public String check() {
		StringBuffer buffer = null;
		
		// A true result from checkResources counts as a problem. The message quotes the raw
		// rewards text, not the parsed array.
		if(DataCheckUtil.checkResources(resources)) {
			buffer = DataCheckUtil.append(buffer, "[rewards : " + this.rewards + "]");
		}
		 
		if(buffer != null) {
			// The prefix is inserted after the body is built, giving a line such as
			// "t_s_huigui_sxgl_progress >>> id[3] >>> [rewards : ...]".
			buffer.insert(0, this.getClass().getAnnotation(DBTable.class).value()
				+ " >>> id[" + this.id + "] >>> ");
			return buffer.toString();
		}
		
		return null;
	}	
}
