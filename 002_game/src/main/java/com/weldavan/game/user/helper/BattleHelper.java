/*
 * Battle helper reached through one shared instance. It starts player-versus-player battles, and
 * it closes client-driven battles by merging buffered action reports and scoring them. It streams
 * stored replays and routes video and damage queries to the helper for each battle type. It builds
 * each unit's spell set and its three effect arrays from the player's fate, divide, artifact,
 * destiny grid, sky book, spirit and god ware data, including mirrored copies shown as another
 * role. It also runs server-side battles against NPC formation strings for remote callers, either
 * as a single fight or as a series settled by majority.
 */
package com.weldavan.game.user.helper;

import com.weldavan.game.battle.BattleCubeFormationHelper;
import com.weldavan.game.battle.BattleManager;
import com.weldavan.game.battle.IBattleCubeFormation;
import com.weldavan.game.battle.IBattleUnit;
import com.weldavan.game.battle.IRoundBattle;
import com.weldavan.game.battle.attribute.UnitInstanceAttributes;
import com.weldavan.game.battle.attribute.ZipFormatIntArray;
import com.weldavan.game.battle.client.ClientDriverBattle;
import com.weldavan.game.battle.factory.UnitFactory;
import com.weldavan.game.battle.server.DefaultServerBattle;
import com.weldavan.game.battle.spell.SpellSetting;
import com.weldavan.game.battle.spell.SpellTemplate;
import com.weldavan.game.battle.spell.UnitSpellInfo;
import com.weldavan.game.battle.spell.UnitSpellSet;
import com.weldavan.game.battle.unit.IUnit;
import com.weldavan.game.battle.unit.UnitInfo;
import com.weldavan.game.battle.unit.UserUnit;
import com.weldavan.game.battle.util.BattleUtil;
import com.weldavan.game.db.data.artifact.ArtifactAdvanceBreachConfigProvider;
import com.weldavan.game.db.data.artifact.ArtifactConfig;
import com.weldavan.game.db.data.artifact.ArtifactConfigProvider;
import com.weldavan.game.db.data.artifact.ArtifactSoulSpellConfig;
import com.weldavan.game.db.data.artifact.ArtifactSpellConfigProvider;
import com.weldavan.game.db.data.destiny.grid.DestinyGridSuitConfig;
import com.weldavan.game.db.data.fate.DestinyFateConfig;
import com.weldavan.game.db.data.fate.DestinyFateConfigProvider;
import com.weldavan.game.db.data.godware.GodWareSoulConfig;
import com.weldavan.game.db.data.jointspell.JointSpellStarConfig;
import com.weldavan.game.db.data.jointspell.JointSpellStarConfigProvider;
import com.weldavan.game.db.data.relic.GuildRelicStarConfigProvider;
import com.weldavan.game.db.data.role.RoleConfig;
import com.weldavan.game.db.data.role.RoleConfigProvider;
import com.weldavan.game.db.data.skybook.SkyBookNoteSpellConfigProvider;
import com.weldavan.game.db.data.temp.RoleTemplate;
import com.weldavan.game.db.data.temp.RoleTemplateManager;
import com.weldavan.game.db.data.temp.SpellTemplateManager;
import com.weldavan.game.db.user.artifact.PlayerArtifactSoul;
import com.weldavan.game.db.user.artifact.PlayerArtifactSoulProvider;
import com.weldavan.game.db.user.battle.BattleError;
import com.weldavan.game.db.user.battle.BattleErrorDBQueue;
import com.weldavan.game.db.user.battle.BattleRecord;
import com.weldavan.game.db.user.battle.BattleRecordProvider;
import com.weldavan.game.db.user.fate.PlayerDestinyFate;
import com.weldavan.game.db.user.fate.PlayerDestinyFateProvider;
import com.weldavan.game.db.user.godware.PlayerGodWare;
import com.weldavan.game.db.user.godware.PlayerGodWareProvider;
import com.weldavan.game.db.user.role.PlayerRoleSpell;
import com.weldavan.game.db.user.role.PlayerRoleUnitProvider;
import com.weldavan.game.db.user.skybook.PlayerRoleSkyBook;
import com.weldavan.game.db.user.skybook.PlayerSkyBookSoul;
import com.weldavan.game.db.user.skybook.PlayerSkyBookSoulProvider;
import com.weldavan.game.db.user.topfight.PlayerTopFight;
import com.weldavan.game.db.user.topfight.PlayerTopFightProvider;
import com.weldavan.game.general.constants.ArtifactConstants;
import com.weldavan.game.general.constants.FormationConstants;
import com.weldavan.game.general.constants.GodWareConstants;
import com.weldavan.game.obj.other.FormationPojo;
import com.weldavan.game.obj.other.FormationRolePojo;
import com.weldavan.game.obj.other.RoleNpcFormation;
import com.weldavan.game.obj.other.SpellPojo;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SFightMsg;
import com.weldavan.game.protobuf.s2c.S2CFightMsg;
import com.weldavan.game.protobuf.s2c.S2CGeneralMsg;
import com.weldavan.game.protobuf.s2c.S2CGuildRelicMsg;
import com.weldavan.game.relic.RelicManager;
import com.weldavan.game.server.ServerInfoManager;
import com.weldavan.game.user.set.PlayerArtifaciSoulSet;
import com.weldavan.game.user.set.PlayerDestinyFateSet;
import com.weldavan.game.user.set.PlayerGodWareSet;
import com.weldavan.game.user.set.PlayerRoleUnitSet;
import com.weldavan.game.user.unit.PlayerFormationUnit;
import com.weldavan.game.user.unit.PlayerRoleUnit;
import com.weldavan.game.user.util.BattleCmdUtil;
import com.weldavan.game.util.CmdUtils;
import com.weldavan.game.util.TestUtil;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.remote.battle.RemoteFightResult;
import com.weldavan.remote.battle.RemoteFightResults;
import com.weldavan.remote.battle.RemoteTeam;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.CollectionUtils;

/**
 * 战斗辅助类
 */
public class BattleHelper {

	/**
	 * Per-instance logger; used by saveBattleError and by the spell-set builders to report spell
	 * ids that cannot be resolved.
	 */
	private Logger logger = LoggerFactory.getLogger(this.getClass());

	/**
	 * Shared instance returned by getDefault(); the class has no other fields, so every caller
	 * shares this one object without any per-call state.
	 */
	private static final BattleHelper DEFAULT = new BattleHelper();

	/**
	 * @return the default
	 */
	public static BattleHelper getDefault() {
		return DEFAULT;
	}

	/**
	 * @param playerId
	 * @return
	 */
	public short challengePlayer(IUser user, int playerId) {
		// Rejects non-positive ids and self-challenges with 1 before any user lookup is done.
		if (playerId <= 0 || playerId == user.getId()) {
			return 1;
		}
		IUser target = UserHelper.getDefault().getUserByPlayerId(playerId);
		if (target == null) {
			return 271;
		}

		// The defender's default formation is checked first, so when both sides are empty the
		// caller gets 515 rather than 514.
		PlayerFormationUnit targetformation = PlayerFormationHelper.getDefault().getDefaultFormationUnit(target, true);
		if (targetformation.count() < 1) {
			return 515;
		}

		PlayerFormationUnit formation = PlayerFormationHelper.getDefault().getDefaultFormationUnit(user, true);
		if (formation.count() < 1) {
			return 514;
		}

		// Both formations become battle cubes; the challenger's cube is passed first to
		// createDefaultBattle, and the battle type passed is 3.
		IBattleCubeFormation battleFormation = BattleCubeFormationHelper.getDefault().create(user, formation);
		IBattleCubeFormation targetFormation = BattleCubeFormationHelper.getDefault().create(target, targetformation);

		// Creating and running the battle is left to BattleCmdUtil; the 0 returned below only
		// means the battle was requested, not that it was won.
		BattleCmdUtil.createDefaultBattle(user, (byte) 3, battleFormation, targetFormation,
				null);

		return 0;
	}

