/*
 * Runs main-line stage challenges. challengeStage checks that a player may enter a stage, builds
 * the player's formation and the stage's NPC formation, and hands the battle to BattleCmdUtil with
 * a callback object that applies the outcome later. On a win the callback calls pass, which
 * advances the player's stage id and notifies many dependent systems, then setPassRank records
 * per-stage bests; on a loss it calls lose. Pass-rank records, per stage and per type, live in
 * StagePassRankProvider and are read by getPassRankMsg, isSave and isExistence, which limits
 * replay and hurt-count requests to recorded videos. Stage progress is a single stage id on
 * PlayerInfo, compared numerically by isPass.
 */
package com.weldavan.game.user.helper;

import com.weldavan.game.battle.BattleCubeFormationHelper;
import com.weldavan.game.battle.BattleJobSubmit;
import com.weldavan.game.battle.IBattleCubeFormation;
import com.weldavan.game.battle.IBattleJobSubmit;
import com.weldavan.game.battle.IBattleUnit;
import com.weldavan.game.battle.IRoundBattle;
import com.weldavan.game.battle.client.ClientDriverBattle;
import com.weldavan.game.battle.client.DefaultClientBattle;
import com.weldavan.game.battle.factory.NpcCubeFactory;
import com.weldavan.game.battle.unit.IBattleRecord;
import com.weldavan.game.battle.unit.UnitInfo;
import com.weldavan.game.db.data.map.MapEventConfig;
import com.weldavan.game.db.data.stage.StageDataConfig;
import com.weldavan.game.db.data.stage.StageDataConfigProvider;
import com.weldavan.game.db.data.temp.StageTemplate;
import com.weldavan.game.db.data.temp.StageTemplateManager;
import com.weldavan.game.db.user.PlayerInfo;
import com.weldavan.game.db.user.PlayerInfoProvider;
import com.weldavan.game.db.user.battle.BattleRecord;
import com.weldavan.game.db.user.battle.BattleRecordProvider;
import com.weldavan.game.db.user.experience.PlayerExperienceMap;
import com.weldavan.game.db.user.stage.StagePassRank;
import com.weldavan.game.db.user.stage.StagePassRankProvider;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.general.constants.StageConstants;
import com.weldavan.game.obj.battle.SimpleRole;
import com.weldavan.game.obj.map.MapEventPojo;
import com.weldavan.game.obj.map.MapObjectPojo;
import com.weldavan.game.obj.other.MissionParams;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.s2c.S2CExperienceMsg;
import com.weldavan.game.protobuf.s2c.S2CFightMsg;
import com.weldavan.game.protobuf.s2c.S2CGeneralMsg;
import com.weldavan.game.user.AsyncManager;
import com.weldavan.game.user.async.RankUpdateTask;
import com.weldavan.game.user.log.FirstRechargeDateLogger;
import com.weldavan.game.user.log.StageLogger;
import com.weldavan.game.user.service.LogicManager;
import com.weldavan.game.user.service.LogicService;
import com.weldavan.game.user.set.StagePassRankSet;
import com.weldavan.game.user.unit.PlayerFormationUnit;
import com.weldavan.game.user.util.BattleCmdUtil;
import com.weldavan.game.user.util.DropUtil;
import com.weldavan.game.util.CmdUtils;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.util.ItemUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.slf4j.LoggerFactory;

public class PlayerStageHelper extends LogicService {

	/**
	 * Shared instance returned by getDefault; the battle callback also reaches this helper through
	 * it rather than through an outer reference.
	 */
	private static final PlayerStageHelper DEFAULT = new PlayerStageHelper();

	public static PlayerStageHelper getDefault() {
		return DEFAULT;
	}

	private PlayerMissionHelper playerMissionHelper = PlayerMissionHelper.getDefault();

	private StagePassRankProvider passRankProvider = StagePassRankProvider.getDefault();

