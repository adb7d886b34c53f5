package com.weldavan.game.user.helper;
import com.weldavan.game.db.data.era.EraBountyDifficultyConfig;
import com.weldavan.game.db.data.era.EraBountyDifficultyConfigProvider;
import com.weldavan.game.db.data.era.EraBountyMissionConfig;
import com.weldavan.game.db.data.era.EraBountyMissionConfigProvider;
import com.weldavan.game.db.data.era.EraPlotMissionConfig;
import com.weldavan.game.db.data.era.EraPlotMissionConfigProvider;
import com.weldavan.game.db.data.temp.EraBountyMapTemplate;
import com.weldavan.game.db.data.temp.EraBountyMapTemplateManager;
import com.weldavan.game.db.user.era.PlayerEra;
import com.weldavan.game.db.user.era.PlayerEraBounty;
import com.weldavan.game.db.user.era.PlayerEraBountyProvider;
import com.weldavan.game.db.user.era.PlayerEraMap;
import com.weldavan.game.db.user.era.PlayerEraMapProvider;
import com.weldavan.game.db.user.era.PlayerEraMapRandom;
import com.weldavan.game.db.user.era.PlayerEraPlot;
import com.weldavan.game.db.user.era.PlayerEraPlotProvider;
import com.weldavan.game.db.user.era.PlayerEraProvider;
import com.weldavan.game.obj.other.MapRandomEvent;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.s2c.S2CEraMsg;
import com.weldavan.game.server.ServerSwitchManager;
import com.weldavan.game.user.service.LogicService;
import com.weldavan.game.user.set.PlayerEraBountySet;
import com.weldavan.game.user.set.PlayerEraPlotSet;
import com.weldavan.game.user.util.DropUtil;
import com.weldavan.game.util.CmdUtils;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.util.RandomUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Era plot and bounty mission logic. Player records are saved through the providers and each
 * change is pushed to the client as a command message.
 */
public class PlayerEraHelper extends LogicService {

	/** 悬赏地图模板 Provider */
	private EraBountyMapTemplateManager eraBountyMapTemplateManager = EraBountyMapTemplateManager.getDefault();
	/** 悬赏任务 Provider */
	private EraBountyMissionConfigProvider eraBountyMissionConfigProvider = EraBountyMissionConfigProvider.getDefault();
	/** 玩家悬赏任务 Provider */
	private PlayerEraBountyProvider playerEraBountyProvider = PlayerEraBountyProvider.getDefault();
	/** 玩家剧情任务 Provider */
	private PlayerEraPlotProvider playerEraPlotProvider = PlayerEraPlotProvider.getDefault();
	/** 玩家纪元 Provider */
	private PlayerEraProvider playerEraProvider = PlayerEraProvider.getDefault();
	/** 玩家当前进行的地图 Provider */
	private PlayerEraMapProvider playerEraMapProvider = PlayerEraMapProvider.getDefault();

	/** 日志记录 */
	private Logger logger = LoggerFactory.getLogger(getClass());

