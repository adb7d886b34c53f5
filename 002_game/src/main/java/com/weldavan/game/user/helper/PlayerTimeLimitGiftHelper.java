/*
 * Manages a player's time-limited gift offers, from triggering through purchase, expiry and client
 * updates. trigger and triggerRole read gift configs and player progress, then call addGift.
 * addGift applies a per-type cooldown kept in the finish record, purges expired offers, records
 * appearance counts, picks shop entries for the player's gear, and then stores and pushes the
 * offer. Gear goes down when an offer expires with nothing bought and goes up in setFinish after a
 * paid purchase. Both purchase paths end in updateState, which removes the bought id and deletes
 * the offer once no ids remain.
 */
package com.weldavan.game.user.helper;

import com.weldavan.game.db.data.recharge.RechargePriceConfig;
import com.weldavan.game.db.data.recharge.RechargePriceConfigProvider;
import com.weldavan.game.db.data.role.RoleConfig;
import com.weldavan.game.db.data.role.RoleConfigProvider;
import com.weldavan.game.db.data.temp.ClimbTemplate;
import com.weldavan.game.db.data.temp.ClimbTemplateManager;
import com.weldavan.game.db.data.timelimit.LimitGiftConfig;
import com.weldavan.game.db.data.timelimit.LimitGiftConfigProvider;
import com.weldavan.game.db.data.timelimit.LimitGiftGearConfig;
import com.weldavan.game.db.data.timelimit.LimitGiftGearConfigProvider;
import com.weldavan.game.db.data.timelimit.LimitGiftShopConfig;
import com.weldavan.game.db.data.timelimit.LimitGiftShopConfigProvider;
import com.weldavan.game.db.user.Player;
import com.weldavan.game.db.user.PlayerRecharge;
import com.weldavan.game.db.user.PlayerRechargeProvider;
import com.weldavan.game.db.user.battle.PlayerClimb;
import com.weldavan.game.db.user.battle.PlayerClimbProvider;
import com.weldavan.game.db.user.castor.PlayerCastor;
import com.weldavan.game.db.user.castor.PlayerCastorProvider;
import com.weldavan.game.db.user.goods.PlayerEquip;
import com.weldavan.game.db.user.goods.PlayerEquipProvider;
import com.weldavan.game.db.user.recharge.RechargeOrder;
import com.weldavan.game.db.user.skybook.PlayerSkyBookSoul;
import com.weldavan.game.db.user.skybook.PlayerSkyBookSoulProvider;
import com.weldavan.game.db.user.timelimit.PlayerTimeLimitAppear;
import com.weldavan.game.db.user.timelimit.PlayerTimeLimitAppearProvider;
import com.weldavan.game.db.user.timelimit.PlayerTimeLimitCondition;
import com.weldavan.game.db.user.timelimit.PlayerTimeLimitConditionProvider;
import com.weldavan.game.db.user.timelimit.PlayerTimeLimitFinish;
import com.weldavan.game.db.user.timelimit.PlayerTimeLimitFinishProvider;
import com.weldavan.game.db.user.timelimit.PlayerTimeLimitGear;
import com.weldavan.game.db.user.timelimit.PlayerTimeLimitGearProvider;
import com.weldavan.game.db.user.timelimit.PlayerTimeLimitGift;
import com.weldavan.game.db.user.timelimit.PlayerTimeLimitGiftProvider;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.game.general.constants.TimeLimitGiftConstants;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.s2c.S2CPrivilegeMsg;
import com.weldavan.game.user.log.GiftLogger;
import com.weldavan.game.user.service.LogicService;
import com.weldavan.game.user.set.PlayerClimbSet;
import com.weldavan.game.user.set.PlayerEquipSet;
import com.weldavan.game.user.set.PlayerTimeLimitAppearSet;
import com.weldavan.game.user.set.PlayerTimeLimitConditionSet;
import com.weldavan.game.user.set.PlayerTimeLimitFinishSet;
import com.weldavan.game.user.set.PlayerTimeLimitGiftSet;
import com.weldavan.game.user.util.DropUtil;
import com.weldavan.game.util.CmdUtils;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.util.StringUtil;
import com.weldavan.util.TimeUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Logic service with one shared instance from getDefault. Every method reads and writes per-player
 * sets from the cached providers and persists each change right away with insertDB, updateDB or
 * deleteDB.
 */
public class PlayerTimeLimitGiftHelper extends LogicService {
	private final static PlayerTimeLimitGiftHelper DEFAULT = new PlayerTimeLimitGiftHelper();
	
	public static PlayerTimeLimitGiftHelper getDefault() {
		return DEFAULT;
	}
	
	/**
	 * Each provider is resolved once in the constructor from its own getDefault. The gear,
	 * recharge and climb providers are fetched on each use instead.
	 */
	private PlayerTimeLimitGiftProvider playerTimeLimitGiftProvider;
	private LimitGiftConfigProvider timeLimitGiftConfigProvider;
	private LimitGiftShopConfigProvider timeLimitGiftShopConfigProvider;
	private PlayerTimeLimitConditionProvider playerTimeLimitConditionProvider;
	private PlayerTimeLimitAppearProvider playerTimeLimitAppearProvider;
	private PlayerTimeLimitFinishProvider playerTimeLimitFinishProvider;
	
