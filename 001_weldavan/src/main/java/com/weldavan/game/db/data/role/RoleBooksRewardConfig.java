package com.weldavan.game.db.data.role;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.util.DataCheckUtil;
import com.weldavan.util.ItemUtil;

/**
 * TABLE:t_s_role_books_reward.java
 */
@DBTable("t_s_role_books_reward")
public class RoleBooksRewardConfig implements IDataConfig {

	private static final long serialVersionUID = 1L;

	/** id:id */
	@DBColumn("id")
	private int id;

	/** beforeId:前一阶图鉴id */
	@DBColumn("before_id")
	private int beforeId;
	
	/** camp:对应阵营 */
	@DBColumn("camp")
	private byte camp;

	/** number:达成图鉴收集数量 */
	@DBColumn("number")
	private int number;

	/** rewards:奖励 */
	@DBColumn("rewards")
	private String rewards;

	/**
	 * Parsed form of rewards. It is filled only by init(), so it is null until the provider has
	 * called init() on this row.
	 */
	private Resource[] resources;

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
	 * @return the beforeId
	 */
	public int getBeforeId() {
		return beforeId;
	}

	/**
	 * @param beforeId
	 *            the beforeId to set
	 */
	public void setBeforeId(int beforeId) {
		this.beforeId = beforeId;
	}

	/**
	 * @return the camp
	 */
	public byte getCamp() {
		return camp;
	}

	/**
	 * @param camp the camp to set
	 */
	public void setCamp(byte camp) {
		this.camp = camp;
	}

	/**
	 * @return the number
	 */
	public int getNumber() {
		return number;
	}

	/**
	 * @param number
	 *            the number to set
	 */
	public void setNumber(int number) {
		this.number = number;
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

	@Override
	public void init() {
		// The provider calls this before check(). check() reads resources, so skipping init()
		// would validate null instead of the parsed rewards.
		this.resources = ItemUtil.parseResources(rewards);
	}

	public Resource[] getResources() {
		return resources;
	}

	@Override
	public String check() {
		StringBuffer buff = null;
		// A true result from checkResources is treated as a failure. The raw rewards text is
		// appended so the bad cell can be found.
		if (DataCheckUtil.checkResources(resources)) {
			buff = DataCheckUtil.append(buff, new StringBuilder().append("[rewards : ").append(rewards).append("]")
					.toString());
		}
		// 检查
		if (buff != null) {
			// Prefixes the table name and id, giving for example "t_s_role_books_reward >>> id[5]
			// >>> [rewards : ...]".
			buff.insert(0, new StringBuilder().append(this.getClass().getAnnotation(DBTable.class).value())
					.append(" >>> id[").append(id).append("] >>> ").toString());
			return buff.toString();
		}

		// null means the rewards parsed and passed the check.
		return null;
	}

}
