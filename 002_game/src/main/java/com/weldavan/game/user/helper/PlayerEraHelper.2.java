package com.weldavan.game.user.helper;

import com.weldavan.game.db.data.RecoverResourceConfig;
import com.weldavan.game.db.data.RecoverResourceConfigProvider;
import com.weldavan.game.db.data.era.EraBountyEventRewardConfig;
import com.weldavan.game.db.data.era.EraBountyEventRewardConfigProvider;
import com.weldavan.game.db.data.era.EraBountyMissionConfig;
import com.weldavan.game.db.data.era.EraBountyMissionConfigProvider;
import com.weldavan.game.db.data.era.EraEventRewardConfig;
import com.weldavan.game.db.data.era.EraEventRewardConfigProvider;
import com.weldavan.game.db.data.map.MapConfig;
import com.weldavan.game.db.data.map.MapConfigProvider;
import com.weldavan.game.db.data.map.MapEventConfig;
import com.weldavan.game.db.data.map.MapEventConfigProvider;
import com.weldavan.game.db.data.temp.ItemRateGroupManager;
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
import com.weldavan.game.db.user.record.PlayerRecovery;
import com.weldavan.game.db.user.record.PlayerRecoveryProvider;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.game.general.constants.EraConstants;
import com.weldavan.game.obj.map.MapCollectPojo;
import com.weldavan.game.obj.map.MapSubFunc;
import com.weldavan.game.obj.other.EraBountySweep;
import com.weldavan.game.obj.other.MapRandomEvent;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.s2c.S2CEraMsg;
import com.weldavan.game.server.ServerSwitchManager;
import com.weldavan.game.user.log.EraLogger;
import com.weldavan.game.user.service.LogicService;
import com.weldavan.game.user.set.PlayerEraBountySet;
import com.weldavan.game.user.set.PlayerEraMapRandomSet;
import com.weldavan.game.user.util.DropUtil;
import com.weldavan.game.util.CmdUtils;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.util.ItemUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class PlayerEraHelper extends LogicService {

	private EraBountyEventRewardConfigProvider eraBountyEventRewardConfigProvider = EraBountyEventRewardConfigProvider.getDefault();
	private EraBountyMissionConfigProvider eraBountyMissionConfigProvider = EraBountyMissionConfigProvider.getDefault();

	private PlayerEraBountyProvider playerEraBountyProvider = PlayerEraBountyProvider.getDefault();
	private PlayerEraRecordProvider playerEraRecordProvider = PlayerEraRecordProvider.getDefault();
	private PlayerEraProvider playerEraProvider = PlayerEraProvider.getDefault();
	private PlayerEraMapProvider playerEraMapProvider = PlayerEraMapProvider.getDefault();
	private PlayerEraMapRandomProvider playerEraMapRandomProvider = PlayerEraMapRandomProvider.getDefault();

	/**
	 * 刷新
	 * 
	 * @param user
	 * @param difficulty
	 * @param buy 
	 */
	public short flushBounty(IUser user, byte difficulty, boolean buy) {
		// Switch 501 gates bounty refresh. When it is closed, nothing is read or charged.
		if(!ServerSwitchManager.getDefault().isOpen(501)) {
			return 3867;
		}
		
		PlayerEraBountySet playerEraBountySet = playerEraBountyProvider.get(user.getId());
		
		int sycee = 0;
		RecoverResourceConfig config = RecoverResourceConfigProvider.getDefault().get(3);
		if (config == null) {
			// id不存在
			return 3;
		}
		

		// 获取玩家回收记录
		PlayerRecovery playerRecovery = PlayerRecoveryHelper.getDefault().getPlayerRecovery(user, 3);
		
		int freeNum = PlayerBenefitHelper.getDefault().getBenefitValue(user, 0, config, true);
		// Free refreshes come first. Once today's count reaches the free allowance, the caller
		// must pass buy, and paid refreshes are capped separately.
		if(freeNum <= playerRecovery.getTodayNum()) {
			if (!buy) {
				return 11;
			}
			
			int buyNum = PlayerBenefitHelper.getDefault().getBenefitValue(user, 0, config, false);
			if(playerRecovery.getTodayBuyNum() >= buyNum) {
				return 12;
			}
			
			// The price is looked up for the next purchase. With 2 refreshes already bought today,
			// the price is getPrice(3).
			sycee = config.getPrice(playerRecovery.getTodayBuyNum() + 1);
			
			// The cost is only checked here. It is deducted after flush succeeds, so a failed
			// refresh charges nothing.
			short lostCode = DropUtil.checkLost(user, (byte) 28, sycee);
			if (lostCode != 0) {
				return lostCode;
			}
		}
		
		PlayerEra playerEra = playerEraProvider.get(user.getId());
		
		// A difficulty at most one above the highest finished one is allowed. With 2 finished, 3
		// passes and 4 is rejected.
		if((playerEra.getFinishDifficulty() + 1) < difficulty) {
			return 3862;
		}
		
		//刷新
		short code = flush(user, playerEra, playerEraBountySet, difficulty, true);
		if (code != 0) {
			return code;
		}

		if (sycee > 0) {
			playerRecovery.setTodayBuyNum(playerRecovery.getTodayBuyNum() + 1);
			// 扣
			DropUtil.lost(user, (byte) 28, sycee, 3841);
		}

		// Every successful refresh counts toward today's total, whether it was free or paid.
		playerRecovery.setTodayNum(playerRecovery.getTodayNum() + 1);

		// 更新
		PlayerRecoveryProvider.getDefault().updateDB(playerRecovery);
		
		// 日志
		EraLogger.bountyFlush(user, difficulty, sycee);
		
		// The counters and the charge are already saved at this point, so returning 2 here does
		// not undo them.
		Collection<PlayerEraBounty> list = playerEraBountySet.values(difficulty);
		if(list == null || list.isEmpty()){
			return 2;
		}
		
		//发送赏金任务信息
		sendBountyMissionMsg(user, difficulty, playerEraBountySet, playerEra, list);
		
		sendSweepBoxMsg(user);
		
		return 0;
	}
	
	/**
	 * 替换赏金
	 * @param user
	 * @param id
	 * @param type  1:接取 2：放弃 3：扫荡 ,4:一键扫荡
	 * @return
	 */
	public short changeBounty(IUser user, int id, int type) {
		if(!ServerSwitchManager.getDefault().isOpen(503)) {
			return 3867;
		}
		
		if(type < 1 || type > 4) {
			return 1;
		}

		//配置
		EraBountyMissionConfig config = eraBountyMissionConfigProvider.get(id);
		
		if(config == null){
			return 3;
		}
		
		//进度
		PlayerEraMap playerEraMap = playerEraMapProvider.getPlayerEraMap(user.getId(), (byte) 1);
		
		if(playerEraMap == null) {
			return -127;
		}

		//获取玩家讨伐信息
		PlayerEra playerEra = playerEraProvider.get(user.getId());
		
		//获取玩家赏金信息
		PlayerEraBountySet playerEraBountySet = playerEraBountyProvider.get(user.getId());
		
		//玩家赏金任务
		PlayerEraBounty playerEraBounty = playerEraBountySet.getPlayerEraBounty(config.getDifficulty(), id);
		
		if(playerEraBounty == null){
			return 3841;
		}
		
		List<PlayerEraMapRandom> randomList = null;

		short code = 0;

		byte status = 0;
		
		if(type ==  1) {
			//接取
			if(playerEraBounty.getStatus() >= 1) {
				//已接取
				return 3842;
			}
			
			// A set sweep time means a one-click sweep is running on this bounty, so it cannot be
			// accepted normally.
			if(playerEraBounty.getSweepTime() != null) {
				return 3868;
			}
			
			if (playerEraMap.getEraMissionId() != 0) {
				// 当前正在战斗中
				return 3858;
			}
			
			// Elite bounties above the first difficulty need the previous difficulty's record to
			// allow sweeping at quality 4.
			if(config.getDifficulty() > 1 && config.getType() == 2) {
				//上一级困难
				PlayerEraRecord playerEraRecord = playerEraRecordProvider.getPlayerEraBountyRecord(user.getId(), (byte)(config.getDifficulty() - 1));
				if(!playerEraRecord.canSweep((byte) 4)) {
					//上一级讨伐困难没打
					return 3878;
				}
			}
			
			if(config.getBountyOrder() <= 0) {
				//不用花钱接取
				randomList = randomMaps(user, config);
			
				if(randomList == null || randomList.size() < config.getRandomMapNum()){
					//配置
					return 3;
				}
				
			} else {
				// The cost is checked before the maps are rolled and deducted only after they roll
				// successfully, so a config failure costs nothing.
				code = DropUtil.checkLost(user, config.getConsumeType(), config.getBountyOrder());
				//花钱接取
				if(code != 0) {
					//资源不足
					return code;
				}

				randomList = randomMaps(user, config);
			
				if(randomList == null || randomList.size() < config.getRandomMapNum()){
					//配置
					return 3;
				}
				
				//扣除
				DropUtil.lost(user, config.getConsumeType(), config.getBountyOrder(), 3842);
				
			}

			status = 1;
		} else if(type == 2) {
			//放弃
			
			if(playerEraBounty.getStatus() != 1) {
				//未接取
				return 3843;
			}
			
			if(config.getType() == 2) {
				//精英讨伐不能放弃
				return 3861;
			}
			// Abandoning sets status 4. If this is the mission being fought right now, the fight
			// ends as a failure.
			status = 4;
			
			//如果当前正在玩，则结束
			if(playerEraMap.getEraMissionId() == id){
				//挑战失败
				endMap(user, playerEraMap.getType(), false, false);
			}
			
		} else if(type == 3) {
			//扫荡
			
			if(playerEraBounty.getStatus() != 1) {
				//未接取
				return 3842;
			}
			
			// A sweep needs a sweep time that has already passed. A null time also blocks it.
			if(playerEraBounty.getSweepTime() == null || playerEraBounty.getSweepTime().getTime() > System.currentTimeMillis()) {
				//未到扫荡时间
				return 3844;
			}
			
			MapConfig mconfig = MapConfigProvider.getDefault().get(config.getMapId());
			
			if(mconfig == null){
				return 3;
			}
			
			//随机地图
			randomList = randomMaps(user, config);
			
			if(randomList == null || randomList.size() < config.getRandomMapNum()){
				//配置
				return 3;
			}
			
			//宝箱地图
			List<EraBountySweep> sweepBoxList = new ArrayList<>();
			// 掉落
			List<DropItem> items = new ArrayList<>();
			
			List<MapEventConfig> econfigs;
			
			// Sweep rewards are computed from freshly rolled maps. These maps are not stored,
			// because randomList is cleared further down.
			for(int i = 0; i < randomList.size(); i ++) {
				PlayerEraMapRandom rmap = randomList.get(i);
				for(MapRandomEvent event : rmap.getRandomEventMap().values()) {
					if(event.getEventId() <= 0) {
						continue;
					}
					
					econfigs = MapEventConfigProvider.getDefault().getMapEventConfigs(0, event.getEventId());

					if (econfigs == null || econfigs.isEmpty()) {
						continue;
					}
					
					for (MapEventConfig econfig : econfigs) {
						MapSubFunc[] funcs = econfig.getMainFuncs();
						
						if(funcs != null) {
							boolean has = false;
							for(MapSubFunc mapSubFunc : funcs) {
								// An event config with main function 9 becomes a box entry and
								// gives no direct reward.
								if(mapSubFunc.getFuncId() == 9) {
									sweepBoxList.add(new EraBountySweep(0, event.getEventId(), (byte) 0));
									has = true;
									break;
								}
							}
							
							if(has) {
								continue;
							}
						}
						
						//奖励
						if(econfig.getSubFuncList() == null || econfig.getSubFuncList().isEmpty()) {
							continue;
						}
						
						// 只处理第一组子功能
						funcs = econfig.getSubFuncList().get(0);
						// 资源
						for (MapSubFunc mapSubFunc : funcs) {
							// Function 14 adds resources and 15 subtracts them from an item
							// already collected. 15 never creates an item. For example, 100 gold
							// from 14 followed by 30 gold from 15 leaves 70. Only the first 14 or
							// 15 function in the group is used, because of the break.
							if (mapSubFunc.getFuncId() == 14
									|| mapSubFunc.getFuncId() == 15) {
								Resource[] resources = (Resource[]) mapSubFunc.getFuncParamObj();

								for (Resource resource : resources) {
									boolean add = true;
									for (DropItem item : items) {
										if (item.getType() == resource.type && item.getId() == resource.id) {
											if (mapSubFunc.getFuncId() == 14) {
												item.setNumber(item.getNumber() + resource.number);
											} else if (mapSubFunc.getFuncId() == 15) {
												item.setNumber(item.getNumber() - resource.number);
											} else {
												continue;
											}

											add = false;
											break;
										}
									}

									if (add && mapSubFunc.getFuncId() != 15) {
										DropItem item = resource.toDropItem();
										items.add(item);
									}
								}

								break;
							} else if (mapSubFunc.getFuncId() == 49) {
								// 掉落
								int dropId = (int) mapSubFunc.getFuncParamObj();
								EraEventRewardConfig erconfig = EraEventRewardConfigProvider.getDefault().get(dropId);
								
								if(erconfig != null) {
									List<DropItem> list = ItemRateGroupManager.getDefault().drop(erconfig.getDropIds(), user.getLevel(), user.getVipLevel());
									if(list != null && !list.isEmpty()) {
										items.addAll(list);
									}
									
									// 道具交换折扣活动掉落
									List<DropItem> dropList = PlayerExchangeDropActivityHelper.getDefault().getActivityDrop(user, 9);
									if(dropList != null && !dropList.isEmpty()) {
										items.addAll(dropList);
									}
								}
							} else if (mapSubFunc.getFuncId() == 54) {
								// 掉落

								EraBountyEventRewardConfig rconfig = eraBountyEventRewardConfigProvider
										.getConfig((int) mapSubFunc.getFuncParamObj(), config.getDifficulty(), config.getQuality());
								
								if (rconfig != null && rconfig.getRewardArray() != null) {
									List<DropItem> list = ItemRateGroupManager.getDefault().drop(rconfig.getRewardArray(), user.getLevel(), user.getVipLevel());
									if(list != null && !list.isEmpty()) {
										items.addAll(list);
									}
									
									// 道具交换折扣活动掉落
									List<DropItem> dropList = PlayerExchangeDropActivityHelper.getDefault().getActivityDrop(user, 9);
									if(dropList != null && !dropList.isEmpty()) {
										items.addAll(dropList);
									}
								}
							}
						}
					}					
				}
			}
			
			// Clearing the sweep time lets the bounty be accepted or swept again later.
			playerEraBounty.setSweepTime(null);

			// 宝箱
			List<EraBountySweep> boxList = playerEra.getSweepBoxList();
			
			if (boxList == null) {
				boxList = sweepBoxList;
			} else {
				// If the box window is still open or has no time set, only status-0 boxes are
				// kept. Once it expires, all old boxes are dropped. The new boxes are appended in
				// both cases.
				if (!boxList.isEmpty()) {
					if (playerEra.getSweepBoxTime() == null || playerEra.getSweepBoxTime().getTime() > System.currentTimeMillis()) {
						Iterator<EraBountySweep> it = boxList.iterator();
						while (it.hasNext()) {
							EraBountySweep eraBountySweep = it.next();
							
							if (eraBountySweep.getStatus() == 0) {
								continue;
							}
							
							it.remove();
						}
					} else {
						boxList.clear();
					}
				}

				boxList.addAll(sweepBoxList);
			}

			playerEra.setSweepBoxList(boxList);
			// Every sweep restarts the box window from now.
			playerEra.setSweepBoxTime(new Date(System.currentTimeMillis() + EraConstants.ERA_BOUNTY_SWEEP_BOX_TIME));
			// 合并相同
			items = ItemUtil.merge(items);
			// 掉落包
			items = ItemUtil.mergeResToItem(items, config.getResources());
			// 周日嘉年华   非绑道具掉率或掉落数量提升
			List<DropItem> addItems = WeekendCarnivalHelper.getDefault().getAddItems(items, 801);
			if (addItems !=null && !addItems.isEmpty()) {
				items = ItemUtil.merge(addItems, items);
			}
			// 发放道具
			if (!items.isEmpty()) {
				DropUtil.give(user, items, 3846, (byte) 1);
			}
			
			// 讨伐日志
			EraLogger.mission(user, 1, config.getId(), 100, true);
			
			//触发讨伐任务
			triggerByBounty(user, playerEra, config, true);

			status = 3;
			// Setting this to null skips the map-saving block, so sweeping leaves the stored maps
			// untouched.
			randomList = null;
			
			sendSweepBoxMsg(user);
		} else if(type == 4) {
			//一键扫荡
			if(playerEraBounty.getStatus() != 0) {
				//已接取
				return 3842;
			}
			
			// One-click sweep is refused at quality 4 and above, for free bounties, and when the
			// record does not allow sweeping at this quality.
			if(config.getQuality() >= 4) {
				return 3848;
			}
			
			if(config.getBountyOrder() <= 0) {
				//不用花钱接取
				
				return 3;
			} else {
				PlayerEraRecord playerEraRecord = playerEraRecordProvider.getPlayerEraBountyRecord(user.getId(), config.getDifficulty());
				
				if(playerEraRecord == null) {
					return 3848;
				}
				
				if(!playerEraRecord.canSweep(config.getQuality())) {
					return 3848;
				}

				//花钱接取
				code = DropUtil.checkLost(user, config.getConsumeType(), config.getBountyOrder());
				if(code != 0) {
					//资源不足
					return code;
				}
				
				//检查扫荡卷
				code = DropUtil.checkLost(user, (byte) 48, 1);
				if(code != 0) {
					//扫荡卷不足
					return code;
				}
				
				//扣除扫荡卷
				DropUtil.lost(user, (byte) 48, 1, 3842);
				DropUtil.lost(user, config.getConsumeType(), config.getBountyOrder(), 3842);
				
				status = 1;
				// The bounty becomes accepted with a timer. A later type 3 call collects the
				// rewards once that time passes.
				playerEraBounty.setSweepTime(new Date(System.currentTimeMillis() + EraConstants.ERA_BOUNTY_SWEEP_TIME));
			}
			
			// todaySweep counts one-click sweeps only.
			playerEra.setTodaySweep(playerEra.getTodaySweep() + 1);
			playerEraProvider.updateDB(playerEra);
		}

		// Only accepting leaves randomList set. All of the player's previous random maps are
		// deleted before the new ones are inserted.
		if(randomList != null) {
			//保存地图
			//删除原地图
			PlayerEraMapRandomSet randomSet = playerEraMapRandomProvider.get(user.getId());
			if(randomSet.size() > 0) {
				//清空地图
				for(PlayerEraMapRandom rmap : new ArrayList<>(randomSet.values())) {
					randomSet.remove(rmap);
					playerEraMapRandomProvider.deleteDB(rmap);
				}
			}
			
			//可采集
			int collecId = 0;
			MapCollectPojo collectPojo = null;
			List<MapCollectPojo> collectList = new ArrayList<>();
			
			//加入新地图
			int rids[] = new int[randomList.size()];
			for(int i = 0; i < randomList.size(); i ++) {
				PlayerEraMapRandom rmap = randomList.get(i);
				
				randomSet.put(rmap);
				playerEraMapRandomProvider.insertDB(rmap);
				rids[i] = (int)rmap.getMapId();
				
				List<MapEventConfig> econfigs = null;
				
				for(MapRandomEvent event : rmap.getRandomEventMap().values()) {
					if(event.getEventId() <= 0) {
						continue;
					}
					
					econfigs = MapEventConfigProvider.getDefault().getMapEventConfigs(0, event.getEventId());
					
					if(econfigs == null || econfigs.isEmpty()) {
						continue;
					}
					
					for (MapEventConfig econfig : econfigs) {

						//奖励
						if (econfig.getSubFuncList() == null || econfig.getSubFuncList().isEmpty()) {
							continue;
						}

						for (MapSubFunc[] mapSubFuncs : econfig.getSubFuncList()) {
							// 资源
							for (MapSubFunc mapSubFunc : mapSubFuncs) {
								// Unlike sweep rewards, collection scans every sub-function group.
								// Each function 56 adds one to its collect id. An id found in 3
								// events gives number 3.
								if(mapSubFunc.getFuncId() == 56) {
									//采集
									collecId = (int) mapSubFunc.getFuncParamObj();
									
									collectPojo = null;
									
									if(!collectList.isEmpty()) {
										for(MapCollectPojo pojo : collectList) {
											if(pojo.getId() == collecId) {
												collectPojo = pojo;
												break;
											}
										}
									}
									
									if(collectPojo == null) {
										collectPojo = new MapCollectPojo(collecId, 1, 0);
										collectList.add(collectPojo);
									} else {
										collectPojo.setNumber(collectPojo.getNumber() + 1);
									}
								}
							}
						}
					}					
				}
				
			}
			
			//随机地图
			playerEraBounty.setRandomMapArray(rids);
			//采集
			playerEraBounty.setCollectList(collectList);
		}
		
		
		playerEraBounty.setStatus(status);
		playerEraBountyProvider.updateDB(playerEraBounty);
		
		boolean flush = false;
		// Finishing, abandoning or sweeping may exhaust the difficulty's bounties, so a refresh is
		// checked for.
		if(status == 3 || status == 4 || type == 3) {
			//检查刷新
			flush = checkFlush(user, playerEra, playerEraBountySet, config.getDifficulty());
		}
		
		//返回消息
		S2CEraMsg.ChangeBountyMissionResponse.Builder builder = S2CEraMsg.ChangeBountyMissionResponse.newBuilder();
		
		builder.setId(id);
		builder.setStatus(status);
		PlayerEraRecord playerEraRecord = playerEraRecordProvider.getPlayerEraBountyRecord(user.getId(), config.getDifficulty());
		// The sweep time is sent only when the record allows sweeping at this quality. It is sent
		// as 0 when no time is set.
		if(playerEraRecord.canSweep(config.getQuality())) {
			builder.setSweep(true);
			builder.setSweepTime(playerEraBounty.getSweepTime() != null ? playerEraBounty.getSweepTime().getTime() : 0L);
		} else {
			builder.setSweep(false);
			builder.setSweepTime(0L);
		}
		builder.setTodaySweep(playerEra.getTodaySweep());
		
		CommandMessage msg = new CommandMessage(3843, builder.build().toByteArray());
		CmdUtils.sendCMD(user, msg);		
		
		if(flush) {
			// The response above is sent first. After a refresh, the full mission list follows.
			getBountyMissionMsg(user, config.getDifficulty());
		}
		
		// This is the last cost-check result, so it is 0 on success. Accepting a free bounty
		// leaves it at its initial 0.
		return code;
	}
	
}