	/**
	 * 结束战斗
	 * 
	 * @param user
	 * @param request
	 * @return
	 * @throws Exception
	 */
	public short endBattle(IUser user, C2SFightMsg.FightEndRequest request) throws Exception {
		// Fetches the battle registered for this player; the result is used as a
		// ClientDriverBattle, so only client-driven battles are expected to be registered here.
		IRoundBattle roundBattle = BattleManager.getDefault().getBattleByPlayerId(user.getId());
		boolean win = request.getWin();

		ClientDriverBattle battle = (ClientDriverBattle) roundBattle;
		// 1284 when no battle is registered for the player, for example when endBattle runs a
		// second time after the battle was removed.
		if (battle == null) {
			return 1284;
		}

		// 合并之前上报的日志
		if (battle.getRerorts().size() > 0) {
			// Actions from reports buffered by addFightRerort are appended after the final
			// request's own actions, in arrival order; e.g. a final request with 10 actions plus
			// reports of 100 and 40 becomes one request of 150 actions.
			C2SFightMsg.FightEndRequest.Builder builder = request.toBuilder();
			for (C2SFightMsg.FightRerort fr : battle.getRerorts()) {

				for (C2SFightMsg.FightAction action : fr.getActionlistList()) {
					builder.addActionlist(action);
				}

			}
			// The buffer is emptied once merged so the battle no longer holds reports already
			// folded into the request.
			battle.getRerorts().clear();

			request = builder.build();
		}

		// Removed from the manager before scoring, so any later addFightRerort or endBattle for
		// this player returns 1284.
		BattleManager.getDefault().remove(user.getId());
		battle.setRoundData(request);

		int statusCode = 0;

		if (statusCode == 0) {
			// Type 2 recomputes a star score from the merged round data and overrides the client's
			// win flag: any non-zero score counts as a win, and a score of 0 is a loss whatever
			// the request said. Type 9 sets a score but keeps the client's flag.
			if (roundBattle.getType() == 2) {
				battle.setScore(BattleUtil.alculateClimbStar(roundBattle, request));
				win = (battle.getScore() != 0);
			} else if (roundBattle.getType() == 9) {
				battle.setScore(BattleUtil.alculateGuildFairyLandStar(roundBattle, request));
			}
		}

		// 部分战斗类型失败时更新首败状态
		if (!win && (roundBattle.getType() == 4
				|| roundBattle.getType() == 2
				|| roundBattle.getType() == 1)) {
			// For type 2 the loss tested here is the score-derived one from above, not
			// request.getWin().
			PlayerHelper.getDefault().updateFirstFailStatus(user, true);
		}

		// The win mark and the client-win flag both receive the final value, so for type 2 they
		// hold the score-derived result.
		battle.setWinMark(win);
		battle.setValidateCode(statusCode);

		battle.setClientWin(win);

		// Once a battle was found the method always returns 0; the outcome lives on the battle
		// object.
		return 0;
	}

	/**
	 * @param user
	 * @param objects
	 * @return
	 */
	private String format(IUser user, Object... objects) {
		// Builds a log key: server id, player id, then the objects joined by "_"; e.g. server 7,
		// player 1001, objects (5, "x") give "sid:[7]pid:[1001] 5_x". Null objects are appended as
		// "null" by StringBuilder.
		StringBuilder buffer = new StringBuilder();

		buffer.append("sid:[").append(ServerInfoManager.getDefault().getServerId()).append("]");
		buffer.append("pid:[").append(user.getId()).append("] ");

		for (int i = 0; i < objects.length; i++) {
			if (i != 0) {
				buffer.append("_");
			}

			buffer.append(objects[i]);
		}

		return buffer.toString();
	}

	/**
	 * 返回全量日志
	 * 
	 * @param user
	 * @param request
	 * @return
	 */
	public short addFightRerort(IUser user, C2SFightMsg.FightRerort request) {

		// Buffers one partial action report on the player's live battle; endBattle later merges
		// every buffered report into the final request.
		IRoundBattle roundbattle = BattleManager.getDefault().getBattleByPlayerId(user.getId());

		ClientDriverBattle battle = (ClientDriverBattle) roundbattle;
		if (battle == null) {
			// 1284 when no battle is registered, such as after endBattle has removed it.
			return 1284;
		}

		// Reports are appended in arrival order and a packet sent twice is stored twice, so its
		// actions would be merged twice.
		battle.getRerorts().add(request);

		return 0;
	}

	/**
	 * 
	 * @param user
	 * @param beginMsg
	 * @param roundMsg
	 * @return
	 */
	public short sendReplayMsg(IUser user, byte[] beginMsg, byte[] roundMsg) {

		// Any failure while parsing the stored bytes or sending is caught, printed and returned as
		// -127; packets already sent stay sent.
		try {
			// 回放
			S2CFightMsg.FightReplayMsg.Builder fightReplayMsg = S2CFightMsg.FightReplayMsg.newBuilder();

			// 开始
			fightReplayMsg.setBeginInfo(S2CFightMsg.FightBeginMsg.parseFrom(beginMsg));

			// 数据
			S2CFightMsg.FightDataMsg fightDataMsg = S2CFightMsg.FightDataMsg.parseFrom(roundMsg);

			// Copied into an ArrayList because protobuf repeated-field lists cannot be modified,
			// and the loop below consumes the list with remove(0).
			List<S2CFightMsg.FightAction> fightActions = new ArrayList<>(fightDataMsg.getActionlistList());
			int x = 0;
			// Streams the actions as command 1284 packets numbered from 1, at most 100 actions
			// each; e.g. 250 actions give packets 1, 2 and 3 with 100, 100 and 50 actions. An
			// empty action list sends no packets.
			while (fightActions.size() > 0) {
				x++;
				S2CFightMsg.FightRerort.Builder fr = S2CFightMsg.FightRerort.newBuilder();
				fr.setPacketIndex(x);
				// 最多一个包发100个
				for (int j = 0; j < 100 && fightActions.size() > 0; j++) {
					fr.addActionlist(fightActions.remove(0));
				}
				CmdUtils.sendCMD(user, new CommandMessage(1284, fr.build().toByteArray()));
			}

			// The actions are stripped from the data message because they already went out in
			// packets; the final 1285 message carries the begin info and the remaining round
			// fields.
			S2CFightMsg.FightDataMsg.Builder builder1 = fightDataMsg.toBuilder();
			builder1.clearActionlist();
			fightDataMsg = builder1.build();

			fightReplayMsg.setFightData(fightDataMsg);
			fightReplayMsg.setRank(0);

			byte[] fightData = fightReplayMsg.build().toByteArray();

			// Sent after all action packets, so the client receives every packet before the replay
			// header.
			CmdUtils.sendCMD(user, new CommandMessage(1285, fightData));
		} catch (Exception e) {
			e.printStackTrace();
			return -127;
		}

		return 0;
	}

	/**
	 * 拿到录像
	 * 
	 * @param user
	 * @param battleType
	 * @param recordId
	 * @param curNum
	 * @return
	 */
	public short getVideo(IUser user, byte battleType, int recordId, int curNum) {
		// Types 2, 5, 1, 13 and 19 go to their own helpers, and only type 13 receives curNum. Type
		// 14 reads the stored record directly and replays it through sendReplayMsg. Any other type
		// returns 1.
		if (battleType == 2) {
			// 爬塔
			return PlayerClimbHelper.getDefault().getVideo(user, recordId);
		} else if (battleType == 5) {
			// 竞技场
			return PlayerArenaHelper.getDefault().getVideo(user, recordId);
		} else if (battleType == 1) {
			// 主线
			return PlayerStageHelper.getDefault().getVideo(user, recordId);
		} else if (battleType == 13) {
			// 公会遗迹
			return GuildRelicHelper.getDefault().getVideo(user, recordId, curNum);
		} else if (battleType == 14) {
			// 直接去数据库读
			BattleRecord battleRecord = BattleRecordProvider.getDefault().get(recordId);
			if(battleRecord == null) {
				// 1291 when no stored record has this id.
				return 1291;
			}
			// getDefault() returns this same shared instance, so this is an ordinary call to
			// sendReplayMsg.
			return getDefault().sendReplayMsg(user, battleRecord.getBeginData(), battleRecord.getRoundData());
		} else if (battleType == 19) {
			// 伽蓝武魂
			return PlayerGalaMartialBossHelper.getDefault().getVideo(user, recordId);
		}

		return 1;
	}

	/**
	 * 拿到扣血量
	 * 
	 * @param user
	 * @param battleType
	 * @param recordId
	 * @param curNum
	 * @return
	 */
	public short getHurtCount(IUser user, byte battleType, int recordId, int curNum) {
		// Uses the same type dispatch as getVideo. For type 14 the stored begin, round and result
		// bytes go to BattleCmdUtil.sendClientHurtCountMsg, which also needs the result data that
		// a replay does not.
		if (battleType == 2) {
			// 爬塔
			return PlayerClimbHelper.getDefault().getHurtCount(user, recordId);
		} else if (battleType == 5) {
			// 竞技场
			return PlayerArenaHelper.getDefault().getHurtCount(user, recordId);
		} else if (battleType == 1) {
			// 主线
			return PlayerStageHelper.getDefault().getHurtCount(user, recordId);
		} else if (battleType == 13) {
			// 公会遗迹
			return GuildRelicHelper.getDefault().getHurtCount(user, recordId, curNum);
		} else if (battleType == 14) {
			// 去数据库中读
			BattleRecord battleRecord = BattleRecordProvider.getDefault().get(recordId);
			if (battleRecord == null) {
				// 1291 when the record is missing, matching getVideo.
				return 1291;
			}
			return BattleCmdUtil.sendClientHurtCountMsg(user, recordId, battleRecord.getBeginData(),
					battleRecord.getRoundData(), battleRecord.getResultData());
		} else if (battleType == 19) {
			// 伽蓝武魂
			return PlayerGalaMartialBossHelper.getDefault().getHurtCount(user, recordId);
		}

		return 1;
	}

