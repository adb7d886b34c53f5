/*
 * Holds one road gift purchase row: rewards string, count, price type and amount, recharge id,
 * mission id, and a name resolved from description text. init parses the rewards string once into
 * resources. Both check and getResources read that cached array, so init must run first; the
 * provider calls it during load.
 */
package com.weldavan.game.db.data.road;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.util.DataCheckUtil;
import com.weldavan.util.ItemUtil;

/**
 * [DBTable] 征途礼包购买表
 */
@DBTable("t_s_road_gift")
public class RoadGiftConfig implements IDataConfig {

	private static final long serialVersionUID = 1L;
	@DBColumn("id")
	private int id;
	@DBColumn("rewards")
	private String rewards;
	@DBColumn("number")
	private int number;
	@DBColumn("price_type")
	private byte priceType;
	@DBColumn("price_num")
	private int priceNum;
	@DBColumn("recharge_id")
	private int rechargeId;
	@DBColumn("mission_id")
	private int missionId;
	/**
	 * Stored in the table as a description id, which the DAO turns into text.
	 */
	@DBColumn(value = "name", isDes = true)
	private String name;
	
	/**
	 * Not a column; it stays null until init runs.
	 */
	private Resource[] resources;	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getRewards() {
		return rewards;
	}
	public void setRewards(String rewards) {
		this.rewards = rewards;
	}
	public int getNumber() {
		return number;
	}
	public void setNumber(int number) {
		this.number = number;
	}
	public byte getPriceType() {
		return priceType;
	}
	public void setPriceType(byte priceType) {
		this.priceType = priceType;
	}
	public int getPriceNum() {
		return priceNum;
	}
	public void setPriceNum(int priceNum) {
		this.priceNum = priceNum;
	}
	public int getRechargeId() {
		return rechargeId;
	}
	public void setRechargeId(int rechargeId) {
		this.rechargeId = rechargeId;
	}
	
	public int getMissionId() {
		return missionId;
	}
	public void setMissionId(int missionId) {
		this.missionId = missionId;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	
	@Override
	public void init() {
		// After setRewards, init must run again for resources to match the new string.
		resources = ItemUtil.parseResources(rewards);
	}
	

	@Override
	public String check() {
		StringBuffer buffer = null;
		// When DataCheckUtil flags the parsed resources, the raw rewards string goes into the
		// message.
		if (DataCheckUtil.checkResources(resources)) {
			buffer = DataCheckUtil.append(buffer, "[rewards : " + rewards + "]");
		}
		if (buffer != null) {
			// The message is prefixed with the table name and id, for example "t_s_road_gift >>>
			// id[5] >>> [rewards : ...]"; a row with no problem gives null.
			buffer.insert(0, this.getClass().getAnnotation(DBTable.class).value() + " >>> " + "id["+id + "] >>> ");
			return buffer.toString();
		}
		return null;
	}
	
	public Resource[] getResources() {
		return resources;
	}
	
}
