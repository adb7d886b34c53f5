/*
 * Holds one questionnaire config row from t_s_questionnaire: an id, a level, the day it opens and
 * a rewards string. The fields are filled through the setters, and check() validates the rewards.
 * Here check() parses the rewards string on its own, because init() does nothing and no parsed
 * resources are kept on the object.
 */
package com.weldavan.game.db.data.questionnaire;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.util.DataCheckUtil;
import com.weldavan.util.ItemUtil;

/**
 * 问卷调查
 * 
 *
 */
@DBTable("t_s_questionnaire")
public class QuestionnaireConfig implements IDataConfig{

	private static final long serialVersionUID = 1L;
	
	/**
	 * id
	 */
	@DBColumn("id")
	private int id;
	/**
	 * 等级
	 */
	@DBColumn("level")
	private short level;
	/**
	 * 第几天开启
	 */
	@DBColumn("day_num")
	private int dayNum;
	/**
	 * 奖励
	 */
	@DBColumn("rewards")
	private String rewards;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public short getLevel() {
		return level;
	}

	public void setLevel(short level) {
		this.level = level;
	}

	public int getDayNum() {
		return dayNum;
	}

	public void setDayNum(int dayNum) {
		this.dayNum = dayNum;
	}

	public String getRewards() {
		return rewards;
	}

	public void setRewards(String rewards) {
		this.rewards = rewards;
	}

	@Override
	public void init() {

	}

	@Override
	public String check() {
		StringBuffer buffer = null;

		// A null or empty rewards string counts as valid, so rows without rewards produce no
		// message.
		if (rewards != null && rewards.length() > 0) {
			Resource[] resources = ItemUtil.parseResources(rewards);
			// Two cases are reported: a string that parses to null, or a parse result for which
			// DataCheckUtil.checkResources returns true.
			if (resources == null || DataCheckUtil.checkResources(resources)) {
				buffer = DataCheckUtil.append(buffer, "[rewards : " + rewards + "]");
			}
		}

		if (buffer != null) {
			// The table name from @DBTable and the row id go in front of the message, so the text
			// reads like "t_s_questionnaire >>> id[3] >>> [rewards : ...]".
			buffer.insert(0, getClass().getAnnotation(DBTable.class).value() + " >>> id[" + id + "] >>> ");
			return buffer.toString();
		}

		// A null return means the row passed the check.
		return null;
	}

}