	/**
	 * Saves a failed battle as a BattleError row: both sides' formation expressions, the error
	 * code, whichever protobuf blobs exist, and a params string built by format. Any Throwable,
	 * including a battle with fewer than two sides, is logged and swallowed, so saving an error
	 * never disturbs the caller.
	 */
	public void saveBattleError(IUser user, IRoundBattle battle, int errorCode, Object... objects) {
		try {
			IBattleCubeFormation[] cubes = battle.getWarSides();
			UserUnit userUnit = cubes[0].getUserUnit();
			BattleError data = new BattleError();
			// The player id comes from side 0's user unit, not from the user argument; that
			// argument only feeds the server and player prefix of the params string.
			data.setPlayerId(userUnit.getUnitId());
			data.setBattleType(battle.getType());
			data.setCreateTime(new Date());
			data.setFromCube(toExpression(cubes[0]));
			data.setTargetCube(toExpression(cubes[1]));
			data.setErrorCode(errorCode);
			// Each stage's data is optional; a battle that failed before producing round or result
			// data still saves the parts it has.
			if (battle.getBeginData() != null) {
				data.setStartData(battle.getBeginData().toByteArray());
			}
			if (battle.getRoundData() != null) {
				data.setRoundData(battle.getRoundData().toByteArray());
			}
			if (battle.getResultData() != null) {
				data.setResultData(battle.getResultData().toByteArray());
			}
			data.setParams(format(user, objects));

			// Handed to a DB queue rather than written here, so the row is stored later by
			// BattleErrorDBQueue.
			BattleErrorDBQueue.getDefault().insert(data);
		} catch (Throwable e) {
			logger.error("", e);
		}
	}

	/**
	 * Encodes a formation as "slot_profession" pairs joined by "|", then "&power", then
	 * "&petProfession" or "&0" when there is no pet. Example: slots [prof 3, empty, prof 8], power
	 * 1200, no pet give "1_3|3_8&1200&0".
	 */
	private String toExpression(IBattleCubeFormation formation) {
		IBattleUnit[] array = formation.array();
		StringBuilder builder = new StringBuilder();
		int index = 0;
		for (IBattleUnit unit : array) {
			// Incremented before the null check so slot numbers are 1-based and stay fixed across
			// empty slots.
			index++;

			if (unit == null) {
				continue;
			}

			if (builder.length() > 0) {
				builder.append("|");
			}

			builder.append(index).append("_").append(unit.getProfessionType());
		}
		builder.append("&").append(formation.getFormationPower());

		if (formation.getPet() != null) {
			builder.append('&').append(formation.getPet().getProfessionType());
		} else {
			builder.append("&0");
		}

		return builder.toString();
	}
	
	/**
	 * 初始化战斗额外效果
	 * 
	 * @param playerRoleUnit
	 */
	public ZipFormatIntArray[] initExtraEffect(PlayerRoleUnit playerRoleUnit) {
		// Returns three arrays in the fixed order immuneRate, effectActive, effectPassive;
		// createUnit reads them by index. immuneRate is never filled here and is returned empty.
		ZipFormatIntArray immuneRate = new ZipFormatIntArray(0);
		ZipFormatIntArray effectActive = new ZipFormatIntArray(0);
		ZipFormatIntArray effectPassive = new ZipFormatIntArray(0);
		
		// 加宿命
		PlayerDestinyFateSet fateSet = PlayerDestinyFateProvider.getDefault()
				.get(playerRoleUnit.getPlayerId());
		// The fate set is looked up per player and indexed by the role's instance id; the set
		// itself is used without a null check.
		PlayerDestinyFate playerDestinyFate = fateSet.get(playerRoleUnit.getInstanceId());
		if (playerDestinyFate != null && playerDestinyFate.getActivateIdList() != null
				&& !playerDestinyFate.getActivateIdList().isEmpty()) {

			// Each activated fate id is resolved against the role's template id; ids with no
			// config for this template are skipped, and each found config adds both its active and
			// its passive array.
			for (int fateId : playerDestinyFate.getActivateIdList()) {
				DestinyFateConfig config = DestinyFateConfigProvider.getDefault()
				.getFateConfig(playerRoleUnit.getTemplateId(), fateId);
				if (config == null) {
				    continue;
				}
				effectActive.add(config.getActiveArray());
				effectPassive.add(config.getPassiveArray());
			}
		}
		
		// 真元加成
		Map<Integer, ZipFormatIntArray> divideEffectMap = PlayerDivideHelper.getDefault()
				.getRoleEffect(playerRoleUnit);
		// Whenever the divide map is non-empty both keys are read; a key the map lacks yields
		// null, which is passed on to add.
		if (!CollectionUtils.isEmpty(divideEffectMap)) {
			effectActive.add(divideEffectMap.get(ArtifactConstants.EFFECT_ACTIVE_KEY));
			effectPassive.add(divideEffectMap.get(ArtifactConstants.EFFECT_PASSIVE_KEY));
		}
		
		// 魂匣属性加成
		Map<Integer, ZipFormatIntArray> arteffectMap = PlayerRoleArtifactV2Helper.getDefault()
				.getRoleEffect(playerRoleUnit);
		// Artifact V2 role effects use the same active and passive keys as the divide map.
		if (arteffectMap != null && !arteffectMap.isEmpty()) {
			effectActive.add(arteffectMap.get(ArtifactConstants.EFFECT_ACTIVE_KEY));
			effectPassive.add(arteffectMap.get(ArtifactConstants.EFFECT_PASSIVE_KEY));
		}

		// 天赋符文属性加成
		List<DestinyGridSuitConfig> suitConfigs = PlayerDestinyGridHelper.getDefault().calSuitMap(playerRoleUnit);
		// Every destiny grid suit reached adds both arrays; createSpellSet calls calSuitMap again
		// to collect the suits' spells.
		if (suitConfigs != null && !suitConfigs.isEmpty()) {
			for (DestinyGridSuitConfig config : suitConfigs) {
				effectActive.add(config.getActiveArray());
				effectPassive.add(config.getPassiveArray());
			}
		}
		
		// 技能之魂属性计算
        PlayerSpiritHelper.getDefault().addSpiritEffectByRole(playerRoleUnit.getPlayerId(), effectActive, effectPassive);
		
		return new ZipFormatIntArray[] { immuneRate, effectActive, effectPassive };
	}

	/**
	 * 初始化全局玩家加成效果
	 * 
	 * @param playerId
	 * @return
	 */
	public ZipFormatIntArray[] initUserExtraEffect(int playerId) {
		// Player-wide bonuses in the same three-array layout that createUnit accepts as
		// userArrays; immuneRate again stays empty.
		ZipFormatIntArray immuneRate = new ZipFormatIntArray(0);
		ZipFormatIntArray effectActive = new ZipFormatIntArray(0);
		ZipFormatIntArray effectPassive = new ZipFormatIntArray(0);

		// 上阵武器加成
		PlayerGodWareSet godWareSet = PlayerGodWareProvider.getDefault().get(playerId);
		// Each god ware's soul config is chosen by ware id, stage and level; wares with no
		// matching config add nothing.
		for (PlayerGodWare playerGodWare : godWareSet.values()) {
			GodWareSoulConfig config = PlayerGodWareHelper.getDefault().getSoulEffect(playerGodWare.getGodWareId(),
					playerGodWare.getStage(), playerGodWare.getLevel());
			if (config != null) {
				effectActive.add(config.getActiveArray());
				effectPassive.add(config.getPassiveArray());
			}
		}

		// 武器成就加成
		Map<Integer, ZipFormatIntArray> effectMap = PlayerGodWareHelper.getDefault().getGodWareAchievementEffect(playerId);
		// The achievement map is used without a null check, so getGodWareAchievementEffect must
		// return a map, possibly empty.
		if (!effectMap.isEmpty()) {
			effectActive.add(effectMap.get(GodWareConstants.ACTIVE_TYPE));
			effectPassive.add(effectMap.get(GodWareConstants.PASSIVE_TYPE));
		}

		// 魂匣属性加成
		Map<Integer, ZipFormatIntArray> arteffectMap = PlayerArtifactHelper.getDefault().getArtifactArrtEffect(playerId);
		// Artifact effects from the older helper are also required to be non-null here, while the
		// V2 map below is null-checked.
		if (!arteffectMap.isEmpty()) {
			effectActive.add(arteffectMap.get(ArtifactConstants.EFFECT_ACTIVE_KEY));
			effectPassive.add(arteffectMap.get(ArtifactConstants.EFFECT_PASSIVE_KEY));
		}
		Map<Integer, ZipFormatIntArray> artifactV2Map = PlayerRoleArtifactV2Helper.getDefault().getUserEffect(playerId);
		if (artifactV2Map != null && !artifactV2Map.isEmpty()) {
			effectActive.add(artifactV2Map.get(ArtifactConstants.EFFECT_ACTIVE_KEY));
			effectPassive.add(artifactV2Map.get(ArtifactConstants.EFFECT_PASSIVE_KEY));
		}
		
		// 技能之魂属性加成
		PlayerSpiritHelper.getDefault().addSpiritEffect(playerId, effectActive, effectPassive);
		
		return new ZipFormatIntArray[] { immuneRate, effectActive, effectPassive };
	}
	
