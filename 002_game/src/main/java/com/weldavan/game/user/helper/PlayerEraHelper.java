package com.weldavan.game.user.helper;

import com.weldavan.game.battle.BattleCubeFormationHelper;
import com.weldavan.game.battle.BattleJobSubmit;
import com.weldavan.game.battle.DefaultClientListener;
import com.weldavan.game.battle.IBattleCubeFormation;
import com.weldavan.game.battle.IRoundBattle;
import com.weldavan.game.battle.client.DefaultClientBattle;
import com.weldavan.game.battle.factory.NpcCubeFactory;
import com.weldavan.game.battle.util.BattleUtil;
import com.weldavan.game.db.data.RecoverResourceConfig;
import com.weldavan.game.db.data.RecoverResourceConfigProvider;
import com.weldavan.game.db.data.battle.NpcInstanceConfig;
import com.weldavan.game.db.data.battle.NpcInstanceConfigProvider;
import com.weldavan.game.db.data.era.EraBountyDifficultyConfig;
import com.weldavan.game.db.data.era.EraBountyDifficultyConfigProvider;
import com.weldavan.game.db.data.era.EraBountyEventRandomConfig;
import com.weldavan.game.db.data.era.EraBountyEventRandomConfigProvider;
import com.weldavan.game.db.data.era.EraBountyEventRewardConfig;
import com.weldavan.game.db.data.era.EraBountyEventRewardConfigProvider;
import com.weldavan.game.db.data.era.EraBountyMissionConfig;
import com.weldavan.game.db.data.era.EraBountyMissionConfigProvider;
import com.weldavan.game.db.data.era.EraBuffConfig;
import com.weldavan.game.db.data.era.EraBuffConfigProvider;
import com.weldavan.game.db.data.era.EraEventRewardConfig;
import com.weldavan.game.db.data.era.EraEventRewardConfigProvider;
import com.weldavan.game.db.data.era.EraMapFightConfig;
import com.weldavan.game.db.data.era.EraMapFightConfigProvider;
import com.weldavan.game.db.data.era.EraMysteryAnswerConfig;
import com.weldavan.game.db.data.era.EraMysteryAnswerConfigProvider;
import com.weldavan.game.db.data.era.EraMysteryConfig;
import com.weldavan.game.db.data.era.EraMysteryConfigProvider;
import com.weldavan.game.db.data.era.EraMysteryNpcArrayConfig;
import com.weldavan.game.db.data.era.EraMysteryNpcArrayConfigProvider;
import com.weldavan.game.db.data.era.EraMysteryRewardsConfig;
import com.weldavan.game.db.data.era.EraMysteryRewardsConfigProvider;
import com.weldavan.game.db.data.era.EraNpcRatioConfig;
import com.weldavan.game.db.data.era.EraNpcRatioConfigProvider;
import com.weldavan.game.db.data.era.EraPlotMissionConfig;
import com.weldavan.game.db.data.era.EraPlotMissionConfigProvider;
import com.weldavan.game.db.data.era.EraRandomEventConfig;
import com.weldavan.game.db.data.era.EraRandomEventConfigProvider;
import com.weldavan.game.db.data.goods.GoodsConfig;
import com.weldavan.game.db.data.goods.GoodsConfigProvider;
import com.weldavan.game.db.data.map.MapConfig;
import com.weldavan.game.db.data.map.MapConfigProvider;
import com.weldavan.game.db.data.map.MapEventConfig;
import com.weldavan.game.db.data.map.MapEventConfigProvider;
import com.weldavan.game.db.data.mission.MissionConfig;
import com.weldavan.game.db.data.mission.MissionConfigProvider;
import com.weldavan.game.db.data.temp.EraBountyMapTemplate;
import com.weldavan.game.db.data.temp.EraBountyMapTemplateManager;
import com.weldavan.game.db.data.temp.ItemRateGroupManager;
import com.weldavan.game.db.user.PlayerInfo;
import com.weldavan.game.db.user.era.PlayerEra;
import com.weldavan.game.db.user.era.PlayerEraBounty;
import com.weldavan.game.db.user.era.PlayerEraBountyProvider;
import com.weldavan.game.db.user.era.PlayerEraMap;
import com.weldavan.game.db.user.era.PlayerEraMapProvider;
import com.weldavan.game.db.user.era.PlayerEraMapRandom;
import com.weldavan.game.db.user.era.PlayerEraMapRandomProvider;
import com.weldavan.game.db.user.era.PlayerEraPlot;
import com.weldavan.game.db.user.era.PlayerEraPlotProvider;
import com.weldavan.game.db.user.era.PlayerEraProvider;
import com.weldavan.game.db.user.era.PlayerEraRecord;
import com.weldavan.game.db.user.era.PlayerEraRecordProvider;
import com.weldavan.game.db.user.record.PlayerRecovery;
import com.weldavan.game.db.user.record.PlayerRecoveryProvider;
import com.weldavan.game.db.user.role.PlayerRoleUnitProvider;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.game.general.constants.EraConstants;
import com.weldavan.game.general.constants.GameConstants;
import com.weldavan.game.obj.map.EventBuffGroup;
import com.weldavan.game.obj.map.EventBuffItem;
import com.weldavan.game.obj.map.MapCollectPojo;
import com.weldavan.game.obj.map.MapEventPojo;
import com.weldavan.game.obj.map.MapObject;
import com.weldavan.game.obj.map.MapObjectOrderPojo;
import com.weldavan.game.obj.map.MapObjectPojo;
import com.weldavan.game.obj.map.MapSubFunc;
import com.weldavan.game.obj.other.EraBountyMysteryAnswer;
import com.weldavan.game.obj.other.EraBountyMysteryGuessing;
import com.weldavan.game.obj.other.EraBountySweep;
import com.weldavan.game.obj.other.MapRandomEvent;
import com.weldavan.game.obj.other.MissionParams;
import com.weldavan.game.obj.other.MissionStatus;
import com.weldavan.game.obj.pool.EraBountyMissionPool;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.s2c.S2CEraMsg;
import com.weldavan.game.protobuf.s2c.S2CFightMsg;
import com.weldavan.game.protobuf.s2c.S2CGeneralMsg;
import com.weldavan.game.server.ServerSwitchManager;
import com.weldavan.game.user.log.EraLogger;
import com.weldavan.game.user.service.LogicService;
import com.weldavan.game.user.set.PlayerEraBountySet;
import com.weldavan.game.user.set.PlayerEraMapRandomSet;
import com.weldavan.game.user.set.PlayerEraMapSet;
import com.weldavan.game.user.set.PlayerEraPlotSet;
import com.weldavan.game.user.set.PlayerRoleUnitSet;
import com.weldavan.game.user.unit.PlayerFormationUnit;
import com.weldavan.game.user.util.BattleCmdUtil;
import com.weldavan.game.user.util.DropUtil;
import com.weldavan.game.util.CmdUtils;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.util.ItemUtil;
import com.weldavan.util.RandomUtil;
import com.weldavan.util.ResetTimeUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Era plot and bounty mission logic. Player records are saved through the providers and each
 * change is pushed to the client as a command message.
 *
 * Handles a player's choice on an era map event: checks the map, object, event and step, then runs
 * the configured sub-functions. Results are short codes, and 0 means success.
 *
 * 赏金逻辑控制器
 */
public class PlayerEraHelper extends LogicService {
	
	/**
	 * Shared instance handed out by getDefault. The helper keeps no per-player data in its fields,
	 * only provider handles and a logger, so one instance serves every player and every method
	 * takes the user or player id as an argument.
	 */
	private static PlayerEraHelper DEFAULT = new PlayerEraHelper();
	
	public static PlayerEraHelper getDefault() {
		return DEFAULT;
	}
	
