package com.weldavan.game.user.helper;
import com.weldavan.game.db.data.era.EraBountyMissionConfig;
import com.weldavan.game.db.data.era.EraBountyMissionConfigProvider;
import com.weldavan.game.db.data.era.EraPlotMissionConfig;
import com.weldavan.game.db.data.era.EraPlotMissionConfigProvider;
import com.weldavan.game.db.data.goods.GoodsConfig;
import com.weldavan.game.db.data.goods.GoodsConfigProvider;
import com.weldavan.game.db.data.map.MapEventConfig;
import com.weldavan.game.db.data.map.MapEventConfigProvider;
import com.weldavan.game.db.data.mission.MissionConfig;
import com.weldavan.game.db.data.mission.MissionConfigProvider;
import com.weldavan.game.db.user.era.PlayerEra;
import com.weldavan.game.db.user.era.PlayerEraBounty;
import com.weldavan.game.db.user.era.PlayerEraBountyProvider;
import com.weldavan.game.db.user.era.PlayerEraMap;
import com.weldavan.game.db.user.era.PlayerEraMapProvider;
import com.weldavan.game.db.user.era.PlayerEraMapRandom;
import com.weldavan.game.db.user.era.PlayerEraMapRandomProvider;
import com.weldavan.game.db.user.era.PlayerEraProvider;
import com.weldavan.game.db.user.era.PlayerEraRecord;
import com.weldavan.game.db.user.era.PlayerEraRecordProvider;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.game.obj.map.MapCollectPojo;
import com.weldavan.game.obj.map.MapSubFunc;
import com.weldavan.game.obj.other.MissionParams;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.s2c.S2CEraMsg;
import com.weldavan.game.protobuf.s2c.S2CGeneralMsg;
import com.weldavan.game.user.log.EraLogger;
import com.weldavan.game.user.service.LogicService;
import com.weldavan.game.user.set.PlayerEraBountySet;
import com.weldavan.game.user.set.PlayerEraMapRandomSet;
import com.weldavan.game.user.util.DropUtil;
import com.weldavan.game.util.CmdUtils;
import com.weldavan.net.msg.CommandMessage;

import java.util.ArrayList;
import java.util.List;

public class PlayerEraHelper extends LogicService {

	private EraBountyMissionConfigProvider eraBountyMissionConfigProvider = EraBountyMissionConfigProvider.getDefault();

	private PlayerEraRecordProvider playerEraRecordProvider = PlayerEraRecordProvider.getDefault();

	private PlayerEraProvider playerEraProvider = PlayerEraProvider.getDefault();

	private PlayerEraMapProvider playerEraMapProvider = PlayerEraMapProvider.getDefault();

	private PlayerEraMapRandomProvider playerEraMapRandomProvider = PlayerEraMapRandomProvider.getDefault();



