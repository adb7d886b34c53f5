package com.weldavan.game.user.helper;
import com.weldavan.game.db.data.era.EraBountyMissionConfig;
import com.weldavan.game.db.data.era.EraBountyMissionConfigProvider;
import com.weldavan.game.db.data.era.EraBuffConfig;
import com.weldavan.game.db.data.era.EraBuffConfigProvider;
import com.weldavan.game.db.data.map.MapConfig;
import com.weldavan.game.db.data.map.MapConfigProvider;
import com.weldavan.game.db.data.map.MapEventConfig;
import com.weldavan.game.db.data.map.MapEventConfigProvider;
import com.weldavan.game.db.user.era.PlayerEra;
import com.weldavan.game.db.user.era.PlayerEraBounty;
import com.weldavan.game.db.user.era.PlayerEraBountyProvider;
import com.weldavan.game.db.user.era.PlayerEraMap;
import com.weldavan.game.db.user.era.PlayerEraMapProvider;
import com.weldavan.game.db.user.era.PlayerEraMapRandom;
import com.weldavan.game.db.user.era.PlayerEraMapRandomProvider;
import com.weldavan.game.db.user.era.PlayerEraProvider;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.game.obj.map.EventBuffGroup;
import com.weldavan.game.obj.map.EventBuffItem;
import com.weldavan.game.obj.map.MapEventPojo;
import com.weldavan.game.obj.map.MapObject;
import com.weldavan.game.obj.map.MapObjectPojo;
import com.weldavan.game.obj.map.MapSubFunc;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.s2c.S2CEraMsg;
import com.weldavan.game.protobuf.s2c.S2CGeneralMsg;
import com.weldavan.game.user.service.LogicService;
import com.weldavan.game.user.set.PlayerEraBountySet;
import com.weldavan.game.user.set.PlayerEraMapRandomSet;
import com.weldavan.game.user.util.DropUtil;
import com.weldavan.game.util.CmdUtils;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.util.ItemUtil;
import com.weldavan.util.RandomUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PlayerEraHelper extends LogicService {
	private EraBountyMissionConfigProvider eraBountyMissionConfigProvider = EraBountyMissionConfigProvider.getDefault();
	private PlayerEraProvider playerEraProvider = PlayerEraProvider.getDefault();
	private PlayerEraMapProvider playerEraMapProvider = PlayerEraMapProvider.getDefault();
	private PlayerEraMapRandomProvider playerEraMapRandomProvider = PlayerEraMapRandomProvider.getDefault();

	/**
	 * 添加道具
	 * 
	 * @param user
	 * @param pem
	 * @param dropItems
	 */
	private void addItems(IUser user, PlayerEraMap pem, List<DropItem> dropItems) {
		if (dropItems == null || dropItems.isEmpty()) {
			return;
		}
		// 活动掉落
        List<DropItem> actDropItems = PlayerExchangeDropActivityHelper.getDefault().getActivityDrop(user, 9);
        if (actDropItems != null && !actDropItems.isEmpty()) {
        	// Activity drops are merged in before the bonus, so they are boosted and put into
        	// luggage like map drops.
        	dropItems = ItemUtil.merge(actDropItems, dropItems);
        }
        
		boolean isAdd = true;
		// Only maps of type 1 get the weekend carnival bonus and also pay into the real inventory;
		// other maps only fill the map luggage.
		boolean isBounty = (pem.getType() == 1);
		double  carnival = isBounty ? WeekendCarnivalHelper.getDefault().getAddition(801) : 0;
		List<DropItem> msgItems = new ArrayList<>();
		List<DropItem> luggageList = pem.getLuggageList();
		S2CGeneralMsg.RewardMsg.Builder resBuilder = S2CGeneralMsg.RewardMsg.newBuilder();
		for (DropItem item1 : dropItems) {
			if (carnival > 0) {
				// 狂欢加成
				item1.setNumber((int)Math.ceil(item1.getNumber()*(1 + carnival)));
				item1.setCarnivalType(801);
			}
			isAdd = true;
			for (DropItem item2 : luggageList) {
				// Luggage keeps one entry per type and id, so a repeat drop is added onto that
				// entry. The luggage message then carries the new total, while the reward message
				// carries only this gain.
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
			// The luggage string is rebuilt before the message is sent, so the stored form matches
			// what the client is told.
			pem.initLuggageStr();
			sendMapLuggageMsg(user, msgItems);
		}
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
			FinalValueList.add(fianlItem);
			resBuilder.addItems(fianlItem.buildMsg());
		}
		
		if (!msgItems.isEmpty()) {
			pem.initLuggageStr();
			sendMapLuggageMsg(user, msgItems);
		}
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
		if (resources == null || resources.length == 0) {
			return 0;
		}
		// On type 1 maps the cost comes from the real inventory, checked in full before anything
		// is taken, so it is all or nothing.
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
		boolean isDel = false;
		S2CGeneralMsg.RewardMsg.Builder resBuilder = S2CGeneralMsg.RewardMsg.newBuilder();
		List<DropItem> msgItems = new ArrayList<>();
		List<DropItem> luggageList = pem.getLuggageList();
		for (Resource resource : resources) {
			resBuilder.addItems(DropUtil.buildGoodsMsg(resource.type, resource.id, -resource.number, 0));
			isDel = false;
			Iterator<DropItem> iter = luggageList.iterator();
			while (iter.hasNext()) {
				DropItem item = iter.next();
				if (item.getType() == resource.type && item.getId() == resource.id) {
					// Returns 770 when the luggage has fewer than asked for, or no such item at
					// all.
					if (item.getNumber() < resource.number) {
						return 770;
					}
					item.setNumber(item.getNumber() - resource.number);
					// An item used up is removed from luggage but still sent, so the client sees
					// its count drop to zero or below.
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
		boolean bUpdate = true;
		// indexList holds, for each finished sub-event (1-based subIndex), the option index
		// picked. A new step is appended; picking another option replaces the last entry; the same
		// option again changes nothing.
		if (mep.getIndexList().size() < mec.getSubIndex()) {
			mep.getIndexList().add(index);
		} else if (mep.getIndexList().get(mec.getSubIndex()-1) != index) {
			mep.getIndexList().set(mep.getIndexList().size()-1, index);
		} else {
			bUpdate = false;
		}
		if (bUpdate) {
			MapEventConfig nextEvent = MapEventConfigProvider.getDefault()
					.getMapEventConfig(pem.getMapId(), mep.getEventId(), mec.getSubIndex() + 1);
			// When no next sub-event exists the event is finished, and it is moved to the end of
			// the object's event list.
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
		boolean bUpdate = true;
		if (mep.getIndexList().size() < mec.getSubIndex()) {
			mep.getIndexList().add(index);
		} else if (mep.getIndexList().get(mec.getSubIndex()-1) != index) {
			mep.getIndexList().set(mep.getIndexList().size()-1, index);
		} else {
			bUpdate = false;
		}
		if (bUpdate) {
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
		Map<Integer, Integer> missionMap = pem.getMissionMap();
		Integer value = missionMap.get(missionId);
		if (value == null) {
			// Counts how many times each mission has been done on this map; the first time stores
			// 1.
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
		PlayerEra pe = (PlayerEra) playerEraProvider.get(user.getId());
		PlayerEraMap pem = playerEraMapProvider.getPlayerEraMap(user.getId(), pe.getLastMapType());
		if (pem == null || pem.getEraMissionId() == 0) {// 无任务返回
			return 0;
		}
		EraBountyMissionConfig ebmc = null;
		PlayerEraBounty eraBounty = null;
		PlayerEraMapRandom rem = null;
		// For type 1 maps the position lives on the random-map record of the bounty, which must
		// exist and include this map.
		if (pem.getType() == 1) {
			ebmc = (EraBountyMissionConfig) eraBountyMissionConfigProvider.get(pem.getEraMissionId());
			if (ebmc == null) {// 无任务配置
				return 3;
			}
			PlayerEraBountySet per = (PlayerEraBountySet) PlayerEraBountyProvider.getDefault().get(user.getId());
			eraBounty = per.getPlayerEraBounty(ebmc.getDifficulty(), ebmc.getId());
			if (eraBounty == null) {
				return 3841;
			}
			if (!eraBounty.hasMapId(pem.getMapId())) {
				return 1;
			}
			PlayerEraMapRandomSet pers = (PlayerEraMapRandomSet)playerEraMapRandomProvider.get(user.getId());
			rem = (PlayerEraMapRandom) pers.get(pem.getMapId());
			if (rem == null) {
				return -127;
			}
		}
		if (rem == null) {
			// An unchanged position returns early, without a database write.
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
			// Cells are numbered row by row from 1. With width 10, x = 3 and y = 2 the index is
			// 23, so char 22 of the visuals is set to '1'. Index 0 is never marked.
			int index = rem.getWidth()*y + x;
			if (index > 0 && rem.getMapVisuals() != null && rem.getMapVisuals().length() > index) {
				char[] chs = rem.getMapVisuals().toCharArray();
				// The string is rebuilt only when the cell was not yet seen.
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
		PlayerEra pe = (PlayerEra) playerEraProvider.get(user.getId());
		PlayerEraMap pem = playerEraMapProvider.getPlayerEraMap(user.getId(), pe.getLastMapType());
		if (pem == null || pem.getEraMissionId() == 0) {// 无任务返回
			return 3866;
		}
		
		int mapId = pem.getMapId();
		MapConfig mapConfig = (MapConfig) MapConfigProvider.getDefault().get(mapId);
		if (mapConfig == null) {
			return 3;
		}
		
		PlayerEraMapRandom rem = null;
		PlayerEraBounty eraBounty = null;
		boolean isBounty = false;
		if (pem.getType() == 1) {
			EraBountyMissionConfig ebmc = (EraBountyMissionConfig) eraBountyMissionConfigProvider.get(pem.getEraMissionId());
			if (ebmc == null) {// 无任务配置
				return 3;
			}
			// Whether bounty buffs apply depends on the mission config type, not on the map type
			// checked above.
			isBounty = (ebmc.getType() == 1);
			PlayerEraBountySet per = (PlayerEraBountySet) PlayerEraBountyProvider.getDefault().get(user.getId());
			eraBounty = per.getPlayerEraBounty(ebmc.getDifficulty(), ebmc.getId());
			if (eraBounty == null) {
				return 3841;
			}
			if (!eraBounty.hasMapId(pem.getMapId())) {
				return 1;
			}
			PlayerEraMapRandomSet pers = (PlayerEraMapRandomSet)playerEraMapRandomProvider.get(user.getId());
			rem = (PlayerEraMapRandom) pers.get(pem.getMapId());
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
				// A missing object record is created on first touch so the rolled buffs have
				// somewhere to stay.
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
		
		MapEventPojo mep = mop.getMapEventPojo(eventId);
		if (mep == null) {
			// A new event may start here only if it is the object's own event, or if checkSubEvent
			// returns false for it; otherwise 3850.
			if (mapObject.getEventId() != eventId && checkSubEvent(mapId, eventId, new ArrayList<>())) {
				return 3850;
			}
			mep = new MapEventPojo(eventId);
			mop.getEventList().add(mep);
		}
		
		// A sub-event already done just resends success, so the request can be repeated without
		// harm.
		if (subIndex <= mep.getIndexList().size()) {// 已完成子事件
			sendEventMsg(user, mop.getObjectId(), eventId, subIndex, true);
			return 0;
		}
		
		// Sub-events must be done in order; skipping ahead gives 3853.
		if (subIndex-1 > mep.getIndexList().size()) {
			return 3853;
		}

		MapEventConfig mec = MapEventConfigProvider.getDefault()
				.getMapEventConfig(rem != null ? 0 : mapId, eventId, subIndex);
		if (mec == null) {// 未匹配的任务
			return 3;
		}
		
		// index is 1-based into the option list of the sub-event.
		if (index <= 0 || index > mec.getSubFuncList().size()) {
			return 1;
		}
		
		MapSubFunc[] subFuncs = (MapSubFunc[]) mec.getSubFuncList().get(index-1);
		MapSubFunc msf = null;
		for (MapSubFunc sf : subFuncs) {
			// Function 16 is the buff function; the first one with valid params is used.
			if (sf.getFuncId() == 16 && !sf.isParamError()) {// buff子功能
				msf = sf; 
				break;
			}
		}
		if (msf == null) {
			return 3;
		}
		
		// Buffs are rolled once and cached in the object's params, so later requests get the same
		// three. Params are set only after all three rolls work, so a failed roll caches nothing.
		if (mop.getParams() == null) {
			EventBuffGroup ebg = (EventBuffGroup) msf.getFuncParamObj();
			// A copy is taken so the player's buff list is not changed by this roll.
			List<Integer> buffList = new ArrayList<>(getBuffList(user, pem, isBounty));
			List<Integer> nbuffList = new ArrayList<>();
			for (int i=0; i<3; i++) {
				EventBuffItem ebi = ebg.random();
				if (ebi == null) {// 配置异常
					return -127;
				}
				// The player's buffs and the ids picked so far are passed to the lookup for each
				// roll.
				List<EraBuffConfig> randomList = EraBuffConfigProvider.getDefault().getBuffs(ebi.getQuality(), buffList, nbuffList);
				if (randomList == null || randomList.isEmpty()) {// 无匹配数据
					return 2;
				}
				// The loop walks randomList and takes the entry at position bindex.
				int bindex = RandomUtil.random(randomList.size() - nbuffList.size());
				for (EraBuffConfig config : randomList) {
					if (bindex < 1) {
						nbuffList.add(config.getId());
						break;
					}
					bindex --;
				}
			}
			mop.setParams(nbuffList);
		}
		
		S2CEraMsg.GetEraBuffResponse.Builder builder = S2CEraMsg.GetEraBuffResponse.newBuilder();
		builder.addAllBuffIds(mop.getParams());
		builder.setObjectId(objId);
		CmdUtils.sendCMD(user, new CommandMessage(3855, builder.build().toByteArray()));
		return 0;
	}
}