	public PlayerTimeLimitGiftHelper() {
		playerTimeLimitGiftProvider = PlayerTimeLimitGiftProvider.getDefault();
		timeLimitGiftConfigProvider = LimitGiftConfigProvider.getDefault();
		timeLimitGiftShopConfigProvider = LimitGiftShopConfigProvider.getDefault();
		playerTimeLimitConditionProvider = PlayerTimeLimitConditionProvider.getDefault();
		playerTimeLimitAppearProvider = PlayerTimeLimitAppearProvider.getDefault();
		playerTimeLimitFinishProvider = PlayerTimeLimitFinishProvider.getDefault();
	}
	
	
	/**
	 * Pushes the full list of live offers to the client and always returns 0. It first runs the
	 * creation-day trigger (type 10), so an offer due today is already stored before the list is
	 * built. Expired offers are purged on the way, and a purge can lower the player's gear.
	 */
	public short sendGiftMsg(IUser user) {
		PlayerTimeLimitGiftSet set = playerTimeLimitGiftProvider.get(user.getId());
		S2CPrivilegeMsg.GetTimeLimitGiftMsg.Builder builder = S2CPrivilegeMsg.GetTimeLimitGiftMsg.newBuilder();
		Player player = (Player) user.getPlayer();
		// The creation-day branch of trigger computes a day count from this timestamp, so it is
		// only invoked when the timestamp exists.
		if(player.getCreateTime() != null){
			trigger(user, 10, 0);
		}
		
		// Fetched before the loop because an expired, untouched offer lowers this gear record
		// inside the loop.
		PlayerTimeLimitGear  playerTimeLimitGear = getPlayerTimeLimitGear(user);
		
		Collection<PlayerTimeLimitGift> glist = set.values();
		Iterator<PlayerTimeLimitGift> iterator = glist.iterator();
		PlayerTimeLimitGift g = null;
		while (iterator.hasNext()) {
			g = iterator.next();
			
			// An offer expires once its end time is earlier than now. Removing it through the
			// iterator keeps the loop valid, and deleteDB drops the stored row as well.
			if(g.getEndTime().getTime() < System.currentTimeMillis()){
				iterator.remove();
				playerTimeLimitGiftProvider.deleteDB(g);
				
	            // giftList is a copy taken when the offer was created, while updateState shrinks
	            // giftIds on each purchase. Equal sizes therefore mean nothing was bought.
	            // Example: gear 3, an expired offer with 2 ids and neither bought, so
	            // getNextGear(3, -1) is asked for a gear. If it returns 2, the gear becomes 2 and
	            // debase is set to true. The gear > 1 guard keeps gear 1 from being stepped down
	            // here.
	            if (playerTimeLimitGear.getGear() > 1 && g.getGiftList().size() == g.getGiftIds().size()) {
	                int gear = LimitGiftGearConfigProvider.getDefault().getNextGear(playerTimeLimitGear.getGear(), -1);
	                if (gear != playerTimeLimitGear.getGear()) {
	                	playerTimeLimitGear.setDebase(true);
	                	playerTimeLimitGear.setGear(gear);
	                    PlayerTimeLimitGearProvider.getDefault().updateDB(playerTimeLimitGear);
	                }
	            }
				
				continue;
			}
			
			S2CPrivilegeMsg.TimeLimitGiftTypeInfo.Builder typeInfo = S2CPrivilegeMsg.TimeLimitGiftTypeInfo.newBuilder();
			for (Integer id : g.getGiftIds()) {
				S2CPrivilegeMsg.TimeLimitGiftInfo.Builder info = S2CPrivilegeMsg.TimeLimitGiftInfo.newBuilder();
				info.setId(id);
				info.setState(0);
				// Only optional offers (trigger type 2) carry the player's chosen reward slots.
				// State 0 marks an id as still purchasable.
				if(g.getTriggerType() == 2){
					addInfo(info, id, g);
				}
				typeInfo.addInfo(info);
			}
			typeInfo.setTriggerType(g.getTriggerType());
			typeInfo.setTime(g.getEndTime().getTime());
			typeInfo.setType(g.getGiftType());
			builder.addInfo(typeInfo);
		}
		
		// Checked after the purge, so a player whose offers have all expired gets no message.
		if (set.size() == 0) {
			return 0;
		}
		// false marks this as the full list sent on login or refresh. sendMsg sends true for a
		// single new or changed offer.
		builder.setIsShow(false);
		CmdUtils.sendCMD(user, new CommandMessage(14368, builder.build().toByteArray()));
		return 0;
	}

	/*
	 * 获取档位，未设置时初始化为1
	 */
	private PlayerTimeLimitGear getPlayerTimeLimitGear(IUser user) {
		PlayerTimeLimitGear  playerTimeLimitGear =   PlayerTimeLimitGearProvider.getDefault().get(user.getId());
		// debase is cleared together with the reset, so a freshly initialised gear is never
		// treated as a lowered one by canTrigger.
		if(playerTimeLimitGear.getGear() <= 0){
			playerTimeLimitGear.setGear(1);
			playerTimeLimitGear.setDebase(false);
			PlayerTimeLimitGearProvider.getDefault().updateDB(playerTimeLimitGear);
		}
		
		return playerTimeLimitGear;
	}
	
	/**
	 * 第一次触发限时礼包的档位
	 * 
	 * @param playerTimeLimitGear
	 */
	public void firstTrigger(PlayerTimeLimitGear playerTimeLimitGear) {


        // The decision is made only once per player. If triggerGear returned 0, fristGear stays 0
        // and the next call computes it again.
        if (playerTimeLimitGear.getFristGear() > 0) {//说明第一次触发已经决定了
            return;
        }
        // The price comes from the player's most recent recharge price entry. It is 0 when the
        // player has never recharged or that price config is missing, and triggerGear maps the
        // price to a starting gear.
        int price = 0;
        PlayerRecharge playerRecharge = PlayerRechargeProvider.getDefault().get(playerTimeLimitGear.getPlayerId());
        if (playerRecharge.getLastPriceId() > 0) {
            RechargePriceConfig pconfig = RechargePriceConfigProvider.getDefault().get(playerRecharge.getLastPriceId());
            price = pconfig != null ? (int) pconfig.getPrice() : 0;
        }

        int gear = LimitGiftGearConfigProvider.getDefault().triggerGear(price);
        // fristGear always records the computed gear, but the current gear is only ever raised
        // here. Example: current gear 1 and the price maps to 3, so gear becomes 3. With a current
        // gear of 4, gear stays 4 and fristGear is still 3.
        playerTimeLimitGear.setFristGear(gear);
        if (gear > playerTimeLimitGear.getGear()) {
            playerTimeLimitGear.setGear(gear);
        }
        playerTimeLimitGear.setDebase(false);
        PlayerTimeLimitGearProvider.getDefault().updateDB(playerTimeLimitGear);
	}

