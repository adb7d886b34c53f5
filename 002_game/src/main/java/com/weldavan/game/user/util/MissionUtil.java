/*
 * Turns a mission condition into the player's current progress number by sending its type code to
 * the helper for that game feature, passing the condition's second parameter where the code needs
 * one. isValueType and isCountType sort type codes into two separate fixed sets, and checkParam2
 * tests a value against a condition's second parameter. These methods share no state; each reads
 * only its arguments and what the helpers return.
 */
package com.weldavan.game.user.util;

import com.weldavan.game.obj.other.ConditionItem;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.user.helper.DragonCaveHelper;
import com.weldavan.game.user.helper.PlayerArenaHelper;
import com.weldavan.game.user.helper.PlayerArtifactHelper;
import com.weldavan.game.user.helper.PlayerCastorHelper;
import com.weldavan.game.user.helper.PlayerClimbHelper;
import com.weldavan.game.user.helper.PlayerDestinyGridHelper;
import com.weldavan.game.user.helper.PlayerEquipHelper;
import com.weldavan.game.user.helper.PlayerEraHelper;
import com.weldavan.game.user.helper.PlayerFormationHelper;
import com.weldavan.game.user.helper.PlayerFriendHelper;
import com.weldavan.game.user.helper.PlayerGodWareHelper;
import com.weldavan.game.user.helper.PlayerJointSpellHelper;
import com.weldavan.game.user.helper.PlayerPreachAreaHelper;
import com.weldavan.game.user.helper.PlayerRecruitHelper;
import com.weldavan.game.user.helper.PlayerRoleHelper;
import com.weldavan.game.user.helper.PlayerRolePracticeHelper;
import com.weldavan.game.user.helper.PlayerSkyBookHelper;
import com.weldavan.game.user.helper.PlayerSpiritHelper;
import com.weldavan.game.user.helper.RoadHelper;
import com.weldavan.game.user.helper.TopFightHelper;

public class MissionUtil {
	/**
	 * The check passes on equality as well; e.g. 5 against a param2 of 5 gives true.
	 */
	public static boolean checkParam2(ConditionItem item, int param2) {
		if (param2 >= item.getParam2()) {
			return true;
		}
		return false;
	}

	/**
	 * 比较类型 (参数1 int)
	 */
	public static boolean isValueType(int type) {
		// True only for these 15 codes. Some codes that countProgress handles, such as 1011 or
		// 1052, belong to neither this set nor the count set.
		if (1001 == type
				|| 1015 == type
				|| 1021 == type
				|| 1081 == type
				|| 1082 == type
				|| 1083 == type
				|| 1084 == type
				|| 1085 == type
				|| 1091 == type
				|| 1301 == type
				|| 1401 == type
				|| 1903 == type
				|| 2102 == type
				|| 2303 == type
				|| 3101 == type) {
			return true;
		}
		return false;
	}

	/**
	 * 数量类型
	 */
	public static boolean isCountType(int type) {
		// True only for these 23 codes, none of which is in the value-type set.
		if (1031 == type
				|| 1032 == type
				|| 1033 == type
				|| 1034 == type
				|| 1051 == type
				|| 1053 == type
				|| 1054 == type
				|| 1055 == type
				|| 1056 == type
				|| 1057 == type
				|| 1058 == type
				|| 1059 == type
				|| 1064 == type
				|| 1065 == type
				|| 1602 == type
				|| 1603 == type
				|| 1705 == type
				|| 1706 == type
				|| 1801 == type
				|| 1805 == type
				|| 1806 == type
				|| 1902 == type
				|| 3103 == type) {
			return true;
		}
		return false;
	}

