/*
 * Resolves one siege clash, either team against team or team against guardian NPC, into fixed HP
 * losses and a winner id, all computed once in the constructor. Each constructor scales each
 * side's max HP by the config's win or lose rate. If both losses would reach the sides' current
 * HP, it picks one survivor and cuts that side's loss so it keeps HP. Losses are then capped at
 * current HP. buildTeamMsg turns the stored result into the client message, filling the defender
 * slot from whichever of defTeam or npcTeam is set.
 */
package com.weldavan.game.siege.unit;

import com.weldavan.game.db.data.guild.siege.GuildSiegeFightConfig;
import com.weldavan.game.obj.other.SiegeNpcPojo;
import com.weldavan.game.protobuf.s2c.S2CGuildSiegeMsg;
import com.weldavan.game.siege.SiegeManager;
import com.weldavan.game.siege.info.SiegeFight;

public class SiegeFightUnit {
	/** 攻防队伍 */
	private final SiegeFight atkTeam;
	private final SiegeFight defTeam;
	/** 守护NPC信息 */
	private final SiegeNpcPojo npcTeam;

	/** 掉血配置 */
	private final GuildSiegeFightConfig fightConfig;
	/** 攻击方扣血 */
	private final long atkHurt;
	/** 防守方扣血 */
	private final long defHurt;
	/** 胜者ID */
	private final long winId;

	/**
	 * 攻防战斗
	 * 
	 * @param atkTeam
	 * @param defTeam
	 * @param fightConfig
	 * @param win
	 */
	public SiegeFightUnit(SiegeFight atkTeam, SiegeFight defTeam, GuildSiegeFightConfig fightConfig, boolean win) {
		this.atkTeam = atkTeam;
		this.defTeam = defTeam;
		this.npcTeam = null;
		this.fightConfig = fightConfig;

		// 扣血
		long atkHurt = getHurt(atkTeam, win);
		// The defender gets the opposite outcome, so when win is true the attacker loses HP at the
		// win rate and the defender at the lose rate.
		long defHurt = getHurt(defTeam, !win);

		// 判断胜者
		if (atkHurt >= atkTeam.getCurHp() && defHurt >= defTeam.getCurHp()) {
			// When both sides are at 1 HP, the side with higher power wins and takes no loss.
			// Equal power goes to the defender.
			if (atkTeam.getCurHp() == 1 && defTeam.getCurHp() == 1) {
				// 都只有1血
				if (atkTeam.getPower() > defTeam.getPower()) {
					// 战力大
					win = true;
					atkHurt = 0;
				} else {
					win = false;
					defHurt = 0;
				}
			} else {
				// Otherwise the side with the lower current-to-max HP ratio loses. For example,
				// attacker 30/100 against defender 50/100 gives 0.3 < 0.5, so the defender wins
				// and its loss becomes 50 - 1 = 49. Equal ratios favour the attacker.
				if ((atkTeam.getCurHp() / (float) atkTeam.getHp()) < (defTeam.getCurHp() / (float) defTeam.getHp())) {
					win = false;
					defHurt = defTeam.getCurHp() - 1;
				} else {
					win = true;
					atkHurt = atkTeam.getCurHp() - 1;
				}
			}
		}

		// Caps each loss at current HP so the applied loss never exceeds the HP left.
		this.atkHurt = atkHurt > atkTeam.getCurHp() ? atkTeam.getCurHp() : atkHurt;
		this.defHurt = defHurt > defTeam.getCurHp() ? defTeam.getCurHp() : defHurt;

		// 胜者ID
		this.winId = win ? atkTeam.getInstanceId() : defTeam.getInstanceId();
	}

	/**
	 * Gives the displayed hurt a floor of 100: 40 becomes 100, and 250 stays 250.
	 */
	private long getVal(long hurt) {
		if (hurt < 100) {
			return 100;
		}

		return hurt;
	}

	/**
	 * Rates are in ten-thousandths: max HP 20000 with winHp 500 gives 20000 * 0.05 = 1000. A
	 * non-positive rate yields 0. Damage is based on max HP, not current HP.
	 */
	private long getHurt(SiegeFight fight, boolean win) {
		if (win) {
			// 胜利
			return fightConfig.getWinHp() <= 0 ? 0 : (long) (fight.getHp() * (fightConfig.getWinHp() / 10000D));
		} else {
			// 失败
			return fightConfig.getLoseHp() <= 0 ? 0 : (long) (fight.getHp() * (fightConfig.getLoseHp() / 10000D));
		}
	}
	