	/**
	 * Creates one offer of the given trigger type from gift config id. The order of steps is:
	 * config lookup, cooldown gate, expiry purge, one-offer-per-type and count caps, appearance
	 * count, cooldown stamp, accumulator reset, shop-entry selection, and finally persist and
	 * send. Each check returns silently, and the steps after the cooldown stamp persist state
	 * before shop entries are known.
	 */
	public void addGift(IUser user, int type, int id) {
		PlayerTimeLimitGiftSet set = playerTimeLimitGiftProvider.get(user.getId());
		Collection<PlayerTimeLimitGift> giftList = set.values();
		LimitGiftConfig config = timeLimitGiftConfigProvider.get(id);
		if(config==null){
			return;
		}
		Date time = new Date();
		
		PlayerTimeLimitFinishSet finishSet = playerTimeLimitFinishProvider.get(user.getId());
		PlayerTimeLimitFinish finish = finishSet.get(type);
		// The finish record is keyed by trigger type and created on first use. It holds the
		// cooldown end, the last trigger time and the next kind to offer for that type.
		if (finish == null) {
			finish = new PlayerTimeLimitFinish();
			finish.setPlayerId(user.getId());
			finish.setTriggeType(type);
			finishSet.put(finish);
			playerTimeLimitFinishProvider.insertDB(finish);
		}
		//判断是否可以触发
		if (finish.getEndTime() != null && finish.getEndTime().getTime() > time.getTime()) {
			// endTime is set below to now plus existence plus cold seconds, so this type cannot
			// fire again until both periods pass. A null endTime lets it fire, which covers a new
			// record or one cleared by updateState.
			return;
		}
		
		PlayerTimeLimitGear playerTimeLimitGear = getPlayerTimeLimitGear(user);
		
		Iterator<PlayerTimeLimitGift> iterator = giftList.iterator();
		PlayerTimeLimitGift gift = null;
		while (iterator.hasNext()) {
			gift = iterator.next();
			if(gift.getEndTime().getTime() < System.currentTimeMillis()){//过期就删除
				iterator.remove();
				playerTimeLimitGiftProvider.deleteDB(gift);
				
				// This step-down has no gear > 1 guard. Instead it is skipped when getNextGear
				// returns 0 or returns the same gear.
				if (gift.getGiftList().size() == gift.getGiftIds().size()) {
	                int gear = LimitGiftGearConfigProvider.getDefault().getNextGear(playerTimeLimitGear.getGear(), -1);
	                if (gear != 0 && gear != playerTimeLimitGear.getGear()) {
	                	playerTimeLimitGear.setDebase(true);
	                	playerTimeLimitGear.setGear(gear);
	                    PlayerTimeLimitGearProvider.getDefault().updateDB(playerTimeLimitGear);
	                }
	            }
				continue;
			}
			
			// A live offer of the same type ends the call whether or not its trigger id matches,
			// so at most one live offer exists per type.
			if(type == gift.getGiftType()){
				if (gift.getTriggerId()==id) {
					
					return;
				}
				return;
			}
		}

		// Compared after the purge, so expired offers do not count toward the maximum.
		if(set.size() >= TimeLimitGiftConstants.TIME_LIMIT_GIFT_MAX ){
			return;
		}
		
		// Appearance counts are kept only for these trigger types. isContain compares them with a
		// config's triggerable value to decide whether that config is used up.
		if(type == 1 || type == 3 || type == 5 || type == 10 || type == 11 || type == 12){
			PlayerTimeLimitAppearSet appearSet = playerTimeLimitAppearProvider.get(user.getId());
			PlayerTimeLimitAppear appear = appearSet.get(id);
			if(appear == null){
				appear = new PlayerTimeLimitAppear();
				appear.setId(id);
				appear.setType(type);
				appear.setPlayerId(user.getId());
				appear.setTriggerCount(appear.getTriggerCount()+1);
				appearSet.put(appear);
				playerTimeLimitAppearProvider.insertDB(appear);
			}else{
				appear.setTriggerCount(appear.getTriggerCount()+1);
				playerTimeLimitAppearProvider.updateDB(appear);
			}
		}
		//存在时间
		Date date = TimeUtil.getNextDate(time, Calendar.SECOND, config.getTimeExistence()+config.getColdTimes());
		// Example: existence 3600 and cold 7200 give a cooldown end at now + 10800 s, while the
		// offer itself ends at now + 3600 s. nextKind is the kind trigger reads next and compares
		// with the type's maximum kind.
		finish.setEndTime(date);
		finish.setTriggerTime(time);
		finish.setNextKind(config.getKind()+1); //下次的档位
		playerTimeLimitFinishProvider.updateDB(finish);
		// Types 3 and 5 accumulate a counter through setCondition. Zeroing it here makes the next
		// offer of that type count from scratch.
		if(3 == type || 5 == type){
			int typeOther = type;
			PlayerTimeLimitConditionSet playerTimeLimitConditionSet = playerTimeLimitConditionProvider.get(user.getId());
			PlayerTimeLimitCondition playerTimeLimitCondition = playerTimeLimitConditionSet.get(typeOther);
			if(playerTimeLimitCondition != null){
				playerTimeLimitCondition.setValue(0);
				playerTimeLimitConditionProvider.updateDB(playerTimeLimitCondition);
			}
		}
		gift = new PlayerTimeLimitGift();
		List<Integer> giftIds = new ArrayList<>();
		// Entries are looked up by type and the config's kind. A null list ends the call after the
		// finish record was already updated above.
		List<LimitGiftShopConfig> shopConfigList = timeLimitGiftShopConfigProvider.getConfigs(type, config.getKind());
		if (shopConfigList == null) {
			return;
		}
        // Must run before reading the gear config so that the first-ever offer uses the gear
        // derived from the last recharge price.
        this.firstTrigger(playerTimeLimitGear);
        LimitGiftGearConfig gconfig = LimitGiftGearConfigProvider.getDefault().get(playerTimeLimitGear.getGear());
        if (gconfig == null || gconfig.getGearArray() == null || gconfig.getDebaseGearArray() == null) {
            return;
        }
        // An empty list means no type has yet produced an offer for this player. canTrigger
        // receives this as its first flag.
        List<Integer> firstTypeList = playerTimeLimitGear.getFirstTypeList();
        boolean first = firstTypeList.isEmpty();
		int triggerType = 1;//触发类型
        List<Integer> ids = new ArrayList<Integer>();
		// Each entry is skipped if its gear was already used in this offer or if canTrigger
		// rejects it for the current gear, the first flag and debase. Selection stops at
		// TIME_LIMIT_GIFT_MAX_BUTTON entries.
		for (LimitGiftShopConfig shopConfig : shopConfigList) {
            if (giftIds.size() >= TimeLimitGiftConstants.TIME_LIMIT_GIFT_MAX_BUTTON) {
				break;
			}
            //每个档位只有1个
            if (ids.contains(shopConfig.getGear()) || !gconfig.canTrigger(first, shopConfig.getGear(), playerTimeLimitGear.isDebase())) {
                continue;
            }

            // The first accepted entry of a new type adds the type to the list and saves it, so
            // first is false for every later offer.
            if (!firstTypeList.contains(type)) {//第一次触发某个礼包，记录档位算法里面
                firstTypeList.add(type);
                playerTimeLimitGear.setFirstTypeList(firstTypeList);
                PlayerTimeLimitGearProvider.getDefault().updateDB(playerTimeLimitGear);
            }

            // Gear 0 is never put in ids, so several gear-0 entries can all be accepted.
            if (shopConfig.getGear() != 0) {
                ids.add(shopConfig.getGear());
            }

			giftIds.add(shopConfig.getId());

			//1为固定礼包，2为可选礼包
			//没有固定奖励，或达到可选关卡且有可选奖励时为可选礼包
			if(triggerType != 2 && (shopConfig.getResouce() ==null || (user.getStageId() >= config.getOptionalStage() && shopConfig.getIndexRewards(1) != null))){
				triggerType = 2;
			}
			// Logged once per accepted entry, with the trigger type as it stands after that entry.
			GiftLogger.triggerLimitGift(user, config, shopConfig, triggerType);
			GiftLogger.timeLimit(user,shopConfig.getId(), triggerType,id);
		}
		
		if (giftIds.isEmpty()) {
			return;
		}
		// giftIds is the purchasable list that purchases shrink. giftList is an independent copy
		// that the expiry step-down uses to tell whether anything was bought.
		gift.setGiftIds(giftIds);
		gift.setGiftId(giftIds);
		gift.setGiftList(new ArrayList<>(giftIds));
		gift.setUpdateTime(time);
		// The offer ends after existence seconds only. The cold period applies only to the
		// cooldown end computed above.
		gift.setEndTime(TimeUtil.getNextDate(time, Calendar.SECOND, config.getTimeExistence()));
		gift.setGiftType(type);
		gift.setTriggerId(id);
		gift.setPlayerId(user.getId());
		
		gift.setTriggerType(triggerType);
		set.put(gift);
		playerTimeLimitGiftProvider.insertDB(gift);
		sendMsg(user, gift);
	}
	
