/*
 * Holds one row of the t_s_role_reborn table, with columns mapped to fields by the DBColumn
 * annotations. init turns the raw reward text into a Resource array, and check validates that
 * array. The table name in the error prefix comes from this class's own DBTable annotation.
 */
package com.weldavan.game.db.data.role;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.util.DataCheckUtil;
import com.weldavan.util.ItemUtil;

@DBTable("t_s_role_reborn")
public class RoleRebornConfig implements IDataConfig{
	
	/**
	 * serialVersionUID:序列化ID
	 */
	private static final long serialVersionUID = 1L;
	
	@DBColumn("id")
	private int id;
	
	@DBColumn("type")
	private byte type;
	
	@DBColumn("quality")
	private byte quality;
	
	@DBColumn("reborn_quality")
	private byte rebornQuality;
	
	@DBColumn("reward")
	private String reward;
	
	@DBColumn("return_quality") 
	private int returnQuality; 
	
	@DBColumn("return_number") 
	private int returnNumber;
	
	/**
	 * Derived from reward by init and not stored in the table, so it stays null until init has
	 * run.
	 */
	private Resource[] resources;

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

	public byte getQuality() {
		return quality;
	}

	public void setQuality(byte quality) {
		this.quality = quality;
	}

	public byte getRebornQuality() {
		return rebornQuality;
	}

	public void setRebornQuality(byte rebornQuality) {
		this.rebornQuality = rebornQuality;
	}

	public String getReward() {
		return reward;
	}

	public void setReward(String reward) {
		this.reward = reward;
	}

	public int getReturnQuality() {
		return returnQuality;
	}

	public void setReturnQuality(int returnQuality) {
		this.returnQuality = returnQuality;
	}

	public int getReturnNumber() {
		return returnNumber;
	}

	public void setReturnNumber(int returnNumber) {
		this.returnNumber = returnNumber;
	}


	@Override
	public void init() {
		// Must run before check or getResources, since both read the parsed array.
		resources = ItemUtil.parseResources(reward);
	}

	/**
	 * @return the resources
	 */
	public Resource[] getResources() {
		return resources;
	}

	@Override
	public String check() {
		StringBuffer buffer = null;
		
		// A true result from checkResources is treated as a failure, and the raw reward text is
		// recorded for the report.
		if (DataCheckUtil.checkResources(resources)) {
			buffer = DataCheckUtil.append(buffer, "[reward : " + reward + "]");
		}
		
		if (buffer != null) {
			// The table name and id are prefixed, giving a line such as "t_s_role_reborn >>> id[5]
			// >>> [reward : ...]".
			DBTable table = this.getClass().getAnnotation(DBTable.class);
			buffer.insert(0, table.value() + " >>> id[" + id + "] >>> ");
			return buffer.toString();
		}
		
		// Null tells the provider's checkData that this row passed.
		return null;
	}


	
}
