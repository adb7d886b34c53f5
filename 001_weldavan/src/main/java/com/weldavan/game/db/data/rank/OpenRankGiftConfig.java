/*
 * Holds one open-rank gift row: its type, name, price, recharge id, purchase limit and rewards.
 * init() parses the rewards string into a Resource array, and check() and getResources() then use
 * that array. The provider calls init() right after loading each row. Calling check() or
 * getResources() before that sees a null array.
 */
package com.weldavan.game.db.data.rank;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.util.DataCheckUtil;
import com.weldavan.util.ItemUtil;

/**
 * 开服冲榜礼包配置
 * 
 *
 */
@DBTable("t_s_open_rank_gift")
public class OpenRankGiftConfig implements IDataConfig {

	private static final long serialVersionUID = 1L;
	/**
	 * id
	 */
	@DBColumn("id")
	private int id;
	/**
	 * 开服冲榜类型
	 */
	@DBColumn("type")
	private int type;
	/**
	 * 名称
	 */
	@DBColumn(value="name", isDes=true)
	private String name;
	/**
	 * 价格类型
	 */
	@DBColumn("res_type")
	private byte resType;
	/**
	 * 价格
	 */
	@DBColumn("res_price")
	private int resPrice;
	/**
	 * 充值ID
	 */
	@DBColumn("recharge_id")
	private int rechargeId;
	/**
	 * 限购数量
	 */
	@DBColumn("number")
	private int number;
	/**
	 * 奖励
	 */
	@DBColumn("rewards")
	private String rewards;
	
	private Resource[] resources;
	
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public byte getResType() {
		return resType;
	}

	public void setResType(byte resType) {
		this.resType = resType;
	}

	public int getResPrice() {
		return resPrice;
	}

	public void setResPrice(int resPrice) {
		this.resPrice = resPrice;
	}

	public int getRechargeId() {
		return rechargeId;
	}

	public void setRechargeId(int rechargeId) {
		this.rechargeId = rechargeId;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public String getRewards() {
		return rewards;
	}

	public void setRewards(String rewards) {
		this.rewards = rewards;
	}

	@Override
	public void init() {
		// The string is parsed with no blank check, unlike RankRewardConfig.init(). What an empty
		// or null string gives depends on ItemUtil.parseResources.
		resources = ItemUtil.parseResources(rewards);
	}

	@Override
	public String check() {
		StringBuffer buffer = null;

		// This validates the array built in init(), not the raw string. Only the raw string is put
		// into the message, to help find the row.
		if (DataCheckUtil.checkResources(resources)) {
			buffer = DataCheckUtil.append(buffer, "[rewards : " + rewards + "]");
		}

		if (buffer != null) {
			// The message starts with the table name from @DBTable and the id, like
			// "t_s_open_rank_gift >>> id[12] >>> [rewards : ...]".
			buffer.insert(0, getClass().getAnnotation(DBTable.class).value() + " >>> id[" + id + "] >>> ");
			return buffer.toString();
		}

		return null;
	}
	
	/**
	 * The internal array is returned as it is, so callers share it with this config.
	 */
	public Resource[] getResources() {
		return resources;
	}

}