	/***
	 * 随机悬赏任务地图
	 *
	 * @param user
	 * @param config
	 * @return
	 */
	private List<PlayerEraMapRandom> randomMaps(IUser user, EraBountyMissionConfig config) {
		int mapId = 0;
		List<Integer> has = new ArrayList<Integer>();
		int[] vals = config.getRandomMapArray();

		if (vals != null && config.getRandomMapNum() > 0) {
			for (int i = 0; i < vals.length; i++) {
				mapId = vals[i];
				// A duplicate id in the random pool rejects the whole config rather than being
				// skipped.
				if (has.contains(mapId)) {
					logger.error("map error : {}, {}, {}", user.getId(), config.getId(), mapId);
					return null;
				}
				has.add(mapId);
			}
			if (has.size() < config.getRandomMapNum()) {
				logger.error("map num error : {}, {}, {}, {}", user.getId(), config.getId(), has.size(),
						config.getRandomMapNum());
				return null;
			}
			// Extra random maps are dropped at random until exactly getRandomMapNum remain. For
			// example, 5 configured and 3 wanted removes 2 random entries.
			if (has.size() > config.getRandomMapNum()) {
				int size = has.size();
				for (int i = 0; i < size - config.getRandomMapNum(); i++) {
					has.remove(RandomUtil.random(has.size()));
				}
			}
		}

		// 是否有固定mapId
		if (config.getMapId() > 0) {
			// The fixed map is appended after trimming, so it is always last and the list can hold
			// getRandomMapNum + 1 maps.
			has.add(config.getMapId());
		}

		if (has.isEmpty()) {
			logger.error("random map size is empty : {}", config.getId());
			return null;
		}

		int lastMapIndex = 0;
		int nextMapIndex = 0;
		PlayerEraMapRandom eraMap = null;
		EraBountyMapTemplate mapTeamplete = null;
		Map<Integer, MapRandomEvent> eventMap = null;
		Map<Integer, Integer> limitMap = null;
		List<PlayerEraMapRandom> list = new ArrayList<>();
		for (int i = 0; i < has.size(); i++) {
			int mid = has.get(i);
			// 获取地图模板
			mapTeamplete = eraBountyMapTemplateManager.getTemplate(mid);
			if (mapTeamplete == null) {
				logger.error("not found random map : {}", mid);
				// Any missing template or failed event roll returns null, never a partial list.
				return null;
			}
			// Previous and next neighbours are given as 1-based positions, with -1 for none. For
			// three maps: index 0 gets -1/2, index 1 gets 1/3, index 2 gets 2/-1.
			lastMapIndex = i <= 0 ? -1 : i;
			nextMapIndex = i + 1 >= has.size() ? -1 : (i + 2);

			// The fixed map uses its own event limits, and every random map shares the random
			// limits.
			limitMap = config.getMapId() == mid ? config.getMapEventLimitMap() : config.getRandomEventLimitMap();

			// 随机事件
			eventMap = mapTeamplete.randomEvents(config.getDifficulty(), config.getQuality(), limitMap, lastMapIndex,
					nextMapIndex);
			if (eventMap == null) {
				logger.error("map random event error : {}, {}, {}, {}, {}", user.getId(), config.getId(),
						config.getDifficulty(), config.getQuality(), mid);
				return null;
			}

			eraMap = new PlayerEraMapRandom();
			eraMap.setPlayerId(user.getId());
			eraMap.setMapId(mid);
			eraMap.setRandomEventMap(eventMap);

			list.add(eraMap);
		}

		return list;
	}