	/**
	 * Returns 0 on success or an error code. The order is: validate, update mission state, grant
	 * rewards, reset the map, send 3849, and then the optional 3860 intro notice.
	 */
	public short endMap(IUser user, byte type, boolean submit, boolean error) {
		PlayerEraMap playerEraMap = playerEraMapProvider.getPlayerEraMap(user.getId(), type);
		if (playerEraMap == null) {
			return -127;
		}

		if (playerEraMap.getEraMissionId() <= 0) {
			return 3870;
		}

		PlayerEra playerEra = playerEraProvider.get(user.getId());
		boolean endIntro = false;
		int missionPec = 0;
		boolean reward = true;
		int godWare = 0;
		double carnival = 0;
		Resource sweepRes = null;
		Resource[] resources = null;

		if (submit) {
			if (playerEraMap.getMissionId() > 0) {
				MissionConfig config = MissionConfigProvider.getDefault().get(playerEraMap.getMissionId());
				if (config == null) {
					return 3;
				}
				// Submitting needs the map's mission to be the last in its chain and in status 2.
				if (config.getNextConfig() != null || playerEraMap.getMissionStatus(config.getId()) != 2) {
					return 3844;
				}
			}

			if (playerEraMap.getType() == 1) {
				EraBountyMissionConfig bconfig = eraBountyMissionConfigProvider.get(playerEraMap.getEraMissionId());
				if (bconfig == null) {
					return 3;
				}
				PlayerEraBountySet playerEraBountySet = PlayerEraBountyProvider.getDefault().get(user.getId());
				PlayerEraBounty playerEraBounty = playerEraBountySet.getPlayerEraBounty(bconfig.getDifficulty(), bconfig.getId());
				if (playerEraBounty == null) {
					return 3841;
				}
				missionPec = countPec(user, bconfig, playerEraBounty, submit);
				// A bounty counts as completed only when the collect progress reaches 100 percent.
				updateBountyMission(user, bconfig, playerEraMap, (byte) 3, missionPec >= 100, missionPec);
				EraLogger.mission(user, 1, bconfig.getId(), missionPec, false);
				resources = bconfig.getResources();
				triggerByBounty(user, playerEra, bconfig, false);

				// The sweep resource is granted once per player, on the first type 1 bounty
				// submitted. The flag is saved before the reward is built.
				if (!playerEra.isRewardSweep() && bconfig.getType() == 1) {
					playerEra.setRewardSweep(true);
					playerEraProvider.updateDB(playerEra);
					sweepRes = new Resource((byte) 48, 1);
				}

				carnival = WeekendCarnivalHelper.getDefault().getAddition(801);

			} else if (playerEraMap.getType() == 2) {
				EraPlotMissionConfig pconfig = EraPlotMissionConfigProvider.getDefault().get(playerEraMap.getEraMissionId());
				if (pconfig == null) {
					return 3;
				}
				updatePLotMission(user, pconfig, (byte) 3);
				godWare = triggerByPlot(user, pconfig, false);

				if (pconfig.getType() == 1) {
					// The end of the intro is noticed only for a type 1 plot with no previous
					// mission.
					endIntro = pconfig.getBeforeId() == 0;
					EraLogger.mission(user, 2, pconfig.getId(), missionPec, false);
				} else {
					EraLogger.mission(user, 3, pconfig.getId(), missionPec, false);

				}
				resources = pconfig.getResources();
			}
		} else {
			if (playerEraMap.getType() == 1) {
				EraBountyMissionConfig bconfig = eraBountyMissionConfigProvider.get(playerEraMap.getEraMissionId());
				// 编号 <=0 的 悬赏， 不支持直接退出
				if (bconfig.getBountyOrder() <= 0 && bconfig.getType() != 2) {
					return 3861;
				}

				PlayerEraBountySet playerEraBountySet = PlayerEraBountyProvider.getDefault().get(user.getId());
				PlayerEraBounty playerEraBounty = playerEraBountySet.getPlayerEraBounty(bconfig.getDifficulty(), bconfig.getId());
				if (playerEraBounty == null) {
					return 3841;
				}
				missionPec = countPec(user, bconfig, playerEraBounty, submit);
				// Leaving a type 2 bounty returns it to status 0 with no reward. Other bounties
				// are marked 4.
				if (bconfig.getType() == 2) {
					updateBountyMission(user, bconfig, playerEraMap, (byte) 0, true, missionPec);
					reward = false;
				} else {
					updateBountyMission(user, bconfig, playerEraMap, (byte) 4, true, missionPec);
				}

			} else if (playerEraMap.getType() == 2) {
				EraPlotMissionConfig pconfig = EraPlotMissionConfigProvider.getDefault().get(playerEraMap.getEraMissionId());
				updatePLotMission(user, pconfig, (byte) 0);
				reward = false;
			}
		}

		// The plot path calls triggerByPlot with giveGodWare false, so the returned god ware is
		// unlocked here instead.
		if (godWare > 0) {
			PlayerGodWareHelper.getDefault().unLockGodWare(user, godWare);
		}

		S2CGeneralMsg.RewardItem.Builder bl;
		S2CEraMsg.EndEraMapResponse.Builder builder = S2CEraMsg.EndEraMapResponse.newBuilder();
		List<DropItem> items = new ArrayList<>();
		List<DropItem> list = playerEraMap.getLuggageList();
		if (list != null && !list.isEmpty()) {
			for (DropItem item : list) {
				if (item.getType() == 1) {
					GoodsConfig config = GoodsConfigProvider.getDefault().get(item.getId());
					if (config == null || config.getType() == 11 || config.getType() == 15) {
						continue;
					}

				}
				bl = S2CGeneralMsg.RewardItem.newBuilder();

				// Luggage is granted only on non-bounty maps. On bounty maps it is only listed in
				// the response, with the carnival flag. Goods of type 11 or 15 are neither shown
				// nor granted.
				if (playerEraMap.getType() != 1) {
					items.add(item);
				} else {
					bl.setCarnival(carnival > 0);
				}

				bl.setType(item.getType());
				bl.setItemId(item.getId());
				bl.setNumber(item.getNumber());
				builder.addItems(bl);
			}
		}

		if (reward) {
			boolean bounty = playerEraMap.getType() == 1;
			if (resources != null && resources.length > 0) {
				for (Resource resource : resources) {
					DropItem dropItem = resource.toDropItem();
					if (carnival > 0) {
						// Carnival scales each reward up and rounds up: 10 items at an addition of
						// 0.25 gives ceil(10 * 1.25) = 13.
						dropItem.setNumber((int) Math.ceil(dropItem.getNumber() * (carnival + 1)));
						dropItem.setCarnivalType(801);
					}
					items.add(dropItem);
					if (bounty) {
						builder.addPassItems(dropItem.buildMsg());
					} else {
						builder.addItems(dropItem.buildMsg());
					}
				}
			}
			if (sweepRes != null && bounty) {
				DropItem dropItem = sweepRes.toDropItem();
				builder.addPassItems(dropItem.buildMsg());
				items.add(dropItem);
			}
			if (!items.isEmpty()) {
				DropUtil.give(user, items, 3846, (byte) 0);
			}
		}

		// These values are read before resetMap, so the response describes the run that is ending.
		builder.setEraVal(playerEraMap.getEraVal());
		builder.setMissionPec(missionPec);
		builder.setStatus(submit ? 1 : 2);
		builder.setMissionId(playerEraMap.getEraMissionId());

		// The map is reset and saved before the response is sent, whatever path was taken above.
		playerEraMap.resetMap(0);
		playerEraMapProvider.updateDB(playerEraMap);
		endMapClearMystery(user, playerEra);

		if (error) {
			builder.setException(error);
		}

		CmdUtils.sendCMD(user, new CommandMessage(3849, builder.build().toByteArray()));

		if (endIntro) {
			S2CEraMsg.NoticeEraIntroMsg.Builder nmsg = S2CEraMsg.NoticeEraIntroMsg.newBuilder();
			nmsg.setEraIntro(true);
			CmdUtils.sendCMD(user, new CommandMessage(3860, nmsg.build().toByteArray()));
		}

		return 0;
	}

