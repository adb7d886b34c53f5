/*
 * Maps a fight level to a role quality using level ranges that init() loads from config: each '|'
 * entry min_max_quality becomes an int[3], and getQuality returns the quality of the first range
 * containing the level, both ends inclusive, or GREEN when nothing matches or no ranges were
 * loaded.
 */
package com.weldavan.game.general.constants;

import com.weldavan.game.db.data.ConstantConfigProvider;

import java.util.ArrayList;
import java.util.List;

public class RoleFightConstants {
	
	public static List<int[]> ROLE_QUALITY_LIST;

	public static void init() {
		String str = ConstantConfigProvider.getDefault().getValues("role.fight.level.quality", "");
		if (str == null || str.length() <= 0) {
			return;
		}
		ROLE_QUALITY_LIST = new ArrayList<>();
		String[] datas = str.split("\\|");
		for (String data : datas) {
			String[] ss = data.split("\\_");
			int[] array = new int[]{Integer.valueOf(ss[0]), Integer.valueOf(ss[1]), Integer.valueOf(ss[2])};
			ROLE_QUALITY_LIST.add(array);
		}
	}
	
	public static byte getQuality(int level) {
		if (ROLE_QUALITY_LIST == null) {
			return RoleConstants.RoleQuality.GREEN;
		}
		for (int[] data : ROLE_QUALITY_LIST) {
			if (level >= data[0] && level <= data[1]) {
				return (byte) data[2];
			}
		}
		return RoleConstants.RoleQuality.GREEN;
	}
}