	private long getHurt(SiegeNpcPojo fight, boolean win) {
		if (win) {
			// 胜利
			return fightConfig.getWinHp() <= 0 ? 0 : (long) (fight.getHp() * (fightConfig.getWinHp() / 10000D));
		} else {
			// 失败
			return fightConfig.getLoseHp() <= 0 ? 0 : (long) (fight.getHp() * (fightConfig.getLoseHp() / 10000D));
		}
	}

	/**
	 * 打怪npc
	 * 
	 * @param atkTeam
	 * @param npcTeam
	 * @param fightConfig
	 * @param win
	 */
	public SiegeFightUnit(SiegeFight atkTeam, SiegeNpcPojo npcTeam, GuildSiegeFightConfig fightConfig, boolean win) {
		this.atkTeam = atkTeam;
		this.npcTeam = npcTeam;
		this.defTeam = null;
		this.fightConfig = fightConfig;

		// 扣血
		long atkHurt = getHurt(atkTeam, win);
		long defHurt = getHurt(npcTeam, !win);

		// 判断胜者
		if (atkHurt >= atkTeam.getCurHp() && defHurt >= npcTeam.getCurHp()) {
			if (atkTeam.getCurHp() == 1 && npcTeam.getCurHp() == 1) {
				// 都只有1血
				if (atkTeam.getPower() > npcTeam.getPower()) {
					// 战力大
					win = true;
					atkHurt = 0;
				} else {
					win = false;
					defHurt = 0;
				}
			} else {
				if ((atkTeam.getCurHp() / (float) atkTeam.getHp()) < (npcTeam.getCurHp() / (float) npcTeam.getHp())) {
					win = false;
					defHurt = npcTeam.getCurHp() - 1;
				} else {
					win = true;
					atkHurt = atkTeam.getCurHp() - 1;
				}
			}
		}

		this.atkHurt = atkHurt > atkTeam.getCurHp() ? atkTeam.getCurHp() : atkHurt;
		this.defHurt = defHurt > npcTeam.getCurHp() ? npcTeam.getCurHp() : defHurt;

		// 胜者ID
		this.winId = win ? atkTeam.getInstanceId() : npcTeam.getNpcId();
	}

	public SiegeFight getAtkTeam() {
		return atkTeam;
	}

	public SiegeFight getDefTeam() {
		return defTeam;
	}

	public SiegeNpcPojo getNpcTeam() {
		return npcTeam;
	}

	public long getAtkHurt() {
		return atkHurt;
	}

	public long getDefHurt() {
		return defHurt;
	}

	public long getWinId() {
		return winId;
	}

	public S2CGuildSiegeMsg.GuildSiegeFightInfo buildTeamMsg() {
		S2CGuildSiegeMsg.GuildSiegeFightInfo.Builder builder = S2CGuildSiegeMsg.GuildSiegeFightInfo.newBuilder();
		builder.setAtkInfo(SiegeManager.fight.buildFightMsg(atkTeam, this.atkHurt));

		if (defTeam != null) {
			// 玩家信息
			builder.setDefInfo(SiegeManager.fight.buildFightMsg(defTeam, this.defHurt));
		} else {
			// NPC信息
			S2CGuildSiegeMsg.GuildSiegeFightTargetInfo.Builder bl = S2CGuildSiegeMsg.GuildSiegeFightTargetInfo.newBuilder();
			bl.setInstanceId(npcTeam.getNpcId());
			bl.setServerName("");
			bl.setServerId(0);
			bl.setName(npcTeam.getName());
			bl.setCurHp(npcTeam.getCurHp());
			bl.setHp(npcTeam.getHp());
			// Only the NPC slot applies the 100 floor, so the displayed hurt can differ from
			// getDefHurt, which returns the unfloored value.
			bl.setHurt(getVal(this.defHurt));
			bl.setIcon(npcTeam.getIcon());
			bl.setFormationNum(0);

			builder.setDefInfo(bl);
		}

		builder.setWinId(this.winId);

		return builder.build();
	}

	public GuildSiegeFightConfig getFightConfig() {
		return fightConfig;
	}

}
