package com.weldavan.game.user.helper;

import com.weldavan.game.battle.BattleCubeFormationHelper;
import com.weldavan.game.battle.BattleJobSubmit;
import com.weldavan.game.battle.IBattleCubeFormation;
import com.weldavan.game.battle.IRoundBattle;
import com.weldavan.game.battle.factory.NpcCubeFactory;
import com.weldavan.game.db.data.era.EraMysteryConfig;
import com.weldavan.game.db.data.era.EraMysteryConfigProvider;
import com.weldavan.game.db.data.era.EraMysteryNpcArrayConfig;
import com.weldavan.game.db.data.era.EraMysteryNpcArrayConfigProvider;
import com.weldavan.game.db.data.era.EraMysteryRewardsConfig;
import com.weldavan.game.db.data.era.EraMysteryRewardsConfigProvider;
import com.weldavan.game.db.user.era.PlayerEra;
import com.weldavan.game.db.user.era.PlayerEraProvider;
import com.weldavan.game.general.constants.EraConstants;
import com.weldavan.game.obj.other.EraBountyMysteryAnswer;
import com.weldavan.game.obj.other.EraBountyMysteryGuessing;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.s2c.S2CEraMsg;
import com.weldavan.game.protobuf.s2c.S2CFightMsg;
import com.weldavan.game.user.service.LogicService;
import com.weldavan.game.user.unit.PlayerFormationUnit;
import com.weldavan.game.user.util.BattleCmdUtil;
import com.weldavan.game.user.util.DropUtil;
import com.weldavan.game.util.CmdUtils;
import com.weldavan.util.RandomUtil;
import com.weldavan.util.ResetTimeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 赏金逻辑控制器
 * 
 *
 */
public class PlayerEraHelper extends LogicService {

	/**
	 * 神秘事件配置提供者
	 */
	private EraMysteryConfigProvider eraMysteryConfigProvider = EraMysteryConfigProvider.getDefault();
	/**
	 * 神秘事件奖励配置
	 */
	private EraMysteryRewardsConfigProvider eraMysteryRewardsConfigProvider = EraMysteryRewardsConfigProvider.getDefault();

	/**
	 * 神秘事件阵容配置
	 */
	private EraMysteryNpcArrayConfigProvider eraMysteryNpcArrayConfigProvider = EraMysteryNpcArrayConfigProvider.getDefault();

	private PlayerEraProvider playerEraProvider = PlayerEraProvider.getDefault();