	/**
	 * 计算进度
	 * 
	 * @param user
	 * @param item
	 * @return
	 */
	public static int countProgress(IUser user, ConditionItem item) {
		// Any code without a case falls to the default and reports 0, so a condition with an
		// unhandled type stays at 0.
		switch (item.getType()) {
		case 1001:// 过一次关卡
			return user.getStageId();
		case 1011://指定时代剧情完成
			return PlayerEraHelper.getDefault().getFinishPlotByChapter(user);
		case 1012://通过战役关卡
			return PlayerEraHelper.getDefault().getBountyNum(user);
		case 1013://战役扫荡次数
			return PlayerEraHelper.getDefault().getBountySweepNum(user);
		case 1014://指定时代段位关卡通过
			return PlayerEraHelper.getDefault().getBountyQualityNum(user, (byte)item.getParam2());
		case 1015://指定剧情节点完成
			// The result is either param1 or 0, so this condition reaches its target all at once
			// when the plot node in param2 is finished.
			return PlayerEraHelper.getDefault().isFinishPlot(user, item.getParam2()) ? item.getParam1() : 0;
		case 1021:// 完成一次试炼关卡
			return user.getPracticeId();
		case 1024:
			return PlayerRolePracticeHelper.getDefault().getTonerRewardNum(user);
		case 1031:// 英灵数量
			// Narrowing param2 to byte keeps only its low 8 bits; e.g. 200 becomes -56. The short
			// casts below wrap the same way above 32767.
			return PlayerRoleHelper.getDefault().getRoleNum(user, (byte)item.getParam2());
		case 1032:// 达到指定等级的英灵数量
			return PlayerRoleHelper.getDefault().getRoleNumByLevel(user, (short)item.getParam2());
		case 1033:// 英灵总等级
			return PlayerRoleHelper.getDefault().getRoleNumByTotalLevel(user, item.getParam2());
		case 1034:// 上阵指定品质英灵数量
			return PlayerFormationHelper.getDefault().countRoleNum(user, 0, (byte)item.getParam2());
		case 1041:// 招妖次数（单次）
			return PlayerRecruitHelper.getDefault().getRecruitNum(user, (byte) 1);
		case 1042:// 招妖次数（十连）
			// 1042 makes the same call as 1041 with an extra true argument.
			return PlayerRecruitHelper.getDefault().getRecruitNum(user, (byte) 1, true);
		case 1043:// 招募次数
			return PlayerRecruitHelper.getDefault().getRecruitNum(user, (byte) 2);
		case 1044:// 招募次数
			return PlayerRecruitHelper.getDefault().getRecruitNum(user, (byte) 3);
		case 1045://招妖许愿树
			return PlayerRecruitHelper.getDefault().getTreeNum(user);
		case 1051:// 穿戴指定品质装备数量
			return PlayerEquipHelper.getDefault().getUpEquipNum(user, (byte)item.getParam2());
		case 1052:// 装备强化等级
			return PlayerEquipHelper.getDefault().getIntensifyLevel(user);
		case 1053:// 装备进阶
			return PlayerEquipHelper.getDefault().getAdvance(user);
		case 1054:// 达到指定强化等级的装备
			return PlayerEquipHelper.getDefault().getIntensifyLevel(user, (short)item.getParam2());
		case 1055:// 达到指定进阶的装备
			return PlayerEquipHelper.getDefault().getAdvance(user, (short)item.getParam2());
		case 1056:// 强化共鸣等级
			return PlayerEquipHelper.getDefault().getResonateLevelByIntensify(user);
		case 1057:// 进阶共鸣等级
			return PlayerEquipHelper.getDefault().getResonateLevelByAdvance(user);
		case 1058:// 品质共鸣等级
			return PlayerEquipHelper.getDefault().getResonateLevelByQuality(user);
		case 1059:// 装备洗练任意属性达到固定数量条数
			return PlayerEquipHelper.getDefault().getNumByRecast(user, (byte)item.getParam2());
		case 1061://激活神兵数量
			// This case and 3101 pass the user's id instead of the user object.
			return PlayerGodWareHelper.getDefault().getActiveNum(user.getId());
		case 1062://神兵总等级
			return PlayerGodWareHelper.getDefault().getTotalLevel(user);
		case 1063://神兵总阶位
			return PlayerGodWareHelper.getDefault().getTotalStage(user);
		case 1064://神兵任意单个最高阶位
			return PlayerGodWareHelper.getDefault().getMaxStage(user);
		case 1065://神兵达到XX阶位
			return PlayerGodWareHelper.getDefault().getGodWareNumByStage(user, item.getParam2());
		case 1081://试炼塔通关层数
			// Codes 1081 to 1085 map in order to climb kinds 1 to 5 of the same helper call.
			return PlayerClimbHelper.getDefault().getClimbLayer(user, (byte) 1);
		case 1082:
			return PlayerClimbHelper.getDefault().getClimbLayer(user, (byte) 2);
		case 1083:
			return PlayerClimbHelper.getDefault().getClimbLayer(user, (byte) 3);
		case 1084:
			return PlayerClimbHelper.getDefault().getClimbLayer(user, (byte) 4);
		case 1085:
			return PlayerClimbHelper.getDefault().getClimbLayer(user, (byte) 5);
		case 1091:// 加入仙盟
			// The result is 1 only when the guild id is positive, and 0 otherwise.
			return user.getGuildId() > 0 ? 1 : 0;
		case 1101:// 进入竞技场赢得比赛
			return PlayerArenaHelper.getDefault().getArenaWinNum(user);
		case 1102:// 参与比赛次数
			return PlayerArenaHelper.getDefault().getArenaNum(user);
		case 1301:
			return PlayerPreachAreaHelper.getDefault().getMinLevel(user);
		case 1302:
			return PlayerPreachAreaHelper.getDefault().getUnLockPos(user);
		case 1303:
			return PlayerPreachAreaHelper.getDefault().getMosaicRoleNum(user);
		case 1401:// 好友数量
			return PlayerFriendHelper.getDefault().getFriendNum(user);
		case 1402:
			return PlayerFriendHelper.getDefault().getPraiseCount(user);
		case 1501:
			return RoadHelper.getDefault().getReceiveRewardNum(user);
		case 1502:
			return RoadHelper.getDefault().getBuyGiftNum(user);
		case 1601:
			// 1601 and 1602 differ only in the boolean flag passed.
			return PlayerDestinyGridHelper.getDefault().getGridNum(user, (byte)item.getParam2(), false);
		case 1602:
			return PlayerDestinyGridHelper.getDefault().getGridNum(user, (byte)item.getParam2(), true);
		case 1603:
			return PlayerDestinyGridHelper.getDefault().getSuitNum(user, (byte)item.getParam2(), false);
		case 1701:
			return PlayerSkyBookHelper.getDefault().getIntensifyLevel(user);
		case 1702:
			return PlayerSkyBookHelper.getDefault().getAwakeLevel(user);
		case 1704:
			return PlayerSkyBookHelper.getDefault().getNum(user, (byte)item.getParam2());
		case 1705:// 指定天书卷轴升级x次
			return PlayerSkyBookHelper.getDefault().getIntensifyNum(user, (short)item.getParam2());
		case 1706:// 指定天书卷轴觉醒x次
			return PlayerSkyBookHelper.getDefault().getAwakeNum(user, (short)item.getParam2());
		case 1801:
			return PlayerArtifactHelper.getDefault().getActiveNum(user, (byte)item.getParam2());
		case 1802:
			return PlayerArtifactHelper.getDefault().getActiveSpellNum(user);
		case 1803:
			return PlayerArtifactHelper.getDefault().getSpellLevelNum(user);
		case 1804:
			return PlayerArtifactHelper.getDefault().getRefiningNum(user);
		case 1805:
			return PlayerArtifactHelper.getDefault().getAdvanceNum(user, (byte)item.getParam2());
		case 1806:
			return PlayerArtifactHelper.getDefault().getRefiningStarNum(user, item.getParam2());
		case 1901:// 功法总级别
			return PlayerSkyBookHelper.getDefault().getNoteLevel(user);
		case 1902:
			return PlayerSkyBookHelper.getDefault().getNoteNum(user, (short)item.getParam2());
		case 1903:// 功法进阶
			return PlayerSkyBookHelper.getDefault().getAdvance(user);
		case 2102:
			return DragonCaveHelper.getDefault().getMaxChapter(user);
		case 2303:
			return TopFightHelper.getDefault().getMaxGrade(user);
		case 2502:
			// 2502 makes the same call as 1031.
			return PlayerRoleHelper.getDefault().getRoleNum(user, (byte)item.getParam2());
		case 2601:
			return PlayerCastorHelper.getDefault().getCastorNum(user);
		case 3001:
			return PlayerJointSpellHelper.getDefault().getActiveNum(user);
		case 3002:
			return PlayerJointSpellHelper.getDefault().getStar(user);
		case 3003:
			return PlayerJointSpellHelper.getDefault().getLevel(user);
		case 3004:
			return PlayerJointSpellHelper.getDefault().getMosaicNum(user);
		case 3101:
			return PlayerSpiritHelper.getDefault().getSpiritLevel(user.getId());
		case 3102:
			// 3102 fixes the level argument at 1, while 3103 takes it from param2.
			return PlayerSpiritHelper.getDefault().getSpellLevelNum(user, (short)1);
		case 3103:
			return PlayerSpiritHelper.getDefault().getSpellLevelNum(user, (short)item.getParam2());
		default:
			break;
		}
		return 0;
	}
}