	/**
	 * Returns 0 after handing the battle to createDefaultBattle, or a nonzero code at the first
	 * failed check; the battle outcome is applied later by the callback, not here. Checks run in
	 * order: stage exists, practice requirement, level requirement, previous stage cleared, stage
	 * not yet cleared, non-empty formation, NPC side built.
	 */
	public short challengeStage(final IUser user, int stageId, final PlayerExperienceMap playerExperienceMap, final MapObjectPojo mapObjectPojo,
                                final MapEventPojo mapEventPojo, final MapEventConfig econfig, final int funcIndex, final boolean skip) {

		final StageTemplate stageTemplate = StageTemplateManager.getDefault().getStageTemplate(stageId);
		if (stageTemplate == null) {
			return 1281;
		}

		// A requirement of 0 or less means no requirement, so only positive values are compared
		// with the player's values.
		if (stageTemplate.getConfig().getPracticeId() > 0 && stageTemplate.getConfig().getPracticeId() > user.getPracticeId()) {
			return 13071;
		}
		if (stageTemplate.getConfig().getReqiureLevel() > 0 && stageTemplate.getConfig().getReqiureLevel() > user.getLevel()){
			return 16;
		}

		// When the stage has no previous stage, isPass(user, null) returns true, so the first
		// stage gets past this check.
		if (!isPass(user, stageTemplate.getPrevStage())) {
			return 1282;
		}

		// A stage whose id is at or below the player's stage id counts as cleared and cannot be
		// challenged again here.
		if (isPass(user, stageTemplate)) {
			return 1289;
		}

		/** 构建己方阵型 */
		IBattleCubeFormation npcSide = null;
		IBattleCubeFormation battleFormation = null;
		PlayerFormationUnit formation = PlayerFormationHelper.getDefault().getDefaultFormationUnit(user, true);
		// The default formation needs at least one unit; an empty one is rejected before any
		// battle is created.
		if (formation.count() < 1) {
			return 514;
		}

		battleFormation = BattleCubeFormationHelper.getDefault().create(user, formation);

		// 构建NPC阵型
		npcSide = NpcCubeFactory.getDefault().create(stageTemplate.getNpc());
		if (npcSide == null) {
			return 3;
		}

		/** 添加战斗任务 */
		BattleCmdUtil.createDefaultBattle(user, (byte) 1, battleFormation, npcSide, new BattleJobSubmit(new Object[] { user,
		    mapEventPojo, playerExperienceMap, mapObjectPojo, econfig, funcIndex, stageTemplate, skip }) {
			// The params array is read by position: 0 user, 1 map event, 2 experience map, 3 map
			// object, 4 event config, 5 function index, 6 stage template, 7 skip flag. isSave also
			// reads indexes 0 and 6, so this order must not change. submit runs when the battle
			// ends and applies the outcome.
			@Override
			public void submit(IRoundBattle battle) {
				Object[] params = getParams();
				IUser user = (IUser) params[0];
				MapEventPojo mapEventPojo = (MapEventPojo) params[1];
				MapObjectPojo mapObjectPojo = (MapObjectPojo) params[3];
				StageTemplate template = (StageTemplate) getParams()[6];
				if (battle.isWin()) {
					// Side 0 is used as the player's formation here, in lose and in setPassRank;
					// the battle score is passed on as the star count, cast to a byte.
					PlayerStageHelper.getDefault().pass(user, template, battle.getWarSides()[0], (byte) battle.getScore());

					PlayerExperienceMap playerExperienceMap = (PlayerExperienceMap) params[2];
					MapEventConfig econfig = (MapEventConfig) params[4];
					// setPassRank must run after pass, because it files the record under the
					// player's stage id, which pass has just set to this template's id.
					PlayerExperienceHelper.getDefault().execPassStage(user, playerExperienceMap.getPosX(), playerExperienceMap.getPosY(), template);
					// 更新通关记录
					setPassRank(user, battle);
					// With the skip flag set, the map event is finished directly; otherwise the
					// random event is advanced using the function index. The length check covers a
					// params array without a skip slot.
					if (params.length >= 8 && (boolean) params[7]) {
						PlayerExperienceHelper.getDefault().skipEventFinish(user, mapObjectPojo.getObjectId(), true);
					} else {
						PlayerExperienceHelper.getDefault().updateMapEvent(user, playerExperienceMap, mapObjectPojo, mapEventPojo, econfig, (Integer) params[5],
						        true);// 更新随机事件
					}
				} else {
					PlayerStageHelper.getDefault().lose(user, (DefaultClientBattle) battle, template);
					// On a loss the client gets the event message with a false result and the
					// event's index count.
					PlayerExperienceHelper.getDefault().sendEventMsg(user, mapObjectPojo.getObjectId(), mapEventPojo.getEventId(),
					        mapEventPojo.getIndexList().size(), false);
				}
				// Fires on both outcomes, after the win or loss handling.
				PlayerHuiGuiSXGLHelper.getDefault().trigger(user, 102, 1, 0);
			}

			// Copies the stage id into the fight result message when a template is present.
			@Override
			public void resultExec(IRoundBattle roundBattle, S2CFightMsg.FightResultMsg.Builder resultBuilder) {
				StageTemplate template = (StageTemplate) getParams()[6];
				if (template != null) {
					resultBuilder.setId(template.getId());
				}
			}

			// Only a won battle with a template produces rewards; otherwise the builder is left
			// untouched.
			@Override
			public void calculateRewards(final IUser user, final IRoundBattle roundBattle, S2CFightMsg.FightResultMsg.Builder resultBuilder, final int operaType) {
				// 如果不胜利，不返回奖励
				if (!roundBattle.isWin()) {
					return;
				}

				final StageTemplate template = (StageTemplate) getParams()[6];
				if (template == null) {
					return;
				}

				// Drops are rolled from the template using the player's level and VIP level.
				List<DropItem> dropList = template.dropItems(user.getLevel(), user.getVipLevel(), true);

				// 爵位特权增加物品
				List<DropItem> privilegeItems = new ArrayList<>();
				if (dropList != null && dropList.size() > 0) {
					// Privilege rewards are computed from a copy taken before the benefit
					// multiplier below, so the multiplier scales only the base drops, not the
					// privilege items.
					privilegeItems = PlayerPrivilegeHelper.getDefault().setRewards(user, roundBattle, new ArrayList<DropItem>(dropList));

					/**
					 * 玩家增益增加的奖励（1007）
					 */
					int otherNum = PlayerBenefitHelper.getDefault().getBenefitValue(user, 1007);
					if (otherNum > 0) {
						// Benefit 1007 is in units of 1/10000: a value of 2500 gives a factor of
						// 1.25, so a drop of 10 becomes (int) 12.5 = 12, truncated toward zero.
						double bev = 1 + otherNum / 10000.0;
						for (DropItem item : dropList) {
							item.setNumber((int) (item.getNumber() * bev));
						}
					}
				}

				// 检查，执行
				if (dropList != null && !dropList.isEmpty()) {
					// Base drops and privilege items are delivered by separate calls into the same
					// result builder.
					DropUtil.execBattleReward(user, dropList, operaType, resultBuilder);
				}
				// 执行特权掉落物品
				if (!privilegeItems.isEmpty()) {
					DropUtil.addPrivilegeItems(user, privilegeItems, operaType, resultBuilder);
				}
			}

			// Uses the stage's configured recommended power, falling back to the inherited value
			// when there is no template.
			@Override
			public long getSuppressPower(IRoundBattle roundBattle) {
				StageTemplate template = (StageTemplate) getParams()[6];
				if (template != null) {
					return template.getConfig().getRecommendPower();
				}
				return super.getSuppressPower(roundBattle);
			}
		});

		return 0;
	}

