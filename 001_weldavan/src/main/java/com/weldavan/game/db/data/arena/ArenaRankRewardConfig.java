/*
 * Holds one row of t_s_arena_rank_reward: a type, an inclusive begin_rank to end_rank range, and
 * the reward text. init parses rewards into a Resource array. The provider may later rewrite
 * rewards, attach head-frame configs and call init again, and check reports a bad parse keyed by
 * table name and id.
 */
package com.weldavan.game.db.data.arena;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.game.db.data.HeadPicFrameConfig;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.util.DataCheckUtil;
import com.weldavan.util.ItemUtil;

import java.util.List;

/**
 * 段位排名奖励
 */
@DBTable("t_s_arena_rank_reward")
public class ArenaRankRewardConfig implements IDataConfig {

	/** 序列化id. */
	private static final long serialVersionUID = 1L;
	
	/** 主键. */
	@DBColumn("id")
	private int id;
	
	/** 类型. */
	@DBColumn("type")
	private byte type;
	
	/** 排名开始. */
	@DBColumn("begin_rank")
	private int beginRank;
	
	/** 排名结束. */
	@DBColumn("end_rank")
	private int endRank;

	/** 奖励. */
	@DBColumn("rewards")
	private String rewards;
	
	/** 解析的奖励. */
	private Resource[] resources;
	
	/** 头像框列表. */
	private List<HeadPicFrameConfig> frameConfigs;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public byte getType() {
		return type;
	}

	public void setType(byte type) {
		this.type = type;
	}

	public int getBeginRank() {
		return beginRank;
	}

	public void setBeginRank(int beginRank) {
		this.beginRank = beginRank;
	}

	public int getEndRank() {
		return endRank;
	}

	public void setEndRank(int endRank) {
		this.endRank = endRank;
	}

	public String getRewards() {
		return rewards;
	}

	public void setRewards(String rewards) {
		this.rewards = rewards;
	}
	
	/**
	 * Parses rewards with no null check. It runs once during load and again after
	 * ArenaRankRewardConfigProvider.init replaces the text.
	 */
	public void init() {
		resources = ItemUtil.parseResources(rewards);
	}
	
	public Resource[] getResources() {
		return resources;
	}

	public List<HeadPicFrameConfig> getFrameConfigs() {
		return frameConfigs;
	}

	public void setFrameConfigs(List<HeadPicFrameConfig> frameConfigs) {
		this.frameConfigs = frameConfigs;
	}

	/**
	 * Returns null unless DataCheckUtil.checkResources is true for the parsed array. In that case
	 * it returns one line with the table name, the id and the raw rewards text.
	 */
	public String check() {
		StringBuffer buffer = null;
		
		if (DataCheckUtil.checkResources(resources)) {
			buffer = DataCheckUtil.append(buffer, 
					new StringBuilder("[rewards : ").append(rewards).append("]").toString());
		}
		
		if (buffer != null) {
			buffer.insert(0, new StringBuilder(getClass().getAnnotation(DBTable.class).value())
					.append(" >>> id[").append(id).append("] >>> ").toString());
			return buffer.toString();
		}
		return null;
	}
}