	/**
	 * Provider handles are fetched once when the helper is built and reused by every call; several
	 * methods still call getDefault() on these or other provider classes inline, so both forms
	 * appear side by side in the code below.
	 */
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
		// Starts as true so that a missing intro config, a player whose plot records cannot be
		// created, or any exception thrown inside the block all leave the era features reported as
		// open.
		boolean isOpen = true;
		try {
			EraPlotMissionConfig pconfig = EraPlotMissionConfigProvider.getDefault().getIntroConfig();
			if(pconfig == null) {
				return isOpen;
			}
			
			// Main-line plot records (bucket 1) are created lazily: a player with none gets the
			// starting plots for era 1 through triggerPlot1 without a client message, and the
			// bucket is read again before the intro plot is looked up.
			PlayerEraPlotSet playerEraPlotSet = playerEraPlotProvider.get(user.getId());
			Map<Integer, PlayerEraPlot> map = playerEraPlotSet.getMap((byte) 1);
			if(map == null || map.isEmpty()) {
				triggerPlot1(user, 1, false);
				map = playerEraPlotSet.getMap((byte) 1);
				if(map == null) {
					return isOpen;
				}
			}
			
			// Only an unfinished record of the intro plot matters here; records of other plots and
			// a finished intro (status 3) are passed over, so once the intro is done the loop
			// finds nothing and true is returned.
			for(PlayerEraPlot pelot : map.values()) {
				if(pelot.getPlotId() != pconfig.getId()) {
					continue;
				}
				
				if(pelot.getStatus() == 3) {
					continue;
				}
				
				// While server switch 52 is closed, a normal player with a pending intro is
				// reported as not open and nothing changes; test users go on to have the intro
				// completed for them.
				if(!ServerSwitchManager.getDefault().isOpen(52) && !user.isTest()) {
					isOpen = false;
					break;
				}
				
				// Completes the intro plot (status 3, which may also create its successor) and
				// replays the memoir triggers of the intro map with client messages suppressed;
				// when a memoir id comes back, the memoir helper's login message is resent so the
				// client still learns of it.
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
		
		// Without an intro config the call fails with 3; otherwise the unfinished intro plot is
		// looked up, creating the starting main plots first when the player has none.
		EraPlotMissionConfig pconfig = EraPlotMissionConfigProvider.getDefault().getIntroConfig();
		if(pconfig == null) {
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
			// The intro is played in the plot session (type 2). A session already on a different
			// map is refused with 3858; otherwise the session is wiped with resetMap(0) and saved
			// before entering, so stale progress on the intro map is discarded.
			PlayerEraMap playerEraMap = playerEraMapProvider.getPlayerEraMap(user.getId(), (byte) 2);
			if(playerEraMap == null) {
				return -127;
			}
			
			if(playerEraMap.getMapId() != 0 && pconfig.getMapId() != playerEraMap.getMapId()) {
				return 3858;
			}
			
			// A pending intro (status 0) is marked accepted because the private enterMap refuses
			// plot records whose status is not 1.
			if(pelot.getStatus() == 0) {
				pelot.setStatus((byte) 1);
			}
			
			playerEraMap.resetMap(0);
			playerEraMapProvider.updateDB(playerEraMap);
			
			return enterMap(user, (byte) 2, pelot.getPlotId());
		}
		// Reaching this line means the intro record is finished or missing; nothing is entered and
		// 0 is returned.
		return 0;
	}
	
	/**
	 * With skipIntro true, the unfinished intro plot is completed and the client is told with
	 * message 3860 that the intro is over. In both cases the intro map's memoir triggers are
	 * replayed with client messages, and the last memoir id found is sent in 3865; a map with no
	 * memoir trigger returns 1 instead.
	 */
	public short skipIntro(IUser user, boolean skipIntro) {
		EraPlotMissionConfig pconfig = EraPlotMissionConfigProvider.getDefault().getIntroConfig();
		if(pconfig == null) {
			return 3;
		}
		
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
		
		int mapId = pconfig.getMapId();
		
		// notMsg false here, unlike getEraIntro, so the memoir helper sends its own messages for
		// each trigger it fires.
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
		// olds may be null when the player has no records for this difficulty yet; every branch
		// below checks for that before iterating.
		Collection<PlayerEraBounty> olds = playerEraBountySet.values(difficulty);
		
		// A difficulty not yet in bountyDifficultyList is locked to its elite opener: with no
		// entries, exactly one is created (difficulty 1 takes the first config of the
		// first-advanced chain, other difficulties their advanced config) and 0 is returned; with
		// any entry present the call returns 3854 and nothing is drawn.
		if(!playerEra.getBountyDifficultyList().contains(difficulty)) {
			if(olds == null || olds.isEmpty()) {
				EraBountyMissionConfig config = null;
				if(difficulty == 1) {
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
		
		// On the unlocked first difficulty an unfinished elite entry (config type 2, status not 3)
		// blocks every refresh with 3854; finished elite entries and entries whose config no
		// longer exists are ignored.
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
		// The number of entries per board must be 1 to 4; a missing difficulty config or any other
		// size returns 1 before any entry is touched.
		if(dconfig == null || dconfig.getRandomSize() <= 0 || dconfig.getRandomSize() > 4) {
			return 1;
		}
		
		byte oldMaxQuality = 0;//保留的悬赏中的最高品质
		int size = dconfig.getRandomSize();
		List<PlayerEraBounty> deletes = new ArrayList<>();//需要删除的
		EraBountyMissionConfig bconfig = null;
		if(olds != null && !olds.isEmpty()) {
			// Entries with status 1 or 2 are kept: each uses one slot of size, its target id is
			// excluded from the draw so no target repeats on the board, and the highest kept
			// quality is tracked. Every other entry is queued for deletion. Example: size 4 with
			// two kept entries leaves 2 slots; four kept entries leave 0 and the call returns
			// 3859.
			for(PlayerEraBounty pebounty : olds) {
				if(pebounty.getStatus() == 1 || pebounty.getStatus() == 2) {
					bconfig = eraBountyMissionConfigProvider.get(pebounty.getBountyId());
					if(bconfig != null) {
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
		
		// The pool holds the drawable configs of this difficulty; without one the refresh fails
		// with 3 before anything is deleted.
		EraBountyMissionPool pool = eraBountyMissionConfigProvider.getEraBountyMissionPool(difficulty);
		if(pool == null) {
			return 3;
		}
		
		List<EraBountyMissionConfig> briList = null;
		//随机悬赏条目
		byte maxQuality = pool.getMaxQuality();
		
		//池中最高品质高于保留悬赏的品质时，按最高品质随机
		if(maxQuality > 0 && oldMaxQuality < maxQuality) {
			// First choice: when the pool's top quality is above every kept entry's quality (0
			// when nothing is kept), the draw is requested at that quality. Example: pool top 5
			// with kept maximum 3 asks randomsByQuality for quality 5; a kept entry of quality 5
			// skips this step.
			briList = pool.randomsByQuality(tids, size, maxQuality);
		}
		
		//累计刷新次数达到保底时，按刷新品质随机
		if(briList == null && dconfig.getFlushQuality() > 0 
				&& (playerEra.getFlushQualityNum() + 1) >= EraConstants.ERA_BOUNTY_FLUSH_QUALITY_NUM) {
			// Pity rule: when the counter of paid refreshes without a high-quality result, plus
			// this one, reaches ERA_BOUNTY_FLUSH_QUALITY_NUM, the draw is requested at
			// flushQuality. Example: with the constant at 5 and flushQualityNum at 4, 4 + 1 >= 5
			// applies.
			briList = pool.randomsByQuality(tids, size, dconfig.getFlushQuality());
		}
		
		// Plain random draw when neither quality rule applied or the chosen rule returned null.
		if(briList == null) {
			briList = pool.randoms(tids, size);
		}
		
		if(briList == null || briList.isEmpty()) {
			return 2;
		}
		
		// Old entries are removed only after a successful draw, one queued deletion per drawn
		// entry in queue order. Example: three queued and two drawn removes the first two queued
		// entries and leaves the third in the set.
		for(int i = 0; i < briList.size(); i++) {
			if(deletes.size() > i) {
				PlayerEraBounty pebounty = deletes.get(i);
				this.deletePlayerRraBounty(playerEraBountySet, pebounty);
			}
		}
		
		// Only player-initiated refreshes move the pity counter: any drawn entry at or above
		// flushQuality resets it to 0, otherwise it grows by one. Automatic refreshes (userFlush
		// false) leave it as it is.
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
	
	/**
	 * Removes the entry from the cached set and the database together so the two stay in step.
	 */
	public void deletePlayerRraBounty(PlayerEraBountySet playerEraBountySet, PlayerEraBounty playerEraBounty) {
		playerEraBountySet.remove(playerEraBounty);
		playerEraBountyProvider.deleteDB(playerEraBounty);
	}
	
	/**
	 * The new entry takes its difficulty from the config rather than from the caller, so it lands
	 * in the set bucket of the config's difficulty; init() runs on it before it is cached and
	 * inserted.
	 */
	private void createPlayerEraBounty(IUser user, PlayerEraBountySet playerEraBountySet, EraBountyMissionConfig config) {
		PlayerEraBounty playerEraBounty = new PlayerEraBounty();
		playerEraBounty.setPlayerId(user.getId());
		playerEraBounty.setBountyId(config.getId());
		playerEraBounty.setDifficulty(config.getDifficulty());
		playerEraBounty.init();
		playerEraBountySet.put(playerEraBounty);
		playerEraBountyProvider.insertDB(playerEraBounty);
	}
	
	/**
	 * Sends the board for one difficulty. A difficulty of 0 or less means the player's current
	 * one, or 1 if none is set. An empty board is first filled with a non-paid flush, and 2 is
	 * returned if it is still empty. When the shown difficulty differs from the stored current one
	 * it becomes current and is saved, and the mystery panel is resent afterwards because mystery
	 * rewards are looked up by the current difficulty.
	 */
	public short getBountyMissionMsg(IUser user, byte difficulty) {
		short code = 0;
		
		PlayerEra playerEra = this.playerEraProvider.get(user.getId());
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
	
	/**
	 * Builds message 3841: shown and finished difficulty, today's free and bought refresh counts
	 * from recovery record 3, the best sweepable quality from this difficulty's record, and one
	 * info per entry on the board.
	 */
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
		// Any elite entry on the board suppresses the preview of the next difficulty appended
		// below.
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
		
		// Preview of the next tier: when the shown difficulty is the highest finished one and
		// holds no elite entry, the next difficulty's entries are appended to the same message,
		// drawing them first with a non-paid flush if it has none. A still locked next difficulty
		// yields just its elite opener. Example: finished 2 while viewing 2 appends difficulty 3
		// if it is configured.
		if(finishDifficulty >= 1 && curDifficulty == finishDifficulty && next) {
			byte difficulty = (byte)(finishDifficulty + 1);
			if(EraBountyDifficultyConfigProvider.getDefault().containsKey(difficulty)) {
				Collection<PlayerEraBounty> olds = playerEraBountySet.values(difficulty);
				if(olds == null || olds.isEmpty()) {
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
	
	/**
	 * Sweep is offered only for non-elite entries below quality 4 whose quality the difficulty
	 * record allows through canSweep; a missing config means no sweep. sweepTime goes out as epoch
	 * milliseconds, or 0 when no sweep is running.
	 */
	private S2CEraMsg.BountyMissionInfo buildBountyMsg(PlayerEra playerEra, PlayerEraRecord playerEraRecord, PlayerEraBounty playerEraBounty) {
		S2CEraMsg.BountyMissionInfo.Builder bl = S2CEraMsg.BountyMissionInfo.newBuilder();
		bl.setId(playerEraBounty.getBountyId());
		bl.setStatus(playerEraBounty.getStatus());
		EraBountyMissionConfig mconfig = eraBountyMissionConfigProvider.get(playerEraBounty.getBountyId());
		boolean sweep = (mconfig != null && mconfig.getType() != 2
				&& mconfig.getQuality() < 4
				&& playerEraRecord.canSweep(mconfig.getQuality())
				) ? true : false;
		bl.setSweep(sweep);
		bl.setSweepTime(playerEraBounty.getSweepTime() != null ? playerEraBounty.getSweepTime().getTime() : 0L);
		bl.setTodaySweep(playerEra.getTodaySweep());
		return bl.build();
	}
	
	/**
	 * Pushes the sweep box list (3864) unless it is empty.
	 */
	private void sendSweepBoxMsg(IUser user) {
		PlayerEra playerEra = playerEraProvider.get(user.getId());
		List<EraBountySweep> sweepBoxList = playerEra.getSweepBoxList();
		if(sweepBoxList == null || sweepBoxList.isEmpty()) {
			return;
		}
		
		// Once the shared box deadline has passed, the list is cleared and saved and nothing is
		// sent, so expired boxes can no longer be shown or bought.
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

	/**
	 * 刷新
	 * 
	 * @param user
	 * @param difficulty
	 * @param buy 
	 */
	public short flushBounty(IUser user, byte difficulty, boolean buy) {
		// The order matters in this method: limits and price are checked first, the draw runs
		// next, and only a successful draw consumes the free count or takes currency, so a failed
		// refresh costs nothing.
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
		
		// Free refreshes come first. Once todayNum reaches the free allowance (benefit-adjusted),
		// a refresh only happens as a purchase (buy true) within the bought allowance, and the
		// price is the config's price for the next purchase number. Example: two purchases today →
		// price of purchase 3.
		int freeNum = PlayerBenefitHelper.getDefault().getBenefitValue(user, 0, config, true);
		if(freeNum <= playerRecovery.getTodayNum()) {
			if (!buy) {
				return 11;
			}
			
			int buyNum = PlayerBenefitHelper.getDefault().getBenefitValue(user, 0, config, false);
			if(playerRecovery.getTodayBuyNum() >= buyNum) {
				return 12;
			}
			
			// Affordability of currency type 28 is checked here, but the amount is only taken
			// after the draw has succeeded further down.
			sycee = config.getPrice(playerRecovery.getTodayBuyNum() + 1);
			
			short lostCode = DropUtil.checkLost(user, (byte) 28, sycee);
			if (lostCode != 0) {
				return lostCode;
			}
		}
		
		PlayerEra playerEra = playerEraProvider.get(user.getId());
		
		// A refresh may target at most one difficulty above the highest finished one. Example:
		// finished 2 allows difficulties 1 to 3; asking for 4 returns 3862.
		if((playerEra.getFinishDifficulty() + 1) < difficulty) {
			return 3862;
		}
		
		//刷新
		short code = flush(user, playerEra, playerEraBountySet, difficulty, true);
		// A failed draw returns its code with no counter change and no charge.
		if (code != 0) {
			return code;
		}

		// Currency is only charged for bought refreshes, and only then is todayBuyNum raised.
		if (sycee > 0) {
			playerRecovery.setTodayBuyNum(playerRecovery.getTodayBuyNum() + 1);
			// 扣
			DropUtil.lost(user, (byte) 28, sycee, 3841);
		}

		// todayNum counts every refresh, free or bought, so it keeps growing past the free
		// allowance.
		playerRecovery.setTodayNum(playerRecovery.getTodayNum() + 1);

		// 更新
		PlayerRecoveryProvider.getDefault().updateDB(playerRecovery);
		
		// 日志
		EraLogger.bountyFlush(user, difficulty, sycee);
		
		// The board is read again after the draw and sent together with the sweep boxes; an empty
		// board returns 2 although the refresh itself was recorded.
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
		// Every action of this method is behind server switch 503, and type must be 1 to 4
		// (accept, abandon, claim sweep, one-click sweep).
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
		
		// The bounty session (type 1) must exist; it is used to refuse accepting while another
		// mission is being played and to end the map when the played bounty is abandoned.
		if(playerEraMap == null) {
			return -127;
		}

		//获取玩家讨伐信息
		PlayerEra playerEra = playerEraProvider.get(user.getId());
		
		//获取玩家赏金信息
		PlayerEraBountySet playerEraBountySet = playerEraBountyProvider.get(user.getId());
		
		//玩家赏金任务
		PlayerEraBounty playerEraBounty = playerEraBountySet.getPlayerEraBounty(config.getDifficulty(), id);
		
		// The bounty record is looked up by the config's difficulty and the id, so a bounty not on
		// the player's board is refused with 3841.
		if(playerEraBounty == null){
			return 3841;
		}
		
		List<PlayerEraMapRandom> randomList = null;

		short code = 0;

		byte status = 0;
		
		// Accept needs a fresh entry (status 0), no running sweep and an idle bounty session.
		if(type ==  1) {
			//接取
			if(playerEraBounty.getStatus() >= 1) {
				//已接取
				return 3842;
			}
			
			if(playerEraBounty.getSweepTime() != null) {
				return 3868;
			}
			
			if (playerEraMap.getEraMissionId() != 0) {
				// 当前正在战斗中
				return 3858;
			}
			
			// An elite entry above difficulty 1 also needs the previous difficulty's record to
			// allow quality 4 sweeps; otherwise 3878 is returned.
			if(config.getDifficulty() > 1 && config.getType() == 2) {
				//上一级困难
				PlayerEraRecord playerEraRecord = playerEraRecordProvider.getPlayerEraBountyRecord(user.getId(), (byte)(config.getDifficulty() - 1));
				if(!playerEraRecord.canSweep((byte) 4)) {
					//上一级讨伐困难没打
					return 3878;
				}
			}
			
			// Free accept: only the maps are generated; fewer maps than randomMapNum, or none,
			// returns 3.
			if(config.getBountyOrder() <= 0) {
				//不用花钱接取
				randomList = randomMaps(user, config);
			
				if(randomList == null || randomList.size() < config.getRandomMapNum()){
					//配置
					return 3;
				}
				
			} else {
				// Paid accept: affordability is checked first, maps are generated next, and the
				// order cost is deducted last, so a broken map config returns 3 without charging.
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

			// Status 1 is saved on the entry further down, together with the generated maps stored
			// in the block after the type branches.
			status = 1;
		} else if(type == 2) {
			//放弃
			
			if(playerEraBounty.getStatus() != 1) {
				//未接取
				return 3843;
			}
			
			// Elite entries cannot be abandoned (3861).
			if(config.getType() == 2) {
				//精英讨伐不能放弃
				return 3861;
			}
			// Abandon sets status 4. If this bounty is the mission being played, its session is
			// ended as a quit (submit false), whose own bounty update also marks it abandoned
			// before this method saves status 4 again.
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
			
			// Claiming a sweep needs an accepted entry whose sweepTime has passed; a null
			// sweepTime means no sweep was ever started for it.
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
			
			// Instead of playing, fresh maps are generated and their events scanned to work out
			// the rewards; these maps are never stored because randomList is cleared before the
			// storing block.
			if(randomList == null || randomList.size() < config.getRandomMapNum()){
				//配置
				return 3;
			}
			
			//宝箱地图
			List<EraBountySweep> sweepBoxList = new ArrayList<>();
			// 掉落
			List<DropItem> items = new ArrayList<>();
			
			List<MapEventConfig> econfigs;
			
			// Events with id 0 or less are empty slots of the map and give nothing.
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
					
					// An event whose main functions include function 9 becomes a sweep box the
					// player can buy later (EraBountySweep with status 0) and yields no direct
					// reward.
					for (MapEventConfig econfig : econfigs) {
						MapSubFunc[] funcs = econfig.getMainFuncs();
						
						if(funcs != null) {
							boolean has = false;
							for(MapSubFunc mapSubFunc : funcs) {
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
							// Events without sub-function groups give nothing; for the rest only
							// the first group is read, as if the first choice were taken each
							// time.
							continue;
						}
						
						// 只处理第一组子功能
						funcs = econfig.getSubFuncList().get(0);
						// 资源
						for (MapSubFunc mapSubFunc : funcs) {
							// Function 14 adds resources and 15 subtracts from an item already
							// accumulated with the same type and id; a 15 with no matching item is
							// ignored. Only the first 14 or 15 function of the group is processed
							// and the rest of the group is skipped. Example: an event giving 30 of
							// an item followed by one taking 10 leaves 20.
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
								// Function 49 draws from an event reward config's drop ids for the
								// user's level and VIP level, plus any exchange-activity drops; a
								// missing config adds nothing.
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
								
								// Function 54 draws from the bounty event reward config matching
								// this bounty's difficulty and quality, plus exchange-activity
								// drops; without a config or reward array it adds nothing.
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
			
			// The sweep is consumed; with sweepTime null the entry can be accepted normally again
			// only after a board refresh, since its status becomes 3 below.
			playerEraBounty.setSweepTime(null);

			// 宝箱
			List<EraBountySweep> boxList = playerEra.getSweepBoxList();
			
			// Merging with existing boxes: while the box deadline has not passed (or is unset),
			// unbought boxes (status 0) are kept and bought ones dropped; once it has passed all
			// old boxes are cleared. New boxes are then appended.
			if (boxList == null) {
				boxList = sweepBoxList;
			} else {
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

			// The deadline restarts at now + ERA_BOUNTY_SWEEP_BOX_TIME, so old and new boxes share
			// one deadline.
			playerEra.setSweepBoxList(boxList);
			playerEra.setSweepBoxTime(new Date(System.currentTimeMillis() + EraConstants.ERA_BOUNTY_SWEEP_BOX_TIME));
			// 合并相同
			items = ItemUtil.merge(items);
			// 掉落包
			items = ItemUtil.mergeResToItem(items, config.getResources());
			// 周日嘉年华   非绑道具掉率或掉落数量提升
			List<DropItem> addItems = WeekendCarnivalHelper.getDefault().getAddItems(items, 801);
			// Duplicates were merged, the bounty's own resources folded in, and weekend carnival
			// extras (801) are merged on top before one give call.
			if (addItems !=null && !addItems.isEmpty()) {
				items = ItemUtil.merge(addItems, items);
			}
			// 发放道具
			if (!items.isEmpty()) {
				// Swept rewards are granted with source 3846; an empty list grants nothing but the
				// mission triggers still fire.
				DropUtil.give(user, items, 3846, (byte) 1);
			}
			
			// 讨伐日志
			EraLogger.mission(user, 1, config.getId(), 100, true);
			
			//触发讨伐任务
			triggerByBounty(user, playerEra, config, true);

			// The entry ends as passed (3); triggerByBounty above counted the run as a sweep,
			// raising sweepNum.
			status = 3;
			// Clearing randomList keeps the generated maps from replacing the stored ones in the
			// block below.
			randomList = null;
			
			// The box list is resent right away so the client can offer the new boxes.
			sendSweepBoxMsg(user);
		} else if(type == 4) {
			//一键扫荡
			if(playerEraBounty.getStatus() != 0) {
				//已接取
				return 3842;
			}
			
			// One-click sweep: only a fresh entry (status 0) below quality 4 qualifies.
			if(config.getQuality() >= 4) {
				return 3848;
			}
			
			// Free bounties (order 0 or less) cannot be one-click swept and return 3.
			if(config.getBountyOrder() <= 0) {
				//不用花钱接取
				
				return 3;
			} else {
				// The difficulty record must allow sweeping this quality; otherwise 3848.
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
				// Both costs are checked before either is deducted: the order price and one item
				// of type 48.
				if(code != 0) {
					//扫荡卷不足
					return code;
				}
				
				//扣除扫荡卷
				DropUtil.lost(user, (byte) 48, 1, 3842);
				DropUtil.lost(user, config.getConsumeType(), config.getBountyOrder(), 3842);
				
				status = 1;
				// The entry becomes accepted with a sweep deadline ERA_BOUNTY_SWEEP_TIME from now;
				// type 3 later claims it once that deadline has passed.
				playerEraBounty.setSweepTime(new Date(System.currentTimeMillis() + EraConstants.ERA_BOUNTY_SWEEP_TIME));
			}
			
			// todaySweep counts one-click sweeps and is saved here with the PlayerEra record.
			playerEra.setTodaySweep(playerEra.getTodaySweep() + 1);
			playerEraProvider.updateDB(playerEra);
		}

		// Only accept leaves randomList set. The new maps replace every stored generated map of
		// the player, not only earlier maps of this bounty.
		if(randomList != null) {
			//保存地图
			//删除原地图
			PlayerEraMapRandomSet randomSet = playerEraMapRandomProvider.get(user.getId());
			// The loop runs over a copy because remove changes the set being iterated.
			if(randomSet.size() > 0) {
				//清空地图
				for(PlayerEraMapRandom rmap : new ArrayList<>(randomSet.values())) {
					randomSet.remove(rmap);
					playerEraMapRandomProvider.deleteDB(rmap);
				}
			}
			
			//可采集
			int collecId = 0;
			// Collect targets are built from the new maps: function 56 anywhere in any
			// sub-function group of any event adds one to the target of its collect id. Example:
			// two events each offering collect 7 give a target of 7 with number 2.
			MapCollectPojo collectPojo = null;
			List<MapCollectPojo> collectList = new ArrayList<>();
			
			//加入新地图
			int rids[] = new int[randomList.size()];
			// Map ids are stored in the order randomMaps produced, so index 0 is the first map
			// entered and a fixed map, if any, is last.
			for(int i = 0; i < randomList.size(); i ++) {
				PlayerEraMapRandom rmap = randomList.get(i);
				
				randomSet.put(rmap);
				playerEraMapRandomProvider.insertDB(rmap);
				rids[i] = rmap.getMapId();
				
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
		
		
		// The new status is saved once for all types; for type 3 this is the passed status, for
		// type 2 abandoned, for types 1 and 4 accepted.
		playerEraBounty.setStatus(status);
		playerEraBountyProvider.updateDB(playerEraBounty);
		
		// A passed, abandoned or swept entry may free the last slot of the board; checkFlush then
		// redraws it, and the full board is resent after the change response.
		boolean flush = false;
		if(status == 3 || status == 4 || type == 3) {
			//检查刷新
			flush = checkFlush(user, playerEra, playerEraBountySet, config.getDifficulty());
		}
		
		//返回消息
		S2CEraMsg.ChangeBountyMissionResponse.Builder builder = S2CEraMsg.ChangeBountyMissionResponse.newBuilder();
		
		builder.setId(id);
		builder.setStatus(status);
		// Here the sweep flag depends only on whether the difficulty record allows this quality,
		// and sweepTime is only reported while that holds.
		PlayerEraRecord playerEraRecord = playerEraRecordProvider.getPlayerEraBountyRecord(user.getId(), config.getDifficulty());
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
		
		// The resent board follows the 3843 change message, so the client sees the status change
		// before the new entries.
		if(flush) {
			getBountyMissionMsg(user, config.getDifficulty());
		}
		
		return code;
	}

	/***
	 * 随机悬赏任务地图
	 *
	 * @param user
	 * @param config
	 * @return
	 */
	private List<PlayerEraMapRandom> randomMaps(IUser user, EraBountyMissionConfig config) {
		// Builds the ordered list of generated maps for a bounty, or null on any config problem.
		int mapId = 0;
		List<Integer> has = new ArrayList<Integer>();
		int[] vals = config.getRandomMapArray();

		// With a random pool configured, the pool must have no duplicate ids and at least
		// randomMapNum entries. Extras are removed at random until exactly randomMapNum remain,
		// keeping the survivors in their original order. Example: pool [4, 5, 6, 7] with num 2 →
		// two random removals, e.g. [4, 7].
		if (vals != null && config.getRandomMapNum() > 0) {
			for (int i = 0; i < vals.length; i++) {
				mapId = vals[i];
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
			if (has.size() > config.getRandomMapNum()) {
				int size = has.size();
				for (int i = 0; i < size - config.getRandomMapNum(); i++) {
					has.remove(RandomUtil.random(has.size()));
				}
			}
		}

		// 是否有固定mapId
		if (config.getMapId() > 0) {
			// A fixed map is appended after the random ones, so it is the last map of the run.
			has.add(config.getMapId());
		}

		// No random pool and no fixed map leaves nothing to play; null is returned and logged.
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
				return null;
			}
			// Neighbour positions are passed 1-based, with -1 meaning none: for three maps the
			// calls get (-1, 2), (1, 3) and (2, -1).
			lastMapIndex = i <= 0 ? -1 : i;
			nextMapIndex = i + 1 >= has.size() ? -1 : (i + 2);

			// The fixed map uses the mission's map event limits, the random maps the random event
			// limits.
			limitMap = config.getMapId() == mid ? config.getMapEventLimitMap() : config.getRandomEventLimitMap();

			// 随机事件
			eventMap = mapTeamplete.randomEvents(config.getDifficulty(), config.getQuality(), limitMap, lastMapIndex,
					nextMapIndex);
			// Any missing template or failed event draw aborts the whole list with null, so no
			// partial list is returned to callers.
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
		// Applies a result from a played bounty map: called by endMap with status 3 on submit, 4
		// on a normal quit and 0 on an elite quit.
		PlayerEraBountySet playerEraBountySet = PlayerEraBountyProvider.getDefault()
				.get(user.getId());
		PlayerEraBounty playerEraBounty = playerEraBountySet.getPlayerEraBounty(bconfig.getDifficulty(),
				bconfig.getId());

		// The new status is saved with any sweep timer cleared. Passed (3) and abandoned (4) may
		// refresh the board; status 0 only notifies the client.
		if (playerEraBounty != null) {
			playerEraBounty.setStatus(status);
			playerEraBounty.setSweepTime(null);
			playerEraBountyProvider.updateDB(playerEraBounty);

			boolean flush = false;
			if (status == 3) {
				PlayerEra playerEra = playerEraProvider.get(user.getId());

				boolean changeDifficulty = false;
				// Passing an elite entry unlocks its difficulty for normal draws and deletes the
				// entry from the board.
				if (bconfig.getType() == 2) {
					List<Byte> list = playerEra.getBountyDifficultyList();
					if (!list.contains(bconfig.getDifficulty())) {
						list.add(bconfig.getDifficulty());
						playerEra.setBountyDifficultyList(list);
						playerEraProvider.updateDB(playerEra);
					}

					deletePlayerRraBounty(playerEraBountySet, playerEraBounty);

					// On difficulty 1 the elite entries form a chain, the first-advanced list:
					// passing one creates the next link. Passing the last link instead marks
					// difficulty 1 finished. Example: chain [A, B, C] – passing B creates C;
					// passing C sets changeDifficulty.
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

					// When no chain link was created, the now unlocked difficulty is drawn
					// normally with a non-paid flush.
					if (!flush) {
						flush = flush(user, playerEra, playerEraBountySet, bconfig.getDifficulty(), false) == 0;
					}
				} else {
					// A normal bounty raises the finished difficulty only when it is above the
					// stored one, then the board is checked for a full set of finished slots.
					changeDifficulty = bconfig.getDifficulty() > playerEra.getFinishDifficulty();
					// 检查刷新
					flush = checkFlush(user, playerEra, playerEraBountySet, bconfig.getDifficulty());
				}

				// Records the new highest finished difficulty and tells the client with 3846.
				if (changeDifficulty) {
					playerEra.setFinishDifficulty(bconfig.getDifficulty());
					playerEraProvider.updateDB(playerEra);

					S2CEraMsg.UpdateEraBountyMsg.Builder builder = S2CEraMsg.UpdateEraBountyMsg.newBuilder();
					builder.setFinishDifficulty(bconfig.getDifficulty());
					CmdUtils.sendCMD(user, new CommandMessage(3846, builder.build().toByteArray()));
				}
			} else if (status == 4) {
				PlayerEra playerEra = playerEraProvider.get(user.getId());
				flush = checkFlush(user, playerEra, playerEraBountySet, bconfig.getDifficulty());
			}
			// The status message goes out before any board resend so the client applies the change
			// first.
			sendBountyMissionStatus(user, bconfig.getId(), status, sweep, playerEraBounty);

			if (flush) {
				getBountyMissionMsg(user, bconfig.getDifficulty());
			}
		}
	}

	/**
	 * Counts entries that are passed (3) or abandoned (4); when they fill all randomSize slots, a
	 * non-paid flush replaces them. Example: randomSize 3 with two passed and one accepted leaves
	 * size 1 → no refresh. Returns true only when a flush ran and returned 0.
	 */
	private boolean checkFlush(IUser user, PlayerEra playerEra, PlayerEraBountySet playerEraBountySet, byte difficulty) {
		Collection<PlayerEraBounty> olds = playerEraBountySet.values(difficulty);
		EraBountyDifficultyConfig dconfig = EraBountyDifficultyConfigProvider.getDefault()
				.getEraBountyDifficultyConfig(difficulty);
		if (dconfig == null || dconfig.getRandomSize() <= 0 || dconfig.getRandomSize() > 4) {
			return false;
		}

		int size = dconfig.getRandomSize();
		// olds is iterated directly, so callers only use this on a difficulty they know has
		// entries.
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
		// Unlike changeBounty's own response this one carries the caller's sweep flag and no
		// todaySweep.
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
		// A player with no plot records gets the starting main plots for era 1 before the list is
		// built.
		PlayerEraPlotSet playerEraPlotSet = playerEraPlotProvider.get(user.getId());
		Map<Byte, Map<Integer, PlayerEraPlot>> dataMap = playerEraPlotSet.getDataMap();
		if (dataMap.isEmpty()) {
			triggerPlot1(user, 1, false);
		}

		S2CEraMsg.GetPlotMissionResponse.Builder builder = S2CEraMsg.GetPlotMissionResponse.newBuilder();
		Iterator<Entry<Byte, Map<Integer, PlayerEraPlot>>> iterator = dataMap.entrySet().iterator();
		while (iterator.hasNext()) {
			Entry<Byte, Map<Integer, PlayerEraPlot>> entry = iterator.next();
			byte type = entry.getKey();
			// The main line (bucket 1) fills the single info field with its first record; every
			// side plot (bucket 2) is added to infos.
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
		// Highest main-line plot id the player holds, 0 when there is none.
		PlayerEraPlotSet playerEraPlotSet = playerEraPlotProvider.get(user.getId());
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
		// Behind server switch 504; type 1 accepts a plot and type 2 abandons it.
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
		EraPlotMissionConfig config = EraPlotMissionConfigProvider.getDefault().get(id);
		if (config == null) {
			return 3;
		}

		// Entry checks run in order – map configured, stage reached, practice level, server open
		// days – and the first failure returns its code.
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

		// A side plot not yet held is triggered on demand, which only succeeds if the player owns
		// its required roles.
		PlayerEraPlotSet playerEraPlotSet = playerEraPlotProvider.get(user.getId());
		PlayerEraPlot playerEraPlot = playerEraPlotSet.getPlayerEraPlot(config.getType(), id);
		if (playerEraPlot == null) {
			if (config.getType() == 2) {
				triggerPlot2(user, config);
				playerEraPlot = playerEraPlotSet.getPlayerEraPlot(config.getType(), id);
			}
		} else {
			// A finished main plot (status 3) is replaced by its successor, and the request then
			// applies to the successor's id and config; a finished plot without a successor
			// returns 3864.
			if (config.getType() == 1) {
				if (playerEraPlot.getStatus() == 3) {
					PlayerEraPlot newEraPlot = triggerNextPlot(user, playerEraPlot);
					if (newEraPlot == null) {
						return 3864;
					}
					deletePlayerRraPlot(playerEraPlotSet, playerEraPlot);

					id = newEraPlot.getPlotId();
					playerEraPlot = newEraPlot;
					config = EraPlotMissionConfigProvider.getDefault().get(id);
				}
			}
		}

		short code = 0;
		byte status = 0;
		// Still no record after triggering: accept returns 3857, abandon 3841.
		if (playerEraPlot == null) {
			if (type == 1) {
				return 3857;
			}
			return 3841;
		}

		// Accept needs an idle plot session (no mission id set).
		if (type == 1) {
			if (playerEraMap.getEraMissionId() != 0) {
				return 3858;
			}
			status = 1;
		} else if (type == 2) {
			if (playerEraPlot.getStatus() != 1) {
				return 3843;
			}
			// Abandoning the plot that is being played ends its session as a quit first, which
			// already resets the plot to status 0; the status 0 set below keeps it there.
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
		// The changed status is saved and reported with 3845.
		playerEraPlotProvider.updateDB(playerEraPlot);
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
		// No-op when the plot record is missing or already has this status, so repeated calls send
		// nothing.
		PlayerEraPlotSet playerEraPlotSet = playerEraPlotProvider.get(user.getId());
		PlayerEraPlot playerEraPlot = playerEraPlotSet.getPlayerEraPlot(pconfig.getType(), pconfig.getId());
		if (playerEraPlot == null || playerEraPlot.getStatus() == status) {
			return;
		}
		playerEraPlot.setStatus(status);
		playerEraPlotProvider.updateDB(playerEraPlot);

		// Completing an open main plot (status 3, open > 0) triggers its successor; when one is
		// created the finished record is deleted and no 3845 is sent, because triggerNextPlot has
		// already pushed 3844 with the new plot.
		boolean update = true;
		if (pconfig.getType() == 1 && status == 3) {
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

	/**
	 * Picks the main-line record whose config has the highest chapter (ties keep the first seen)
	 * and counts it finished at status 2 or more.
	 */
	public int getFinishPlotByMap(IUser user) {
		PlayerEraPlotSet playerEraPlotSet = playerEraPlotProvider.get(user.getId());
		Map<Integer, PlayerEraPlot> map = playerEraPlotSet.getMap((byte) 1);
		if (map == null || map.isEmpty()) {
			return 0;
		}

		boolean finish = false;
		EraPlotMissionConfig target = null, config = null;
		for (PlayerEraPlot playerEraPlot : map.values()) {
			config = EraPlotMissionConfigProvider.getDefault().get(playerEraPlot.getPlotId());
			if (config == null || (target != null && target.getChapter() >= config.getChapter())) {
				continue;
			}

			target = config;
			finish = (playerEraPlot.getStatus() >= 2);
		}

		// Examples traced through the code: target on map 3, finished, with a successor → 2; same
		// but no successor → 3; unfinished on map 3 → 2; any target on map 1 with a successor or
		// unfinished → 0.
		if (target != null) {
			if (finish) {
				config = EraPlotMissionConfigProvider.getDefault().getNextConfig(target);
				if (config == null) {
					return target.getMap();
				}
				return (target.getMap() > 1 ? target.getMap() - 1 : 0);
			}
			return (target.getMap() > 1 ? target.getMap() - 1 : 0);
		}

		return 0;
	}

	/**
	 * Uses the same target choice as getFinishPlotByMap and converts it to a chapter count.
	 */
	public int getFinishPlotByChapter(IUser user) {
		PlayerEraPlotSet playerEraPlotSet = playerEraPlotProvider.get(user.getId());
		Map<Integer, PlayerEraPlot> map = playerEraPlotSet.getMap((byte) 1);
		if (map == null || map.isEmpty()) {
			return 0;
		}

		boolean finish = false;
		EraPlotMissionConfig target = null, config = null;
		for (PlayerEraPlot playerEraPlot : map.values()) {
			config = EraPlotMissionConfigProvider.getDefault().get(playerEraPlot.getPlotId());
			if (config == null || (target != null && target.getChapter() >= config.getChapter())) {
				continue;
			}

			target = config;
			finish = (playerEraPlot.getStatus() >= 2);
		}

		// Chapters count three per map. Examples: map 3 chapter 2 finished with a successor → 2 *
		// 3 + 2 = 8; unfinished → 2 * 3 + 1 = 7; finished with no successor → 3 * 3 = 9; map 2
		// chapter 1 finished with a successor → 0 * 3 + 1 = 1.
		if (target != null) {
			if (finish) {
				config = EraPlotMissionConfigProvider.getDefault().getNextConfig(target);
				if (config == null) {
					return target.getMap() * 3;
				}
				return (target.getMap() > 2 ? target.getMap() - 1 : 0) * 3 + target.getChapter();
			}
			return (target.getMap() > 2 ? target.getMap() - 1 : 0) * 3
					+ (target.getChapter() > 0 ? target.getChapter() - 1 : 0);
		}

		return 0;
	}
	
	/**
	 * True when the asked plot is on an earlier map than the player's highest-chapter main plot,
	 * or on the same map at a chapter no later than it (when that plot is finished) or strictly
	 * earlier (when it is not). Plots on later maps, or unknown plot ids, give false.
	 */
	public boolean isFinishPlot(IUser user, int plotId) {
		EraPlotMissionConfig pconfig = EraPlotMissionConfigProvider.getDefault().get(plotId);
		if (pconfig == null) {
			return false;
		}
		
		PlayerEraPlotSet playerEraPlotSet = playerEraPlotProvider.get(user.getId());
		Map<Integer, PlayerEraPlot> map = playerEraPlotSet.getMap((byte) 1);
		if (map == null || map.isEmpty()) {
			return false;
		}
		
		boolean finish = false;
		EraPlotMissionConfig target = null;
		EraPlotMissionConfig config = null;
		for (PlayerEraPlot playerEraPlot : map.values()) {
			config = EraPlotMissionConfigProvider.getDefault().get(playerEraPlot.getPlotId());
			if (config == null) {
				continue;
			}
			
			if (target != null && target.getChapter() >= config.getChapter()) {
				continue;
			}
			
			target = config;
			finish = playerEraPlot.getStatus() >= 2;
		}
		
		// Example: target map 2 chapter 3 unfinished → a plot at map 2 chapter 2 counts as
		// finished, chapter 3 does not, and every plot on map 1 does.
		if (target != null) {
			if (pconfig.getMap() < target.getMap()) {// 目标在当前更高的地图
				return true;
			} else if (pconfig.getMap() == target.getMap()) {// 在同一地图
				if (finish) {// 完成该章节才算通关。
					if (pconfig.getChapter() <= target.getChapter()) {
						return true;
					}
				} else {
					if (pconfig.getChapter() <= target.getChapter() - 1) {
						return true;
					}
				}
			}
		}
		
		return false;
	}
	
	/**
	 * 触发关卡1
	 * @param user
	 */
	public void triggerPlot1(IUser user, int eraId, boolean notice) {
		// 主线
		S2CEraMsg.GetPlotMissionResponse.Builder builder = S2CEraMsg.GetPlotMissionResponse.newBuilder();
		// The plot record holds every main plot id ever triggered; it keeps a plot that was
		// completed and deleted from being created again.
		PlayerEraRecord playerEraRecord = playerEraRecordProvider.getPlayerEraPlotRecord(user.getId(), (byte) 1);
		PlayerEraPlotSet playerEraPlotSet = playerEraPlotProvider.get(user.getId());
		
		// size remembers the list length so the record is only saved when ids were added.
		List<Integer> ids = playerEraRecord.getRecordList();
		int size = ids.size();
		boolean add = true;
		
		List<EraPlotMissionConfig> configs = EraPlotMissionConfigProvider.getDefault().getEraPlotMissionConfigs((byte) 1);
		// Candidates are main plots with no predecessor that were never triggered. Every condition
		// entry must be key 1 with value eraId; an empty condition map passes. Example: {1: 1}
		// passes for eraId 1, {1: 1, 2: 5} fails.
		l:for (EraPlotMissionConfig config : configs) {
			if (config.getBeforeId() == 0 && !ids.contains(config.getId())) {
				// 检查任务条件：只接受当前地图的条件
				add = true;
				for (Map.Entry<Integer, Integer> entry : config.getConditionMap().entrySet()) {
					if (entry.getKey() != 1 || entry.getValue() != eraId) {
						add = false;
					}
				}
				
				if (add) {
					ids.add(config.getId());
					
					// 创建关卡，默认未达成
					createEraPlot(playerEraPlotSet, user.getId(), config.getType(), config.getId());
					
					// With notice, only the first matching plot is created and sent to the client;
					// without it every matching plot is created and nothing is sent.
					if (notice) { // 主动触发
						S2CEraMsg.PlotMissionInfo.Builder bl = S2CEraMsg.PlotMissionInfo.newBuilder();
						bl.setId(config.getId());
						bl.setStatus(0);
						builder.setInfo(bl);
						break l;// one commit one plot mission
					}
				}
			}
		}
		
		// The record list is rewritten only when new ids were added.
		if (size != ids.size()) {
			// 重新设置触发任务
			playerEraRecord.setRecordList(ids);
			playerEraRecordProvider.updateDB(playerEraRecord);
		}
		
		if (builder.hasInfo()) {
			CmdUtils.sendCMD(user, new CommandMessage(3844, builder.build().toByteArray()));
		}
	}
	
	/**
	 * 触发关卡2
	 * @param user
	 */
	public void triggerPlot2(IUser user, EraPlotMissionConfig config) {
		// 支线
		PlayerEraRecord playerEraRecord = playerEraRecordProvider.getPlayerEraPlotRecord(user.getId(), (byte) 2);
		PlayerEraPlotSet playerEraPlotSet = playerEraPlotProvider.get(user.getId());
		
		// Side plots share the same kind of trigger record, under key 2.
		List<Integer> ids = playerEraRecord.getRecordList();
		int size = ids.size();
		
		// A side plot needs no predecessor, no earlier trigger, and every condition entry must be
		// key 2 naming a role the player owns; the first failing entry stops the check. Nothing is
		// sent to the client here, and callers read the plot set again to see the result.
		if (config.getBeforeId() == 0 && !ids.contains(config.getId())) {
			// 检查任务条件：需拥有对应角色
			boolean add = true;
			PlayerRoleUnitSet playerRoleUnitSet = PlayerRoleUnitProvider.getDefault().get(user.getId());
			for (Map.Entry<Integer, Integer> entry : config.getConditionMap().entrySet()) {
				if (entry.getKey() != 2 || !playerRoleUnitSet.hasRole(entry.getValue())) {
					add = false;
					break;
				}
			}
			
			if (add) {
				ids.add(config.getId());
				
				// 创建关卡，默认未达成
				createEraPlot(playerEraPlotSet, user.getId(), config.getType(), config.getId());
				
				if (size != ids.size()) {
					// 重新设置触发任务
					playerEraRecord.setRecordList(ids);
					playerEraRecordProvider.updateDB(playerEraRecord);
				}
			}
		}
	}
	
	/**
	 * Idempotent: an existing record of that type and id is returned unchanged; otherwise a status
	 * 0 record is cached and inserted.
	 */
	private PlayerEraPlot createEraPlot(PlayerEraPlotSet playerEraPlotSet, int playerId, byte type, int plotId) {
		PlayerEraPlot playerEraPlot = playerEraPlotSet.getPlayerEraPlot(type, plotId);
		if (playerEraPlot == null) {
			playerEraPlot = new PlayerEraPlot();
			
			playerEraPlot.setPlayerId(playerId);
			playerEraPlot.setPlotId(plotId);
			playerEraPlot.setType(type);
			playerEraPlot.setStatus((byte) 0);
			
			playerEraPlotSet.put(playerEraPlot);
			playerEraPlotProvider.insertDB(playerEraPlot);
		}
		return playerEraPlot;
	}
		
	/**
	 * 推送下一个关卡，如有则返回
	 * @return
	 */
	private PlayerEraPlot triggerNextPlot(IUser user, PlayerEraPlot playerEraPlot) {
		// Only main-line plots have successors here; side plots and unknown ids return null at
		// once.
		EraPlotMissionConfig curMission = EraPlotMissionConfigProvider.getDefault().get(playerEraPlot.getPlotId());
		if (curMission == null || curMission.getType() != 1) {
			return null;
		}
		PlayerEraPlot newEraPlost = null;
		PlayerEraRecord playerEraRecord = playerEraRecordProvider.getPlayerEraPlotRecord(user.getId(), curMission.getType());
		PlayerEraPlotSet playerEraPlotSet = playerEraPlotProvider.get(user.getId());
		
		List<Integer> ids = playerEraRecord.getRecordList();
		int size = ids.size();

		S2CEraMsg.GetPlotMissionResponse.Builder builder = S2CEraMsg.GetPlotMissionResponse.newBuilder();		
		
		// Successors are configs with open > 0 whose beforeId is this plot and that were never
		// triggered; the first main-line successor is created and the scan stops there. Returns
		// the last record created, or null when none was, which callers treat as no successor.
		List<EraPlotMissionConfig> configs = EraPlotMissionConfigProvider.getDefault().getEraPlotMissionConfigs(curMission.getType());
		for (EraPlotMissionConfig config : configs) {
			if (config.getOpen() > 0 && config.getBeforeId() == playerEraPlot.getPlotId() && !ids.contains(config.getId())) {
				ids.add(config.getId());
				
				// 创建关卡，默认未达成
				newEraPlost = createEraPlot(playerEraPlotSet, user.getId(), config.getType(), config.getId());
					
				S2CEraMsg.PlotMissionInfo.Builder bl = S2CEraMsg.PlotMissionInfo.newBuilder();
				bl.setId(newEraPlost.getPlotId());
				bl.setStatus(newEraPlost.getStatus());
				if (config.getType() == 1) {
					builder.setInfo(bl);
					break; // one commit one plot mission
				} else if (config.getType() == 2) {
					builder.addInfos(bl);
				}
			}
		}
		
		// The 3844 message goes out only when something was added.
		if (size != ids.size()) {
			// 重新设置触发任务
			playerEraRecord.setRecordList(ids);
			playerEraRecordProvider.updateDB(playerEraRecord);
			
			CmdUtils.sendCMD(user, new CommandMessage(3844, builder.build().toByteArray()));
		}
		return newEraPlost;
	}
	
	/**
	 * Resumes the session named by lastMapType; without a running mission in it, 3870 is returned.
	 */
	public short enterMap(IUser user) {
		// 直接进入上次状态
		PlayerEra playerEra = playerEraProvider.get(user.getId());		
		// The session carries its own type and mission id, which are passed on unchanged.
		PlayerEraMap playerEraMap = playerEraMapProvider.getPlayerEraMap(user.getId(), playerEra.getLastMapType());
		if (playerEraMap == null || playerEraMap.getEraMissionId() <= 0) {
			return 3870;
		}
		
		return enterMap(user, playerEraMap.getType(), playerEraMap.getEraMissionId(), playerEra, playerEraMap);
	}
	
	/**
	 * Enters or resumes a given mission of a given session type.
	 */
	public short enterMap(IUser user, byte type, int id) {
		// 进入关卡
		PlayerEraMap playerEraMap = playerEraMapProvider.getPlayerEraMap(user.getId(), type);
		// A session already running a different mission of this type is refused with 3846; the
		// same mission resumes.
		if (playerEraMap == null || (playerEraMap.getEraMissionId() != 0 && playerEraMap.getEraMissionId() != id)) {
			return 3846;
		}
		PlayerEra playerEra = playerEraProvider.get(user.getId());
		
		return enterMap(user, type, id, playerEra, playerEraMap);
	}
	
	/**
	 * Validates the mission, initialises the session on first entry, then sends the full map state
	 * in 3848.
	 */
	private short enterMap(IUser user, byte type, int id, PlayerEra playerEra, PlayerEraMap playerEraMap) {
		int entryObjectId = 0;
		PlayerEraMapRandom eraMapRandom = null;
		PlayerEraBounty playerEraBounty = null;
		boolean bounty = false;
		if (type == 1) {
			
			EraBountyMissionConfig config = eraBountyMissionConfigProvider.get(id);
			if (config == null) {
				return 3;
			} else if (config.getMapId() <= 0) {
				return 3847;
			}
			
			// bounty is true for normal bounties (config type 1); it makes getBuffList return the
			// team buffs stored on PlayerEra instead of the per-session list, so elite bounties
			// and plots keep buffs per session.
			bounty = config.getType() == 1;
			MissionConfig mconfig = MissionConfigProvider.getDefault().get(config.getTargetId());
			if (mconfig == null) {
				return 3841;
			}
			
			PlayerEraBountySet playerEraBountySet = playerEraBountyProvider.get(user.getId());
			playerEraBounty = playerEraBountySet.getPlayerEraBounty(config.getDifficulty(), id);
			// Only an accepted entry with generated maps can be entered.
			if (playerEraBounty == null || playerEraBounty.getStatus() != 1 || playerEraBounty.getRandomMapArray() == null || playerEraBounty.getRandomMapArray().length == 0) { // 未开启赏金
				return 3841;
			} else if (playerEraBounty.getStatus() >= 3) { //已通过不能再开启
				return 3845;
			} else if (playerEraBounty.getSweepTime() != null) {
				return 3868;
			}
		
			// First entry initialises the session: the starting era value, mission ids, the first
			// generated map (or the fixed map if none were generated), status 0 for every mission
			// in the target's chain, and the mystery flag.
			if (playerEraMap.getEraMissionId() == 0) {
				// 初始化
				playerEraMap.setEraVal(EraConstants.ERA_BATTLE_INIT_VAL);
				playerEraMap.setEraMissionId(config.getId());
				playerEraMap.setMissionId(config.getTargetId());

				int[] rmaps = playerEraBounty.getRandomMapArray();
				if (rmaps != null && rmaps.length > 0) {
					playerEraMap.setMapId(rmaps[0]);
				} else {
					playerEraMap.setMapId(config.getMapId());
				}
				
				Map<Integer, MissionStatus> map = playerEraMap.getMissionStatusMap();
				map.put(mconfig.getId(), new MissionStatus(0, (byte)0));
				while(mconfig != null) {
					mconfig = mconfig.getNextConfig();
					if (mconfig != null) {
						map.put(mconfig.getId(), new MissionStatus(0, (byte)0));
					}
				}
				playerEraMap.initMissionStatusStr();
				
				// The mystery flag is set when a mystery is already running, otherwise with chance
				// mysteryRate in 10000; e.g. 2500 gives 25%.
				playerEraMap.setMystery(playerEra.getMysteryTime() != null 
						|| (playerEra.getMysteryTime() == null && config.getMysteryRate() > 0 && RandomUtil.random(10000) < config.getMysteryRate()));
				
				playerEraMapProvider.updateDB(playerEraMap);
			}
			
			// The session map must be one of this bounty's maps and its generated record must
			// exist.
			if (!playerEraBounty.hasMapId(playerEraMap.getMapId())) { // 关卡未开启
				return -127;
			}
			
			// When the player has no generated maps at all, the session is closed as an error
			// before -127 is returned.
			PlayerEraMapRandomSet randomSet = playerEraMapRandomProvider.get(user.getId());
			eraMapRandom = randomSet.get(playerEraMap.getMapId());
			if (eraMapRandom == null) {
				if (randomSet.isEmpty()) {
					endMap(user, playerEraMap.getType(), false, true);
				}
				return -127;
			}
		} else if (type == 2) {
			// Plot branch: unopened main plots and unmet stage or practice requirements are
			// refused, the latter also closing the session. On success the mercenary and
			// friend-assist formations (types 30 and 39) are re-checked – the formation types
			// updateEvent fights with on plot maps.
			EraPlotMissionConfig config = EraPlotMissionConfigProvider.getDefault().get(id);
			if (config == null) {
				return 3;
			} else if (config.getMapId() <= 0) {
				return 3847;
			}
			
			// Main plots with open 0 cannot be entered (3864).
			if (config.getOpen() == 0 && config.getType() == 1) {
				return 3864;
			}

			if (config.getStageId() > 0 && config.getStageId() > user.getStageId()) {
				endMap(user, playerEraMap.getType(), false, true);
				return 1294;
			}
			
			if (config.getPracticeId() > 0 && config.getPracticeId() > user.getPracticeId()) {
				endMap(user, playerEraMap.getType(), false, true);
				return 13071;
			}
			
			MissionConfig mconfig = MissionConfigProvider.getDefault().get(config.getTargetId());
			PlayerEraPlotSet playerEraPlotSet = playerEraPlotProvider.get(user.getId());
			PlayerEraPlot playerEraPlot = playerEraPlotSet.getPlayerEraPlot(config.getType(), id);
			// Only an accepted plot (status 1) can be entered.
			if (playerEraPlot == null || playerEraPlot.getStatus() != 1) {
				return 3841;
			} else if (playerEraPlot.getStatus() >= 3) {
				return 3845;
			}			
			
			// First entry initialises the plot session on the configured map; mission statuses are
			// only set up when the target mission config exists.
			if (playerEraMap.getEraMissionId() <= 0) {
				// 初始化
				playerEraMap.setEraVal(EraConstants.ERA_BATTLE_INIT_VAL);
				playerEraMap.setEraMissionId(config.getId());
				playerEraMap.setMissionId(config.getTargetId());
				playerEraMap.setMapId(config.getMapId());
				
				Map<Integer, MissionStatus> map = playerEraMap.getMissionStatusMap();
				if (mconfig != null) {
					map.put(mconfig.getId(), new MissionStatus(0, (byte)0));
					while(mconfig != null) {
						mconfig = mconfig.getNextConfig();
						if (mconfig != null) {
							map.put(mconfig.getId(), new MissionStatus(0, (byte)0));
						}
					}
					playerEraMap.initMissionStatusStr();
				}
				
				playerEraMapProvider.updateDB(playerEraMap);
			}
			// 检测佣兵
			PlayerFormationHelper.getDefault().checkMercenary(user, 30);
			// 检测好友助战
			PlayerFormationHelper.getDefault().checkMercenary(user, 39);
		} else {
			return 1;
		}
		
		// lastMapType makes later updateEvent, buff, role, position and endMap calls act on this
		// session.
		playerEra.setLastMapType(playerEraMap.getType());
		playerEraProvider.updateDB(playerEra);
		// 发送进入信息
		S2CEraMsg.EnterEraMapResponse.Builder builder = S2CEraMsg.EnterEraMapResponse.newBuilder();
		builder.setType(playerEraMap.getType());
		builder.addAllBuffIds(getBuffList(user, playerEraMap, bounty));
		builder.setEraVal(playerEraMap.getEraVal());
		builder.setEraMissionId(playerEraMap.getEraMissionId());
		builder.setMissionId(playerEraMap.getMissionId());
		builder.setRoleId(playerEraMap.getRoleList().isEmpty() ? 0 : playerEraMap.getRoleList().get(0));
		builder.setRolePos(playerEraMap.getRolePos());
		builder.setEnterObjectId(entryObjectId);
		// With no mission chain the client is told the map mission is done (status 1); a current
		// mission without a status reads as 0.
		if (playerEraMap.getMissionStatusMap().isEmpty()) {
			builder.setStatus(1);
			builder.setProgress(0);
		} else {
			MissionStatus status = playerEraMap.getMissionStatusMap().get(playerEraMap.getMissionId());
			if (status == null) {
				builder.setStatus(0);
				builder.setProgress(0);
			} else {
				builder.setStatus(status.getStatus());
				builder.setProgress(status.getProgress());
			}
		}
		
		// Objects come from the generated map on bounty sessions and from the session itself on
		// plot sessions.
		Map<Integer, MapObjectPojo> map = null;
		List<MapObjectOrderPojo> pojos = null;
		
		// On bounty maps the mystery node is added or removed first, so the random events sent
		// reflect today's mystery state; empty event slots are skipped.
		if (eraMapRandom != null) {
			map = eraMapRandom.getObjectMap();
			pojos = eraMapRandom.getOrderList();
			Map<Integer, MapRandomEvent> randomEventMap = eraMapRandom.getRandomEventMap();
			addMysteryEvent(user, playerEra, playerEraMap, eraMapRandom, randomEventMap);
			for (MapRandomEvent revent : randomEventMap.values()) {
				if (revent.getEventId() <= 0) {
					continue;
				}
				builder.addRandomEventInfos(buildRandomEventMsg(revent));// 随机事件
			}
			builder.setPosX(eraMapRandom.getPosX());
			builder.setPosY(eraMapRandom.getPosY());
			builder.setMapId(eraMapRandom.getMapId());
			if (eraMapRandom.getMapVisuals() != null && eraMapRandom.getMapVisuals().length() > 0) {
				builder.setVisuals(eraMapRandom.getMapVisuals());
			}
			
			if (playerEraBounty != null) {
				List<MapCollectPojo> collectList = playerEraBounty.getCollectList();
				if (collectList != null && !collectList.isEmpty()) {
					for (MapCollectPojo pojo : collectList) {
						S2CEraMsg.EraRandomEventCollectInfo.Builder bl = S2CEraMsg.EraRandomEventCollectInfo.newBuilder();
						bl.setId(pojo.getId());
						bl.setNumber(pojo.getNumber());
						bl.setCurNum(pojo.getCurNum());
						
						builder.addCollectInfos(bl);
					}
				}
			}
		} else {
			// Plot sessions use their stored position and the transmit events list instead of
			// random events.
			map = playerEraMap.getObjectMap();
			pojos = playerEraMap.getOrderList();
			
			builder.setPosX(playerEraMap.getPosX());
			builder.setPosY(playerEraMap.getPosY());
			
			if (playerEraMap.getTramismitList() != null) {
				for (MapRandomEvent revent : playerEraMap.getTramismitList()) {
					if (revent.getEventId() <= 0) {
						continue;
					}
					builder.addRandomEventInfos(buildRandomEventMsg(revent));// 随机事件
				}
			}
			builder.setMapId(playerEraMap.getMapId());
		}
		
		// Objects are listed in the order list, the order the player visited them, skipping
		// objects or events that have no recorded choice.
		if (map != null && !map.isEmpty()) {
			MapObjectPojo objPojo = null;
			MapEventPojo eventPojo = null;
			for (MapObjectOrderPojo opojo : pojos) {
				objPojo = map.get(opojo.getObjectId());
				if (objPojo == null) {
					continue;
				}
				
				eventPojo = objPojo.getMapEventPojo(opojo.getEventId());
				if (eventPojo == null || eventPojo.getIndexList().size() <= 0) {
					continue;
				}
				
				S2CGeneralMsg.MapObjectInfo.Builder bl = S2CGeneralMsg.MapObjectInfo.newBuilder();
				bl.setObjectId(objPojo.getObjectId());
				bl.setEventId(eventPojo.getEventId());
				bl.addAllFuncIndex(eventPojo.getIndexList());
				
				builder.addInfos(bl);
			}
		}
		
		// Luggage collected so far in the session is sent with the map.
		List<DropItem> items = playerEraMap.getLuggageList();
		for (DropItem item : items) {
			S2CGeneralMsg.RewardItem.Builder bl = S2CGeneralMsg.RewardItem.newBuilder();
			bl.setType(item.getType());
			bl.setItemId(item.getId());
			bl.setNumber(item.getNumber());
			
			builder.addItems(bl);
		}
		
		// 发送客户端，进入关卡
		CmdUtils.sendCMD(user, new CommandMessage(3848, builder.build().toByteArray()));
		return 0;
	}
	
	/**
	 * 添加或移除神秘事件
	 * 
	 * @param user
	 * @param playerEra
	 * @param playerEraMap
	 * @param eraMapRandom
	 * @param randomEventMap
	 */
	private void addMysteryEvent(IUser user, PlayerEra playerEra , PlayerEraMap playerEraMap, PlayerEraMapRandom eraMapRandom, Map<Integer, MapRandomEvent> randomEventMap) {
		// Adds or removes the mystery node of a generated map; maps whose template has no mystery
		// object are left untouched.
		EraBountyMapTemplate mapTeamplete = eraBountyMapTemplateManager.getTemplate(eraMapRandom.getMapId());
		// 神秘事件节点
		if (mapTeamplete == null) {
			return;
		}
		MapObject mysteryObj = mapTeamplete.getMysteryObj();
		if (mysteryObj == null) {
			return;
		}
		
		// Reset time from ResetTimeUtil marks the start of the current daily period.
		long resetTime = ResetTimeUtil.getResetTime();
		
		// A mystery already won since the last reset removes the node for the rest of that period.
		if (playerEra.getLastMysteryTime() != null && playerEra.getLastMysteryTime().getTime() >= resetTime) {
			if (randomEventMap.containsKey(mysteryObj.getId())) {
				randomEventMap.remove(mysteryObj.getId());
				logger.error("remove mystery {}", mysteryObj.getId());
			}
			return;
		}
		
		// For a session flagged with a mystery the node gets the event found by taking the first
		// entry at each step: the template's first random event group, its first random config,
		// that config's first event id.
		if (playerEraMap.isMystery()) {
			MapRandomEvent mrv = randomEventMap.get(mysteryObj.getId());
			if (mrv == null) {
				int[] vals = mysteryObj.getRandomEvents();
				if (vals != null && vals.length > 0) {
					List<EraBountyEventRandomConfig> configs = EraBountyEventRandomConfigProvider.getDefault()
							.getConfigs(vals[0], (byte) 0, (byte) 0);
					if (configs != null && !configs.isEmpty()) {
						EraBountyEventRandomConfig config = configs.get(0);
						vals = config.getEventIdArray();
						if (vals != null && vals.length > 0) {
							EraRandomEventConfig reconfig = EraRandomEventConfigProvider.getDefault().get(vals[0]);
							if (reconfig != null) {
								randomEventMap.put(mysteryObj.getId(), new MapRandomEvent(mysteryObj.getId(), reconfig.getEventId(), reconfig.randomRes(),true));
								// The first time any mystery appears, the mystery timer starts, a
								// mystery id is chosen and saved, and the panel is pushed to the
								// client.
								if (playerEra.getMysteryTime() == null) {
									getCurMysteryId(playerEra);
									playerEra.setMysteryTime(new Date());
									playerEraProvider.updateDB(playerEra);
									getMysteryMsg(user);
								}
							}
						}
					}
				}
			} else {
				// An existing node is only marked as mystery, keeping its event.
				if (!mrv.isMystery()) {
					mrv.setMystery(true);
				}
			}
		} else {
			// A session without the mystery flag loses any mystery node.
			if (randomEventMap.containsKey(mysteryObj.getId())) {
				randomEventMap.remove(mysteryObj.getId());
				logger.error("remove mystery {}", mysteryObj.getId());
			}
		}
	}

	/**
	 * 构建随机事件推送
	 * 
	 * @param revent
	 */
	private S2CEraMsg.EraRandomEventInfo buildRandomEventMsg(MapRandomEvent revent) {
		// Builds one random event entry for the client.
		S2CEraMsg.EraRandomEventInfo.Builder rb = S2CEraMsg.EraRandomEventInfo.newBuilder();
		rb.setObjectId(revent.getObjectId());
		rb.setEventId(revent.getEventId());
		
		// Unknown random event configs are sent with resource and object type 0; the mystery flag
		// is only set when true.
		EraRandomEventConfig reconfig = eraRandomEventConfigProvider.get(revent.getEventId());
		if (reconfig == null) {
			rb.setObjectRes(0);
			rb.setObjectType(0);
		} else {
			rb.setObjectRes(revent.getObjectRes());
			rb.setObjectType(reconfig.getObjectType());
		}
		
		if (revent.isMystery()) {
			rb.setMystery(revent.isMystery());
		}
		
		return rb.build();
	}

	/**
	 * 地图切换
	 * 
	 * @param user
	 * @param playerEra
	 * @param playerEraMap
	 * @param mapId
	 * @param index
	 * @return
	 */
	private short changeMap(IUser user, PlayerEra playerEra , PlayerEraMap playerEraMap, int mapId , int index ) {
		// Moves a bounty session to another of its generated maps and sends the new map in 3857.
		int entryObjectId = 0;
		
		// A map id of 0 or less is a no-op that returns 0.
		if (mapId <= 0) {
			return 0;
		}
		
		// Plot sessions and the current map return 1.
		if (playerEraMap.getType() != 1 || mapId == playerEraMap.getMapId()) {
			return 1;
		}
		
		EraBountyMissionConfig bconfig = eraBountyMissionConfigProvider.get(playerEraMap.getEraMissionId());
		if (bconfig == null) {
			return 3;
		}

		PlayerEraMapRandom eraMapRandom = null;
		 
		PlayerEraBountySet playerEraBountySet = PlayerEraBountyProvider.getDefault().get(user.getId());
		PlayerEraBounty playerEraBounty = playerEraBountySet.getPlayerEraBounty(bconfig.getDifficulty(), bconfig.getId());
		if (playerEraBounty == null) {
			return 3841;
		}
		// The target must be one of the bounty's generated maps and its record must exist.
		if (playerEraBounty.hasMapId(mapId)) {
			PlayerEraMapRandomSet randomSet = playerEraMapRandomProvider.get(user.getId());
			eraMapRandom = randomSet.get(mapId);
			if (eraMapRandom == null) {
				return -127;
			} 
			Map<Integer, MapRandomEvent> rmap = eraMapRandom.getRandomEventMap();
			if (rmap != null && rmap.size() > 0) {
				// 神秘事件节点
				addMysteryEvent(user, playerEra, playerEraMap,  eraMapRandom, rmap);
				// Picks the entry object: among transmit events (per the transmit config) whose
				// sub-step 2 config has funcType 4, the one with a function 53 whose parameter
				// equals index, the 1-based position of the map being left. When none matches,
				// entryObjectId keeps the object of the last transmit event examined.
				EraBountyEventRandomConfig rconfig = EraBountyEventRandomConfigProvider.getDefault().getTramsmisConfig();
				// 找到与 index 对应的传送点为止,否则继续查找
				l1: for (MapRandomEvent event : rmap.values()) {
					// rconfig.has decides which random events count as transmit points.
					if (rconfig.has(event.getEventId())) {
						entryObjectId = event.getObjectId();
						MapEventConfig econfig = MapEventConfigProvider.getDefault().getMapEventConfig(0, event.getEventId(), 2);
						if (econfig == null) {
							continue;
						}
						if (econfig.getFuncType() != 4) {
							continue;
						}
						MapSubFunc[] funcs = econfig.getSubFuncList().get(0);
						for (MapSubFunc func : funcs) {
							if (func.isParamError()) {
								continue;
							}
							if (func.getFuncId() != 53) {
								continue;
							}
							if ((Integer) func.getFuncParamObj() == index) {
								break l1;
							} 
						}
					}
				}
			}
			
			// The session moves to the new map before the message is built.
			playerEraMap.setMapId(mapId);
			playerEraMapProvider.updateDB(playerEraMap);
			
			
			S2CEraMsg.ChangeEraMapResponse.Builder builder = S2CEraMsg.ChangeEraMapResponse.newBuilder();
			Map<Integer, MapObjectPojo> map = null;
			List<MapObjectOrderPojo> pojos = null;
			map = eraMapRandom.getObjectMap();
			pojos = eraMapRandom.getOrderList();
			Map<Integer, MapRandomEvent> randomEventMap = eraMapRandom.getRandomEventMap();
			for (MapRandomEvent revent : randomEventMap.values()) {
				if (revent.getEventId() <= 0) {
					continue;
				}
				
				builder.addRandomEventInfos(buildRandomEventMsg(revent));
			}
			// Position is sent as 0, 0 and the stored position on the new generated map is not
			// changed here.
			builder.setPosX(0);
			builder.setPosY(0);
			builder.setMapId(eraMapRandom.getMapId());
			if (eraMapRandom.getMapVisuals() != null && eraMapRandom.getMapVisuals().length() > 0) {
				builder.setVisuals(eraMapRandom.getMapVisuals());
			}
			builder.setEnterObjectId(entryObjectId);
			
			if (!map.isEmpty()) {
				MapObjectPojo objPojo = null;
				MapEventPojo eventPojo = null;
				for (MapObjectOrderPojo opojo : pojos) {
					objPojo = map.get(opojo.getObjectId());
					if (objPojo == null) {
						continue;
					}
					
					eventPojo = objPojo.getMapEventPojo(opojo.getEventId());
					if (eventPojo == null || eventPojo.getIndexList().size() <= 0) {
						continue;
					}
					
					S2CGeneralMsg.MapObjectInfo.Builder bl = S2CGeneralMsg.MapObjectInfo.newBuilder();
					bl.setObjectId(objPojo.getObjectId());				
					bl.setEventId(eventPojo.getEventId());
					bl.addAllFuncIndex(eventPojo.getIndexList());				
					
					builder.addInfos(bl);
				}
			}
			CommandMessage commandMsg = new CommandMessage(3857, builder.build().toByteArray());
			CmdUtils.sendCMD(user, commandMsg);
		} else {
			return 1;
		}
		
		return 0;
	}

	/**
	 * Type 0 clears everything, 1 only bounties, 2 only plots.
	 */
	public void clearEra(IUser user, byte type) {
		boolean update = false;
		
		PlayerEraBountySet playerEraBountySet = PlayerEraBountyProvider.getDefault().get(user.getId());
		// Accepted bounties without a running sweep return to status 0; sweeping ones keep their
		// state.
		if (type == 0 || type == 1) {
			for (Map<Integer, PlayerEraBounty> map : playerEraBountySet.getMap().values()) {
				for (PlayerEraBounty playerEraBounty : map.values()) {
					if (playerEraBounty.getStatus() == 1 && playerEraBounty.getSweepTime() == null) {
						playerEraBounty.setStatus((byte) 0);
						playerEraBountyProvider.updateDB(playerEraBounty);
						update = true;
					}
				}
			}
		}
		PlayerEraPlotSet playerEraPlotSet = playerEraPlotProvider.get(user.getId());
		// Accepted plots (status 1) return to status 0.
		if (type == 0 || type == 2) {
			if (playerEraPlotSet.size() > 0) {
				for (Map<Integer, PlayerEraPlot> map : playerEraPlotSet.getDataMap().values()) {
					for (PlayerEraPlot playerEraPlot : map.values()) {
						if (playerEraPlot.getStatus() == 1) {
							playerEraPlot.setStatus((byte) 0);
							playerEraPlotProvider.updateDB(playerEraPlot);
							update = true;
						}
					}
				}
			}
		}
		
		
		// Active sessions of the chosen type are reset; idle ones are skipped.
		PlayerEraMapSet set = playerEraMapProvider.get(user.getId());
		for (PlayerEraMap playerEraMap : set.values()) {
			if (type != 0 && playerEraMap.getType() != type) {
				continue;
			}
			
			if (playerEraMap.getEraMissionId() == 0) {
				continue;
			}
			
			playerEraMap.resetMap(0);
			playerEraMapProvider.updateDB(playerEraMap);
			update = true;
		}
		
		// If anything changed the user is disconnected with OTHER_LOGIN.
		if (update) {
			CmdUtils.sendAndClose(user, GameConstants.OTHER_LOGIN);
		}
	}

	
	
	
	/**
	 * 重置探索状态
	 * 
	 * @param user
	 * @param playerEraMap
	 */
	public void resetEra(IUser user, PlayerEraMap playerEraMap) {
		// Resets one session and its mission; sessions with type 0 or less are ignored.
		if (playerEraMap.getType() <= 0) {
			return;
		}
		
		
		if (playerEraMap.getType() == 1) {
			// When the bounty config no longer exists, the player's record with that bounty id is
			// found by scanning every difficulty and deleted from the cached map and the database.
			EraBountyMissionConfig config = eraBountyMissionConfigProvider.get(playerEraMap.getEraMissionId());
			if (config == null) {
				PlayerEraBountySet playerEraBountySet = PlayerEraBountyProvider.getDefault().get(user.getId());
				Map<Byte, Map<Integer, PlayerEraBounty>> map = playerEraBountySet.getMap();
				for (Map<Integer, PlayerEraBounty> m : map.values()) {
					PlayerEraBounty data = null;
					for (Iterator<PlayerEraBounty> iterator = m.values().iterator();iterator.hasNext();) {
						data = iterator.next();
						if (data.getBountyId() == playerEraMap.getEraMissionId()) {
							break;
						}
						data = null;
					}
					if (data != null) {
						m.remove(data.getBountyId());
						playerEraBountyProvider.deleteDB(data);
						break;
					}
				}
			} else {
				// Otherwise an accepted, non-sweeping entry goes back to status 0.
				PlayerEraBountySet playerEraBountySet = PlayerEraBountyProvider.getDefault().get(user.getId());
				PlayerEraBounty playerEraBounty = playerEraBountySet.getPlayerEraBounty(config.getDifficulty(), config.getId());
				if (playerEraBounty != null && playerEraBounty.getStatus() == 1 && playerEraBounty.getSweepTime() == null) {
					playerEraBounty.setStatus((byte) 0);
					playerEraBountyProvider.updateDB(playerEraBounty);
				}
			}
		} else if (playerEraMap.getType() == 2) {
			// A plot session without a config only gets the map reset below.
			EraPlotMissionConfig config = EraPlotMissionConfigProvider.getDefault().get(playerEraMap.getEraMissionId());
			if (config == null) {
				return;
			}
			
			PlayerEraPlotSet playerEraPlotSet = playerEraPlotProvider.get(user.getId());
			if (playerEraPlotSet.size() > 0) {
				PlayerEraPlot playerEraPlot = playerEraPlotSet.getPlayerEraPlot(config.getType(), config.getId());
				if (playerEraPlot != null && playerEraPlot.getStatus() == 1) {
					playerEraPlot.setStatus((byte) 0);
					playerEraPlotProvider.updateDB(playerEraPlot);
				}
			}
		}
		
		// The session is reset and saved in every case past the type check.
		playerEraMap.resetMap(0);
		playerEraMapProvider.updateDB(playerEraMap);
		
		if (user.isOnline()) {
			CmdUtils.sendAndClose(user, GameConstants.OTHER_LOGIN);
		}
	}
	
	
	/**
	 * 结束探索
	 * 
	 * @param user
	 * @param submit
	 * @return
	 */
	public short endMap(IUser user, boolean submit) {
		
		// Ends the session named by lastMapType.
		PlayerEra playerEra = playerEraProvider.get(user.getId());
		
		return endMap(user, playerEra.getLastMapType(), submit, false);
	}



	/**
	 * Ends a session. submit true hands in the finished mission for rewards; false quits. error is
	 * only passed through to the client.
	 */
	public short endMap(IUser user, byte type, boolean submit, boolean error) {
		PlayerEraMap playerEraMap = playerEraMapProvider.getPlayerEraMap(user.getId(), type);
		if (playerEraMap == null) {
			return -127;
		}

		// No running mission: 3870.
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

		// Submitting requires the current mission to be the last of its chain and handed in
		// (status 2); with no mission id the check is skipped.
		if (submit) {
			if (playerEraMap.getMissionId() > 0) {
				MissionConfig config = MissionConfigProvider.getDefault().get(playerEraMap.getMissionId());
				if (config == null) {
					return 3;
				}
				if (config.getNextConfig() != null || playerEraMap.getMissionStatus(config.getId()) != 2) {
					return 3844;
				}
			}

			// Passing a bounty: the collect percentage is worked out (on submit this also records
			// the quality as sweepable), the entry becomes passed, the mission is logged and the
			// bounty triggers fire.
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
				updateBountyMission(user, bconfig, playerEraMap, (byte) 3, missionPec >= 100, missionPec);
				EraLogger.mission(user, 1, bconfig.getId(), missionPec, false);
				resources = bconfig.getResources();
				triggerByBounty(user, playerEra, bconfig, false);

				// The first normal bounty ever passed also grants one item of type 48, the item
				// the one-click sweep in changeBounty consumes.
				if (!playerEra.isRewardSweep() && bconfig.getType() == 1) {
					playerEra.setRewardSweep(true);
					playerEraProvider.updateDB(playerEra);
					sweepRes = new Resource((byte) 48, 1);
				}

				// Carnival addition 801 scales pass resources and marks luggage lines below.
				carnival = WeekendCarnivalHelper.getDefault().getAddition(801);

			} else if (playerEraMap.getType() == 2) {
				EraPlotMissionConfig pconfig = EraPlotMissionConfigProvider.getDefault().get(playerEraMap.getEraMissionId());
				if (pconfig == null) {
					return 3;
				}
				// Plot submit completes the plot; its god ware is only returned here, without
				// unlocking, and is unlocked after the triggers.
				updatePLotMission(user, pconfig, (byte) 3);
				godWare = triggerByPlot(user, pconfig, false);

				// endIntro is set for a main plot with no predecessor, which sends the
				// intro-finished notice after the end message.
				if (pconfig.getType() == 1) {
					endIntro = pconfig.getBeforeId() == 0;
					EraLogger.mission(user, 2, pconfig.getId(), missionPec, false);
				} else {
					EraLogger.mission(user, 3, pconfig.getId(), missionPec, false);

				}
				resources = pconfig.getResources();
			}
		} else {
			// Quitting: a normal bounty with order 0 or less cannot be quit (3861).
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
				// An elite bounty returns to status 0 and gets nothing; a normal one is marked
				// abandoned (4), its luggage is still listed, and no pass resources are given.
				if (bconfig.getType() == 2) {
					updateBountyMission(user, bconfig, playerEraMap, (byte) 0, true, missionPec);
					reward = false;
				} else {
					updateBountyMission(user, bconfig, playerEraMap, (byte) 4, true, missionPec);
				}

			} else if (playerEraMap.getType() == 2) {
				// A plot returns to 0 and its luggage is not granted.
				EraPlotMissionConfig pconfig = EraPlotMissionConfigProvider.getDefault().get(playerEraMap.getEraMissionId());
				updatePLotMission(user, pconfig, (byte) 0);
				reward = false;
			}
		}

		// God ware from a plot submit is unlocked once here.
		if (godWare > 0) {
			PlayerGodWareHelper.getDefault().unLockGodWare(user, godWare);
		}

		S2CGeneralMsg.RewardItem.Builder bl;
		S2CEraMsg.EndEraMapResponse.Builder builder = S2CEraMsg.EndEraMapResponse.newBuilder();
		List<DropItem> items = new ArrayList<>();
		// Luggage goods of type 11 and 15 are left out of the result.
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

				// Bounty luggage was already granted as it was picked up (addItems gives
				// immediately on type 1 sessions), so it is only listed with the carnival mark;
				// plot luggage is collected into items and granted below only when reward is true.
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

		// Pass resources scale by the carnival addition, rounded up: 10 with addition 0.2 →
		// ceil(12.0) = 12; 7 → ceil(8.4) = 9. Bounty rewards go into passItems, plot rewards into
		// items.
		if (reward) {
			boolean bounty = playerEraMap.getType() == 1;
			if (resources != null && resources.length > 0) {
				for (Resource resource : resources) {
					DropItem dropItem = resource.toDropItem();
					if (carnival > 0) {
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
			// The sweep item from a first bounty pass is only added on bounty sessions.
			if (sweepRes != null && bounty) {
				DropItem dropItem = sweepRes.toDropItem();
				builder.addPassItems(dropItem.buildMsg());
				items.add(dropItem);
			}
			if (!items.isEmpty()) {
				DropUtil.give(user, items, 3846, (byte) 0);
			}
		}

		// The era value and mission id are read before the reset below clears them.
		builder.setEraVal(playerEraMap.getEraVal());
		builder.setMissionPec(missionPec);
		builder.setStatus(submit ? 1 : 2);
		builder.setMissionId(playerEraMap.getEraMissionId());

		// The session is reset and unfinished mystery progress cleared after the rewards are
		// worked out.
		playerEraMap.resetMap(0);
		playerEraMapProvider.updateDB(playerEraMap);
		endMapClearMystery(user, playerEra);

		if (error) {
			builder.setException(error);
		}

		CmdUtils.sendCMD(user, new CommandMessage(3849, builder.build().toByteArray()));

		// Sent after the end message so the client handles the map end first.
		if (endIntro) {
			S2CEraMsg.NoticeEraIntroMsg.Builder nmsg = S2CEraMsg.NoticeEraIntroMsg.newBuilder();
			nmsg.setEraIntro(true);
			CmdUtils.sendCMD(user, new CommandMessage(3860, nmsg.build().toByteArray()));
		}

		return 0;
	}

	/**
	 * Feeds one bounty completion to the mission, guide, activity and practice systems, with
	 * quality as a parameter, and updates the PlayerEra counters (bounty count, per-quality count,
	 * sweep count when swept) in one save.
	 */
	private void triggerByBounty(IUser user, PlayerEra playerEra, EraBountyMissionConfig bconfig, boolean sweep) {
		MissionParams heroParams = new MissionParams(1904, 1);
		heroParams.addParam(1905, 1, bconfig.getQuality());
		PlayerMissionHelper.getDefault().updateProgress(user, heroParams);

		MissionParams xianceParams = new MissionParams(2, 1);
		xianceParams.addParam(6, 1, bconfig.getQuality());
		// Sweeps add extra guide and practice triggers and raise sweepNum.
		if (sweep) {
			xianceParams.addParam(5, 1);
			PlayerPracticeMissionHelper.getDefault().trigger(user, 1013, 1, 0);
			playerEra.setSweepNum(playerEra.getSweepNum() + 1);
		}

		PlayerFuncXianceHelper.getDefault().triggerByParams(user, xianceParams);

		// Elite and normal bounties fire different trigger ids.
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
		// The counters below are saved together at the end of the method.
		playerEra.setBountyNum(playerEra.getBountyNum() + 1);

		if (bconfig.getQuality() > 0) {
			playerEra.finishBounty(bconfig.getQuality(), 1);
		}

		playerEraProvider.updateDB(playerEra);
	}

	/**
	 * Fires the plot triggers; main plots also report map and chapter to the target reward
	 * activity.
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

		// God ware is returned only when the plot has no successor or is chapter 0; otherwise 0.
		// With giveGodWare it is unlocked here, otherwise the caller unlocks it.
		EraPlotMissionConfig nextConfig = EraPlotMissionConfigProvider.getDefault().getNextConfig(pconfig);
		int godWare = 0;
		// A plot with a chapter and no successor also fires road mission 113.
		if (nextConfig == null || pconfig.getChapter() == 0) {
			if (pconfig.getGodWare() > 0) {
				godWare = pconfig.getGodWare();
			}

			if (giveGodWare) {
				PlayerGodWareHelper.getDefault().unLockGodWare(user, godWare);
			}

			if (pconfig.getChapter() != 0) {
				RoadHelper.getDefault().triggerMission(user, new MissionParams(113, 1), true);
			}
		}

		return godWare;
	}

	/**
	 * Records the visit order used by enterMap's object listing.
	 */
	public void saveMapOrder(IUser user, int objectId, int eventId) {
		PlayerEra playerEra = playerEraProvider.get(user.getId());
		PlayerEraMap playerEraMap = playerEraMapProvider.getPlayerEraMap(user.getId(), playerEra.getLastMapType());
		if (playerEraMap == null || playerEraMap.getEraMissionId() <= 0) {
			return;
		}
		// Plot sessions store the order on the session; bounty sessions on the generated map
		// record. Either is saved only when addOrder reports a change.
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

			PlayerEraMapRandomSet randomSet = playerEraMapRandomProvider.get(user.getId());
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
	 * Only normal bounties (type 1) have a percentage; elites give 0.
	 */
	private int countPec(IUser user, EraBountyMissionConfig bconfig, PlayerEraBounty playerEraBounty, boolean submit) {
		if (bconfig.getType() != 1) {
			return 0;
		}
		int progress = 0;

		// On submit the quality is added to the difficulty's sweep list once.
		if (submit) {
			PlayerEraRecord playerEraRecord = PlayerEraRecordProvider.getDefault().getPlayerEraBountyRecord(user.getId(), bconfig.getDifficulty());
			if (!playerEraRecord.getBountySweepList().contains(bconfig.getQuality())) {
				playerEraRecord.addBountySweep(bconfig.getQuality());
				playerEraRecordProvider.updateDB(playerEraRecord);
			}
		}

		// The percentage is collected over target, truncated: 2 of 3 → 66; no collect targets or
		// nothing collected → 0.
		List<MapCollectPojo> collectList = playerEraBounty.getCollectList();
		if (!collectList.isEmpty()) {
			int count = 0;
			int total = 0;
			for (MapCollectPojo pojo : collectList) {
				total += pojo.getNumber();
				count += pojo.getCurNum();
			}
			if (total > 0 && count > 0) {
				progress = (int) ((float) count / total * 100);
			}
		}
		return progress;
	}

	/**
	 * Returns true when following the chain of function 31 or 39 links from eventId reaches an
	 * event already visited, including a link back to itself; at each step only the first
	 * unvisited link is followed. Example: 10 → 11 → 10 gives true, 10 → 11 with no further links
	 * gives false.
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
						// Functions 31 and 39 carry the id of a linked event.
						if (mapSubFunc.getFuncId() == 31 || mapSubFunc.getFuncId() == 39) {
							int newEventId = (Integer) mapSubFunc.getFuncParamObj();
							if (newEventId == eventId) {
								return true;
							}
							if (!list.contains(newEventId)) {
								return checkSubEvent(mapId, newEventId, list);
							}
						}
					}
				}
			}
		}

		return false;
	}


    /***
     * 选择触发事件<BR>
     * 
     * @param param
     *      大于0时尝试快速战斗
     */
    public short updateEvent(final IUser user, int objId, int eventId, int subIndex, int funcIndex, int param) {
        PlayerEra playerEra = playerEraProvider.get(user.getId());

        // The session is the one named by lastMapType; without a running mission it returns 3870.
        PlayerEraMap playerEraMap = playerEraMapProvider.getPlayerEraMap(user.getId(), playerEra.getLastMapType());
        if (playerEraMap == null || playerEraMap.getEraMissionId() <= 0) {
            return 3870;
        }
        int mapId = playerEraMap.getMapId();
        MapConfig config = MapConfigProvider.getDefault().get(mapId);
        if (config == null) {
            return 3869;
        }

        PlayerEraMapRandom eraMapRandom = null;
        PlayerEraBounty playerEraBounty = null;
        EraBountyMissionConfig bconfig = null;
        boolean bounty = false;
        // Bounty sessions resolve the generated map record; its presence decides below whether
        // objects and event configs come from it (config map id 0) or from the session and the
        // real map id.
        if (playerEraMap.getType() == 1) {
            bconfig = eraBountyMissionConfigProvider.get(playerEraMap.getEraMissionId());
            if (bconfig == null) {
                return 3870;
            }

            PlayerEraBountySet playerEraBountySet = PlayerEraBountyProvider.getDefault()
                    .get(user.getId());
            playerEraBounty = playerEraBountySet.getPlayerEraBounty(bconfig.getDifficulty(), bconfig.getId());
            if (playerEraBounty == null) {
                return 3841;
            }

            bounty = (bconfig.getType() == 1);

            if (!playerEraBounty.hasMapId(playerEraMap.getMapId())) {
                return 1;
            }

            PlayerEraMapRandomSet randomSet = playerEraMapRandomProvider.get(user.getId());
            eraMapRandom = randomSet.get(playerEraMap.getMapId());
            if (eraMapRandom == null) {
                return -127;
            }
        }

        MapObject mapObject = config.getMapObject(objId);
        if (mapObject == null) {
            return 3849;
        }

        MapObjectPojo mapObjectPojo = null;
        // A missing object record is created and attached on first use.
        if (eraMapRandom != null) {
            mapObjectPojo = eraMapRandom.getMapObjectPojo(objId);
            if (mapObjectPojo == null) {
                mapObjectPojo = new MapObjectPojo(objId);
                eraMapRandom.getObjectMap().put(objId, mapObjectPojo);
            }
        } else {
            mapObjectPojo = playerEraMap.getMapObjectPojo(objId);
            if (mapObjectPojo == null) {
                mapObjectPojo = new MapObjectPojo(objId);
                playerEraMap.getObjectMap().put(objId, mapObjectPojo);
            }
        }

        // On first use of an event on an object, an event that is not the object's default and
        // whose link chain loops is refused with 3850; otherwise a new event record is attached.
        MapEventPojo eventPojo = mapObjectPojo.getMapEventPojo(eventId);
        if (eventPojo == null) {// 第一次执行事件 检测事件是否匹配
            if (mapObject.getEventId() != eventId && checkSubEvent(mapId, eventId, new ArrayList<>())) {
                return 3850;
            }
            eventPojo = new MapEventPojo(eventId);
            mapObjectPojo.getEventList().add(eventPojo);
        }

        // The event config is keyed by map, event and sub-step.
        MapEventConfig econfig = MapEventConfigProvider.getDefault().getMapEventConfig(eraMapRandom != null ? 0 : mapId,
                eventId, subIndex);
        if (econfig == null) {
            return 3851;
        }
        // funcIndex must be 1 or more, and at most the group count for funcType 1, or one more
        // than it otherwise (index 1 being the main functions). Example: 3 sub groups with
        // funcType 2 allows 1 to 4.
        if (funcIndex <= 0
                || (econfig.getFuncType() == 1 ? funcIndex : funcIndex - 1) > econfig.getSubFuncList().size()) {
            return 3871;
        }
        // Sub-steps are played in order: with one step recorded, step 2 is allowed and step 3
        // returns 3853.
        if (subIndex - 1 > eventPojo.getIndexList().size()) {
            return 3853;
        }
        // An already recorded step only resends its result, except funcType 4 steps, which can be
        // replayed, and funcType 3 on the latest recorded step when funcIndex is not 2. Example:
        // two steps recorded, step 2, funcType 3, funcIndex 1 → runs again.
        if (subIndex <= eventPojo.getIndexList().size() && econfig.getFuncType() != 4
                && (subIndex != eventPojo.getIndexList().size() || econfig.getFuncType() != 3 || funcIndex == 2)) {
            // 事件已执行过,只推送结果
            if (param > 0) {
                // A repeated fast-fight request on an already won battle step answers a win again
                // without fighting.
                MapSubFunc[] funcs = getMapSubFunc(econfig, funcIndex);
                if (funcs != null) {
                    for (MapSubFunc func : funcs) {
                        if (func.getFuncId() == 11) {
                            S2CFightMsg.FastFightResultMsg.Builder builder = S2CFightMsg.FastFightResultMsg
                                    .newBuilder();
                            builder.setResult(1);
                            if (playerEraMap.getType() == 1) {// 让页面更新航海值
                                builder.setEraResultMsg(buildValMsg(user, null, playerEraMap, true));
                            }
                            builder.setObjectId(objId);
                            CmdUtils.sendCMD(user, new CommandMessage(1289, builder.build().toByteArray()));
                            break;
                        }
                    }
                }
            }
            // The resent result marks the step as done (success true).
            sendEventMsg(user, mapObjectPojo.getObjectId(), eventId, subIndex, true);
            return 0;
        }

        // Functions run in config order. A battle or map change (function 53) returns at once, so
        // the step is then recorded by the battle callback or not at all here.
        MapSubFunc[] funcs = getMapSubFunc(econfig, funcIndex);
        for (MapSubFunc func : funcs) {
            if (func.isParamError()) {
                continue;
            }
            if (func.getFuncId() == 11) {// 战斗事件
                // Fights need a positive era value (3856).
                if (playerEraMap.getEraVal() <= 0) {
                    // 航海值不足
                    return 3856;
                }
                // funcParams: [0] fight config id, [1] 0 means the step counts even if the battle
                // is lost, [2] fast-fight setting used when ERA_ALL_FIGHT_FAST is not positive,
                // [3] above 0 marks a boss fight.
                int[] funcParams = (int[]) func.getFuncParamObj();
                EraMapFightConfig fconfig = EraMapFightConfigProvider.getDefault().get(funcParams[0]);
                if (fconfig == null || fconfig.getNpcList() == null || fconfig.getNpcList().length != 9) {
                    return 2;
                }

                // The fight config must list exactly 9 NPC slots; skip is false when only the
                // config id is given.
                boolean skip = (funcParams.length > 1 ? funcParams[1] == 0 : false);

                int fast = 0;
                // Fast fight is only considered when the client asked for it (param > 0).
                if (param > 0) {
                    fast = EraConstants.ERA_ALL_FIGHT_FAST;
                    if (fast <= 0) {
                        fast = funcParams.length > 2 ? funcParams[2] : 0;
                    }
                }

                IBattleCubeFormation npcSide = null;
                IBattleCubeFormation battleFormation = null;
                int formationType = 0;

                // Plot sessions fight with formation 30, or 39 for boss fights; bounty sessions
                // use formation type 0.
                if (playerEraMap.getType() == 2) {
                    boolean boss = (funcParams.length >= 4) ? (funcParams[3] > 0) : false;
                    formationType = boss ? 39 : 30;
                }
                PlayerFormationUnit formation = PlayerFormationHelper.getDefault().getPlayerFormationUnit(user,
                        formationType, true);
                // An empty formation returns 514.
                if (formation.count() < 1) {
                    return 514;
                }

                // Bounty fights scale NPCs by a ratio in ten-thousandths: 15000 → 1.5, scaling a
                // recommended power of 8000 to 12000. A missing config or ratio 0 leaves both
                // unscaled.
                double ratio = 0D;
                if (bconfig != null) {
                    EraNpcRatioConfig rconfig = EraNpcRatioConfigProvider.getDefault().getConfig(fconfig.getType(),
                            bconfig.getDifficulty(), bconfig.getQuality());
                    if (rconfig != null && rconfig.getRatio() > 0) {
                        ratio = rconfig.getRatio() / 10000D;
                    }
                }

                battleFormation = BattleCubeFormationHelper.getDefault().create(user, formation);
                // power is also handed to the battle job as its suppress power.
                long power = fconfig.getRecommendPower();
                if (ratio > 0d) {
                    power = (long) (power * ratio);
                }
                // Fast win: the power lead over the scaled NPC power, in ten-thousandths, must
                // reach ERA_FAST_RESULT. Example: formation 13000 against 10000 → (3000 / 10000) *
                // 10000 = 3000.
                if (fast > 0 && formation.getPower() > 0 && fconfig.getRecommendPower() > 0
                        && formation.getPower() > power) {// 玩家战力大于NPC战斗
                    // 实际差距(万分比)
                    if ((formation.getPower() - power) / (double) power * 10000 >= EraConstants.ERA_FAST_RESULT) {

                        S2CFightMsg.FastFightResultMsg.Builder builder = S2CFightMsg.FastFightResultMsg
                                .newBuilder();
                        builder.setResult(1);
                        if (playerEraMap.getType() == 1) {// 让页面更新航海值
                            builder.setEraResultMsg(buildValMsg(user, null, playerEraMap, true));
                        }

                        builder.setObjectId(objId);
                        CmdUtils.sendCMD(user, new CommandMessage(1289, builder.build().toByteArray()));
                        // A fast win is recorded through the same submitJob path as a won battle.
                        submitJob(true, user, playerEraMap, mapObjectPojo, eventPojo, econfig, funcIndex, skip,
                                eraMapRandom);
                        return 0;
                    }
                }

                // NPCs are built scaled only when a ratio applies.
                if (ratio > 0d) {
                    npcSide = NpcCubeFactory.getDefault().create(fconfig.getNpcList(), ratio);
                } else {
                    npcSide = NpcCubeFactory.getDefault().create(fconfig.getNpcList());
                }
                if (npcSide == null) {
                    return 3;
                }
                // Era buffs of this session are applied to the player side.
                BattleUtil.addEraAttribute(battleFormation, getBuffList(user, playerEraMap, bounty));
                // The job carries its arguments by position; createBattleJob reads them back by
                // the same indexes, so this argument order must not change.
                DefaultClientBattle battle = new DefaultClientBattle(user, (byte) 4,
                        DefaultClientListener.getDefault(), battleFormation, npcSide,
                        createBattleJob(user, playerEraMap, mapObjectPojo, eventPojo, econfig, funcIndex, skip,
                                eraMapRandom, power, formationType));
                BattleCmdUtil.startDefaultBattle(user, battle);
                return 0;

            } else if (func.getFuncId() == 14) {// 增加航海物品
                // Function 14 adds resources to the session's luggage.
                addItems(user, playerEraMap, (Resource[]) func.getFuncParamObj());
            } else if (func.getFuncId() == 15) {// 减少航海物品
                // Function 15 removes resources and stops the event when that fails.
                short code = delItems(user, playerEraMap, (Resource[]) func.getFuncParamObj());
                if (code != 0) {
                    return code;
                }
            } else if (func.getFuncId() == 33) {// 获得buff
                // Function 33 grants each listed buff without recording the step through addBuff;
                // an unknown buff id returns 3 after earlier ones were granted.
                List<Integer> buffs = (List<Integer>) func.getFuncParamObj();
                if (buffs == null || buffs.isEmpty()) {// buff错误 无buff
                    return 2;
                }
                for (int buffId : buffs) {
                    EraBuffConfig buffConfig = EraBuffConfigProvider.getDefault().get(buffId);
                    if (buffConfig == null) {// buff错误 配置中不存在
                        return 3;
                    }
                    addBuff(user, playerEraMap, objId, eventId, subIndex, funcIndex, buffConfig, false, bounty);
                }
            } else if (func.getFuncId() == 38) {// 发放任务
                // Function 38 adds one progress to a mission of the session's chain.
                triggerMission(user, playerEraMap, (int) func.getFuncParamObj(), 1);
            } else if (func.getFuncId() == 44) {// 提交任务
                // Function 44 submits a mission only when it is part of the session's chain.
                int missionId = (int) func.getFuncParamObj();
                if (playerEraMap.getMissionStatusMap().containsKey(missionId)) {// 任务未领取无法提交
                    submitMission(user, playerEraMap, missionId);
                }
            } else if (func.getFuncId() == 45) {// 更新完成地图时使用的任务ID
                // Function 45 counts the map-completion mission id.
                updateMapMission(user, playerEraMap, (int) func.getFuncParamObj());
            } else if (func.getFuncId() == 49) {// 掉落
                // Function 49 draws items from an event reward config into the luggage.
                int dropId = (int) func.getFuncParamObj();
                EraEventRewardConfig erconfig = EraEventRewardConfigProvider.getDefault().get(dropId);
                if (erconfig != null) {
                    List<DropItem> list = ItemRateGroupManager.getDefault().drop(erconfig.getDropIds(),
                            user.getLevel(), user.getVipLevel());
                    addItems(user, playerEraMap, list);
                }
            } else if (func.getFuncId() == 48) {// 小事件刷英雄
                // Function 48 adds an NPC role to the session's era roles; an unknown NPC returns
                // 513.
                int roleId = (int) func.getFuncParamObj();
                NpcInstanceConfig nconfig = NpcInstanceConfigProvider.getDefault().get(roleId);
                if (nconfig == null) {// npc不存在
                    return 513;
                }
                addEraRole(user.getId(), roleId);
            } else if (func.getFuncId() == 53) {// 地图变更
                // Function 53 only works on bounty sessions; the parameter is the 1-based position
                // of the target map.
                if (bconfig == null) {
                    continue;
                }
                int[] mapIds = null;
                if (playerEraBounty != null) {
                    mapIds = playerEraBounty.getRandomMapArray();
                }

                int joinNum = (int) func.getFuncParamObj();
                if (mapIds == null || joinNum <= 0 || mapIds.length < joinNum) {
                    return 3;
                }

                // mindex is the 1-based position of the current map, 0 if absent. Example: maps
                // [11, 12, 13] on map 12 → mindex 2; parameter 3 moves to map 13.
                int mindex = 0;
                for (int i = 0; i < mapIds.length; i++) {
                    if (mapIds[i] == mapId) {
                        mindex = i + 1;
                        break;
                    }
                }

                int mid = mapIds.length < joinNum ? mapIds[0] : mapIds[joinNum - 1];

                // The map change returns directly, so this step is not recorded by this call.
                return changeMap(user, playerEra, playerEraMap, mid, mindex);
            } else if (func.getFuncId() == 54) {// 悬赏事件掉落
                if (bconfig == null) {
                    continue;
                }
                // Function 54 draws from the bounty event reward config for this bounty's
                // difficulty and quality.
                EraBountyEventRewardConfig rconfig = eraBountyEventRewardConfigProvider
                        .getConfig((int) func.getFuncParamObj(), bconfig.getDifficulty(), bconfig.getQuality());
                if (rconfig != null && rconfig.getRewardArray() != null) {
                    List<DropItem> list = ItemRateGroupManager.getDefault().drop(rconfig.getRewardArray(),
                            user.getLevel(), user.getVipLevel());
                    addItems(user, playerEraMap, list);
                }
            } else if (func.getFuncId() == 55) {// 增加航海值
                // Function 55 adds era value and pushes it to the client.
                playerEraMap.setEraVal(playerEraMap.getEraVal() + (int) func.getFuncParamObj());
                playerEraMapProvider.updateDB(playerEraMap);
                // 推送航海值
                sendMapEraVal(user, playerEraMap.getEraVal());
            } else if (func.getFuncId() == 56) {// 刷新找资源点或征兵点
                // Function 56 advances a collect target of the bounty.
                addMapCollect(user, playerEraBounty, (int) func.getFuncParamObj());
            } else if (func.getFuncId() == 57) {// 更新任务进度
                // Function 57 advances missions of target type 1906 with this parameter.
                updateMissionProgress(user, playerEraMap, (int) func.getFuncParamObj());
            } else if (func.getFuncId() == 62) {// 按地图触发回忆录
                // Function 62 triggers a memoir by map with vals[0].
                int[] vals = (int[]) func.getFuncParamObj();
                PlayerRoleMemoirsHelper.getDefault().triggerMemoirByMap(user, playerEraMap.getMapId(), vals[0],
                        true);
            } else if (func.getFuncId() == 67) {// 设置人物回忆录状态
                // Function 67 triggers the memoir with this id.
                PlayerRoleMemoirsHelper.getDefault().trigger(user, (int) func.getFuncParamObj(), true);
            }
        }

        // Reaching the end records the chosen function index for this sub-step and notifies the
        // client.
        if (eraMapRandom != null) {
            updateMapEvent(user, eraMapRandom, mapObjectPojo, eventPojo, econfig, funcIndex, true);
        } else {
            updateMapEvent(user, playerEraMap, mapObjectPojo, eventPojo, econfig, funcIndex, true);
        }

        return 0;
    }

    /**
     * funcType 1, or no main functions, maps funcIndex n to sub group n − 1; otherwise index 1 is
     * the main functions and n of 2 or more maps to sub group n − 2. Example: funcType 2 with
     * funcIndex 3 → getSubFuncList().get(1).
     */
    private MapSubFunc[] getMapSubFunc(MapEventConfig econfig, int funcIndex) {
        MapSubFunc[] funcs = null;
        if (econfig.getFuncType() == 1 || econfig.getMainFuncs() == null) {
            funcs = econfig.getSubFuncList().get(funcIndex - 1);
        } else {
            if (funcIndex <= 1) {
                funcs = econfig.getMainFuncs();
            } else {
                funcs = econfig.getSubFuncList().get(funcIndex - 2);
            }
        }
        return funcs;
    }

    /**
     * Wraps the event context into a battle callback. Positions: 0 user, 1 session, 2 object, 3
     * event, 4 event config, 5 funcIndex, 6 skip, 7 generated map (may be null), 8 suppress power,
     * 9 formation type.
     */
    private BattleJobSubmit createBattleJob(Object... objects) {
        return new BattleJobSubmit(objects) {

            @Override
            public void submit(IRoundBattle battle) {
                // Battle result recording reuses submitJob, the same path a fast win takes.
                Object[] params = getParams();
                IUser user = (IUser) params[0];
                PlayerEraMap playerEraMap = (PlayerEraMap) params[1];
                MapObjectPojo mapObjectPojo = (MapObjectPojo) params[2];
                MapEventPojo mapEventPojo = (MapEventPojo) params[3];
                MapEventConfig econfig = (MapEventConfig) params[4];
                int funcIndex = (int) params[5];
                boolean skip = (boolean) params[6];
                PlayerEraMapRandom eraMapRandom = (PlayerEraMapRandom) params[7];
                PlayerEraHelper.this.submitJob(battle.isWin(), user, playerEraMap, mapObjectPojo, mapEventPojo,
                        econfig, funcIndex, skip, eraMapRandom);
                // A won boss fight clears formation 39 after the result is recorded.
                if (battle.isWin()) {
                    int formationType = (int) params[9];
                    if (formationType == 39) {// 清除boss阵型
                        PlayerFormationHelper.getDefault().clearFormation(user, formationType, false);
                    }
                }
            }

            @Override
            public void resultExec(IRoundBattle battle, S2CFightMsg.FightResultMsg.Builder resultBuilder) {
                // Bounty sessions add the current era value to the fight result.
                Object[] params = getParams();
                PlayerEraMap playerEraMap = (PlayerEraMap) params[1];
                if (playerEraMap.getType() == 1) {// 让页面更新航海值
                    IUser user = (IUser) params[0];
                    resultBuilder.setEraResultMsg(PlayerEraHelper.this.buildValMsg(user, battle, playerEraMap,
                            battle.isWin()));
                }
            }

            @Override
            public long getSuppressPower(IRoundBattle roundBattle) {
                Object[] params = getParams();
                // Returns the scaled NPC power from position 8 as the suppress power.
                if (params != null && params.length >= 9) {
                    return Long.valueOf(params[8].toString());
                }
                return super.getSuppressPower(roundBattle);
            }

        };
    }

    private void submitJob(boolean win, IUser user, PlayerEraMap playerEraMap, MapObjectPojo mapObjectPojo,
            MapEventPojo mapEventPojo, MapEventConfig econfig, int funcIndex, boolean skip,
            PlayerEraMapRandom eraMapRandom) {
        // A lost battle that does not allow skipping only reports failure at the current step
        // count, leaving the step open to retry; a win, or a loss on a skippable step, records the
        // choice.
        if (!win && !skip) {
            sendEventMsg(user, mapObjectPojo.getObjectId(), mapEventPojo.getEventId(),
                    mapEventPojo.getIndexList().size(), false);
        } else {
            if (eraMapRandom != null) {
                updateMapEvent(user, eraMapRandom, mapObjectPojo, mapEventPojo, econfig, funcIndex, true);
            } else {
                updateMapEvent(user, playerEraMap, mapObjectPojo, mapEventPojo, econfig, funcIndex, true);
            }
            // Guide trigger 4 fires once per recorded battle step.
            PlayerFuncXianceHelper.getDefault().triggerByParams(user, new MissionParams(4, 1));
        }
    }

    private S2CFightMsg.EraResultMsg buildValMsg(IUser user, IRoundBattle roundBattle, PlayerEraMap playerEraMap,
            boolean win) {
        // Reports the session's current era value, with used value 0.
        S2CFightMsg.EraResultMsg.Builder builder = S2CFightMsg.EraResultMsg.newBuilder();
        builder.setVal(playerEraMap.getEraVal());
        builder.setUseVal(0);
        return builder.build();
    }

	/**
	 * 添加道具
	 * 
	 * @param user
	 * @param pem
	 * @param dropItems
	 */
	private void addItems(IUser user, PlayerEraMap pem, List<DropItem> dropItems) {
		// Adds drawn items to the session's luggage; empty or null lists do nothing.
		if (dropItems == null || dropItems.isEmpty()) {
			return;
		}
		// 活动掉落
        List<DropItem> actDropItems = PlayerExchangeDropActivityHelper.getDefault().getActivityDrop(user, 9);
        // Exchange-activity drops are merged into the list first.
        if (actDropItems != null && !actDropItems.isEmpty()) {
        	dropItems = ItemUtil.merge(actDropItems, dropItems);
        }
        
		boolean isAdd = true;
		boolean isBounty = (pem.getType() == 1);
		// The carnival addition only applies on bounty sessions.
		double  carnival = isBounty ? WeekendCarnivalHelper.getDefault().getAddition(801) : 0;
		List<DropItem> msgItems = new ArrayList<>();
		List<DropItem> luggageList = pem.getLuggageList();
		S2CGeneralMsg.RewardMsg.Builder resBuilder = S2CGeneralMsg.RewardMsg.newBuilder();
		for (DropItem item1 : dropItems) {
			// Items are scaled in place, rounded up: 5 with addition 0.5 → ceil(7.5) = 8.
			if (carnival > 0) {
				// 狂欢加成
				item1.setNumber((int)Math.ceil(item1.getNumber()*(1 + carnival)));
				item1.setCarnivalType(801);
			}
			isAdd = true;
			// Items merge into luggage by type and id; the client is sent the luggage entry with
			// its new total.
			for (DropItem item2 : luggageList) {
				if (item2.getType() == item1.getType() && item2.getId() == item1.getId()) {
					item2.setNumber(item2.getNumber() + item1.getNumber());
					isAdd = false;
					msgItems.add(item2);
					break;
				}
			}
			if (isAdd) {
				luggageList.add(item1);
				msgItems.add(item1);
			}
			
			resBuilder.addItems(item1.buildMsg());
		}
		if (!msgItems.isEmpty()) {
			pem.initLuggageStr();
			sendMapLuggageMsg(user, msgItems);
		}
		// On bounty sessions the items are granted to the player at once, which is why endMap only
		// lists bounty luggage.
		if (isBounty) {
			DropUtil.give(user, dropItems, 3851, (byte)0);
		}
		if (resBuilder.getItemsCount() > 0) {
			resBuilder.setSimple(true);
			CmdUtils.sendCMD(user, new CommandMessage(32514, resBuilder.build().toByteArray()));
		}
	}

	/**
	 * 添加道具
	 * 
	 * @param user
	 * @param pem
	 * @param resources
	 */
	private void addItems(IUser user, PlayerEraMap pem, Resource[] resources) {
		// Same flow for configured resources.
		if (resources == null || resources.length == 0) {
			return;
		}
		// 活动掉落
        List<DropItem> actDropItems = PlayerExchangeDropActivityHelper.getDefault().getActivityDrop(user, 9);
        if (actDropItems != null && !actDropItems.isEmpty()) {
        	resources = ItemUtil.mergeResToItems(actDropItems, resources);
        }
        
		boolean isAdd = true;
		boolean isBounty = (pem.getType() == 1);
		double  carnival = isBounty ? WeekendCarnivalHelper.getDefault().getAddition(801) : 0;
		S2CGeneralMsg.RewardMsg.Builder resBuilder = S2CGeneralMsg.RewardMsg.newBuilder();
		List<DropItem> msgItems = new ArrayList<>();
		List<DropItem> luggageList = pem.getLuggageList();
		
		//添加一个变量  用来保存计算的FianlValue数组
		List<DropItem> FinalValueList = new ArrayList<DropItem>();
		
		// Each resource becomes a fresh item so the config's numbers stay unscaled; the scaled
		// copies are collected separately and used for the grant.
		DropItem fianlItem = null;
		for (Resource resource : resources) {
			fianlItem = resource.toDropItem();
			if (carnival > 0) {
				// 狂欢加成
				fianlItem.setNumber((int)Math.ceil(fianlItem.getNumber()*(1 + carnival)));
				fianlItem.setCarnivalType(801);
			}
			isAdd = true;
			for (DropItem item2 : luggageList) {
				if (item2.getType() == resource.type 
						&& item2.getId() == resource.id) {
					item2.setNumber(item2.getNumber() + fianlItem.getNumber());
					isAdd = false;
					msgItems.add(item2);
					break;
				}
			}
			if (isAdd) {
				luggageList.add(fianlItem);
				msgItems.add(fianlItem);
			}
			// The granted list holds the scaled values even when the luggage line was merged into
			// an existing entry.
			FinalValueList.add(fianlItem);
			resBuilder.addItems(fianlItem.buildMsg());
		}
		
		if (!msgItems.isEmpty()) {
			pem.initLuggageStr();
			sendMapLuggageMsg(user, msgItems);
		}
		// On bounty sessions the scaled resources are granted at once.
		if (isBounty) {
			DropUtil.give(user, FinalValueList, 3851, (byte)2);
		}
		if (resBuilder.getItemsCount() > 0) {
			resBuilder.setSimple(true);
			CmdUtils.sendCMD(user, new CommandMessage(32514, resBuilder.build().toByteArray()));
		}
	}
	
	/**
	 * 扣除道具
	 * 
	 * @param user
	 * @param pem
	 * @param resources
	 * @return
	 */
	@SuppressWarnings("unused")
	private short delItems(IUser user, PlayerEraMap pem, Resource[] resources) {
		// Removes resources, all or nothing.
		if (resources == null || resources.length == 0) {
			return 0;
		}
		// On bounty sessions the cost comes from the player's real inventory, checked with
		// checkLost before anything is taken; a failed check returns its code untouched.
		if (pem.getType() == 1) {
			short ec = DropUtil.checkLost(user, resources);
			if (ec == 0) {
				DropUtil.lost(user, resources, 3852);
				S2CGeneralMsg.RewardMsg.Builder resBuilder = S2CGeneralMsg.RewardMsg.newBuilder();
				for (Resource resource : resources) {
					resBuilder.addItems(DropUtil.buildGoodsMsg(resource.type, resource.id, -resource.number, 0));
				}
				resBuilder.setSimple(true);

				CmdUtils.sendCMD(user, new CommandMessage(32514, resBuilder.build().toByteArray()));
			}
			return ec;
		}
		// On plot sessions the luggage pays.
		boolean isDel = false;
		S2CGeneralMsg.RewardMsg.Builder resBuilder = S2CGeneralMsg.RewardMsg.newBuilder();
		List<DropItem> msgItems = new ArrayList<>();
		List<DropItem> luggageList = pem.getLuggageList();
		// First pass checks every resource is present in enough quantity before anything is
		// removed. Example: luggage 5 with cost 6 → 770 and the luggage unchanged.
		for (Resource resource : resources) {
			DropItem found = null;
			for (DropItem item : luggageList) {
				if (item.getType() == resource.type && item.getId() == resource.id) {
					found = item;
					break;
				}
			}
			if (found == null || found.getNumber() < resource.number) {
				return 770;
			}
		}
		// Second pass subtracts.
		for (Resource resource : resources) {
			resBuilder.addItems(DropUtil.buildGoodsMsg(resource.type, resource.id, -resource.number, 0));
			isDel = false;
			Iterator<DropItem> iter = luggageList.iterator();
			while (iter.hasNext()) {
				DropItem item = iter.next();
				if (item.getType() == resource.type && item.getId() == resource.id) {
					if (item.getNumber() < resource.number) {
						return 770;
					}
					item.setNumber(item.getNumber() - resource.number);
					// Entries that reach 0 are removed: luggage 5 with cost 5 → entry gone.
					if (item.getNumber() <= 0) {
						iter.remove();
					}
					isDel = true;
					msgItems.add(item);
					break;
				}
			}
			if (!isDel) {
				return 770;
			}
		}
		if (!msgItems.isEmpty()) {
			pem.initLuggageStr();
			sendMapLuggageMsg(user, msgItems);
		}
		if (resBuilder.getItemsCount() > 0) {
			resBuilder.setSimple(true);
			CmdUtils.sendCMD(user, new CommandMessage(32514, resBuilder.build().toByteArray()));
		}
		return 0;
	}
	
	/**
	 * 更新地图事件完成度
	 * 
	 * @param user
	 * @param pem
	 * @param mop
	 * @param mep
	 * @param mec
	 * @param index
	 * @param success
	 */
	private void updateMapEvent(IUser user, PlayerEraMap pem, MapObjectPojo mop, 
			MapEventPojo mep, MapEventConfig mec, int index, boolean success) {
		// indexList holds the chosen function index per recorded sub-step.
		boolean bUpdate = true;
		// A new sub-step appends the choice; a redone step whose stored choice differs overwrites
		// the last entry; the same choice changes nothing. Example: [2] with step 1 redone as 1 →
		// [1]; then step 2 with 3 → [1, 3].
		if (mep.getIndexList().size() < mec.getSubIndex()) {
			mep.getIndexList().add(index);
		} else if (mep.getIndexList().get(mec.getSubIndex()-1) != index) {
			mep.getIndexList().set(mep.getIndexList().size()-1, index);
		} else {
			bUpdate = false;
		}
		// When no further sub-step exists, the event moves to the end of the object's event list,
		// and the session is saved.
		if (bUpdate) {
			MapEventConfig nextEvent = MapEventConfigProvider.getDefault()
					.getMapEventConfig(pem.getMapId(), mep.getEventId(), mec.getSubIndex() + 1);
			// The next-step lookup uses the real map id on plot sessions.
			if (nextEvent == null) {
				List<MapEventPojo> eventList = mop.getEventList();
				if (eventList.get(eventList.size() - 1) != mep && eventList.remove(mep)) {
					eventList.add(mep);
				}
			}
			pem.initMapObjectStr();
			playerEraMapProvider.updateDB(pem);
		}
		sendEventMsg(user, mop.getObjectId(), mep.getEventId(), mec.getSubIndex(), success);
	}
	
	/**
	 * 更新地图事件完成度
	 * 
	 * @param user
	 * @param prm
	 * @param mop
	 * @param mep
	 * @param mec
	 * @param index
	 * @param success
	 */
	private void updateMapEvent(IUser user, PlayerEraMapRandom prm, MapObjectPojo mop, 
			MapEventPojo mep, MapEventConfig mec, int index, boolean success) {
		// Same rules as the session variant, saved on the generated map record.
		boolean bUpdate = true;
		if (mep.getIndexList().size() < mec.getSubIndex()) {
			mep.getIndexList().add(index);
		} else if (mep.getIndexList().get(mec.getSubIndex()-1) != index) {
			mep.getIndexList().set(mep.getIndexList().size()-1, index);
		} else {
			bUpdate = false;
		}
		if (bUpdate) {
			// Generated maps look up event configs with map id 0.
			MapEventConfig nextEvent = MapEventConfigProvider.getDefault()
					.getMapEventConfig(0, mep.getEventId(), mec.getSubIndex() + 1);
			if (nextEvent == null) {
				List<MapEventPojo> eventList = mop.getEventList();
				if (eventList.get(eventList.size() - 1) != mep && eventList.remove(mep)) {
					eventList.add(mep);
				}
			}
			prm.initMapObjectStr();
			playerEraMapRandomProvider.updateDB(prm);
		}
		sendEventMsg(user, mop.getObjectId(), mep.getEventId(), mec.getSubIndex(), success);
	}

	public void sendEventMsg(IUser user, int objId, int eventId, int subIndex, boolean isUpdate) {
		S2CEraMsg.UpdateEraEventResponse.Builder builder = S2CEraMsg.UpdateEraEventResponse.newBuilder();
		builder.setObjectId(objId);
		builder.setEventId(eventId);
		builder.setSubIndex(subIndex);
		builder.setSuccess(isUpdate);
		CmdUtils.sendCMD(user, new CommandMessage(3850, builder.build().toByteArray()));
	}
	
	/**
	 * 更新地图任务完成度
	 * 
	 * @param user
	 * @param pem
	 * @param missionId
	 */
	private void updateMapMission(IUser user, PlayerEraMap pem, int missionId) {
		// Counts how often each map-completion mission id was set by function 45.
		Map<Integer, Integer> missionMap = pem.getMissionMap();
		Integer value = missionMap.get(missionId);
		if (value == null) {
			missionMap.put(missionId, 1);
		} else {
			missionMap.put(missionId, missionMap.get(missionId) + 1);
		}
		pem.initMapMissionStr();
		playerEraMapProvider.updateDB(pem);
	}

	/**
	 * 更新角色地图位置
	 * 
	 * @param user
	 * @param x
	 * @param y
	 * @return
	 */
	public short updateMapPos(IUser user, int x, int y) {
		// Plot sessions store the position on the session; bounty sessions on the generated map,
		// which also reveals a visuals cell.
		PlayerEra pe = playerEraProvider.get(user.getId());
		PlayerEraMap pem = playerEraMapProvider.getPlayerEraMap(user.getId(), pe.getLastMapType());
		if (pem == null || pem.getEraMissionId() == 0) {// 无任务返回
			return 0;
		}
		EraBountyMissionConfig ebmc = null;
		PlayerEraBounty eraBounty = null;
		PlayerEraMapRandom rem = null;
		// Bounty sessions need a valid config, entry and generated map; no running mission returns
		// 0.
		if (pem.getType() == 1) {
			ebmc = eraBountyMissionConfigProvider.get(pem.getEraMissionId());
			if (ebmc == null) {// 无任务配置
				return 3;
			}
			PlayerEraBountySet per = PlayerEraBountyProvider.getDefault().get(user.getId());
			eraBounty = per.getPlayerEraBounty(ebmc.getDifficulty(), ebmc.getId());
			if (eraBounty == null) {
				return 3841;
			}
			if (!eraBounty.hasMapId(pem.getMapId())) {
				return 1;
			}
			PlayerEraMapRandomSet pers = playerEraMapRandomProvider.get(user.getId());
			rem = pers.get(pem.getMapId());
			if (rem == null) {
				return -127;
			}
		}
		// Unchanged positions are not saved.
		if (rem == null) {
			if (x == pem.getPosX() && y == pem.getPosY()) {
				return 0;
			}
			pem.setPosX(x);
			pem.setPosY(y);
			playerEraMapProvider.updateDB(pem);
		} else {
			if (x == rem.getPosX() && y == rem.getPosY()) {
				return 0;
			}
			rem.setPosX(x);
			rem.setPosY(y);
			// The cell index is width * y + x and the character at index − 1 becomes '1': width
			// 10, x 3, y 2 → index 23, character 22.
			int index = rem.getWidth()*y + x;
			// Index 0, or an index at or past the string length, marks nothing.
			if (index > 0 && rem.getMapVisuals() != null && rem.getMapVisuals().length() > index) {
				char[] chs = rem.getMapVisuals().toCharArray();
				if (chs[(index-1)] != '1') {
					chs[(index-1)] = '1';
					rem.setMapVisuals(new String(chs));
				}
			}
			playerEraMapRandomProvider.updateDB(rem);
		}

		return 0;
	}
	
	/**
	 * 索要buff
	 * 
	 * @param user
	 * @param objId
	 * @param eventId
	 * @param subIndex
	 * @param index
	 * @return
	 */
	public short getBuffs(IUser user, int objId, int eventId, int subIndex, int index) {
		// Draws or returns the three buff offers of a buff step.
		PlayerEra pe = playerEraProvider.get(user.getId());
		PlayerEraMap pem = playerEraMapProvider.getPlayerEraMap(user.getId(), pe.getLastMapType());
		if (pem == null || pem.getEraMissionId() == 0) {// 无任务返回
			return 3866;
		}
		
		int mapId = pem.getMapId();
		MapConfig mapConfig = MapConfigProvider.getDefault().get(mapId);
		if (mapConfig == null) {
			return 3;
		}
		
		PlayerEraMapRandom rem = null;
		PlayerEraBounty eraBounty = null;
		boolean isBounty = false;
		// isBounty selects the shared team buff list when excluding owned buffs.
		if (pem.getType() == 1) {
			EraBountyMissionConfig ebmc = eraBountyMissionConfigProvider.get(pem.getEraMissionId());
			if (ebmc == null) {// 无任务配置
				return 3;
			}
			isBounty = (ebmc.getType() == 1);
			PlayerEraBountySet per = PlayerEraBountyProvider.getDefault().get(user.getId());
			eraBounty = per.getPlayerEraBounty(ebmc.getDifficulty(), ebmc.getId());
			if (eraBounty == null) {
				return 3841;
			}
			if (!eraBounty.hasMapId(pem.getMapId())) {
				return 1;
			}
			PlayerEraMapRandomSet pers = playerEraMapRandomProvider.get(user.getId());
			rem = pers.get(pem.getMapId());
			if (rem == null) {
				return -127;
			}
		}
		
		MapObject mapObject = mapConfig.getMapObject(objId);
		if (mapObject == null) {
			return 3849;
		}
		
		MapObjectPojo mop = null;
		if (rem != null) {
			mop = rem.getMapObjectPojo(objId);
			if (mop == null) {
				mop = new MapObjectPojo(objId);
				rem.getObjectMap().put(objId, mop);
			}
		} else {
			mop = pem.getMapObjectPojo(objId);
			if (mop == null) {
				mop = new MapObjectPojo(objId);
				pem.getObjectMap().put(objId, mop);
			}
		}
		
		// First use of the event goes through the same link check as updateEvent.
		MapEventPojo mep = mop.getMapEventPojo(eventId);
		if (mep == null) {
			if (mapObject.getEventId() != eventId && checkSubEvent(mapId, eventId, new ArrayList<>())) {
				return 3850;
			}
			mep = new MapEventPojo(eventId);
			mop.getEventList().add(mep);
		}
		
		// An already recorded step just reports success.
		if (subIndex <= mep.getIndexList().size()) {// 已完成子事件
			sendEventMsg(user, mop.getObjectId(), eventId, subIndex, true);
			return 0;
		}
		
		// A skipped step is refused.
		if (subIndex-1 > mep.getIndexList().size()) {
			return 3853;
		}

		// Event config uses map id 0 on generated maps.
		MapEventConfig mec = MapEventConfigProvider.getDefault()
				.getMapEventConfig(rem != null ? 0 : mapId, eventId, subIndex);
		if (mec == null) {// 未匹配的任务
			return 3;
		}
		
		// The chosen group must contain a valid function 16, whose parameter is the buff group.
		if (index <= 0 || index > mec.getSubFuncList().size()) {
			return 1;
		}
		
		MapSubFunc[] subFuncs = mec.getSubFuncList().get(index-1);
		MapSubFunc msf = null;
		for (MapSubFunc sf : subFuncs) {
			if (sf.getFuncId() == 16 && !sf.isParamError()) {// buff子功能
				msf = sf; 
				break;
			}
		}
		if (msf == null) {
			return 3;
		}
		
		// Offers are drawn once per object and kept in its params, so asking again returns the
		// same three.
		if (mop.getParams() == null) {
			EventBuffGroup ebg = (EventBuffGroup) msf.getFuncParamObj();
			List<Integer> buffList = new ArrayList<>(getBuffList(user, pem, isBounty));
			List<Integer> nbuffList = new ArrayList<>();
			for (int i=0; i<3; i++) {
				EventBuffItem ebi = ebg.random();
				if (ebi == null) {// 配置异常
					return -127;
				}
				// Each offer draws a quality from the group, then gets candidates for that quality
				// given owned and already offered ids.
				List<EraBuffConfig> randomList = EraBuffConfigProvider.getDefault().getBuffs(ebi.getQuality(), buffList, nbuffList);
				if (randomList == null || randomList.isEmpty()) {// 无匹配数据
					return 2;
				}
				// Takes the candidate at position random(size − offered). Example: 6 candidates
				// with 1 offered → position 0 to 4.
				int bindex = RandomUtil.random(randomList.size() - nbuffList.size());
				for (EraBuffConfig config : randomList) {
					if (bindex < 1) {
						nbuffList.add(config.getId());
						break;
					}
					bindex --;
				}
			}
			// The offers are set on the object record; this method saves nothing itself.
			mop.setParams(nbuffList);
		}
		
		S2CEraMsg.GetEraBuffResponse.Builder builder = S2CEraMsg.GetEraBuffResponse.newBuilder();
		builder.addAllBuffIds(mop.getParams());
		builder.setObjectId(objId);
		CmdUtils.sendCMD(user, new CommandMessage(3855, builder.build().toByteArray()));
		return 0;
	}

	
	/**
	 * 选择buff
	 * @param user
	 * @param objId
	 * @param eventId
	 * @param subIndex
	 * @param funcIndex
	 * @return
	 */
	public short selectBuff(IUser user, int objId, int eventId, int subIndex, int funcIndex, int buffId) {
		// Applies a chosen buff and records the step.
		PlayerEra playerEra = playerEraProvider.get(user.getId());
		
		PlayerEraMap playerEraMap = playerEraMapProvider.getPlayerEraMap(user.getId(), playerEra.getLastMapType());
		if (playerEraMap == null || playerEraMap.getEraMissionId() <= 0) {
			return 3866;
		}
		
		int mapId = playerEraMap.getMapId();
		MapConfig mapConfig = MapConfigProvider.getDefault().get(mapId);
		if (mapConfig == null) {
			return 3;
		}
		
		// An unknown buff returns 3.
		EraBuffConfig buffConfig = EraBuffConfigProvider.getDefault().get(buffId);
		if (buffConfig == null) {
			return 3;
		}
		
		PlayerEraMapRandom playerEraMapRandom = null;
		PlayerEraBounty playerEraBounty = null;
		boolean bounty = false;
		// Bounty sessions need the entry and the generated map, as in updateEvent.
		if(playerEraMap.getType() == 1) {
			EraBountyMissionConfig config = this.eraBountyMissionConfigProvider.get(playerEraMap.getEraMissionId());
			if(config == null) {
				return 3;
			}
			bounty = config.getType() == 1;
			PlayerEraBountySet playerEraBountySet = PlayerEraBountyProvider.getDefault().get(user.getId());
			playerEraBounty = playerEraBountySet.getPlayerEraBounty(config.getDifficulty(), config.getId());
			if(playerEraBounty == null) {
				return 3841;
			}
			// 是否接取到该关卡
			if(!playerEraBounty.hasMapId(playerEraMap.getMapId())) {
				return 1;
			}
			
			// 随机地图
			PlayerEraMapRandomSet playerEraMapRandomSet = playerEraMapRandomProvider.get(user.getId());
			playerEraMapRandom = playerEraMapRandomSet.get(playerEraMap.getMapId());
			if(playerEraMapRandom == null) {
				return -127;
			}
		}
		
		MapObject mapObject = mapConfig.getMapObject(objId);
		if (mapObject == null) {
			return 3849;
		}
		
		// 判断对象数据是否存在
		MapObjectPojo mapObjectPojo = null;
		if(playerEraMapRandom != null) {
			mapObjectPojo = playerEraMapRandom.getMapObjectPojo(objId);
			if(mapObjectPojo == null) {
				mapObjectPojo = new MapObjectPojo(objId);
				playerEraMapRandom.getObjectMap().put(objId, mapObjectPojo);
			}
		}else {
			mapObjectPojo = playerEraMap.getMapObjectPojo(objId);
			if(mapObjectPojo == null) {
				mapObjectPojo = new MapObjectPojo(objId);
				playerEraMap.getObjectMap().put(objId, mapObjectPojo);
			}
		}
		
		// 判断事件时候存在
		MapEventPojo mapEventPojo = mapObjectPojo.getMapEventPojo(eventId);
		if (mapEventPojo == null) {
			// 判断是否是默认事件
			if (mapObject.getEventId() != eventId) {
				// 判断是不是子事件
				if (checkSubEvent(mapId, eventId, new ArrayList<Integer>())) {
					return 3850;
				}
			}
			mapEventPojo = new MapEventPojo(eventId);
			mapObjectPojo.getEventList().add(mapEventPojo);
		}
		
		// 判断子事件是否完成
		List<Integer> indexList = mapEventPojo.getIndexList();
		// A recorded step reports success; a skipped one returns 3853.
		if (subIndex <= indexList.size()) {
			// 返回事件已完成
			sendEventMsg(user, mapObjectPojo.getObjectId(), eventId, subIndex, true);
			return 0;
		} else if (subIndex - 1 > indexList.size()) {
			// 事前一个子事件未完成
			return 3853;
		}
		
		// Event configs use map id 0 on generated maps.
		MapEventConfig mapEventConfig = MapEventConfigProvider.getDefault().getMapEventConfig((playerEraMapRandom != null)?0:mapId, eventId, subIndex);
		if (mapEventConfig == null) {
			return 3;
		}
		
		// 判断功能是否存在
		if (funcIndex <= 0 || funcIndex > mapEventConfig.getSubFuncList().size()) {
			return 1;
		}
		MapSubFunc[] funcs = mapEventConfig.getSubFuncList().get(funcIndex - 1);
		
		MapSubFunc subFunc = null;
		for(MapSubFunc mapSubFunc : funcs) {
			if(mapSubFunc.getFuncId() != 16) {
				continue;
			}
			if(!mapSubFunc.isParamError()) {
				subFunc = mapSubFunc;
				break;
			}
		}
		if (subFunc == null) {
			return 3;
		}
		
		// Only a buff from this object's offers can be chosen.
		if(!mapObjectPojo.getParams().contains(buffId)) {
			return 3855;
		}
		
		// 保存数据
		addBuff(user, playerEraMap, objId, eventId, subIndex, funcIndex, buffConfig, true, bounty);
		
		return 0;
	}
	
	/**
	 * 添加buff
	 */
	private void addBuff(IUser user, PlayerEraMap playerEraMap, int objId, int eventId, int subIndex, int funcIndex, EraBuffConfig bconfig, boolean updateEvent, boolean bounty) {
		// Adds a buff to the session's or the team's list.
		S2CEraMsg.SelectEraBuffResponse.Builder response = S2CEraMsg.SelectEraBuffResponse.newBuilder();
		boolean add = true;
		List <Integer> buffList = this.getBuffList(user, playerEraMap, bounty);
		// With replace 1, owned buffs of the same attribute type are compared: a weaker one is
		// removed, an equal or stronger one blocks adding. Example: owned qualities 2 and 4, new 3
		// → quality 2 removed, new one not added.
		if(bconfig.getReplace() == 1 && !buffList.isEmpty()) {
			for(Iterator<Integer> it = buffList.iterator(); it.hasNext();) {
				int oldId = it.next();
				
				EraBuffConfig oconfig = EraBuffConfigProvider.getDefault().get(oldId);
				if(oconfig == null || oconfig.getAttributeType() != bconfig.getAttributeType()) {
					continue;
				}
				
				if(oconfig.getQuality() >= bconfig.getQuality()) {
					add = false;
				}else {
					it.remove();
					
					response.addRemoveIds(oldId);
				}
			}
		}
		// The list is saved only when the buff was added.
		if(add) {
			buffList.add(bconfig.getId());
			
			// 更新数据
			
			this.saveBuff(user, playerEraMap, bounty);
			response.setBuffId(bconfig.getId());
		}
		
		// With updateEvent, the step is recorded with param 0 before the buff message.
		if(updateEvent) {
			updateEvent(user, objId, eventId, subIndex, funcIndex, 0);
		}
		
		// 3856 is sent only when something was added or removed.
		if(response.getBuffId() == 0 && response.getRemoveIdsCount() <= 0) {
			return;
		}
		
		CmdUtils.sendCMD(user, new CommandMessage(3856, response.build().toByteArray()));
	}
	
	
	/**
	 * 触发任务
	 */
	private void triggerMission(IUser user, PlayerEraMap playerEraMap, int missionId, int num) {
		// Advances a mission of the session's chain.
		MissionConfig config = null;
		MissionStatus status = null;
		
		Map<Integer, MissionStatus> map = playerEraMap.getMissionStatusMap();
		// Missions outside the session's chain are logged and ignored.
		if(!map.containsKey(missionId)) {
			logger.error("not found mission : {}, {}, {}", playerEraMap.getMapId(), missionId, num);
			return;
		}
		
		config = MissionConfigProvider.getDefault().get(missionId);
		if(config == null) {
			logger.error("not found mission : {}, {}", user.getId(), missionId);
			return;
		}
		status = map.get(missionId);
		if(status == null) {
			status = new MissionStatus(num, (byte)0);
			map.put(missionId, status);
		}else {
			status.setProgress(status.getProgress() + num);
		}
		
		// Target type 1901 completes on any trigger; 1903 and 1907 when progress reaches the
		// target value. A completed or submitted mission keeps its status.
		if(status.getStatus() == 0) {
			if(config.getTargetType() == 1901) {
				status.setStatus((byte)1);
			}else if(config.getTargetType() == 1903 || config.getTargetType() == 1907) {
				if(status.getProgress() >= config.getTargetValue()) {
					status.setStatus((byte)1);
				}
			}
		}
		
		playerEraMap.initMissionStatusStr();
		this.playerEraMapProvider.updateDB(playerEraMap);
		
		// The client hears only about the current mission.
		if(config.getId() == playerEraMap.getMissionId()) {
			sendMissionStatus(user, config.getId(), status.getProgress(), status.getStatus());
		}
	}
	
	/**
	 * Missions of target type 1906 with a matching parameter gain one progress.
	 */
	private void updateMissionProgress(IUser user, PlayerEraMap playerEraMap, int targetParam) {
		MissionConfig config = null;
		MissionStatus status = null;
		
		Map<Integer, MissionStatus> map = playerEraMap.getMissionStatusMap();
		for(Map.Entry<Integer, MissionStatus> entry : map.entrySet()) {
			
			config = MissionConfigProvider.getDefault().get(entry.getKey());
			// A mission id without config stops the scan and skips the save.
			if(config == null) {
				logger.error("not found mission : {}, {}", user.getId(), entry.getKey());
				return;
			}
			// Other missions are passed over.
			if(config.getTargetType() != 1906 || config.getTargetParam() != targetParam) {
				continue;
			}
			status = entry.getValue();
			status.setProgress(status.getProgress() + 1);
			if(status.getStatus() == 0) {
				if(status.getProgress() >= config.getTargetValue()) {
					status.setStatus((byte)1);
				}
			}
			if(config.getId() == playerEraMap.getMissionId()) {
				sendMissionStatus(user, config.getId(), status.getProgress(), status.getStatus());
			}
			// A mission reaching its target is submitted at once and a memoir trigger fires.
			if(status.getStatus() == 1) {
				this.submitMission(user, playerEraMap, entry.getKey());
				
				// 角色回忆录
				PlayerRoleMemoirsHelper.getDefault().trigger(user, (byte)2, 101, config.getId());
			}
		}
		
		// Saved only when a mission was touched.
		if(status != null) {
			playerEraMap.initMissionStatusStr();
			this.playerEraMapProvider.updateDB(playerEraMap);
		}
	}
	
	/**
	 * 提交任务
	 */
	private void submitMission(IUser user, PlayerEraMap playerEraMap, int missionId) {
		// Hands in a completed mission.
		MissionConfig config = MissionConfigProvider.getDefault().get(missionId);
		if(config == null) {
			return;
		}
		
		Map<Integer, MissionStatus> map = playerEraMap.getMissionStatusMap();
		MissionStatus status = null;
		MissionConfig nextConfig = null;
		if(config != null) {
			status = map.get(config.getId());
			// Only status 1 can be submitted.
			if(status == null || status.getStatus() != 1) {
				return;
			}
			nextConfig = config.getNextConfig();
			// The last mission of a chain becomes submitted (2).
			if(nextConfig == null) {
				status.setStatus((byte)2);
				playerEraMap.initMissionStatusStr();
				
				this.playerEraMapProvider.updateDB(playerEraMap);
			}else {
				// Otherwise the chain advances: the next mission becomes current, reusing its
				// status if it is still 0 and creating one if missing; a next mission already past
				// 0 stops here.
				status = map.get(nextConfig.getId());
				if(status == null) {
					status = new MissionStatus(0, (byte)0);
					map.put(nextConfig.getId(), status);
					playerEraMap.initMissionStatusStr();
				}else if(status.getStatus() != 0) {
					return;
				}
				config = nextConfig;
				playerEraMap.setMissionId(config.getId());
				this.playerEraMapProvider.updateDB(playerEraMap);
			}
			// The client gets the status of whichever mission is now current.
			sendMissionStatus(user, config.getId(), status.getProgress(), status.getStatus());
		}
	}
	
	/**
	 * 发送任务状态
	 * @param user
	 * @param missionId
	 * @param progress
	 * @param status
	 */
	private void sendMissionStatus(IUser user, int missionId, int progress, byte status){
		// Mission status message 3851.
		S2CEraMsg.UpdateEraMissionMsg.Builder response = S2CEraMsg.UpdateEraMissionMsg.newBuilder();
		response.setMissionId(missionId);
		response.setProgress(progress);
		response.setStatus(status);
		
		CmdUtils.sendCMD(user, new CommandMessage(3851, response.build().toByteArray()));
	}
	
	/**
	 * 发送关卡进度
	 * @param user
	 * @param curEraVal
	 */
	private void sendMapEraVal(IUser user, int curEraVal) {
		// Era value message 3853.
		S2CEraMsg.UpdateEraValMsg.Builder response = S2CEraMsg.UpdateEraValMsg.newBuilder();
		response.setEraVal(curEraVal);
		
		CmdUtils.sendCMD(user, new CommandMessage(3853, response.build().toByteArray()));
	}
	
	/**
	 * 发送行囊
	 * @param user
	 * @param dropItems
	 */
	private void sendMapLuggageMsg(IUser user, List<DropItem> dropItems) {
		// Sends only the changed luggage entries with their new totals.
		if(dropItems == null || dropItems.size() == 0) {
			return;
		}
		
		S2CEraMsg.UpdateEraLuggageMsg.Builder response = S2CEraMsg.UpdateEraLuggageMsg.newBuilder();
		S2CGeneralMsg.RewardItem.Builder bl = null;
		for(DropItem item : dropItems) {
			bl = S2CGeneralMsg.RewardItem.newBuilder();
			bl.setType(item.getType());
			bl.setItemId(item.getId());
			bl.setNumber(item.getNumber());
			response.addItems(bl);
		}
		
		CmdUtils.sendCMD(user, new CommandMessage(3854, response.build().toByteArray()));
	}
	
	/**
	 * 回复赏金订单
	 */
	public void recovery(IUser user, long now){
		// Regenerates bounty orders over time; any error is printed and swallowed.
		try {
			if(!ServerSwitchManager.getDefault().isOpen(501)) {
				return;
			}
			
			// The first call for a player starts the timer at now.
			PlayerInfo playerInfo = (PlayerInfo)user.getPlayerInfo();
			
			if(playerInfo.getBountyTime() == null) {
				playerInfo.setBountyTime(new Date());
			}
			
			// The cap is the base limit plus benefit 1702; at or above it nothing accrues.
			int limit = EraConstants.BOUNTY_ORDER_LIMIT + PlayerBenefitHelper.getDefault().getBenefitValue(user, 1702);
			if(playerInfo.getBountyOrder() >= limit) {
				// 赏金订单已满
				return;
			}
			
			int time = 0;
			int value = 0;
			// Only whole periods count. Example: a period of 600 seconds and 1500 elapsed → 2
			// periods.
			if(((now - playerInfo.getBountyTime().getTime())) / 1000L >= EraConstants.BOUNTY_ORDER_TIME) {
				// The timer advances by whole periods, so the remaining 300 seconds carry over.
				time = (int)(((now - playerInfo.getBountyTime().getTime())) / 1000L / EraConstants.BOUNTY_ORDER_TIME);
				// 不在当前时间恢复
				playerInfo.setBountyTime(new Date(playerInfo.getBountyTime().getTime() + (time * EraConstants.BOUNTY_ORDER_TIME * 1000)));
				// Each period grants the base number plus benefit 1701.
				value = time * (EraConstants.BOUNTY_ORDER_NUMBER + PlayerBenefitHelper.getDefault().getBenefitValue(user, 1701));
				// Capped at the limit. Example: 2 periods of 3, 4 held, limit 8 → 6 capped to 4.
				if(value + playerInfo.getBountyOrder() > limit) {
					value = limit - playerInfo.getBountyOrder();
				}
				// Orders are added through the player info helper with source 259.
				PlayerInfoHelper.getDefault().changeBountyOrder(user, value, 259, (byte)0, 0);
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 获取远征角色列表
	 * @param playerId
	 * @return
	 */
	public List<Integer> getEraRoleList(int playerId){
		// Null when there is no current session.
		PlayerEra playerEra = playerEraProvider.get(playerId);
		PlayerEraMap playerEraMap = playerEraMapProvider.getPlayerEraMap(playerId, playerEra.getLastMapType());
		return playerEraMap != null ? playerEraMap.getRoleList() : null;
	}
	
	/**
	 * 获取远征角色
	 * @param user
	 */
	public void getEraRoles(IUser user) {
		// Sends the current session's era roles in 3866.
		PlayerEra playerEra = playerEraProvider.get(user.getId());
		PlayerEraMap playerEraMap = playerEraMapProvider.getPlayerEraMap(user.getId(), playerEra.getLastMapType());
		if(playerEraMap == null) {
			return;
		}
		S2CEraMsg.GetEraRolesResponse.Builder response = S2CEraMsg.GetEraRolesResponse.newBuilder();
		response.addAllRoleIds(playerEraMap.getRoleList());
		CmdUtils.sendCMD(user, (short) 3866, response.build().toByteArray());
	}
	
	/**
	 * 判断是否在远征角色上阵中
	 * @param playerId
	 * @param roleId
	 */
	public boolean isEraRole(int playerId, int roleId) {
		// True only when the current session lists the role.
		PlayerEra playerEra = playerEraProvider.get(playerId);
		PlayerEraMap playerEraMap = playerEraMapProvider.getPlayerEraMap(playerId, playerEra.getLastMapType());
		if(playerEraMap != null && playerEraMap.getRoleList().contains(roleId)) {
			return true;
		}
		return false;
	}
	
	/**
	 * 添加远征角色
	 * @param playerId
	 * @param roleId
	 */
	public void addEraRole(int playerId, int roleId) {
		// Adds a role to the current session's list once; duplicates are ignored.
		PlayerEra playerEra = playerEraProvider.get(playerId);
		PlayerEraMap playerEraMap = playerEraMapProvider.getPlayerEraMap(playerId, playerEra.getLastMapType());
		if(playerEraMap == null) {
			return;
		}
		if(playerEraMap.getRoleList().contains(roleId)) {
			return;
		}
		playerEraMap.getRoleList().add(roleId);
		playerEraMap.initRoleStr();
		this.playerEraMapProvider.updateDB(playerEraMap);
		// The copied role message goes to the user looked up by player id.
		IUser user = UserHelper.getDefault().getUserByPlayerId(playerId);
		PlayerRoleHelper.getDefault().getCopyRoleMsg(user, 1, roleId);
	}
	
	/**
	 * 更新远征角色位置
	 * @param playerId
	 * @param pos
	 */
	public void updateEraRole(int playerId, byte pos) {
		PlayerEra playerEra = playerEraProvider.get(playerId);
		PlayerEraMap playerEraMap = playerEraMapProvider.getPlayerEraMap(playerId, playerEra.getLastMapType());
		if(playerEraMap == null) {
			return;
		}
		if(playerEraMap.getRoleList().isEmpty()) {
			return;
		}
		// Position is stored one-based; 0 is the value downEraRole sets.
		playerEraMap.setRolePos((byte)(pos + 1));
		this.playerEraMapProvider.updateDB(playerEraMap);
	}
	
	/**
	 * 下阵远征角色
	 * @param playerId
	 */
	public void downEraRole(int playerId) {
		PlayerEra playerEra = playerEraProvider.get(playerId);
		PlayerEraMap playerEraMap = playerEraMapProvider.getPlayerEraMap(playerId, playerEra.getLastMapType());
		if(playerEraMap == null) {
			return;
		}
		// Already down: nothing to save.
		if(playerEraMap.getRolePos() <= 0) {
			return;
		}
		playerEraMap.setRolePos((byte)0);
		this.playerEraMapProvider.updateDB(playerEraMap);
	}
	
	/** 更新地图形象 */
	public void enterMapVisuals(IUser user, int width, int height) {
		// map_visuals is a TEXT column, so a map holds at most 65535 cells of one character each.
		if(width <= 0 || height <= 0 || (long) width * height > 65535) {
			return;
		}
		// Bounty sessions only.
		PlayerEra playerEra = playerEraProvider.get(user.getId());
		PlayerEraMap playerEraMap = playerEraMapProvider.getPlayerEraMap(user.getId(), playerEra.getLastMapType());
		if(playerEraMap == null || playerEraMap.getType() != 1) {
			return;
		}
		
		PlayerEraMapRandomSet playerEraMapRandomSet = playerEraMapRandomProvider.get(user.getId());
		PlayerEraMapRandom playerEraMapRandom = playerEraMapRandomSet.get(playerEraMap.getMapId());
		// An existing visuals string of exactly width * height cells is kept.
		if(playerEraMapRandom == null || playerEraMapRandom.getMapVisuals() != null && playerEraMapRandom.getMapVisuals().length() == width * height) {
			return;
		}
		// Otherwise an all-'0' string replaces it, clearing any revealed cells.
		StringBuffer str = new StringBuffer();
		for(int i = 0; i < height; i++) {
			for(int j = 0; j < width; j++) {
				str.append('0');
			}
		}
		playerEraMapRandom.setWidth(width);
		playerEraMapRandom.setHeight(height);
		playerEraMapRandom.setMapVisuals(str.toString());
		playerEraMapRandomProvider.updateDB(playerEraMapRandom);
	}
	
	/**
	 * 添加收集
	 */
	private void addMapCollect(IUser user, PlayerEraBounty playerEraBounty, int collecId) {
		// Advances a collect target of the bounty.
		if(playerEraBounty == null) {
			return;
		}
		List<MapCollectPojo> collectList = playerEraBounty.getCollectList();
		if(collectList.isEmpty()) {
			return;
		}
		
		MapCollectPojo collec = null;
		// Only the first entry with this collect id counts, and only while below its target.
		// Example: 2 / 3 → 3 / 3; a further pick-up is ignored.
		for(MapCollectPojo pojo : collectList) {
			if(pojo.getId() != collecId) {
				continue;
			}
			if(pojo.getCurNum() < pojo.getNumber()) {
				collec = pojo;
			}
			break;
		}
		if(collec == null) {
			return;
		}
		
		// 更新数据
		
		collec.setCurNum(collec.getCurNum() + 1);
		// Progress is saved on the bounty and sent in 3875.
		playerEraBounty.setCollectList(collectList);
		this.playerEraBountyProvider.updateDB(playerEraBounty);
		
		// 发送消息
		S2CEraMsg.EraEventCollectMsg.Builder response = S2CEraMsg.EraEventCollectMsg.newBuilder();
    	response.setId(collecId);
    	response.setNumber(collec.getNumber());
    	response.setCurNum(collec.getCurNum());
    	CmdUtils.sendCMD(user, (short) 3875, response.build().toByteArray());
	}

    /**
     * 购买地图值
     *
     * @param user
     * @return
     */
    public short buyVal(IUser user) {
        // Bounty sessions only.
        PlayerEra playerEra = playerEraProvider.get(user.getId());
        PlayerEraMap playerEraMap = playerEraMapProvider.getPlayerEraMap(user.getId(), playerEra.getLastMapType());
        if (playerEraMap == null || playerEraMap.getType() != 1) {
            return 3865;
        }
        // Pays BUY_ERA_VAL_CONSUME of currency type 28 for BUY_ERA_VAL era value, checked before
        // being taken.
        short code = DropUtil.checkLost(user, (byte) 28, EraConstants.BUY_ERA_VAL_CONSUME);
        if (code != 0) {
            return code;
        }
        DropUtil.lost(user, (byte) 28, EraConstants.BUY_ERA_VAL_CONSUME, 3849);
        playerEraMap.setEraVal(playerEraMap.getEraVal() + EraConstants.BUY_ERA_VAL);
        playerEraMapProvider.updateDB(playerEraMap);
        sendMapEraVal(user, playerEraMap.getEraVal());
        return 0;
    }

    /**
     * 获取队伍buff
     *
     * @param user
     * @param playerEraMap
     * @param bounty
     * @return
     */
    public List<Integer> getBuffList(IUser user, PlayerEraMap playerEraMap, boolean bounty) {
        // Normal bounties on bounty sessions use the team buffs stored on PlayerEra; every other
        // case uses the session's own list.
        if (!bounty || playerEraMap.getType() != 1) {
            return playerEraMap.getBuffList();
        }
        PlayerEra playerEra = playerEraProvider.get(user.getId());
        return playerEra.getBuffList();
    }

    /**
     * 保存队伍buff
     *
     * @param user
     * @param playerEraMap
     * @param bounty
     */
    public void saveBuff(IUser user, PlayerEraMap playerEraMap, boolean bounty) {
        // Saves whichever list getBuffList returned for the same arguments; callers change that
        // list in place first.
        if (bounty && playerEraMap.getType() == 1) {
            PlayerEra playerEra = playerEraProvider.get(user.getId());
            playerEra.initBuffStr();
            playerEraProvider.updateDB(playerEra);
        } else {
            playerEraMap.initBuffStr();
            playerEraMapProvider.updateDB(playerEraMap);
        }
    }

    /**
     * Opening id, sort weight and hooks for the service framework.
     */
    @Override
    public int getOpenId() {
        return 104;
    }

    @Override
    public int getSWeight() {
        return 6000401;
    }

    @Override
    public void openTrigger(IUser user) {
        checkEraFormation(user);
    }

    @Override
    public void loginMsg(IUser user) {
        // Login sends the board for the current difficulty (at least 1), the plot list, mystery
        // panel, sweep red points and sweep boxes.
        byte difficulty = 1;
        PlayerEra playerEra = playerEraProvider.get(user.getId());

        if (difficulty < playerEra.getCurBountyDifficulty()) {
            difficulty = playerEra.getCurBountyDifficulty();
        }
        getBountyMissionMsg(user, difficulty);
        getPlotMissionMsg(user);
        getMysteryMsg(user);
        sendRedPoint(user);
        sendSweepBoxMsg(user);
    }

    public void checkEraFormation(IUser user) {
        // Copies the main formation (type 0) into the era formation (type 30) when the main one
        // has members.
        PlayerFormationUnit stageFormation = PlayerFormationHelper.getDefault().getPlayerFormationUnit(user, 0, true);
        if (!stageFormation.isEmpty()) {
            PlayerFormationHelper.getDefault()
                    .modifyFormation(user, (byte) 30, stageFormation.getMemberList(),
                            stageFormation.getJointSpellList());
        }
    }

    private void sendRedPoint(IUser user) {
        // Sends each difficulty's sweep time from the bounty set as red point data; nothing when
        // empty.
        PlayerEraBountySet playerEraBountySet = playerEraBountyProvider.get(user.getId());
        Map<Byte, Long> map = playerEraBountySet.getSweepDifficaltyMap();
        if (map == null || map.isEmpty()) {
            return;
        }
        S2CEraMsg.EraRedPointMsg.Builder builder = S2CEraMsg.EraRedPointMsg.newBuilder();
        for (Map.Entry<Byte, Long> entry : map.entrySet()) {
            S2CEraMsg.EraBountySweepInfo.Builder bl = S2CEraMsg.EraBountySweepInfo.newBuilder();
            bl.setDifficalty(entry.getKey());
            bl.setSweepTime(entry.getValue());
            builder.addInfo(bl);
        }
        CmdUtils.sendCMD(user, new CommandMessage(3862, builder.build().toByteArray()));
    }

    /**
     * Buys one sweep box found by a one-click or claimed sweep.
     */
    public short buySweepBox(IUser user, int id, int index, int type) {
        // 功能未开启
        if (!ServerSwitchManager.getDefault().isOpen(501)) {
            return 3867;
        }
        //配置
        EraBountyMissionConfig config = eraBountyMissionConfigProvider.get(id);
        if (config == null) {
            return 3;
        }

        PlayerEra playerEra = playerEraProvider.get(user.getId());

        List<EraBountySweep> list = playerEra.getSweepBoxList();
        // index is 1-based into the box list.
        if (index <= 0 || list.size() < index) {
            return 1;
        }
        MapEventConfig econfig = null;
        EraBountySweep eraBountySweep = list.get(index - 1);
        // A bought box (status not 0) cannot be bought again.
        if (eraBountySweep.getStatus() != 0) {
            return 4866;
        }

        // The box event is the config of this event whose main functions include function 9.
        List<MapEventConfig> econfigs = MapEventConfigProvider.getDefault().getMapEventConfigs(eraBountySweep.getMapId(), eraBountySweep.getEventId());
        for (MapEventConfig oconfig : econfigs) {
            MapSubFunc[] arr = oconfig.getMainFuncs();
            if (arr == null) {
                continue;
            }
            for (MapSubFunc mapSubFunc : arr) {
                if (mapSubFunc.getFuncId() == 9) {
                    econfig = oconfig;
                    break;
                }
            }
        }
        if (econfig == null) {
            return 22;
        }

        // Price and contents come from the box event's sub groups.
        Resource[] boxCosts = null;
        List<DropItem> items = null;
        List<MapSubFunc[]> funcsList = econfig.getSubFuncList();
        outer:
        for (MapSubFunc[] funcs : funcsList) {
            for (MapSubFunc func : funcs) {
                // The first function 15 whose first cost resource has the requested type sets the
                // price; a mismatch clears it and the next 15 is tried.
                if (func.getFuncId() == 15 && boxCosts == null) {
                    boxCosts = (Resource[]) func.getFuncParamObj();
                    if (boxCosts[0].type != type) {
                        boxCosts = null;
                    }
                    continue;
                }
                // Once a price is found, the first 14 gives fixed items, or the first 54 draws
                // from the reward config for this bounty's difficulty and quality.
                if (boxCosts != null && items == null && func.getFuncId() == 14) {
                    items = ItemUtil.toItems((Resource[]) func.getFuncParamObj());
                    break outer;
                    // 处理不定数量
                } else if (boxCosts != null && items == null && func.getFuncId() == 54) {
                    EraBountyEventRewardConfig rconfig = eraBountyEventRewardConfigProvider
                            .getConfig((Integer) func.getFuncParamObj(), config.getDifficulty(), config.getQuality());
                    if (rconfig != null && rconfig.getRewardArray() != null) {
                        List<DropItem> list_ = ItemRateGroupManager.getDefault().drop(rconfig.getRewardArray(),
                                user.getLevel(), user.getVipLevel());
                        if (list_ != null && !list_.isEmpty()) {
                            items = list_;
                        }
                    }
                    break outer;
                }
            }
        }

        // No matching price returns 1; no contents 3.
        if (boxCosts == null) {
            return 1;
        }

        if (items == null) {
            return 3;
        }

        // The price is checked before the box is marked bought and saved; then it is charged and
        // the items given.
        short code = DropUtil.checkLost(user, boxCosts);
        if (code != 0) {
            return code;
        }
        eraBountySweep.setStatus((byte) 1);
        playerEra.initSweepBoxs();
        playerEraProvider.updateDB(playerEra);
        DropUtil.lost(user, boxCosts, 3853);
        DropUtil.give(user, items, 3853, (byte) 1);

        S2CEraMsg.BuyEraSweepBoxResponse.Builder builder = S2CEraMsg.BuyEraSweepBoxResponse.newBuilder();
        builder.setId(id);
        builder.setIndex(index);
        CmdUtils.sendCMD(user, new CommandMessage(3863, builder.build().toByteArray()));
        return 0;
    }

    /**
     * 直接跳过触发剧情
     *
     * @param user
     * @param mapId
     * @param notMsg
     * @return
     */
    public int skipMapTrigger(IUser user, int mapId, boolean notMsg) {
        // Replays the memoir triggers of a map's events.
        MapConfig config = MapConfigProvider.getDefault().get(mapId);
        if (config == null) {
            return 0;
        }

        // Every event config of the map is scanned.
        List<MapEventConfig> econfigs = MapEventConfigProvider.getDefault().getMapEventConfigs(config.getMapId());

        if (econfigs == null) {
            return 0;
        }
        int memoirsId = 0;
        for (int j = 0; j < econfigs.size(); j++) {
            MapEventConfig econfig = econfigs.get(j);
            for (MapSubFunc[] funcs : econfig.getSubFuncList()) {
                for (MapSubFunc mapSubFunc : funcs) {
                    // Function 62 triggers by map with vals[0] and takes vals[1] as the memoir id,
                    // only when two values are given.
                    if (mapSubFunc.getFuncId() == 62) {
                        int[] vals = (int[]) mapSubFunc.getFuncParamObj();
                        if (vals.length > 1) {
                            memoirsId = vals[1];
                            PlayerRoleMemoirsHelper.getDefault()
                                    .triggerMemoirByMap(user, config.getMapId(), vals[0], false);

                        }
                    } else if (mapSubFunc.getFuncId() == 67) {
                        // Function 67 triggers its memoir directly, passing notMsg.
                        memoirsId = (Integer) mapSubFunc.getFuncParamObj();
                        PlayerRoleMemoirsHelper.getDefault().trigger(user, memoirsId, false, notMsg);
                    }
                }
            }
        }
        // Returns the last memoir id met, 0 if none.
        return memoirsId;
    }

    /**
     * 获取神秘人事件
     *
     * @param user
     * @return
     */
    public short getMysteryMsg(IUser user) {
        // Nothing is sent before a difficulty is chosen or a mystery has started.
        PlayerEra playerEra = playerEraProvider.get(user.getId());
        byte difficulty = playerEra.getCurBountyDifficulty();
        if (difficulty <= 0) {
            return 0;
        }
        if (playerEra.getMysteryTime() == null) {
            return 0;
        }

        EraMysteryConfig config = eraMysteryConfigProvider.get(getCurMysteryId(playerEra));
        if (config == null) {
            return 0;
        }

        S2CEraMsg.GetEraMysteryResponse.Builder builder = S2CEraMsg.GetEraMysteryResponse.newBuilder();
        builder.setId(config.getId());
        // status is 1 once the rewards were claimed (mystery status 2).
        builder.setStatus(playerEra.getMysteryStatus() > 1 ? 1 : 0);
        builder.setLastWinTime(playerEra.getLastMysteryTime() != null ? playerEra.getLastMysteryTime().getTime() : 0L);
        EraMysteryRewardsConfig rconfig = null;
        // One info per reward type configured for the current difficulty.
        Map<Byte, Map<Byte, EraMysteryRewardsConfig>> tdMap = eraMysteryRewardsConfigProvider.getTdMap();
        for (Map<Byte, EraMysteryRewardsConfig> map : tdMap.values()) {
            rconfig = map.get(difficulty);
            if (rconfig == null) {
                continue;
            }
            S2CEraMsg.EraMysteryEventInfo.Builder bl = S2CEraMsg.EraMysteryEventInfo.newBuilder();
            bl.setType(rconfig.getType());
            bl.setRewardId(rconfig.getId());
            bl.setStatus(playerEra.getMysteryEventStatus(rconfig.getType()));
            builder.addInfos(bl);
        }

        CmdUtils.sendCMD(user,
                (short) 3867, builder.build().toByteArray());
        return 0;
    }

    /**
     * 获取书写材料数据
     *
     * @param user
     * @param flush
     * @return
     *
     */
    public short getMysteryWritingMsg(IUser user, boolean flush) {
        // Writing event (type 1): questions and their answers so far.
        byte eventType = 1;
        PlayerEra playerEra = playerEraProvider.get(user.getId());

        // flush true draws a new question set.
        List<EraBountyMysteryAnswer> list = getAnswers(playerEra, flush);

        EraMysteryRewardsConfig config = eraMysteryRewardsConfigProvider
                .get(eventType, playerEra.getCurBountyDifficulty());
        S2CEraMsg.GetEraMysteryWritingResponse.Builder builder = S2CEraMsg.GetEraMysteryWritingResponse.newBuilder();
        builder.setRewardId(config == null ? 0 : config.getId());
        builder.setStatus(playerEra.getMysteryEventStatus(eventType));
        for (EraBountyMysteryAnswer data : list) {
            S2CEraMsg.EraMysteryAnswerInfo.Builder bl = S2CEraMsg.EraMysteryAnswerInfo.newBuilder();
            bl.setAnswerId(data.getId());
            bl.setResult(data.getResult());
            builder.addAnswerInfos(bl);
        }
        CmdUtils.sendCMD(user, (short) 3868,
                builder.build().toByteArray());
        return 0;
    }

    /**
     * 提交书写材料
     *
     * @param user
     * @param answerId
     * @param result
     * @return
     */
    public short submitMysteryWriting(IUser user, int answerId, byte result) {

        // Answers a writing question; result must be positive.
        if (result <= 0) {
            return 1;
        }
        byte eventType = 1;
        PlayerEra playerEra = playerEraProvider.get(user.getId());
        // Blocked once a mystery was won since the daily reset, and once this event type is done.
        if (playerEra.getLastMysteryTime() != null
                && playerEra.getLastMysteryTime().getTime() >= ResetTimeUtil.getResetTime()) {
            return 3872;
        }

        if (playerEra.getMysteryEventStatus(eventType) != 0) {
            return 3873;
        }
        List<EraBountyMysteryAnswer> list = playerEra.getMysteryAnswerList();
        if (list == null || list.isEmpty()) {
            return 3873;
        }
        EraBountyMysteryAnswer target = null;
        // The answer id must be one of the current questions.
        for (EraBountyMysteryAnswer data : list) {
            if (data.getId() == answerId) {
                target = data;
                break;
            }
        }
        // 数据非法
        if (target == null) {
            return 3877;
        }
        // 配置数据
        EraMysteryAnswerConfig aconfig = eraMysteryAnswerConfigProvider.get(target.getId());
        // Question and reward configs must exist.
        if (aconfig == null) {
            return 3;
        }
        // 奖励数据
        EraMysteryRewardsConfig rconfig = eraMysteryRewardsConfigProvider
                .get(eventType, playerEra.getCurBountyDifficulty());
        if (rconfig == null || rconfig.getResources() == null) {
            return 3;
        }

        S2CEraMsg.SubmitEraMysteryWritingResponse.Builder builder = S2CEraMsg.SubmitEraMysteryWritingResponse.newBuilder();
        builder.setAnswerId(answerId);
        builder.setResult(result);
        // flush marks a wrong answer, which replaces the questions after the response.
        boolean flush = false;
        // 是否已答题
        if (target.getResult() == 0) {
            // 答案是否一致
            if (aconfig.getAnswer() == result) {
                // A question already answered correctly is not checked again and the response
                // carries no status.
                target.setResult(result);

                //答案是否全对
                boolean finish = true;
                // When every question is answered, the event completes, the overall mystery may
                // complete, and the rewards are given.
                for (EraBountyMysteryAnswer data : list) {
                    if (data.getResult() <= 0) {
                        finish = false;
                        break;
                    }
                }
                // 重新设置文书答案
                playerEra.setMysteryAnswerList(list);
                // 全部答对 发放奖励
                if (finish) {
                    playerEra.updateMysteryEventStatus(eventType, (byte) 1);
                    checkFinishMystery(playerEra);
                    builder.setStatus(1);
                    builder.setLastWinTime(playerEra.getLastMysteryTime() != null ? playerEra.getLastMysteryTime().getTime() : 0L);
                    // 给予奖励
                    DropUtil.give(user, rconfig.getResources(), 3854, (byte) 1);
                }
                playerEraProvider.updateDB(playerEra);
            } else {
                // A wrong answer sends status 2.
                flush = true;
                //失败状态
                builder.setStatus(2);
            }
        }
        CmdUtils.sendCMD(user, (short) 3869,
                builder.build().toByteArray());
        // The new question set is drawn after the response.
        if (flush) {
            getAnswers(playerEra, flush);
        }
        return 0;
    }

    /**
     * Draws three new questions when the list is empty or flush is set.
     */
    private List<EraBountyMysteryAnswer> getAnswers(PlayerEra playerEra, boolean flush) {
        List<EraBountyMysteryAnswer> list = playerEra.getMysteryAnswerList();
        if (list == null || list.isEmpty() || flush) {
            list = new ArrayList<EraBountyMysteryAnswer>();
            byte difficulty = playerEra.getCurBountyDifficulty();
            // 当前未开启
            if (difficulty <= 0) {
                return list;
            }
            // At difficulty 0 an empty list is returned without being stored.
            List<EraMysteryAnswerConfig> configs = eraMysteryAnswerConfigProvider.random(3);
            for (EraMysteryAnswerConfig config : configs) {
                list.add(new EraBountyMysteryAnswer(config.getId(), (byte) 0));
            }
            playerEra.setMysteryAnswerList(list);
            playerEraProvider.updateDB(playerEra);
            return list;
        } else {
            return list;
        }
    }

    /**
     * 获取阵法数据
     *
     * @param user
     * @param flush
     * @return
     */
    public short getMysteryMilitaryMsg(IUser user, boolean flush) {
        // Military event (type 2): reward, status and NPC array.
        byte eventType = 2;
        PlayerEra playerEra = playerEraProvider.get(user.getId());

        EraMysteryRewardsConfig config = eraMysteryRewardsConfigProvider
                .get(eventType, playerEra.getCurBountyDifficulty());

        S2CEraMsg.GetEraMysteryMilitaryResponse.Builder builder = S2CEraMsg.GetEraMysteryMilitaryResponse.newBuilder();
        builder.setRewardId(config == null ? 0 : config.getId());
        builder.setStatus(playerEra.getMysteryEventStatus(eventType));
        // flush true picks a new array.
        builder.setArrayId(getMysteryArrayId(playerEra, flush));
        CmdUtils.sendCMD(user, (short) 3870,
                builder.build().toByteArray());
        return 0;
    }

	/**
	 * 提交神秘事件战斗
	 * 
	 * @param user
	 * @return
	 */
	public short submitMysteryMilitary(IUser user) {
		// Fights the mystery NPC array once per event.
		final byte eventType = 2;
		PlayerEra playerEra = this.playerEraProvider.get(user.getId());
		// Same daily and completion blocks as the writing event.
		if (playerEra.getLastMysteryTime() != null && playerEra.getLastMysteryTime().getTime() >= ResetTimeUtil.getResetTime()) {
			return 3872;
		}
		if (playerEra.getMysteryEventStatus(eventType) != (byte) 0) {
			return 3874;
		}
		// The stored array is used, drawing one if none is set.
		int arrayId = getMysteryArrayId(playerEra, false);
		EraMysteryNpcArrayConfig aconfig = this.eraMysteryNpcArrayConfigProvider.get(arrayId);
		if (aconfig == null) {
			return 3;
		}
		EraMysteryRewardsConfig rconfig = this.eraMysteryRewardsConfigProvider.get(eventType, playerEra.getCurBountyDifficulty());
		if (rconfig == null || rconfig.getResources() == null) {
			return 3;
		}
		// The main formation (type 0) fights.
		PlayerFormationUnit formation = PlayerFormationHelper.getDefault().getPlayerFormationUnit(user, 0, true);
		if (formation.count() < 1) {
			return 514;
		}
		IBattleCubeFormation targetFormation = NpcCubeFactory.getDefault().create(aconfig.getNpcArray());
		if (targetFormation == null) {
			return -127;
		}
		IBattleCubeFormation battleFormation = BattleCubeFormationHelper.getDefault().create(user, formation);
		// On a win the callback marks the event done and may complete the mystery; rewards are
		// given in calculateRewards, separately from the 3871 response.
		BattleCmdUtil.createDefaultBattle(user, (byte) 4, battleFormation, targetFormation,
				new BattleJobSubmit(new Object[] { playerEra, rconfig }) {

					@Override
					public void submit(IRoundBattle battle) {
						S2CEraMsg.SubmitEraMysteryMilitaryResponse.Builder builder = S2CEraMsg.SubmitEraMysteryMilitaryResponse.newBuilder();
						// A loss sends status 2 and changes nothing.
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
						// Rewards only on a win.
						if (roundBattle.isWin()) {
							Object[] params = this.getParams();
							EraMysteryRewardsConfig rconfig = (EraMysteryRewardsConfig) params[1];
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
		// Runs the same fight without a result job, so nothing is recorded or rewarded; errors go
		// out as error messages.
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
		// No job: the result is not handled.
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
		// Chooses an array for the current difficulty when none is stored or flush is set; with
		// none available the old id stays.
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
		// Wisdom event (type 3): the guessing history.
		final byte eventType = 3;
		PlayerEra playerEra = this.playerEraProvider.get(user.getId());
		EraMysteryRewardsConfig config = this.eraMysteryRewardsConfigProvider.get(eventType, playerEra.getCurBountyDifficulty());

		S2CEraMsg.GetEraMysteryWisdomResponse.Builder builder = S2CEraMsg.GetEraMysteryWisdomResponse.newBuilder();
		builder.setRewardId(config == null ? 0 : config.getId());
		builder.setStatus(playerEra.getMysteryEventStatus(eventType));
		// flush true clears the history.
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
		// Empty or flushed histories are replaced with a new empty list and saved.
		List<EraBountyMysteryGuessing> list = playerEra.getMysteryGuessingList();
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
		// Plays one round of the guessing game; type must be 1 to 3.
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
		// At most five rounds; a list already at five answers without playing.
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
				// After a lost round (result not 2) the system's throw comes from
				// EraConstants.randomType on its previous throw.
				ltype = EraConstants.randomType(last.getLeftType(), true);
			} else {
				// 按概率决定本次是否让玩家不输
				int rate = RandomUtil.random(10000);
				// Otherwise, with chance MYSTERY_WISDOM_RATE in 10000 the player is spared: half
				// the time the system copies the throw, otherwise it plays the one the player
				// beats.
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
					// Not spared: the system plays the throw that beats the player.
					if (type == 1) {
						ltype = 3;
					} else if (type == 2) {
						ltype = 1;
					} else {
						ltype = 2;
					}
				}
			}
			// Result 2 means the player did not lose (same throw or the one the player beats), 1 a
			// loss. Throw 1 beats 2, 2 beats 3, 3 beats 1.
			if (type == 1) {
				result = ltype == 2 || ltype == 1 ? (byte) 2 : (byte) 1;
			} else if (type == 2) {
				result = ltype == 3 || ltype == 2 ? (byte) 2 : (byte) 1;
			} else if (type == 3) {
				result = ltype == 1 || ltype == 3 ? (byte) 2 : (byte) 1;
			}
			// Each round is stored with the system throw on the left and the player's on the
			// right.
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
				// From the third round the history is judged.
				int winNum = 0;
				int loseNum = 0;
				for (EraBountyMysteryGuessing data : list) {
					if (data.getResult() == 2) {
						winNum += 1;
					} else {
						loseNum += 1;
					}
				}
				// Three non-losses complete the event and give the rewards. Example: 2, 1, 2, 2
				// completes on round four.
				if (winNum >= 3) {
					playerEra.updateMysteryEventStatus(eventType, (byte) 1);
					checkFinishMystery(playerEra);
					builder.setStatus(1);
					builder.setLastWinTime(playerEra.getLastMysteryTime() != null ? playerEra.getLastMysteryTime().getTime() : 0);
					// 成功后奖励
					DropUtil.give(user, rconfig.getResources(), 3856, (byte) 1);
				} else if (loseNum >= 3 || list.size() >= 5) {
					// Three losses, or a fifth round without three non-losses, fail the event
					// (status 2); the history is cleared after the response.
					flush = true;
					builder.setStatus(2);
				}
			} 
			this.playerEraProvider.updateDB(playerEra);
		}
		CmdUtils.sendCMD(user, (short) 3873, builder.build().toByteArray());
		// Cleared after sending so the response still shows the last round.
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
		// Sets status 1 once every configured event type is done; a status above 0 is left alone.
		if (playerEra.getMysteryStatus() > 0) {
			return;
		}
		// One unfinished type returns early.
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
		// Claiming twice is refused.
		if (playerEra.getMysteryStatus() > 1) {
			return 13;
		}
		// The check may complete the mystery now.
		checkFinishMystery(playerEra);
		if (playerEra.getMysteryStatus() != (byte) 1) {
			return 3876;
		}
		EraMysteryConfig config = eraMysteryConfigProvider.get(getCurMysteryId(playerEra));
		if (config == null || config.getResources() == null) {
			return 3;
		}
		// Status 2 is saved before the rewards are given.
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
		// Nothing changes while an id is set.
		if (playerEra.getCurMysteryId() <= 0) {
			if (playerEra.getMysteryTime() == null && EraMysteryConfigProvider.getDefault().getFirstConfig() != null) {
				playerEra.setCurMysteryId(EraMysteryConfigProvider.getDefault().getFirstConfig().getId());
				playerEra.setMysteryNum(1);
				this.playerEraProvider.updateDB(playerEra);
			} else {
				// 按下一次的次数随机一个神秘事件
				EraMysteryConfig config = EraMysteryConfigProvider.getDefault().random(playerEra.getMysteryNum() + 1);
				// Later ids are drawn for the next count; without a match nothing is saved.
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
		// Runs after each session ends while a mystery is active and not won today.
		if (playerEra.getMysteryTime() == null) {
			return;
		}
		if (playerEra.getLastMysteryTime() != null && playerEra.getLastMysteryTime().getTime() >= ResetTimeUtil.getResetTime()) {
			return;
		}
		// Unfinished writing events with any answered question get fresh questions.
		for (byte type : this.eraMysteryRewardsConfigProvider.types()) {
			if (playerEra.getMysteryEventStatus(type) == (byte) 1) {
				continue;
			}
			// Unfinished guessing events lose their history.
			if (type == 1) {
				// 已有作答时重置答题记录
				List<EraBountyMysteryAnswer> list = playerEra.getMysteryAnswerList();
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
				// A non-empty history is cleared and saved.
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
		// Total bounties passed, counted by triggerByBounty.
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
		// Total swept bounties.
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
		// Passes by quality as counted by finishBounty; 0 when none.
		PlayerEra playerEra = this.playerEraProvider.get(user.getId());
		Integer value = playerEra.getBountyQualityNumMap().get(quality);
		return value == null ? 0 : value;
	}
	
}
