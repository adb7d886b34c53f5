/*
 * Runs the tower-climbing feature: listing and viewing per-layer pass records, the per-type
 * rankings, one-layer battles, multi-layer sweeps that compare power instead of fighting, layer
 * reward boxes, and the idle (hang-up) rewards tied to cleared layers. challengeClimb checks every
 * gate and then starts a battle. The battle callback calls pass on a scored win, which saves
 * progress, fires mission, rank and shop hooks, resends climb and hang-up info, and stores up to
 * three snapshot records per layer. fastChallengeClimb does the same bookkeeping for a run of
 * layers in one call. Each climb type has one PlayerClimb in the player's PlayerClimbSet: climbId
 * is the last template id passed and todayWin counts wins against the daily cap. Handlers return a
 * short status; a non-zero code is returned before any reply is sent.
 */
package com.weldavan.game.user.helper;

import com.weldavan.game.battle.BattleCubeFormationHelper;
import com.weldavan.game.battle.BattleJobSubmit;
import com.weldavan.game.battle.IBattleCubeFormation;
import com.weldavan.game.battle.IBattleUnit;
import com.weldavan.game.battle.IRoundBattle;
import com.weldavan.game.battle.factory.NpcCubeFactory;
import com.weldavan.game.battle.unit.IBattleRecord;
import com.weldavan.game.battle.unit.UnitInfo;
import com.weldavan.game.db.data.climb.ClimbConfig;
import com.weldavan.game.db.data.climb.ClimbConfigProvider;
import com.weldavan.game.db.data.climb.ClimbLimitConfig;
import com.weldavan.game.db.data.climb.ClimbUnlockConfig;
import com.weldavan.game.db.data.climb.ClimbUnlockConfigProvider;
import com.weldavan.game.db.data.privilege.PrivilegeRuleConfigProvider;
import com.weldavan.game.db.data.role.RoleConfig;
import com.weldavan.game.db.data.role.RoleConfigProvider;
import com.weldavan.game.db.data.shop.ShopGoodsConfig;
import com.weldavan.game.db.data.shop.ShopGoodsConfigProvider;
import com.weldavan.game.db.data.temp.ClimbTemplate;
import com.weldavan.game.db.data.temp.ClimbTemplateManager;
import com.weldavan.game.db.user.PlayerInfo;
import com.weldavan.game.db.user.battle.BattleClimbRecord;
import com.weldavan.game.db.user.battle.BattleClimbRecordProvider;
import com.weldavan.game.db.user.battle.BattleRecord;
import com.weldavan.game.db.user.battle.BattleRecordProvider;
import com.weldavan.game.db.user.battle.PlayerClimb;
import com.weldavan.game.db.user.battle.PlayerClimbProvider;
import com.weldavan.game.db.user.battle.PlayerHangUp;
import com.weldavan.game.db.user.battle.PlayerHangUpProvider;
import com.weldavan.game.db.user.record.PlayerRecord;
import com.weldavan.game.db.user.record.PlayerRecordProvider;
import com.weldavan.game.db.user.record.PlayerRecovery;
import com.weldavan.game.db.user.role.PlayerRoleBase;
import com.weldavan.game.db.user.role.PlayerRoleBaseProvider;
import com.weldavan.game.db.user.role.PlayerRoleUnitProvider;
import com.weldavan.game.db.user.shop.PlayerShop;
import com.weldavan.game.db.user.shop.PlayerShopProvider;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.general.constants.ClimbConstants;
import com.weldavan.game.general.constants.FormationConstants;
import com.weldavan.game.obj.battle.SimpleRole;
import com.weldavan.game.obj.other.MissionParams;
import com.weldavan.game.obj.other.ShopItem;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.s2c.S2CClimbMsg;
import com.weldavan.game.protobuf.s2c.S2CFightMsg;
import com.weldavan.game.protobuf.s2c.S2CGeneralMsg;
import com.weldavan.game.server.ServerSwitchManager;
import com.weldavan.game.user.AsyncManager;
import com.weldavan.game.user.async.RankUpdateTask;
import com.weldavan.game.user.log.ClimbLogger;
import com.weldavan.game.user.log.FirstRechargeDateLogger;
import com.weldavan.game.user.ranks.ClimbRank;
import com.weldavan.game.user.ranks.ClimbRankList;
import com.weldavan.game.user.service.LogicService;
import com.weldavan.game.user.set.BattleClimbRecordSet;
import com.weldavan.game.user.set.PlayerClimbSet;
import com.weldavan.game.user.set.PlayerHangupSet;
import com.weldavan.game.user.set.PlayerRoleUnitSet;
import com.weldavan.game.user.set.PlayerShopSet;
import com.weldavan.game.user.unit.PlayerFormationUnit;
import com.weldavan.game.user.unit.PlayerRoleUnit;
import com.weldavan.game.user.util.BattleCmdUtil;
import com.weldavan.game.user.util.DropUtil;
import com.weldavan.game.user.util.PlayerFuncOpenUtil;
import com.weldavan.game.util.CmdUtils;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.util.ItemUtil;
import com.weldavan.util.ResetTimeUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PlayerClimbHelper extends LogicService {
	
	/**
	 * Shared instance returned by getDefault. The fields below only reference default providers
	 * and helpers, so every caller uses the same object.
	 */
	private static final PlayerClimbHelper DEFAULT = new PlayerClimbHelper();

	public static PlayerClimbHelper getDefault() {
		return DEFAULT;
	}
	
	private Logger logger = LoggerFactory.getLogger(getClass());
	
	/** 爬塔配置表 */
	private ClimbTemplateManager climbTemplateProvider = ClimbTemplateManager.getDefault();
	
	private ClimbConfigProvider climbConfigProvider = ClimbConfigProvider.getDefault();
	
	private ClimbUnlockConfigProvider climbUnlockConfigProvider = ClimbUnlockConfigProvider.getDefault();
	
	/** 玩家爬塔 */
	private PlayerClimbProvider playerClimbProvider = PlayerClimbProvider.getDefault();
	
	/** 爬塔记录 */
	private BattleClimbRecordProvider battleClimbRecordProvider = BattleClimbRecordProvider.getDefault();
	
	/** 用户信息 */
	private UserHelper userHelper = UserHelper.getDefault();
	
	/**
	 * Returns 1 for an unknown layer. Otherwise it replies with command 3330, listing the stored
	 * pass records of that layer with each owner's current profile and the power saved in the
	 * record.
	 */
	public short getClimbRecord(IUser user, int climbId) {
		ClimbTemplate template = climbTemplateProvider.get(climbId);
		if (template == null) {
			return 1;
		}
		BattleClimbRecordSet battleClimbRecordSet = battleClimbRecordProvider.get(climbId);
		S2CClimbMsg.GetClimbRecordMsg.Builder builder = S2CClimbMsg.GetClimbRecordMsg.newBuilder();
		// An empty record set still gets a reply, with no entries.
		if (battleClimbRecordSet.size() > 0) {
			IUser user2 = null;
			int count = 0;
			S2CClimbMsg.ClimbRecordInfo.Builder bl = null;
			for (BattleClimbRecord result : battleClimbRecordSet.getRecords()) {
				user2 = userHelper.getUserByPlayerId(result.getPlayerId());
				if (user2 == null) {
					logger.error("not found player : {}, {}", user.getId(), result.getId());
					continue;
				}
				bl = S2CClimbMsg.ClimbRecordInfo.newBuilder();
				bl.setPlayerId(user2.getId());
				bl.setName(user2.getName());
				bl.setLevel(user2.getLevel());
				bl.setVipLevel(user2.getVipLevel());
				bl.setUseIcon(user2.getUseIcon());
				bl.setUseFrame(user2.getUseFrame());
				bl.setPower(result.getPower());
				bl.setRecordId(result.getId());
				// count grows only after the owner is found, so a skipped record leaves no gap: if
				// the second of three records has no loadable player, the other two get ranks 1
				// and 2.
				bl.setRank(++count);
				builder.addInfos(bl);
			}
		}
			
		CmdUtils.sendCMD(user, new CommandMessage(3330, builder.build().toByteArray()));
		return 0;
	}
	
	/**
	 * 查看爬塔记录
	 * @param user
	 * @param climbId
	 * @param recordId
	 * @return
	 */
	public short lookClimbRecord(IUser user, int climbId, int recordId) {
		// Status 1 means an unknown layer, 2 means no such record in that layer's set, and 271
		// means the record's owner cannot be loaded. On success, the owner's profile is shown to
		// the requester together with the formation stored at pass time.
		ClimbTemplate template = climbTemplateProvider.get(climbId);
		if (template == null) {
			return 1;
		}
		BattleClimbRecordSet battleClimbRecordSet = battleClimbRecordProvider.get(climbId);
		BattleClimbRecord result = battleClimbRecordSet.getBattleClimbRecord(recordId);
		if (result == null) {
			return 2;
		}
		// 玩家信息
		IUser user2 = userHelper.getUserByPlayerId(result.getPlayerId());
		if (user2 == null) {
			return 271;
		}
		
		List<S2CGeneralMsg.FormationRole> roles = new ArrayList<S2CGeneralMsg.FormationRole>();
		List<SimpleRole> list = result.getFormationRoles();
		if (list != null) {
			S2CGeneralMsg.FormationRole.Builder bl = null;
			for (SimpleRole role : list) {
				bl = S2CGeneralMsg.FormationRole.newBuilder();
				bl.setRoleId(role.getRoleId());
				bl.setLevel(role.getLevel());
				bl.setQuality(role.getQuality());
				bl.setPos(role.getPos());
				// The snapshot built in pass keeps only role id, level, quality and position, so
				// no instance id is available and 0 is sent.
				bl.setInstanceId(0);
				roles.add(bl.build());
			}
		}
		PlayerHelper.getDefault().sendPlayerInfo(user, user2, roles);
		return 0;
	}
	
	/**
	 * 爬塔排行榜
	 * @param user
	 * @param type
	 * @param beginIndex
	 * @param length
	 */
	public void getClimbRank(IUser user, byte type, int beginIndex, int length) {
		// Replies with command 3332, carrying one page of the ranking for the given type
		// (beginIndex and length) plus the requester's own layer and rank.
		S2CClimbMsg.GetClimbRankMsg.Builder builder = S2CClimbMsg.GetClimbRankMsg.newBuilder();
		ClimbRankList rankList = (ClimbRankList) RankHelper.getDefault().getRankList(type);
		
		if (!rankList.isEmpty()) {
			List<ClimbRank> climbRanks = rankList.getValues(beginIndex, length);
			
			IUser user2 = null;
			S2CClimbMsg.ClimbRankInfo.Builder bl = null;
			for (ClimbRank r : climbRanks) {
				// Entries whose player cannot be loaded are dropped from the page, but the
				// remaining entries keep their stored ranking, so the ranks shown can skip
				// numbers.
				user2 = userHelper.getUserByPlayerId(r.getId());
				if (user2 == null) {
					continue;
				}
				
				bl = S2CClimbMsg.ClimbRankInfo.newBuilder();
				bl.setPlayerId(user2.getId());
				bl.setName(user2.getName());
				bl.setLevel(user2.getLevel());
				bl.setVipLevel(user2.getVipLevel());
				bl.setUseIcon(user2.getUseIcon());
				bl.setUseFrame(user2.getUseFrame());
				bl.setLayer(r.getValue());
				bl.setRank(r.getRanking());
				builder.addInfos(bl);
			}
		}
		
		// The requester's entry is looked up by id in the whole list, independent of the requested
		// page; a player not on the list gets layer 0 and rank 0.
		ClimbRank myRank = rankList.getByKey(user.getId());
		if (myRank != null) {
			builder.setMyLayer(myRank.getValue());
			builder.setMyRank(myRank.getRanking());
		} else {
			builder.setMyLayer(0);
			builder.setMyRank(0);
		}

		
		CmdUtils.sendCMD(user, new CommandMessage(3332, builder.build().toByteArray()));
	}
	
	/**
	 * 挑战爬塔
	 * @param user
	 * @param climbId
	 * @return
	 */
	public short challengeClimb(IUser user, int climbId) {
		
		// Gates run in a fixed order: server switch 401, layer exists (3), practice requirement
		// (13071), type unlock (9), function open for the type, progress (1289), daily cap (11),
		// non-empty formation (514), composition rules (3331) and NPC side (2). Only then does the
		// battle start.
		if (!ServerSwitchManager.getDefault().isOpen(401)) {
			return 3332;
		}
		// 爬塔配置
		ClimbTemplate template = climbTemplateProvider.get(climbId);
		if (template == null) {
			return 3;
		}
		
		// A practice id of 0 or less puts no requirement on the layer. Otherwise the player's
		// practice id must be at least that value.
		if (template.getConfig().getPracticeId() > 0
				&& template.getConfig().getPracticeId() > user.getPracticeId()) {
			return 13071;
		}
		
		// 爬塔解锁配置
		ClimbUnlockConfig uconfig = climbUnlockConfigProvider.get(template.getConfig().getType());
		// The type must have an unlock entry, and either the entry's open time applies or
		// PlayerHelper.isOpenClimb accepts the player.
		if (uconfig == null || (!uconfig.isOpenTime() && !PlayerHelper.getDefault().isOpenClimb(user))) {
			return 9;
		}
		
		short code = 0;
		// Type 1 is gated by function 116 and every other type by 186; fastChallengeClimb uses the
		// same split.
		if (template.getConfig().getType() == 1) { // 天璇
			code = PlayerFuncOpenUtil.isOpen(user, 116);
		} else {
			code = PlayerFuncOpenUtil.isOpen(user, 186);
		}
		if (code != 0) {
			return code;
		}
		// 玩家爬塔数据
		PlayerClimbSet playerClimbSet = playerClimbProvider.get(user.getId());
		PlayerClimb playerClimb = playerClimbSet.get(template.getConfig().getType());
		// Only ids above the recorded one can be challenged. With climbId 1005 stored, a request
		// for 1005 or lower returns 1289, so passed layers cannot be replayed.
		if (playerClimb.getClimbId() >= climbId) { // 只能通过上一层才能挑战下一层
			return 1289;
		}
		
		// A winLayer of 0 turns the daily cap off. With winLayer 5 and todayWin already 5, the
		// request returns 11.
		if (uconfig.getWinLayer() != 0 && playerClimb.getTodayWin() >= uconfig.getWinLayer()) { // 每日获胜层数达到一定层数后无法再通假
			return 11;
		}
		
		// 对手编组
		IBattleCubeFormation npcSide = null;
		// 玩家编组
		IBattleCubeFormation battleFormation = null;
		
		int formationType = 0;
		// 爬塔的类型
		if (uconfig.getCamp() < FormationConstants.CLIMB.length) {
			formationType = FormationConstants.CLIMB[uconfig.getCamp()];
		} else {
			formationType = FormationConstants.CLIMB[0];
		}
		
		// 玩家编组
		PlayerFormationUnit formation = PlayerFormationHelper.getDefault().getPlayerFormationUnit(user, formationType, true);
		if (formation.count() < 1) {
			return 514;
		}
		
		// 检查爬塔挑战条件
		code = checkConditions(user, template, formation);
		if (code != 0) {
			return code;
		}
		
		// 创建玩家编组
		battleFormation = BattleCubeFormationHelper.getDefault().create(user, formation, template.getPassConditions());
		
		// 创建对手编组
		npcSide = NpcCubeFactory.getDefault().create(template.getConfig().getNpcList());
		// A null NPC side returns 2, and no battle or mission progress follows.
		if (npcSide == null) {
			return 2;
		}
		
		// 开始战斗
		BattleCmdUtil.createDefaultBattle(user, (byte) 2, battleFormation, npcSide, 
				new BattleJobSubmit(new Object[] {template}) {
			
			// When the battle completes, a win with a positive score saves the pass through pass.
			// A loss on type 1 sets condition 5 of the time-limited gift helper and triggers it.
			@Override
			public void submit(IRoundBattle roundBattle) {
				// 玩家信息
				IUser user = roundBattle.getHolder();
				ClimbTemplate template = (ClimbTemplate)getParams()[0];
				if (roundBattle.isWin()) {
					// 只有通关了才能结算
					if (roundBattle.getScore() > 0) {
						// The score is narrowed to a byte and used as the star count for the log.
						// A win with score 0 saves no progress.
						pass(user, roundBattle, template, (byte)roundBattle.getScore());
					}
				} else {
					// 天枢爬塔奖励预览，记录挑战天枢失败
					if (template.getConfig().getType() == 1) {
						PlayerTimeLimitGiftHelper.getDefault().setCondition(user, 5, 1);
						PlayerTimeLimitGiftHelper.getDefault().trigger(user, 5, 0);
					}
				}
			}

			// Win rewards are the template's level- and VIP-dependent drops merged with the
			// config's drop array. Privilege extras come from PlayerPrivilegeHelper, and benefit
			// 1306 then scales the base drops.
			@Override
			public void calculateRewards(IUser user, IRoundBattle roundBattle, S2CFightMsg.FightResultMsg.Builder resultBuilder, int operaType) {
				if (roundBattle.isWin()) {
					ClimbTemplate template = (ClimbTemplate)getParams()[0];
					if (template == null) {
						return ;
					}
					
					// 通关奖励
					List<DropItem> dropList = ItemUtil.mergeResToItem(template.dropItems(user.getLevel(), user.getVipLevel()),
							ClimbConfigProvider.getDefault().get(template.getId()).getDropArray());
					// 特权奖励
					List<DropItem> privilegeItems = new ArrayList<>();
					
					if (dropList != null && !dropList.isEmpty()) {
						
						// Privilege rewards are requested before the benefit scaling below changes
						// the DropItem counts.
						privilegeItems = PlayerPrivilegeHelper.getDefault().setRewards(user, roundBattle, new ArrayList<DropItem>(dropList));
						
						// 经济仙盟权益-爬塔奖励提升
						int otherNum = PlayerBenefitHelper.getDefault().getBenefitValue(user, 1306);
						if (otherNum > 0) {
							// otherNum is in ten-thousandths. For example, 2500 gives a factor of
							// 1.25, so 10 items become 12 after the int cast truncates 12.5.
							double bev = 1+(double)otherNum / 10000.0;
							for (DropItem item : dropList) {
								item.setNumber((int)(item.getNumber() * bev));
							}
						}
						
					}
					
					if (dropList != null && !dropList.isEmpty()) {
						DropUtil.execBattleReward(user, dropList, operaType, resultBuilder);
					}
					if (!privilegeItems.isEmpty()) {
						DropUtil.addPrivilegeItems(user, privilegeItems, operaType, resultBuilder);
					}
				}
			}

			// Uses the layer's recommended power as the suppress value, and falls back to the
			// default when the template or config is missing.
			@Override
			public long getSuppressPower(IRoundBattle roundBattle) {
				ClimbTemplate template = (ClimbTemplate)getParams()[0];
				if (template != null) {
					ClimbConfig config = template.getConfig();
					if (config != null) {
						return config.getRecommendPower();
					}
				}
				return super.getSuppressPower(roundBattle);
			}
		});
		
		// Mission 1301 advances by 1 for every challenge that reaches this point, because the call
		// does not depend on the battle's result.
		PlayerMissionHelper.getDefault().updateProgress(user, new MissionParams(1301, 1));
		
		return 0;
	}
	
	
	/**
	 * 检测挑战条件
	 * @param user
	 * @param template
	 * @param formation
	 * @return
	 */
	private short checkConditions(IUser user, ClimbTemplate template, PlayerFormationUnit formation) {
		// 达到条件
		ClimbLimitConfig[] conditions = template.getPassConditions();
		// A layer with no pass conditions accepts any formation.
		if (conditions == null || conditions.length <= 0) {
			return 0;
		}
		PlayerRoleUnitSet set = PlayerRoleUnitProvider.getDefault().get(user.getId());
		
		PlayerRoleUnit unit = null;
		RoleConfig roleConfig = null;
		boolean flag = true;
		int count = 0;
		for (ClimbLimitConfig limit : conditions) {
			// A limit counts matches only when compare is non-negative, and fails only for compare
			// 0, 1 or 2. A negative compare skips the limit entirely.
			if (limit.getCompare() >= 0) {
				count = 0;
				// Each formation member whose role unit exists is tested against the limit: type 8
				// matches on sex, 9 on camp, 10 on outline, and 11 counts every member.
				for (long roleId : formation.getPlayerFormation().getMemberArray()) {
					unit = set.get(roleId);
					if (unit == null) {
						continue;
					}
					roleConfig = RoleConfigProvider.getDefault().get(unit.getTemplateId());
					if (limit.getType() == 8) {
						if (roleConfig.getSex() == limit.getArg()) {
							count ++;
						}
					} else if (limit.getType() == 9) {
						if (roleConfig.getCamp() == limit.getArg()) {
							count ++;
						}
					} else if (limit.getType() == 10) {
						if (roleConfig.getOutline() == limit.getArg()) {
							count ++;
						}
					} else if (limit.getType() == 11) {
						count ++;
					}
				}
				// A hired mercenary is counted by the same rules through its PlayerRoleBase
				// template; an id with no base record adds nothing.
				if (formation.getMercenaryId() != 0) {
					//佣兵
					PlayerRoleBase base = PlayerRoleBaseProvider.getDefault().getPlayerRoleBase(formation.getMercenaryId());
					if(base != null){
						roleConfig = RoleConfigProvider.getDefault().get(base.getTemplateId());
						if (limit.getType() == 8) {
							if (roleConfig.getSex() == limit.getArg()) {
					            	count ++;
					            }
						} else if (limit.getType() == 9) {
							if (roleConfig.getCamp() == limit.getArg()) {
					            	count ++;
					           }
						} else if (limit.getType() == 10) {
							if (roleConfig.getOutline() == limit.getArg()) {
					            	count ++;
					            }
						} else if (limit.getType() == 11) {
							count ++;
						}
					}
				}
					
				if (flag) {
					// Compare 0 means at most num, 1 means exactly num, and 2 means at least num.
					// For example, type 9 with arg 2, compare 2 and num 3 fails with 3331 when
					// only two members have camp 2.
					if (limit.getCompare() == 0 && count > limit.getNum()) {
						return 3331;
					} else if (limit.getCompare() == 1 && count != limit.getNum()) {
						return 3331;
					} else if (limit.getCompare() == 2 && count < limit.getNum()) {
						return 3331;
					}
				}
			}
		}
		return 0;
	}
	
	/**
	 * 通关
	 * @param user
	 * @param roundBattle
	 * @param template
	 */
	public void pass(IUser user, IRoundBattle roundBattle, ClimbTemplate template, byte star) {
		// 战斗编组
		IBattleCubeFormation cube = roundBattle.getWarSides()[0];
		
		// 玩家爬塔数据
		PlayerClimbSet playerClimbSet = playerClimbProvider.get(user.getId());
		// Stores the passed layer as this type's progress. todayWin goes up by one per win, and it
		// is the value the daily cap in challengeClimb reads.
		PlayerClimb playerClimb = playerClimbSet.get(template.getConfig().getType());
		playerClimb.setClimbId(template.getId());
		playerClimb.setBattleTime(new Date());
		playerClimb.setTodayWin(playerClimb.getTodayWin() + 1);
		playerClimbProvider.updateDB(playerClimb);
		
		// 爬塔日志
		ClimbLogger.climb(user, template.getId(), ItemUtil.toFormationsByLog(cube), star);
		
		FirstRechargeDateLogger.battle(user, (PlayerInfo)user.getPlayerInfo(), 2, template.getId());
		
		// 更新仙策
		MissionParams xianceParams = new MissionParams(43, 1);
		// 更新英雄任务
		MissionParams heroParams = new MissionParams(1304, 1);
		// 前往
		MissionParams roadParams = null;
		
		// 不是天璇则更新修行任务
		if (template.getConfig().getType() != 1) {
			// For types 2 to 5, each type triggers its own practice mission, 1082 to 1085, with
			// the layer just passed.
			if (playerClimb.getType() == 2) {
				// 触发修行任务
				PlayerPracticeMissionHelper.getDefault().trigger(user, 1082, template.getConfig().getLayer(), 0);
			} else if (playerClimb.getType() == 3) {
				// 触发修行任务
				PlayerPracticeMissionHelper.getDefault().trigger(user, 1083, template.getConfig().getLayer(), 0);
			} else if (playerClimb.getType() == 4) {
				// 触发修行任务
				PlayerPracticeMissionHelper.getDefault().trigger(user, 1084, template.getConfig().getLayer(), 0);
			} else if (playerClimb.getType() == 5) {
				// 触发修行任务
				PlayerPracticeMissionHelper.getDefault().trigger(user, 1085, template.getConfig().getLayer(), 0);
			}
			
			
			// Finds the lowest layer reached across all non-type-1 climbs that have progress,
			// skipping ids with no config. For example, types 2, 3 and 4 at layers 12, 7 and 9
			// give 7, reported as param 1303.
			int minLayer = 0;
			
			ClimbConfig climbConfig = null;
			int cmlayer = 0;
			for(PlayerClimb target : playerClimbSet.values()) {
				if (target.getType() == 1 || target.getClimbId() <= 0) {
					continue;
				}
				climbConfig = ClimbConfigProvider.getDefault().get(target.getClimbId());
				if (climbConfig == null) {
					continue;
				}
				cmlayer = climbConfig.getLayer();
				if (minLayer == 0 || minLayer > cmlayer) {
					minLayer = cmlayer;
				}
			}
			
			// minLayer stays 0 only when no other climb counts, and then no 1303 param is added.
			if (minLayer > 0) {
				heroParams.addParam(1303, minLayer);
			}

			roadParams = new MissionParams(114, 1);
			xianceParams.addParam(44, 1);
 		} else {
			// 通关天璇STAGE触发
			heroParams.addParam(1302, template.getConfig().getLayer());
			// Type 1 instead reports its own layer as param 1302, triggers practice 1081 with the
			// layer and 1086 with 1, and queues rank update 7 with the layer.
			roadParams = new MissionParams(104, 1);
			xianceParams.addParam(40, 1);
			
			
			// 触发修行任务
			PlayerPracticeMissionHelper.getDefault().trigger(user, 1081, template.getConfig().getLayer(), 0);
			PlayerPracticeMissionHelper.getDefault().trigger(user, 1086, 1, 0);
			
			// 更新天璇总之
			AsyncManager.updateRank(new RankUpdateTask(7, user, template.getConfig().getLayer()));
		}
		// 英雄任务
		PlayerMissionHelper.getDefault().updateProgress(user, heroParams);
		//仙策
		PlayerFuncXianceHelper.getDefault().triggerByParams(user, xianceParams);
		
		// 玩家路径
		RoadHelper.getDefault().triggerMission(user, roadParams, true);
		
		// 萌小鬼
 		PlayerGodBabyHelper.getDefault().trigger(user, 601, 0, 0);
		
		// 欢乐送
 		PlayerHuiGuiSXGLHelper.getDefault().trigger(user, 601, 1, 0);
		
		// 发送爬塔信息
		sendClimbInfo(user, playerClimb);
		
		// 开始挂机
		PlayerHangUpHelper.getDefault().startHangUp(user, (byte) 2, 0);
		
		// Runs after progress is saved and hang-up restarted, so the reply lists the updated
		// hang-up climb ids.
		getClimbHangUp(user);
		
		// 更新爬塔总榜
		ClimbRankList climbRankList = RankHelper.getDefault().getRankList(template.getConfig().getType());
		// The type's ranking stores the layer number, not the template id.
		climbRankList.update(user.getId(), new Date(), new Object[] {template.getConfig().getLayer()});
		
		// 创建爬塔记录
		BattleClimbRecordSet battleClimbRecordSet = battleClimbRecordProvider.get(template.getId());
		// 爬塔限时礼包-完成爬塔挑战
		PlayerTimeLimitGiftHelper.getDefault().trigger(user, 4, 0);
		List<BattleClimbRecord> list = battleClimbRecordSet.getRecords();
		// Only the first three passes of a layer keep a snapshot record. Later passes still get
		// progress, ranks and missions above, and the shop refresh here, then return without a
		// record.
		if (list.size() >= 3) {
			if (template.getConfig().getType() == 1) {
				//刷新商店
				flushShop(user, template.getConfig().getLayer());
			}
			return ;
		}
		// The size is checked again while the set's lock is held, before the snapshot is built and
		// added.
		battleClimbRecordSet.lock();
		try {
			if (list.size() < 3) {
				List<SimpleRole> roles = new ArrayList<SimpleRole>();
				// 玩家快照
				IBattleUnit[] units = cube.array();
				// Each unit's index in the war side becomes its saved position, so empty slots
				// keep later units at their own positions.
				for (byte i = 0;i < units.length; i ++) {
					IBattleUnit unit = units[i];
					if (unit == null) {
						continue;
					}
					UnitInfo info = unit.getInfo();
					roles.add(SimpleRole.create(unit.getProfessionType(), info.getLevel(), info.getQuality(), i));
				}
				
				// Saves the record with the side's formation power, which getClimbRecord later
				// shows.
				create(battleClimbRecordSet, template.getId(), user.getId(), cube.getFormationPower(), roles, roundBattle);
			}			
			
		} finally {
			battleClimbRecordSet.unlock();
		}
		// Type 1 refreshes the shop here on the record path, just as the early return above does.
		if (template.getConfig().getType() == 1) {
			//刷新商店
			flushShop(user, template.getConfig().getLayer());
		}
	}
	
	/**
	 * 殿阶层数
	 * @param user
	 * @return
	 */
	public int getCampNum(IUser user) {
		// 玩家爬塔数据
		int count = 0;
		// Adds up the layers reached on every non-type-1 climb with known progress. For example,
		// layers 12, 7 and 9 give 28, whereas pass takes their minimum.
		PlayerClimbSet playerClimbSet = playerClimbProvider.get(user.getId());
		ClimbConfig climbConfig = null; 
		for(PlayerClimb playerClimb : playerClimbSet.values()) {
			if (playerClimb.getType() == 1 || playerClimb.getClimbId() <= 0) {
				continue;
			}
			climbConfig = ClimbConfigProvider.getDefault().get(playerClimb.getClimbId());
			if (climbConfig == null) {
				continue;
			}
			count += climbConfig.getLayer();
		}
		return count;
	}
	
	/**
	 * 创建爬塔记录
	 * @param battleClimbRecordSet
	 * @param climbId
	 * @param playerId
	 * @param power
	 * @param roles
	 * @param roundBattle
	 * @return
	 */
	public BattleClimbRecord create(BattleClimbRecordSet battleClimbRecordSet, int climbId, int playerId, long power, List<SimpleRole> roles, IRoundBattle roundBattle) {
		// Builds a pass record with a provider-issued id, the current time and the formation
		// snapshot. It adds the record to the in-memory set and then inserts it into the database;
		// pass calls it while holding the set's lock.
		BattleClimbRecord battleClimbRecord = new BattleClimbRecord();
		battleClimbRecord.setId(battleClimbRecordProvider.getId());
		battleClimbRecord.setClimbId(climbId);
		battleClimbRecord.setPlayerId(playerId);
		battleClimbRecord.setPower(power);
		battleClimbRecord.setPassTime(new Date());
		battleClimbRecord.setFormationRoles(roles);
		
		IBattleRecord battleRecord = roundBattle.getBattleRecord();
		// The replay link is set only when the battle produced a record. Without it, getVideo and
		// getHurtCount return 1290 for this record.
		if (battleRecord != null) {
			battleClimbRecord.setRecordId(((BattleRecord)battleRecord).getId());
		}
		battleClimbRecordSet.addRecord(battleClimbRecord);
		battleClimbRecordProvider.insertDB(battleClimbRecord);
		return battleClimbRecord;
	}
	
	/**
	 * 获取爬塔挂机
	 * @param user
	 * @return
	 */
	public short getClimbHangUp(IUser user) {
		// Replies with command 3334, showing the pending idle rewards of the hang-up climbs.
		// Switch 401 and function 197 gate it, with codes 3332 and 21.
		if (!ServerSwitchManager.getDefault().isOpen(401)) {
			return 3332;
		}
		// 判断功能开启
		if (!PlayerFuncOpenUtil.isOpenFuncById(user, 197)) {
			return 21;
		}
		
		// 玩家挂机数据
		PlayerHangupSet playerHangUpSet = PlayerHangUpProvider.getDefault().get(user.getId());
		PlayerHangUp playerHangUp = playerHangUpSet.get((byte) 2);
		
		PlayerClimbSet playerClimbSet = PlayerClimbProvider.getDefault().get(user.getId());
		List<Integer> climbIds = playerClimbSet.getHangupClimbIds();
		
		// 返回消息
		S2CClimbMsg.GetClimbHangUpMsg.Builder builder = S2CClimbMsg.GetClimbHangUpMsg.newBuilder();
		// With no hang-up climbs it returns 0 and sends nothing.
		if (climbIds.isEmpty()) {
			return 0;
		}
		// 挂机奖励
		List<DropItem> list = PlayerHangUpHelper.getDefault().getClimbDrop(user, climbIds, true);
		List<DropItem> addItems = WeekendCarnivalHelper.getDefault().getAddItems(list, 601);
		
		S2CGeneralMsg.ResourceReward.Builder bl = null;
		S2CGeneralMsg.RewardItem.Builder ibl = null;
		
		int num = 0;
		// 爬塔增益坠
		double privilegeVal = PrivilegeRuleConfigProvider.getDefault().getPrivilegeValue(1301) / 10000.0;
		// 贵族特权数值
		double vipVal = PlayerBenefitHelper.getDefault().getBenefitValue(user, 1301) / 10000.0;
		if (list != null && !list.isEmpty()) {
			boolean carnival = false;
			int addNum = 0;
			for (DropItem item : list) {
				addNum = 0;
				carnival = false;
				if (addItems != null && !addItems.isEmpty()) {
					for (DropItem addItem : addItems) {
						if (addItem.getType() == item.getType() && addItem.getId() == item.getId()) {
							addNum = addItem.getNumber();
							carnival = true;
							break;
						}
					}
				}
				// Entries with an id of 0 or less are listed as resources keyed by type only.
				// Entries with a positive id are listed as items.
				if (item.getId() <= 0) {
					bl = S2CGeneralMsg.ResourceReward.newBuilder();
					bl.setType(item.getType());
					if (item.isNotAdd()) {
						bl.setNum(item.getNumber());
					} else {
						// The shown count is the base count scaled by the benefit and truncated,
						// plus any carnival bonus. For example, 100 with vipVal 0.2 and a bonus of
						// 10 gives 130; isNotAdd entries show the base count unchanged.
						bl.setNum((int)(item.getNumber() * (vipVal+1)) + addNum);
					}
					bl.setCarnival(carnival);
					builder.addResources(bl);
					
					// The privilege extra is listed separately from the base count. For example,
					// 100 with privilegeVal 0.05 gives 5; zero results and isNotAdd entries are
					// left out.
					num = (int)(item.getNumber() * privilegeVal);
					if (num <= 0 || item.isNotAdd()) {
						continue;
					}
					bl = S2CGeneralMsg.ResourceReward.newBuilder();
					bl.setType(item.getType());
					bl.setNum(num);
					builder.addPrivilegeResources(bl);
					continue;
				}
				ibl = S2CGeneralMsg.RewardItem.newBuilder();
				ibl.setType(item.getType());
				ibl.setItemId(item.getId());
				if (item.isNotAdd()) {
					ibl.setNumber(item.getNumber());
				} else {
					ibl.setNumber((int)(item.getNumber() * (vipVal+1)) + addNum);
				}
				ibl.setCarnival(carnival);
				builder.addItems(ibl);
				
				num = (int)(item.getNumber() * privilegeVal);
				if (num <= 0 || item.isNotAdd()) {
					continue;
				}
				ibl = S2CGeneralMsg.RewardItem.newBuilder();
				ibl.setType(item.getType());
				ibl.setItemId(item.getId());
				ibl.setNumber(num);
				builder.addPrivilegeItems(ibl);
				
			}
		}
		
		// Activity exchange drops are appended as items without any scaling.
		List<DropItem> activityList = PlayerExchangeDropActivityHelper.getDefault().calculateActivityDrop(user, playerHangUp, 3);
		if (activityList != null && !activityList.isEmpty()) {
			for (DropItem item : activityList) {
				ibl = S2CGeneralMsg.RewardItem.newBuilder();
				ibl.setType(item.getType());
				ibl.setItemId(item.getId());
				ibl.setNumber(item.getNumber());
				builder.addItems(ibl);
			}
		}
		
		// A begin time of 0 tells the client that no hang-up start is recorded.
		if (playerHangUp != null && playerHangUp.getBeginTime() != null) {
			builder.setBeginTime(playerHangUp.getBeginTime().getTime());
		} else {
			builder.setBeginTime(0);
		}
		builder.addAllClimbIds(climbIds);
		
		CmdUtils.sendCMD(user, new CommandMessage(3334, builder.build().toByteArray()));
		
		return 0;
	}
	
	/**
	 * 领取爬塔离线奖励
	 * @param user
	 * @return
	 */
	public short receiveClimbHangUp(IUser user) {
		// Collects the idle rewards of the hang-up climbs and returns 3329 when there are none.
		// After a successful claim it replies with command 3335 with the current time as the new
		// begin time, resends the hang-up view, and advances xiance 42.
		if (!ServerSwitchManager.getDefault().isOpen(401)) {
			return 3332;
		}
		// 判断功能开启
		if (!PlayerFuncOpenUtil.isOpenFuncById(user, 197)) {
			return 21;
		}
		
		// 玩家挂机数据
		PlayerClimbSet playerClimbSet = PlayerClimbProvider.getDefault().get(user.getId());
		List<Integer> climbIds = playerClimbSet.getHangupClimbIds();
		// 没有挂机
		if (climbIds.isEmpty()) {
			return 3329;
		}
		// 领取挂机奖励
		short code = PlayerHangUpHelper.getDefault().receiveClimbReward(user, climbIds);
		if (code != 0) {
			return code;
		}
		S2CClimbMsg.ReceiveClimbHangUpResponse.Builder builder = S2CClimbMsg.ReceiveClimbHangUpResponse.newBuilder();
		// 领取成功后，重新给予开始挂机时间
		builder.setBeginTime(System.currentTimeMillis());
		
		CmdUtils.sendCMD(user, new CommandMessage(3335, builder.build().toByteArray()));
		
		// Resent after the claim so the client sees the reward list as it stands after the claim.
		getClimbHangUp(user);
	
		// 更新仙策
		PlayerFuncXianceHelper.getDefault().triggerByParams(user, new MissionParams(42, 1));
		return 0;
	}
	
	/**
	 * 快速挂机
	 * @param user
	 * @param buy
	 * @return
	 */
	public short fastHangUp(IUser user, boolean buy) {
		// Applies the same gates and the same no-hang-up code 3329 as receiveClimbHangUp, then
		// hands the climb ids and the buy flag to PlayerHangUpHelper.
		if (!ServerSwitchManager.getDefault().isOpen(401)) {
			return 3332;
		}
		// 判断功能开启
		if (!PlayerFuncOpenUtil.isOpenFuncById(user, 197)) {
			return 21;
		}
		// 玩家挂机数据
		PlayerClimbSet playerClimbSet = PlayerClimbProvider.getDefault().get(user.getId());
		List<Integer> climbIds = playerClimbSet.getHangupClimbIds();
		// 没有挂机
		if (climbIds.isEmpty()) {
			return 3329;
		}
		return PlayerHangUpHelper.getDefault().fastClimbHangUp(user, climbIds, buy);
	}
	
	/**
	 * 领取爬塔快速挂机奖励
	 * @param user
	 * @param rewardId
	 * @return
	 */
	public short receiveClimbFastReward(IUser user, int rewardId) {
		// Applies the switch and function gates only, leaves validation of rewardId to
		// PlayerHangUpHelper, and on success echoes the id in command 3337.
		if (!ServerSwitchManager.getDefault().isOpen(401)) {
			return 3332;
		}

		if (!PlayerFuncOpenUtil.isOpenFuncById(user, 197)) {
			return 21;
		}
		short code = PlayerHangUpHelper.getDefault().receiveClimbFastReward(user, rewardId);
		if (code != 0) {
			return code;
		}
		S2CClimbMsg.ClimbHangUpRewardResponse.Builder builder = S2CClimbMsg.ClimbHangUpRewardResponse.newBuilder();
		builder.setRewardId(rewardId);
		
		CmdUtils.sendCMD(user, new CommandMessage(3337, builder.build().toByteArray()));
		return 0;
	}
	
	/**
	 * 领取爬塔宝箱
	 * @param user
	 * @param climbId
	 * @return
	 */
	public short receiveClimbBox(IUser user, int climbId) {
		if (!ServerSwitchManager.getDefault().isOpen(401)) {
			return 3332;
		}
		
		// Non-positive ids return 1 before any lookup.
		if (climbId <= 0) {
			return 1;
		}
		
		ClimbTemplate template = climbTemplateProvider.get(climbId);
		if (template == null) {
			return 3;
		}
		
		PlayerClimbSet playerClimbSet = PlayerClimbProvider.getDefault().get(user.getId());
		PlayerClimb playerClimb = playerClimbSet.get(template.getConfig().getType());
		
		// 已经通关的层数
		if (playerClimb.getClimbId() < climbId) {
			return 7;
		}
		
		List<Integer> list = playerClimb.getBoxList();
		// 已经领取奖励了
		if (list.contains(climbId)) {
			return 13;
		}
		
		List<DropItem> items = template.getRewardBox();
		
		// 该层没有值得领取的宝箱
		if (items == null || items.isEmpty()) {
			return 2;
		}
		
		// 记录
		list.add(climbId);
		playerClimb.setBoxList(list);
		playerClimbProvider.updateDB(playerClimb);
		
		// Items come from the template's reward box, while the one-key claim reads each config's
		// extra box array.
		DropUtil.give(user, items, 3331, (byte) 1);
		
		// 返回
		S2CClimbMsg.ClimbBoxRewardResponse.Builder builder = S2CClimbMsg.ClimbBoxRewardResponse.newBuilder();
		builder.setClimbBox(climbId);
		builder.setType(template.getConfig().getType());
		
		CmdUtils.sendCMD(user, new CommandMessage(3338, builder.build().toByteArray()));
	
		return 0;
	}
	
	
	/**
	 * 一键领取爬塔各类盒子
	 * @param user
	 * @param type 爬塔类型
	 * @return
	 */
	public short oneKeyReceiveClimbBox(IUser user, byte type) {
		// Claims every passed, unclaimed layer of the type that has extra boxes, and gives all the
		// items in one call. If nothing qualifies, it still saves, gives an empty list and replies
		// with command 3342 with no ids, returning 0.
		if (!ServerSwitchManager.getDefault().isOpen(401)) {
			return 3332;
		}
		
		// A type with no layer configs returns 1.
		Map<Integer, ClimbConfig> map = climbConfigProvider.getByType(type);
		if (map == null || map.isEmpty()) {
			return 1;
		}
		
		PlayerClimbSet playerClimbSet = PlayerClimbProvider.getDefault().get(user.getId());
		PlayerClimb playerClimb = playerClimbSet.get(type);
		
		List<DropItem> items = new ArrayList<DropItem>();
		
		List<Integer> list = playerClimb.getBoxList();
		
		S2CClimbMsg.ClimbBoxOneKeyRewardResponse.Builder builder = S2CClimbMsg.ClimbBoxOneKeyRewardResponse.newBuilder().setType(type);
		
		for (ClimbConfig config : map.values()) {
			// 已经通关的层数
			if (playerClimb.getClimbId() < config.getId()) {
				continue;
			}
			// 已经领取奖励了
			if (list.contains(config.getId())) {
				continue;
			}
			if ( config.getExtraBoxs() == null || config.getExtraBoxs().length <= 0){
				continue;
			}
			
			items.addAll(ItemUtil.toItems(config.getExtraBoxs()));
			list.add(config.getId());
			builder.addClimbBox(config.getId());
		}
		
		// 记录
		playerClimb.setBoxList(list);
		playerClimbProvider.updateDB(playerClimb);
		
		DropUtil.give(user, items, 3331, (byte) 1);
		
		CmdUtils.sendCMD(user, new CommandMessage(3342, builder.build().toByteArray()));
		
		return 0;
	}
	
	/**
	 * 爬塔状态
	 * @param user
	 */
	public void getStatus(IUser user) {
		// openAll is true only while the stored opening time has not yet passed. A null time,
		// meaning never opened, gives false.
		PlayerRecord playerRecord = PlayerRecordProvider.getDefault().get(user.getId());
		// 返回消息
		S2CClimbMsg.GetClimbStatusResponse.Builder builder = S2CClimbMsg.GetClimbStatusResponse.newBuilder();
		builder.setOpenAll(playerRecord.getOpenClimb()==null?false:(playerRecord.getOpenClimb().getTime() >= System.currentTimeMillis()));
		CmdUtils.sendCMD(user, new CommandMessage(3340, builder.build().toByteArray()));
	}
	
	/**
	 * 发送所有爬塔信息
	 * @param user
	 */
	public void sendAllMsg(IUser user) {
		// 玩家爬塔数据
		PlayerClimbSet playerClimbSet = PlayerClimbProvider.getDefault().get(user.getId());
		
		// Login snapshot, sent as command 3329. It holds one progress entry and one box entry per
		// climb type, the type-2 hang-up start time and claimed hang-up reward ids, and today's
		// type-2 fast-hang-up uses and purchases.
		S2CClimbMsg.GetClimbMsg.Builder builder = S2CClimbMsg.GetClimbMsg.newBuilder();
		for (PlayerClimb playerClimb : playerClimbSet.values()) {
			builder.addInfos(buildClimbInfo(playerClimb));
			
			builder.addBoxInfos(buildClimbBoxInfo(playerClimb));
		}
		
		// 获取玩家挂机信息
		PlayerHangUp playerHangUp = PlayerHangUpHelper.getDefault().getPlayerHangUp(user.getId(), (byte) 2);
		builder.setBeginTime(playerHangUp.getBeginTime() != null?playerHangUp.getBeginTime().getTime():0);
		
		// 获取玩家快速挂机信息
		PlayerRecovery playerRecovery = PlayerRecoveryHelper.getDefault().getPlayerRecovery(user, 2);
		builder.setFastNum(playerRecovery.getTodayNum());
		builder.setFastBuyNum(playerRecovery.getTodayBuyNum());
		
		builder.addAllHangUpRewardIds(playerHangUp.getClimbRewards());
		
		// 发送消息
		CmdUtils.sendCMD(user, new CommandMessage(3329, builder.build().toByteArray()));
	}
	
	/**
	 * 发送爬塔信息
	 * @param user
	 * @param playerClimb
	 */
	public void sendClimbInfo(IUser user, PlayerClimb playerClimb) {
		// Sends command 3333 with a single type's progress; pass uses it after each win.
		S2CClimbMsg.ChallengeClimbResponse.Builder builder = S2CClimbMsg.ChallengeClimbResponse.newBuilder();
		builder.setInfo(buildClimbInfo(playerClimb));
		CmdUtils.sendCMD(user, new CommandMessage(3333, builder.build().toByteArray()));
	}
	
	private S2CClimbMsg.ClimbInfo buildClimbInfo(PlayerClimb playerClimb) {
		S2CClimbMsg.ClimbInfo.Builder bl = S2CClimbMsg.ClimbInfo.newBuilder();
		bl.setType(playerClimb.getType());
		bl.setClimbId(playerClimb.getClimbId());
		bl.setTodayWin(playerClimb.getTodayWin());
		return bl.build();
	}
	
	private S2CClimbMsg.ClimbBoxInfo buildClimbBoxInfo(PlayerClimb playerClimb) {
		S2CClimbMsg.ClimbBoxInfo.Builder bl = S2CClimbMsg.ClimbBoxInfo.newBuilder();
		bl.setType(playerClimb.getType());
		bl.addAllClimbBoxs(playerClimb.getBoxList());
		return bl.build();
	}
	
	/**
	 * Replays the battle linked to a pass record. It returns 1290 when the record is unknown or
	 * has no linked battle, and 1291 when the linked battle record is gone.
	 */
	public short getVideo(IUser user, int recordId) {
		BattleClimbRecord climbRecord = battleClimbRecordProvider.find(recordId);
		BattleRecord battleRecord = null;
		if (climbRecord != null && climbRecord.getRecordId() > 0) {
			battleRecord = BattleRecordProvider.getDefault().get(climbRecord.getRecordId());
			if (battleRecord == null) {
				return 1291;
			}
			return BattleHelper.getDefault().sendReplayMsg(user, battleRecord.getBeginData(), battleRecord.getRoundData());
		}
		return 1290;
	}
	
	/**
	 * Uses the same lookup and codes as getVideo, but sends per-unit hurt counts, which also need
	 * the battle's result data.
	 */
	public short getHurtCount(IUser user, int recordId) {
		BattleClimbRecord climbRecord = battleClimbRecordProvider.find(recordId);
		BattleRecord battleRecord = null;
		if (climbRecord != null && climbRecord.getRecordId() > 0) {
			battleRecord = BattleRecordProvider.getDefault().get(climbRecord.getRecordId());
			if (battleRecord == null) {
				return 1291;
			}
			return BattleCmdUtil.sendClientHurtCountMsg(user, recordId
					, battleRecord.getBeginData(), battleRecord.getRoundData(), battleRecord.getResultData());
		}
		return 1290;
	}
	
	/**
	 * 根据阶层刷新商店
	 * @param user
	 * @param id
	 */
	public void flushShop(IUser user, int id) {
		// If function 110 is not open, nothing happens. Otherwise shop 8 is refreshed at most
		// once, when any of its goods has stage type 2 and an end stage below the given layer; for
		// example, end stage 20 triggers at layer 21 but not at 20.
		if(PlayerFuncOpenUtil.isOpen(user, 110) != 0){
			return;
		}
		PlayerShopSet set = PlayerShopProvider.getDefault().get(user.getId());
		PlayerShop playerShop = set.get(8);
		if (playerShop != null) {
			for(ShopItem item : playerShop.getShopItemList()) {
				ShopGoodsConfig config = ShopGoodsConfigProvider.getDefault().get(item.getId());
				if (config == null) {
					continue;
				}
				if (config.getStageType() != 2) {
					continue;
				}
				if (id <= config.getEndStage()) {
					continue;
				}
				//刷新商店
				PlayerShopHelper.getDefault().flushGoods(user, 8);
				break;
			}
		}
	}

	@Override
	public int getOpenId() {
		// The same id that gates type 1 in challengeClimb and fastChallengeClimb.
		return 116;
	}

	@Override
	public int getSWeight() {
		return 2000301;
	}

	@Override
	public void openTrigger(IUser user) {
		// 只复制基础阵型
		PlayerFormationHelper.getDefault().copy(user, 0, 31, false);
	}

	@Override
	public void loginMsg(IUser user) {
		// The snapshot goes out first, and openClimbAllCamp may then send command 3340 on the same
		// login.
		sendAllMsg(user);
		// 玩家开启全军覆没
		openClimbAllCamp(user);
	}
	
	// 玩家开启全军覆没
	public void openClimbAllCamp(IUser user) {
		// Grants the opening only once: an already set time returns at once. The opening needs the
		// function open and road function type 126, and it lasts until the next reset time, which
		// getStatus compares against. Any error is logged and swallowed so login continues.
		try {
			PlayerRecord playerRecord = PlayerRecordProvider.getDefault().get(user.getId());
			if (playerRecord.getOpenClimb() != null) {
				return ;
			}
			if (!isFuncOpen(user)) {
				return ;
			}
			if (!RoadHelper.getDefault().isOpenByFuncType(user, 126)) {
				return ;
			}
			playerRecord.setOpenClimb(new Date(ResetTimeUtil.getNextResetTime()));
			PlayerRecordProvider.getDefault().updateDB(playerRecord);
			getStatus(user);
		} catch (Throwable e) {
			logger.error("", e);
		}
	}
	
	/**
	 * 获取爬塔层数
	 * @param user
	 * @param type
	 * @return 
	 */
	public int getClimbLayer(IUser user, byte type){
		// Converts the stored template id into a layer number; it returns 0 when the type has no
		// entry or the id has no template.
		PlayerClimbSet playerClimbSet = PlayerClimbProvider.getDefault().get(user.getId());
		PlayerClimb playerClimb = playerClimbSet.get(type);
		if (playerClimb != null) {
			ClimbTemplate temp = ClimbTemplateManager.getDefault().get(playerClimb.getClimbId());
			return temp == null ? 0 : temp.getConfig().getLayer();
		}
		return 0;
	}
	
	/**
	 * 快速挑战爬塔
	 * @param user
	 * @param type
	 * @return
	 */
	public short fastChallengeClimb(IUser user, byte type) {
		// Sweeps layers without a battle, starting from the one after the recorded progress. It
		// stops at the first layer that fails the daily cap, practice requirement, power or
		// template check, and it then applies the same progress, mission, rank and reward steps as
		// pass for all swept layers at once.
		if (!ServerSwitchManager.getDefault().isOpen(401)) {
			return 3332;
		}
		short code = 0;
		if (type == 1) { // 天璇
			code = PlayerFuncOpenUtil.isOpen(user, 116);
		} else {
			code = PlayerFuncOpenUtil.isOpen(user, 186);
		}
		if (code != 0) {
			return code;
		}
		// 爬塔解锁配置
		ClimbUnlockConfig uconfig = climbUnlockConfigProvider.get(type);
		if (uconfig == null || (!uconfig.isOpenTime() && !PlayerHelper.getDefault().isOpenClimb(user))) {
			return 9;
		}
		
		int formationType = 0;
		// 爬塔的类型
		if (uconfig.getCamp() < FormationConstants.CLIMB.length) {
			formationType = FormationConstants.CLIMB[uconfig.getCamp()];
		} else {
			formationType = FormationConstants.CLIMB[0];
		}
		
		// 玩家编组
		PlayerFormationUnit formation = PlayerFormationHelper.getDefault().getPlayerFormationUnit(user, formationType, true);
		if (formation.count() < 1) {
			return 514;
		}
		
		
		// 玩家爬塔数据
		PlayerClimbSet playerClimbSet = playerClimbProvider.get(user.getId());
		PlayerClimb playerClimb = playerClimbSet.get(type);
		ClimbConfig config = null;
		// The next layer is found by type and layer + 1. A type with no progress starts at layer
		// 1, and a missing next layer returns -127.
		if (playerClimb.getClimbId() > 0) {
			config = climbConfigProvider.get(playerClimb.getClimbId());
			if (config == null) {
				return 3;
			}
			config = climbConfigProvider.get(config.getType(), config.getLayer()+1);
		} else {
			config = climbConfigProvider.get(type, 1);
		}
		
		if (config == null) {
			return -127;
		}
		
		code = 0;
		
		// 爬塔战力
		long power = (long)(formation.getPower() * ((double)ClimbConstants.FAST_CHALLENGE_PERCENT / 10000.0));
		
		int todayWin = playerClimb.getTodayWin();
		int practiceId = user.getPracticeId();
		ClimbTemplate template = null;
		List<ClimbTemplate> templates = new ArrayList<ClimbTemplate>();
		
		// todayWin is advanced per layer inside the loop, so the daily cap can end a sweep
		// partway. With winLayer 5 and 3 wins already, at most two layers are swept.
		while (config != null) {
			if (uconfig.getWinLayer() != 0 && todayWin >= uconfig.getWinLayer()) { // 每日获胜层数达到一定层数后无法再通假
				config = null;
				code = 11;
				break;
			}
			if (config.getPracticeId() > 0
					&& config.getPracticeId() > practiceId) {
				code = 13071;
				config = null;
				break;
			}
			if (config.getRecommendPower() > power) {
				code = 3334;
				config = null;
				break;
			}
			template = climbTemplateProvider.get(config.getId());
			if (template == null) {
				code = 3;
				config = null;
				break;
			}
			todayWin ++;
			// 爬塔模板
			templates.add(template);
			config = climbConfigProvider.get(config.getType(), config.getLayer()+1);
		}
		
		// 一层都没通过
		if (templates.isEmpty()) {
			if (code != 0) {
				return code;
			}
			return 3335;
		}
		
		// 更新仙策
		MissionParams xianceParams = new MissionParams(43, templates.size());
		// 更新英雄任务
		MissionParams heroParams = new MissionParams(1304, templates.size());
		// 前往
		MissionParams roadParams = null;
		template = null;
		List<DropItem> privilegeItems = null;
		
		List<DropItem> items = new ArrayList<DropItem>();
		
		// Each swept layer's rewards are built like a battle win: drops, then privilege items from
		// the unscaled list, then benefit 1306 scaling of the base drops. Everything is merged
		// into one total.
		for (ClimbTemplate data : templates) {
			List<DropItem> list = new ArrayList<DropItem>();
			
			// 通关奖励
			ItemUtil.merge(list, data.dropItems(user.getLevel(), user.getVipLevel()));
			ItemUtil.mergeResToItem(list, data.getConfig().getDropArray());
			// 特权奖励
			if (!list.isEmpty()) {
				privilegeItems = PlayerPrivilegeHelper.getDefault().getPrivilegeItems(user, list, 3, 1306);
			
				// 经济仙盟权益-爬塔奖励提升
				int otherNum = PlayerBenefitHelper.getDefault().getBenefitValue(user, 1306);
				if (otherNum > 0) {
					double bev = 1+(double)otherNum / 10000.0;
					for (DropItem item : list) {
						item.setNumber((int)(item.getNumber() * bev));
					}
				}
				
				ItemUtil.merge(list, privilegeItems);
			}
			
			ItemUtil.merge(items, list);
			
			// Keeps the template with the highest id, which becomes the new stored progress.
			if (template == null || template.getId() < data.getId()) {
				template = data;
			}
			
			// 爬塔日志
			ClimbLogger.climb(user, data.getId(), "", (byte)4);
			
			if (type == 1) {
				heroParams.addParam(1302, data.getConfig().getLayer());
				// 触发修行任务
				PlayerPracticeMissionHelper.getDefault().trigger(user, 1081, data.getConfig().getLayer(), 0);
			} else if (playerClimb.getType() == 2) {
				// 触发修行任务
				PlayerPracticeMissionHelper.getDefault().trigger(user, 1082, data.getConfig().getLayer(), 0);
			} else if (playerClimb.getType() == 3) {
				// 触发修行任务
				PlayerPracticeMissionHelper.getDefault().trigger(user, 1083, data.getConfig().getLayer(), 0);
			} else if (playerClimb.getType() == 4) {
				// 触发修行任务
				PlayerPracticeMissionHelper.getDefault().trigger(user, 1084, data.getConfig().getLayer(), 0);
			} else if (playerClimb.getType() == 5) {
				// 触发修行任务
				PlayerPracticeMissionHelper.getDefault().trigger(user, 1085, data.getConfig().getLayer(), 0);
			}
		}
		
		// 玩家数据
		playerClimb.setClimbId(template.getId());
		// Progress jumps straight to the highest swept layer, and todayWin to the value counted in
		// the loop. Unlike pass, no snapshot record is created.
		playerClimb.setBattleTime(new Date());
		playerClimb.setTodayWin(todayWin);
		playerClimbProvider.updateDB(playerClimb);
		
		FirstRechargeDateLogger.battle(user, (PlayerInfo)user.getPlayerInfo(), 2, template.getId());
		// 不是天璇
		if (type != 1) {
			// Uses the same minimum-layer search as pass, run after the new progress is stored.
			int minLayer = 0;
			
			ClimbConfig climbConfig = null;
			int cmlayer = 0;
			for(PlayerClimb target : playerClimbSet.values()) {
				if (target.getType() == 1 || target.getClimbId() <= 0) {
					continue;
				}
				climbConfig = ClimbConfigProvider.getDefault().get(target.getClimbId());
				if (climbConfig == null) {
					continue;
				}
				cmlayer = climbConfig.getLayer();
				if (minLayer == 0 || minLayer > cmlayer) {
					minLayer = cmlayer;
				}
			}
			
			if (minLayer > 0) {
				heroParams.addParam(1303, minLayer);
			}

			// Road, xiance and mission counts advance by the number of swept layers rather than by
			// 1.
			roadParams = new MissionParams(114, templates.size());
			xianceParams.addParam(44, templates.size());
		} else {
			// For type 1, the rank update and shop refresh use only the highest swept layer.
			roadParams = new MissionParams(104, templates.size());
			xianceParams.addParam(40, templates.size());
			// 触发修行任务
			PlayerPracticeMissionHelper.getDefault().trigger(user, 1086, templates.size(), 0);
			// 更新天璇总之
			AsyncManager.updateRank(new RankUpdateTask(7, user, template.getConfig().getLayer()));
			
			//刷新商店
			flushShop(user, template.getConfig().getLayer());
		}
		
		// 更新英雄任务
		PlayerMissionHelper.getDefault().updateProgress(user, heroParams);
		// 仙策
		PlayerFuncXianceHelper.getDefault().triggerByParams(user, xianceParams);
		// 玩家路径
		RoadHelper.getDefault().triggerMission(user, roadParams, true);
		
		// 萌小鬼
 		PlayerGodBabyHelper.getDefault().trigger(user, 601, 0, 0);
		
		// 欢乐送
 		PlayerHuiGuiSXGLHelper.getDefault().trigger(user, 601, 1, 0);
		// 开始挂机
		PlayerHangUpHelper.getDefault().startHangUp(user, (byte) 2, 0);
		
		// Sent after the hang-up restart so it lists the updated hang-up climb ids.
		getClimbHangUp(user);
		// 更新爬塔总榜
		ClimbRankList climbRankList = RankHelper.getDefault().getRankList(template.getConfig().getType());
		climbRankList.update(user.getId(), new Date(), new Object[] {template.getConfig().getLayer()});
		
		// 爬塔限时礼包-完成爬塔挑战
		PlayerTimeLimitGiftHelper.getDefault().trigger(user, 4, 0);
		
		// 挑战多个国家
		PlayerMissionHelper.getDefault().updateProgress(user, new MissionParams(1301, templates.size()));
		
		// All rewards are given in a single call after every hook has run. Command 3341 reports
		// the merged items, the final template id and the new todayWin.
		DropUtil.give(user, items, 3332, (byte) 0);
		S2CClimbMsg.FastChallengeClimbResponse.Builder builder = S2CClimbMsg.FastChallengeClimbResponse.newBuilder();
		builder.setClimbId(template.getId());
		builder.setType(type);
		builder.setTodayWin(todayWin);
		for (DropItem item : items) {
			builder.addItems(item.buildMsg());
		}
		CmdUtils.sendCMD(user, (short) 3341, builder.build().toByteArray());
		return 0;
	}
}
