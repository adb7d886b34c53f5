/*
 * Keeps VipAuth rows in the inherited dataMap, loaded in bulk at init and filled per id on demand.
 * Writes go straight to the DAO, with no queue.
 */
package com.weldavan.game.db.user.other;

import com.weldavan.game.db.manager.AbstractOtherProvider;

import java.util.List;

public class VipAuthProvider extends AbstractOtherProvider<Integer, VipAuth> {
	private static final VipAuthProvider DEFAULT = new VipAuthProvider();

	public static VipAuthProvider getDefault() {
		return DEFAULT;
	}

	private VipAuthDaoImpl daoImpl = VipAuthDaoImpl.getDefault();

	/**
	 * Each row runs init before it is stored, so its arrays are ready for lookups.
	 */
	public void init() {
		List<VipAuth> datas = daoImpl.queryAll();
		for (VipAuth data : datas) {
			data.init();
			dataMap.put(data.getId(), data);
		}
	}

	@Override
	protected VipAuth create(Integer key) {
		VipAuth vipAuth = daoImpl.queryByKey(key);
		// An unknown id 5 becomes an empty VipAuth with id 5, which is inserted at once.
		if (vipAuth == null) {
			vipAuth = new VipAuth();
			vipAuth.setId(key);
			insertDB(vipAuth);
		}
		vipAuth.init();
		return vipAuth;
	}

	public void insertDB(VipAuth data) {
		daoImpl.insert(data);
	}

	public void updateDB(VipAuth data) {
		daoImpl.update(data);
	}

	public void deleteDB(VipAuth data) {
		daoImpl.delete(data);
	}

}