	/***
	 * 更新悬赏任务
	 *
	 * @param user
	 */
	private void updateBountyMission(IUser user, EraBountyMissionConfig bconfig, PlayerEraMap playerEraMap,
			byte status, boolean sweep, int missionPec) {
		PlayerEraBountySet playerEraBountySet = (PlayerEraBountySet) PlayerEraBountyProvider.getDefault()
				.get(user.getId());
		PlayerEraBounty playerEraBounty = playerEraBountySet.getPlayerEraBounty(bconfig.getDifficulty(),
				bconfig.getId());

		if (playerEraBounty != null) {
			playerEraBounty.setStatus(status);
			playerEraBounty.setSweepTime(null);
			playerEraBountyProvider.updateDB(playerEraBounty);

			boolean flush = false;
			if (status == 3) {
				PlayerEra playerEra = (PlayerEra) playerEraProvider.get(user.getId());

				boolean changeDifficulty = false;
				if (bconfig.getType() == 2) {
					List<Byte> list = playerEra.getBountyDifficultyList();
					if (!list.contains(bconfig.getDifficulty())) {
						list.add(bconfig.getDifficulty());
						playerEra.setBountyDifficultyList(list);
						playerEraProvider.updateDB(playerEra);
					}

					// The bounty row is deleted here, but the same object is still passed to
					// sendBountyMissionStatus below. Its sweep time was already cleared, so the
					// client receives 0.
					deletePlayerRraBounty(playerEraBountySet, playerEraBounty);

					// On difficulty 1 the advanced chain is walked in list order. Clearing any
					// entry but the last creates the next one, and clearing the last raises the
					// finished difficulty.
					if (bconfig.getDifficulty() == 1) {
						List<EraBountyMissionConfig> firstList = eraBountyMissionConfigProvider.getFirstAdvancedList();
						if (!firstList.isEmpty()) {
							if (bconfig.getId() != firstList.get(firstList.size() - 1).getId()) {
								int index = -1;
								for (int i = 0; i < firstList.size(); i++) {
									EraBountyMissionConfig nconfig = firstList.get(i);
									if (nconfig.getId() == bconfig.getId()) {
										index = i;
									} else if (index == -1) {
										continue;
									} else {
										if (i == index + 1) {
											// 创建下一关任务
											createPlayerEraBounty(user, playerEraBountySet, nconfig);
											flush = true;
											break;
										}
									}
								}
							} else {
								changeDifficulty = true;
							}
						}
					} else {
						changeDifficulty = bconfig.getDifficulty() > playerEra.getFinishDifficulty();
					}

					// The difficulty is refreshed only when no next chain entry was created.
					if (!flush) {
						flush = flush(user, playerEra, playerEraBountySet, bconfig.getDifficulty(), false) == 0;
					}
				} else {
					changeDifficulty = bconfig.getDifficulty() > playerEra.getFinishDifficulty();
					// 检查刷新
					flush = checkFlush(user, playerEra, playerEraBountySet, bconfig.getDifficulty());
				}

				// The finished difficulty only moves up, and the client is told of the new value.
				if (changeDifficulty) {
					playerEra.setFinishDifficulty(bconfig.getDifficulty());
					playerEraProvider.updateDB(playerEra);

					S2CEraMsg.UpdateEraBountyMsg.Builder builder = S2CEraMsg.UpdateEraBountyMsg.newBuilder();
					builder.setFinishDifficulty(bconfig.getDifficulty());
					CmdUtils.sendCMD(user, new CommandMessage(3846, builder.build().toByteArray()));
				}
			} else if (status == 4) {
				PlayerEra playerEra = (PlayerEra) playerEraProvider.get(user.getId());
				flush = checkFlush(user, playerEra, playerEraBountySet, bconfig.getDifficulty());
			}
			sendBountyMissionStatus(user, bconfig.getId(), status, sweep, playerEraBounty);

			// The refreshed mission list is sent after the status message, so the client sees the
			// status change first.
			if (flush) {
				getBountyMissionMsg(user, bconfig.getDifficulty());
			}
		}
	}

	private boolean checkFlush(IUser user, PlayerEra playerEra, PlayerEraBountySet playerEraBountySet, byte difficulty) {
		Collection<PlayerEraBounty> olds = playerEraBountySet.values(difficulty);
		EraBountyDifficultyConfig dconfig = EraBountyDifficultyConfigProvider.getDefault()
				.getEraBountyDifficultyConfig(difficulty);
		// A missing config or a random size outside 1..4 never triggers a refresh.
		if (dconfig == null || dconfig.getRandomSize() <= 0 || dconfig.getRandomSize() > 4) {
			return false;
		}

		int size = dconfig.getRandomSize();
		// Only entries with status 3 or 4 count toward the size. A refresh happens once that many
		// are done, and true is returned only when flush reports 0.
		for (PlayerEraBounty old : olds) {
			if (old.getStatus() != 3 && old.getStatus() != 4) {
				continue;
			}
			--size;
		}

		if (size <= 0) {
			if (flush(user, playerEra, playerEraBountySet, difficulty, false) == 0) {
				return true;
			}
		}
		return false;
	}

	/***
	 * 发送悬赏状态
	 *
	 * @param user
	 * @param bountyId
	 * @param status
	 * @param sweep
	 */
	private void sendBountyMissionStatus(IUser user, int bountyId, byte status, boolean sweep,
			PlayerEraBounty playerEraBounty) {
		S2CEraMsg.ChangeBountyMissionResponse.Builder builder = S2CEraMsg.ChangeBountyMissionResponse.newBuilder();
		builder.setId(bountyId);
		builder.setStatus(status);
		builder.setSweep(sweep);
		builder.setSweepTime(playerEraBounty.getSweepTime() == null ? 0 : playerEraBounty.getSweepTime().getTime());
		CmdUtils.sendCMD(user, new CommandMessage(3843, builder.build().toByteArray()));
	}

