package com.weldavan.game.db.data.era;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.util.StringUtil;

/**
 * 
 * @ClassName: EraBountyEventRewardConfig
 * @Description: 时代副本事件奖励数据
 */
@DBTable(EraBountyEventRewardConfig.T_S_ERA_BOUNTY_EVENT_REWARD)
public class EraBountyEventRewardConfig implements IDataConfig {
	
	private static final long serialVersionUID = 1L;
	
	public static final String T_S_ERA_BOUNTY_EVENT_REWARD = "t_s_era_bounty_event_reward";
	
	public static final String COL_ID = "id";
	
	public static final String COL_TYPE = "type";
	
	public static final String COL_DIFFICULTY = "difficulty";
	
	public static final String COL_QUALITY = "quality";
	
	public static final String COL_REWARDS = "rewards";
	
	@DBColumn(COL_ID)
	private int id;
	
	@DBColumn(COL_TYPE)
	private int type;
	
	@DBColumn(COL_DIFFICULTY)
	private byte difficulty;
	
	@DBColumn(COL_QUALITY)
	private byte quality;
	
	/**
	 * Comma-separated ints; init() turns "1,2,3" into {1, 2, 3}.
	 */
	@DBColumn(COL_REWARDS)
	private String rewards;
	
	/**
	 * Filled by init(). The setter can also replace it directly.
	 */
	private int[] rewardArray;
	
	/**
	 * @return the id
	 */
	public int getId() {
		return id;
	}
	
	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(int id) {
		this.id = id;
	}
	
	/**
	 * @return the type
	 */
	public int getType() {
		return type;
	}
	
	/**
	 * @param type
	 *            the type to set
	 */
	public void setType(int type) {
		this.type = type;
	}
	
	/**
	 * @return the difficulty
	 */
	public byte getDifficulty() {
		return difficulty;
	}
	
	/**
	 * @param difficulty
	 *            the difficulty to set
	 */
	public void setDifficulty(byte difficulty) {
		this.difficulty = difficulty;
	}
	
	/**
	 * @return the quality
	 */
	public byte getQuality() {
		return quality;
	}
	
	/**
	 * @param quality
	 *            the quality to set
	 */
	public void setQuality(byte quality) {
		this.quality = quality;
	}
	
	/**
	 * @return the rewards
	 */
	public String getRewards() {
		return rewards;
	}
	
	/**
	 * @param rewards
	 *            the rewards to set
	 */
	public void setRewards(String rewards) {
		this.rewards = rewards;
	}
	
	/**
	 * @return the rewardArray
	 */
	public int[] getRewardArray() {
		return rewardArray;
	}
	
	/**
	 * @param rewardArray
	 *            the rewardArray to set
	 */
	public void setRewardArray(int[] rewardArray) {
		this.rewardArray = rewardArray;
	}
	
	public void init() {
		// A comma has no special meaning in a regex, so "\\," splits the same way as ",".
		rewardArray = StringUtil.parseArrayByInt(rewards, "\\,");
	}
	
	/**
	 * No validation is done; checkData therefore gets nothing from this row.
	 */
	public String check() {
		return null;
	}
	
}
