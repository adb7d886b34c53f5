/*
 * Holds one row of the t_s_gala_consume_rebate table, which pairs an activity id with a sycee
 * amount and a rebate amount. The DAO's row mapper fills it through the setters, the provider
 * calls init and indexes it by id and act id, and toItem turns it into a GalaConsumeRebateItem.
 */
package com.weldavan.game.db.data.gala;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;

/**
 * 连续消耗返利活动
 * 
 *
 */
@DBTable("t_s_gala_consume_rebate")
public class GalaConsumeRebateConfig implements IDataConfig{

	private static final long serialVersionUID = 1L;
	/** 实例ID */
	@DBColumn("id")
	private int id;
	/** 活动id */
	@DBColumn("act_id")
	private int actId;
	/** 钻石 */
	@DBColumn("sycee")
	private int sycee;
	/** 返利 */
	@DBColumn("rebate")
	private int rebate;
	
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getActId() {
		return actId;
	}
	public void setActId(int actId) {
		this.actId = actId;
	}
	
	public int getSycee() {
		return sycee;
	}
	public void setSycee(int sycee) {
		this.sycee = sycee;
	}
	public int getRebate() {
		return rebate;
	}
	public void setRebate(int rebate) {
		this.rebate = rebate;
	}
	
	/**
	 * Has nothing to parse, so the init call the provider makes during load changes nothing.
	 */
	public void init() {}
	public String check() {
		return null;
	}
	
	/**
	 * Copies only sycee and rebate; id and actId are not carried into the item.
	 */
	public GalaConsumeRebateItem toItem(){
		GalaConsumeRebateItem item = new GalaConsumeRebateItem();
		item.setSycee(sycee);
		item.setRebate(rebate);
		return item;
	}
}