	/***
	 * 剧情任务信息
	 *
	 * @param user
	 */
	public void getPlotMissionMsg(IUser user) {
		PlayerEraPlotSet playerEraPlotSet = (PlayerEraPlotSet) playerEraPlotProvider.get(user.getId());
		Map<Byte, Map<Integer, PlayerEraPlot>> dataMap = playerEraPlotSet.getDataMap();
		// An empty plot map first triggers plot 1 before the response is built.
		if (dataMap.isEmpty()) {
			triggerPlot1(user, 1, false);
		}

		S2CEraMsg.GetPlotMissionResponse.Builder builder = S2CEraMsg.GetPlotMissionResponse.newBuilder();
		Iterator<Entry<Byte, Map<Integer, PlayerEraPlot>>> iterator = dataMap.entrySet().iterator();
		while (iterator.hasNext()) {
			Entry<Byte, Map<Integer, PlayerEraPlot>> entry = iterator.next();
			byte type = entry.getKey();
			// For type 1, only the first stored entry is sent, as the single info. Every type 2
			// entry is added to the repeated infos.
			if (type == 1) {
				Iterator<PlayerEraPlot> iterator2 = entry.getValue().values().iterator();
				if (iterator2.hasNext()) {
					PlayerEraPlot playerEraPlot = iterator2.next();
					S2CEraMsg.PlotMissionInfo.Builder bl = S2CEraMsg.PlotMissionInfo.newBuilder();
					bl.setId(playerEraPlot.getPlotId());
					bl.setStatus(playerEraPlot.getStatus());
					builder.setInfo(bl);
				}
			} else if (type == 2) {
				for (PlayerEraPlot playerEraPlot : entry.getValue().values()) {
					S2CEraMsg.PlotMissionInfo.Builder bl = S2CEraMsg.PlotMissionInfo.newBuilder();
					bl.setId(playerEraPlot.getPlotId());
					bl.setStatus(playerEraPlot.getStatus());
					builder.addInfos(bl);
				}
			}
		}

		CmdUtils.sendCMD(user, new CommandMessage(3844, builder.build().toByteArray()));
	}

	/***
	 * 当前任务
	 * @param user
	 * @return
	 */
	public int getPlotId(IUser user) {
		// Returns the highest type 1 plot id, or 0 when the player has none.
		PlayerEraPlotSet playerEraPlotSet = (PlayerEraPlotSet) playerEraPlotProvider.get(user.getId());
		Map<Integer, PlayerEraPlot> map = playerEraPlotSet.getMap((byte) 1);
		if (map == null || map.isEmpty()) {
			return 0;
		}

		int plotId = 0;
		for (PlayerEraPlot data : map.values()) {
			if (plotId == 0 || plotId < data.getPlotId()) {
				plotId = data.getPlotId();
			}
		}

		return plotId;
	}

