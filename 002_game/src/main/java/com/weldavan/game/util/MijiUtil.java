package com.weldavan.game.util;

import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.user.helper.DragonCaveHelper;
import com.weldavan.game.user.helper.GuildBossHelper;
import com.weldavan.game.user.helper.GuildFairyLandHelper;
import com.weldavan.game.user.helper.GuildSiegeHelper;
import com.weldavan.game.user.helper.PlayerDestinyFishHelper;
import com.weldavan.game.user.helper.PlayerDreamEventHelper;
import com.weldavan.game.user.helper.PlayerExperienceHelper;
import com.weldavan.game.user.helper.PlayerFirstActivityHelper;
import com.weldavan.game.user.helper.PlayerGalaBeastsHelper;
import com.weldavan.game.user.helper.PlayerGalaMissionHelper;
import com.weldavan.game.user.helper.PlayerGodBabyHelper;
import com.weldavan.game.user.helper.PlayerHuiGuiGearHelper;
import com.weldavan.game.user.helper.PlayerHuiGuiHelper;
import com.weldavan.game.user.helper.PlayerHuiGuiSXGLHelper;
import com.weldavan.game.user.helper.PlayerHuiGuiSignHelper;
import com.weldavan.game.user.helper.PlayerHuiGuiSpecialGiftHelper;
import com.weldavan.game.user.helper.PlayerLianXuHelper;
import com.weldavan.game.user.helper.PlayerTimeLimitGiftHelper;
import com.weldavan.game.user.helper.WorldBossHelper;
import com.weldavan.util.StringUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 秘籍: GM commands, written "@command args" in chat (ChatHelper) or posted to the operator's
 * miji.do (TestServlet). Each command runs one of the test hooks the helpers keep for it. args is
 * passed as it is to the hooks that take text; for the others it is one or more numbers joined
 * by '_'.
 * <p>
 * Commands: dreamNum n, shareScore n, wholeScore n, sxglScore n, sxglMission day, sxglResetScore,
 * godBabyScore n, lianXuDiff n, bossUpdate id, bossReset id, bossSkip id_week, dragonCaveNum n,
 * fishClear, fishClearCode, fishCode codes, fishGameCode codes, fairyClear, fairyDiff n,
 * timeGift, timeGiftAdd triggerId, gearReset, signReset, specialGiftReset, huiGuiOpen day,
 * siegeMission type_p1_p2, siegeStart args, siegeClose args, siegeReset args, guildBossWin,
 * guildBossNotice, guildBossOpen, beasts max_count_sleep, galaMission type_num_param,
 * skipStage name, battle 0|1, sup 0|1, up 0|1, boolUp 0|1.
 */
public class MijiUtil {

	private static Logger logger = LoggerFactory.getLogger(MijiUtil.class);

	/**
	 * @param user
	 *            the player the command acts on
	 * @param content
	 *            "@command args", the leading '@' optional
	 * @param operator
	 *            true when sent by the operator (miji.do): the player need not be a GM and a
	 *            failing command throws; from chat only a GM may run commands, and a failure
	 *            gives -127
	 * @return 0 when run, 1 when the command is unknown or the player may not run it, -127 when
	 *         it failed
	 */
	public static short executeMiji(IUser user, String content, boolean operator) {
		if (!operator && !user.isGM()) {
			return 1;
		}
		String text = content.trim();
		if (text.startsWith("@")) {
			text = text.substring(1);
		}
		int index = text.indexOf(' ');
		String cmd = index < 0 ? text : text.substring(0, index);
		String args = index < 0 ? "" : text.substring(index + 1).trim();
		logger.info("miji : {}, {}, {}", user.getId(), cmd, args);
		try {
			return execute(user, cmd, args);
		} catch (RuntimeException e) {
			if (operator) {
				throw e;
			}
			logger.error(content, e);
			return -127;
		}
	}

