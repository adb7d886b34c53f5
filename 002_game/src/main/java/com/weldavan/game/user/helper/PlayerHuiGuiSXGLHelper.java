/*
 * Tracks a player's day-grouped activity missions and their accumulated score. Missions move from
 * status 0 (unfinished) to 1 (target reached) to 2 (claimed). Progress comes from trigger events
 * that add to stored progress, or, for configs with check type 1, is recomputed from other game
 * systems through getProgress. Each public path resolves the player's activity and mission set,
 * mutates PlayerHGSXGLMission or PlayerHGSXGLScore records in place, persists them through
 * updateDB or updateScoreDB, and pushes a protobuf update to the client. Claiming grants resources
 * and score, may advance a mission to a chained config, and can unlock the day's target-type-1
 * task. The daily reset mails unclaimed rewards once and then re-evaluates the current day.
 */
package com.weldavan.game.user.helper;

import com.weldavan.game.db.data.huigui.HuiGuiSXGLProgressCofig;
import com.weldavan.game.db.data.huigui.HuiGuiSXGLProgressCofigProvider;
import com.weldavan.game.db.data.huigui.HuiGuiSXGLTaskConfig;
import com.weldavan.game.db.data.huigui.HuiGuiSXGLTaskConfigProvider;
import com.weldavan.game.db.data.recruit.RecruitConfig;
import com.weldavan.game.db.data.recruit.RecruitConfigProvider;
import com.weldavan.game.db.data.temp.ClimbTemplate;
import com.weldavan.game.db.data.temp.ClimbTemplateManager;
import com.weldavan.game.db.user.battle.PlayerClimb;
import com.weldavan.game.db.user.battle.PlayerClimbProvider;
import com.weldavan.game.db.user.castor.PlayerCastor;
import com.weldavan.game.db.user.castor.PlayerCastorProvider;
import com.weldavan.game.db.user.dragoncave.PlayerDragonCave;
import com.weldavan.game.db.user.dragoncave.PlayerDragonCaveProvider;
import com.weldavan.game.db.user.era.PlayerEra;
import com.weldavan.game.db.user.era.PlayerEraPlot;
import com.weldavan.game.db.user.era.PlayerEraPlotProvider;
import com.weldavan.game.db.user.era.PlayerEraProvider;
import com.weldavan.game.db.user.godware.PlayerGodWare;
import com.weldavan.game.db.user.godware.PlayerGodWareProvider;
import com.weldavan.game.db.user.goods.PlayerDestinyGrid;
import com.weldavan.game.db.user.goods.PlayerDestinyGridProvider;
import com.weldavan.game.db.user.guild.Guild;
import com.weldavan.game.db.user.guild.GuildMember;
import com.weldavan.game.db.user.guild.GuildMemberProvider;
import com.weldavan.game.db.user.guild.GuildProvider;
import com.weldavan.game.db.user.huigui.PlayerHGActivity;
import com.weldavan.game.db.user.huigui.sxgl.PlayerHGSXGLMission;
import com.weldavan.game.db.user.huigui.sxgl.PlayerHGSXGLMissionProvider;
import com.weldavan.game.db.user.huigui.sxgl.PlayerHGSXGLScore;
import com.weldavan.game.db.user.jointspell.PlayerJointSpell;
import com.weldavan.game.db.user.jointspell.PlayerJointSpellProvider;
import com.weldavan.game.db.user.preach.PlayerPreachArea;
import com.weldavan.game.db.user.preach.PlayerPreacherProvider;
import com.weldavan.game.db.user.recruit.PlayerRecruit;
import com.weldavan.game.db.user.recruit.PlayerRecruitProvider;
import com.weldavan.game.db.user.skybook.PlayerRoleSkyBook;
import com.weldavan.game.db.user.skybook.PlayerRoleSkyBookProvider;
import com.weldavan.game.db.user.skybook.PlayerSkyBookSoul;
import com.weldavan.game.db.user.skybook.PlayerSkyBookSoulProvider;
import com.weldavan.game.db.user.topfight.PlayerTopFight;
import com.weldavan.game.db.user.topfight.PlayerTopFightProvider;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.general.constants.HuiGuiSXGLConstants;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.s2c.S2CHuiGuiActivityMsg;
import com.weldavan.game.user.set.PlayerClimbSet;
import com.weldavan.game.user.set.PlayerDestinyGridSet;
import com.weldavan.game.user.set.PlayerEraPlotSet;
import com.weldavan.game.user.set.PlayerGodWareSet;
import com.weldavan.game.user.set.PlayerHGSXGLMissionSet;
import com.weldavan.game.user.set.PlayerJointSpellSet;
import com.weldavan.game.user.set.PlayerPreacherSet;
import com.weldavan.game.user.set.PlayerRecruitSet;
import com.weldavan.game.user.set.PlayerRoleSkyBookSet;
import com.weldavan.game.user.util.DropUtil;
import com.weldavan.game.util.CmdUtils;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.util.ItemUtil;
import com.weldavan.util.ResetTimeUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Stateless apart from the shared mission provider and logger, so one instance serves every player
 * and every call reads current state from the provider.
 */
public class PlayerHuiGuiSXGLHelper {

	/**
	 * Single shared instance returned by getDefault.
	 */
	private static final PlayerHuiGuiSXGLHelper DEFAULT = new PlayerHuiGuiSXGLHelper();

	public static PlayerHuiGuiSXGLHelper getDefault() {
		return DEFAULT;
	}

	/**
	 * Store for each player's mission set and score record; every method reads the set by player
	 * id here, and changes only persist once updateDB or updateScoreDB is called.
	 */
	private PlayerHGSXGLMissionProvider playerMissionProvider = PlayerHGSXGLMissionProvider.getDefault();

	private Logger logger = LoggerFactory.getLogger(this.getClass());

	/**
	 * 活动每次触发是执行初始化
	 * @param user
	 * @param activity
	 * @param now
	 */
	public void touchInit(IUser user, PlayerHGActivity activity, Date now) {

		// Wipes every mission of every day back to progress 0 and status 0, resets the score
		// record, then re-evaluates so conditions the player already meets show as complete at
		// once.
		PlayerHGSXGLMissionSet set = playerMissionProvider.get(user.getId());
		PlayerHGSXGLScore playerScore = set.getPlayerHGSXGLScore();
		playerScore.reset();
		for (Entry<Integer, Map<Integer, PlayerHGSXGLMission>> entry : set.getMissionMap().entrySet()) {
			for (PlayerHGSXGLMission data : entry.getValue().values()) {
				// 任务清除进度
				data.setProgress(0);
				data.setStatus((byte) 0);
				playerMissionProvider.updateDB(data);
			}
		}
		// 立即检测一次
		checkProgress(user, activity);

		playerMissionProvider.updateScoreDB(playerScore);

	}