	/**
	 * 剧情任务操作
	 *
	 * @param user
	 * @param id
	 * @param type
	 * @return
	 */
	public short changePlot(IUser user, int id, int type) {
		// Checks run in a fixed order and the first failure's code is returned: switch, type,
		// active map, config, map id, stage, practice, open day.
		if (!ServerSwitchManager.getDefault().isOpen(504)) {
			return 3867;
		}

		if (type < 1 || type > 2) {
			return 1;
		}

		PlayerEraMap playerEraMap = playerEraMapProvider.getPlayerEraMap(user.getId(), (byte) 2);
		if (playerEraMap == null) {
			return -127;
		}
		EraPlotMissionConfig config = (EraPlotMissionConfig) EraPlotMissionConfigProvider.getDefault().get(id);
		if (config == null) {
			return 3;
		}

		if (config.getMapId() <= 0) {
			return 1036;
		}

		// 关卡开启
		if (config.getStageId() > 0 && config.getStageId() > user.getStageId()) {
			return 1294;
		}

		// 修炼等级
		if (config.getPracticeId() > 0 && config.getPracticeId() > user.getPracticeId()) {
			return 13071;
		}

		// 开服天数
		if (config.getOpenServer() > 0 && config.getOpenServer() > user.getOpenDay()) {
			return 40;
		}

		PlayerEraPlotSet playerEraPlotSet = (PlayerEraPlotSet) playerEraPlotProvider.get(user.getId());
		PlayerEraPlot playerEraPlot = playerEraPlotSet.getPlayerEraPlot(config.getType(), id);
		if (playerEraPlot == null) {
			// A missing type 2 plot is created on request and then re-read, and it may still be
			// absent afterwards.
			if (config.getType() == 2) {
				triggerPlot2(user, config);
				playerEraPlot = playerEraPlotSet.getPlayerEraPlot(config.getType(), id);
			}
		} else {
			if (config.getType() == 1) {
				// A type 1 plot at status 3 is replaced by its successor before the action
				// applies. id and config then refer to the new plot, and 3864 is returned if no
				// successor exists.
				if (playerEraPlot.getStatus() == 3) {
					PlayerEraPlot newEraPlot = triggerNextPlot(user, playerEraPlot);
					if (newEraPlot == null) {
						return 3864;
					}
					deletePlayerRraPlot(playerEraPlotSet, playerEraPlot);

					id = newEraPlot.getPlotId();
					playerEraPlot = newEraPlot;
					config = (EraPlotMissionConfig) EraPlotMissionConfigProvider.getDefault().get(id);
				}
			}
		}

		short code = 0;
		byte status = 0;
		if (playerEraPlot == null) {
			if (type == 1) {
				return 3857;
			}
			return 3841;
		}

		if (type == 1) {
			// Starting requires that no mission is running on this map.
			if (playerEraMap.getEraMissionId() != 0) {
				return 3858;
			}
			status = 1;
		} else if (type == 2) {
			// Only a plot at status 1 can be reverted. If its mission is running, the map is ended
			// and the stored status becomes 0.
			if (playerEraPlot.getStatus() != 1) {
				return 3843;
			}
			if (playerEraMap.getEraMissionId() == id) {
				// 结束进行中的地图
				endMap(user, playerEraMap.getType(), false, false);
			}
		} else if (type == 3) {
			if (playerEraPlot.getStatus() != 2) {
				return 3844;
			}
			status = 3;

			return -127;
		}

		playerEraPlot.setStatus(status);
		if (type == 3) {
			triggerByPlot(user, config, true);

			DropUtil.give(user, config.getResources(), 3844, (byte) 1);
			if (config.getType() == 1) {
				status = 5;
				if (triggerNextPlot(user, playerEraPlot) != null) {
					deletePlayerRraPlot(playerEraPlotSet, playerEraPlot);
					return code;
				}
			} else {
				status = 5;
			}
		}
		playerEraPlotProvider.updateDB(playerEraPlot);
		// The change message is suppressed only for a type 1 plot that reached status 5.
		if (status != 5 || config.getType() != 1) {
			S2CEraMsg.ChangePlotMissionReponse.Builder builder = S2CEraMsg.ChangePlotMissionReponse.newBuilder();
			builder.setId(id);
			builder.setStatus(status);
			CmdUtils.sendCMD(user, new CommandMessage(3845, builder.build().toByteArray()));
		}

		return code;
	}

	/**
	 * 删除旧的主线剧情任务
	 * @param playerEraPlotSet
	 * @param playerEraPlot
	 */
	private void deletePlayerRraPlot(PlayerEraPlotSet playerEraPlotSet, PlayerEraPlot playerEraPlot) {
		playerEraPlotSet.remove(playerEraPlot);
		playerEraPlotProvider.deleteDB(playerEraPlot);
	}

