package com.weldavan.game.user.helper;

import com.weldavan.game.db.data.era.EraBountyDifficultyConfig;
import com.weldavan.game.db.data.era.EraBountyDifficultyConfigProvider;
import com.weldavan.game.db.data.era.EraBountyEventRewardConfigProvider;
import com.weldavan.game.db.data.era.EraBountyMissionConfig;
import com.weldavan.game.db.data.era.EraBountyMissionConfigProvider;
import com.weldavan.game.db.data.era.EraMysteryAnswerConfigProvider;
import com.weldavan.game.db.data.era.EraMysteryConfigProvider;
import com.weldavan.game.db.data.era.EraMysteryNpcArrayConfigProvider;
import com.weldavan.game.db.data.era.EraMysteryRewardsConfigProvider;
import com.weldavan.game.db.data.era.EraPlotMissionConfig;
import com.weldavan.game.db.data.era.EraPlotMissionConfigProvider;
import com.weldavan.game.db.data.era.EraRandomEventConfigProvider;
import com.weldavan.game.db.data.temp.EraBountyMapTemplateManager;
import com.weldavan.game.db.user.era.PlayerEra;
import com.weldavan.game.db.user.era.PlayerEraBounty;
import com.weldavan.game.db.user.era.PlayerEraBountyProvider;
import com.weldavan.game.db.user.era.PlayerEraMap;
import com.weldavan.game.db.user.era.PlayerEraMapProvider;
import com.weldavan.game.db.user.era.PlayerEraMapRandomProvider;
import com.weldavan.game.db.user.era.PlayerEraPlot;
import com.weldavan.game.db.user.era.PlayerEraPlotProvider;
import com.weldavan.game.db.user.era.PlayerEraProvider;
import com.weldavan.game.db.user.era.PlayerEraRecord;
import com.weldavan.game.db.user.era.PlayerEraRecordProvider;
import com.weldavan.game.db.user.record.PlayerRecovery;
import com.weldavan.game.general.constants.EraConstants;
import com.weldavan.game.obj.other.EraBountySweep;
import com.weldavan.game.obj.pool.EraBountyMissionPool;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.s2c.S2CEraMsg;
import com.weldavan.game.server.ServerSwitchManager;
import com.weldavan.game.user.service.LogicService;
import com.weldavan.game.user.set.PlayerEraBountySet;
import com.weldavan.game.user.set.PlayerEraPlotSet;
import com.weldavan.game.util.CmdUtils;
import com.weldavan.net.msg.CommandMessage;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PlayerEraHelper extends LogicService {
	
	private static PlayerEraHelper DEFAULT = new PlayerEraHelper();
	
	public static PlayerEraHelper getDefault() {
		return DEFAULT;
	}
	
	private EraRandomEventConfigProvider eraRandomEventConfigProvider = EraRandomEventConfigProvider.getDefault();
	
	private EraBountyMapTemplateManager eraBountyMapTemplateManager = EraBountyMapTemplateManager.getDefault();
	
	private EraBountyEventRewardConfigProvider eraBountyEventRewardConfigProvider = EraBountyEventRewardConfigProvider.getDefault();
	
	private EraBountyMissionConfigProvider eraBountyMissionConfigProvider = EraBountyMissionConfigProvider.getDefault();
	
	private EraMysteryConfigProvider eraMysteryConfigProvider = EraMysteryConfigProvider.getDefault();
	
	private EraMysteryRewardsConfigProvider eraMysteryRewardsConfigProvider = EraMysteryRewardsConfigProvider.getDefault();
	
	private EraMysteryAnswerConfigProvider eraMysteryAnswerConfigProvider = EraMysteryAnswerConfigProvider.getDefault();
	
	private EraMysteryNpcArrayConfigProvider eraMysteryNpcArrayConfigProvider = EraMysteryNpcArrayConfigProvider.getDefault();
	
	private PlayerEraBountyProvider playerEraBountyProvider = PlayerEraBountyProvider.getDefault();
	
	private PlayerEraRecordProvider playerEraRecordProvider = PlayerEraRecordProvider.getDefault();
	
	private PlayerEraPlotProvider playerEraPlotProvider = PlayerEraPlotProvider.getDefault();
	
	private PlayerEraProvider playerEraProvider = PlayerEraProvider.getDefault();
	
	private PlayerEraMapProvider playerEraMapProvider = PlayerEraMapProvider.getDefault();
	
	private PlayerEraMapRandomProvider playerEraMapRandomProvider = PlayerEraMapRandomProvider.getDefault();
	
	private Logger logger = LoggerFactory.getLogger(this.getClass());
	
	/**
	 * 
	 * 介绍剧情是否完成
	 *
	 * @param user
	 * @return
	 * 返回值 true:直接可以显示之后的功能
	 * 返回值 false:介绍剧情未完成且功能未开启
	 */
	public boolean getEraIntro(IUser user) {
		// The result defaults to true, so a missing intro config, an empty plot map or a thrown
		// exception all report the feature as shown.
		boolean isOpen = true;
		try {
			EraPlotMissionConfig pconfig = EraPlotMissionConfigProvider.getDefault().getIntroConfig();
			if(pconfig == null) {
				return isOpen;
			}
			
			PlayerEraPlotSet playerEraPlotSet = playerEraPlotProvider.get(user.getId());
			// Plot map type 1 is filled by triggering plot 1 when empty, and then read again.
			Map<Integer, PlayerEraPlot> map = playerEraPlotSet.getMap((byte) 1);
			if(map == null || map.isEmpty()) {
				triggerPlot1(user, 1, false);
				map = playerEraPlotSet.getMap((byte) 1);
				if(map == null) {
					return isOpen;
				}
			}
			
			for(PlayerEraPlot pelot : map.values()) {
				if(pelot.getPlotId() != pconfig.getId()) {
					continue;
				}
				
				// Status 3 is the value this method writes once the intro is done, so finished
				// intro plots are passed over.
				if(pelot.getStatus() == 3) {
					continue;
				}
				
				// While switch 52 is closed, non-test users get false and their intro plot stays
				// unfinished.
				if(!ServerSwitchManager.getDefault().isOpen(52) && !user.isTest()) {
					isOpen = false;
					break;
				}
				
				// The plot is marked done before the map trigger runs. A positive memoirs id means
				// a memoir was triggered, so its login message is sent.
				updatePLotMission(user, pconfig, (byte) 3);
				int mapId =pconfig.getMapId();
				int memoirsId = skipMapTrigger(user, mapId, true);
				if(memoirsId > 0) {
					PlayerRoleMemoirsHelper.getDefault().loginMsg(user);//触发回忆录放登陆消息
				}
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return isOpen;
	}
	
	/**
	 * 进入介绍剧情
	 * 
	 * @param user
	 * @return
	 */
	public short enterEraIntro(IUser user) {
		
		EraPlotMissionConfig pconfig = EraPlotMissionConfigProvider.getDefault().getIntroConfig();
		if(pconfig == null) {
			// Returns 3 without an intro config, and 0 when no unfinished intro plot exists.
			return 3;
		}
		
		PlayerEraPlotSet playerEraPlotSet = playerEraPlotProvider.get(user.getId());
		Map<Integer, PlayerEraPlot> map = playerEraPlotSet.getMap((byte) 1);
		if(map == null || map.isEmpty()) {
			triggerPlot1(user, 1, false);
			map = playerEraPlotSet.getMap((byte) 1);
			if(map == null) {
				return 0;
			}
		}
		
		PlayerEraPlot pelot = null;
		for(PlayerEraPlot temp : map.values()) {
			if(temp.getPlotId() != pconfig.getId()) {
				continue;
			}
			
			if(temp.getStatus() == 3) {
				continue;
			}
			
			pelot = temp;
			break;
		}
		
		if(pelot != null) {
			PlayerEraMap playerEraMap = playerEraMapProvider.getPlayerEraMap(user.getId(), (byte) 2);
			if(playerEraMap == null) {
				return -127;
			}
			
			// Entry is refused with 3858 while the player is on a different non-zero map of type
			// 2.
			if(playerEraMap.getMapId() != 0 && pconfig.getMapId() != playerEraMap.getMapId()) {
				return 3858;
			}
			
			// An untouched plot (status 0) is moved to 1 when first entered.
			if(pelot.getStatus() == 0) {
				pelot.setStatus((byte) 1);
			}
			
			// The map is reset and saved before entering, so the intro always starts from a clean
			// map.
			playerEraMap.resetMap(0);
			playerEraMapProvider.updateDB(playerEraMap);
			
			return enterMap(user, (byte) 2, pelot.getPlotId());
		}
		return 0;
	}
	
	public short skipIntro(IUser user, boolean skipIntro) {
		EraPlotMissionConfig pconfig = EraPlotMissionConfigProvider.getDefault().getIntroConfig();
		if(pconfig == null) {
			return 3;
		}
		
		// When skipping, the intro plot is marked done and the client is told with 3860 so no
		// animation plays.
		if(skipIntro) {
			PlayerEraPlotSet playerEraPlotSet = playerEraPlotProvider.get(user.getId());
			Map<Integer, PlayerEraPlot> map = playerEraPlotSet.getMap((byte) 1);
			if(map == null || map.isEmpty()) {
				triggerPlot1(user, 1, false);
				map = playerEraPlotSet.getMap((byte) 1);
				if(map == null) {
					return 3;
				}
			}
			
			for(PlayerEraPlot temp : map.values()) {
				if(temp.getPlotId() != pconfig.getId()) {
					continue;
				}
				
				if(temp.getStatus() == 3) {
					continue;
				}
				
				updatePLotMission(user, pconfig, (byte) 3);
				//不播放动画
				S2CEraMsg.NoticeEraIntroMsg.Builder nmsg = S2CEraMsg.NoticeEraIntroMsg.newBuilder();
				nmsg.setEraIntro(true);
				CmdUtils.sendCMD(user, new CommandMessage(3860, nmsg.build().toByteArray()));
				break;
			}
		}
		
		// The map trigger runs whether or not the intro was skipped. It returns 1 when no memoir
		// is triggered, and otherwise sends the memoir id with 3865.
		int mapId = pconfig.getMapId();
		
		int memoirsId = skipMapTrigger(user, mapId, false);
		if(memoirsId <= 0) {
			return 1;
		}
		
		S2CEraMsg.SkipEraIntroResponse.Builder builder = S2CEraMsg.SkipEraIntroResponse.newBuilder();
		builder.setMemoirsId(memoirsId);
		CmdUtils.sendCMD(user, new CommandMessage(3865, builder.build().toByteArray()));
		return 0;
	}
	
	/**
	 * 刷新悬赏
	 * 
	 * 难度未开启时只创建一条首条悬赏；已开启时保留进行中的悬赏，其余按配置数量重新随机。
	 * 随机优先级：池中最高品质、刷新保底品质、普通随机
	 */
	public short flush(IUser user, PlayerEra playerEra, PlayerEraBountySet playerEraBountySet, byte difficulty, boolean userFlush) {
		Collection<PlayerEraBounty> olds = playerEraBountySet.values(difficulty);
		
		// A difficulty not yet in the player's unlocked list only ever gets one starter bounty,
		// and only while it has none. If bounties already exist the refresh is refused with 3854.
		if(!playerEra.getBountyDifficultyList().contains(difficulty)) {
			if(olds == null || olds.isEmpty()) {
				EraBountyMissionConfig config = null;
				if(difficulty == 1) {
					// Difficulty 1 takes the first entry of the first-advanced list. Other
					// difficulties take the single config mapped to that difficulty.
					List<EraBountyMissionConfig> lits = eraBountyMissionConfigProvider.getFirstAdvancedList();
					if(!lits.isEmpty()) {
						config = lits.get(0);
					}
				} else {
					config = eraBountyMissionConfigProvider.getConfigByAdvanced(difficulty);
				}
				
				if(config == null) {
					return 3;
				}
				
				createPlayerEraBounty(user, playerEraBountySet, config);
			} else {
				return 3854;
			}
			
			return 0;
		}
		
		// On difficulty 1, any type 2 bounty whose status is not 3 blocks the refresh.
		if(difficulty == 1 && olds != null) {
			EraBountyMissionConfig oconfig = null;
			for(PlayerEraBounty pebounty : olds) {
				oconfig = eraBountyMissionConfigProvider.get(pebounty.getBountyId());
				if(oconfig == null 
						|| oconfig.getType() != 2
						|| pebounty.getStatus() == 3) {
					continue;
				}
				
				return 3854;
			}
		}
		
		List<Integer> tids = new ArrayList<Integer>();
		//此难度悬赏配置
		EraBountyDifficultyConfig dconfig = EraBountyDifficultyConfigProvider.getDefault().getEraBountyDifficultyConfig(difficulty);
		// The configured draw size must be 1 to 4; anything else returns 1 before any bounty is
		// touched.
		if(dconfig == null || dconfig.getRandomSize() <= 0 || dconfig.getRandomSize() > 4) {
			return 1;
		}
		
		byte oldMaxQuality = 0;//保留的悬赏中的最高品质
		int size = dconfig.getRandomSize();
		List<PlayerEraBounty> deletes = new ArrayList<>();//需要删除的
		EraBountyMissionConfig bconfig = null;
		if(olds != null && !olds.isEmpty()) {
			for(PlayerEraBounty pebounty : olds) {
				// Bounties with status 1 or 2 are kept, and each one reduces the number to draw
				// even if its config is missing. All others are queued for deletion. For example,
				// size 4 with 3 kept draws 1, and size 4 with 4 kept returns 3859.
				if(pebounty.getStatus() == 1 || pebounty.getStatus() == 2) {
					bconfig = eraBountyMissionConfigProvider.get(pebounty.getBountyId());
					if(bconfig != null) {
						// Targets of kept bounties are passed to the pool so the new draw does not
						// repeat them.
						tids.add(bconfig.getTargetId());//随机时排除保留悬赏的目标
						if(oldMaxQuality == 0 || oldMaxQuality < bconfig.getQuality()) {
							oldMaxQuality = bconfig.getQuality();
						}
					}
					size--;
				} else {
					deletes.add(pebounty);
				}
			}
			
			if(size <= 0) {
				return 3859;
			}
		}
		
		EraBountyMissionPool pool = eraBountyMissionConfigProvider.getEraBountyMissionPool(difficulty);
		if(pool == null) {
			return 3;
		}
		
		List<EraBountyMissionConfig> briList = null;
		//随机悬赏条目
		byte maxQuality = pool.getMaxQuality();
		
		//池中最高品质高于保留悬赏的品质时，按最高品质随机
		if(maxQuality > 0 && oldMaxQuality < maxQuality) {
			briList = pool.randomsByQuality(tids, size, maxQuality);
		}
		
		//累计刷新次数达到保底时，按刷新品质随机
		if(briList == null && dconfig.getFlushQuality() > 0 
				&& (playerEra.getFlushQualityNum() + 1) >= EraConstants.ERA_BOUNTY_FLUSH_QUALITY_NUM) {
			briList = pool.randomsByQuality(tids, size, dconfig.getFlushQuality());
		}
		
		if(briList == null) {
			briList = pool.randoms(tids, size);
		}
		
		if(briList == null || briList.isEmpty()) {
			return 2;
		}
		
		// Old bounties are deleted only after a draw succeeds, so a failed draw leaves the list
		// intact. Only as many are deleted as were drawn, in iteration order. With 3 queued and 2
		// drawn, the third old bounty stays.
		for(int i = 0; i < briList.size(); i++) {
			if(deletes.size() > i) {
				PlayerEraBounty pebounty = deletes.get(i);
				this.deletePlayerRraBounty(playerEraBountySet, pebounty);
			}
		}
		
		// The guarantee counter changes only on a player-requested refresh. It resets when any
		// drawn bounty reaches the flush quality and otherwise grows by one.
		boolean rnum = false;
		for(EraBountyMissionConfig config : briList) {
			this.createPlayerEraBounty(user, playerEraBountySet, config);
			if(userFlush) {
				if(config.getQuality() >= dconfig.getFlushQuality()) {
					rnum = true;
				}
			}
		}
		
		if(userFlush) {
			if(rnum) {
				playerEra.setFlushQualityNum(0);
			} else {
				playerEra.setFlushQualityNum(playerEra.getFlushQualityNum() + 1);
			}
		}
		
		return 0;
	}
	
	public void deletePlayerRraBounty(PlayerEraBountySet playerEraBountySet, PlayerEraBounty playerEraBounty) {
		// The bounty leaves the in-memory set before the database row is deleted.
		playerEraBountySet.remove(playerEraBounty);
		playerEraBountyProvider.deleteDB(playerEraBounty);
	}
	
	private void createPlayerEraBounty(IUser user, PlayerEraBountySet playerEraBountySet, EraBountyMissionConfig config) {
		PlayerEraBounty playerEraBounty = new PlayerEraBounty();
		playerEraBounty.setPlayerId(user.getId());
		playerEraBounty.setBountyId(config.getId());
		playerEraBounty.setDifficulty(config.getDifficulty());
		// init runs before the bounty is stored in the set and inserted into the database.
		playerEraBounty.init();
		playerEraBountySet.put(playerEraBounty);
		playerEraBountyProvider.insertDB(playerEraBounty);
	}
	
	public short getBountyMissionMsg(IUser user, byte difficulty) {
		short code = 0;
		
		PlayerEra playerEra = this.playerEraProvider.get(user.getId());
		// A non-positive difficulty falls back to the current one, then to 1.
		if(difficulty <= 0) {
			difficulty = playerEra.getCurBountyDifficulty();
			if(difficulty <= 0) {
				difficulty = 1;
			}
		}
		
		EraBountyDifficultyConfig dconfig = EraBountyDifficultyConfigProvider.getDefault().get(difficulty);
		if(dconfig == null) {
			return 3;
		}
		
		if(dconfig.getId() > difficulty) {
			return 21;
		}
		
		PlayerEraBountySet playerEraBountySet = this.playerEraBountyProvider.get(user.getId());
		Collection<PlayerEraBounty> olds = playerEraBountySet.values(difficulty);
		// An empty list is filled by a system refresh, which leaves the guarantee counter alone.
		if(olds == null || olds.isEmpty()) {
			code = flush(user, playerEra, playerEraBountySet, difficulty, false);
			if(code != 0) {
				return code;
			}
			
			olds = playerEraBountySet.values(difficulty);
			if(olds == null || olds.isEmpty()) {
				return 2;
			}
		}
		
		boolean changeDifficulty = false;
		// The current difficulty is saved only when it changes, and only then is the mystery
		// message resent, after the bounty message.
		if(playerEra.getCurBountyDifficulty() != difficulty) {
			playerEra.setCurBountyDifficulty(difficulty);
			this.playerEraProvider.updateDB(playerEra);
			changeDifficulty = true;
		}
		
		sendBountyMissionMsg(user, difficulty, playerEraBountySet, playerEra, olds);
		
		if(changeDifficulty) {
			getMysteryMsg(user);
		}
		return 0;
	}
	
	private void sendBountyMissionMsg(IUser user, byte curDifficulty, PlayerEraBountySet playerEraBountySet, PlayerEra playerEra, Collection<PlayerEraBounty> list) {
		//当前完成难度
		byte finishDifficulty = playerEra.getFinishDifficulty();
		S2CEraMsg.GetBountyMissionResponse.Builder builder = S2CEraMsg.GetBountyMissionResponse.newBuilder();
		builder.setDifficulty(curDifficulty);
		builder.setFinishDifficulty(finishDifficulty);
		
		PlayerRecovery playerRecovery = PlayerRecoveryHelper.getDefault().getPlayerRecovery(user, 3);
		builder.setTodayFlushNum(playerRecovery.getTodayNum());
		builder.setTodayBuyFlushNum(playerRecovery.getTodayBuyNum());
		PlayerEraRecord playerEraRecord = playerEraRecordProvider.getPlayerEraBountyRecord(user.getId(), curDifficulty);
		builder.setMaxQuality(playerEraRecord.getSweepMaxQuality());
		
		//此难度存在类型2的悬赏时，不展示下一难度
		boolean next = true;
		EraBountyMissionConfig mconfig = null;
		for(PlayerEraBounty playerEraBounty : list) {
			mconfig = eraBountyMissionConfigProvider.get(playerEraBounty.getBountyId());
			if(mconfig != null) {
				if(mconfig.getType() == 2) {
					next = false;
				}
			}
			
			builder.addInfos(buildBountyMsg(playerEra, playerEraRecord, playerEraBounty));
		}
		
		// When viewing the highest finished difficulty, the bounties of the next configured
		// difficulty are appended, and created on demand.
		if(finishDifficulty >= 1 && curDifficulty == finishDifficulty && next) {
			byte difficulty = (byte)(finishDifficulty + 1);
			if(EraBountyDifficultyConfigProvider.getDefault().containsKey(difficulty)) {
				Collection<PlayerEraBounty> olds = playerEraBountySet.values(difficulty);
				if(olds == null || olds.isEmpty()) {
					// A failed refresh of the next difficulty is ignored; its bounties are simply
					// left out.
					if(flush(user, playerEra, playerEraBountySet, difficulty, false) == 0) {
						olds = playerEraBountySet.values(difficulty);
					}
				}
				
				if(olds != null && !olds.isEmpty()) {		
					for(PlayerEraBounty playerEraBounty : olds) {
						builder.addInfos(buildBountyMsg(playerEra, playerEraRecord, playerEraBounty));
					}
				}
			}
		}
		CmdUtils.sendCMD(user, new CommandMessage(3841, builder.build().toByteArray()));
	}
	
	private S2CEraMsg.BountyMissionInfo buildBountyMsg(PlayerEra playerEra, PlayerEraRecord playerEraRecord, PlayerEraBounty playerEraBounty) {
		S2CEraMsg.BountyMissionInfo.Builder bl = S2CEraMsg.BountyMissionInfo.newBuilder();
		bl.setId(playerEraBounty.getBountyId());
		bl.setStatus(playerEraBounty.getStatus());
		EraBountyMissionConfig mconfig = eraBountyMissionConfigProvider.get(playerEraBounty.getBountyId());
		// Sweeping needs a non-type-2 bounty below quality 4 that the record allows for that
		// quality.
		boolean sweep = (mconfig != null && mconfig.getType() != 2
				&& mconfig.getQuality() < 4
				&& playerEraRecord.canSweep(mconfig.getQuality())
				) ? true : false;
		bl.setSweep(sweep);
		bl.setSweepTime(playerEraBounty.getSweepTime() != null ? playerEraBounty.getSweepTime().getTime() : 0L);
		bl.setTodaySweep(playerEra.getTodaySweep());
		return bl.build();
	}
	
	private void sendSweepBoxMsg(IUser user) {
		PlayerEra playerEra = playerEraProvider.get(user.getId());
		List<EraBountySweep> sweepBoxList = playerEra.getSweepBoxList();
		if(sweepBoxList == null || sweepBoxList.isEmpty()) {
			return;
		}
		
		// Expired sweep boxes are cleared and saved, and no message is sent.
		if(playerEra.getSweepBoxTime() != null && playerEra.getSweepBoxTime().getTime() <= System.currentTimeMillis()) {
			sweepBoxList.clear();
			playerEraProvider.updateDB(playerEra);
			return;
		}
		
		S2CEraMsg.EraBountySweepBoxMsg.Builder builder = S2CEraMsg.EraBountySweepBoxMsg.newBuilder();
		for(EraBountySweep eraBountySweep : sweepBoxList) {
			S2CEraMsg.BountySweepBoxInfo.Builder b = S2CEraMsg.BountySweepBoxInfo.newBuilder();
			b.setMapId(eraBountySweep.getMapId());
			b.setEventId(eraBountySweep.getEventId());
			b.setBuy(eraBountySweep.getStatus() == 1);
			builder.addSweepBoxs(b);
		}
		
		builder.setSweepBoxTime(playerEra.getSweepBoxTime() != null ? playerEra.getSweepBoxTime().getTime() : 0L);
		
		CmdUtils.sendCMD(user, new CommandMessage(3864, builder.build().toByteArray()));
	}
	
}
