/*
 * Integer codes that identify mission kinds, with one block per feature; the Chinese comment above
 * each block names that feature. Groups 1 to 11 use ten-wide blocks that start at 1000 + (N-1)*10
 * + 1, so group 6 starts at 1051. From group 12 onward, each group uses a hundred-wide block that
 * starts at N*100 + 1, so group 12 starts at 1201 and group 32 at 3201. No method here reads or
 * maps these values; callers compare mission types against them as compile-time constants.
 */
package com.weldavan.game.general.constants;

/** 
 * @描述： MissionType
 */
public interface MissionTypeConstants {
	
	/**类型1-玩家任务*/
	final int TYPE1001 = 1001;
	/**
	 * Codes within a group run consecutively from the group's first code. Because these are
	 * constant expressions, they are copied into calling classes at compile time, so renumbering
	 * one means rebuilding those callers.
	 */
	final int TYPE1002 = 1002;
	final int TYPE1003 = 1003;
	final int TYPE1004 = 1004;
	
	/**类型2-武将任务*/
	final int TYPE1011 = 1011;
	final int TYPE1012 = 1012;
	final int TYPE1013 = 1013;
	final int TYPE1014 = 1014;
	final int TYPE1015 = 1015;
	
	/**类型3-监狱任务*/
	final int TYPE1021 = 1021;
	final int TYPE1022 = 1022;
	final int TYPE1023 = 1023;
	final int TYPE1024 = 1024;
	final int TYPE1025 = 1025;
	
	/**类型4-技能任务*/
	final int TYPE1031 = 1031;
	final int TYPE1032 = 1032;
	final int TYPE1033 = 1033;
	final int TYPE1034 = 1034;
	
	/**类型5-装备任务*/
	final int TYPE1041 = 1041;
	final int TYPE1042 = 1042;
	final int TYPE1043 = 1043;
	final int TYPE1044 = 1044;
	final int TYPE1045 = 1045;
	
	/**类型6-功绩任务*/
	final int TYPE1051 = 1051;
	final int TYPE1052 = 1052;
	final int TYPE1053 = 1053;
	final int TYPE1054 = 1054;
	final int TYPE1055 = 1055;
	final int TYPE1056 = 1056;
	final int TYPE1057 = 1057;
	final int TYPE1058 = 1058;
	/**
	 * Group 6 fills nine of its ten slots; only 1060 remains free before group 7 begins at 1061.
	 */
	final int TYPE1059 = 1059;
	
	/**类型7-占卜任务*/
	final int TYPE1061 = 1061;
	final int TYPE1062 = 1062;
	final int TYPE1063 = 1063;
	final int TYPE1064 = 1064;
	final int TYPE1065 = 1065;
	
	/**类型8-成就任务*/
	final int TYPE1071 = 1071;
	final int TYPE1072 = 1072;

	/**类型9-等级任务*/
	final int TYPE1081 = 1081;
	final int TYPE1082 = 1082;
	final int TYPE1083 = 1083;
	final int TYPE1084 = 1084;
	final int TYPE1085 = 1085;
	final int TYPE1086 = 1086;
	final int TYPE1087 = 1087;
	/**
	 * Group 9 uses eight codes, leaving 1089 and 1090 free before group 10 starts at 1091.
	 */
	final int TYPE1088 = 1088;
	
	/**类型10-竞技场任务*/
	final int TYPE1091 = 1091;
	final int TYPE1092 = 1092;
	final int TYPE1093 = 1093;
	final int TYPE1094 = 1094;
	
	/**类型11-头衔任务*/
	final int TYPE1101 = 1101;
	final int TYPE1102 = 1102;
	/**
	 * 1103 is the last code under the ten-wide scheme; numbering jumps to 1201 for the next group.
	 */
	final int TYPE1103 = 1103;
	
