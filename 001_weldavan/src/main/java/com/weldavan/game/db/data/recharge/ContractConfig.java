/*
 * Holds one row of the t_s_contract table: an id, a duration, a raw rewards string and a money
 * amount, all set through the setters by ContractConfigDaoImpl. After the setters run, init must
 * be called to parse the rewards string into rewardArray. check then validates that parsed array
 * and returns either a report line or null.
 */
package com.weldavan.game.db.data.recharge;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.util.DataCheckUtil;
import com.weldavan.util.ItemUtil;

/**
 * 订单奖励类型
 */
@DBTable("t_s_contract")
public class ContractConfig implements IDataConfig {

	private static final long serialVersionUID = 1L;

	/** ID */
    @DBColumn("id")
    private int id;
    /** 周期:天 */
    @DBColumn("duration")
    private int duration;
    /** 奖励 */
    @DBColumn("rewards")
    private String rewards;

    /** 充值金额 */
    @DBColumn("money")
    private double money;

    /** 奖励 */
    private Resource[] rewardArray;


    public double getMoney() {
		return money;
	}

	public void setMoney(double money) {
		this.money = money;
	}

	public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getRewards() {
        return rewards;
    }

    public void setRewards(String rewards) {
        this.rewards = rewards;
    }

    @Override
    public void init() {
        this.rewardArray = ItemUtil.parseResources(rewards);
    }

    /**
     * Stays null until init has run.
     */
    public Resource[] getRewardArray() {
		return rewardArray;
	}

	@Override
    public String check() {
        StringBuffer buffer = null;
        // check inspects the parsed array rather than the raw string, so it gives a meaningful
        // result only after init.
        if (DataCheckUtil.checkResources(rewardArray)) {
            buffer = DataCheckUtil.append(buffer, "[rewards : " + rewards + "]");
        }
        if (buffer != null) {
            // Puts the table name from the DBTable annotation and the row id in front of the
            // report, so a row with id 5 yields text starting with "t_s_contract >>> id[5] >>> ".
            buffer.insert(0, this.getClass().getAnnotation(DBTable.class).value() + " >>> id[" + id + "] >>> ");
            return buffer.toString();
        } else {
            return null;
        }
    }

}
