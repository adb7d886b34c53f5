/*
 * Holds one row of t_s_share_score_shop: a score, a rewards string and a per-item purchase limit.
 * init() parses the rewards text into the resources array with ItemUtil.parseResources. check()
 * then validates that array, so init() must run first. A failing row yields a message prefixed
 * with the table name and id.
 */
package com.weldavan.game.db.data.firstactivity;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.util.DataCheckUtil;
import com.weldavan.util.ItemUtil;

@DBTable(value = "t_s_share_score_shop")
public class ShareScoreShopConfig implements IDataConfig {
	/** ID */
	private static final long serialVersionUID = 1L;
	/** 编号 */
	@DBColumn(value = "id")
	private int id;
	/** 积分 */
	@DBColumn(value = "score")
	private int score;
	/** 奖励组 */
	@DBColumn(value = "rewards")
	private String rewards;
	
	/** 限购数量 */
	@DBColumn(value = "limit_num")
	private int limit_num;
	
	/** 资源 */
	private Resource[] resources;

	public int getId() {
		return id;
	}

	public int getScore() {
		return score;
	}

	public String getRewards() {
		return rewards;
	}

	/**
	 * The underscore name matches the limit_num column and the setter used by the row mapper.
	 */
	public int getLimit_num() {
		return limit_num;
	}

	public Resource[] getResources() {
		return resources;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public void setRewards(String rewards) {
		this.rewards = rewards;
	}

	public void setLimit_num(int limit_num) {
		this.limit_num = limit_num;
	}

	public void setResources(Resource[] resources) {
		this.resources = resources;
	}

	@Override
	public void init() {
		// A null or blank rewards string skips parsing and leaves resources null. That null is
		// then handed to checkResources in check().
		if (rewards != null && rewards.trim().length() > 0) {
			resources = ItemUtil.parseResources(rewards);
		}
	}

	@Override
	public String check() {
		StringBuffer buffer = null;
		// A true result from checkResources marks the row as failing, and the raw rewards text is
		// put in the message.
		if (DataCheckUtil.checkResources(resources)) {
			buffer = DataCheckUtil.append(buffer, "[rewards : " + rewards + "]");
		}
		if (buffer != null) {
			// The table name comes from this class's @DBTable annotation, e.g.
			// "t_s_share_score_shop >>> id[3] >>> [rewards : ...]".
			buffer.insert(0, this.getClass().getAnnotation(DBTable.class).value() + " >>> id[" + id + "] >>> ");
			return buffer.toString();
		}
		return null;
	}
	
}
