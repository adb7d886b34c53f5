/*
 * Formation type codes are gathered into int arrays, and a static initializer registers those
 * arrays into three shared lists: FUNCTION_FORMATION, CHECK_TEAM_FORMATION and
 * DOWN_TEAM_FORMATION. isClimb checks membership in CLIMB alone, and getTypes looks a code up only
 * in DOWN_TEAM_FORMATION and hands back its whole group. MAX_PRESETS_NUM is filled from
 * ConstantConfigProvider by init(), so init() must run before that field is read. The arrays and
 * lists are static and mutable, and every caller works on the same objects.
 */
package com.weldavan.game.general.constants;

import com.weldavan.game.db.data.ConstantConfigProvider;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FormationConstants {
	/**
	 * 预设阵形最大数量
	 */
	public static int MAX_PRESETS_NUM;

	/**
	 * Until this runs, MAX_PRESETS_NUM holds Java's default of 0. The call passes 6 along with the
	 * key, and calling init again re-reads the key.
	 */
	public static void init() {
		MAX_PRESETS_NUM = ConstantConfigProvider.getDefault().getValue("presets.formation.max.num", 6);
	}

	/**
	 * 联合技能需要的人数
	 */
	public final static int MAX_JOINT_SPELL_ROLE_SIZE = 2;

	/**
	 * 打开指定阵形方式
	 */
	public interface OpenType {
		/**
		 * These codes are stored as bytes, so a new open type must stay within -128..127.
		 */
		public static final byte TYPE1 = 1; // 按照指定系统id开启阵型
		public static final byte TYPE2 = 2; // 按照指定副本ID开启阵型
		public static final byte TYPE3 = 3; // 按照等级开启阵型
		public static final byte TYPE4 = 4; // 按照等级开启阵型
		public static final byte TYPE5 = 5; // 按照等级开启阵型
		public static final byte TYPE6 = 6; // 按照等级开启阵型
		public static final byte TYPE7 = 7; // 功能开启
	}

	/**
	 * 打法类型
	 */
	public interface PlayWayType {
		public static final byte TYPE0 = 0;
		public static final byte TYPE1 = 1;// 可操作
		public static final byte TYPE2 = 2;
		public static final byte TYPE3 = 3;
		public static final byte TYPE4 = 4;
		public static final byte TYPE5 = 5;// 挂机
		public static final byte TYPE6 = 6;// 无法操作
		public static final byte TYPE7 = 7;
		public static final byte TYPE8 = 8;
		public static final byte TYPE9 = 9;
		public static final byte TYPE10 = 10;
		public static final byte TYPE11 = 11;// 护送
		public static final byte TYPE12 = 12;
	}

	/**
	 * 特殊阵型类型
	 */
	public interface Type {
		/**
		 * TYPE1 to TYPE4 have no description, but together with TYPE31 they form CLIMB, so isClimb
		 * returns true for all five.
		 */
		public static final int TYPE0 = 0;
		public static final int TYPE1 = 1;
		public static final int TYPE2 = 2;
		public static final int TYPE3 = 3;
		public static final int TYPE4 = 4;
		public static final int TYPE11 = 11;// 世界boss

		public static final int TYPE12 = 12;// 侵略
		public static final int TYPE13 = 13;// 远古战场
		public static final int TYPE14 = 14;// 英雄帖
		public static final int TYPE15 = 15;// 叫魂
		public static final int TYPE16 = 16;// 勤劳采矿

		public static final int TYPE17 = 17;// 擂台挑战

		public static final int TYPE18 = 18;// 爬塔
		public static final int TYPE19 = 19;// 难度塔
		public static final int TYPE20 = 20;// 龙神遗迹探险阵形
		public static final int TYPE21 = 21;// 龙神遗迹决斗阵形
		public static final int TYPE22 = 22;// 80级以上达成追神
		public static final int TYPE23 = 23;// 新版追神
		public static final int TYPE24 = 24;// 新版追神
		public static final int TYPE25 = 25;// 远程军团攻城
		public static final int TYPE26 = 26;// 远程军团攻城
		public static final int TYPE27 = 27;// 远程军团攻城
		public static final int TYPE28 = 28;// 远程军团攻城
		public static final int TYPE29 = 29;// 远程军团攻城
		public static final int TYPE30 = 30;// 远程军团攻城
		public static final int TYPE31 = 31;// 副本爬塔
		public static final int TYPE32 = 32;// 军团矿区
		public static final int TYPE33 = 33;// 幻龙宝殿
		public static final int TYPE34 = 34;// 幻龙大殿

		public static final int TYPE37 = 37;// 勇者之岛连续闯关

		public static final int TYPE38 = 38;// 巅峰之战

		public static final int TYPE39 = 39;// 无双王座

		public static final int TYPE40 = 40;// 无双王座攻击方据点阵形
		public static final int TYPE41 = 41;// 无双王座防守方据点阵形
		public static final int TYPE42 = 42;// 无双王座攻击方宝物阵形
		public static final int TYPE43 = 43;// 无双王座防守方宝物阵形
		public static final int TYPE44 = 44;// 幻界主线

		public static final int TYPE45 = 45;// 黄金试炼
		public static final int TYPE46 = 46;// 圣域圣女阵型
		public static final int TYPE47 = 47;// 远古战场挑战赛
		public static final int TYPE48 = 48;// 龙神遗迹挑战赛---新版
		public static final int TYPE49 = 49; // 龙神遗迹挑战赛---打boss
	}

	public static List<int[]> FUNCTION_FORMATION = new ArrayList<>(); // 可阵形人马
	public static List<int[]> CHECK_TEAM_FORMATION = new ArrayList<>(); // 检测人员是否在队伍中
	/**
	 * This is the only list getTypes searches. Its add order decides which group is returned if a
	 * code ever appears in two of its groups.
	 */
	public static List<int[]> DOWN_TEAM_FORMATION = new ArrayList<>(); // 下阵检测

	/**
	 * CLIMB is the first group in FUNCTION_FORMATION but is not in CHECK_TEAM_FORMATION.
	 */
	public static int[] CLIMB = { Type.TYPE31, Type.TYPE1, Type.TYPE2, Type.TYPE3, Type.TYPE4 }; // 副本爬塔

	public static int[] CRAGON_CAVE = { Type.TYPE13, Type.TYPE14 }; // 龙洞
	public static int[] CRAGON_CAVE_COPY = { Type.TYPE47, Type.TYPE48 }; // 龙神遗迹
	public static int[] GUILD_BOOS = { Type.TYPE15, Type.TYPE16 }; // 叫魂
	public static int[] HAOTIAN_TOWERS = { Type.TYPE18, Type.TYPE19 }; // 好天爬塔

	public static int[] GOD_FIGHT = { Type.TYPE20, Type.TYPE21, Type.TYPE44 }; // 圣域决斗
	public static int[] TOP_FIGHT = { Type.TYPE22, Type.TYPE23, Type.TYPE24 }; // 巅峰之战
	public static int[] GUILD_SIEGE_FORMATIONS = { Type.TYPE25, Type.TYPE26, Type.TYPE27, Type.TYPE28, Type.TYPE29 }; // 远程军团攻城
	public static int[] GUILD_RELIC_FORMATIONS = { Type.TYPE32, Type.TYPE33, Type.TYPE34 }; // 军团矿狱、幻龙宝殿

	/**
	 * This group is registered only in CHECK_TEAM_FORMATION.
	 */
	public static int[] LIAN_XU = { Type.TYPE37, Type.TYPE38 };

	static {

		// Each list stores the arrays themselves, not copies. This block must stay below the array
		// fields: static initializers run in source order, so if it were placed above them it
		// would add null entries.
		FUNCTION_FORMATION.add(CLIMB);
		FUNCTION_FORMATION.add(CRAGON_CAVE);
		FUNCTION_FORMATION.add(GUILD_BOOS);
		FUNCTION_FORMATION.add(HAOTIAN_TOWERS);
		FUNCTION_FORMATION.add(GOD_FIGHT);
		FUNCTION_FORMATION.add(TOP_FIGHT);
		FUNCTION_FORMATION.add(GUILD_SIEGE_FORMATIONS);

		// Same groups as FUNCTION_FORMATION, without CLIMB and with LIAN_XU added.
		CHECK_TEAM_FORMATION.add(CRAGON_CAVE);
		CHECK_TEAM_FORMATION.add(GUILD_BOOS);
		CHECK_TEAM_FORMATION.add(HAOTIAN_TOWERS);
		CHECK_TEAM_FORMATION.add(GOD_FIGHT);
		CHECK_TEAM_FORMATION.add(TOP_FIGHT);
		CHECK_TEAM_FORMATION.add(GUILD_SIEGE_FORMATIONS);
		CHECK_TEAM_FORMATION.add(LIAN_XU);

		DOWN_TEAM_FORMATION.add(GUILD_RELIC_FORMATIONS);
		DOWN_TEAM_FORMATION.add(CRAGON_CAVE);
		DOWN_TEAM_FORMATION.add(CRAGON_CAVE_COPY);
	}

	/**
	 * 检测该类型是否为爬塔
	 * 
	 * @param type
	 * @return
	 */
	public static boolean isClimb(int type) {
		// Linear scan of CLIMB. For example, isClimb(Type.TYPE2) matches the third entry and
		// returns true, while isClimb(Type.TYPE0) finds no match and returns false.
		for (int t : CLIMB) {
			if (t == type) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 获取阵形列表
	 */
	public static int[] getTypes(int type) {
		// Walks the groups in add order and returns the first one containing the code. For
		// example, getTypes(Type.TYPE14) returns CRAGON_CAVE, the array {13, 14}.
		Iterator<int[]> it = DOWN_TEAM_FORMATION.iterator();
		while (it.hasNext()) {
			int[] types = it.next();
			for (int t: types) {
				if (t == type) {
					// The stored array itself is returned, so writing into it changes the shared
					// group for every caller.
					return types;
				}
			}
		}
		// Returns null for any code outside GUILD_RELIC_FORMATIONS, CRAGON_CAVE and
		// CRAGON_CAVE_COPY, such as Type.TYPE31, so callers must check the result before use.
		return null;
	}
}
