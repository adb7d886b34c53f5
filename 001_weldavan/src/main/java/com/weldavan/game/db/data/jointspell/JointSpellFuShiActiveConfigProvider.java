/*
 * Groups the active-effect rows by jointId into lists, calling init on each row as it is read.
 * getConfigList filters one joint's list down to the rows whose number is no greater than a given
 * count. checkData checks every row in every list. load must have run before either method is
 * called, since both read dataMap.
 */
package com.weldavan.game.db.data.jointspell;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JointSpellFuShiActiveConfigProvider extends AbstractDataProvider<Integer, List<JointSpellFuShiActiveConfig>> {

	private final static JointSpellFuShiActiveConfigProvider DEFAULT = new JointSpellFuShiActiveConfigProvider();

	public static JointSpellFuShiActiveConfigProvider getDefault() {
		return DEFAULT;
	}

	@Override
	public void load() {
		Map<Integer, List<JointSpellFuShiActiveConfig>> dataMap = new HashMap<Integer, List<JointSpellFuShiActiveConfig>>(0);
		List<JointSpellFuShiActiveConfig> list = JointSpellFuShiActiveConfigDaoImpl.getDefault().queryAll();
		if (list != null && !list.isEmpty()) {
			for (JointSpellFuShiActiveConfig config : list) {
				config.init();
				// The first row seen for a jointId creates its list, and rows are then kept in the
				// order queryAll returns them.
				List<JointSpellFuShiActiveConfig> clist = dataMap.get(config.getJointId());
				if (clist == null) {
					clist = new ArrayList<JointSpellFuShiActiveConfig>();
					dataMap.put(config.getJointId(), clist);
				}
				clist.add(config);
			}
		}

		this.dataMap = dataMap;
	}

	@Override
	public String checkData() {
		StringBuffer buffer = null;
		for (List<JointSpellFuShiActiveConfig> configs : dataMap.values()) {
			for (JointSpellFuShiActiveConfig config : configs) {
				buffer = DataCheckUtil.appendrn(buffer, config.check());
			}
		}

		return buffer == null ? null : buffer.toString();
	}

	/**
	 * 根据jointId和数量，获取number不超过该数量的配置
	 * 
	 * @param jointId
	 * @param number
	 * @return
	 */
	public List<JointSpellFuShiActiveConfig> getConfigList(int jointId, int number) {
		// A count of 0 returns null, not an empty list, even when a row has number 0.
		if (number == 0) {
			return null;
		}

		// An unknown jointId also gives null, so callers must check for null.
		List<JointSpellFuShiActiveConfig> list = dataMap.get(jointId);
		if (list == null || list.isEmpty()) {
			return null;
		}

		// A new list is built on each call, so with numbers 1, 3 and 5 a count of 4 returns the
		// rows with 1 and 3. A count below every number gives an empty list rather than null.
		List<JointSpellFuShiActiveConfig> rlist = new ArrayList<JointSpellFuShiActiveConfig>();
		for (JointSpellFuShiActiveConfig config : list) {
			if (config.getNumber() <= number) {
				rlist.add(config);
			}
		}

		return rlist;
	}

}