	/***
	 * 更新剧情任务
	 *
	 * @param user
	 * @param pconfig
	 * @param status
	 */
	private void updatePLotMission(IUser user, EraPlotMissionConfig pconfig, byte status) {
		PlayerEraPlotSet playerEraPlotSet = (PlayerEraPlotSet) playerEraPlotProvider.get(user.getId());
		PlayerEraPlot playerEraPlot = playerEraPlotSet.getPlayerEraPlot(pconfig.getType(), pconfig.getId());
		// Does nothing when the plot is absent or already has this status.
		if (playerEraPlot == null || playerEraPlot.getStatus() == status) {
			return;
		}
		playerEraPlot.setStatus(status);
		playerEraPlotProvider.updateDB(playerEraPlot);

		boolean update = true;
		if (pconfig.getType() == 1 && status == 3) {
			// A completed type 1 plot with open > 0 advances to the next plot and its old row is
			// deleted. No change message is sent for the removed row.
			if (pconfig.getOpen() > 0 && triggerNextPlot(user, playerEraPlot) != null) {
				deletePlayerRraPlot(playerEraPlotSet, playerEraPlot);
				update = false;
			}
		}

		if (update) {
			S2CEraMsg.ChangePlotMissionReponse.Builder builder = S2CEraMsg.ChangePlotMissionReponse.newBuilder();
			builder.setId(playerEraPlot.getPlotId());
			builder.setStatus(playerEraPlot.getStatus());
			CmdUtils.sendCMD(user, new CommandMessage(3845, builder.build().toByteArray()));
		}
	}

	public int getFinishPlotByMap(IUser user) {
		PlayerEraPlotSet playerEraPlotSet = (PlayerEraPlotSet) playerEraPlotProvider.get(user.getId());
		Map<Integer, PlayerEraPlot> map = playerEraPlotSet.getMap((byte) 1);
		if (map == null || map.isEmpty()) {
			return 0;
		}

		boolean finish = false;
		EraPlotMissionConfig target = null, config = null;
		// Picks the type 1 plot with the highest chapter. Ties keep the first one seen, and plots
		// without a config are ignored.
		for (PlayerEraPlot playerEraPlot : map.values()) {
			config = (EraPlotMissionConfig) EraPlotMissionConfigProvider.getDefault().get(playerEraPlot.getPlotId());
			if (config == null || (target != null && target.getChapter() >= config.getChapter())) {
				continue;
			}

			target = config;
			// Status 2 or above counts as finished.
			finish = (playerEraPlot.getStatus() >= 2);
		}

		if (target != null) {
			if (finish) {
				config = EraPlotMissionConfigProvider.getDefault().getNextConfig(target);
				if (config == null) {
					// Only a finished final plot reports its full map. Otherwise the result is map
					// - 1, floored at 0; for example, map 4 gives 3 and map 1 gives 0.
					return target.getMap();
				}
				return (target.getMap() > 1 ? target.getMap() - 1 : 0);
			}
			return (target.getMap() > 1 ? target.getMap() - 1 : 0);
		}

		return 0;
	}

	public int getFinishPlotByChapter(IUser user) {
		PlayerEraPlotSet playerEraPlotSet = (PlayerEraPlotSet) playerEraPlotProvider.get(user.getId());
		Map<Integer, PlayerEraPlot> map = playerEraPlotSet.getMap((byte) 1);
		if (map == null || map.isEmpty()) {
			return 0;
		}

		boolean finish = false;
		EraPlotMissionConfig target = null, config = null;
		for (PlayerEraPlot playerEraPlot : map.values()) {
			config = (EraPlotMissionConfig) EraPlotMissionConfigProvider.getDefault().get(playerEraPlot.getPlotId());
			if (config == null || (target != null && target.getChapter() >= config.getChapter())) {
				continue;
			}

			target = config;
			finish = (playerEraPlot.getStatus() >= 2);
		}

		if (target != null) {
			if (finish) {
				config = EraPlotMissionConfigProvider.getDefault().getNextConfig(target);
				if (config == null) {
					// Worked values: a finished final plot on map 3 gives 9. Map 3 chapter 2,
					// finished with a successor, gives (3-1)*3+2 = 8, and unfinished gives 6+1 =
					// 7. Maps 1 and 2 contribute a base of 0, so map 2 chapter 2 unfinished gives
					// 1.
					return target.getMap() * 3;
				}
				return (target.getMap() > 2 ? target.getMap() - 1 : 0) * 3 + target.getChapter();
			}
			return (target.getMap() > 2 ? target.getMap() - 1 : 0) * 3
					+ (target.getChapter() > 0 ? target.getChapter() - 1 : 0);
		}

		return 0;
	}
}