	/**
	 * Feeds one finished bounty into the mission and activity counters. Type 2 bounties report
	 * their difficulty, others their quality. Player era counters are saved once at the end.
	 */
	private void triggerByBounty(IUser user, PlayerEra playerEra, EraBountyMissionConfig bconfig, boolean sweep) {
		MissionParams heroParams = new MissionParams(1904, 1);
		heroParams.addParam(1905, 1, bconfig.getQuality());
		PlayerMissionHelper.getDefault().updateProgress(user, heroParams);

		MissionParams xianceParams = new MissionParams(2, 1);
		xianceParams.addParam(6, 1, bconfig.getQuality());
		if (sweep) {
			xianceParams.addParam(5, 1);
			PlayerPracticeMissionHelper.getDefault().trigger(user, 1013, 1, 0);
			playerEra.setSweepNum(playerEra.getSweepNum() + 1);
		}

		PlayerFuncXianceHelper.getDefault().triggerByParams(user, xianceParams);

		if (bconfig.getType() == 2) {
			PlayerGodBabyHelper.getDefault().trigger(user, 703, bconfig.getDifficulty(), 0);
			PlayerHuiGuiSXGLHelper.getDefault().trigger(user, 703, bconfig.getDifficulty(), 0);
		} else {
			PlayerGodBabyHelper.getDefault().trigger(user, 702, 1, 0);
			PlayerGodBabyHelper.getDefault().trigger(user, 704, 1, bconfig.getQuality());
			PlayerHuiGuiSXGLHelper.getDefault().trigger(user, 702, 1, 0);
			PlayerHuiGuiSXGLHelper.getDefault().trigger(user, 704, 1, bconfig.getQuality());
		}
		PlayerPracticeMissionHelper.getDefault().trigger(user, 1012, 1, 0);
		PlayerPracticeMissionHelper.getDefault().trigger(user, 1014, 1, bconfig.getQuality());

		PlayerBoxActivityHepler.getDefault().trigger(user, 1121, 1, bconfig.getQuality(), 0);
		PlayerFirstActivityHelper.getDefault().trigger(user, 1121, 1, 0, 0);
		playerEra.setBountyNum(playerEra.getBountyNum() + 1);

		if (bconfig.getQuality() > 0) {
			playerEra.finishBounty(bconfig.getQuality(), 1);
		}

		playerEraProvider.updateDB(playerEra);
	}