	private static short execute(IUser user, String cmd, String args) {
		int[] v;
		switch (cmd) {
		case "dreamNum":
			PlayerDreamEventHelper.getDefault().addNumberMiji(user, num(args));
			break;
		case "shareScore":
			PlayerFirstActivityHelper.getDefault().addShareCodeMiji(user, num(args));
			break;
		case "wholeScore":
			PlayerFirstActivityHelper.getDefault().addWholeScoreMiji(user, num(args));
			break;
		case "sxglScore":
			PlayerHuiGuiSXGLHelper.getDefault().addScoreByMiji(user, num(args));
			break;
		case "sxglMission":
			PlayerHuiGuiSXGLHelper.getDefault().mijiResetMission(user, num(args));
			break;
		case "sxglResetScore":
			PlayerHuiGuiSXGLHelper.getDefault().mijiResetScore(user);
			break;
		case "godBabyScore":
			PlayerGodBabyHelper.getDefault().addScoreByMiji(user, num(args));
			break;
		case "lianXuDiff":
			PlayerLianXuHelper.getDefault().updateDiffMiji(user, num(args));
			break;
		case "bossUpdate":
			WorldBossHelper.getDefault().updateBossByMiji(user, num(args));
			break;
		case "bossReset":
			WorldBossHelper.getDefault().resetBossByMiji(user, num(args));
			break;
		case "bossSkip":
			v = nums(args, 2);
			WorldBossHelper.getDefault().skipBossByMiji(user, v[0], v[1]);
			break;
		case "dragonCaveNum":
			DragonCaveHelper.getDefault().addNumByMiji(user, num(args));
			break;
		case "fishClear":
			PlayerDestinyFishHelper.getDefault().clearByMiji(user);
			break;
		case "fishClearCode":
			PlayerDestinyFishHelper.getDefault().clearCodeByMiji();
			break;
		case "fishCode":
			PlayerDestinyFishHelper.getDefault().setCodeByMiji(user, args);
			break;
		case "fishGameCode":
			PlayerDestinyFishHelper.getDefault().setGameCodeByMiji(user, args);
			break;
		case "fairyClear":
			GuildFairyLandHelper.getDefault().clearByMiji(user);
			break;
		case "fairyDiff":
			GuildFairyLandHelper.getDefault().changeDiffByMiji(user, num(args));
			break;
		case "timeGift":
			PlayerTimeLimitGiftHelper.getDefault().triggerMiji(user);
			break;
		case "timeGiftAdd":
			PlayerTimeLimitGiftHelper.getDefault().addGiftMiji(user, num(args));
			break;
		case "gearReset":
			PlayerHuiGuiGearHelper.getDefault().mijiReset(user);
			break;
		case "signReset":
			PlayerHuiGuiSignHelper.getDefault().mijiReset(user);
			break;
		case "specialGiftReset":
			PlayerHuiGuiSpecialGiftHelper.getDefault().mijiReset(user);
			break;
		case "huiGuiOpen":
			PlayerHuiGuiHelper.getDefault().mijiResetOpen(user, num(args));
			break;
		case "siegeMission":
			v = nums(args, 3);
			GuildSiegeHelper.getDefault().triggerMissionByMiji(user, v[0], v[1], v[2]);
			break;
		case "siegeStart":
			GuildSiegeHelper.getDefault().startSiege(user, args);
			break;
		case "siegeClose":
			GuildSiegeHelper.getDefault().closeSiege(user, args);
			break;
		case "siegeReset":
			GuildSiegeHelper.getDefault().resetSiege(user, args);
			break;
		case "guildBossWin":
			GuildBossHelper.getDefault().skipWinByMiji(user);
			break;
		case "guildBossNotice":
			GuildBossHelper.getDefault().yugaoMiji(user);
			break;
		case "guildBossOpen":
			GuildBossHelper.getDefault().openGbMiji(user);
			break;
		case "beasts":
			PlayerGalaBeastsHelper.getDefault().tbeasts(user, args);
			break;
		case "galaMission":
			v = nums(args, 3);
			PlayerGalaMissionHelper.getDefault().trigger(user, v[0], v[1], v[2], true);
			break;
		case "skipStage":
			return PlayerExperienceHelper.getDefault().skipStageByName(user, args) ? (short) 0 : (short) 1;
		case "battle":
			TestUtil.changeBattle(user, args);
			break;
		case "sup":
			TestUtil.closeSup(user, args);
			break;
		case "up":
			TestUtil.changeUp(user, args);
			break;
		case "boolUp":
			TestUtil.changeBoolUp(user, args);
			break;
		default:
			return 1;
		}
		return 0;
	}

	private static int num(String args) {
		return Integer.parseInt(args);
	}

	/**
	 * The first count numbers of args, joined by '_'; the rest are ignored.
	 */
	private static int[] nums(String args, int count) {
		int[] vals = StringUtil.parseArrayByInt(args, "\\_");
		if (vals.length < count) {
			throw new IllegalArgumentException("need " + count + " numbers : " + args);
		}
		return vals;
	}
}
