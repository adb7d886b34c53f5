package com.weldavan.game.db.data.era;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.util.DataCheckUtil;
import com.weldavan.util.ItemUtil;

/**
 * 时代改造奖励
 *
 */
@DBTable("t_s_era_mystery_rewards")
public class EraMysteryRewardsConfig implements IDataConfig {

	private static final long serialVersionUID = 1L;

	/** id */
	@DBColumn("id")
	private int id;

	/** 类型 */
	@DBColumn("type")
	private byte type;
	
	/** 难度 */
	@DBColumn("difficulty")
	private byte difficulty;

	/** 奖励 */
	@DBColumn("rewards")
	private String rewards;

	/** 奖励 */
	private Resource[] resources;
	
	/**
	 * 获取id
	 * @return 返回 id
	 */
	public int getId() {
		return id;
	}

	/**
	 * 设置id
	 * @param id 设置 id 
	 */
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * 获取type
	 * @return 返回 type
	 */
	public byte getType() {
		// The provider keys these rows by type and then difficulty. A repeated pair keeps only the
		// later row there, though both remain in dataMap by id.
		return type;
	}

	/**
	 * 设置type
	 * @param type 设置 type 
	 */
	public void setType(byte type) {
		this.type = type;
	}

	/**
	 * 获取difficulty
	 * @return 返回 difficulty
	 */
	public byte getDifficulty() {
		return difficulty;
	}

	/**
	 * 设置difficulty
	 * @param difficulty 设置 difficulty 
	 */
	public void setDifficulty(byte difficulty) {
		this.difficulty = difficulty;
	}

	/**
	 * 获取rewards
	 * @return 返回 rewards
	 */
	public String getRewards() {
		return rewards;
	}

	/**
	 * 设置rewards
	 * @param rewards 设置 rewards 
	 */
	public void setRewards(String rewards) {
		this.rewards = rewards;
	}

	/* (non-Javadoc)
	 * @see com.weldavan.db.IDataConfig#init()
	 */
	@Override
	public void init() {
		// Parses rewards once at load. resources stays null until init runs, so check() and
		// getResources() rely on the provider calling init first.
		resources = ItemUtil.parseResources(rewards);
	}

	/**
	 * 获取resources
	 * @return 返回 resources
	 */
	public Resource[] getResources() {
		return resources;
	}
	
	/* (non-Javadoc)
	 * @see com.weldavan.db.IDataConfig#check()
	 */
	@Override
	public String check() {
		
		StringBuffer buffer = null;
		// A true result marks the parsed rewards as invalid, and the raw string is reported.
		if (DataCheckUtil.checkResources(resources)) {
			buffer = DataCheckUtil.append(buffer, "[rewards : " + rewards + "]");
		}
		
		if (buffer != null) {
			DBTable dbTable = getClass().getAnnotation(DBTable.class);
			// Prefixes the table name and id, giving a message such as "t_s_era_mystery_rewards
			// >>> id[7] >>> [rewards : ...]".
			buffer.insert(0, dbTable.value() + " >>> id[" + id + "] >>> ");
			return buffer.toString();
		}
		// null means this row passed every check.
		return null;
	}
	
}