	/**
	 * 判断是否通过<br>
	 * 
	 * @param user
	 * @param template
	 * @return
	 */
	public boolean isPass(final IUser user, final StageTemplate template) {
		// A null template counts as passed, which lets stages with no previous stage open.
		// Otherwise cleared means the player's stage id has reached the template id: a stage id of
		// 15 passes templates 1 through 15.
		if (template == null) {
			return true;
		}

		if (user.getStageId() >= template.getId()) {
			return true;
		}
		return false;
	}

	/**
	 * Unlike the template overload, a non-positive id counts as not passed.
	 */
	public boolean isPass(final IUser user, int stageId) {
		if (stageId <= 0) {
			return false;
		}
		// 玩家当前关卡是否已达到该关卡
		if (user.getStageId() >= stageId) {
			return true;
		}

		return false;
	}

	/**
	 * 设置通过
	 * 
	 * @param user
	 * @param template
	 * @param cube
	 * @param star
	 */
	public void pass(final IUser user, final StageTemplate template, IBattleCubeFormation cube, byte star) {
		// Status is reset to 0 on every call, including the early return for an already cleared
		// stage, where only the status is sent.
		PlayerInfo playerInfo = (PlayerInfo) user.getPlayerInfo();
		playerInfo.setStageStatus(0);

		if (playerInfo.getStageId() >= template.getId()) {
			sendStageStatus(user, playerInfo.getStageStatus());
			return;
		}

		// 关卡状态
		StageTemplate oldTemplate = StageTemplateManager.getDefault().getStageTemplate(playerInfo.getStageId());
		// The previous stage's template is looked up before the stage id is overwritten below; its
		// state number feeds the cross-server state update.
		if (oldTemplate != null && oldTemplate.getConfig() != null) {
			// 跨服玩家状态
			PlayerCrossStateHelper.getDefault().updateStateNum(user, oldTemplate.getConfig().getStateNum());
		}
		// Advances progress to this stage and records the clear time; the formation string and
		// star count are logged before the player record is written.
		playerInfo.setStageId(template.getId());
		playerInfo.setStageTime(new Date());
		String formations = ItemUtil.toFormationsByLog(cube);
		StageLogger.challengeStage(user, formations, template, star);
		// 更新数据库
		PlayerInfoProvider.getDefault().updateDB(playerInfo);
		// The client receives the new stage info and status 0 after the database update.
		sendStageMsg(user);
		sendStageStatus(user, playerInfo.getStageStatus());

		// The calls from here on notify dependent systems with template.getId() or
		// playerInfo.getStageId(), which are equal at this point.
		PlayerHangUpHelper.getDefault().updateStageHangUp(user, template.getId());
		// 触发成就
		LogicManager.getDefault().triggerByStageId(user, template.getId());
		MissionParams heroParams = new MissionParams(1201, 1);
		heroParams.addParam(1206, 1);
		heroParams.addParam(1203, template.getId());
		playerMissionHelper.updateProgress(user, heroParams);

		MissionParams roadParams = new MissionParams(101, 1);
		roadParams.addParam(109, template.getId(), 1);
		RoadHelper.getDefault().triggerMission(user, roadParams, true);

		// 触发活动
		PlayerTargetRewardHelper.getDefault().activity(user, 1, playerInfo.getStageId(), 0);
		PlayerTargetRewardHelper.getDefault().activity(user, 3, playerInfo.getStageId(), 0);
		PlayerGodBabyHelper.getDefault().trigger(user, 101, playerInfo.getStageId(), 0);
		PlayerHuiGuiSXGLHelper.getDefault().trigger(user, 101, playerInfo.getStageId(), 0);
		// 逍遥宫
		PlayerXiaoYaoGiftHelper.getDefault().triggerXiaoYaoGift(user, template.getId());
		PlayerFirstRechargeHelper.getDefault().triggerFirstRecharge(user, true);
		// 重置主阵型
		PlayerFormationHelper.getDefault().resetMainFormation(user);
		//关卡排行
		AsyncManager.updateRank(new RankUpdateTask(6, user,
				template.getId()));
		//首充日志
		FirstRechargeDateLogger.section(user, playerInfo, template.getConfig().getStagename(), template.getId(), cube);
		//跨服
		PlayerHelper.getDefault().updateCrossPlayer(user, (byte) 8);
		PlayerTimeLimitGiftHelper.getDefault().trigger(user, 2, 0);
		//修行
		PlayerRolePracticeHelper.getDefault().updateBuffId(user, 9, 0);
		//修行任务
		PlayerPracticeMissionHelper.getDefault().trigger(user, 1001, template.getId(), 0);
		PlayerPracticeMissionHelper.getDefault().checkOpen(user);
		//助力
		PlayerJointSpellHelper.getDefault().stageActive(user, template.getId());
	}

