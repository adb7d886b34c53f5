/*
 * Named int codes for feature opening: a flat list of feature-open ids at interface level, byte
 * condition kinds in ConditionType, and int feature kinds in Type. Every field is an implicit
 * public static final compile-time constant, so Java copies its value into each class that uses
 * it. After a value is changed, all users must be recompiled or they keep the old number. Each
 * name's suffix equals its value, so TYPE_n is n. There are no methods, and nothing here checks
 * that an incoming id is one of these values.
 */
package com.weldavan.game.general.constants;

/**
 * 功能开放配置表常量
 */
public interface FunctionOpenConstants {

	/**
	 * 功能开放ID
	 */
	public static final int TYPE_101 = 101;
	/**
	 * The ids are not consecutive. After 147 come 149, 151 to 155, 158 to 161, 163 and sparse
	 * values up to 212, then sparse values in the 500s and 604 to 607. Stepping by one from
	 * TYPE_101 therefore reaches numbers that have no constant.
	 */
	public static final int TYPE_102 = 102;
	public static final int TYPE_103 = 103;
	public static final int TYPE_104 = 104;
	public static final int TYPE_105 = 105;
	public static final int TYPE_106 = 106;
	public static final int TYPE_107 = 107;
	public static final int TYPE_108 = 108;
	public static final int TYPE_109 = 109;
	public static final int TYPE_110 = 110;
	public static final int TYPE_111 = 111;
	public static final int TYPE_112 = 112;
	public static final int TYPE_113 = 113;
	public static final int TYPE_114 = 114;
	public static final int TYPE_115 = 115;
	public static final int TYPE_116 = 116;
	public static final int TYPE_117 = 117;
	public static final int TYPE_118 = 118;
	public static final int TYPE_119 = 119;
	public static final int TYPE_120 = 120;
	public static final int TYPE_121 = 121;
	public static final int TYPE_122 = 122;
	public static final int TYPE_123 = 123;
	public static final int TYPE_124 = 124;
	public static final int TYPE_125 = 125;
	public static final int TYPE_126 = 126;
	public static final int TYPE_127 = 127;
	public static final int TYPE_128 = 128;
	public static final int TYPE_129 = 129;
	public static final int TYPE_130 = 130;
	public static final int TYPE_131 = 131;
	public static final int TYPE_132 = 132;
	public static final int TYPE_133 = 133;
	public static final int TYPE_134 = 134;
	public static final int TYPE_135 = 135;
	public static final int TYPE_136 = 136;
	public static final int TYPE_137 = 137;
	public static final int TYPE_138 = 138;
	public static final int TYPE_139 = 139;
	public static final int TYPE_140 = 140;
	public static final int TYPE_141 = 141;
	public static final int TYPE_142 = 142;
	public static final int TYPE_143 = 143;
	public static final int TYPE_144 = 144;
	public static final int TYPE_145 = 145;
	public static final int TYPE_146 = 146;
	public static final int TYPE_147 = 147;
	/**
	 * Neither 148 nor 150 is named, so such an id cannot be referred to through this interface.
	 */
	public static final int TYPE_149 = 149;
	public static final int TYPE_151 = 151;
	public static final int TYPE_152 = 152;
	public static final int TYPE_153 = 153;
	public static final int TYPE_154 = 154;
	public static final int TYPE_155 = 155;
	public static final int TYPE_158 = 158;
	public static final int TYPE_159 = 159;
	public static final int TYPE_160 = 160;
	public static final int TYPE_161 = 161;
	public static final int TYPE_163 = 163;
	public static final int TYPE_175 = 175;
	public static final int TYPE_180 = 180;
	public static final int TYPE_184 = 184;
	public static final int TYPE_185 = 185;
	public static final int TYPE_186 = 186;
	public static final int TYPE_188 = 188;
	public static final int TYPE_190 = 190;
	public static final int TYPE_191 = 191;
	public static final int TYPE_192 = 192;
	public static final int TYPE_193 = 193;
	public static final int TYPE_194 = 194;
	public static final int TYPE_195 = 195;
	public static final int TYPE_196 = 196;
	public static final int TYPE_197 = 197;
	public static final int TYPE_204 = 204;
	public static final int TYPE_205 = 205;
	public static final int TYPE_207 = 207;
	public static final int TYPE_208 = 208;
	public static final int TYPE_209 = 209;
	public static final int TYPE_210 = 210;
	public static final int TYPE_212 = 212;
	/**
	 * The ids jump from 212 to 501 here. Type below has no constant with any value from 501 to
	 * 607.
	 */
	public static final int TYPE_501 = 501;
	public static final int TYPE_502 = 502;
	public static final int TYPE_503 = 503;
	public static final int TYPE_504 = 504;
	public static final int TYPE_505 = 505;
	public static final int TYPE_507 = 507;
	public static final int TYPE_509 = 509;
	public static final int TYPE_510 = 510;
	public static final int TYPE_511 = 511;
	public static final int TYPE_512 = 512;
	public static final int TYPE_513 = 513;
	public static final int TYPE_514 = 514;
	public static final int TYPE_515 = 515;
	public static final int TYPE_516 = 516;
	public static final int TYPE_517 = 517;
	public static final int TYPE_520 = 520;
	public static final int TYPE_521 = 521;
	public static final int TYPE_522 = 522;
	public static final int TYPE_523 = 523;
	public static final int TYPE_604 = 604;
	public static final int TYPE_605 = 605;
	public static final int TYPE_606 = 606;
	public static final int TYPE_607 = 607;

