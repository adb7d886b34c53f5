/*
 * Holds one row of t_s_month_fund: the id, type, recharge id and contract id columns, plus a
 * rewards string that init parses into a Resource array kept beside it. The setters are filled
 * first, then init runs, then check. check must come after init because it tests the parsed array,
 * not the string. check returns null when the rewards pass, or one error line naming the table and
 * id.
 */
package com.weldavan.game.db.data.monthfund;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.util.DataCheckUtil;
import com.weldavan.util.ItemUtil;

@DBTable("t_s_month_fund")
public class MonthFundConfig implements IDataConfig {
	private static final long serialVersionUID = 1L;
	@DBColumn("id")
	private int id;
	@DBColumn("type")
	private byte type;
	@DBColumn("recharge_id")
	private int rechargeId;
	@DBColumn("rewards")
	private String rewards;
	@DBColumn("contract_id")
	private int contractId;

	/**
	 * Not a column; stays null until init runs.
	 */
	private Resource[] resources;

	public int getId() {
		return id;
	}

	public String getRewards() {
		return rewards;
	}

	public Resource[] getResources() {
		return resources;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setRewards(String rewards) {
		this.rewards = rewards;
	}

	public void setResources(Resource[] resources) {
		this.resources = resources;
	}

	public byte getType() {
		return type;
	}

	public void setType(byte type) {
		this.type = type;
	}

	public int getRechargeId() {
		return rechargeId;
	}

	public void setRechargeId(int rechargeId) {
		this.rechargeId = rechargeId;
	}

	public int getContractId() {
		return contractId;
	}

	public void setContractId(int contractId) {
		this.contractId = contractId;
	}

	public void init() {
		resources = ItemUtil.parseResources(rewards);
	}

	public String check() {
		StringBuffer buffer = null;

		// A true result from DataCheckUtil.checkResources makes the rewards fail, and the raw
		// string is reported rather than the parsed array.
		if (DataCheckUtil.checkResources(resources)) {
			buffer = DataCheckUtil.append(buffer, new StringBuilder("[rewards : ").append(rewards).append("]")
					.toString());
		}

		if (buffer != null) {
			// The prefix comes from this class's @DBTable value, so for id 7 the line starts
			// "t_s_month_fund >>> id[7] >>> ".
			buffer.insert(0,
					new StringBuilder(this.getClass().getAnnotation(DBTable.class).value()).append(" >>> id[")
							.append(id).append("] >>> ").toString());
			return buffer.toString();
		}

		return null;
	}
}