	/**
	 * 提交神秘事件战斗
	 * 
	 * @param user
	 * @return
	 */
	public short submitMysteryMilitary(IUser user) {
		final byte eventType = 2;
		PlayerEra playerEra = this.playerEraProvider.get(user.getId());
		// Once a mystery time at or after the reset time is recorded, no event can be played until
		// the reset time moves past it.
		if (playerEra.getLastMysteryTime() != null && playerEra.getLastMysteryTime().getTime() >= ResetTimeUtil.getResetTime()) {
			return 3872;
		}
		if (playerEra.getMysteryEventStatus(eventType) != (byte) 0) {
			return 3874;
		}
		int arrayId = getMysteryArrayId(playerEra, false);
		EraMysteryNpcArrayConfig aconfig = this.eraMysteryNpcArrayConfigProvider.get(arrayId);
		if (aconfig == null) {
			return 3;
		}
		EraMysteryRewardsConfig rconfig = this.eraMysteryRewardsConfigProvider.get(eventType, playerEra.getCurBountyDifficulty());
		if (rconfig == null || rconfig.getResources() == null) {
			return 3;
		}
		PlayerFormationUnit formation = PlayerFormationHelper.getDefault().getPlayerFormationUnit(user, 0, true);
		if (formation.count() < 1) {
			return 514;
		}
		IBattleCubeFormation targetFormation = NpcCubeFactory.getDefault().create(aconfig.getNpcArray());
		if (targetFormation == null) {
			return -127;
		}
		IBattleCubeFormation battleFormation = BattleCubeFormationHelper.getDefault().create(user, formation);
		// The battle result arrives later through this job, so the status checks above only hold
		// when the battle is submitted. Returning 0 means the battle was started, not won.
		BattleCmdUtil.createDefaultBattle(user, (byte) 4, battleFormation, targetFormation,
				new BattleJobSubmit(new Object[] { playerEra, rconfig }) {

					@Override
					public void submit(IRoundBattle battle) {
						S2CEraMsg.SubmitEraMysteryMilitaryResponse.Builder builder = S2CEraMsg.SubmitEraMysteryMilitaryResponse.newBuilder();
						if (battle.isWin()) {
							Object[] params = this.getParams();
							PlayerEra playerEra = (PlayerEra) params[0];
							EraMysteryRewardsConfig rconfig = (EraMysteryRewardsConfig) params[1];
							playerEra.updateMysteryEventStatus(rconfig.getType(), (byte) 1);
							PlayerEraHelper.this.checkFinishMystery(playerEra);
							PlayerEraHelper.this.playerEraProvider.updateDB(playerEra);
							builder.setStatus(1);
							builder.setLastWinTime(playerEra.getLastMysteryTime() != null ? playerEra.getLastMysteryTime().getTime() : 0);
						} else {
							builder.setStatus(2);
						}
						CmdUtils.sendCMD(battle.getHolder(), (short) 3871, builder.build().toByteArray());
					}
					
					@Override
					public void calculateRewards(IUser user, IRoundBattle roundBattle, S2CFightMsg.FightResultMsg.Builder builder, int operaType) {
						if (roundBattle.isWin()) {
							Object[] params = this.getParams();
							EraMysteryRewardsConfig rconfig = (EraMysteryRewardsConfig) params[1];
							// The battle reward is given here, apart from the status update in
							// submit().
							DropUtil.give(roundBattle.getHolder(), rconfig.getResources(), 3855, (byte) 1);
						}
					}
				}, true);
		return 0;
	}
	
	/**
	 * 测试神秘事件战斗
	 * 
	 * @param user
	 * @param arrayId
	 */
	public void testMysteryMilitary(IUser user, int arrayId) {
		EraMysteryNpcArrayConfig aconfig = this.eraMysteryNpcArrayConfigProvider.get(arrayId);
		if (aconfig == null) {
			CmdUtils.sendErrorMsg(user, (short) 0, (short) 3);
			return;
		}
		// 阵容
		PlayerFormationUnit formation = PlayerFormationHelper.getDefault().getPlayerFormationUnit(user, 0, true);
		if (formation.count() < 1) {
			CmdUtils.sendErrorMsg(user, (short) 0, (short) 514);
			return;
		}
		IBattleCubeFormation targetFormation = NpcCubeFactory.getDefault().create(aconfig.getNpcArray());
		if (targetFormation == null) {
			CmdUtils.sendErrorMsg(user, (short) 0, (short) -127);
			return;
		}
		IBattleCubeFormation battleFormation = BattleCubeFormationHelper.getDefault().create(user, formation);
		// No job is passed, so this battle changes no event status and gives no reward.
		BattleCmdUtil.createDefaultBattle(user, (byte) 4, battleFormation, targetFormation, null, true);
	}

	/**
	 * 获取战斗阵容
	 * 
	 * @param playerEra
	 * @param flush
	 * @return
	 */
	public int getMysteryArrayId(PlayerEra playerEra, boolean flush) {
		// The lineup is picked once for the current difficulty and saved, so retries face the same
		// NPCs. If random() finds nothing, the old id, possibly 0, is kept and the caller fails
		// the lookup.
		if (playerEra.getMysteryArrayId() <= 0 || flush) {
			EraMysteryNpcArrayConfig config = this.eraMysteryNpcArrayConfigProvider.random(playerEra.getCurBountyDifficulty());
			if (config != null) {
				playerEra.setMysteryArrayId(config.getId());
				this.playerEraProvider.updateDB(playerEra);
			}
		}
		return playerEra.getMysteryArrayId();
	}