	/**
	 * 构建回归活动任务消息
	 * @param activity
	 * @return
	 */
	public S2CHuiGuiActivityMsg.HuiGuiSXGLMsg buildMsg(PlayerHGActivity activity) {
		// Builds the full snapshot the client receives on open and after the daily reset: score,
		// claimed score-tier ids, and one day block per mission-map key.
		S2CHuiGuiActivityMsg.HuiGuiSXGLMsg.Builder builder = S2CHuiGuiActivityMsg.HuiGuiSXGLMsg.newBuilder();

		PlayerHGSXGLMissionSet set = playerMissionProvider.get(activity.getPlayerId());
		PlayerHGSXGLScore playerScore = set.getPlayerHGSXGLScore();
		// 积分数
		builder.setScore(playerScore.getScore());
		// 已经领取的积分项id
		builder.addAllFinishIds(playerScore.getFinishList());
		// 每日任务数据列表
		S2CHuiGuiActivityMsg.HGSXGLDayInfo.Builder b = null;
		for (Entry<Integer, Map<Integer, PlayerHGSXGLMission>> entry : set.getMissionMap().entrySet()) {
			// A new day builder per map entry keeps each day's mission list separate.
			b = S2CHuiGuiActivityMsg.HGSXGLDayInfo.newBuilder();
			b.setDay(entry.getKey());
			// 遍历每日的任务进度
			for (PlayerHGSXGLMission mission : entry.getValue().values()) {
				HuiGuiSXGLTaskConfig taskCfg = HuiGuiSXGLTaskConfigProvider.getDefault()
						.get(mission.getCurrentId());
				// Missions whose current config id has no config are left out of the message,
				// though they remain in the stored set.
				if (taskCfg == null) {
					continue;
				}
				b.addInfos(toBuilderMissionInfo(mission));
			}
			builder.addInfos(b);
		}
		return builder.build();
	}

	/**
	 * 每次登录/触发刷一次任务状态
	 * @param user
	 */
	public void checkProgress(IUser user) {
		PlayerHGSXGLMissionSet set = playerMissionProvider.get(user.getId());

		// Resolves the activity for the user; if none exists the core overload tries again and
		// then does nothing.
		PlayerHGActivity activity = PlayerHuiGuiHelper.getDefault().getHGActivity(user);

		checkProgress(user, set, activity);
	}

	/**
	 * 每次登录/触发刷一次任务状态
	 * @param user
	 */
	public void checkProgress(IUser user, PlayerHGActivity activity) {
		PlayerHGSXGLMissionSet set = playerMissionProvider.get(user.getId());
		checkProgress(user, set, activity);
	}

	public void checkProgress(int playerId, PlayerHGSXGLMissionSet set) {

		// Returns without work when no user is returned for the id.
		IUser user = UserHelper.getDefault().getUserByPlayerId(playerId);
		if (user == null) {
			return;
		}
		PlayerHGActivity activity = PlayerHuiGuiHelper.getDefault().getHGActivity(user);

		checkProgress(user, set, activity);
	}

	/**
	 * 每次登录/触发刷一次任务状态
	 * @param playerId
	 */
	public void checkProgress(int playerId, PlayerHGSXGLMissionSet set, PlayerHGActivity activity) {
		IUser user = UserHelper.getDefault().getUserByPlayerId(playerId);
		if (user == null) {
			return;
		}
		checkProgress(user, set, activity);
	}

	/**
	 * 刷新任务状态
	 * 上线后或者活动触发刷新一次
	 * @param user
	 */
	public void checkProgress(IUser user, PlayerHGSXGLMissionSet set, PlayerHGActivity activity) {
		// A null activity is resolved once more here; with no activity there is no start time to
		// count days from, so nothing is refreshed.
		if (activity == null) {
			activity = PlayerHuiGuiHelper.getDefault().getHGActivity(user);
			if (activity == null) {
				return;
			}
		}

		HuiGuiSXGLTaskConfig config = null;
		Set<Integer> daySet = new HashSet<>();

		// The set is fetched from the provider by user id, so the records updated are the
		// provider's own.
		PlayerHGSXGLMissionSet missionSet = playerMissionProvider.get(user.getId());

		// Day index counted from the activity start time; it selects which missions
		// getLastMissions returns.
		int day = ResetTimeUtil.getCountDay(activity.getStartTime());
		Collection<PlayerHGSXGLMission> list = missionSet.getLastMissions(day);
		if (list == null || list.isEmpty()) {
			return;
		}

		// Only unfinished, check-type-1 missions are re-evaluated here; check-type-0 missions
		// change only through trigger.
		for (PlayerHGSXGLMission data : list) {
			// 只处理未完成状态
			if (data.getStatus() != 0) {
				continue;
			}
			config = HuiGuiSXGLTaskConfigProvider.getDefault().get(data.getCurrentId());
			if (config == null) {
				continue;
			}
			// 检测类型 0 触发 1刷新
			if (config.getCheckType() != 1) {
				continue;
			}
			int progress = getProgress(user, config);
			// 商店类型不赋值
			if (!HuiGuiSXGLConstants.STOREID.contains(config.getTargetType())) {
				data.setProgress(progress);
			}
			data.setUpdateTime(new Date());
			// Threshold from getVal, so special target types compare against otherValue. Example:
			// progress 5 with a threshold of 5 sets status 1.
			int vv = getVal(config);
			if (data.getProgress() >= vv) {
				data.setStatus((byte) 1);
				daySet.add(config.getDay());
			}
			playerMissionProvider.updateDB(data);
		}
	}