	/**
	 * 购买灵玉的释放限时购买礼包时最后阶段调的
	 * @param gift 
	 * @param giftId
	 * @param set
	 * @return
	 */
	public short buyGiftLingYu(IUser user ,PlayerTimeLimitGift gift,int giftId,PlayerTimeLimitGiftSet set) {
		// Every check runs before anything is taken: the cost, whether the rewards can be given,
		// and that fixed resources exist. A failed check returns its code with the player
		// unchanged. Code 3 means the shop entry or its fixed resources are missing. After paying
		// and giving, updateState removes the id from the offer.
		LimitGiftShopConfig timeLimitGiftShopConfig = timeLimitGiftShopConfigProvider.get(giftId);
		if(timeLimitGiftShopConfig == null){
			return 3;
		}
		short code = 0;
		// The cost uses the entry's present type with id 0, and the price is truncated to int.
		DropItem consume = new DropItem(timeLimitGiftShopConfig.getPresentType(), 0, (int)timeLimitGiftShopConfig.getPresentPrice());
		code = DropUtil.checkLost(user, consume);
		if(code != 0){
			return code;
		}
		
		Resource[] resouce = timeLimitGiftShopConfig.getResouce();
		if(resouce == null){
			return 3;
		}
		code = DropUtil.checkGive(user, resouce);
		if(code != 0){
			return code;
		}
		DropUtil.lost(user, consume, 14369);
		DropUtil.give(user, resouce, 14369, (byte)1);
		updateState(user, timeLimitGiftShopConfig,giftId, set, gift);
		GiftLogger.buyLimitGift(user, timeLimitGiftShopConfig, gift);
		return code;
	}
	
	/**
	 * 充值回调
	 * @param user
	 * @param order
	 * @param list
	 */
	public void rechargeFinish(IUser user, RechargeOrder order, List<DropItem> list){
		// Fills the caller's list with rewards for a paid order and does not grant them itself.
		// The order's otherId is the shop entry id. The offer is looked up by the entry's type,
		// because the set is keyed by gift type.
		LimitGiftShopConfig timeLimitGiftShopConfig = timeLimitGiftShopConfigProvider.get(order.getOtherId());
		if(timeLimitGiftShopConfig == null){
			return;
		}
		
		PlayerTimeLimitGiftSet set = playerTimeLimitGiftProvider.get(user.getId());
		PlayerTimeLimitGift gift = set.get(timeLimitGiftShopConfig.getType());
		// For an optional offer, rewards come only from the stored choices for this entry. If no
		// choices were saved through updateGoods, no rewards are added.
		if(gift != null && gift.getTriggerType() == 2){
			Map<Integer, Map<Integer, Integer>> goodIndexs = gift.getGoodIndexs();
			Map<Integer, Integer> map = null;
			if(goodIndexs != null){
				map = goodIndexs.get(order.getOtherId());
			}
			if(map != null){
				DropItem dropItem;
				// Each stored pair maps a slot number to a 1-based choice. Example: {2:3, 3:1}
				// adds element [2] of slot 2 and element [0] of slot 3.
				for (Map.Entry<Integer, Integer> indexs : map.entrySet()) {
					Resource[] resources = timeLimitGiftShopConfig.getIndexRewards(indexs.getKey());
					// Pairs are skipped if the slot has no rewards or the choice is missing, below
					// 1 or past the slot's length. Example: choice 3 with a slot of length 2 is
					// skipped.
					if(resources == null || indexs.getValue() == null || indexs.getValue() < 1 || resources.length < indexs.getValue()){
						continue;
					}
					Resource resource = resources[indexs.getValue()-1];
					if(resource != null){
						dropItem = new DropItem(resource.type,resource.id,resource.number);
						list.add(dropItem);
					}
				}
				
				// Slot 1 is always given in full on top of the chosen items.
				Resource[] resources = timeLimitGiftShopConfig.getIndexRewards(1);
				if(resources != null){
					for (Resource resource : resources) {
						dropItem = new DropItem(resource.type,resource.id,resource.number);
						list.add(dropItem);
					}
				}
				
			}
		} else{
			// A fixed offer, or an order with no live offer, gets the entry's fixed resources.
			Resource[] resources = timeLimitGiftShopConfig.getResouce();
			if(resources != null){
				DropItem dropItem;
				for (Resource resource : resources) {
					dropItem = new DropItem(resource.type,resource.id,resource.number);
					list.add(dropItem);
				}
			}
		}
		
		// updateState accepts a null offer. setFinish then raises the gear from this entry's gear.
		updateState(user, timeLimitGiftShopConfig,order.getOtherId() ,set, gift);
		setFinish(user, timeLimitGiftShopConfig.getType(), order);
	}
	
	/**
	 * Removes the first occurrence of giftId from the offer and pushes the offer. Once no ids
	 * remain, the offer is deleted and a running cooldown for its type is cleared, so the type can
	 * fire again right away. Otherwise the shortened offer is saved. The purchase is logged even
	 * when gift is null.
	 */
	public void updateState(IUser user, LimitGiftShopConfig timeLimitGiftShopConfig,int giftId,PlayerTimeLimitGiftSet set,PlayerTimeLimitGift gift){//更新购买状态并通知客户端
		if(gift != null){
			
			List<Integer> giftIds = gift.getGiftIds();
			// The loop removes by int position, removes at most one entry and stops there.
			for (int i = 0; i < giftIds.size(); i++) {
				if(giftIds.get(i) == giftId){
					giftIds.remove(i);
					gift.setGiftId(giftIds);
					break;
				}
			}
			
			// Sent before deletion. An empty giftIds makes sendMsg show stateIds with state 1.
			sendMsg(user, gift);
			if(giftIds.isEmpty()){
				set.remove(gift);
				playerTimeLimitGiftProvider.deleteDB(gift);
				
				PlayerTimeLimitFinishSet finishSet = playerTimeLimitFinishProvider.get(user.getId());
				PlayerTimeLimitFinish  finish = finishSet.get(timeLimitGiftShopConfig.getType());
				// Only a cooldown still in the future is cleared. One that has already passed
				// needs no change.
				if(finish != null && finish.getEndTime() != null && finish.getEndTime().getTime() > System.currentTimeMillis()){
					finish.setEndTime(null);
					playerTimeLimitFinishProvider.updateDB(finish);
				}
				
			}else{
				playerTimeLimitGiftProvider.updateDB(gift);
			}
		}
		GiftLogger.buyLimitGift(user, timeLimitGiftShopConfig, gift);
	}
	