	/**
	 * Returns the god ware id when the plot is the last of its chain or in chapter 0, and 0
	 * otherwise. With giveGodWare true it also unlocks it, so the caller must not unlock it again.
	 */
	public int triggerByPlot(IUser user, EraPlotMissionConfig pconfig, boolean giveGodWare) {
		if (pconfig.getType() == 1) {
			PlayerTargetRewardHelper.getDefault().activity(user, 2, pconfig.getMap(), pconfig.getChapter());
			PlayerGodBabyHelper.getDefault().trigger(user, 701, 0, 0);
			PlayerHuiGuiSXGLHelper.getDefault().trigger(user, 701, 0, 0);
			PlayerFuncXianceHelper.getDefault().triggerByParams(user, new MissionParams(1, 1));
			PlayerPracticeMissionHelper.getDefault().trigger(user, 1011, 1, 0);
			PlayerPracticeMissionHelper.getDefault().trigger(user, 1015, 1, pconfig.getId());

			RoadHelper.getDefault().triggerGameMission(
					new MissionParams(120, 1, pconfig.getId()), user.getGuildId());

		} else if (pconfig.getType() == 2) {
			PlayerFuncXianceHelper.getDefault().triggerByParams(user, new MissionParams(3, 1));
		}

		EraPlotMissionConfig nextConfig = EraPlotMissionConfigProvider.getDefault().getNextConfig(pconfig);
		int godWare = 0;
		if (nextConfig == null || pconfig.getChapter() == 0) {
			if (pconfig.getGodWare() > 0) {
				godWare = pconfig.getGodWare();
			}

			if (giveGodWare) {
				PlayerGodWareHelper.getDefault().unLockGodWare(user, godWare);
			}

			// The road mission is triggered only for chapter-ending plots, never for chapter 0.
			if (pconfig.getChapter() != 0) {
				RoadHelper.getDefault().triggerMission(user, new MissionParams(113, 1), true);
			}
		}

		return godWare;
	}