	/**
	 * 获取任务奖励
	 * @param user
	 * @param pday
	 * @param missionId
	 * @return
	 */
	public short getMissionReward(IUser user, int pday, int missionId) {
		// Result codes: 37 with no activity, 1537 with no mission, 1538 if unfinished, 1539 if
		// already claimed, 3 or 2 for missing config or resources, 0 after a successful claim.
		PlayerHGActivity activity = PlayerHuiGuiHelper.getDefault().getHGActivity(user);
		if (activity == null) {
			return 37;
		}
		PlayerHGSXGLMissionSet missionSet = playerMissionProvider.get(user.getId());
		// 获取玩家任务进度 通过missionId获取配置
		PlayerHGSXGLMission mission = missionSet.getMission(pday, missionId);
		if (mission == null) {
			return 1537;
		}
		if (mission.getStatus() == 0) {
			return 1538;
		} else if (mission.getStatus() == 2) {
			// An already-claimed mission is not rewarded again; the client is sent its current
			// state plus at most one day task of that day that is waiting to be claimed, so its
			// view resyncs.
			HuiGuiSXGLTaskConfig config = HuiGuiSXGLTaskConfigProvider.getDefault()
					.get(mission.getCurrentId());

			if (config != null) {

				PlayerHGSXGLScore playerScore = missionSet.getPlayerHGSXGLScore();

				S2CHuiGuiActivityMsg.HGSXGLUpdateMissionMsg.Builder builder = S2CHuiGuiActivityMsg.HGSXGLUpdateMissionMsg
						.newBuilder();
				builder.setScore(playerScore.getScore());
				builder.addInfo(toBuilderMissionInfo(mission));

				Collection<PlayerHGSXGLMission> list = missionSet.getMissionList(config.getDay());
				if (list != null && !list.isEmpty()) {
					for (PlayerHGSXGLMission data : list) {
						config = HuiGuiSXGLTaskConfigProvider.getDefault().get(data.getCurrentId());
						// 天任务
						if (config.getTargetType() != 1) {
							continue;
						}
						// 天任务已完成未领取
						if (data.getStatus() != 1) {
							continue;
						}
						builder.addInfo(toBuilderMissionInfo(data));
						// Only the first matching day task is added.
						break;

					}
				}
				CmdUtils.sendCMD(user, new CommandMessage(18697, builder
						.build().toByteArray()));
			}
			return 1539;
		} else {
			// 玩家进度已完成 发放奖励
			HuiGuiSXGLTaskConfig config = HuiGuiSXGLTaskConfigProvider.getDefault()
					.get(mission.getCurrentId());

			// Both config checks run before any mutation, so a failed claim leaves mission, score
			// and inventory unchanged.
			if (config == null) {
				return 3;
			}
			if (config.getResources() == null || config.getResources().length == 0) {
				return 2;
			}
			// 配置里找下个任务 有的话切换任务 没有置为领取
			HuiGuiSXGLTaskConfig nextConfig = config.getNextConfig();
			int val = 0;
			// A next config with the same id as the current one counts as no next, so the mission
			// is marked claimed rather than re-entering itself.
			if (nextConfig != null && mission.getCurrentId() != nextConfig.getId()) {
				// 有下个任务 切换任务
				mission.setCurrentId(nextConfig.getId());
				val = getVal(config.getNextConfig());
				// Refresh-type next stages take a live reading. Trigger-type stages keep the
				// progress carried over from the previous stage. Example: carried progress 10
				// against a next target of 8 makes the new stage status 1 immediately.
				if (nextConfig.getCheckType() == 1) {
					// 刷新型
					int progress = getProgress(user, nextConfig);
					mission.setProgress(progress);
				}
				if (mission.getProgress() >= val) {
					mission.setStatus((byte) 1);
				} else {
					mission.setStatus((byte) 0);
				}
			} else {
				mission.setStatus((byte) 2);
			}
			PlayerHGSXGLScore playerScore = missionSet.getPlayerHGSXGLScore();

			// 加积分
			playerScore.setScore(playerScore.getScore() + config.getScore());

			// 保存
			playerMissionProvider.updateDB(mission);
			// Mission and score are saved before rewards are given and the client is notified.
			playerMissionProvider.updateScoreDB(playerScore);

			// 发奖
			DropUtil.give(user, config.getResources(), 18692, (byte) 2);

			S2CHuiGuiActivityMsg.HGSXGLUpdateMissionMsg.Builder builder = S2CHuiGuiActivityMsg.HGSXGLUpdateMissionMsg
					.newBuilder();
			builder.setScore(playerScore.getScore());
			builder.addInfo(toBuilderMissionInfo(mission));
			// 触发了天任务
			Set<Integer> daySet = new HashSet<>();
			daySet.add(config.getDay());
			List<PlayerHGSXGLMission> updateList = new ArrayList<>();
			triggerSpecialMission(user, daySet, missionSet, updateList);

			// 发送消息
			if (!updateList.isEmpty()) {
				for (PlayerHGSXGLMission data : updateList) {
					builder.addInfo(toBuilderMissionInfo(data));
				}
			}

			CmdUtils.sendCMD(user, new CommandMessage(18697, builder
					.build().toByteArray()));

			return 0;
		}
	}

	/**
	 * 获得积分奖励
	 * @param user
	 * @param id
	 * @return
	 */
	public short getScoreReward(IUser user, int id) {
		// Score tiers unlock by threshold. Score is never deducted, and each tier id can be
		// claimed once.
		PlayerHGActivity activity = PlayerHuiGuiHelper.getDefault().getHGActivity(user);
		if (activity == null) {
			return 37;
		}
		PlayerHGSXGLMissionSet missionSet = playerMissionProvider.get(user.getId());
		// 获取积分奖励配置
		HuiGuiSXGLProgressCofig config = HuiGuiSXGLProgressCofigProvider.getDefault().get(id);
		// Returns 3 when the tier config is missing or has no resources.
		if (config == null || config.getResources() == null || config.getResources().length <= 0) {
			return 3;
		}

		PlayerHGSXGLScore playerScore = missionSet.getPlayerHGSXGLScore();
		// The finish list is the only record of claimed tiers; a repeat request returns 1539.
		if (playerScore.getFinishList().contains(config.getId())) {
			// 已经领取过了
			return 1539;
		}
		// Example: score 120 against a tier needing 100 passes; 90 would return 18692.
		if (playerScore.getScore() < config.getScore()) {
			// 积分不足
			return 18692;
		}
		// 添加领取列表的id
		playerScore.getFinishList().add(id);
		playerMissionProvider.updateScoreDB(playerScore);

		DropUtil.give(user, config.getResources(), 18693, (byte) 1);

		S2CHuiGuiActivityMsg.HGSXGLScoreRewardResponse.Builder builder = S2CHuiGuiActivityMsg.HGSXGLScoreRewardResponse
				.newBuilder();
		builder.setId(id);
		CmdUtils.sendCMD(user, new CommandMessage(18699, builder
				.build().toByteArray()));

		return 0;
	}