	/**
	 * 获取猜拳历史记录
	 * 
	 * @param user
	 * @param flush
	 * @return
	 */
	public short getMysteryWisdomMsg(IUser user, boolean flush) {
		final byte eventType = 3;
		PlayerEra playerEra = this.playerEraProvider.get(user.getId());
		EraMysteryRewardsConfig config = this.eraMysteryRewardsConfigProvider.get(eventType, playerEra.getCurBountyDifficulty());

		S2CEraMsg.GetEraMysteryWisdomResponse.Builder builder = S2CEraMsg.GetEraMysteryWisdomResponse.newBuilder();
		builder.setRewardId(config == null ? 0 : config.getId());
		builder.setStatus(playerEra.getMysteryEventStatus(eventType));
		List<EraBountyMysteryGuessing> list = getMysteryGuessingList(playerEra, flush);
		for (int i = 0; i < list.size(); i++) {
			EraBountyMysteryGuessing data = list.get(i);
			S2CEraMsg.EraMysteryFingerGuessingInfo.Builder bl = S2CEraMsg.EraMysteryFingerGuessingInfo.newBuilder();
			bl.setLeftType(data.getLeftType());
			bl.setRightType(data.getRightType());
			bl.setNumber(i + 1);
			bl.setResult(data.getResult());
			builder.addGuessingInfos(bl);
		}
		CmdUtils.sendCMD(user, (short) 3872, builder.build().toByteArray());
		return 0;
	}

	/**
	 * 猜拳记录获取
	 * 
	 * @param playerEra
	 * @param flush
	 * @return
	 */
	private List<EraBountyMysteryGuessing> getMysteryGuessingList(PlayerEra playerEra, boolean flush) {
		List<EraBountyMysteryGuessing> list = playerEra.getMysteryGuessingList();
		// An empty list also counts as missing, so every call on an empty record saves a new list.
		// The returned list is the stored one, so adding to it changes the record.
		if (list == null || list.isEmpty() || flush) {
			list = new ArrayList<EraBountyMysteryGuessing>();
			playerEra.setMysteryGuessingList(list);
			this.playerEraProvider.updateDB(playerEra);
		}
		return list;
	}