	/**
	 * Records an event order on the player's last map. Bounty maps store it on the per-map random
	 * record, other maps on the map itself. Missing records are skipped without error.
	 */
	public void saveMapOrder(IUser user, int objectId, int eventId) {
		PlayerEra playerEra = playerEraProvider.get(user.getId());
		PlayerEraMap playerEraMap = playerEraMapProvider.getPlayerEraMap(user.getId(), playerEra.getLastMapType());
		if (playerEraMap == null || playerEraMap.getEraMissionId() <= 0) {
			return;
		}
		if (playerEraMap.getType() != 1) {
			if (playerEraMap.addOrder(objectId, eventId)) {
				playerEraMapProvider.updateDB(playerEraMap);
			}
		} else {

			EraBountyMissionConfig bconfig = eraBountyMissionConfigProvider.get(playerEraMap.getEraMissionId());
			if (bconfig == null) {
				return;
			}
			PlayerEraBountySet playerEraBountySet = PlayerEraBountyProvider.getDefault().get(user.getId());
			PlayerEraBounty playerEraBounty = playerEraBountySet.getPlayerEraBounty(bconfig.getDifficulty(), bconfig.getId());
			if (playerEraBounty == null) {
				return;
			}

			PlayerEraMapRandomSet randomSet = (PlayerEraMapRandomSet) playerEraMapRandomProvider.get(user.getId());
			PlayerEraMapRandom eraMapRandom = randomSet.get(playerEraMap.getMapId());
			if (eraMapRandom == null) {
				return;
			}
			if (eraMapRandom.addOrder(objectId, eventId)) {
				playerEraMapRandomProvider.updateDB(eraMapRandom);
			}
		}
	}

	/**
	 * Only type 1 bounties have a progress value; others return 0.
	 */
	private int countPec(IUser user, EraBountyMissionConfig bconfig, PlayerEraBounty playerEraBounty, boolean submit) {
		if (bconfig.getType() != 1) {
			return 0;
		}
		int progress = 0;

		if (submit) {
			// On submit, the quality is added to the difficulty's sweep list at most once.
			PlayerEraRecord playerEraRecord = PlayerEraRecordProvider.getDefault().getPlayerEraBountyRecord(user.getId(), bconfig.getDifficulty());
			if (!playerEraRecord.getBountySweepList().contains(bconfig.getQuality())) {
				playerEraRecord.addBountySweep(bconfig.getQuality());
				playerEraRecordProvider.updateDB(playerEraRecord);
			}
		}

		List<MapCollectPojo> collectList = playerEraBounty.getCollectList();
		if (!collectList.isEmpty()) {
			int count = 0;
			int total = 0;
			for (MapCollectPojo pojo : collectList) {
				total += pojo.getNumber();
				count += pojo.getCurNum();
			}
			if (total > 0 && count > 0) {
				// Truncated percentage of collected over required across all collect entries; 3 of
				// 8 gives 37. It stays 0 if nothing is required or nothing is collected yet.
				progress = (int) ((float) count / total * 100);
			}
		}
		return progress;
	}

	/**
	 * The list holds visited event ids and guards against cycles. The result is true if the event
	 * was already visited or a linked event points back to it.
	 */
	private boolean checkSubEvent(int mapId, int eventId, List<Integer> list) {
		if (list.contains(eventId)) {
			return true;
		}

		list.add(eventId);
		List<MapEventConfig> configs = MapEventConfigProvider.getDefault().getMapEventConfigs(mapId, eventId);
		if (configs != null) {
			for (MapEventConfig cf : configs) {
				for (MapSubFunc subs[] : cf.getSubFuncList()) {
					for (MapSubFunc mapSubFunc : subs) {
						if (mapSubFunc.getFuncId() == 31 || mapSubFunc.getFuncId() == 39) {
							// Funcs 31 and 39 carry a linked event id as their parameter.
							int newEventId = (Integer) mapSubFunc.getFuncParamObj();
							if (newEventId == eventId) {
								return true;
							}
							if (!list.contains(newEventId)) {
								// Only the first unvisited linked event is followed, and its
								// result is returned directly.
								return checkSubEvent(mapId, newEventId, list);
							}
						}
					}
				}
			}
		}

		return false;
	}

}
