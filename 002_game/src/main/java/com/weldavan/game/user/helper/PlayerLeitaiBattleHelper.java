/*
 * Runs a ranked boss-damage event called Leitai for one player. It sends the event window, rank
 * data and reward tables through the loginMsg hook. It builds a battle from the player's formation
 * 43, using stored wine-battle role snapshots, against the boss configured for the current cycle,
 * then reports the fight's damage to a cross-server action whose reply drives the rank update and
 * mission triggers. Rank lists, damage updates and replays of players not found locally are only
 * tried while cross is running, and a thrown call is logged and treated as no data. Rewards are
 * mailed in bulk from rank tuples.
 */
package com.weldavan.game.user.helper;

import com.weldavan.game.battle.BattleCubeFormation;
import com.weldavan.game.battle.BattleJobSubmit;
import com.weldavan.game.battle.IBattleCubeFormation;
import com.weldavan.game.battle.IBattleUnit;
import com.weldavan.game.battle.IRoundBattle;
import com.weldavan.game.battle.attribute.UnitInstanceAttributes;
import com.weldavan.game.battle.factory.NpcCubeFactory;
import com.weldavan.game.battle.factory.UnitFactory;
import com.weldavan.game.battle.factory.UnitSpellSetFactory;
import com.weldavan.game.battle.spell.UnitSpellSet;
import com.weldavan.game.battle.unit.IBattleRecord;
import com.weldavan.game.battle.unit.IUnit;
import com.weldavan.game.battle.unit.SimpleBattleUnit;
import com.weldavan.game.battle.unit.UnitInfo;
import com.weldavan.game.battle.unit.UserUnit;
import com.weldavan.game.battle.util.BattleUtil;
import com.weldavan.game.db.data.activity.ActivityTimeConfig;
import com.weldavan.game.db.data.activity.ActivityTimeConfigProvider;
import com.weldavan.game.db.data.jointspell.JointSpellStarConfig;
import com.weldavan.game.db.data.jointspell.JointSpellStarConfigProvider;
import com.weldavan.game.db.data.leitai.LeitaiBossConfig;
import com.weldavan.game.db.data.leitai.LeitaiBossConfigProvider;
import com.weldavan.game.db.data.leitai.LeitaiRewardConfig;
import com.weldavan.game.db.data.leitai.LeitaiRewardConfigProvider;
import com.weldavan.game.db.data.temp.RoleTemplate;
import com.weldavan.game.db.data.temp.RoleTemplateManager;
import com.weldavan.game.db.user.activity.winebattle.PlayerWineBattleProvider;
import com.weldavan.game.db.user.activity.winebattle.PlayerWineBattleRole;
import com.weldavan.game.db.user.battle.BattleRecord;
import com.weldavan.game.db.user.battle.BattleRecordProvider;
import com.weldavan.game.general.constants.LeitaiConstants;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SFightMsg;
import com.weldavan.game.protobuf.c2s.C2SFightMsg.RoleHurtCount;
import com.weldavan.game.protobuf.s2c.S2CFightMsg;
import com.weldavan.game.protobuf.s2c.S2CFightMsg.LeitaiBattleMsg;
import com.weldavan.game.protobuf.s2c.S2CLeitaiBattleMsg;
import com.weldavan.game.protobuf.s2c.S2CLeitaiBattleMsg.LeitaiRankDetailInfo;
import com.weldavan.game.protobuf.s2c.S2CLeitaiBattleMsg.LeitaiRankRewardInfo;
import com.weldavan.game.protobuf.s2c.S2CLeitaiBattleMsg.LeitaiRankRewardMsg;
import com.weldavan.game.protobuf.s2c.S2CLeitaiBattleMsg.LeitaiRankUpdateMsg;
import com.weldavan.game.server.GameServerManager;
import com.weldavan.game.server.ServerSwitchManager;
import com.weldavan.game.user.service.LogicService;
import com.weldavan.game.user.set.PlayerWineBattleSet;
import com.weldavan.game.user.unit.PlayerFormationUnit;
import com.weldavan.game.user.util.BattleCmdUtil;
import com.weldavan.game.util.CmdUtils;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.remote.action.RemoteServerActionFactory;
import com.weldavan.remote.action.cross.CrossCommsAction;
import com.weldavan.remote.action.cross.CrossLeitaiBattleAction;
import com.weldavan.util.TimeUtil;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PlayerLeitaiBattleHelper extends LogicService {
	
	/**
	 * Shared instance used by every caller through getDefault.
	 */
	private static final PlayerLeitaiBattleHelper DEFAULT = new PlayerLeitaiBattleHelper();
	
	public static PlayerLeitaiBattleHelper getDefault() {
		return DEFAULT;
	}
	
	private Logger logger = LoggerFactory.getLogger(getClass());
	
	private LeitaiRewardConfigProvider rewardConfigProvider = LeitaiRewardConfigProvider.getDefault();
	private LeitaiBossConfigProvider bossConfigProvider = LeitaiBossConfigProvider.getDefault();
	private PlayerWineBattleProvider wineBattleProvider = PlayerWineBattleProvider.getDefault();
	
	/**
	 * Sends command 14641 with the event window, one rank entry per cycle and every cycle's reward
	 * bands. It returns without sending anything when activity list 24 has no entry.
	 */
	public void sendAllMsg(IUser user) {
		List<ActivityTimeConfig> configs = ActivityTimeConfigProvider.getDefault().getCheckList(24);
		if (configs == null || configs.isEmpty()) {
			return;
		}
		
		// Only the first entry of the check list is used, the same one challenge uses, so the
		// client's window matches the one the server enforces.
		ActivityTimeConfig config = configs.get(0);
		S2CLeitaiBattleMsg.GetLeitaiBattleMsg.Builder builder = S2CLeitaiBattleMsg.GetLeitaiBattleMsg.newBuilder();
		builder.setStartTime(config.getBeginDate().getTime());
		builder.setEndTime(config.getEndDate().getTime());

		List<LeitaiRankDetailInfo> data = null;

		if (GameServerManager.isCrossRunning()) {
			try {
				CrossLeitaiBattleAction action = RemoteServerActionFactory.getDefault().getCrossRemote(CrossLeitaiBattleAction.class);
				data = action.getInfo(user.getId());
			} catch (Exception e) {
				logger.error("", e);
			}
		}

		// When cross is down, the call threw or it returned an empty list, a zeroed entry is sent
		// for each cycle key in the reward provider, so the client still gets every cycle.
		if (data == null || data.isEmpty()) {
			for (int cycle : rewardConfigProvider.keys()) {
				LeitaiRankDetailInfo.Builder b = LeitaiRankDetailInfo.newBuilder();
				b.setCycle(cycle);
				b.setHurt(0L);
				b.setRank(0);
				b.setType(0);
				builder.addInfos(b);
			}
		} else {
			builder.addAllInfos(data);
		}

		LeitaiRankRewardMsg.Builder rewardMsg = null;
		LeitaiRankRewardInfo.Builder infoMsg = null;
		// Each cycle's reward configs from all inner map groups are flattened into one list in map
		// iteration order. The inner map keys are not sent, only each config's rank band, type and
		// rewards.
		for (int cycle : rewardConfigProvider.keys()) {
			Map<Integer, List<LeitaiRewardConfig>> map = rewardConfigProvider.get(cycle);

			rewardMsg = LeitaiRankRewardMsg.newBuilder();
			rewardMsg.setCycle(cycle);
			for (Entry<Integer, List<LeitaiRewardConfig>> entry : map.entrySet()) {
				for (LeitaiRewardConfig rewardConfig : entry.getValue()) {
					infoMsg = LeitaiRankRewardInfo.newBuilder();
					infoMsg.setMinRank(rewardConfig.getMinRank());
					infoMsg.setMaxRank(rewardConfig.getMaxRank());
					infoMsg.setType(rewardConfig.getType());
					infoMsg.setRewards(rewardConfig.getRewards());
					
					rewardMsg.addRewards(infoMsg);
				}
			}

			builder.addRewardMsg(rewardMsg);
		}

		CmdUtils.sendCMD(user, new CommandMessage(14641, builder.build().toByteArray()));

	}
	
	/**
	 * Forwards the cross reply bytes unchanged as command 14642 and returns 0. It returns 26 when
	 * cross is not running, the call threw, or the reply was null or empty.
	 */
	public short getRank(IUser user, int cycle, int beginIndex, int length) {
		byte[] data = null;
		if (GameServerManager.isCrossRunning()) {
			try {
				CrossLeitaiBattleAction action = RemoteServerActionFactory.getDefault().getCrossRemote(CrossLeitaiBattleAction.class);
				data = action.getRank(user.getId(), beginIndex, length, cycle);
			} catch (Exception e) {
				logger.error("", e);
			}
		}

		if (data != null && data.length > 0) {
			CmdUtils.sendCMD(user, new CommandMessage(14642, data));
		} else {
			return 26;
		}

		return 0;
	}
	
	/**
	 * Checks run in this order: feature switch 2801, cross running, event config present, time
	 * window, cycle for the day, boss config, NPC side, formation and stored roles. Returning 0
	 * only means the battle was created; battleEnd handles the outcome later through the callback.
	 */
	public short challenge(IUser user) {
		if (!ServerSwitchManager.getDefault().isOpen(2801)) { return 14642; }
		if (!GameServerManager.isCrossRunning()) return 27;
		
		List<ActivityTimeConfig> configs = ActivityTimeConfigProvider.getDefault().getCheckList(24);
		if (configs == null || configs.isEmpty()) {
			return 41;
		}
		
		ActivityTimeConfig config = configs.get(0);
		Date now = new Date();
		// The window is half-open: the begin time is allowed and the end time is not.
		if (now.getTime() < config.getBeginDate().getTime() || now.getTime() >= config.getEndDate().getTime()) {
			return 41;
		}
		
		// Adding 1 turns the day difference into a 1-based day number. LeitaiConstants.getCycle
		// maps it to an array whose third element is the cycle, and a null array means the day has
		// no cycle.
		int day = TimeUtil.betweenDay4Clock(config.getBeginDate(), now) + 1;
		int[] array = LeitaiConstants.getCycle(day);
		if (array == null) {
			return 14643;
		}
		int cycle = array[2];
		
		LeitaiBossConfig bossConfig = bossConfigProvider.get(cycle);
		if (bossConfig == null) {
			return 3;
		}
		
		IBattleCubeFormation npcSide = NpcCubeFactory.getDefault().create(bossConfig.getNpcFormation());
		if (npcSide == null) {
			return 1;
		}
		
		PlayerFormationUnit formation = PlayerFormationHelper.getDefault().getPlayerFormationUnit(user, 43, false);
		
		if (formation.count() < 1) {
			return 514;
		}
		
		PlayerWineBattleSet set = wineBattleProvider.get(user.getId());
		
		// roleArrays stays index-aligned with the formation slots. Members with no stored
		// wine-battle role stay null and createByWineBattle skips them, so the other units keep
		// their slot positions.
		PlayerWineBattleRole[] roleArrays = new PlayerWineBattleRole[formation.getMemberArray().length];
		PlayerWineBattleRole temp = null;
		for (int i = 0; i < formation.getMemberArray().length; i++) {
			long roleId = formation.getMemberArray()[i];
			temp = set.getRole(roleId);
			if (temp != null) {
				roleArrays[i] = temp;
			}
		}
		
		// The formation stores joint-spell star ids, which getJointSpell converts to joint ids
		// first. A null formation (no usable role) gets the same 514 code as an empty formation.
		IBattleCubeFormation battleFormation = createByWineBattle(roleArrays, getJointSpell(formation.getJointSpellArray()));
		if (battleFormation == null) {
			return 514;
		}
		// The boss attributes are added to the NPC side only after both sides have been built,
		// just before the battle is created.
		BattleUtil.addLeitaiAttribute(npcSide, bossConfig);
		// The params array order matters: battleEnd reads params[1] as the cycle.
		BattleCmdUtil.createDefaultBattle(user,
				(byte) 18,
				battleFormation,
				npcSide,
				new BattleJobSubmit(new Object[] { bossConfig, cycle }) {

					@Override
					public void resultExec(final IRoundBattle roundBattle,
							final S2CFightMsg.FightResultMsg.Builder resultBuilder) {
						battleEnd(roundBattle.getHolder(), roundBattle, (C2SFightMsg.FightEndRequest) roundBattle.getRoundData(), resultBuilder, getParams());
					}
				});
		
		return 0;
	}
	
	/**
	 * Sums hurt1 only for the position indices the condition accepts. Because && binds tighter
	 * than ||, the test is index <= 9 or 50 <= index <= 60. For example, 5 and 55 count, while 20
	 * and 61 do not. If reading the list throws, the sum gathered so far is returned.
	 */
	public long calculateHurt(C2SFightMsg.FightEndRequest request) {
		long hurt = 0;
		
		try {
			for (RoleHurtCount hurtCount : request.getHurtcountlistList() ) {
				if (hurtCount.getPosindex() <= 9 || hurtCount.getPosindex() >= 50 && hurtCount.getPosindex() < 61) {
					hurt += hurtCount.getHurt1();
				}
			}
		} catch (Exception e) {
			logger.error("", e);
		}
		
		return hurt;
	}
	
	/**
	 * Reports this fight's damage and record id for the cycle to the cross service. From the reply
	 * it fills the fight result, pushes command 14646 and triggers missions. The record id stays 0
	 * when the battle has no record.
	 */
	public void battleEnd(IUser user, IRoundBattle roundBattle,
			C2SFightMsg.FightEndRequest request, S2CFightMsg.FightResultMsg.Builder result,
			Object[] params) {
		long hurt = calculateHurt(request);
		IBattleRecord record = roundBattle.getBattleRecord();
		int recordId = 0;
		if (record != null) {
			recordId = ((BattleRecord) record).getId();
		}
		int cycle = Integer.valueOf(params[1].toString());
		Object[] obj = null;
		if (GameServerManager.isCrossRunning()) {
			try {
				CrossLeitaiBattleAction action = RemoteServerActionFactory.getDefault().getCrossRemote(
						CrossLeitaiBattleAction.class);
				obj = action.updateBattleHurt(roundBattle.getHolder().getId(), hurt, recordId, cycle);
			} catch (Exception e) {
				logger.error("", e);
			}
		}
		

		// Reply layout: [0] max damage, [1] rank, [2] new-record flag, [3] ranked-player count,
		// [4] total damage. With no reply, neither the result builder nor any client message is
		// touched.
		if (obj != null && obj.length > 0) {
			long maxHurt = Long.valueOf(obj[0].toString());
			int rank = (Integer) obj[1];
			boolean newRecord = Boolean.valueOf(obj[2].toString());
			int size = (Integer) obj[3];
			long totalHurt = Long.valueOf(obj[4].toString());
			
			LeitaiBattleMsg.Builder fightMsg = LeitaiBattleMsg.newBuilder().setType(1).setMaxHurt(maxHurt).setRank(rank);
			
			LeitaiRankDetailInfo.Builder builder = LeitaiRankDetailInfo.newBuilder().setCycle(cycle)
					.setHurt(maxHurt).setRank(rank);
			
			// Raising size to at least rank means a rank beyond the recorded count can never be
			// divided by a smaller number.
			if (size < rank) {
				size = rank;
			}
			// Type 1 carries the exact rank. Type 2 carries a percent of (rank - DEFALUT_RANK)
			// over size, truncated by the int cast and raised to 1 when it comes out 0. For
			// example, rank 150, size 1000 and a threshold of 100 give (50 * 1f / 1000) * 100 = 5.
			if (rank <= LeitaiConstants.DEFALUT_RANK) {
				fightMsg.setType(1);
				fightMsg.setRank(rank);
				builder.setType(1);
				builder.setRank(rank);
			} else {
				fightMsg.setType(2);
				builder.setType(2);
				int percent = (int)(((rank - LeitaiConstants.DEFALUT_RANK) * 1f / size) * 100);
				if (percent <= 0) {
					percent = 1;
				}
				fightMsg.setRank(percent);
				builder.setRank(percent);
			}
			
			// The result carries this fight's damage, while the rank messages carry the best
			// damage from the reply.
			result.setHurt(hurt);
			result.setLeitaiBattleMsg(fightMsg);
			result.setNewRecord(newRecord);
			
			LeitaiRankUpdateMsg.Builder msg = LeitaiRankUpdateMsg.newBuilder();
			msg.setMyself(builder);
			CmdUtils.sendCMD(roundBattle.getHolder(), new CommandMessage(14646, msg.build().toByteArray()));
			
			
			// Mission 401 counts one fight, 403 gets this fight's damage and 402 gets the total
			// damage. Both damage values are clamped to Integer.MAX_VALUE before the int cast.
			PlayerGalaMissionHelper.getDefault().trigger(user, 401, 1, 1);
			PlayerGalaMissionHelper.getDefault().trigger(user, 403, 1, (int)(hurt > Integer.MAX_VALUE ? Integer.MAX_VALUE : hurt));
			PlayerGalaMissionHelper.getDefault().trigger(user, 402, 1, (int)(totalHurt > Integer.MAX_VALUE ? Integer.MAX_VALUE : totalHurt));
		}
	}
	
	/**
	 * When the player is found locally, the record is read from the local provider by recordId,
	 * and a missing record returns 1291. Otherwise the cross service must return begin, round and
	 * result data in slots 0 to 2, and no reply returns 5912.
	 */
	public short getHurtCount(IUser user, int playerId, int recordId) {
		IUser target = UserHelper.getDefault().getUserByPlayerId(playerId);
		if (target != null) {
			BattleRecordProvider provider = BattleRecordProvider.getDefault();
			BattleRecord battleRecord = provider.get(recordId);
			if (battleRecord == null) { return 1291; }
			
			return BattleCmdUtil.sendClientHurtCountMsg(user, recordId,
					battleRecord.getBeginData(),
					battleRecord.getRoundData(),
					battleRecord.getResultData());
			
		} else {
			Object[] obj = null;
			if (GameServerManager.isCrossRunning()) {
				try {
					CrossCommsAction action = RemoteServerActionFactory.getDefault().getCrossRemote(CrossCommsAction.class);
					obj = action.getClientBattleVideo(playerId, recordId);
				} catch (Exception e) {
					logger.error("", e);
				}
			}
			
			if (obj == null) {
				return 5912;
			}
			
			return BattleCmdUtil.sendClientHurtCountMsg(user, recordId,
					(byte[]) obj[0],
					(byte[]) obj[1],
					(byte[]) obj[2]);
		}
	}
	
	/**
	 * Same lookup as getHurtCount, but only begin and round data are used for the replay, and a
	 * missing cross reply returns 26 instead.
	 */
	public short getVideo(IUser user, int playerId, int recordId) {
		IUser target = UserHelper.getDefault().getUserByPlayerId(playerId);
		if (target != null) {
			BattleRecordProvider provider = BattleRecordProvider.getDefault();
			BattleRecord battleRecord = provider.get(recordId);
			if (battleRecord == null) { return 1291; }
			
			return BattleHelper.getDefault().sendReplayMsg(user,
					battleRecord.getBeginData(), battleRecord.getRoundData());
			
		} else {
			Object[] obj = null;
			if (GameServerManager.isCrossRunning()) {
				try {
					CrossCommsAction action = RemoteServerActionFactory.getDefault().getCrossRemote(CrossCommsAction.class);
					obj = action.getClientBattleVideo(playerId, recordId);
				} catch (Exception e) {
					logger.error("", e);
				}
			}
			
			if (obj == null) {
				return 26;
			}
			
			return BattleHelper.getDefault().sendReplayMsg(user,
					(byte[]) obj[0], (byte[]) obj[1]);
		}
	}
	
	/**
	 * 根据酒馆角色和羁绊，算出整个部队对象
	 *
	 * @param npcArray
	 * @param jointSpells
	 * @return 部队对象，无有效角色时为null
	 */
	public IBattleCubeFormation createByWineBattle(
			PlayerWineBattleRole[] npcArray, int[] jointSpells) {
		if (npcArray == null || npcArray.length < 1) {
			return null;
		}

		IUnit unit = null;
		UnitInfo unitInfo = null;
		IBattleUnit leader = null;
		IBattleUnit battleUnit = null;
		UnitSpellSet unitSpellSet = null;
		RoleTemplate roleTemplate = null;

		UnitInstanceAttributes unitAttributes = null;

		// Nine slots indexed by input position, so each unit keeps its formation slot and empty
		// slots stay null.
		final IBattleUnit[] members = new IBattleUnit[9];

		long power = 0;

		PlayerWineBattleRole roleTemp = null;
		for (int i = 0; i < npcArray.length; i++) {
			roleTemp = npcArray[i];
			if (roleTemp == null) {
				continue;
			}
			
			roleTemplate = RoleTemplateManager.getDefault().get(roleTemp.getRoleId());
			// Roles with no template or no spell set are skipped the same way as null slots.
			if (roleTemplate == null || roleTemplate.spellSet == null) {
				continue;
			}
			
			long instanceId = roleTemp.getId();

			// The attributes are taken through copy() before flushAndResetPercent and
			// initCurrentHp run on them. The unit is built from a further copy() call, while the
			// battle unit keeps this one.
			unitAttributes = roleTemp.getLastAttribute().copy();

			unitSpellSet = UnitSpellSetFactory.getDefault().createByNpc(
					roleTemplate.getId(), roleTemp.getTargetQuality(),
					roleTemplate.spellSet, roleTemp.getLevel(), roleTemp.getSpellLevel());

			unitAttributes.flushAndResetPercent();
			unitAttributes.initCurrentHp();
			// Power is clamped to Integer.MAX_VALUE for UnitInfo, while the long total at the end
			// of the loop keeps the full value.
			unitInfo = new UnitInfo(instanceId, roleTemp.getLevel(), (int)(roleTemp.getPower() > Integer.MAX_VALUE ? Integer.MAX_VALUE : roleTemp.getPower()), roleTemp.getRoleId(), roleTemp.getTargetQuality());
			unit = UnitFactory.getDefault().createUnit(null, unitInfo,
					unitSpellSet, unitAttributes.copy());
			battleUnit = new SimpleBattleUnit(unit, unitAttributes);
			// The leader is the first role in array order that was not skipped.
			if (leader == null) {
				leader = battleUnit;
			}

			members[i] = battleUnit;
			power += roleTemp.getPower();
		}

		if (leader == null) {
			return null;
		}

		UserUnit userUnit = new UserUnit(0, leader.getName(),
				leader.getProfessionType(), 0, leader.getLevel());
		BattleCubeFormation battleFormation = new BattleCubeFormation(userUnit,
				leader, members);
		if (!battleFormation.isEmpty()) {
			// Each joint id is looked up with the fixed second argument 5. An id with no config
			// stays 0 in arrays, which keeps positions aligned with jointSpells.
			if (jointSpells != null && jointSpells.length > 0) {
				int[] arrays = new int[jointSpells.length];
				if (jointSpells != null && jointSpells.length > 0) {
					JointSpellStarConfig jointConfig = null;
					for (int i = 0; i < jointSpells.length; i++) {
						jointConfig = JointSpellStarConfigProvider.getDefault().getConfig(jointSpells[i], (byte) 5);
						if (jointConfig != null) {
							arrays[i] = jointConfig.getId();
						}
					}
				}
				
				battleFormation.setJointSpellIds(arrays);
				
				// The joint-spell unit is set only when the factory returns one. The ids are set
				// on the formation either way.
				IBattleUnit[] jointSpellUnit = UnitFactory.getDefault().createUnitByJointSpell(null, arrays, members);
				if (jointSpellUnit != null) {
					battleFormation.setJointSpellUnit(jointSpellUnit);
				}
			}
			
			battleFormation.setFormationPower(power);
			return battleFormation;
		} else {
			return null;
		}
	}

	/* 通过羁绊星级id获取酒馆部队的羁绊id 
	 * @param starArray
	 * @return
	 */
	public int[] getJointSpell(int[] starArray) {
		// Returns null for null or empty input. A star id with no config leaves 0 at its position,
		// so the result stays index-aligned with starArray.
		if (starArray == null || starArray.length <= 0)
			return null;

		int[] jointSpell = new int[starArray.length];
		for (int i = 0; i < starArray.length; i++) {
			JointSpellStarConfig config = JointSpellStarConfigProvider.getDefault()
					.getCofing(starArray[i]);
			if (config != null) {
				jointSpell[i] = config.getJointId();
			}
		}
		return jointSpell;
	}

	@Override
	public int getOpenId() {
		return 521;
	}

	@Override
	public void openTrigger(IUser user) {
		
	}
	
	@Override
	public int getSWeight() {
		return 4002702;
	}
	
	@Override
	public void loginMsg(IUser user) {
		sendAllMsg(user);
	}
	
	/**
	 * Each tuple is [playerId, rankType, rank, cycle]. Rank type 1 mails template 4801 with the
	 * rank itself; any other type mails 4802 with rank / 100 under integer division, so rank 2550
	 * gives 25. A tuple with no matching reward config is logged and skipped, and the rest are
	 * still sent.
	 */
	public void sendReward(List<Object[]> list) {
		for (Object[] object : list) {
			int playerId = (Integer) object[0];
			int rankType = (Integer) object[1];
			int rank = (Integer) object[2];
			int cycle = (Integer) object[3];
			int mailId = 0;
			int param = 0;
			if (rankType == 1) {
				mailId = 4801;
				param = rank;
			} else {
				mailId = 4802;
				param = rank / 100;
			}
			
			LeitaiRewardConfig config = rewardConfigProvider.getRankRewards(cycle, rank, rankType);
			if (config == null) {
				logger.error("error config {},{},{}", cycle, rank, rankType);
				continue;
			}
			PlayerMailHelper.getDefault().sendAttachMailByTemplate((short) 48, playerId, mailId, config.getRewards(), param);
		}
	}
}