	/**
	 * 创建战斗单位
	 * 
	 * @param user
	 * @param playerRoleUnit
	 * @param instance
	 * @param hasJointSpell
	 * @return
	 */
	public IUnit createUnit(IUser user, PlayerRoleUnit playerRoleUnit, UnitInstanceAttributes instance,
			boolean hasJointSpell, ZipFormatIntArray[] userArrays) {
		// The spell set may be null when the role's template or its active spell cannot be
		// resolved; it is passed to the factory unchanged.
		UnitSpellSet unitSpellSet = createSpellSet(playerRoleUnit, hasJointSpell);
		ZipFormatIntArray[] arrays = initExtraEffect(playerRoleUnit);
		// Player-wide arrays are merged index by index only when exactly three are given; null or
		// any other length is ignored and the unit gets only its role-level effects.
		if (userArrays != null && userArrays.length == 3) {
			arrays[0].add(userArrays[0]);
			arrays[1].add(userArrays[1]);
			arrays[2].add(userArrays[2]);
		}
		return UnitFactory.getDefault().createUnit(user, playerRoleUnit.createInfo(), unitSpellSet, instance, arrays[0], arrays[1], arrays[2]);
	}
	
	/**
	 * 创建技能组
	 * 
	 * @param playerRoleUnit
	 * @param hasJointSpell
	 * @return
	 */
	public UnitSpellSet createSpellSet(PlayerRoleUnit playerRoleUnit, boolean hasJointSpell) {
		// Returns null when the role template or its spell setting is missing, and also later when
		// the active spell cannot be resolved at all.
		RoleTemplate roleTemplate = RoleTemplateManager.getDefault().get(playerRoleUnit.getTemplateId());
		if (roleTemplate == null || roleTemplate.spellSet == null) {
			return null;
		}

		// 魂匣技能升级表
		Map<Integer, Map<Integer, String>> effectMap = null;
		// Upgrade data per spell id for the role's artifact at its current advance; it stays null
		// when the role has no artifact, and every later lookup then passes null.
		if (playerRoleUnit.getArtifactId() > 0) {
			effectMap = ArtifactAdvanceBreachConfigProvider.getDefault().getArtifactSpellMap(playerRoleUnit.getArtifactId(), (byte)playerRoleUnit.getArtifactAdvance());
		}
		
		Collection<PlayerRoleSpell> spells = playerRoleUnit.getRoleSpellMap().values();
		SpellSetting setting = roleTemplate.spellSet;
		
		int activeSpellId, replaceActiveSpellId;
		UnitSpellInfo activeSpell = null;
		UnitSpellInfo specialSpell = null;
		UnitSpellInfo[] passiveSpellArray = null;
		SpellTemplate template = null;
		
		// 主动技能
		activeSpellId = setting.getActiveSpellId();
		// The active spell is resolved from the learned spells first, then from the first template
		// of that id; if both fail, the whole spell set is null.
		if (activeSpellId > 0) {
			template = find(spells, activeSpellId);
			if (template == null) {
				logger.error("not found active spell : {}", activeSpellId);
				template = SpellTemplateManager.getDefault().findFirst(activeSpellId);
				if (template == null) {
					return null;
				}
			}
			
			// 替换主动技能
			replaceActiveSpellId = PlayerRoleArtifactV2Helper.getDefault().roleReplaceSpell(playerRoleUnit, activeSpellId);
			if (activeSpellId != replaceActiveSpellId) {
				template = find(spells, replaceActiveSpellId);
				if (template == null) {
					logger.error("not found replace active spell : {}", replaceActiveSpellId);
					template = SpellTemplateManager.getDefault().findFirst(replaceActiveSpellId);
					if (template == null) {
						return null;
					}
				}
			}
			
			// The upgrade entry is keyed by the original activeSpellId even after a swap, so the
			// upgrade belongs to the slot rather than to the replacement spell.
			activeSpell = UnitSpellInfo.create(template, (effectMap == null ? null : effectMap.get(activeSpellId)));
			
			if (hasJointSpell) {
				// The joint spell uses the learned level of the original active spell to pick the
				// heji template, and it is created without upgrade data.
				template = findByHeji(spells, activeSpellId, roleTemplate.getConfig().getSkillHeji());
				if (template != null) {
					specialSpell = UnitSpellInfo.create(template, null);
				}
				
			}
		}

		// 被动技能
		UnitSpellInfo pinfo = null;
		// Passives are gathered in this order: template passives, sky book, divide spells, destiny
		// grid suits, artifact soul spell; the final count becomes the passive enable number.
		List<UnitSpellInfo> pinfos = new ArrayList<UnitSpellInfo>();
		int[] passives = setting.getPassiveSpellArray();
		if (passives != null) {
			int pid, replacePid;
			for (int passiveId : passives) {
				pid = passiveId;
				// Template passives the role has not learned are skipped with no fallback, unlike
				// the active spell. A learned passive that is swapped resolves the new id from
				// learned spells, then by first template, and is skipped with a log when both
				// fail.
				if (pid > 0) {
					// 原始被动技
					template = find(spells, pid);
					if (template != null) {
						// 替换被动技能
						replacePid = PlayerRoleArtifactV2Helper.getDefault().roleReplaceSpell(playerRoleUnit, pid);
						if (pid != replacePid) {
							template = find(spells, replacePid);
							if (template == null) {
								template = SpellTemplateManager.getDefault().findFirst(replacePid);
								if (template == null) {
									logger.error("not found replace passive spell : {}", replacePid);
									continue;
								}
							}
						}
						
						// As with the active spell, upgrade data is looked up by the original
						// passive id pid.
						pinfo = UnitSpellInfo.create(template, (effectMap == null ? null : effectMap.get(pid)));
						pinfos.add(pinfo);
					}
				}
			}
		}
		
		// 天书
		PlayerSkyBookSoul playerSkyBookSoul = PlayerSkyBookSoulProvider.getDefault().get(playerRoleUnit.getPlayerId());
		// Needs an active sky book soul with a positive spell level and a role sky book with a
		// positive spell id. The target spell comes from the note id and the soul level, and falls
		// back to the base sky book spell when no template exists for the target.
		if (playerSkyBookSoul.isActive() && playerSkyBookSoul.getSpellLevel() > 0) {
			PlayerRoleSkyBook playerRoleSkyBook = PlayerSkyBookHelper.getDefault().getPlayerRoleSkyBook(playerRoleUnit.getPlayerId(), playerRoleUnit.getInstanceId());
			if (playerRoleSkyBook != null && playerRoleSkyBook.getSpellId() > 0) {
				int spellId = SkyBookNoteSpellConfigProvider.getDefault().getTargeSpellId(playerRoleSkyBook.getSpellId(), playerSkyBookSoul.getSpellLevel());
				template = SpellTemplateManager.getDefault().findFirst(spellId);
				if (template == null) {
					template = SpellTemplateManager.getDefault().findFirst(playerRoleSkyBook.getSpellId());
				}
				
				if (template != null) {
					pinfos.add(UnitSpellInfo.create(template, null));
				}
			}
		}
		
		// 真元被动技能
		List<ArtifactSoulSpellConfig> divideRoleSpell = PlayerDivideHelper.getDefault()
				.getRoleDivideSpell(playerRoleUnit);
		if (!CollectionUtils.isEmpty(divideRoleSpell)) {
			for (ArtifactSoulSpellConfig config : divideRoleSpell) {
				// Divide spell configs with non-positive ids are skipped; the others are taken at
				// their first template level.
				if (config.getSpellId() <= 0) {
					continue;
				}
				
				template = SpellTemplateManager.getDefault().findFirst(config.getSpellId());
				if (template != null) {
					pinfos.add(UnitSpellInfo.create(template, null));
				}
			}
		}
		
		// 天赋符文被动技能
		List<DestinyGridSuitConfig> suitConfigs = PlayerDestinyGridHelper.getDefault().calSuitMap(playerRoleUnit);
		if (suitConfigs != null && !suitConfigs.isEmpty()) {
			for (DestinyGridSuitConfig config : suitConfigs) {
				// Suits without a spell are skipped; suit effects were already added by
				// initExtraEffect.
				if (config.getSpellId() <= 0) {
					continue;
				}
				
				template = SpellTemplateManager.getDefault().findFirst(config.getSpellId());
				if (template != null) {
					pinfos.add(UnitSpellInfo.create(template, null));
				}
			}
		}
		
		// 魂匣技能
		PlayerArtifaciSoulSet set = PlayerArtifactSoulProvider.getDefault().get(
				playerRoleUnit.getPlayerId());
		// The player's artifact soul supplies only the advance fed to getTargeSpellId; the
		// template is then looked up at the role's own artifact advance as its level. Both the
		// role's artifact spell id and its advance must be positive.
		PlayerArtifactSoul playerArtifactSoul = set.getPlayerArtifactSoul();
		if (playerRoleUnit.getArtifactSpellId() > 0 && playerRoleUnit.getArtifactAdvance() > 0) {
			int spellId = ArtifactSpellConfigProvider.getDefault().getTargeSpellId(
					playerRoleUnit.getArtifactSpellId(), playerArtifactSoul.getAdvance());
			if (spellId > 0) {
				template = SpellTemplateManager.getDefault().find(spellId,
						((short) playerRoleUnit.getArtifactAdvance()));
				if (template != null) {
					pinfo = UnitSpellInfo.create(template, null);
					pinfos.add(pinfo);
				}
			}
		}

		passiveSpellArray = pinfos.toArray(new UnitSpellInfo[pinfos.size()]);

		UnitSpellSet spellSet = new UnitSpellSet(activeSpell, passiveSpellArray, null);
		// The passive count is cast to byte, so a count above 127 would wrap.
		spellSet.setPassiveEnableNumber((byte) pinfos.size());
		return spellSet;
	}