	/**
	 * 任务触发
	 * @param user
	 * @param targetType
	 * @param value
	 * @param otherValue
	 */
	public void trigger(IUser user, int targetType, int value, int otherValue) {
		// Entry point for game events: targetType selects configs with the same target type, value
		// is the amount or absolute value, and otherValue is a qualifier compared with the
		// config's otherValue.
		PlayerHGActivity activity = PlayerHuiGuiHelper.getDefault().getHGActivity(user);

		if (activity == null) {
			return;
		}
		try {
			PlayerHGSXGLMissionSet missionSet = playerMissionProvider.get(user.getId());

			int day = ResetTimeUtil.getCountDay(activity.getStartTime());

			HuiGuiSXGLTaskConfig config = null;
			List<PlayerHGSXGLMission> updateList = new ArrayList<PlayerHGSXGLMission>();
			// 触发产生的具体天任务序号集合
			Set<Integer> daySet = new HashSet<>();
			// Scans missions of every day, not only the current one, so future-day missions can
			// collect progress early.
			for (Entry<Integer, Map<Integer, PlayerHGSXGLMission>> entry : missionSet.getMissionMap()
					.entrySet()) {
				for (PlayerHGSXGLMission mission : entry.getValue().values()) {
					// 已领取的跳过
					if (mission.getStatus() == 2) {
						continue;
					}
					config = HuiGuiSXGLTaskConfigProvider.getDefault().get(mission.getCurrentId());
					if (config == null) {
						continue;
					}
					if (config.getTargetType() != targetType) {
						continue;
					}
					// 小于天 没有跨天则不处理
					if (HuiGuiSXGLConstants.STOREID.contains(targetType)) {
						// 商城特殊
						if (day < config.getDay() && config.getCheckType() == 0) {
							continue;
						}
					} else if (day < config.getDay()) {
						continue;
					}
					// 刷新型先取当前进度
					int vv = 0;
					// Refresh-type missions try a live reading first.
					if (config.getCheckType() == 1) {
						vv = getProgress(user, config);
					}

					// 存储型跟刷新型处理一致
					if (vv == 0) {
						if (otherValue == 2202) {
							vv = value;
						} else {
							// Example: config otherValue 3, event otherValue 5, value 1, stored
							// progress 2 gives 3. With config otherValue 6 the candidate stays 0
							// and the mission is skipped.
							if (config.getOtherValue() != 0 && config.getOtherValue() <= otherValue) {
								// 特殊其他目标类型的处理
								vv = mission.getProgress() + value;
							} else if (config.getOtherValue() == 0) {
								vv = mission.getProgress() + value;
							}
						}
					}
					if (vv == 0) {
						continue;
					}
					// Progress only rises; an event that would not increase it is dropped.
					if (mission.getProgress() >= vv) {
						continue;
					}

					mission.setProgress(vv);
					mission.setUpdateTime(new Date());
					int val = getVal(config);
					// Completion also needs the mission's day to have arrived, so early progress
					// on a future day stays at status 0 until then.
					if (mission.getProgress() >= val && day >= config.getDay()) {
						mission.setStatus((byte) 1);
						daySet.add(config.getDay());
					}

					// 存入更新列表
					updateList.add(mission);

					playerMissionProvider.updateDB(mission);
				}
			}

			// Only missions that changed are sent, together with the current score.
			if (!updateList.isEmpty()) {
				sendMissionUpdate(user, missionSet, updateList, daySet);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 触发任务
	 * @param playerId
	 * @param targetType
	 * @param value
	 */
	public void trigger(int playerId, int targetType, int value, int otherValue) {
		// Looks up the user by id and delegates to the IUser overload.
		IUser user = UserHelper.getDefault().getUserByPlayerId(playerId);
		trigger(user, targetType, value, otherValue);
	}

	/**
	 * 触发天任务
	 * @param user
	 * @param daySet
	 * @param missionSet
	 * @param updateList
	 */
	public void triggerSpecialMission(IUser user, Set<Integer> daySet,
			PlayerHGSXGLMissionSet missionSet, List<PlayerHGSXGLMission> updateList) {
		// A day's task with target type 1 becomes claimable only once every other mission of that
		// day has been claimed.
		HuiGuiSXGLTaskConfig config = null;
		if (daySet.isEmpty()) {
			return;
		}

		for (Integer dd : daySet) {
			Collection<PlayerHGSXGLMission> coll = missionSet.getMissionList(dd);
			if (coll == null) {
				continue;
			}
			// Holds the day task found in the collection; if several exist, the last one wins.
			PlayerHGSXGLMission tempMission = null;
			boolean flag = true;
			for (PlayerHGSXGLMission mission : coll) {
				config = HuiGuiSXGLTaskConfigProvider.getDefault().get(mission.getCurrentId());
				// 天任务
				if (config.getTargetType() == 1) {
					tempMission = mission;
				} else {
					// 其它任务需都已领取
					if (mission.getStatus() != 2) {
						flag = false;
						break;
					}
				}
			}
			if (!flag) {
				continue;
			}
			// 领取状态过了 就不再处理
			if (tempMission.getStatus() != 2) {
				tempMission.setStatus((byte) 1);
				// 触发了天任务
				updateList.add(tempMission);
				// 保存
				playerMissionProvider.updateDB(tempMission);
			}

		}
	}

	/**
	 * 获得任务的进度值
	 * @param user
	 * @param config
	 * @return
	 */
	public int getProgress(IUser user, HuiGuiSXGLTaskConfig config) {

		// 获取条件型的任务进度
		int progress = 0;
		// Maps a target type to a live reading from another game system. Types not listed give 0.
		// Several branches count only owned items whose key or level is at least the config's
		// otherValue.
		if (config.getTargetType() == 101) {
			// 战役进度
			progress = user.getStageId();
		} else if (config.getTargetType() == 201) {
			progress = user.getPracticeId();
		} else if (config.getTargetType() == 301) {
			// Sums totalNum times the config's num over recruit configs of group 1. Example: nums
			// 1 and 10 with totals 4 and 2 give 4*1 + 2*10 = 24.
			PlayerRecruitSet rs = PlayerRecruitProvider.getDefault().get(
					user.getId());
			List<RecruitConfig> configs = RecruitConfigProvider.getDefault()
					.getConfigList((byte) 1);
			if (configs == null || configs.isEmpty()) {
				return progress;
			}
			PlayerRecruit playerRecruit = null;

			for (RecruitConfig rc : configs) {
				playerRecruit = rs.get(rc.getId());
				if (playerRecruit == null) {
					continue;
				}
				progress += playerRecruit.getTotalNum() * rc.getNum();
			}
			return progress;
		} else if (config.getTargetType() == 302) {
			PlayerRecruitSet rs = PlayerRecruitProvider.getDefault().get(
					user.getId());
			// Same sum as above over recruit configs of group 3.
			List<RecruitConfig> configs = RecruitConfigProvider.getDefault()
					.getConfigList((byte) 3);
			if (configs == null || configs.isEmpty()) {
				return progress;
			}
			PlayerRecruit playerRecruit = null;

			for (RecruitConfig rc : configs) {

				playerRecruit = rs.get(rc.getId());
				if (playerRecruit == null) {
					continue;
				}
				progress += playerRecruit.getTotalNum() * rc.getNum();
			}
			return progress;
		} else if (config.getTargetType() == 401) {
			PlayerJointSpellSet rs = PlayerJointSpellProvider.getDefault().get(
					user.getId());

			// Counts joint-spell records whose status is 2.
			for (PlayerJointSpell record : rs.values()) {
				if (record.getStatus() == 2) {
					progress++;
				}
			}
			return progress;

		} else if (config.getTargetType() == 402) {
			Map<Byte, Integer> maps = PlayerJointSpellHelper.getDefault().getSpellStarNum(
					user.getId());
			// Yields either 0 or exactly targetValue: targetValue is returned once any non-zero
			// star level at or above it has a positive count.
			for (Entry<Byte, Integer> map : maps.entrySet()) {
				if (map.getKey() != 0
						&& map.getKey() >= config.getTargetValue()
						&& map.getValue() > 0) {
					// 星级达到目标且有数量
					progress = config.getTargetValue();
				}
			}
			return progress;

		} else if (config.getTargetType() == 501) {
			GuildMember guildMember = GuildMemberProvider.getDefault().get(user.getId());
			if (guildMember.getGuildId() <= 0) {
				progress = 0;
			}
			// Gives 1 when a guild exists for the member's guild id, else 0.
			Guild guild = GuildProvider.getDefault().get(guildMember.getGuildId());
			if (guild == null) {
				progress = 0;
			} else {
				progress = 1;
			}
		} else if (config.getTargetType() == 601) {
			PlayerClimbSet set = PlayerClimbProvider.getDefault().get(user.getId());
			// Reads the type-1 climb record and reports the layer of its template, or 0 if no
			// template matches.
			PlayerClimb climb = set.get((byte) 1);
			ClimbTemplate temp = ClimbTemplateManager.getDefault().get(climb.getClimbId());
			if (temp != null)
				progress = temp.getConfig().getLayer();
		} else if (config.getTargetType() == 701) {
			PlayerEraPlotSet data = PlayerEraPlotProvider.getDefault().get(
					user.getId());
			Collection<PlayerEraPlot> coll = data.values((byte) 1);
			if (coll == null) {
				return progress;
			}
			// 取最大已完成的剧情或挑战过的剧情-1
			for (PlayerEraPlot per : coll) {
				if (per.getStatus() == 3) {
					// 已击败
					if (per.getPlotId() > progress) {
						progress = per.getPlotId();
					}
				} else {
					if ((per.getPlotId() - 1) > progress) {
						progress = (per.getPlotId() - 1);
					}
				}

			}
		} else if (config.getTargetType() == 703) {
			PlayerEra era = PlayerEraProvider.getDefault().get(user.getId());
			if (era != null) {
				progress = era.getFinishDifficulty();
			}

		} else if (config.getTargetType() == 901) {
			// 装备强化达到x级的数量n 得到总装备数量
			Map<Short, Integer> maps = PlayerEquipHelper.getDefault().getLevelMap(user.getId());
			// Sums equipment counts for every strengthen level at or above otherValue. Example:
			// {10:2, 15:3, 20:1} with otherValue 15 gives 4.
			for (Entry<Short, Integer> map : maps.entrySet()) {
				if (map.getKey() >= config.getOtherValue()) {
					progress = progress + map.getValue();
				}
			}
			return progress;

		} else if (config.getTargetType() == 902) {
			// 装备进阶达到x级的数量n 得到总装备
			Map<Integer, Integer> maps = PlayerEquipHelper.getDefault().getAdvanceMap(user);
			// Same threshold sum over advance levels.
			for (Entry<Integer, Integer> map : maps.entrySet()) {
				if (map.getKey() >= config.getOtherValue()) {
					progress = progress + map.getValue();
				}
			}
			return progress;
		} else if (config.getTargetType() == 903) {
			progress = PlayerEquipHelper.getDefault().getResonateLevelByIntensify(user);
		} else if (config.getTargetType() == 904) {
			progress = PlayerEquipHelper.getDefault().getResonateLevelByAdvance(user);
			// 装备品阶达到x阶的数量n
		} else if (config.getTargetType() == 905) {
			Map<Byte, Integer> maps = PlayerEquipHelper.getDefault().getQualityMap(user.getId());
			// Same threshold sum over equipment quality.
			for (Entry<Byte, Integer> map : maps.entrySet()) {
				if (map.getKey() >= config.getOtherValue()) {
					progress = progress + map.getValue();
				}
			}
			return progress;
		} else if (config.getTargetType() == 1001) {
			PlayerGodWareSet set = PlayerGodWareProvider.getDefault().get(
					user.getId());
			// Counts owned god wares; a null set gives 0.
			if (set != null) {
				progress = set.size();
			}
			// 阶数达到x的神器数量
		} else if (config.getTargetType() == 1002) {
			// Threshold sum of god-ware counts by stage.
			Map<Short, Integer> maps = PlayerGodWareHelper.getDefault().getStageNum(user.getId());
			for (Entry<Short, Integer> map : maps.entrySet()) {
				if (map.getKey() >= config.getOtherValue()) {
					progress = progress + map.getValue();
				}
			}
			return progress;
		} else if (config.getTargetType() == 1003) {
			// 所有神器阶数的和
			PlayerGodWareSet set = PlayerGodWareProvider.getDefault().get(
					user.getId());
			// Total of all god-ware stages.
			for (PlayerGodWare godWare : set.values()) {
				progress = progress + godWare.getStage();
			}
			return progress;
		} else if (config.getTargetType() == 1201) {
			PlayerPreacherSet set = PlayerPreacherProvider.getDefault().get(
					user.getId());
			PlayerPreachArea playerPreachArea = set.getPlayerPreachArea();
			// No preach area gives 0.
			if (playerPreachArea == null) {
				return progress;
			}
			progress = playerPreachArea.getAreaLevel();

		} else if (config.getTargetType() == 1301) {
			PlayerCastor castor = PlayerCastorProvider.getDefault().get(user.getId());
			if (castor != null) {
				progress = castor.getNumCount();
			}

		} else if (config.getTargetType() == 1401) {
			PlayerDragonCave dragonCave = PlayerDragonCaveProvider.getDefault()
					.get(user.getId());
			progress = dragonCave.getMaxChapter();
		} else if (config.getTargetType() == 1501) {
			PlayerDestinyGridSet set = PlayerDestinyGridProvider
					.getDefault().get(user.getId());
			// Adds the number of each destiny grid whose quality is at least otherValue.
			for (PlayerDestinyGrid data : set.values()) {
				if (data.getQuality() >= config.getOtherValue()) {
					progress = progress + data.getNumber();
				}
			}
			return progress;
		} else if (config.getTargetType() == 1601) {
			// 激活的神器数量
			progress = PlayerArtifactHelper.getDefault().getActiveNum(user);
		} else if (config.getTargetType() == 1602) {
			// 神器融合数量
			progress = PlayerArtifactHelper.getDefault().getSpellNum(user.getId());
		} else if (config.getTargetType() == 1603) {
			// 神器星级总和
			Map<Integer, Integer> maps = PlayerArtifactHelper.getDefault().getStarMap(user);
			// Weighted star total: each star level times its count. Example: {3:2, 5:1} gives 11.
			for (Map.Entry<Integer, Integer> entry : maps.entrySet()) {
				progress += entry.getKey() * entry.getValue();
			}
			return progress;
		} else if (config.getTargetType() == 1605) {
			// 品质达到x的神器数量
			Map<Integer, Integer> maps = PlayerArtifactHelper.getDefault().getQualityMap(user);
			for (Entry<Integer, Integer> map : maps.entrySet()) {
				if (map.getKey() >= config.getOtherValue()) {
					progress = progress + map.getValue();
				}
			}
			return progress;
		} else if (config.getTargetType() == 1701) {
			Map<Integer, Integer> map = PlayerSkyBookHelper.getDefault().getQualityMap(
					user.getId());
			// Sums every quality count, with no threshold.
			for (Integer val : map.values()) {
				progress = progress + val;
			}
			return progress;
		} else if (config.getTargetType() == 1702) {
			PlayerRoleSkyBookSet set = PlayerRoleSkyBookProvider
					.getDefault().get(user.getId());
			// Total intensify level over all role sky books.
			for (PlayerRoleSkyBook data : set.values()) {
				progress = progress + data.getIntensifyLevel();
			}
			return progress;
		} else if (config.getTargetType() == 1703) {
			PlayerRoleSkyBookSet set = PlayerRoleSkyBookProvider
					.getDefault().get(user.getId());
			// Total awake level over all role sky books.
			for (PlayerRoleSkyBook data : set.values()) {
				progress = progress + data.getAwakeLevel();
			}
			return progress;
		} else if (config.getTargetType() == 1704) {
			Map<Integer, Integer> map = PlayerSkyBookHelper.getDefault().getQualityMap(
					user.getId());
			// Threshold sum of sky-book counts by quality.
			for (Entry<Integer, Integer> map2 : map.entrySet()) {
				if (map2.getKey() >= config.getOtherValue()) {
					progress = progress + map2.getValue();
				}
			}
			return progress;
		} else if (config.getTargetType() == 1801) {
			progress = PlayerSpiritHelper.getDefault().getSpiritLevel(user.getId());
		} else if (config.getTargetType() == 1802) {
			Map<Integer, Integer> map = PlayerSpiritHelper.getDefault().getSoulLevelMap(
					user.getId());
			// Reports the highest soul level, not a sum.
			for (Integer val : map.values()) {
				if (val > progress) {
					progress = val;
				}
			}
			return progress;
		} else if (config.getTargetType() == 1901) {
			// otherValue is narrowed to a byte before the role count lookup.
			progress = PlayerRoleHelper.getDefault().getRoleNum(user, (byte) config.getOtherValue());
		} else if (config.getTargetType() == 2001) {
			PlayerSkyBookSoul record = PlayerSkyBookSoulProvider.getDefault()
					.get(user.getId());
			progress = record.getAdvance();
		} else if (config.getTargetType() == 2002) {
			PlayerSkyBookSoul record = PlayerSkyBookSoulProvider.getDefault()
					.get(user.getId());
			progress = record.getSpellLevel();
		} else if (config.getTargetType() == 2003) {
			PlayerSkyBookSoul record = PlayerSkyBookSoulProvider.getDefault()
					.get(user.getId());
			// Counts notes whose value is at least otherValue; a missing record or map gives 0.
			if (record == null || record.getNoteMap() == null) {
				return progress;
			}
			for (Short val : record.getNoteMap().values()) {
				if (val >= config.getOtherValue()) {
					progress++;
				}
			}
			return progress;
		} else if (config.getTargetType() == 2402) {
			PlayerTopFight topfight = PlayerTopFightProvider.getDefault().get(
					user.getId());
			if (topfight != null) {
				progress = topfight.getMaxGrade();
			}
		}
		return progress;
	}

	/**
	 * 每日重置时推送一次消息
	 */
	public void dailyReset() {
		// Runs over online users only; each one gets reward settlement, then a current-day
		// refresh, then a full snapshot on command 18696.
		PlayerHGActivity activity = null;
		PlayerHuiGuiHelper huiGuiHelper = PlayerHuiGuiHelper.getDefault();
		for (IUser user : UserHelper.getDefault().getOnlines()) {
			try {
				activity = huiGuiHelper.getHGActivity(user);
				if (activity == null) {
					continue;
				}
				// 自动发放未领取的奖励，并刷新当天任务
				across4DayUser(user, activity);
				across4DayMission(user, activity);
				// 更新前端
				CmdUtils.sendCMD(user, new CommandMessage(18696,
						buildMsg(activity).toByteArray()));

			} catch (Exception e) {
				e.printStackTrace();
				logger.error(" user across 4 clock error :{}", user.getId());
			}
		}
	}

	/**
	 * 跨天刷新当天任务
	 * @param user
	 * @param activity
	 */
	public void across4DayMission(IUser user, PlayerHGActivity activity) {
		PlayerHGSXGLMissionSet missionSet = playerMissionProvider.get(user.getId());
		// Only the current day's missions are refreshed, and only those with check type 1,
		// whatever their status.
		int day = ResetTimeUtil.getCountDay(activity.getStartTime());
		Collection<PlayerHGSXGLMission> coll = missionSet.getMissionList(day);
		if (coll == null) {
			return;
		}
		HuiGuiSXGLTaskConfig config = null;
		List<PlayerHGSXGLMission> updateList = new ArrayList<PlayerHGSXGLMission>();
		Set<Integer> daySet = new HashSet<>();
		for (PlayerHGSXGLMission data : coll) {
			config = HuiGuiSXGLTaskConfigProvider.getDefault().get(data.getCurrentId());
			// 将刷新型的任务进度刷一次进来
			if (config != null) {
				if (config.getCheckType() == 1) {
					int progress = getProgress(user, config);
					// 商店不赋值
					if (!HuiGuiSXGLConstants.STOREID.contains(config.getTargetType())) {
						data.setProgress(progress);
					}
					data.setUpdateTime(new Date());
					int val = getVal(config);
					if (data.getProgress() >= val) {
						data.setStatus((byte) 1);
						// 触发天的任务
						daySet.add(config.getDay());
					}

					playerMissionProvider.updateDB(data);
					updateList.add(data);
				}

			}

		}
		// Completions collected above may unlock the day's task, which joins the same update.
		triggerSpecialMission(user, daySet, missionSet, updateList);
		if (!updateList.isEmpty()) {
			sendMissionUpdate(user, missionSet, updateList, daySet);
		}

	}

	/**
	 * 跨天处理用户
	 * @param user
	 * @param activity
	 */
	public void across4DayUser(IUser user, PlayerHGActivity activity) {
		PlayerHGSXGLMissionSet set = playerMissionProvider.get(user.getId());
		PlayerHGSXGLScore score = set.getPlayerHGSXGLScore();
		List<DropItem> sendList = new ArrayList<DropItem>(); // 任务奖励
		boolean isSend = false;
		// 只有阶段0的时候发奖
		if (score.getStage() == 0) {
			isSend = true;
		} else {
			return;
		}
		int mailTemplateId = 5003;
		// 任务的奖励
		if (isSend) {
			for (Map<Integer, PlayerHGSXGLMission> map : set.getMissionMap().values()) {
				Collection<PlayerHGSXGLMission> coll = map.values();
				if (coll == null) {
					continue;
				}
				for (PlayerHGSXGLMission data : coll) {
					// Completed but unclaimed missions are auto-claimed: their resources join the
					// mail, their score is added and they move to status 2. Chained next configs
					// are not followed here.
					if (data.getStatus() == 1) {
						HuiGuiSXGLTaskConfig config = HuiGuiSXGLTaskConfigProvider.getDefault()
								.get(data.getCurrentId());
						// 加奖励
						if (config != null && config.getResources() != null
								&& config.getResources().length > 0) {
							sendList.addAll(ItemUtil.toItems(config.getResources()));
						}
						if (config != null) {
							score.setScore(score.getScore() + config.getScore());
						}
						data.setStatus((byte) 2);
						playerMissionProvider.updateDB(data);
					}
				}
			}

			// 积分阶段奖励
			int ssc = 0;
			// Tiers are checked against the score after auto-claimed missions are added. Example:
			// 80 plus a 30-point mission gives 110; with tiers at 50 (already claimed), 100 and
			// 150, only 100 is granted.
			Collection<HuiGuiSXGLProgressCofig> list = null;
			if (isSend) {
				list = HuiGuiSXGLProgressCofigProvider.getDefault().values();
				score.setStage(1);
				ssc = score.getScore();
			}
			if (list != null && !list.isEmpty()) {
				for (HuiGuiSXGLProgressCofig data : list) {
					if (score.getFinishList().contains(data.getId())) {
						continue;
					}
					if (ssc < data.getScore()) {
						continue;
					}

					// 加奖励
					if (data.getResources() != null && data.getResources().length > 0) {
						sendList.addAll(ItemUtil.toItems(data.getResources()));
					}

					// Granted tier ids go into the finish list so getScoreReward later returns
					// 1539 for them.
					score.getFinishList().add(data.getId());
				}
			}

			// The score record is saved even when nothing is mailed, which keeps the stage change.
			playerMissionProvider.updateScoreDB(score);
			if (!sendList.isEmpty()) {
				// All collected items go out in one attachment mail built from template 5003, with
				// 52 passed as given.
				String att = PlayerMailHelper.toExpression(sendList);
				PlayerMailHelper.getDefault().sendAttachMailByTemplate(
						(short) 52, user.getId(), mailTemplateId, att);
			}
		}

	}

	/**
	 * 任务更新消息
	 * @param user
	 * @param updateList
	 */
	public void sendMissionUpdate(IUser user, PlayerHGSXGLMissionSet missionSet,
			List<PlayerHGSXGLMission> updateList, Set<Integer> daySet) {
		// 更新任务
		S2CHuiGuiActivityMsg.HGSXGLUpdateMissionMsg.Builder builder = S2CHuiGuiActivityMsg.HGSXGLUpdateMissionMsg
				.newBuilder();
		// Each update message carries the current score plus one info per changed mission.
		PlayerHGSXGLScore playerScore = missionSet.getPlayerHGSXGLScore();
		builder.setScore(playerScore.getScore());
		for (PlayerHGSXGLMission data : updateList) {
			builder.addInfo(toBuilderMissionInfo(data));
		}

		CmdUtils.sendCMD(user, new CommandMessage(18697, builder
				.build().toByteArray()));

	}

	/**
	 * 构造返回的任务消息
	 * @param mission
	 * @return
	 */
	public S2CHuiGuiActivityMsg.HGSXGLMissionInfo.Builder toBuilderMissionInfo(
			PlayerHGSXGLMission mission) {
		S2CHuiGuiActivityMsg.HGSXGLMissionInfo.Builder builder = S2CHuiGuiActivityMsg.HGSXGLMissionInfo
				.newBuilder();
		// id carries the mission slot id, while missionId below carries the current config id,
		// which changes as chained stages advance.
		builder.setId(mission.getMissionId());

		HuiGuiSXGLTaskConfig taskCfg = HuiGuiSXGLTaskConfigProvider.getDefault().get(
				mission.getCurrentId());
		if (taskCfg != null) {
			int vp = 0;
			// 已完成或者已领
			if (mission.getStatus() == 1
					|| mission.getStatus() == 2) {
				vp = taskCfg.getTargetValue();
			} else if (!HuiGuiSXGLConstants.SPECIALID.contains(taskCfg.getTargetType())) {
				// 特殊类型不返回进度
				vp = mission.getProgress();
			}
			builder.setProgress(vp);
		} else {
			// Without a config the stored progress is sent as is.
			builder.setProgress(mission.getProgress());
		}
		builder.setMissionId(mission.getCurrentId());
		builder.setStatus(mission.getStatus());
		return builder;
	}

	/**
	 * 完成指定天的所有任务
	 * @param user
	 * @param day
	 */
	public void finishAllMission(IUser user, int day) {
		// Forces every unclaimed mission of the given day except the day task to progress 10000
		// and status 1. The day task is left for triggerSpecialMission to unlock as those missions
		// are claimed.
		PlayerHGActivity activity = PlayerHuiGuiHelper.getDefault().getHGActivity(user);
		if (activity == null) {
			return;
		}
		PlayerHGSXGLMissionSet missionSet = playerMissionProvider.get(user.getId());
		Collection<PlayerHGSXGLMission> coll = missionSet.getMissionList(day);
		if (coll == null || coll.isEmpty()) {
			return;
		}
		Set<Integer> daySet = new HashSet<>();
		HuiGuiSXGLTaskConfig config = null;
		List<PlayerHGSXGLMission> updateList = new ArrayList<PlayerHGSXGLMission>();

		for (PlayerHGSXGLMission data : coll) {
			config = HuiGuiSXGLTaskConfigProvider.getDefault().get(data.getCurrentId());
			if (data.getStatus() != 2) {
				//天任务不刷 存入更新列表
				if (config.getTargetType() != 1) {
					data.setProgress(10000);
					data.setStatus((byte) 1);
					playerMissionProvider.updateDB(data);
					updateList.add(data);
					// 触发天的任务
					if (config != null) {
						daySet.add(config.getDay());
					}
				}

			}

		}

		if (!updateList.isEmpty()) {
			sendMissionUpdate(user, missionSet, updateList, daySet);
		}
	}

	/**
	 * 秘籍增加积分
	 * @param user
	 * @param score
	 */
	public void addScoreByMiji(IUser user, int score) {
		// Adds the given score, saves it, and sends an update containing only the new score.
		PlayerHGActivity activity = PlayerHuiGuiHelper.getDefault().getHGActivity(user);
		if (activity == null) {
			return;
		}
		PlayerHGSXGLMissionSet missionSet = playerMissionProvider.get(user.getId());
		PlayerHGSXGLScore playerScore = missionSet.getPlayerHGSXGLScore();
		playerScore.setScore(playerScore.getScore() + score);

		playerMissionProvider.updateScoreDB(playerScore);

		S2CHuiGuiActivityMsg.HGSXGLUpdateMissionMsg.Builder builder = S2CHuiGuiActivityMsg.HGSXGLUpdateMissionMsg
				.newBuilder();
		builder.setScore(playerScore.getScore());

		CmdUtils.sendCMD(user, new CommandMessage(18697, builder
				.build().toByteArray()));

	}

	/**
	 * 返回目标值
	 * @param config
	 * @return
	 */
	public int getVal(HuiGuiSXGLTaskConfig config) {
		// Completion threshold: targetValue normally, or otherValue for special target types.
		// Example: a special type with targetValue 1 and otherValue 3 needs 3.
		int val = config.getTargetValue();
		if (HuiGuiSXGLConstants.SPECIALID.contains(config.getTargetType())) {
			val = config.getOtherValue();
		}

		return val;

	}

	/**
	 * 秘籍重置任务
	 * @param user
	 */
	public void mijiResetMission(IUser user, int day) {
		// Returns the given day's missions, except the day task, to progress 0 and status 0, then
		// sends them to the client.
		PlayerHGActivity activity = PlayerHuiGuiHelper.getDefault().getHGActivity(user);
		if (activity == null) {
			return;
		}
		PlayerHGSXGLMissionSet missionSet = playerMissionProvider.get(user.getId());
		Collection<PlayerHGSXGLMission> coll = missionSet.getMissionList(day);
		if (coll == null || coll.isEmpty()) {
			return;
		}
		Set<Integer> daySet = new HashSet<>();

		HuiGuiSXGLTaskConfig config = null;
		List<PlayerHGSXGLMission> updateList = new ArrayList<PlayerHGSXGLMission>();

		for (PlayerHGSXGLMission data : coll) {
			config = HuiGuiSXGLTaskConfigProvider.getDefault().get(data.getCurrentId());

			if (config.getTargetType() == 1) {
				// 天任务不重置
				continue;
			}
			data.setProgress(0);
			data.setStatus((byte) 0);
			playerMissionProvider.updateDB(data);
			updateList.add(data);
			// 触发天的任务
			if (config != null) {
				daySet.add(config.getDay());
			}

		}

		if (!updateList.isEmpty()) {
			sendMissionUpdate(user, missionSet, updateList, daySet);
		}

	}

	/**
	 * 秘籍重置积分
	 * @param user
	 */
	public void mijiResetScore(IUser user) {
		// Clears score and claimed tier ids, leaving missions and stage unchanged. The client gets
		// a snapshot message holding only the zero score and the empty list.
		PlayerHGActivity activity = PlayerHuiGuiHelper.getDefault().getHGActivity(user);
		if (activity == null) {
			return;
		}
		PlayerHGSXGLMissionSet missionSet = playerMissionProvider.get(user.getId());
		PlayerHGSXGLScore playerScore = missionSet.getPlayerHGSXGLScore();
		playerScore.setScore(0);
		playerScore.getFinishList().clear();
		playerMissionProvider.updateScoreDB(playerScore);

		// 积分更新
		S2CHuiGuiActivityMsg.HuiGuiSXGLMsg.Builder builder = S2CHuiGuiActivityMsg.HuiGuiSXGLMsg
				.newBuilder();
		builder.setScore(0);
		builder.addAllFinishIds(playerScore.getFinishList());
		CmdUtils.sendCMD(user, new CommandMessage(18696, builder
				.build().toByteArray()));

	}

}
