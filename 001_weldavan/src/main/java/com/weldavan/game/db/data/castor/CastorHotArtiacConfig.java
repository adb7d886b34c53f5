/*
 * Holds one row of t_s_castor_hot_artiact pairing an order id with an artiact id. The id column
 * can be set but has no getter, and init and check add nothing.
 */
package com.weldavan.game.db.data.castor;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;

/**
 * Design-data row of t_s_castor_hot_artiact.
 */
@DBTable("t_s_castor_hot_artiact")
public class CastorHotArtiacConfig implements IDataConfig {

	private static final long serialVersionUID = 1L;

	@DBColumn("id")
	private int id;
	/**
	 * order_id maps to orderId and artiact_id to artiactId.
	 */
	@DBColumn("order_id")
	private int orderId;
	@DBColumn("artiact_id")
	private int artiactId;

	public void setId(int id) {
		this.id = id;
	}

	public int getOrderId() {
		return orderId;
	}

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}

	public int getArtiactId() {
		return artiactId;
	}

	public void setArtiactId(int artiactId) {
		this.artiactId = artiactId;
	}

	@Override
	public void init() {
	}

	@Override
	public String check() {
		return null;
	}

}