	/**
	 * 挑战关卡失败
	 * 
	 * @param user
	 */
	private void lose(final IUser user, DefaultClientBattle battle, StageTemplate template) {
		PlayerInfo playerInfo = (PlayerInfo) user.getPlayerInfo();
		// Status 1 marks the failed challenge; the stage id is left unchanged, and the loss is
		// logged with 0 stars.
		playerInfo.setStageStatus(1);

		sendStageStatus(user, playerInfo.getStageStatus());
		String formations = ItemUtil.toFormationsByLog(battle.getWarSides()[0]);
		StageLogger.challengeStage(user, formations, template, (byte) 0);
		// Mission 1201 progress counts a loss too, but without the extra stage params that a win
		// adds.
		playerMissionHelper.updateProgress(user, new MissionParams(1201, 1));
		// 限时礼包 挑战失败-重制进度
		PlayerTimeLimitGiftHelper.getDefault().setCondition(user, 3, 1);
		PlayerTimeLimitGiftHelper.getDefault().trigger(user, 3, 0);
	}

	/**
	 * 发送信息，发送关卡信息
	 * 
	 * @param user
	 */
	public void sendAllMsg(IUser user) {
		// Sends only the stage message; loginMsg calls this on login.
		sendStageMsg(user);
	}

	/**
	 * 发送关卡消息
	 * 
	 * @param user
	 */
	public void sendStageMsg(final IUser user) {
		PlayerInfo playerInfo = (PlayerInfo) user.getPlayerInfo();
		S2CFightMsg.GetStageMsg.Builder builder = S2CFightMsg.GetStageMsg.newBuilder();
		S2CFightMsg.StageInfo.Builder bl = S2CFightMsg.StageInfo.newBuilder();
		bl.setStageId(playerInfo.getStageId());
		// Difficulty is always sent as 1, in a single entry holding the player's stage id.
		bl.setDifficulty(1);
		builder.setStatus(playerInfo.getStageStatus());
		builder.addInfos(bl);

		CmdUtils.sendCMD(user, new CommandMessage(1294, builder.build().toByteArray()));
	}

