package com.weldavan.game.db.data.firstactivity;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.util.DataCheckUtil;
import com.weldavan.util.ItemUtil;

/**
 * One row of t_s_whole_practice_reward. init derives resources from the rewards text.
 */
@DBTable(value = "t_s_whole_practice_reward")
public class WholePracticeRewardConfig implements IDataConfig {

	/** ID */
	private static final long serialVersionUID = 1L;
	/** 编号 */
	@DBColumn(value = "id")
	private int id;
	/** 需要的分数 */
	@DBColumn(value="score")
	private int score;
	/** 奖励信息 */
	@DBColumn(value="rewards")
	private String rewards;
	/** 奖励 */
	private Resource[] resources;
	/**
	 * @return the id
	 */
	public int getId() {
		return id;
	}
	/**
	 * @return the score
	 */
	public int getScore() {
		return score;
	}
	/**
	 * @param id the id to set
	 */
	public void setId(int id) {
		this.id = id;
	}
	/**
	 * @param score the score to set
	 */
	public void setScore(int score) {
		this.score = score;
	}
	/**
	 * @return the rewards
	 */
	public String getRewards() {
		return rewards;
	}
	/**
	 * @return the resources
	 */
	public Resource[] getResources() {
		return resources;
	}
	/**
	 * @param rewards the rewards to set
	 */
	public void setRewards(String rewards) {
		this.rewards = rewards;
	}
	/**
	 * @param resources the resources to set
	 */
	public void setResources(Resource[] resources) {
		this.resources = resources;
	}
	@Override
	public void init() {
		// Unlike the mission and shop configs, rewards reaches the parser even when null or blank.
		// The result for an empty column then depends on ItemUtil.parseResources.
		resources = ItemUtil.parseResources(rewards);
	}
	/**
	 * Returns null when resources pass, otherwise one line such as "t_s_whole_practice_reward >>>
	 * id[2] >>> [rewards : ...]".
	 */
	@Override
	public String check() {
		StringBuffer buffer = null;
		if(DataCheckUtil.checkResources(resources)) {
			buffer = DataCheckUtil.append(buffer, "[rewards : "+ rewards +"]");
		}
		
		if(buffer != null) {
			buffer.insert(0, this.getClass().getAnnotation(DBTable.class).value() + " >>> id["+ id + "] >>> ");
			return buffer.toString();
		}
		return null;
	}
	

}