	/**
	 * 触发限时礼包
	 * @param type
	 * @param value 条件判断
	 */
	public void trigger(IUser user, int type, int value){
		// Chooses a gift config for the type and calls addGift if the player's progress meets it.
		// Any exception is caught and printed, so callers never see a failure. Kind progression
		// uses the finish record: with no record the minimum kind is used, otherwise nextKind.
		try {
			if (!isFuncOpen(user)) {
				return;
			}
			List<LimitGiftConfig> configList = timeLimitGiftConfigProvider.getConfigList(type);
			if(configList == null){
				return;
			}
			
			PlayerTimeLimitConditionSet playerTimeLimitConditionSet = playerTimeLimitConditionProvider.get(user.getId());
			PlayerTimeLimitCondition playerTimeLimitCondition = playerTimeLimitConditionSet.get(type);
			PlayerTimeLimitFinishSet playerTimeLimitFinishSet = playerTimeLimitFinishProvider.get(user.getId());
			PlayerTimeLimitFinish playerTimeLimitFinish = playerTimeLimitFinishSet.get(type);
			
			// nextKind is set to the last kind + 1, so a value past the maximum means every kind
			// of this type has been offered.
			if(playerTimeLimitFinish != null && playerTimeLimitFinish.getNextKind() > timeLimitGiftConfigProvider.getMaxKind(type)
					){
				return;
			}
			
			// Example: a type with kinds 1 to 3 and no finish record uses kind 1. After kind 1
			// fires, nextKind is 2.
			int kind = playerTimeLimitFinish == null ? timeLimitGiftConfigProvider.getMinKind(type) : playerTimeLimitFinish.getNextKind();
			LimitGiftConfig config = timeLimitGiftConfigProvider.getConfig(type, kind);
			// A triggerable of 0 disables the config. The same value is the appearance threshold
			// passed to isContain.
			if(config == null || config.getTriggerable() == 0){
				return;
			}
			//玩家等级 触发礼包
			if(type == 1){
				LimitGiftConfig typeConfig = null;
				// Scans from the last config back and stops once kinds fall below nextKind.
				// Example: levels 10, 20, 30 at player level 25 with nextKind 1. The 30 entry
				// fails the level test and the 20 entry fires if it is not used up.
				for (int i = configList.size()-1; i >=0 ; i--) {//从高到低遍历，找到最符合的档位
					typeConfig = configList.get(i);
					if(playerTimeLimitFinish != null && typeConfig.getKind() < playerTimeLimitFinish.getNextKind()){
						return;
					}
					//不到下次档位等级，不触发
					if((isContain(user, typeConfig.getId(), typeConfig.getTriggerable()) == false) && typeConfig.getParam1() <= user.getLevel() ){
						addGift(user, type, typeConfig.getId());
						return;
					}
				}
				return;
			}
			//通关关卡触发礼包
			if(type == 2){
				// Fires only when the stage id equals param1 exactly.
				if(config.getParam1() == user.getStageId()){
					addGift(user, type, config.getId());
					return;
				}
				return;
			}
			//关卡条件累计触发礼包
			if(type == 3){
				// Configs are walked in list order. Used-up ones set lastParam to their stage. The
				// first unused config whose stage param1 is above the current stage decides the
				// result: it fires if the counter reached param2 and the stage is past lastParam.
				// Example: used 10, next 20, stage 15, counter 5, param2 5, so it fires.
				int lastParam = 0;
				for (LimitGiftConfig newConfig : configList) {
					if(isContain(user, newConfig.getId(), newConfig.getTriggerable())){
						lastParam = newConfig.getParam1();
						continue;
					}
					if(playerTimeLimitCondition != null && newConfig.getParam1() > user.getStageId()){
						if(playerTimeLimitCondition.getValue() >= newConfig.getParam2() && user.getStageId() > lastParam){
							addGift(user, type, newConfig.getId());
						}
						return;
					}
				}
				return;
			}
			//爬塔层数触发
			if(type == 4){
				PlayerClimbSet set = PlayerClimbProvider.getDefault().get(user.getId());
				PlayerClimb climb = set.get((byte) 1);
				// Reads the climb record at key 1 and stops when no climb id is set.
				if(climb.getClimbId() <= 0){
					return;
				}
				ClimbTemplate temp = ClimbTemplateManager.getDefault().get(climb.getClimbId());
				if(temp == null){
					return;
				}
				if(config.getParam1() == temp.getConfig().getLayer()){
					addGift(user, type, config.getId());
				}
				return;
			}
			//爬塔层数条件累计触发礼包
			if(type == 5){
				PlayerClimbSet set = PlayerClimbProvider.getDefault().get(user.getId());
				PlayerClimb climb = set.get((byte) 1);
				ClimbTemplate temp = ClimbTemplateManager.getDefault().get(climb.getClimbId());
				if(temp == null){
					return;
				}
				int lastParam = 0;
				// Same walk as type 3, but param1 is compared with the climb layer and not the
				// stage.
				for (LimitGiftConfig newConfig : configList) {
					if(isContain(user, newConfig.getId(), newConfig.getTriggerable())){
						lastParam = newConfig.getParam1();
						continue;
					}
					if(playerTimeLimitCondition != null && newConfig.getParam1() > temp.getConfig().getLayer()){
						if(temp.getConfig().getLayer() > lastParam){
							if( playerTimeLimitCondition.getValue() >= newConfig.getParam2() ){
								addGift(user, type, newConfig.getId());
							}
						}
						return;
					}
				}
				return;
			}
			//累计条件值触发
			if(TimeLimitGiftConstants.recruitAll.contains(type)){
				// These types fire once the accumulated counter reaches param1.
				if(playerTimeLimitCondition == null){
					return;
				}
				if(config.getParam1() <= playerTimeLimitCondition.getValue()){
					addGift(user, type, config.getId());
				}
				return;
			}
			//司命乐谱
			if(type == 8){
				PlayerCastor playerCastor = PlayerCastorProvider.getDefault().get(user.getId());
				// Type 8 compares with today's count and type 9 with the total count held on the
				// same record.
				if(config.getParam1() <= playerCastor.getTodayNum()){
					addGift(user, type, config.getId());	
				}
				return;
			}
			//乐谱库存
			if(type == 9){
				PlayerCastor playerCastor = PlayerCastorProvider.getDefault().get(user.getId());
				if(config.getParam1() <= playerCastor.getNumCount()){
					addGift(user, type, config.getId());	
				}
				return;
			}
			//创角天数
			if(type == 10){
				Player player = (Player)user.getPlayer();
				// The +1 makes the creation day day 1. Only a config whose param1 equals that day
				// exactly, and that is not used up, fires.
				long day = TimeUtil.betweenDay4Clock(player.getCreateTime(), new Date())+1;
				for (LimitGiftConfig newConfig : configList) {
					if(newConfig.getParam1() == day){
						if(isContain(user, newConfig.getId(), newConfig.getTriggerable()) == false){
							addGift(user, type, newConfig.getId());
							return;
						}
					}
				}
				return;
			}
			
			//装备或神器突破
			if(type == 11 || type == 12){
				// The map holds level → count. Counts are summed for levels at or above param1 and
				// compared with param2. Example: {3:2, 5:1} with param1 4 gives 1. Only the first
				// unused config is ever checked.
				Map<Integer, Integer> map = new HashMap<>();
				if(type == 11 ){
					map = PlayerEquipHelper.getDefault().getAdvanceMap(user);		
				}else{
					map = PlayerArtifactHelper.getDefault().getAdvanceMap(user);
				}
				//只判断第一个未出现过的配置
				for (LimitGiftConfig newConfig : configList) {
					if(isContain(user, newConfig.getId(), newConfig.getTriggerable())){
						continue;
					}
					int num = 0; 
					for (Map.Entry<Integer, Integer> val : map.entrySet()) {
						if(val.getKey() >= newConfig.getParam1()){
							num += val.getValue();
						}
					}
				
					if(num >= newConfig.getParam2()){
						addGift(user, type, newConfig.getId());
					}
					return;
				}
				
				return;
			}
			
			if(type == 13){
				// Fires only when the caller's value equals param1 exactly.
				if(value == config.getParam1()){
					addGift(user, type, config.getId());
				}
				return;
			}
			
			if(type == 23){
				//达到指定等级的装备数量
				PlayerEquipSet playerEquipSet = PlayerEquipProvider.getDefault().get(user.getId());
				// Counts equipment at level param2 or above and fires when that count reaches
				// param1.
				List<PlayerEquip> list = playerEquipSet.getAllUserEquips();
				if(list == null || list.isEmpty()){
					return;
				}
					
				int quantity = 0;
				for (PlayerEquip playerEquip : list) {
					if(playerEquip.getLevel() >= config.getParam2()){
						quantity ++;
					}
				}
				if(quantity >= config.getParam1()){
					addGift(user, type, config.getId());
				}
				return;
			}
			

			if(type == 24){
				if(value == config.getParam1()){
					addGift(user, type, config.getId());
				}
				return;
			}
			
			
			if(type == 25){
				// No condition. Only the cooldown and caps in addGift apply.
				addGift(user, type, config.getId());
				return;
			}
			
			if(type == 26){
				// Counts note levels at or above param2 and fires when there are at least param1
				// of them.
				PlayerSkyBookSoul playerSkyBookSoul = PlayerSkyBookSoulProvider.getDefault().get(user.getId());
				Map<Byte, Short> noteMap = playerSkyBookSoul.getNoteMap();
				if(noteMap.isEmpty()){
					return;
				}
				int quantity = 0;
				for (short noteLv : noteMap.values()) {
					if(noteLv >= config.getParam2()){
						quantity ++;
					}
				}
				if(quantity >= config.getParam1()){
					addGift(user, type, config.getId());
				}
				return;
				
			}
			if (type == 27) {
				// These two types fire when the passed value reaches param1.
				if (value >= config.getParam1()) {
					addGift(user, type, config.getId());
				}
			}
			if (type == 28) {
				if (value >= config.getParam1()) {
					addGift(user, type, config.getId());
				}
			}
		
		} catch (Exception e) {
			e.printStackTrace();
		}		
		
	}
	
	
	/**
	 * Adds value to the type's accumulated counter and creates the record if it is missing. For
	 * types 3 and 5 counting stops once every kind has been offered.
	 */
	public void setCondition(IUser user,int type,int value){
		PlayerTimeLimitConditionSet playerTimeLimitConditionSet = playerTimeLimitConditionProvider.get(user.getId());
		PlayerTimeLimitCondition playerTimeLimitCondition = playerTimeLimitConditionSet.get(type);
		if(3 == type || 5 == type){
			PlayerTimeLimitFinishSet set = playerTimeLimitFinishProvider.get(user.getId());
			PlayerTimeLimitFinish finishPlayer = set.get(type);
			if(finishPlayer != null && finishPlayer.getNextKind() > timeLimitGiftConfigProvider.getMaxKind(type)){
				return;
			}
		}
		if (playerTimeLimitCondition == null) {
			playerTimeLimitCondition = new PlayerTimeLimitCondition();
			playerTimeLimitCondition.setPlayerId(user.getId());
			playerTimeLimitCondition.setType(type);
			playerTimeLimitCondition.setValue(playerTimeLimitCondition.getValue()+value);
			playerTimeLimitConditionSet.put(playerTimeLimitCondition);
			playerTimeLimitConditionProvider.insertDB(playerTimeLimitCondition);
		}else{
			playerTimeLimitCondition.setValue(playerTimeLimitCondition.getValue()+value);
			playerTimeLimitConditionProvider.updateDB(playerTimeLimitCondition);
		}
		
	}
	/**
	 * 判断该限时礼包是否出现过	false未出现过，true--已出现
	 */
	public boolean isContain(IUser user,int id,int triggerCount){
		// triggerCount is the config's triggerable value. Example: with threshold 2, one recorded
		// appearance returns false and two return true.
		PlayerTimeLimitAppearSet appearSet = playerTimeLimitAppearProvider.get(user.getId());
		PlayerTimeLimitAppear appear = appearSet.get(id);
		if(appear != null && appear.getTriggerCount() >= triggerCount){
			return true;
		}else{
			return false;
		}
	}
	/**
	 * 重置对应的限时礼包
	 * @param user
	 * @param type
	 */
	public void resetGift(IUser user,int type){
		// Removes the counter, the finish record and the live offer for this type only. Appearance
		// records are removed for every type. Then the full list is pushed again.
		PlayerTimeLimitConditionSet playerTimeLimitConditionSet = playerTimeLimitConditionProvider.get(user.getId());
		PlayerTimeLimitCondition playerTimeLimitCondition = playerTimeLimitConditionSet.get(type);
		
		PlayerTimeLimitFinishSet playerTimeLimitFinishSet = playerTimeLimitFinishProvider.get(user.getId());
		PlayerTimeLimitFinish playerTimeLimitFinish = playerTimeLimitFinishSet.get(type);
		
		PlayerTimeLimitAppearSet appearSet = playerTimeLimitAppearProvider.get(user.getId());
		for(PlayerTimeLimitAppear appear :appearSet.values()){
			appearSet.remove(appear);
			playerTimeLimitAppearProvider.deleteDB(appear);
		}
		
		if(playerTimeLimitFinish != null){
			playerTimeLimitFinishSet.remove(playerTimeLimitFinish);
			playerTimeLimitFinishProvider.deleteDB(playerTimeLimitFinish);
		}
		
		if(playerTimeLimitCondition != null){
			playerTimeLimitConditionSet.remove(playerTimeLimitCondition);
			playerTimeLimitConditionProvider.deleteDB(playerTimeLimitCondition);
		}
		
		PlayerTimeLimitGiftSet giftSet = playerTimeLimitGiftProvider.get(user.getId());
		PlayerTimeLimitGift gift = giftSet.get(type);
		if(gift != null){
			giftSet.remove(gift);
			playerTimeLimitGiftProvider.deleteDB(gift);
		}
		sendGiftMsg(user);
	}
	
