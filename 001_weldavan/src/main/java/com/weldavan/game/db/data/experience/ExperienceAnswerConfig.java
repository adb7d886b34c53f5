/*
 * Holds one row of the answer table: an id, the answer value and a reward string, which init turns
 * into a Resource array that check then validates. init has to run before getResources or check,
 * since resources stays null until then.
 */
package com.weldavan.game.db.data.experience;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.util.DataCheckUtil;
import com.weldavan.util.ItemUtil;

/**
 * 答题配置
 *
 */
@DBTable("t_s_experience_answer")
public class ExperienceAnswerConfig implements IDataConfig {
	private static final long serialVersionUID = 1L;

	/** 编号 */
	@DBColumn("id")
	private int id;
	/** 对应答案 */
	@DBColumn("answer")
	private int answer;
	/** 奖励 */
	@DBColumn("rewards")
	private String rewards;
	
	/*************Java-Logic******************/
	
	/** 实际奖励 */
	private Resource[] resources;
	
	/**
	 * @return 编号
	 */
	public int getId() {
		return id;
	}
	/**
	 * @param id 设置 编号 
	 */
	public void setId(int id) {
		this.id = id;
	}
	/**
	 * @return 对应答案
	 */
	public int getAnswer() {
		return answer;
	}
	/**
	 * @param answer 设置 对应答案 
	 */
	public void setAnswer(int answer) {
		this.answer = answer;
	}
	/**
	 * @return 奖励
	 */
	public String getRewards() {
		return rewards;
	}
	/**
	 * @param rewards 设置 奖励 
	 */
	public void setRewards(String rewards) {
		this.rewards = rewards;
	}
	
	public void init() {
		// Parses the raw rewards column once, so later reads reuse the array instead of parsing
		// the string again.
		resources = ItemUtil.parseResources(rewards);
	}
	
	/**
	 * @return 实际奖励
	 */
	public Resource[] getResources() {
		return resources;
	}
	/**
	 * 检查配置
	 */
	public String check() {

		StringBuffer buffer = null;
		
		// 检查资源
		if (DataCheckUtil.checkResources(resources)){
			buffer = DataCheckUtil.append(buffer, "[rewards : " + rewards + "]");
		}
		
		// 在错误信息前加上表名和编号
		if (buffer != null){
			// A failing row yields a message such as "t_s_experience_answer >>> id[5] >>> [rewards
			// : ...]", with the table name read from this class's own DBTable annotation.
			buffer.insert(0, this.getClass().getAnnotation(DBTable.class).value()
					+ " >>> id[" + id + "] >>> ");
			return buffer.toString();
		}

		return null;
	}	
}