	/**
	 * 遍历已学技能
	 * 
	 * @param list
	 * @param spellId
	 */
	private SpellTemplate find(Collection<PlayerRoleSpell> list, int spellId) {
		// Takes the first learned spell with this id. The template is tried at the learned level
		// under replaceSkill, then under the skill id, then as the first template of the requested
		// id; e.g. learned 501 at level 3 with replaceSkill 601 tries 601@3, then 501@3, then
		// first 501. Null is returned only when the spell is not learned.
		PlayerRoleSpell target = null;
		if (list != null && !list.isEmpty()) {
			for (PlayerRoleSpell playerRoleUnitSpell : list) {
				if (playerRoleUnitSpell.getSkillId() == spellId) {
					target = playerRoleUnitSpell;
					break;
				}
			}
		}

		if (target != null) {
			SpellTemplate temp = SpellTemplateManager.getDefault().find(target.getReplaceSkill(),
					target.getLevel());
			if (temp == null) {
				temp = SpellTemplateManager.getDefault().find(target.getSkillId(), target.getLevel());
			}
			if (temp != null) {
				return temp;
			} else {
				return SpellTemplateManager.getDefault().findFirst(spellId);
			}
		} else {
			return null;
		}
	}

	/**
	 * 遍历已学技能(合击)
	 * 
	 * @param list
	 * @param spellId
	 */
	private SpellTemplate findByHeji(Collection<PlayerRoleSpell> list, int spellId, int hejiId) {
		// A non-positive hejiId yields null. Only the first learned spell matching spellId is
		// used; its level selects the heji template, and the search stops there even when no
		// template exists at that level.
		if (hejiId <= 0) {
			return null;
		}

		if (list != null && !list.isEmpty()) {
			for (PlayerRoleSpell playerRoleUnitSpell : list) {
				if (playerRoleUnitSpell.getSkillId() == spellId) {
					SpellTemplate heji = SpellTemplateManager.getDefault().find(hejiId, playerRoleUnitSpell.getLevel());
					if (heji != null) {
						return heji;
					}
					break;
				}
			}
		}

		return null;
	}

	/**
	 * 遍历已学技能
	 * 
	 * @param list
	 * @param spellId
	 */
	private SpellTemplate findByPojo(Collection<SpellPojo> list, int spellId) {
		// Same lookup order as find, but over the SpellPojo list that
		// PlayerRoleSpellHelper.copySpellToRole builds for mirrored roles.
		SpellPojo target = null;
		if (list != null && !list.isEmpty()) {
			for (SpellPojo playerRoleUnitSpell : list) {
				if (playerRoleUnitSpell.getSkillId() == spellId) {
					target = playerRoleUnitSpell;
					break;
				}
			}
		}

		if (target != null) {
			SpellTemplate temp = SpellTemplateManager.getDefault().find(target.getReplaceSkill(),
					target.getLevel());
			if (temp == null) {
				temp = SpellTemplateManager.getDefault().find(target.getSkillId(), target.getLevel());
			}
			if (temp != null) {
				return temp;
			} else {
				return SpellTemplateManager.getDefault().findFirst(spellId);
			}
		} else {
			return null;
		}
	}

	/**
	 * 遍历已学技能(合击)
	 * 
	 * @param list
	 * @param spellId
	 */
	private SpellTemplate findByPojoHeji(Collection<SpellPojo> list, int spellId, int hejiId) {
		// Mirror of findByHeji for SpellPojo lists; it is private and not called in this class.
		if (hejiId <= 0) {
			return null;
		}

		if (list != null && !list.isEmpty()) {
			for (SpellPojo playerRoleUnitSpell : list) {
				if (playerRoleUnitSpell.getSkillId() == spellId) {
					SpellTemplate heji = SpellTemplateManager.getDefault().find(hejiId, playerRoleUnitSpell.getLevel());
					if (heji != null) {
						return heji;
					}
					break;
				}
			}
		}

		return null;
	}

	/**
	 * 拷贝玩家布阵中的英雄到镜像战斗
	 * 
	 * @param user
	 * @param playerRoleUnit
	 * @param instance
	 * @param hasJointSpell
	 * @return
	 */
	public IUnit copyUnitToRole(IUser user, PlayerRoleUnit playerRoleUnit, UnitInstanceAttributes instance,
			boolean hasJointSpell, int roleId) {
		// 没有这个英雄
		RoleConfig config = RoleConfigProvider.getDefault().get(roleId);
		if (config == null) {
			return null;
		}

		// 创建
		UnitSpellSet unitSpellSet = copySpellSetToRole(playerRoleUnit, hasJointSpell, roleId);
		// Mirror units get only fate and copied grid-suit effects, and no player-wide arrays are
		// merged, unlike createUnit.
		ZipFormatIntArray[] arrays = copyExtraEffectToRole(playerRoleUnit, roleId);
		UnitInfo info = playerRoleUnit.createInfo();
		// 镜像英雄实例编号取负
		info.setInstanceId(-info.getInstanceId());
		info.setRoleId(roleId);
		return UnitFactory.getDefault().createUnit(user, info, unitSpellSet, instance, arrays[0],
				arrays[1], arrays[2]);
	}