	public void setFinish(IUser user,int type,RechargeOrder order){
		LimitGiftShopConfig shopConfg = timeLimitGiftShopConfigProvider.get(order.getOtherId());
		if (shopConfg==null) {
			return;
		}
		// Raises the gear to the bought entry's gear + 1 when the current gear is lower, clearing
		// debase. Otherwise it only clears a pending debase. Example: an entry of gear 2 bought at
		// gear 2 gives gear 3.
		PlayerTimeLimitGear playerTimeLimitGear =  PlayerTimeLimitGearProvider.getDefault().get(user.getId());
        int gear = shopConfg.getGear() + 1;
        if (playerTimeLimitGear.getGear() < gear) {
            playerTimeLimitGear.setDebase(false);
            playerTimeLimitGear.setGear(gear);
            PlayerTimeLimitGearProvider.getDefault().updateDB(playerTimeLimitGear);
        } else if (playerTimeLimitGear.isDebase()) {
            playerTimeLimitGear.setDebase(false);
            PlayerTimeLimitGearProvider.getDefault().updateDB(playerTimeLimitGear);
        }
	}
	
	/**
	 * 触发招募
	 * @param user
	 * @param type 卡池类型
	 * @param wishList 心愿列表
	 * @param items
	 * @param nextType
	 */
	public void triggerRole(IUser user, int type, List<Integer> wishList, List<DropItem> items, int nextType){
		 
		// Looks for a dropped role (item type 2) of quality 4 or more. If nextType is nonzero and
		// the role is not on the wish list, nextType's configs are used instead. addGift always
		// receives type, and the first config that passes ends the call.
		if (!isFuncOpen(user)) {
			return;
		}
		List<LimitGiftConfig> configList = timeLimitGiftConfigProvider.getConfigList(type);
		if(configList == null){
			return;
		}
		try {
		//获得的英雄中是否有高品质的
		for (DropItem dropItem : items) {
			if(dropItem.getType() == 2){
				RoleConfig rconfig = RoleConfigProvider.getDefault().get(dropItem.getId());
				if (rconfig.getQuality() >= 4) {//传说以上
					configList = timeLimitGiftConfigProvider.getConfigList(type);
					if (nextType != 0) {
						if (!wishList.contains(dropItem.getId())) {//不在心愿列表中
							configList = timeLimitGiftConfigProvider.getConfigList(nextType);
							if (configList == null) {
								continue;
							}
						}
					}
					for (LimitGiftConfig config : configList) {
						if(config.getTriggerable() == 0){
							continue;
						}
						//参数为0时需首次获得该英雄
						if (config.getParam1() == 0) {
							Map<Integer, Integer> roleTotal = PlayerRoleHelper.getDefault().getRoleTotal(user);
							// A config with param1 0 fires only if the player has no record of
							// this role or holds exactly one, i.e. just obtained it.
							if (roleTotal.get(dropItem.getId()) == null || roleTotal.get(dropItem.getId()) == 1) {//没有英雄，或者第一次获得，才可以触发
								addGift(user, type, config.getId());
								return;
							}
						}else{//其他情况直接触发
							addGift(user, type, config.getId());
							return;
						}
					}
					continue;
				}
			}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Pushes one offer with isShow true. With ids remaining, each is sent with state 0. When all
	 * are bought, the stateIds list is sent with state 1.
	 */
	public void sendMsg(IUser user,PlayerTimeLimitGift g){
		S2CPrivilegeMsg.GetTimeLimitGiftMsg.Builder builder = S2CPrivilegeMsg.GetTimeLimitGiftMsg.newBuilder();
		S2CPrivilegeMsg.TimeLimitGiftTypeInfo.Builder typeInfo = S2CPrivilegeMsg.TimeLimitGiftTypeInfo.newBuilder();
		List<Integer> ids = g.getGiftIds().isEmpty() ? g.getStateIds() : g.getGiftIds();
		int state = g.getGiftIds().isEmpty()? 1: 0;
		for (Integer id : ids) {
			S2CPrivilegeMsg.TimeLimitGiftInfo.Builder info = S2CPrivilegeMsg.TimeLimitGiftInfo.newBuilder();
			info.setId(id);
			info.setState(state);
			addInfo(info, id, g);
			typeInfo.addInfo(info);
		}
		typeInfo.setTime(g.getEndTime().getTime());
		typeInfo.setType(g.getGiftType());
		typeInfo.setTriggerType(g.getTriggerType());
			builder.addInfo(typeInfo);
		
		builder.setIsShow(true);
		CmdUtils.sendCMD(user, new CommandMessage(14368, builder.build().toByteArray()));
	}

	/**
	 * 触发类型
	 * @param user
	 * @param types
	 */
	public void triggerType(IUser user, List<Integer> types) {
		// Runs trigger with value 0 for each type in turn, so branches that compare value see 0.
		for (Integer type : types) {
			trigger(user, type, 0);
		}
	}
	
	/**
	 *  条件类型
	 * @param user
	 * @param types
	 * @param value
	 */
	public void setCondtionTypes(IUser user, List<Integer> types,int value) {
		// Adds the same value to each listed type's counter.
		for (Integer type : types) {
			setCondition(user, type, value);
		}
	}
	
	/**
	 * Returns 0 when the type has no counter record.
	 */
	public int getConditionNum(IUser user,int type){
		PlayerTimeLimitConditionSet playerTimeLimitConditionSet = PlayerTimeLimitConditionProvider.getDefault().get(user.getId());
		PlayerTimeLimitCondition playerTimeLimitCondition = playerTimeLimitConditionSet.get(type);
		if(playerTimeLimitCondition == null){
			return 0;
		}
		return playerTimeLimitCondition.getValue();
	}
	
	/**
	 * Stores the player's chosen optional rewards for one entry of a live optional offer, then
	 * pushes the updated offer with its own message. Each rejection returns its own nonzero code:
	 * no live offer, not optional, id not offered, missing config (3), or a wrong choice count or
	 * range. indexs is comma-separated. Example: "3,1" with count 2 becomes slots {2:3, 3:1},
	 * merged into earlier choices.
	 */
	public short updateGoods(IUser user,int type, int giftId,String indexs){
		PlayerTimeLimitGiftSet set = playerTimeLimitGiftProvider.get(user.getId());
		PlayerTimeLimitGift gift = set.get(type);
		if(gift == null || gift.getEndTime().getTime() <= System.currentTimeMillis()){
			return 14368;
		}
		if(gift.getTriggerType() != 2){
			return 14369;
		}
		if(gift.getGiftIds().contains(giftId) == false){
			return 14370;
		}
		LimitGiftShopConfig timeLimitGiftShopConfig = timeLimitGiftShopConfigProvider.get(giftId);
		if(timeLimitGiftShopConfig == null){
			return 3;
		}
		int[]  goodIndexs = StringUtil.parseArrayByInt(indexs, "\\,");
		if(goodIndexs.length != timeLimitGiftShopConfig.getCount()){//判断数量是否对应
			return 14371;
		}
		for (int i = 0; i < goodIndexs.length; i++) {
			// Choice i is 1-based into slot i + 2, because slot 1 holds the always-given rewards
			// and is not chosen.
			Resource[] options = timeLimitGiftShopConfig.getIndexRewards(i + 2);
			if(options == null || goodIndexs[i] < 1 || goodIndexs[i] > options.length){
				return 14371;
			}
		}
		
		Map<Integer, Map<Integer, Integer>> maps = gift.getGoodIndexs();
		Map<Integer, Integer> map = maps.get(giftId);
		if(map == null){
			map = new HashMap<Integer, Integer>();
		}
		int num = 2;
		for (Integer goodIndex : goodIndexs) {
			map.put(num++, goodIndex);
		}
		
		maps.put(giftId, map);
		gift.setGoodIndex(maps);
		
		playerTimeLimitGiftProvider.updateDB(gift);
		S2CPrivilegeMsg.UpdateTimeGoodIndexMsg.Builder builder = S2CPrivilegeMsg.UpdateTimeGoodIndexMsg.newBuilder();
		S2CPrivilegeMsg.TimeLimitGiftTypeInfo.Builder typeInfo = S2CPrivilegeMsg.TimeLimitGiftTypeInfo.newBuilder();
		for (Integer id : gift.getGiftIds()) {
			S2CPrivilegeMsg.TimeLimitGiftInfo.Builder info = S2CPrivilegeMsg.TimeLimitGiftInfo.newBuilder();
			info.setId(id);
			info.setState(0);
			if(gift.getTriggerType() == 2){
				addInfo(info, id, gift);
			}
			typeInfo.addInfo(info);
		}
		typeInfo.setTriggerType(gift.getTriggerType());
		typeInfo.setTime(gift.getEndTime().getTime());
		typeInfo.setType(gift.getGiftType());
		builder.setInfo(typeInfo);
		CmdUtils.sendCMD(user, new CommandMessage(14369, builder.build().toByteArray()));
		return 0;
	}
	
	/**
	 * Copies each stored slot → choice pair for this id into the client entry and adds nothing
	 * when no choices exist.
	 */
	public void addInfo( S2CPrivilegeMsg.TimeLimitGiftInfo.Builder info ,int id,PlayerTimeLimitGift gift ){
		Map<Integer, Integer> map = gift.getGoodIndexs().get(id);
		if(map != null){
			for (Map.Entry<Integer, Integer> indexs : map.entrySet()) {
				S2CPrivilegeMsg.TimeLimitGoodIndex.Builder indexInfo = S2CPrivilegeMsg.TimeLimitGoodIndex.newBuilder();
				indexInfo.setIndex(indexs.getKey());
				indexInfo.setGiftIndex(indexs.getValue());
				info.addIndexInfo(indexInfo);
			}
		} 
	}

	/**
	 * Returns 0 when the player's counter set or the type's record is missing.
	 */
	public int getRecruitNum(int playerId,int type){
		PlayerTimeLimitConditionSet playerTimeLimitConditionSet = playerTimeLimitConditionProvider.get(playerId);
		if(playerTimeLimitConditionSet == null){
			return 0;
		}
		
		PlayerTimeLimitCondition playerTimeLimitCondition = playerTimeLimitConditionSet.get(type);
		if(playerTimeLimitCondition == null){
			return 0;
		}
		return playerTimeLimitCondition.getValue();
	}
	@Override
	public int getOpenId() {
		return 507;
	}
	@Override
	public int getSWeight() {
		return 4000101;
	}
	@Override
	public void openTrigger(IUser user) {
		
		
	}

	@Override
	public void loginMsg(IUser user) {
		sendGiftMsg(user);
	}

	/**
	 * Fires the first stage-clear config whose stage equals the player's stage. It skips the
	 * function-open check and kind progression, but addGift's cooldown and caps still apply.
	 */
	public void triggerMiji(IUser user) {
		List<LimitGiftConfig> configs = timeLimitGiftConfigProvider.getConfigList(2);
		for(LimitGiftConfig config : configs){
			if(config.getParam1() == user.getStageId()){
				addGift(user, 2, config.getId());
				return;
			}
		}
	}
	
	
	
	/**
	 * 清除限时类型
	 * @param user
	 * @param type
	 */
	 public void  clearTime(IUser user,int type){
		 // Setting the cooldown end to now passes addGift's "end later than now" test from now on.
		 // The live offer of the type is deleted and the full list is pushed again.
		 PlayerTimeLimitFinishSet playerTimeLimitFinishSet = playerTimeLimitFinishProvider.get(user.getId());
		 PlayerTimeLimitFinish playerTimeLimitFinish = playerTimeLimitFinishSet.get(type);
		 if(playerTimeLimitFinish != null){
			 playerTimeLimitFinish.setEndTime(new Date());
			 playerTimeLimitFinishProvider.updateDB(playerTimeLimitFinish);
		 }
		 
		 PlayerTimeLimitGiftSet giftSet = playerTimeLimitGiftProvider.get(user.getId());
			PlayerTimeLimitGift gift = giftSet.get(type);
			if(gift != null){
				giftSet.remove(gift);
				playerTimeLimitGiftProvider.deleteDB(gift);
			}
			
		 sendGiftMsg(user);
	 }
	 
	 /**
	  * 直接按配置添加礼包
	  * @param user
	  * @param triggerId
	  */
	public void addGiftMiji(IUser user,  int triggerId) {
		// Builds an offer straight from a config. It skips the cooldown, gear filter, count and
		// button caps and appearance counts, and only refuses when an offer of that type already
		// exists. Every shop entry for the type and kind is included, and the trigger type follows
		// the same rule as addGift. The full list is then pushed through sendGiftMsg.
		PlayerTimeLimitGiftSet set = playerTimeLimitGiftProvider.get(user.getId());

		LimitGiftConfig config = timeLimitGiftConfigProvider.get(triggerId);
		if (config==null) {
			return;
		}
		if (set.get(config.getType())!=null) {
			return;
		}
		List<LimitGiftShopConfig> shopConfig = timeLimitGiftShopConfigProvider.getConfigs(config.getType(), config.getKind());
		if (shopConfig==null) {
			return;
		}
		List<Integer> giftIds = new ArrayList<>();
		
		int triggerType = 1;
		for (LimitGiftShopConfig c : shopConfig) {
			giftIds.add(c.getId());
			if(triggerType != 2){
				if(c.getResouce() ==null){						
					triggerType = 2;
				}else if (user.getStageId() >= config.getOptionalStage()) {
					//有选项
					if (c.getIndexRewards(1) != null) {
						triggerType = 2;
					}
				}
			}	
		}
		if (giftIds.isEmpty()) {
			return;
		}
		PlayerTimeLimitGift gift = new PlayerTimeLimitGift();
		gift.setGiftIds(giftIds);
		gift.setGiftId(giftIds);
		gift.setGiftList(new ArrayList<>(giftIds));
		gift.setUpdateTime(new Date());
		gift.setEndTime(TimeUtil.getNextDate(new Date(), Calendar.SECOND, config.getTimeExistence()));
		gift.setGiftType(config.getType());
		gift.setTriggerId(triggerId);
		gift.setPlayerId(user.getId());
		gift.setTriggerType(triggerType);
		set.put(gift);
		playerTimeLimitGiftProvider.insertDB(gift);
		sendGiftMsg(user);
	}
}
