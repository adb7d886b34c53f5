/*
 * Database access for gala consume-rebate activity records, built on the shared CommCfgActivity
 * DAO, with one shared instance.
 */
package com.weldavan.game.db.user.activity.gala;

import com.weldavan.game.user.activity.CommCfgActivityDaoImpl;

public class GalaConsumeRebateActivityDaoImpl extends CommCfgActivityDaoImpl<GalaConsumeRebateActivity> {

	private static final GalaConsumeRebateActivityDaoImpl DEFAULT = new GalaConsumeRebateActivityDaoImpl();

	public static GalaConsumeRebateActivityDaoImpl getDefault() {
		return DEFAULT;
	}

	/**
	 * Gives the generic base a new empty record of this type.
	 */
	@Override
	protected GalaConsumeRebateActivity newInstance() {
		return new GalaConsumeRebateActivity();
	}
}