	/**类型12-四国战任务*/
	final int TYPE1201 = 1201;
	final int TYPE1202 = 1202;
	final int TYPE1203 = 1203;
	final int TYPE1204 = 1204;
	
	/**类型13-传奇活动任务*/
	final int TYPE1301 = 1301;	
	final int TYPE1302 = 1302;
	final int TYPE1303 = 1303;
	
	/**类型14-秦吞六国任务*/
	final int TYPE1401 = 1401;	
	final int TYPE1402 = 1402;
	
	/**类型15-开服活动-势力榜任务*/
	final int TYPE1501 = 1501;	
	final int TYPE1502 = 1502;
		
	/**类型16-修炼任务*/
	final int TYPE1601 = 1601;	
	final int TYPE1602 = 1602;
	final int TYPE1603 = 1603;
	
	/**类型17-充值任务*/
	final int TYPE1701 = 1701;	
	final int TYPE1702 = 1702;
	final int TYPE1703 = 1703;
	final int TYPE1704 = 1704;
	final int TYPE1705 = 1705;
	final int TYPE1706 = 1706;
	
	/**类型18-统率任务*/
	final int TYPE1801 = 1801;	
	final int TYPE1802 = 1802;
	final int TYPE1803 = 1803;
	final int TYPE1804 = 1804;
	final int TYPE1805 = 1805;
	final int TYPE1806 = 1806;
	
	/**类型19-屯田功能任务*/
	final int TYPE1901 = 1901;	
	final int TYPE1902 = 1902;
	final int TYPE1903 = 1903;
	
	/**类型20-阎罗殿功能任务*/
	final int TYPE2001 = 2001;	
	final int TYPE2002 = 2002;
	final int TYPE2003 = 2003;
	final int TYPE2004 = 2004;

	/**类型21-跨服战功能任务*/
	final int TYPE2101 = 2101;
	final int TYPE2102 = 2102;

	/**类型22-跨服逐鹿功能任务*/
	final int TYPE2201 = 2201;
	final int TYPE2202 = 2202;
	final int TYPE2203 = 2203;
	final int TYPE2204 = 2204;

	/**类型23-秘境降临功能任务*/
	final int TYPE2301 = 2301;
	final int TYPE2302 = 2302;
	final int TYPE2303 = 2303;

	/**类型24-传承功能任务*/
	final int TYPE2401 = 2401;
	final int TYPE2402 = 2402;
	final int TYPE2403 = 2403;

	/**类型25-藏宝楼任务*/
	final int TYPE2501 = 2501;
	final int TYPE2502 = 2502;

	/**类型26-仙宠任务*/
	final int TYPE2601 = 2601;
	final int TYPE2602 = 2602;
	final int TYPE2603 = 2603;

	/**类型27-玩法-通天塔任务 TYPE2701:开启界面 TYPE2702:完成通天塔区域；*/
	final int TYPE2701 = 2701;
	final int TYPE2702 = 2702;

	/**类型28-活动-开服任务*/
	final int TYPE2801 = 2801;
	final int TYPE2802 = 2802;
	final int TYPE2803 = 2803;

	/**类型29-玩法-荒野挑战任务；TYPE2901:开启界面 TYPE2902:成功挑战；*/
	final int TYPE2901 = 2901;
	final int TYPE2902 = 2902;

	/**类型30-拍卖功能任务*/
	final int TYPE3001 = 3001;
	final int TYPE3002 = 3002;
	final int TYPE3003 = 3003;
	final int TYPE3004 = 3004;

	/**类型31-诛仙阵任务*/
	final int TYPE3101 = 3101;
	final int TYPE3102 = 3102;
	final int TYPE3103 = 3103;

	/** 类型32-武魂任务*/
	final int TYPE3201 = 3201;
	final int TYPE3202 = 3202;
	/**
	 * Group 32 ends at 3203; under the hundred-wide scheme, a new group 33 would start at 3301.
	 */
	final int TYPE3203 = 3203;
}