	/**
	 * 拷贝其他武将的技能组
	 * 
	 * @param playerRoleUnit
	 * @param hasJointSpell
	 * @return
	 */
	public UnitSpellSet copySpellSetToRole(PlayerRoleUnit playerRoleUnit, boolean hasJointSpell, int roleId) {
		// The spell layout comes from roleId's template, not from the role unit's own template.
		RoleTemplate roleTemplate = RoleTemplateManager.getDefault().get(roleId);
		if (roleTemplate == null || roleTemplate.spellSet == null) {
			return null;
		}

		// 魂匣技能升级表
		// 获得要拷贝的武将携带的魂匣ID
		ArtifactConfig aconfig = null;
		Map<Integer, Map<Integer, String>> effectMap = null;
		// Uses the unit's artifact only if it belongs to roleId, otherwise the artifact configured
		// for roleId; upgrade data is read at the unit's own advance. aconfig is reused later for
		// the sky book spell.
		if (playerRoleUnit.getArtifactId() > 0) {
			aconfig = ArtifactConfigProvider.getDefault().get(playerRoleUnit.getArtifactId());
			if (aconfig != null && aconfig.getRoleId() != roleId) {
				aconfig = ArtifactConfigProvider.getDefault().getConfigByRole(roleId);
			}
			if (aconfig != null) {
				effectMap = ArtifactAdvanceBreachConfigProvider.getDefault().getArtifactSpellMap(aconfig.getId(), (byte)playerRoleUnit.getArtifactAdvance());
			}
		}

		int activeSpellId, replaceActiveSpellId;
		SpellSetting setting = roleTemplate.spellSet;

		UnitSpellInfo activeSpell = null;
		UnitSpellInfo[] passiveSpellArray = null;
		SpellTemplate template = null;

		// Spells are copied for roleId by PlayerRoleSpellHelper, carrying over the unit's learned
		// levels in whatever way that helper defines.
		List<SpellPojo> spells = PlayerRoleSpellHelper.getDefault().copySpellToRole(playerRoleUnit, roleId);

		// 主动技能
		activeSpellId = setting.getActiveSpellId();
		// Unlike createSpellSet, an unresolved active spell leaves activeSpell null here instead
		// of failing the whole set.
		if (activeSpellId > 0) {
			template = findByPojo(spells, activeSpellId);
			if (template == null) {
				logger.error("not found active spell : {}", activeSpellId);
				template = SpellTemplateManager.getDefault().findFirst(activeSpellId);
			}
			// 检测宿主主动技能是否可以替换
			replaceActiveSpellId = PlayerRoleArtifactV2Helper.getDefault().roleReplaceSpell(playerRoleUnit, activeSpellId);
			if (activeSpellId != replaceActiveSpellId) {
				// 替换武将主动技
				template = findByPojo(spells, replaceActiveSpellId);
				if (template == null) {
					logger.error("not found replace active spell : {}", replaceActiveSpellId);
					template = SpellTemplateManager.getDefault().findFirst(replaceActiveSpellId);
				}
			}
			if (template != null) {
				activeSpell = UnitSpellInfo.create(template, (effectMap == null ? null : effectMap.get(activeSpellId)));
			}
		}
		// 被动技能
		UnitSpellInfo pinfo = null;
		List<UnitSpellInfo> pinfos = new ArrayList<UnitSpellInfo>();
		int[] passives = setting.getPassiveSpellArray();
		if (passives != null) {
			// 检测宿主被动
			int pid, replacePid;
			SpellTemplate tempSpell = null;
			for (int i = 0; i < passives.length; i++) {
				pid = passives[i];
				if (pid > 0) {
					// Passive handling matches createSpellSet: unlearned ones are skipped, swaps
					// fall back to the first template, and upgrade data is keyed by the original
					// pid.
					tempSpell = findByPojo(spells, pid);
					if (tempSpell != null) {
						// 替换被动技能
						replacePid = PlayerRoleArtifactV2Helper.getDefault().roleReplaceSpell(playerRoleUnit, pid);
						if (pid != replacePid) {
							tempSpell = findByPojo(spells, replacePid);
							if (tempSpell == null) {
								tempSpell = SpellTemplateManager.getDefault().findFirst(replacePid);
								if (tempSpell == null) {
									logger.error("not found replace passive spell : {}", replacePid);
									continue;
								}
							}
						}
						pinfo = UnitSpellInfo.create(tempSpell, (effectMap == null ? null : effectMap.get(pid)));
						pinfos.add(pinfo);
					}
				}
			}
		}

		// 天书
		PlayerSkyBookSoul playerSkyBookSoul = PlayerSkyBookSoulProvider.getDefault().get(
				playerRoleUnit.getPlayerId());
		if (playerSkyBookSoul.isActive() && playerSkyBookSoul.getSpellLevel() > 0) {
			PlayerRoleSkyBook playerRoleSkyBook = PlayerSkyBookHelper.getDefault().getPlayerRoleSkyBook(
					playerRoleUnit.getPlayerId(), playerRoleUnit.getInstanceId());
			// The sky book spell is derived from the first spell in the copied artifact's spell
			// list, so a non-empty list is expected. The role's own sky book spell id serves only
			// as the fallback, and no sky book spell is added without an artifact config.
			if (playerRoleSkyBook != null && aconfig != null) {
				// 取魂匣配置的第一个技能
				int skySpellId = aconfig.getSpellList().get(0);
				// 取该技能进行天书技能查找
				int spellId = SkyBookNoteSpellConfigProvider.getDefault().getTargeSpellId(skySpellId, playerSkyBookSoul.getSpellLevel());
				template = SpellTemplateManager.getDefault().findFirst(spellId);
				if (template == null) {
					template = SpellTemplateManager.getDefault().findFirst(playerRoleSkyBook.getSpellId());
				}

				if (template != null) {
					pinfos.add(UnitSpellInfo.create(template, null));
				}
			}
		}
		
		// 天赋符文被动技能
		List<DestinyGridSuitConfig> suitConfigs = PlayerDestinyGridHelper.getDefault()
				.copySuitToRole(playerRoleUnit, roleId);
		if (suitConfigs != null && !suitConfigs.isEmpty()) {
			for (DestinyGridSuitConfig config : suitConfigs) {
				if (config.getSpellId() <= 0) {
					continue;
				}
				
				template = SpellTemplateManager.getDefault().findFirst(config.getSpellId());
				if (template != null) {
					pinfos.add(UnitSpellInfo.create(template, null));
				}
			}
		}

		// 魂匣技能
		PlayerArtifaciSoulSet set = PlayerArtifactSoulProvider.getDefault().get(
				playerRoleUnit.getPlayerId());
		PlayerArtifactSoul playerArtifactSoul = set.getPlayerArtifactSoul();
		if (playerRoleUnit.getArtifactSpellId() > 0 && playerRoleUnit.getArtifactAdvance() > 0) {
			int spellId = ArtifactSpellConfigProvider.getDefault().getTargeSpellId(
					playerRoleUnit.getArtifactSpellId(), playerArtifactSoul.getAdvance());
			if (spellId > 0) {
				template = SpellTemplateManager.getDefault().find(spellId,
						((short) playerRoleUnit.getArtifactAdvance()));
				if (template != null) {
					// Here the artifact soul spell does get upgrade data, keyed by the template's
					// id; createSpellSet passes none.
					pinfo = UnitSpellInfo.create(template, (effectMap == null ? null : effectMap.get(template.getId())));
					pinfos.add(pinfo);
				}
			}
		}

		passiveSpellArray = pinfos.toArray(new UnitSpellInfo[pinfos.size()]);

		UnitSpellSet spellSet = new UnitSpellSet(activeSpell, passiveSpellArray, null);
		spellSet.setPassiveEnableNumber((byte) pinfos.size());
		return spellSet;
	}
	
	/**
	 * 返回镜像武将效果
	 * 
	 * @param playerRoleUnit
	 * @param roleId
	 */
	public ZipFormatIntArray[] copyExtraEffectToRole(PlayerRoleUnit playerRoleUnit, int roleId) {
		// Mirror effects include only fate bonuses, read from the unit's own template and
		// instance, and grid suits copied to roleId; there are no divide, artifact or spirit
		// bonuses.
		ZipFormatIntArray immuneRate = new ZipFormatIntArray(0);
		ZipFormatIntArray effectActive = new ZipFormatIntArray(0);
		ZipFormatIntArray effectPassive = new ZipFormatIntArray(0);

		// 加宿命
		PlayerDestinyFateSet fateSet = PlayerDestinyFateProvider.getDefault()
				.get(playerRoleUnit.getPlayerId());
		PlayerDestinyFate playerDestinyFate = fateSet.get(playerRoleUnit.getInstanceId());
		if (playerDestinyFate != null && playerDestinyFate.getActivateIdList() != null
				&& !playerDestinyFate.getActivateIdList().isEmpty()) {

			for (int fateId : playerDestinyFate.getActivateIdList()) {
				DestinyFateConfig config = DestinyFateConfigProvider.getDefault()
						.getFateConfig(playerRoleUnit.getTemplateId(), fateId);
				if (config == null) {
					continue;
				}
				effectActive.add(config.getActiveArray());
				effectPassive.add(config.getPassiveArray());
			}
		}
		
		// 天赋符文属性加成
		List<DestinyGridSuitConfig> suitConfigs = PlayerDestinyGridHelper.getDefault().copySuitToRole(
				playerRoleUnit, roleId);
		if (suitConfigs != null && !suitConfigs.isEmpty()) {
			for (DestinyGridSuitConfig config : suitConfigs) {
				effectActive.add(config.getActiveArray());
				effectPassive.add(config.getPassiveArray());
			}
		}

		return new ZipFormatIntArray[] { immuneRate, effectActive, effectPassive };
	}
	
	/**
	 * 阵型数据
	 * 
	 * @param playerId
	 * @param formationType
	 * @return
	 */
	public RemoteTeam getRemoteTeam(int playerId, byte formationType) {
		// Null when the player is not found; building the team from the formation type is left to
		// BattleCubeFormationHelper.
		IUser user = UserHelper.getDefault().getUserByPlayerId(playerId);
		if (user == null) {
			return null;
		}

		return BattleCubeFormationHelper.getDefault().createRemoteTeam(user, formationType);
	}

	/**
	 * 阵型列表
	 * 
	 * @param playerId
	 * @param list
	 * @return
	 */
	public Map<Byte, RemoteTeam> getRemoteTeams(int playerId, List<Byte> list) {
		// Types without a team are left out; a type listed twice is built twice and overwrites the
		// same key. The list must be non-null.
		Map<Byte, RemoteTeam> map = new HashMap<Byte, RemoteTeam>();
		
		for (Byte type : list) {
			RemoteTeam team = getRemoteTeam(playerId, type);
			if (team == null) {
				continue;
			}
			map.put(type, team);
		}
		return map;
	}
	
	/**
	 * 巅峰对决阵型列表
	 * 
	 * @param playerId
	 * @return
	 */
	public List<Object> getTopFightTeams(int playerId) {
		// Teams follow the player's top-fight sequence; skipped types do not leave gaps, so
		// positions in the list can shift.
		PlayerTopFight tf = PlayerTopFightProvider.getDefault().get(playerId);
		List<Object> list = new ArrayList<Object>();

		for (int type : tf.getSequenceList()) {
			RemoteTeam team = getRemoteTeam(playerId, (byte) type);
			if (team == null) {
				continue;
			}
			list.add(team);
		}
		return list;
	}
	
	/**
	 * 通过武将英雄编号和阵型ID进行本服阵型对象生成
	 * 
	 * @param playerId
	 * @param formationType
	 * @return
	 */
	public FormationPojo getRoleFormatPojos(int playerId, int formationType) {
		IUser user = UserHelper.getDefault().getUserByPlayerId(playerId);
		if (user == null) {
			return null;
		}

		List<FormationRolePojo> list = new ArrayList<FormationRolePojo>();
		PlayerRoleUnit playerRoleUnit = null;
		PlayerRoleUnitSet playerRoleUnitSet = PlayerRoleUnitProvider.getDefault().get(user.getId());
		// false is passed here, whereas the battle paths pass true.
		PlayerFormationUnit playerFormationUnit = PlayerFormationHelper.getDefault().getPlayerFormationUnit(user,
				formationType, false);
		long instanceId;
		long[] members = playerFormationUnit.getMemberArray();

		// The slot index is kept even when empty or unknown members are skipped; e.g. members [0,
		// 1201, 1305] give pojos at positions 1 and 2.
		for (byte i = 0; i < members.length; i++) {
			instanceId = members[i];
			if (instanceId <= 0) {
				continue;
			}
			playerRoleUnit = playerRoleUnitSet.get(instanceId);
			if (playerRoleUnit == null) {
				continue;
			}

			list.add(new FormationRolePojo(playerRoleUnit.getInstanceId(), playerRoleUnit.getTemplateId(),
					playerRoleUnit.getTargetLevel(), playerRoleUnit.getTargetQuality(), i));
		}
		
		return new FormationPojo(formationType, playerFormationUnit.getPower(), list);
	}