	/**
	 * 神秘事件猜拳
	 * 
	 * @param user
	 * @param type
	 * @return
	 */
	public short submitMysteryWisdom(IUser user, byte type) {
		// Only throw types 1 to 3 are accepted.
		if (type < 1 || type > 3) {
			return 1;
		}
		final byte eventType = 3;
		PlayerEra playerEra = this.playerEraProvider.get(user.getId());
		if (playerEra.getLastMysteryTime() != null && playerEra.getLastMysteryTime().getTime() >= ResetTimeUtil.getResetTime()) {
			return 3872;
		}
		if (playerEra.getMysteryEventStatus(eventType) != (byte) 0) {
			return 3875;
		}
		EraMysteryRewardsConfig rconfig = this.eraMysteryRewardsConfigProvider.get(eventType, playerEra.getCurBountyDifficulty());
		if (rconfig == null || rconfig.getResources() == null) {
			return 3;
		}
		boolean flush = false;
		S2CEraMsg.SubmitEraMysteryWisdomResponse.Builder builder = S2CEraMsg.SubmitEraMysteryWisdomResponse.newBuilder();
		List<EraBountyMysteryGuessing> list = getMysteryGuessingList(playerEra, false);
		// Once five rounds are stored, no round is played and a response with no round info is
		// still sent.
		if (list.size() < 5) {
			if (EraConstants.MYSTERY_WISDOM_RATE <= 0) {
				return 3;
			}
			// 猜拳逻辑结果
			byte result = 0;
			// 系统出拳
			byte ltype = 0;
			// 上次结果
			EraBountyMysteryGuessing last = list.size() > 0 ? list.get(list.size() - 1) : null;
			// 上次结果不是2时,按上次系统出拳决定本次出拳
			if (last != null && last.getResult() != 2) {
				// After a lost round, the system throw comes from the previous system throw, not
				// from the rate roll.
				ltype = EraConstants.randomType(last.getLeftType(), true);
			} else {
				// 按概率决定本次是否让玩家不输
				int rate = RandomUtil.random(10000);
				// MYSTERY_WISDOM_RATE is out of 10000; a rate of 3000 gives a 30% chance that the
				// player does not lose, split evenly between a draw and a player win.
				if (rate < EraConstants.MYSTERY_WISDOM_RATE) {
					rate = RandomUtil.random(10000);
					boolean drwa = rate < 5000;
					if (type == 1) {
						ltype = drwa ? type : (byte) 2;
					} else if (type == 2) {
						ltype = drwa ? type : (byte) 3;
					} else {
						ltype = drwa ? type : (byte) 1;
					}
				} else {
					// Otherwise the system throw always beats the player's throw, so this round is
					// a loss.
					if (type == 1) {
						ltype = 3;
					} else if (type == 2) {
						ltype = 1;
					} else {
						ltype = 2;
					}
				}
			}
			if (type == 1) {
				// Result 2 means a draw or a player win and 1 means a loss, so draws count toward
				// the three wins. Type 1 beats 2, 2 beats 3, and 3 beats 1.
				result = ltype == 2 || ltype == 1 ? (byte) 2 : (byte) 1;
			} else if (type == 2) {
				result = ltype == 3 || ltype == 2 ? (byte) 2 : (byte) 1;
			} else if (type == 3) {
				result = ltype == 1 || ltype == 3 ? (byte) 2 : (byte) 1;
			}
			list.add(new EraBountyMysteryGuessing(ltype, type, result));
			playerEra.setMysteryGuessingList(list);

			S2CEraMsg.EraMysteryFingerGuessingInfo.Builder bl = S2CEraMsg.EraMysteryFingerGuessingInfo.newBuilder();
			bl.setLeftType(ltype);
			bl.setRightType(type);
			bl.setResult(result);
			bl.setNumber(list.size());
			builder.setGuessingInfo(bl);
			// 当猜拳次数多余2时,检测结果(最多猜5次)
			if (list.size() > 2) {
				int winNum = 0;
				int loseNum = 0;
				for (EraBountyMysteryGuessing data : list) {
					if (data.getResult() == 2) {
						winNum += 1;
					} else {
						loseNum += 1;
					}
				}
				// With only two outcomes, five rounds always reach three of one kind, so the round
				// limit ends the game at the latest on the fifth throw.
				if (winNum >= 3) {
					playerEra.updateMysteryEventStatus(eventType, (byte) 1);
					checkFinishMystery(playerEra);
					builder.setStatus(1);
					builder.setLastWinTime(playerEra.getLastMysteryTime() != null ? playerEra.getLastMysteryTime().getTime() : 0);
					// 成功后奖励
					DropUtil.give(user, rconfig.getResources(), 3856, (byte) 1);
				} else if (loseNum >= 3 || list.size() >= 5) {
					flush = true;
					builder.setStatus(2);
				}
			} 
			this.playerEraProvider.updateDB(playerEra);
		}
		CmdUtils.sendCMD(user, (short) 3873, builder.build().toByteArray());
		// The record is reset only after the reply is sent, so the reply still carries the final
		// round; the next throw then starts a new game.
		if (flush) {
			getMysteryGuessingList(playerEra, true);
		}
		return 0;
	}

	/**
	 * 检测神秘事件任务是否完成
	 * 
	 * @param playerEra
	 */
	private void checkFinishMystery(PlayerEra playerEra) {
		// A status above 0 is left alone, so a claimed status (2) is never reset here. If types()
		// is empty, the loop is skipped and the status becomes 1.
		if (playerEra.getMysteryStatus() > 0) {
			return;
		}
		for (byte type : this.eraMysteryRewardsConfigProvider.types()) {
			if (playerEra.getMysteryEventStatus(type) != (byte) 1) {
				return;
			}
		}
		playerEra.setMysteryStatus((byte) 1);
	}

	/**
	 * 领取神秘事件任务奖励
	 * 
	 * @param user
	 * @return
	 */
	public short receiveMysteryRewards(IUser user) {
		PlayerEra playerEra = this.playerEraProvider.get(user.getId());
		if (playerEra.getMysteryStatus() > 1) {
			return 13;
		}
		checkFinishMystery(playerEra);
		if (playerEra.getMysteryStatus() != (byte) 1) {
			return 3876;
		}
		EraMysteryConfig config = eraMysteryConfigProvider.get(getCurMysteryId(playerEra));
		if (config == null || config.getResources() == null) {
			return 3;
		}
		// The claimed status is saved before the drop is given, so a repeated request returns 13
		// instead of paying twice.
		playerEra.setMysteryStatus((byte) 2);
		this.playerEraProvider.updateDB(playerEra);
		DropUtil.give(user, config.getResources(), 3857, (byte) 1);
		S2CEraMsg.ReceiveEraMysteryRewardsResponse.Builder builder = S2CEraMsg.ReceiveEraMysteryRewardsResponse.newBuilder();
		builder.setStatus(1);
		CmdUtils.sendCMD(user, (short) 3874, builder.build().toByteArray());
		return 0;
	}