	/**
	 * 退出战斗，发个战斗状态给玩家
	 */
	public void quitBattle(final IUser user) {
		PlayerInfo playerInfo = (PlayerInfo) user.getPlayerInfo();
		// Leaving a battle is reported with status 1, the same value a loss sets.
		playerInfo.setStageStatus(1);

		// 退出战斗
		sendStageStatus(user, playerInfo.getStageStatus());
	}

	/**
	 * 退出战斗，发个战斗状态给玩家<br>
	 * 
	 * @param user
	 */
	private void sendStageStatus(final IUser user, int stageStatus) {
		S2CFightMsg.QuitBattleResponse.Builder builder = S2CFightMsg.QuitBattleResponse.newBuilder();
		builder.setStatus(stageStatus);

		// Callers pass 0 after a clear and 1 after a loss or quit.
		CmdUtils.sendCMD(user, new CommandMessage(1298, builder.build().toByteArray()));
	}

	/**
	 * Builds one entry for each pass-rank type that has a record for the stage and sends them with
	 * command 1039, returning 0. If any recorded player cannot be found, it returns 25 without
	 * sending anything.
	 */
	public short getPassRankMsg(final IUser user, int stageId) {
		// 通关记录
		S2CExperienceMsg.GetStagePassRankResponse.Builder builder = S2CExperienceMsg.GetStagePassRankResponse.newBuilder();
		StagePassRankSet set = StagePassRankProvider.getDefault().get(stageId);
		StagePassRank rank = null;
		for (int type : StageConstants.PassRankType.TYPES) {
			S2CExperienceMsg.StagePassRankInfo.Builder infoBuilder = S2CExperienceMsg.StagePassRankInfo.newBuilder();

			rank = set.get(type);
			if (rank != null) {
				IUser uUser = UserHelper.getDefault().getUserByPlayerId(rank.getPlayerId());
				if (uUser == null) {
					return 25;
				}

				infoBuilder.setPlayerInfo(uUser.buildBaseMsg());
				infoBuilder.setType(type);
				infoBuilder.setVioId(rank.getVideoId());
				// 阵型角色
				List<SimpleRole> list = rank.getFormationRoles();

				S2CGeneralMsg.GetPlayerFormationMsg.Builder formationBuilder = S2CGeneralMsg.GetPlayerFormationMsg.newBuilder();
				if (list != null) {
					for (SimpleRole role : list) {
						S2CGeneralMsg.FormationRole.Builder roleBuilder = S2CGeneralMsg.FormationRole.newBuilder();
						roleBuilder.setRoleId(role.getRoleId());
						roleBuilder.setLevel(role.getLevel());
						roleBuilder.setQuality(role.getQuality());
						roleBuilder.setPos(role.getPos());
						// Instance id is sent as 0 because the record stores only role id, level,
						// quality and position.
						roleBuilder.setInstanceId(0L);

						formationBuilder.addRoles(roleBuilder);
					}
				}
				// Power is the recorded player's current value, not the value stored in the rank.
				formationBuilder.setPower(uUser.getPower());
				infoBuilder.setFormation(formationBuilder);
				// Type 3 stores a pass time, so its value is sent as epoch milliseconds; other
				// types send the stored number (seconds for type 1, power for type 2).
				if (type == 3) {
					infoBuilder.setValue(rank.getPassTime().getTime());
				} else {
					infoBuilder.setValue(rank.getValue());
				}
				infoBuilder.setType(type);
				// 结束
				builder.addRankInfo(infoBuilder);
			}
		}
		CmdUtils.sendCMD(user, new CommandMessage(1039, builder.build().toByteArray()));
		return 0;
	}