	/**
	 * 通过武将英雄编号和阵型ID进行本服阵型对象列表生成
	 * 
	 * @param playerId
	 * @param formationTypes
	 * @return
	 */
	public List<FormationPojo> getRoleFormatPojosByList(int playerId, int... formationTypes) {
		// Returns null rather than an empty list for missing or empty input, and also when the
		// player is unknown.
		if (formationTypes == null || formationTypes.length == 0) {
			return null;
		}
		IUser user = UserHelper.getDefault().getUserByPlayerId(playerId);
		if (user == null) {
			return null;
		}
		
		List<FormationPojo> temps = new ArrayList<FormationPojo>();
		
		int formationType;
		List<FormationRolePojo> list = null;
		PlayerRoleUnit playerRoleUnit = null;
		PlayerRoleUnitSet playerRoleUnitSet = null;
		PlayerFormationUnit playerFormationUnit = null;
		long instanceId;
		long[] members = null;
		
		// One FormationPojo per requested type, in input order; a type with no members still gives
		// a pojo with an empty role list and that formation's power.
		for (int i = 0, len = formationTypes.length; i < len; i++) {
			formationType = formationTypes[i];
			list = new ArrayList<FormationRolePojo>();
			playerRoleUnit = null;
			playerRoleUnitSet = PlayerRoleUnitProvider.getDefault().get(user.getId());
			playerFormationUnit = PlayerFormationHelper.getDefault().getPlayerFormationUnit(user,
					formationType, false);
			members = playerFormationUnit.getMemberArray();
			
			for (byte j = 0; j < members.length; j++) {
				instanceId = members[j];
				if (instanceId <= 0) {
					continue;
				}
				playerRoleUnit = playerRoleUnitSet.get(instanceId);
				if (playerRoleUnit == null) {
					continue;
				}

				list.add(new FormationRolePojo(playerRoleUnit.getInstanceId(), playerRoleUnit.getTemplateId(),
						playerRoleUnit.getTargetLevel(), playerRoleUnit.getTargetQuality(), j));
			}
			
			temps.add(new FormationPojo(formationType, playerFormationUnit.getPower(), list));
		}
		return temps;
	}

	/**
	 * 巅峰对决镜像武将表单数据
	 * 
	 * @param playerId
	 * @return
	 */
	public List<String> getTopFightRoleForamtion(int playerId) {
		// Null for an unknown player; otherwise one formatted string per top-fight type that
		// yields an NPC formation.
		IUser user = UserHelper.getDefault().getUserByPlayerId(playerId);
		List<String> list = new ArrayList<String>();

		if (user == null) {
			return null;
		}

		PlayerTopFight tf = PlayerTopFightProvider.getDefault().get(playerId);
		RoleNpcFormation npcFormation = null;
		for (int type : tf.getSequenceList()) {
			npcFormation = BattleCubeFormationHelper.getDefault().toRoleNpcFormation(user, type);
			if (npcFormation != null) {
				list.add(npcFormation.format());
			}
		}
		return list;
	}

	/**
	 * 对战
	 * 
	 * @param playerId
	 * @param formationType
	 * @param npcFormations
	 * @param data
	 * @return
	 */
	public RemoteFightResult fight(byte battleType, int playerId, int formationType, String npcFormations, boolean data,
			Object... params) {
		// A null or empty string returns code 1; otherwise the string is parsed into one NPC
		// formation and passed to the object overload.
		if (npcFormations == null || npcFormations.length() == 0) {
			return new RemoteFightResult((short) 1);
		}

		RoleNpcFormation roleNpcFormation = RoleNpcFormation.toRoleNpcFormation(npcFormations);
		return fight(battleType, playerId, formationType, roleNpcFormation, data, params);
	}

	/**
	 * 对战
	 * 
	 * @param playerId
	 * @param formationType
	 * @param roleNpcFormation
	 * @param data
	 * @return
	 */
	public RemoteFightResult fight(byte battleType, int playerId, int formationType, RoleNpcFormation roleNpcFormation,
			boolean data, Object... params) {
		// Checks run in order: missing NPC formation gives 1, unknown player 271, an empty
		// formation 514, and a failed cube on either side also 514.
		if (roleNpcFormation == null) {
			return new RemoteFightResult((short) 1);
		}

		IUser user = UserHelper.getDefault().getUserByPlayerId(playerId);
		if (user == null) {
			return new RemoteFightResult((short) 271);
		}

		PlayerFormationUnit formation = PlayerFormationHelper.getDefault().getPlayerFormationUnit(user,
				formationType, true);
		if (formation.count() < 1) {
			return new RemoteFightResult((short) 514);
		}

		IBattleCubeFormation battleFormation = BattleCubeFormationHelper.getDefault().create(user, formation);
		if (battleFormation == null) {
			return new RemoteFightResult((short) 514);
		}

		IBattleCubeFormation targetFormation = BattleCubeFormationHelper.getDefault().create(roleNpcFormation);
		if (targetFormation == null) {
			return new RemoteFightResult((short) 514);
		}

		Object config = null;
		// Guild relic battles take the battle config from params[0] and a decay from params[1] in
		// units of 1/10000. The target is scaled only for a positive decay and a formation type
		// within GUILD_RELIC_FORMATIONS' first to last entries; e.g. decay 2500 scales by 0.75.
		if (battleType == 13) { // 公会遗迹
			config = params[0];
			int decay = (int) params[1];

			if (decay > 0 && formationType >= FormationConstants.GUILD_RELIC_FORMATIONS[0]
					&& formationType <= FormationConstants.GUILD_RELIC_FORMATIONS[FormationConstants.GUILD_RELIC_FORMATIONS.length - 1] && params.length > 0) {
				// 目标属性衰减
				BattleUtil.multipleAttribute(targetFormation, (double) (10000 - decay) / 10000);
			}
		}

		// Applied to the player's side after any decay and just before the battle is built.
		TestUtil.testUp(user, battleFormation);

		// The result fields are read right after start() returns, so start() runs the battle
		// through to its end here.
		DefaultServerBattle battle = new DefaultServerBattle(user, battleType, battleFormation, targetFormation, config);
		battle.start();
		
		// The HP percent is computed through RelicManager for every battle type, not only relic
		// battles.
		double percent = RelicManager.getHpPercent(battle);
		RemoteFightResult result = null;
		// With data set, the begin, round and result protobuf bytes are included in the result for
		// replay; otherwise only the score and HP percent are.
		if (data) {
			result = new RemoteFightResult((byte) battle.getScore(), percent, battle.getBeginData().toByteArray(),
					battle.getRoundData().toByteArray(), battle.getResultData().toByteArray());
		} else {
			result = new RemoteFightResult((byte) battle.getScore(), percent);
		}

		// The player's formation for this type is attached as an NPC formation string when one can
		// be built.
		RoleNpcFormation roleFormation = BattleCubeFormationHelper.getDefault().toRoleNpcFormation(user,
				formationType);
		if (roleFormation != null) {
			result.setRoleFormation(roleFormation.format());
		}

		return result;
	}
	
	/**
	 * 对战
	 * 
	 * @param battleType
	 * @param playerId
	 * @param formationTypes
	 * @param npcFormations
	 *            阵型
	 * @param data
	 * @param params
	 * @return
	 */
	public RemoteFightResults fight(byte battleType, int playerId, List<Integer> formationTypes, String npcFormations, boolean data, Object... params) {
		// Parses the string into one NPC formation per player formation type and passes them to
		// the array overload, which checks the counts.
		if (npcFormations == null || npcFormations.length() == 0) {
			return new RemoteFightResults((short) 1);
		}
		
		RoleNpcFormation[] roleNpcFormationArray = RoleNpcFormation.toRoleNpcFormationArray(npcFormations);
		return fight(battleType, playerId, formationTypes, roleNpcFormationArray, data, params);
	}

