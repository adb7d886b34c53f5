/*
 * Debug toggles that turn on test behaviour for individual users, each kept as a static list of
 * user ids. The toggle methods parse their content string and add the user's id on 1 or remove it
 * otherwise, and the is-methods report whether a user is listed. testUp and testBoolUp overwrite
 * battle unit attributes for listed users. testWish also rewrites the user's stored guild wish
 * count.
 */
package com.weldavan.game.util;

import com.weldavan.game.battle.IBattleCubeFormation;
import com.weldavan.game.battle.IBattleUnit;
import com.weldavan.game.db.user.guild.wish.PlayerGuildWish;
import com.weldavan.game.db.user.guild.wish.PlayerGuildWishProvider;
import com.weldavan.game.general.constants.BattleConstants;
import com.weldavan.game.obj.user.IUser;

import java.util.ArrayList;
import java.util.List;

public class TestUtil {
	public static boolean LOGIN_TIME = false;

	/**
	 * 服务器调试
	 */
	private final static List<Integer> serverList = new ArrayList<Integer>();

	/**
	 * 关闭镇压
	 */
	private final static List<Integer> suppressList = new ArrayList<Integer>();


	/**
	 * 守护大人祈愿次数更改
	 */
	private final static List<Integer> wishList = new ArrayList<Integer>();

	/** 属性提升 */
	private static List<Integer> upList;

	private static List<Integer> upBoolList;

	public static void changeBattle(IUser user, String content) {
		// Byte.valueOf accepts only decimal text from -128 to 127; anything else, null included,
		// throws NumberFormatException. Every value other than 1 removes the user.
		byte type = Byte.valueOf(content);

		if (type == 1) {
			if (!serverList.contains(user.getId())) {
				serverList.add(user.getId());
			}
		} else {
			if (serverList.contains(user.getId())) {
				// The Integer cast selects List.remove(Object), removing by value; without it the
				// id would be taken as an index.
				serverList.remove((Integer) user.getId());
			}
		}
	}

	public static void closeSup(IUser user, String content) {
		byte type = Byte.valueOf(content);

		if (type == 1) {
			if (!suppressList.contains(user.getId())) {
				suppressList.add(user.getId());
			}
		} else {
			if (suppressList.contains(user.getId())) {
				suppressList.remove((Integer) user.getId());
			}
		}
	}


	public static boolean isServerBattle(IUser user) {

		return serverList.contains(user.getId());
	}

	/**
	 * Users on the suppress list always count as suppressed. Otherwise only type 1 applies the
	 * stage rule, which is true while the user's stage id is below
	 * BattleConstants.SUPPRESS_LIMIT_STAGE.
	 */
	public static boolean isSuppress(IUser user, byte type) {
		if (suppressList.contains(user.getId())) {
			return true;
		}
		if (type == 1) {
			if(user.getStageId() < BattleConstants.SUPPRESS_LIMIT_STAGE){
				return true;
			}
			return false;
		}
		return false;
	}


	public static void changeUp(IUser user, String content) {
		// The list is created on the first toggle under a double-checked lock on the class, so
		// isTestUp and testUp treat a null list as no user enabled.
		if (upList == null) {
			synchronized (TestUtil.class) {
				if (upList == null) {
					upList = new ArrayList<Integer>();
				}
			}
		}

		byte type = Byte.valueOf(content);

		if (type == 1) {
			if (!upList.contains(user.getId())) {
				upList.add(user.getId());
			}
		} else {
			if (upList.contains(user.getId())) {
				upList.remove((Integer) user.getId());
			}
		}
	}

	public static void changeBoolUp(IUser user, String content) {
		if (upBoolList == null) {
			synchronized (TestUtil.class) {
				if (upBoolList == null) {
					upBoolList = new ArrayList<Integer>();
				}
			}
		}

		byte type = Byte.valueOf(content);

		if (type == 1) {
			if (!upBoolList.contains(user.getId())) {
				upBoolList.add(user.getId());
			}
		} else {
			if (upBoolList.contains(user.getId())) {
				upBoolList.remove((Integer) user.getId());
			}
		}
	}

	public static void testUp(IUser user, IBattleCubeFormation cube) {
		if (upList == null || !upList.contains(user.getId())) {
			return;
		}
		int[] values;
		for (IBattleUnit unit : cube.array()) {
			if (unit != null) {
				values = unit.attributes().values;
				// Only positive attributes are raised, to Integer.MAX_VALUE / 2 = 1073741823,
				// while zero or negative ones stay as they are. Two such values still sum without
				// int overflow (2147483646). Index 0 is also copied into currentHp so the two
				// match.
				for (int j = 0; j < values.length; j++) {
					if (values[j] > 0) {
						values[j] = Integer.MAX_VALUE / 2;
						if (j == 0) {
							unit.attributes().currentHp = values[j];
						}
					}
				}
				unit.setAttributes(unit.attributes());
			}
		}
	}

	public static void testBoolUp(IUser user, IBattleCubeFormation cube) {
		if (upBoolList == null || !upBoolList.contains(user.getId())) {
			return;
		}
		for (IBattleUnit unit : cube.array()) {
			if (unit == null) {
				continue;
			}
			// Unlike testUp, only currentHp and attribute 0 are set, to Integer.MAX_VALUE - 1 =
			// 2147483646, even when they were zero.
			unit.attributes().currentHp = Integer.MAX_VALUE - 1;
			unit.attributes().values[0] = Integer.MAX_VALUE - 1;
			unit.setAttributes(unit.attributes());
		}
	}

	public static boolean isTestUp(IUser user) {
		if (upList != null && upList.contains(user.getId())) {
			return true;
		}

		return false;
	}

	public static boolean isTestBoolUp(IUser user) {

		if (upBoolList != null && upBoolList.contains(user.getId())) {
			return true;
		}

		return false;
	}



	/**
	 * 祈愿次数调整
	 * @param user
	 * @param content
	 */
	public static void testWish(IUser user,String content) {
		// Integer.valueOf throws NumberFormatException on non-numeric content. 1 registers the
		// user and resets a positive wish count to 0. A negative number is added to the count
		// without touching the list, e.g. -3 on a count of 5 stores 2. 0 or anything above 1
		// unregisters the user.
		int number = Integer.valueOf(content);
		if(number==1){
			if (!wishList.contains(user.getId())) {
				wishList.add(user.getId());
			}
			// The record is saved only when the count was above 0, so an already zero count causes
			// no database write.
			PlayerGuildWish playerWish = PlayerGuildWishProvider.getDefault().get(user.getId());
			if(playerWish.getWishNum()>0){
				playerWish.setWishNum(0);
				PlayerGuildWishProvider.getDefault().updateDB(playerWish);
			}
		}else if(number < 0){
			PlayerGuildWish playerWish = PlayerGuildWishProvider.getDefault().get(user.getId());
			playerWish.setWishNum(playerWish.getWishNum() + number);
			PlayerGuildWishProvider.getDefault().updateDB(playerWish);
		}else if(wishList.contains(user.getId())){
			wishList.remove((Integer)user.getId());
		}
	}


	/**
	 * 是否是指定用户
	 * @param user
	 * @return
	 */
	public static boolean isTestWish(IUser user) {
		// An empty list returns false before any lookup by id.
		if(wishList.isEmpty()){
			return false;
		}
		return wishList.contains(user.getId());
	}
}