	/**
	 * 条件类型
	 */
	public interface ConditionType {
		/**
		 * ConditionType uses byte, so any new kind must stay within -128..127. Its 1 to 9 are the
		 * same numbers as FrameConstants.TriggerType TYPE1 to TYPE9, which also declares 0 and
		 * values above 9 that have no counterpart here.
		 */
		public static final byte TYPE1 = 1; // （玩家）等级
		public static final byte TYPE2 = 2; // vip等级
		public static final byte TYPE3 = 3; // 完成某个副本
		public static final byte TYPE4 = 4; // 完成某个成就
		public static final byte TYPE5 = 5; // 王座挑战
		public static final byte TYPE6 = 6; // 军团
		public static final byte TYPE7 = 7; // 充值
		public static final byte TYPE8 = 8; // 锁妖塔
		/**
		 * TYPE9 is the highest condition kind here, so a value of 0 or above 9 matches none of
		 * these names.
		 */
		public static final byte TYPE9 = 9; // 主角穿装备
	}

	/**
	 * 功能开放类型
	 */
	public interface Type {
		/**
		 * Type sits inside the same interface as the flat ids above. Inside Type, an unqualified
		 * TYPE_101 means Type.TYPE_101, while outside code must write
		 * FunctionOpenConstants.TYPE_101 or FunctionOpenConstants.Type.TYPE_101 to pick one.
		 * Several names, such as TYPE_101, TYPE_110 and TYPE_210, exist in both with equal values.
		 */
		public static final int TYPE_1 = 1; // 翅膀
		public static final int TYPE_2 = 2; // 经脉
		public static final int TYPE_3 = 3;// 铸造
		public static final int TYPE_4 = 4;// 符石
		public static final int TYPE_5 = 5;// 增加宝石孔
		public static final int TYPE_6 = 6; // 宝石转移
		/**
		 * Values are grouped by tens with gaps (1 to 6, 10 to 14, 20 to 25, and so on), so the
		 * next free number inside a group is not always the next integer.
		 */
		public static final int TYPE_10 = 10; // 骑宠
		public static final int TYPE_11 = 11; // 宠物升阶
		public static final int TYPE_12 = 12; // 宠物升星
		public static final int TYPE_13 = 13; // 宠物飞升
		public static final int TYPE_14 = 14; // 宠物洗练
		public static final int TYPE_20 = 20; // 精灵
		public static final int TYPE_21 = 21;// 精灵飞升
		public static final int TYPE_22 = 22; // 角色进阶
		public static final int TYPE_23 = 23; // 星图
		public static final int TYPE_24 = 24; // 官职(等级)
		public static final int TYPE_25 = 25; // 官职升级
		public static final int TYPE_30 = 30; // 历练
		public static final int TYPE_31 = 31; // 每日活跃满
		public static final int TYPE_32 = 32; // 辉煌成就
		public static final int TYPE_40 = 40; // 生命之树
		public static final int TYPE_41 = 41; // 水晶
		public static final int TYPE_42 = 42; // 信仰
		public static final int TYPE_43 = 43; // 许愿
		public static final int TYPE_44 = 44; // 科技
		public static final int TYPE_50 = 50; // 占卜
		public static final int TYPE_51 = 51; // 命石
		public static final int TYPE_52 = 52; // 阵法
		public static final int TYPE_53 = 53; // 法宝
		public static final int TYPE_60 = 60; // 转生（坐骑升阶）
		public static final int TYPE_61 = 61; // 接龙
		public static final int TYPE_63 = 63; // 龙神系统
		public static final int TYPE_70 = 70; // 遁甲
		public static final int TYPE_71 = 71;// 拳魂
		public static final int TYPE_72 = 72; // 大衍
		public static final int TYPE_73 = 73; // 领悟
		public static final int TYPE_80 = 80; // 领悟
		public static final int TYPE_81 = 81; // 圣石
		public static final int TYPE_90 = 90; // 圣魂洗练
		public static final int TYPE_91 = 91; // 圣魂跃升
		public static final int TYPE_92 = 92; // 主角圣魂生命池
		public static final int TYPE_93 = 93;// 圣魂共鸣