	/**
	 * 获取神秘任务事件
	 * 
	 * @param playerEra
	 * @return
	 */
	public int getCurMysteryId(PlayerEra playerEra) {
		// The first mystery uses the first config with count 1. Later ones use count + 1, so a
		// count of 2 picks from configs for 3 and stores 3. If none matches, the id stays at or
		// below 0 and the claim fails with 3.
		if (playerEra.getCurMysteryId() <= 0) {
			if (playerEra.getMysteryTime() == null && EraMysteryConfigProvider.getDefault().getFirstConfig() != null) {
				playerEra.setCurMysteryId(EraMysteryConfigProvider.getDefault().getFirstConfig().getId());
				playerEra.setMysteryNum(1);
				this.playerEraProvider.updateDB(playerEra);
			} else {
				// 按下一次的次数随机一个神秘事件
				EraMysteryConfig config = EraMysteryConfigProvider.getDefault().random(playerEra.getMysteryNum() + 1);
				if (config != null) {
					playerEra.setMysteryNum(playerEra.getMysteryNum() + 1);
					playerEra.setCurMysteryId(config.getId());
					this.playerEraProvider.updateDB(playerEra);
				}
			}
		}
		return playerEra.getCurMysteryId();
	}

	public void endMapClearMystery(IUser user, PlayerEra playerEra) {
		// A player with no mystery time yet, or one who already finished since the reset, keeps
		// the records as they are.
		if (playerEra.getMysteryTime() == null) {
			return;
		}
		if (playerEra.getLastMysteryTime() != null && playerEra.getLastMysteryTime().getTime() >= ResetTimeUtil.getResetTime()) {
			return;
		}
		for (byte type : this.eraMysteryRewardsConfigProvider.types()) {
			if (playerEra.getMysteryEventStatus(type) == (byte) 1) {
				continue;
			}
			// Only events that are not won are reset; the battle event (2) keeps its lineup.
			if (type == 1) {
				// 已有作答时重置答题记录
				List<EraBountyMysteryAnswer> list = playerEra.getMysteryAnswerList();
				// The answers are refreshed only when at least one has been answered.
				if (list != null && !list.isEmpty()) {
					boolean flush = false;
					for (EraBountyMysteryAnswer data : list) {
						if (data.getResult() > 0) {
							flush = true;
							break;
						}
					}
					if (flush) {
						getAnswers(playerEra, flush);
					}
				}
			} else if (type == 3) {
				// 移除猜拳记录
				List<EraBountyMysteryGuessing> list = getMysteryGuessingList(playerEra, false);
				// The call with false already saved a new list when the record was empty, so a
				// flush is needed only for a non-empty record.
				if (!list.isEmpty()) {
					getMysteryGuessingList(playerEra, true);
				}
			}
		}
	}

	/**
	 * 获取赏金数量
	 * 
	 * @param user
	 * @return
	 */
	public int getBountyNum(IUser user) {
		PlayerEra playerEra = this.playerEraProvider.get(user.getId());
		return playerEra.getBountyNum();
	}

	/**
	 * 获取赏金扫荡数量
	 * 
	 * @param user
	 * @return
	 */
	public int getBountySweepNum(IUser user) {
		PlayerEra playerEra = this.playerEraProvider.get(user.getId());
		return playerEra.getSweepNum();
	}

	/**
	 * 获取赏金品质数量
	 * 
	 * @param user
	 * @return
	 */
	public int getBountyQualityNum(IUser user, byte quality) {
		PlayerEra playerEra = this.playerEraProvider.get(user.getId());
		Integer value = playerEra.getBountyQualityNumMap().get(quality);
		// A quality with no entry counts as 0.
		return value == null ? 0 : value;
	}
}