	/**
	 * 设置通关排行记录
	 * 
	 * @param user
	 * @param battle
	 */
	public void setPassRank(IUser user, IRoundBattle battle) {
		PlayerInfo playerInfo = (PlayerInfo) user.getPlayerInfo();
		// Reads the stage id from the player record, so it must be called after pass. Only stages
		// whose data config has type 2 keep pass ranks.
		int stageId = playerInfo.getStageId();
		// 只处理类型为2的关卡
		StageDataConfig config = StageDataConfigProvider.getDefault().get(stageId);
		if (config == null || config.getType() != 2) {
			return;
		}

		IBattleRecord battleRecord = battle.getBattleRecord();
		// Without a battle record there is no video id to attach, so nothing is recorded.
		if (battleRecord == null) {
			return;
		}

		try {
			StagePassRankSet set = passRankProvider.get(stageId);
			// Locking on the stage's set serializes concurrent updates to that stage's records;
			// different stages do not block each other.
			synchronized (set) {
				// 更新
				BattleRecord record = (BattleRecord) battleRecord;
				StagePassRank rank = null;
				// 阵型
				IBattleUnit[] units = battle.getWarSides()[0].array();
				List<SimpleRole> roles = new ArrayList<SimpleRole>();

				// The index i is the unit's slot in side 0 and is stored as the role's position;
				// empty slots are skipped, so positions can have gaps.
				for (byte i = 0; i < units.length; i++) {
					IBattleUnit unit = units[i];
					if (unit != null) {
						UnitInfo info = unit.getInfo();
						roles.add(SimpleRole.create(unit.getProfessionType(), info.getLevel(), info.getQuality(), i));
					}
				}

				ClientDriverBattle DriverBattle = (ClientDriverBattle) battle;
				Date nowTime = new Date();
				// For each type, a missing record is created and inserted. Type 2 is replaced by
				// lower power and type 1 by a shorter time, while type 3 keeps the first clear
				// time. Example for type 1: a battle created at 1,000,000 ms and ending at
				// 1,045,900 ms gives 45 seconds, since integer division drops the remainder.
				for (int type : StageConstants.PassRankType.TYPES) {
					rank = set.get(type);
					// 不存在都加上
					if (rank == null) {
						rank = new StagePassRank();
						rank.setPlayerId(user.getId());
						rank.setType(type);
						if (type == 3) {
							rank.setPassTime(nowTime);
						} else if (type == 2) {
							rank.setValue(user.getPower());
						} else if (type == 1) {
							rank.setValue((nowTime.getTime() - DriverBattle.getCreateTime()) / 1000);
						}

						rank.setFormationRoles(roles);
						rank.setStageId(stageId);
						rank.setVideoId(record.getId());

						set.put(rank);
						// 入数据库
						passRankProvider.insertDB(rank);
					} else {
						// Lower power wins: a record of 50000 is replaced when a player clears
						// with 42000, taking over the roles, video and player id.
						if (type == 2 && rank.getValue() > user.getPower()) {
							rank.setValue(user.getPower());
							rank.setFormationRoles(roles);
							rank.setVideoId(record.getId());
							rank.setPlayerId(user.getId());
							// 更新数据库
							passRankProvider.updateDB(rank);
						} else if (type == 1) {
							long time = (nowTime.getTime() - DriverBattle.getCreateTime()) / 1000;
							if (time < rank.getValue()) {
								rank.setValue(time);
								rank.setFormationRoles(roles);
								rank.setVideoId(record.getId());
								rank.setPlayerId(user.getId());
								// 更新数据库
								passRankProvider.updateDB(rank);
							}
						}
					}
				}
			}
		} catch (Exception e) {
			// Any failure here is logged and swallowed, so the map event handling after
			// setPassRank in the callback still runs.
			LoggerFactory.getLogger(PlayerStageHelper.class).error("add guild log exception : ", e);
		}

	}