	/**
	 * 对战
	 * 
	 * @param battleType
	 * @param playerId
	 * @param formationTypes
	 * @param roleNpcFormationArray
	 *            阵型
	 * @param data
	 * @param params
	 * @return
	 */
	public RemoteFightResults fight(byte battleType, int playerId, List<Integer> formationTypes,
			RoleNpcFormation[] roleNpcFormationArray, boolean data, Object... params) {
		// There must be exactly one NPC formation per formation type, otherwise code 1;
		// formationTypes must be non-null.
		if (roleNpcFormationArray == null || roleNpcFormationArray.length != formationTypes.size()) {
			return new RemoteFightResults((short) 1);
		}
		IUser user = UserHelper.getDefault().getUserByPlayerId(playerId);
		if (user == null) {
			return new RemoteFightResults((short) 271);
		}

		// State shared across the series: star holds the series score, dieNum the worst death
		// count, percent the summed relic HP share, and winNum/failNum with win/fail the majority
		// tally.
		byte star = 0;
		int dieNum = 0; 
		double percent = 0;
		RoleNpcFormation roleNpcFormation = null;
		int formationType, winNum = 0, failNum = 0;
		
		int count = 0;
		int size = formationTypes.size();

		boolean win = false, fail = false;
		byte relicType = 1;

		RemoteFightResults results = new RemoteFightResults(size, (short) 0);

		for (int i = 0; i < size; i++) { // 逐个阵型进行单场对战
			roleNpcFormation = roleNpcFormationArray[i];
			// A missing NPC formation, an empty player formation or a failed cube aborts the whole
			// series with that code, even after earlier battles have run.
			if (roleNpcFormation == null) {
				return new RemoteFightResults((short) 515);
			}

			formationType = formationTypes.get(i);
			
			PlayerFormationUnit formation = PlayerFormationHelper.getDefault().getPlayerFormationUnit(user,
					formationType, true);
			
			if (formation.count() < 1) {
				return new RemoteFightResults((short) 514);
			}

			IBattleCubeFormation battleFormation = BattleCubeFormationHelper.getDefault().create(user, formation);
			if (battleFormation == null) {
				return new RemoteFightResults((short) 514);
			}
			IBattleCubeFormation targetFormation = BattleCubeFormationHelper.getDefault().create(roleNpcFormation);
			if (targetFormation == null) {
				return new RemoteFightResults((short) 515);
			}
			Object subResult = null;
			RemoteFightResult result = null;
			byte st = 0;
			double pt = 0;
			// Once the series is decided, the remaining formations are not fought: each gets a
			// result with score 3 after a decided win or 0 after a decided loss, and HP percent
			// 1.0, while percent and dieNum stay unchanged.
			if (win || fail) { // 胜负已定，不再实际战斗
				if (battleType == 13) {// 公会遗迹
					relicType = (byte) params[0];
				}
				if (win) {
					st = 3;
					pt = 1;
				}
				result = new RemoteFightResult(st, 1.0);
			} else {
				// For relic battles params[0] is the relic type, and params[1] and params[2] are
				// the target and attacker decays in 1/10000; both scalings apply only to formation
				// types in the relic range.
				if (battleType == 13) { // 公会遗迹获取遗迹类型
					relicType = (byte) params[0];
					int decay = (int) params[1];
					int atkDecay = (int) params[2];
					if (formationType >= FormationConstants.GUILD_RELIC_FORMATIONS[0]
							&& formationType <= FormationConstants.GUILD_RELIC_FORMATIONS[FormationConstants.GUILD_RELIC_FORMATIONS.length - 1]) {
						if (decay > 0) {
							// 目标属性衰减
							BattleUtil.multipleAttribute(targetFormation, (double) (10000 - decay) / 10000);
						}
						if (atkDecay > 0) {
							BattleUtil.multipleAttribute(battleFormation, (double) (10000 - atkDecay) / 10000);
						}
					}
				}
				TestUtil.testUp(user, battleFormation);
				// relicType is passed as the battle config; it stays 1 for types other than 13.
				DefaultServerBattle battle = new DefaultServerBattle(user, battleType, battleFormation, targetFormation, relicType);
				battle.start();

				st = (byte) battle.getScore();
				if (battleType == 13) {
					pt = RelicManager.getHpPercent(battle);
					
					// 阵亡数统计
					int dnum = 0;
					// A win with survivors counts only the dead units; a loss or a fully dead side
					// counts the whole side. E.g. a win with 2 of 5 dead gives 2, and a loss gives
					// the side size. dieNum keeps the largest count over the series.
					if (battle.isWin() && !battle.getWarSides()[0].isAllDead()) {
						for (IBattleUnit unit : battle.getWarSides()[0].array()) {
					        if (unit != null && unit.isDie()) {
					            dnum++;
					        }
					    }
					} else {
						dnum = battle.getWarSides()[0].size();
					}
					
					if (dnum > dieNum) {
						dieNum = dnum;
					}
					
					percent += pt;
					
					// 阵型信息
					// 单次结果
					int[] jointSpellIds = null;
					// Per-battle relic summary: the first side in getWarSides fills atkInfo and
					// the second fills defInfo.
					S2CGuildRelicMsg.GuildRelicSubResultInfo.Builder builder = S2CGuildRelicMsg.GuildRelicSubResultInfo.newBuilder();
					builder.setWin(battle.isWin());
					for (IBattleCubeFormation cube : battle.getWarSides()) {
						S2CGuildRelicMsg.GuildRelicFighterInfo.Builder fbuilder = S2CGuildRelicMsg.GuildRelicFighterInfo.newBuilder();

						for (IBattleUnit unit : cube.array()) {
							if (unit == null) {
								continue;
							}

							S2CGeneralMsg.FormationHpRole.Builder bl = S2CGeneralMsg.FormationHpRole.newBuilder();
							bl.setRoleId(unit.getProfessionType());
							bl.setLevel(unit.getLevel());

							UnitInfo info = unit.getInfo();

							bl.setQuality(info.getQuality());
							bl.setPos(unit.getWarIndex());
							bl.setInstanceId(unit.getInstanceId());
							bl.setCurHp(unit.attributes().currentHp);

							int hp = unit.attributes().getInt(1);
							// Max HP is shown as at least the current HP; e.g. attribute 1 of 800
							// with current HP 950 reports 950.
							bl.setHp(hp < unit.attributes().currentHp ? unit.attributes().currentHp : hp);

							fbuilder.addRoles(bl.build());
						}

						// Only positive joint spell ids that have a star config contribute, and
						// the config's joint id is what gets reported.
						jointSpellIds = cube.getJointSpellIds();
						if (jointSpellIds != null && jointSpellIds.length > 0) {
							for (int id : jointSpellIds) {
								if (id <= 0) {
									continue;
								}
								JointSpellStarConfig sconfig = JointSpellStarConfigProvider.getDefault().getCofing(id);
								if (sconfig != null) {
									fbuilder.addJointSpellIds(sconfig.getJointId());
								}
							}
						}
						
						// Formation power is clamped to Integer.MAX_VALUE before being narrowed to
						// int.
						fbuilder.setPower(cube.getFormationPower() > Integer.MAX_VALUE ? Integer.MAX_VALUE : (int) cube.getFormationPower());

						if (!builder.hasAtkInfo()) {
							builder.setAtkInfo(fbuilder);
						} else {
							builder.setDefInfo(fbuilder);
						}
					}

					subResult = builder.build();
				} else {
					// A zero star is replaced by the next score, and otherwise the lower score is
					// kept; e.g. scores 3, 0, 2 move star through 3, 0, 2 and end at 2.
					if (star == 0) {
						star = st;
					} else if (star > st) {
						star = st;
					}
				}
				if (data) {
					result = new RemoteFightResult(st, pt, battle.getBeginData().toByteArray(), battle.getRoundData()
							.toByteArray(), battle.getResultData().toByteArray());
				} else {
					result = new RemoteFightResult(st, pt);
				}
			}

			RoleNpcFormation roleFormation = BattleCubeFormationHelper.getDefault().toRoleNpcFormation(user,
					formationType);
			if (roleFormation != null) {
				result.setRoleFormation(roleFormation.format());
			}

			results.addResult(result, subResult);

			count++;
			// A score of 0 or less, or an already decided loss, counts as a loss unless the series
			// was already won. Three formations need 2 wins or losses to decide, five need 3, and
			// any other size needs all of them, so for sizes such as 4 nothing is decided early.
			if (st <= 0 || fail) {
				if (!win) {
					failNum++;
					if (size == 3 && failNum >= 2) {
						fail = true;
					} else if (size == 5 && failNum >= 3) { 
						fail = true;
					} else if (failNum >= size) {
						fail = true;
					}
				}
			} else {
				winNum++;
				if (size == 3 && winNum >= 2) {
					win = true;
				} else if (size == 5 && winNum >= 3) {
					win = true;
				} else if (winNum >= size) {
					win = true;
				}
			}

			// Relic stars are set only after the last formation of a won series: dieNum of 5 or
			// more gives 1, otherwise the config for the relic type and dieNum decides. A relic
			// series that is not won keeps star 0.
			if (battleType == 13 && i == (size - 1) && win) {
				star = dieNum >= 5 ? (byte) 1 : GuildRelicStarConfigProvider
						.getDefault().getStar(relicType, dieNum);
			}
		}

		results.setStar(star);
		// The summed HP share is averaged over every formation, synthetic ones included; e.g.
		// fought results 0.6 and 0.4 plus one decided formation give 1.0 / 3.
		results.setHpPercent(percent / (count <= 0 ? 1 : count));
		return results;
	}
	
}