		/**
		 * TYPE_101 is declared before TYPE_100, but declaration order does not matter for
		 * compile-time constants. Since every name matches its value, no two Type constants share
		 * a value.
		 */
		public static final int TYPE_101 = 101; // 成就
		public static final int TYPE_100 = 100; // 挂机
		public static final int TYPE_102 = 102; // 主线
		public static final int TYPE_110 = 110; // 组队
		public static final int TYPE_111 = 111;// 白虎堂
		public static final int TYPE_112 = 112; // 血战青龙
		public static final int TYPE_113 = 113; // 地宫探宝
		public static final int TYPE_120 = 120; // 称号
		public static final int TYPE_121 = 121; // 活动
		public static final int TYPE_130 = 130; // 全民乱斗
		public static final int TYPE_132 = 132; // 擂台战
		public static final int TYPE_140 = 140;// 神殿之战
		public static final int TYPE_141 = 141;// 天神宝殿
		public static final int TYPE_142 = 142;// 神圣岛
		public static final int TYPE_151 = 151; // 副本爬塔
		public static final int TYPE_152 = 152; // 龙神遗迹
		public static final int TYPE_160 = 160;// 心愿系统
		public static final int TYPE_161 = 161;// 闯荡江湖
		/**
		 * TYPE_170 through TYPE_213 are named by number only. Reusing any of these numbers for a
		 * new kind would put two equal case labels in a switch over both, which does not compile.
		 */
		public static final int TYPE_170 = 170;
		public static final int TYPE_171 = 171;
		public static final int TYPE_172 = 172;
		public static final int TYPE_180 = 180;
		public static final int TYPE_181 = 181;
		public static final int TYPE_182 = 182;
		public static final int TYPE_183 = 183;
		public static final int TYPE_190 = 190;
		public static final int TYPE_191 = 191;
		public static final int TYPE_192 = 192;
		public static final int TYPE_200 = 200;
		public static final int TYPE_201 = 201;
		public static final int TYPE_202 = 202;
		public static final int TYPE_210 = 210;
		public static final int TYPE_211 = 211;
		public static final int TYPE_212 = 212;
		public static final int TYPE_213 = 213;
		public static final int TYPE_220 = 220;// 旷野之地
		public static final int TYPE_221 = 221;// 远古战场
		public static final int TYPE_222 = 222;
		public static final int TYPE_223 = 223;
		public static final int TYPE_230 = 230;
		public static final int TYPE_231 = 231;
		public static final int TYPE_232 = 232;
		public static final int TYPE_233 = 233;
		public static final int TYPE_240 = 240; // 师徒
		public static final int TYPE_241 = 241; // 结婚爱情
		public static final int TYPE_242 = 242;
		public static final int TYPE_243 = 243;
		public static final int TYPE_250 = 250;
		public static final int TYPE_251 = 251;
		public static final int TYPE_252 = 252;
		public static final int TYPE_260 = 260; // 排行榜
		public static final int TYPE_262 = 262;
		public static final int TYPE_270 = 270; // Boss总动员
		public static final int TYPE_271 = 271; // 玩家经验额外获取
		public static final int TYPE_280 = 280;
		public static final int TYPE_281 = 281;
		public static final int TYPE_290 = 290;
		public static final int TYPE_291 = 291;
		public static final int TYPE_293 = 293;
		/**
		 * Values from 128 upward cannot be stored in a byte without wrapping; 300 becomes 44. Code
		 * holding a Type value must therefore use int or wider.
		 */
		public static final int TYPE_300 = 300;// 竞技场
		public static final int TYPE_301 = 301;
		public static final int TYPE_310 = 310;// 一骑讨
		public static final int TYPE_311 = 311;// 军团战
		public static final int TYPE_312 = 312;
		public static final int TYPE_320 = 320; // 圣域战
		public static final int TYPE_321 = 321; // 巅峰之战
		public static final int TYPE_322 = 322;
		public static final int TYPE_330 = 330;
		public static final int TYPE_331 = 331;
		public static final int TYPE_340 = 340;
		public static final int TYPE_341 = 341;
		public static final int TYPE_350 = 350;
		public static final int TYPE_351 = 351;
		public static final int TYPE_352 = 352;
		public static final int TYPE_353 = 353; // 每日消费返利
		public static final int TYPE_360 = 360; // 刮刮卡
		public static final int TYPE_361 = 361;
		public static final int TYPE_370 = 370; // 炉石
		public static final int TYPE_371 = 371; // 送召唤券
		public static final int TYPE_381 = 381; // 精英邀请
		public static final int TYPE_382 = 382; // 限时礼包
		public static final int TYPE_383 = 383; // 限时礼包
	}
}
