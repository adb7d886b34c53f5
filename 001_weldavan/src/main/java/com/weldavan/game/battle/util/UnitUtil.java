/*
 * Battle helpers that reset the current HP of living units, tell boss battle types apart, and map
 * battle types to operation codes.
 */
package com.weldavan.game.battle.util;

import com.weldavan.game.battle.IBattleCubeFormation;
import com.weldavan.game.battle.IBattleUnit;

public class UnitUtil {

	/**
	 * 初始化攻击方&防守方当前血量
	 * @param cubes
	 */
	public static void initCurrentHp(IBattleCubeFormation... cubes) {
		for (IBattleCubeFormation formation : cubes) {
			// Only units returned by findAllAlive are reset; dead units keep their HP.
			for (IBattleUnit unit : formation.findAllAlive()) {
				unit.attributes().initCurrentHp();
			}
		}
	}

	/**
	 * 是否是boss战
	 * @param battleType
	 * @return
	 */
	public static boolean isBoss(byte battleType) {
		if (battleType == 15 || battleType == 17 || battleType == 18 || battleType == 19) {
			return true;
		}
		return false;
	}
	
	/**
	 * 根据战斗类型获得详细的operation
	 * @param battleType
	 * @return
	 */
	public static int getOperationType(byte battleType) {
	    // Only types 1, 2 and 4 have an operation code; every other type gives -1.
	    switch (battleType) {
            case 1:
                return 1281;
            case 2:
                return 3329;
            case 4:
                return 3847;
            default:
                return -1;
        }
	}
}
