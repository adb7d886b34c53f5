/*
 * Computes the resources refunded when a hero's levels are given back, summing the per-level
 * resources from UnitExpConfigProvider and scaling them by a coefficient. Each giveBackByLevel
 * overload also rewrites the role's level as a side effect, so callers should apply the returned
 * items and the level change together.
 */
package com.weldavan.game.user.util;

import com.weldavan.game.db.data.role.UnitExpConfig;
import com.weldavan.game.db.data.role.UnitExpConfigProvider;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.user.helper.PlayerDestinyFateHelper;
import com.weldavan.game.user.unit.PlayerRoleUnit;
import com.weldavan.util.ItemUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RoleUtil {

	/**
	 * 返回-英雄返回资源,转皮
	 */
	public static List<DropItem> getBackByRole(IUser user, List<PlayerRoleUnit> roles){
		
		List<DropItem> res = new ArrayList<DropItem>();
		for (PlayerRoleUnit playerRole : roles) {
			List<DropItem> back = RoleUtil.giveBackByLevel(playerRole, 1);
			if (back != null) {
				res.addAll(back);
			}
		}
		res.addAll(PlayerDestinyFateHelper.getDefault().returnRes(true, roles));
		
		return res;
	}
	
	public static List<DropItem> giveBackByLevel(PlayerRoleUnit role, double coefficient) {
		// A role at level 1 or below yields null and keeps its level, which callers must handle.
		if (role.getLevel() <= 1) {
			return null;
		}
		List<DropItem> res = new ArrayList<DropItem>();
		UnitExpConfig conf = null;
		// Level 1 costs nothing, so resources are summed for levels 2 through the current level;
		// e.g. level 4 sums the entries for 2, 3 and 4.
		for (short l = 2; l <= role.getLevel(); l++) {
			conf = UnitExpConfigProvider.getDefault().get(l);
			if (conf != null && conf.getResources() != null) {
				res.addAll(ItemUtil.toItems(conf.getResources()));
			}
		}

		if (coefficient != 1) {
			Iterator<DropItem> it = res.iterator();
			while(it.hasNext()) {
				DropItem item = it.next();
				// The cast truncates, e.g. 3 items at coefficient 0.3 becomes 0 and the entry is
				// then removed.
				item.setNumber((int) (item.getNumber() * coefficient));
				if(0 >= item.getNumber()) it.remove();
			}
		}
		role.setLevel((short) 1);

		return res;
	}
	
	public static List<DropItem> giveBackByLevel(PlayerRoleUnit role, short targerLevel, short orignalLevel, double coefficient) {
		// Guards on the role's stored target level, not on the targerLevel argument.
		if (role.getTargetLevel() <= 1) {
			return null;
		}
		List<DropItem> res = new ArrayList<DropItem>();
		UnitExpConfig conf = null;
		// The range starts above orignalLevel, so only levels the role gives up are refunded.
		for (short l = (short) (orignalLevel + 1); l <= targerLevel; l++) {
			conf = UnitExpConfigProvider.getDefault().get(l);
			if (conf != null && conf.getResources() != null) {
				res.addAll(ItemUtil.toItems(conf.getResources()));
			}
		}

		if (coefficient != 1) {
			Iterator<DropItem> it = res.iterator();
			while(it.hasNext()) {
				DropItem item = it.next();
				item.setNumber((int) (item.getNumber() * coefficient));
				if(0 >= item.getNumber()) it.remove();
			}
		}
		// The role drops to orignalLevel, e.g. orignalLevel 3 and targerLevel 5 refunds levels 4
		// and 5 and leaves the role at 3.
		role.setLevel(orignalLevel);

		return res;
	}
	
}
