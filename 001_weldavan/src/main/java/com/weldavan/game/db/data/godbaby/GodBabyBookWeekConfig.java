/*
 * One weekly reward row with a type, a score threshold value and a reward string. `init` parses
 * the string into `resources`, and `check` reports a bad parse as a message tagged with the table
 * name and id, or returns null.
 */
package com.weldavan.game.db.data.godbaby;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.util.DataCheckUtil;
import com.weldavan.util.ItemUtil;

/**
 * 神娃图鉴周奖励配置
 */
@DBTable(value = "t_s_god_baby_book_week")
public class GodBabyBookWeekConfig implements IDataConfig {
	
	private static final long serialVersionUID = 1L;
	/** id **/
	@DBColumn(value = "id")
	private int id;
	//类型
	@DBColumn(value = "type")
	private int type;
	//积分
	@DBColumn(value = "score")
	private int score;
	//任务奖励
	@DBColumn(value = "rewards")
	private String rewards;
	
	//奖励物品
	private Resource[] resources;
	
	public int getId() {
		return id;
	}
	public int getType() {
		return type;
	}
	public int getScore() {
		return score;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setType(int type) {
		this.type = type;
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
	@Override
	public void init() {
		// Must run before `check`, which validates the parsed `resources`.
		this.resources = ItemUtil.parseResources(rewards);
		
	}
	@Override
	public String check() {
		StringBuffer buffer = null;
		// A true result marks the rewards as invalid, and the raw string is added to the message.
		if(DataCheckUtil.checkResources(resources)) {
			buffer = DataCheckUtil.append(buffer, "[rewards : " + rewards + "]");
		}
		
		if(buffer != null) {
			// The message prefix is the `@DBTable` name plus this row's id.
			buffer.insert(0, this.getClass().getAnnotation(DBTable.class).value() + " >>> id[" + id + "] >>> ");
			return buffer.toString();
		}
		
		return null;
	}

}