	/**
	 * 是否加入战斗记录，才插入
	 * 
	 * @param roundBattle
	 * @return
	 */
	public boolean isSave(IRoundBattle roundBattle) {
		// Mirrors setPassRank's conditions. Returns true if any type lacks a record, the player's
		// power is below the type 2 record, or the elapsed seconds are below the type 1 record;
		// type 3 counts only when missing. Relies on the params layout from challengeStage (user
		// at 0, template at 6).
		IBattleJobSubmit jobSubmit = ((DefaultClientBattle) roundBattle).getJobSubmit();
		StageTemplate template = (StageTemplate) jobSubmit.getParams()[6];
		int stageId = template.getId();

		StagePassRankSet set = passRankProvider.get(stageId);
		StagePassRank rank = null;
		for (int type : StageConstants.PassRankType.TYPES) {
			rank = set.get(type);
			if (rank == null) {
				return true;
			}

			if (type == 2) {
				IUser user = (IUser) jobSubmit.getParams()[0];
				if (rank.getValue() > user.getPower()) {
					return true;
				}
			} else if (type == 1) {
				// 战斗用时
				ClientDriverBattle DriverBattle = (ClientDriverBattle) roundBattle;
				long time = (new Date().getTime() - DriverBattle.getCreateTime()) / 1000;
				if (time < rank.getValue()) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * 获得玩家通关视频
	 * 
	 * @param user
	 * @param recordId
	 * @return
	 */
	public short getVideo(final IUser user, int recordId) {
		// Only videos referenced by some pass-rank record can be replayed; both an unreferenced id
		// and a missing battle record return 1291.
		if (!isExistence(recordId)) {
			return 1291;
		}

		BattleRecord battleRecord = BattleRecordProvider.getDefault().get(recordId);
		if (battleRecord == null) {
			return 1291;
		}

		// 战斗回放
		return BattleHelper.getDefault().sendReplayMsg(user, battleRecord.getBeginData(), battleRecord.getRoundData());
	}

	/**
	 * 获得玩家通关视频的伤害分段
	 * 
	 * @param user
	 * @param recordId
	 * @return
	 */
	public short getHurtCount(final IUser user, int recordId) {
		if (!isExistence(recordId)) {
			return 1291;
		}

		// Same checks as getVideo; the result data is also passed along for the hurt breakdown.
		BattleRecord battleRecord = BattleRecordProvider.getDefault().get(recordId);
		if (battleRecord == null) {
			return 1291;
		}

		// 战斗回放
		return BattleCmdUtil.sendClientHurtCountMsg(user, recordId, battleRecord.getBeginData(), battleRecord.getRoundData(), battleRecord.getResultData());
	}

	public boolean isExistence(int recordId) {
		// Scans every stage's rank set linearly; ids of 0 or less are never found.
		if (recordId > 0) {
			Collection<StagePassRankSet> list = StagePassRankProvider.getDefault().values();
			for (StagePassRankSet set : list) {
				for (StagePassRank record : set.values()) {
					if (record.getVideoId() == recordId) {
						return true;
					}
				}
			}
		}

		return false;
	}

	@Override
	public int getOpenId() {
		return 0;
	}

	@Override
	public int getSWeight() {
		return 2000201;
	}

	@Override
	public void openTrigger(IUser user) {

	}

	@Override
	public void loginMsg(IUser user) {
		// On login the player receives the stage info.
		sendAllMsg(user);
	}

}
