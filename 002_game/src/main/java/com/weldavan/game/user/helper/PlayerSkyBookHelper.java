/*
 * Keeps each player's sky books and sky book soul in step across memory, storage and the client.
 * Books live as stacks in the player's PlayerRoleSkyBookSet, each with a template, a spell, a
 * count, a wearer and upgrade levels. Every change is made on the in-memory object, written with
 * insertDB, updateDB or deleteDB, and then pushed to the client. Equipping splits one copy off a
 * stack through create, and unequipping folds it back through merge. Upgrade handlers check server
 * switches and function gates, check and then consume resources through DropUtil, save, reply,
 * rebuild attributes and fire mission triggers.
 */
package com.weldavan.game.user.helper;

import com.weldavan.game.battle.attribute.AttributesHelper;
import com.weldavan.game.battle.attribute.UnitInstanceAttributes;
import com.weldavan.game.battle.attribute.ZipFormatIntArray;
import com.weldavan.game.battle.spell.SpellTemplate;
import com.weldavan.game.db.data.battle.SpellAttributeConfig;
import com.weldavan.game.db.data.battle.SpellAttributeConfigProvider;
import com.weldavan.game.db.data.battle.SpellConfig;
import com.weldavan.game.db.data.battle.SpellConfigProvider;
import com.weldavan.game.db.data.goods.GoodsConfig;
import com.weldavan.game.db.data.goods.GoodsConfigProvider;
import com.weldavan.game.db.data.role.RoleConfig;
import com.weldavan.game.db.data.role.RoleConfigProvider;
import com.weldavan.game.db.data.skybook.SkyBookAwakeConfig;
import com.weldavan.game.db.data.skybook.SkyBookAwakeConfigProvider;
import com.weldavan.game.db.data.skybook.SkyBookConfig;
import com.weldavan.game.db.data.skybook.SkyBookConfigProvider;
import com.weldavan.game.db.data.skybook.SkyBookIntensifyConfig;
import com.weldavan.game.db.data.skybook.SkyBookIntensifyConfigProvider;
import com.weldavan.game.db.data.skybook.SkyBookNoteSpellConfigProvider;
import com.weldavan.game.db.data.skybook.SkyBookSoulAdvanceBreachConfig;
import com.weldavan.game.db.data.skybook.SkyBookSoulAdvanceBreachConfigProvider;
import com.weldavan.game.db.data.skybook.SkyBookSoulAdvanceExpConfig;
import com.weldavan.game.db.data.skybook.SkyBookSoulAdvanceExpConfigProvider;
import com.weldavan.game.db.data.skybook.SkyBookSoulConfig;
import com.weldavan.game.db.data.skybook.SkyBookSoulConfigProvider;
import com.weldavan.game.db.data.skybook.SkyBookSoulHaloUpConfigProvider;
import com.weldavan.game.db.data.skybook.SkyBookSoulNoteConfig;
import com.weldavan.game.db.data.skybook.SkyBookSoulNoteConfigProvider;
import com.weldavan.game.db.data.skybook.SkyBookSoulNoteConsumeConfig;
import com.weldavan.game.db.data.skybook.SkyBookSoulNoteConsumeConfigProvider;
import com.weldavan.game.db.data.temp.SpellTemplateManager;
import com.weldavan.game.db.user.goods.PlayerGoods;
import com.weldavan.game.db.user.goods.PlayerGoodsProvider;
import com.weldavan.game.db.user.record.PlayerKeyValue;
import com.weldavan.game.db.user.record.PlayerKeyValueProvider;
import com.weldavan.game.db.user.role.PlayerRoleUnitProvider;
import com.weldavan.game.db.user.skybook.PlayerRoleSkyBook;
import com.weldavan.game.db.user.skybook.PlayerRoleSkyBookProvider;
import com.weldavan.game.db.user.skybook.PlayerSkyBookSoul;
import com.weldavan.game.db.user.skybook.PlayerSkyBookSoulProvider;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.drop.item.InstanceItem;
import com.weldavan.game.general.constants.RoleConstants;
import com.weldavan.game.general.constants.SkyBookConstants;
import com.weldavan.game.obj.keyvalue.ValueByteListItem;
import com.weldavan.game.obj.other.MissionParams;
import com.weldavan.game.obj.other.NoticeParam;
import com.weldavan.game.obj.other.RoleSkyBook;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SGeneralMsg;
import com.weldavan.game.protobuf.s2c.S2CGeneralMsg;
import com.weldavan.game.protobuf.s2c.S2CGeneralMsg.RewardMsg;
import com.weldavan.game.protobuf.s2c.S2CSkyBookMsg.AdvanceSkyBookResponse;
import com.weldavan.game.protobuf.s2c.S2CSkyBookMsg.AwakeSkyBookResponse;
import com.weldavan.game.protobuf.s2c.S2CSkyBookMsg.DelSkyBookMsg;
import com.weldavan.game.protobuf.s2c.S2CSkyBookMsg.EquipSkyBookResponse;
import com.weldavan.game.protobuf.s2c.S2CSkyBookMsg.GetSkyBookMsg;
import com.weldavan.game.protobuf.s2c.S2CSkyBookMsg.IntensifySkyBookResponse;
import com.weldavan.game.protobuf.s2c.S2CSkyBookMsg.NoteSkyBookResponse;
import com.weldavan.game.protobuf.s2c.S2CSkyBookMsg.RefiningSkyBookResponse;
import com.weldavan.game.protobuf.s2c.S2CSkyBookMsg.SaveSkyBookSpellResponse;
import com.weldavan.game.protobuf.s2c.S2CSkyBookMsg.SettingSkyBookQualityMsg;
import com.weldavan.game.protobuf.s2c.S2CSkyBookMsg.SkyBookNoteInfo;
import com.weldavan.game.protobuf.s2c.S2CSkyBookMsg.UnequipSkyBookResponse;
import com.weldavan.game.protobuf.s2c.S2CSkyBookMsg.UpLevelSkyBookSpellResponse;
import com.weldavan.game.protobuf.s2c.S2CSkyBookMsg.UpdateSkyBookMsg;
import com.weldavan.game.server.ServerSwitchManager;
import com.weldavan.game.user.attribute.AttributeCalculator;
import com.weldavan.game.user.log.GoodsLogger;
import com.weldavan.game.user.log.RoleLogger;
import com.weldavan.game.user.service.LogicService;
import com.weldavan.game.user.set.PlayerGoodsSet;
import com.weldavan.game.user.set.PlayerRoleSkyBookSet;
import com.weldavan.game.user.set.PlayerRoleUnitSet;
import com.weldavan.game.user.unit.PlayerRoleUnit;
import com.weldavan.game.user.util.DropUtil;
import com.weldavan.game.user.util.PlayerFuncOpenUtil;
import com.weldavan.game.util.CmdUtils;
import com.weldavan.net.msg.CommandMessage;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 天书
 */
public class PlayerSkyBookHelper extends LogicService {

	/**
	 * Shared instance handed out by getDefault. Code inside the class also reaches the helper
	 * through getDefault() instead of using this.
	 */
	private static final PlayerSkyBookHelper DEFAULT = new PlayerSkyBookHelper();
	
	/**
	 * Accessor for the shared instance that is built when the class loads.
	 */
	public static PlayerSkyBookHelper getDefault() {
		return DEFAULT;
	};
	
	/** 日志对象 */
	private Logger logger = LoggerFactory.getLogger(this.getClass());
	
	/**
	 * Per-player soul record, holding the advance stage, level, exp, note levels, spell level and
	 * active flag, looked up by player id.
	 */
	private PlayerSkyBookSoulProvider playerSkyBookSoulProvider = PlayerSkyBookSoulProvider.getDefault();
	
	/**
	 * Its get returns the player's live PlayerRoleSkyBookSet, which every method mutates directly.
	 * Its insertDB, updateDB and deleteDB mirror those changes to storage.
	 */
	private PlayerRoleSkyBookProvider playerRoleSkyBookProvider = PlayerRoleSkyBookProvider.getDefault();
	
	/**
	 * Static book config, used for spell draws, quality, attribute arrays and template power.
	 */
	private SkyBookConfigProvider skyBookConfigProvider = SkyBookConfigProvider.getDefault();
	
	/**
	 * Role units, looked up by instance id when a book is put on or taken off.
	 */
	private PlayerRoleUnitProvider playerRoleUnitProvider = PlayerRoleUnitProvider.getDefault();
	
	/**
	 * 获取天书
	 * @param user
	 * @param items
	 * @param operaType
	 * @param msgbl
	 * @param noticeType
	 */
	public void obtain(IUser user, List<DropItem> items, int operaType, List<S2CGeneralMsg.RewardItem> msgbl, byte noticeType) {
		// The reward popup is built only when the caller passes no list for reward entries and a
		// notice type is set. When a list is passed, the entries go into that list instead.
		RewardMsg.Builder rewardMsg = null;
		if(msgbl == null && noticeType != 0){
			rewardMsg = RewardMsg.newBuilder();
		}
		
		// Collects every stack touched, so that one update message covers the whole call.
		List<PlayerRoleSkyBook> list = new ArrayList<>();
		PlayerRoleSkyBook playerRoleSkyBook = null;
		PlayerRoleSkyBookSet packSet = playerRoleSkyBookProvider.get(user.getId());
		
		SkyBookConfig config = null;
		int num = 0;
		int oldNum = 0;
		// Each drop item is handled completely, with draws, storage, logs and triggers, before the
		// next item starts.
		for (DropItem item : items) {
			config = skyBookConfigProvider.get(item.getId());
			// A template without config or spells ends the whole call. Items handled before it
			// stay stored, but no update or reward message is sent for them.
			if(config == null || config.getSpellList() == null || config.getSpellList().size() == 0) {
				logger.error("not found sky cfg : {}, {}, {}", user.getId(), item.getId(), item.getNumber());
				return;
			}
			
			num = item.getNumber();
			Map<Integer, Integer> smap = new HashMap<>();
			Integer value = null;
			int spellId = 0;
			// One spell is drawn per copy, and the copies are grouped by spell, because copies
			// with the same template and spell share one stack. Example: a count of 3 drawing 11,
			// 11 and 12 gives {11:2, 12:1}, which touches two stacks.
			for (int i = 0; i < num; i++) {
				// This call passes 0 as the argument, whereas refiningSpell passes the book's
				// current spell.
				spellId = config.randomSpell(0);
				value = smap.get(spellId);
				if(value == null) {
					smap.put(spellId, 1);
				} else {
					smap.put(spellId, value + 1);
				}
			}
			
			for (Entry<Integer, Integer> entry: smap.entrySet()) {
				oldNum = 0;
				// Instance id 0 is passed to look for an existing stack with this player, template
				// and spell. create and merge call the same lookup with the book's own id.
				playerRoleSkyBook = packSet.getOldSkyBook(user.getId(), config.getId(), 0, entry.getKey());
				if(playerRoleSkyBook == null) {
					// When no stack matches, a new one gets the next per-player instance id, is
					// put into the set and is inserted.
					playerRoleSkyBook = new PlayerRoleSkyBook();
					playerRoleSkyBook.setPlayerId(user.getId());
					playerRoleSkyBook.setInstanceId(packSet.incrementId(user.getId()));
					playerRoleSkyBook.setTemplateId(config.getId());
					playerRoleSkyBook.setSpellId(entry.getKey());
					playerRoleSkyBook.setNumber(entry.getValue());
					
					packSet.put(playerRoleSkyBook);
					playerRoleSkyBookProvider.insertDB(playerRoleSkyBook);
				} else {
					// The old count is kept for the goods log, which records the count before and
					// after the change.
					oldNum = playerRoleSkyBook.getNumber();
					
					//叠加天书数量
					playerRoleSkyBook.setNumber(playerRoleSkyBook.getNumber() + entry.getValue());
					playerRoleSkyBookProvider.updateDB(playerRoleSkyBook);
				}
				// Each distinct spell adds its stack once per item. Two items of the same template
				// can still add the same stack twice.
				list.add(playerRoleSkyBook);
				
				// Logs the copies gained, the old and new stack counts, and the spell that was
				// drawn.
				GoodsLogger.changeGoods(user, config.getId(), entry.getValue(), oldNum, 
						playerRoleSkyBook.getNumber(), operaType, entry.getKey(), 0, null);
				GoodsLogger.addSkyBook(user, config, entry.getKey(), operaType);
				// Entries use type 1, the template id and the copies gained. The last argument is
				// 0 here, while the single-template obtain passes the carnival type.
				if(msgbl != null){
					msgbl.add(DropUtil.buildGoodsMsg((byte) 1, config.getId(), entry.getValue(), 0));
				}else if (rewardMsg != null) {
					rewardMsg.addItems(DropUtil.buildGoodsMsg((byte) 1, config.getId(), entry.getValue(), 0));
				}
			}
			
			// The broadcast, frame progress and mission triggers run only when the template also
			// has a goods config. They use the item's full count and the goods quality.
			GoodsConfig goodsConfig = GoodsConfigProvider.getDefault().get(item.getId());
			if(null != goodsConfig){
				//跑马灯
				NoticeHelper.getDefault().triggerBroadcast(user, 1403,
						goodsConfig.getQuality(), new Object[]{new NoticeParam(1,user.getId(),user.getName()),
									new NoticeParam(0,goodsConfig.getId(),goodsConfig.getName(),goodsConfig.getQuality())});
				
				PlayerFrameHelper.getDefault().updateProgress(user, 14, item.getNumber(),goodsConfig.getQuality());

				//上古天书功能
				PlayerGodBabyHelper.getDefault().trigger(user, 1701, item.getNumber(), 0);
				PlayerGodBabyHelper.getDefault().trigger(user, 1704, 0, 0);
				PlayerHuiGuiSXGLHelper.getDefault().trigger(user, 1701, item.getNumber(), 0);
				PlayerHuiGuiSXGLHelper.getDefault().trigger(user, 1704, 0, 0);
				
				//修行任务	
				PlayerPracticeMissionHelper.getDefault().trigger(user, 1704, item.getNumber(), goodsConfig.getQuality());
			}
		}
		
		// Update messages for all touched stacks go out before the reward popup.
		sendMsgs(user, list);
		
		// A negative notice type still builds the popup above but never sends it. Type 2 marks the
		// popup as simple.
		if(rewardMsg != null && rewardMsg.getItemsCount() > 0 && noticeType > 0){
			rewardMsg.setSimple(noticeType == 2);
			CmdUtils.sendCMD(user, new CommandMessage(32514, rewardMsg.build().toByteArray()));
		}
	}
	
	/**
	 * 获取天书
	 * @param user
	 * @param id
	 * @param num
	 * @param carnivalType 嘉年华活动活动类型 0:非活动
	 */
	public void obtain(IUser user, int id, int num, int operaType, byte noticeType, int carnivalType) {
		// Single-template form of the list version. A missing config or an empty spell list logs
		// an error and returns before anything changes.
		SkyBookConfig config = skyBookConfigProvider.get(id);
		if(config == null || config.getSpellList() == null || config.getSpellList().size() == 0) {
			logger.error("not found sky cfg : {}, {}, {}", user.getId(), id, num);
			return;
		}
		
		
		Map<Integer, Integer> smap = new HashMap<>();
		Integer value = null;
		int spellId = 0;
		// When num is zero or below, the map stays empty, so no stack changes and no message goes
		// out. The goods-config triggers further down still run with that count.
		for (int i = 0; i < num; i++) {
			spellId = config.randomSpell(0);
			value = smap.get(spellId);
			if(value == null) {
				smap.put(spellId, 1);
			} else {
				smap.put(spellId, value + 1);
			}
		}
		
		// Unlike the list version, whether the popup is built depends only on the notice type.
		RewardMsg.Builder rewardMsg = null;
		if(noticeType != 0){
			rewardMsg = RewardMsg.newBuilder();
		}
		
		PlayerRoleSkyBook playerRoleSkyBook = null;
		int oldNum = 0;
		List<PlayerRoleSkyBook> list = new ArrayList<>();
		
		PlayerRoleSkyBookSet packSet = playerRoleSkyBookProvider.get(user.getId());
		for (Entry<Integer, Integer> entry: smap.entrySet()) {
			oldNum = 0;
			playerRoleSkyBook = packSet.getOldSkyBook(user.getId(), id, 0, entry.getKey());
			if(playerRoleSkyBook == null) {
				playerRoleSkyBook = new PlayerRoleSkyBook();
				playerRoleSkyBook.setPlayerId(user.getId());
				playerRoleSkyBook.setInstanceId(packSet.incrementId(user.getId()));
				playerRoleSkyBook.setTemplateId(config.getId());
				playerRoleSkyBook.setSpellId(entry.getKey());
				playerRoleSkyBook.setNumber(entry.getValue());
				
				packSet.put(playerRoleSkyBook);
				playerRoleSkyBookProvider.insertDB(playerRoleSkyBook);
			} else {
				oldNum = playerRoleSkyBook.getNumber();
				
				//叠加天书数量
				playerRoleSkyBook.setNumber(playerRoleSkyBook.getNumber() + entry.getValue());
				playerRoleSkyBookProvider.updateDB(playerRoleSkyBook);
			}
			list.add(playerRoleSkyBook);
			
			GoodsLogger.changeGoods(user, id, entry.getValue(), oldNum, 
					playerRoleSkyBook.getNumber(), operaType, entry.getKey(), 0, null);
			
			if (rewardMsg != null) {
				// The carnival type is carried into each reward entry.
				rewardMsg.addItems(DropUtil.buildGoodsMsg((byte) 1, 
						id, entry.getValue(), carnivalType));
			}
		}
		
		sendMsgs(user, list);
		
		if(rewardMsg != null && rewardMsg.getItemsCount() > 0 && noticeType > 0){
			rewardMsg.setSimple(noticeType == 2);
			CmdUtils.sendCMD(user, new CommandMessage(32514, rewardMsg.build().toByteArray()));
		}
		
		// These triggers run after the client messages are sent. The list version fires them per
		// item, before anything is sent.
		GoodsConfig goodsConfig = GoodsConfigProvider.getDefault().get(id);
		if(null != goodsConfig){
			//跑马灯
			NoticeHelper.getDefault().triggerBroadcast(user, 1403, goodsConfig.getQuality(),
					new Object[]{new NoticeParam(1,user.getId(),user.getName()),
					new NoticeParam(0,goodsConfig.getId(),goodsConfig.getName(),goodsConfig.getQuality())});

			PlayerFrameHelper.getDefault().updateProgress(user, 14, num, goodsConfig.getQuality());
			
			//上古天书功能
			PlayerGodBabyHelper.getDefault().trigger(user, 1701, num, 0);
			PlayerGodBabyHelper.getDefault().trigger(user, 1704, 0, 0);
			PlayerHuiGuiSXGLHelper.getDefault().trigger(user, 1701, num, 0);
			PlayerHuiGuiSXGLHelper.getDefault().trigger(user, 1704, 0, 0);
			
			//修行任务	
			PlayerPracticeMissionHelper.getDefault().trigger(user, 1704, num, goodsConfig.getQuality());
		
		}
		
	}

	/**
	 * 从叠加的天书中拆出一本新的天书
	 * @param packSet
	 * @param playerRoleSkyBook
	 * @return
	 */
	private PlayerRoleSkyBook create(PlayerRoleSkyBookSet packSet, PlayerRoleSkyBook playerRoleSkyBook) {
		// Splits a stack so that one copy can be changed on its own. A marked book, or a book
		// holding one copy or fewer, is left whole and null is returned.
		if(playerRoleSkyBook.isMark() || playerRoleSkyBook.getNumber() <= 1) {
			return null;
		}
		
		// Number of copies that would move out of this book.
		int num = playerRoleSkyBook.getNumber() - 1;
		// If a stack matching this player, template and spell is found for this book's instance
		// id, that stack is returned unchanged. No counts move and this book keeps all its copies.
		PlayerRoleSkyBook target = packSet.getOldSkyBook(playerRoleSkyBook.getPlayerId(), 
				playerRoleSkyBook.getTemplateId(), playerRoleSkyBook.getInstanceId(), 
				playerRoleSkyBook.getSpellId());
		
		// A split happens only when no match exists. This book drops to 1 copy and a new stack
		// takes the rest. Example: 5 copies become 1 here and 4 in a new stack with the same
		// spell.
		if(target == null) {
			// The config is read only to confirm the template still exists with spells. A miss
			// logs and returns null before any count changes.
			SkyBookConfig config = skyBookConfigProvider.get(playerRoleSkyBook.getTemplateId());
			if(config == null || config.getSpellList() == null || config.getSpellList().size() == 0) {
				logger.error("not found sky cfg : {}, {}, {}", playerRoleSkyBook.getPlayerId(), 
						playerRoleSkyBook.getTemplateId(), num);
				return null;
			}
			
			//设置为1本
			playerRoleSkyBook.setNumber(1);
			// The reduced count is saved before the new stack is inserted.
			playerRoleSkyBookProvider.updateDB(playerRoleSkyBook);
			
			// The new stack copies the template and spell only. Intensify, awake, refining and
			// role fields are not set here.
			target = new PlayerRoleSkyBook();
			target.setPlayerId(playerRoleSkyBook.getPlayerId());
			target.setInstanceId(packSet.incrementId(playerRoleSkyBook.getPlayerId()));
			target.setTemplateId(config.getId());
			target.setSpellId(playerRoleSkyBook.getSpellId());
			target.setNumber(num);
			
			// The new stack goes into the live set before its insert, so later lookups in the same
			// call can find it.
			packSet.put(target);
			playerRoleSkyBookProvider.insertDB(target);
		}
		return target;
	}
	
	/**
	 * Folds a single book back into a matching stack, after its role has been cleared. Marked
	 * books and empty books stay as they are, and nothing happens if no stack matches. Example: a
	 * 1-copy book and a matching 4-copy stack end as one stack of 5. The book goes into removes
	 * and the stack into updates, and the caller sends both.
	 */
	private void merge(PlayerRoleSkyBookSet packSet, PlayerRoleSkyBook playerRoleSkyBook, 
			List<PlayerRoleSkyBook> removes, List<PlayerRoleSkyBook> updates) {
		if(playerRoleSkyBook.isMark() || playerRoleSkyBook.getNumber() <= 0) {
			return;
		}
		
		// Same lookup as create, keyed by this book's instance id.
		PlayerRoleSkyBook target = packSet.getOldSkyBook(playerRoleSkyBook.getPlayerId(), 
				playerRoleSkyBook.getTemplateId(), playerRoleSkyBook.getInstanceId(), 
				playerRoleSkyBook.getSpellId());
		
		if(target == null) {
			return;
		}
		
		// A failure here is logged and swallowed. Callers carry on and send whatever the two lists
		// hold at that point.
		try {
			int num = playerRoleSkyBook.getNumber();
			// The count is zeroed before removal, so any later sendMsgs call skips this book.
			playerRoleSkyBook.setNumber(0);
			
			packSet.remove(playerRoleSkyBook);
			playerRoleSkyBookProvider.deleteDB(playerRoleSkyBook);
			removes.add(playerRoleSkyBook);
			
			// The target gains the copies only after the source row has been deleted.
			target.setNumber(target.getNumber() + num);
			playerRoleSkyBookProvider.updateDB(target);
			updates.add(target);
		} catch (Exception e) {
			logger.error("merge exception : ", e);
		}
	}
	
	/**
	 * 消耗天书
	 * @param user
	 * @param items
	 * @param nitems
	 * @param operaType
	 */
	public List<PlayerRoleSkyBook> lost(IUser user, List<InstanceItem> items, List<DropItem> nitems, int operaType) {
		// Subtracts counts by instance id and skips ids that are not in the set. Stacks that reach
		// zero or below are removed and deleted, and the others are saved. The returned list holds
		// every stack that was hit, including removed ones.
		PlayerRoleSkyBookSet packSet = playerRoleSkyBookProvider.get(user.getId());
		
		List<PlayerRoleSkyBook> removes = new ArrayList<>();
		List<PlayerRoleSkyBook> notices = new ArrayList<>();
		List<PlayerRoleSkyBook> list = new ArrayList<>();
		
		PlayerRoleSkyBook playerRoleSkyBook = null;
		int oldNum = 0;
		
		for (InstanceItem item : items) {
			playerRoleSkyBook = packSet.get(item.getInstanceId());
			if(playerRoleSkyBook == null) {
				continue;
			}
			
			// The old count is kept for the goods log.
			oldNum = playerRoleSkyBook.getNumber();
			playerRoleSkyBook.setNumber(playerRoleSkyBook.getNumber() - item.getNumber());
			// A request above the held count takes the stack below zero, and that still counts as
			// a removal.
			if(playerRoleSkyBook.getNumber() <= 0) {
				packSet.remove(playerRoleSkyBook);
				playerRoleSkyBookProvider.deleteDB(playerRoleSkyBook);
				removes.add(playerRoleSkyBook);
			} else {
				playerRoleSkyBookProvider.updateDB(playerRoleSkyBook);
				// notices is deduplicated because the same instance can appear twice in items.
				if(!notices.contains(playerRoleSkyBook)) {
					notices.add(playerRoleSkyBook);
				}
			}
			// list is not deduplicated and keeps removed stacks, whose counts are zero or below.
			list.add(playerRoleSkyBook);
			
			// Logged as a negative change, with spell 0.
			GoodsLogger.changeGoods(user, playerRoleSkyBook.getTemplateId(), -item.getNumber(), oldNum, 
					playerRoleSkyBook.getNumber(), operaType, 0, 0, null);
		}
		
		//删除的天书通知客户端
		if(!removes.isEmpty()) {
			// Removals go out as one delete message, then the remaining stacks as one update
			// message.
			noticeRemote(user, removes);
		}
		
		if(!notices.isEmpty()) {
			sendMsgs(user, notices);
		}
		return list;
	}
	
	/**
	 * 发送所有天书信息
	 * @param user
	 */
	public void sendAllMsg(IUser user) {
		// Sends the full state at login. It also switches the soul on if it is off, so the soul is
		// active after this call.
		PlayerSkyBookSoul playerSkyBookSoul = playerSkyBookSoulProvider.get(user.getId());
		//未激活则激活
		if(!playerSkyBookSoul.isActive()) {
			playerSkyBookSoul.setActive(true);
			playerSkyBookSoulProvider.updateDB(playerSkyBookSoul);
		}
		// Snapshot of the soul: stage, level, exp, active flag and spell level.
		GetSkyBookMsg.Builder builder = GetSkyBookMsg.newBuilder();
		builder.setAdvance(playerSkyBookSoul.getAdvance());
		builder.setAdvanceLevel(playerSkyBookSoul.getAdvanceLevel());
		builder.setAdvanceExp(playerSkyBookSoul.getAdvanceExp());
		builder.setActive(playerSkyBookSoul.isActive());
		builder.setSpellLevel(playerSkyBookSoul.getSpellLevel());
		
		SkyBookNoteInfo.Builder bl;
		// One entry per note position, with its level.
		for (Entry<Byte, Short> entry : playerSkyBookSoul.getNoteMap().entrySet()) {
			bl = SkyBookNoteInfo.newBuilder();
			bl.setPos(entry.getKey());
			bl.setLevel((int)entry.getValue());
			builder.addNotes(bl);
		}
		
		// Every stack, worn or not, goes into the same message.
		PlayerRoleSkyBookSet packSet = playerRoleSkyBookProvider.get(user.getId());
		Collection<PlayerRoleSkyBook> list = packSet.values();
		if(!list.isEmpty()) {
			for (PlayerRoleSkyBook playerRoleSkyBook : list) {
				builder.addInfos(playerRoleSkyBook.buildMsg());
			}
		}
		// Sent as command 6401, followed by the quality setting as a second message.
		CmdUtils.sendCMD(user, new CommandMessage(6401, builder.build().toByteArray()));
		
		//发送天书品质设置
		sendSkyBookQualitySetting(user);
	}
	
	/**
	 * 发送天书信息
	 * @param user
	 */
	public void sendMsgs(IUser user, List<PlayerRoleSkyBook> playerRoleSkyBooks) {
		// Null or empty input sends nothing. Stacks with a count of zero or below are skipped, yet
		// a list made only of such stacks still sends an empty update.
		if(playerRoleSkyBooks == null || playerRoleSkyBooks.isEmpty()) {
			return;
		}
		
		UpdateSkyBookMsg.Builder builder = UpdateSkyBookMsg.newBuilder();
		for (PlayerRoleSkyBook playerRoleSkyBook : playerRoleSkyBooks) {
			if(playerRoleSkyBook.getNumber() <= 0) {
				continue;
			}
			builder.addInfos(playerRoleSkyBook.buildMsg());
		}
		// The whole batch goes out as command 6413.
		CmdUtils.sendCMD(user, new CommandMessage(6413, builder.build().toByteArray()));
	}
	
	/**
	 * 发送天书信息
	 * @param user
	 */
	public void sendMsg(IUser user, PlayerRoleSkyBook playerRoleSkyBook) {
		// Single-book form. An empty book is dropped without a message; removals go through
		// noticeRemote instead.
		if(playerRoleSkyBook.getNumber() <= 0) {
			return;
		}
		
		UpdateSkyBookMsg.Builder builder = UpdateSkyBookMsg.newBuilder();
		builder.addInfos(playerRoleSkyBook.buildMsg());
		CmdUtils.sendCMD(user, new CommandMessage(6413, builder.build().toByteArray()));
	}
	
	/**
	 * 设置天书的品质设置
	 * @param user
	 * @param qualitys
	 */
	public void settingSkyBookQuality(IUser user, List<Integer> qualitys) {
		// The quality filter lives in the player's key-value record 402 as a byte list, and
		// sendSkyBookQualitySetting reads it back.
		PlayerKeyValue playerKeyValue = PlayerKeyValueProvider.getDefault().getPlayerKeyValue(user.getId(), 
				402);
		// The item is cast to ValueByteListItem; any other type throws ClassCastException.
		ValueByteListItem item = (ValueByteListItem) playerKeyValue.getItem();
		List<Byte> list = item.getList();
		// The list is replaced in place rather than merged, so an empty input clears the setting.
		list.clear();
		
		for (int quality : qualitys) {
			// Each int is narrowed to a byte, so values outside -128..127 wrap around; for
			// example, 300 becomes 44.
			list.add((byte) quality);
		}
		
		// Only the key-value record is saved; nothing is sent back to the client.
		PlayerKeyValueProvider.getDefault().updateDB(playerKeyValue);
	}
	
	/**
	 * 发送天书品质设置
	 * @param user
	 */
	public void sendSkyBookQualitySetting(IUser user) {
		// Sends the stored filter as command 6410. An empty list sends an empty message.
		SettingSkyBookQualityMsg.Builder builder = SettingSkyBookQualityMsg.newBuilder();
		
		PlayerKeyValue playerKeyValue = PlayerKeyValueProvider.getDefault().getPlayerKeyValue(user.getId(), 
				402);
		ValueByteListItem item = (ValueByteListItem) playerKeyValue.getItem();
		List<Byte> qualitys = item.getList();
		
		// Each stored byte is added in list order.
		for (byte quality : qualitys) {
			builder.addQualitys(quality);
		}
		CmdUtils.sendCMD(user, new CommandMessage(6410, builder.build().toByteArray()));
	}
	
	/**
	 * 通知客户端移除天书
	 * @param user
	 * @param playerRoleSkyBooks
	 */
	public void noticeRemote(IUser user, List<PlayerRoleSkyBook> playerRoleSkyBooks) {
		// Command 6402 lists the instance ids the client should drop. Nothing is sent for null or
		// empty input.
		if(playerRoleSkyBooks == null || playerRoleSkyBooks.isEmpty()) {
			return;
		}
		
		DelSkyBookMsg.Builder builder = DelSkyBookMsg.newBuilder();
		for (PlayerRoleSkyBook playerRoleSkyBook : playerRoleSkyBooks) {
			builder.addInstanceIds(playerRoleSkyBook.getInstanceId());
		}
		CmdUtils.sendCMD(user, new CommandMessage(6402, builder.build().toByteArray()));
	}
	
	/**
	 * 通知客户端移除天书
	 * @param user
	 * @param playerRoleSkyBook
	 */
	public void noticeRemote(IUser user, PlayerRoleSkyBook playerRoleSkyBook) {
		// Single-book form of the delete notice; null is ignored.
		if(playerRoleSkyBook == null) {
			return;
		}
		
		DelSkyBookMsg.Builder builder = DelSkyBookMsg.newBuilder();
		builder.addInstanceIds(playerRoleSkyBook.getInstanceId());
		CmdUtils.sendCMD(user, new CommandMessage(6402, builder.build().toByteArray()));
	}
	
	/**
	 * 卸下多本天书
	 * @param user
	 * @param roles
	 */
	public void downSkyBooks(IUser user, List<PlayerRoleUnit> roles, List<S2CGeneralMsg.RewardItem> backs ) {
		// Takes off every book worn by any of the given roles and folds each back into a matching
		// stack. Only books with a positive role id are checked.
		if(roles == null || roles.isEmpty()) {
			return;
		}
		
		PlayerRoleSkyBookSet playerRoleSkyBookSet = playerRoleSkyBookProvider.get(user.getId());
		// A player with no books has nothing to take off.
		if(playerRoleSkyBookSet.size() <= 0) {
			return;
		}
		
		List<PlayerRoleSkyBook> updates = new ArrayList<>();
		List<PlayerRoleSkyBook> removes = new ArrayList<>();
		
		Map<Long, Long> noticeMap = new HashMap<>();
		// Iterates over a copy because merge removes books from the live set.
		for (PlayerRoleSkyBook playerRoleSkyBook : new ArrayList<>(playerRoleSkyBookSet.values())) {
			if(playerRoleSkyBook.getRoleId() <= 0) {
				continue;
			}
			
			for (PlayerRoleUnit playerRoleUnit : roles) {
				if(playerRoleUnit.getInstanceId() == playerRoleSkyBook.getRoleId()) {
					
					// When backs is given, it receives one entry with count 1 for each book taken
					// off.
					if(backs != null){
						backs.add(DropUtil.buildGoodsMsg((byte) 1, 
								playerRoleSkyBook.getTemplateId(), 1, 0));
					}

					// Keyed by role id, so each role gets one unequip notice.
					noticeMap.put(playerRoleSkyBook.getRoleId(), playerRoleSkyBook.getInstanceId());
					// The role is cleared and saved before merge, so the book is stored as
					// unequipped even when no stack takes it in.
					playerRoleSkyBook.setRoleId(0);
					playerRoleSkyBookProvider.updateDB(playerRoleSkyBook);
					
					//检测合包
					merge(playerRoleSkyBookSet, playerRoleSkyBook, removes, updates);
					// A book has a single role id, so the scan over roles stops at the first
					// match.
					break;
				}
			}
		}
		
		// updates and removes only fill when a book is taken off, which also fills noticeMap, so
		// they are sent under the same check. Unlike unSkyBook, this method does not rebuild
		// attributes.
		if(!noticeMap.isEmpty()) {
			for (Entry<Long, Long> entry : noticeMap.entrySet()) {
				noticeDownSkyBook(user, entry.getKey(), entry.getValue());
			}
			//发送天书新信息
			sendMsgs(user, updates);
			noticeRemote(user, removes);
		}
	}
	
	/**
	 * 卸下天书
	 * @param user
	 * @param playerRoleUnit
	 */
	public void downSkyBook(IUser user, PlayerRoleUnit playerRoleUnit) {
		// A null role is ignored.
		if(playerRoleUnit == null) {
			return;
		}
		// The result code from unSkyBook is discarded.
		unSkyBook(user, playerRoleUnit.getInstanceId());
	}
	
	/**
	 * 卸下天书
	 * 0 成功 其他为错误码
	 * @param user
	 * @param roleId
	 * @return
	 */
	public short unSkyBook(IUser user, long roleId) {
		// Returns 513 when the role is missing, 2 when the role wears no book, and 0 after taking
		// the book off.
		PlayerRoleUnitSet playerRoleUnitSet = playerRoleUnitProvider.get(user.getId());
		PlayerRoleUnit playerRoleUnit = playerRoleUnitSet.get(roleId);
		if(playerRoleUnit == null) {
			return 513;
		}
		
		PlayerRoleSkyBookSet playerRoleSkyBookSet = playerRoleSkyBookProvider.get(user.getId());
		// The book is found through the unit's instance id.
		PlayerRoleSkyBook playerRoleSkyBook = playerRoleSkyBookSet.getPlayerRoleSkyBookByRoleId(playerRoleUnit.getInstanceId());
		
		if(playerRoleSkyBook == null) {
			return 2;
		}
		
		List<PlayerRoleSkyBook> updates = new ArrayList<>();
		List<PlayerRoleSkyBook> removes = new ArrayList<>();
		
		// The role is cleared and saved before merge, so the change persists even when merge finds
		// no stack.
		playerRoleSkyBook.setRoleId(0);
		playerRoleSkyBookProvider.updateDB(playerRoleSkyBook);
		
		//检测合包
		merge(playerRoleSkyBookSet, playerRoleSkyBook, removes, updates);
		
		//通知角色卸下天书
		noticeDownSkyBook(user, roleId, playerRoleSkyBook.getInstanceId());
		//发送天书新信息
		sendMsgs(user, updates);
		noticeRemote(user, removes);
		
		//重置角色属性
		AttributeCalculator.getDefault().reset(user, playerRoleUnit, true);
		
		return 0;
	}
	
	/**
	 * Command 6404 tells the client which book left which role.
	 */
	private void noticeDownSkyBook(IUser user, long roleId, long instanceId) {
		UnequipSkyBookResponse.Builder builder = UnequipSkyBookResponse.newBuilder();
		builder.setRoleId(roleId);
		builder.setInstanceId(instanceId);
		CmdUtils.sendCMD(user, new CommandMessage(6404, builder.build().toByteArray()));
	}
	
	/**
	 * 天书穿戴
	 * 错误码0 天书穿戴成功
	 * @param user
	 * @param roleId
	 * @param instanceId
	 * @return
	 */
	public short upSkyBook(IUser user, long roleId, long instanceId) {
		// Gated by function 143. Returns 1 for a non-positive instance id, 513 for a missing role,
		// 3 for a missing role config, and 8 when the book is missing or already worn by this
		// role.
		short code = PlayerFuncOpenUtil.isOpen(user, 143);
		if(code != 0) {
			return code;
		}
		
		if(instanceId <= 0) {
			return 1;
		}
		
		PlayerRoleUnitSet playerRoleUnitSet = playerRoleUnitProvider.get(user.getId());
		PlayerRoleUnit playerRoleUnit = playerRoleUnitSet.get(roleId);
		if(playerRoleUnit == null) {
			return 513;
		}
		
		RoleConfig config = RoleConfigProvider.getDefault().get(playerRoleUnit.getTemplateId());
		if(config == null) {
			return 3;
		}
		
		List<PlayerRoleSkyBook> updates = new ArrayList<>();
		List<PlayerRoleSkyBook> removes = new ArrayList<>();
		
		// The reply names the role now and gets the book id only once the swap is done.
		EquipSkyBookResponse.Builder builder = EquipSkyBookResponse.newBuilder();
		builder.setRoleId(roleId);
		
		Map<Long, Long> noticeMap = new HashMap<>();
		
		PlayerRoleSkyBookSet playerRoleSkyBookSet = playerRoleSkyBookProvider.get(user.getId());
		PlayerRoleSkyBook playerRoleSkyBook = playerRoleSkyBookSet.get(instanceId);
		//要穿戴的天书不存在，或已经在要穿天书的角色使用
		if(playerRoleSkyBook == null || playerRoleSkyBook.getRoleId() == playerRoleUnit.getInstanceId()) {
			return 8;
		}
		
		//通知原来使用天书的角色，卸下天书
		if(playerRoleSkyBook.getRoleId() > 0) {
			// The previous wearer loses the book. It is not merged because it is about to be worn
			// again.
			noticeMap.put(playerRoleSkyBook.getRoleId(), playerRoleSkyBook.getInstanceId());
			playerRoleSkyBook.setRoleId(0);
			playerRoleSkyBookProvider.updateDB(playerRoleSkyBook);
		}
		
		//之前已经装备天书，需要卸下
		PlayerRoleSkyBook old = playerRoleSkyBookSet.getPlayerRoleSkyBookByRoleId(roleId);
		// A book the role already wears is taken off and merged back before the new one goes on.
		if(old != null) {
			// The entry is recorded before the role is cleared, because the key is the old role
			// id.
			noticeMap.put(old.getRoleId(), old.getInstanceId());
			
			//卸下之前的
			old.setRoleId(0);
			playerRoleSkyBookProvider.updateDB(old);
			//检测合包
			merge(playerRoleSkyBookSet, old, removes, updates);
		}
		
		//检测mark
		checkSkyBookMark(user, playerRoleSkyBookSet, playerRoleSkyBook);
		
		//装备天书
		playerRoleSkyBook.setRoleId(playerRoleUnit.getInstanceId());
		// Only one copy ends up worn: checkSkyBookMark above splits off the rest where create can.
		playerRoleSkyBookProvider.updateDB(playerRoleSkyBook);
		
		builder.setInstanceId(instanceId);
		
		// updates and removes only fill when an old book is merged, which also fills noticeMap, so
		// they can share this check.
		if(!noticeMap.isEmpty()) {
			for (Entry<Long, Long> entry : noticeMap.entrySet()) {
				noticeDownSkyBook(user, entry.getKey(), entry.getValue());
			}
			sendMsgs(user, updates);
			noticeRemote(user, removes);
		}
		
		// The reply is sent last as command 6403, and then the role's attributes are rebuilt with
		// the new book.
		CmdUtils.sendCMD(user, new CommandMessage(6403, builder.build().toByteArray()));
		//重置角色属性
		AttributeCalculator.getDefault().reset(user, playerRoleUnit, true);
		return 0;
	}

	/**
	 * 快捷穿戴天书
	 * @param user
	 * @param roleId
	 * @param instanceId
	 * @param replaceId
	 * @return
	 */
	public short oneKeyUpSkyBook(IUser user, long roleId, long instanceId, long replaceId) {
		// Works like upSkyBook but can also name a book to replace. Returns 1 when both ids are
		// non-positive, 513 or 3 as upSkyBook does, 6401 when the book to wear is missing, and
		// 6402 when that book is marked while a replacement is named.
		short code = PlayerFuncOpenUtil.isOpen(user, 143);
		if(code != 0) {
			return code;
		}
		
		if(instanceId <= 0 && replaceId <= 0) {
			return 1;
		}
		
		PlayerRoleUnitSet playerRoleUnitSet = playerRoleUnitProvider.get(user.getId());
		PlayerRoleUnit playerRoleUnit = playerRoleUnitSet.get(roleId);
		if(playerRoleUnit == null) {
			return 513;
		}
		
		RoleConfig config = RoleConfigProvider.getDefault().get(playerRoleUnit.getTemplateId());
		if(config == null) {
			return 3;
		}
		
		List<PlayerRoleSkyBook> updates = new ArrayList<>();
		List<PlayerRoleSkyBook> removes = new ArrayList<>();
		
		EquipSkyBookResponse.Builder builder = EquipSkyBookResponse.newBuilder();
		builder.setRoleId(roleId);
		
		Map<Long, Long> noticeMap = new HashMap<>();
		
		PlayerRoleSkyBookSet playerRoleSkyBookSet = playerRoleSkyBookProvider.get(user.getId());
		PlayerRoleSkyBook playerRoleSkyBook = playerRoleSkyBookSet.get(instanceId);
		
		//要穿戴的天书不存在
		if(playerRoleSkyBook == null) {
			return 6401;
		}
		
		// A book worn by another role gets a notice for that role. Its role id is simply
		// overwritten when the book is put on below.
		if(playerRoleSkyBook.getRoleId() > 0 && playerRoleSkyBook.getRoleId() != playerRoleUnit.getInstanceId()) {
			//通知原来使用天书的角色，卸下天书
			noticeMap.put(playerRoleSkyBook.getRoleId(), playerRoleSkyBook.getInstanceId());
		}
		
		//要替换的天书判定
		boolean replace = false;
		PlayerRoleSkyBook rplayerRoleSkyBook = null;
		if(replaceId > 0) {
			//mark
			if(playerRoleSkyBook.isMark()) {
				return 6402;
			}
			
			// An unknown replacement id just turns the replace step off.
			rplayerRoleSkyBook = playerRoleSkyBookSet.get(replaceId);
			if(rplayerRoleSkyBook != null) {
				if(rplayerRoleSkyBook.getRoleId() > 0) {
					//通知原来使用天书的角色，卸下天书
					noticeMap.put(rplayerRoleSkyBook.getRoleId(), rplayerRoleSkyBook.getInstanceId());
				}
				// A replacement worn by a role also gets an unequip notice for that role.
				replace = true;
			}
		}
		
		//之前已经装备天书，需要卸下
		PlayerRoleSkyBook old = playerRoleSkyBookSet.getPlayerRoleSkyBookByRoleId(roleId);
		// The old book is skipped when it is the one being worn, so wearing the same book again
		// does not take it off.
		if(old != null && old != playerRoleSkyBook) {
			noticeMap.put(old.getRoleId(), old.getInstanceId());
			
			//卸下之前的
			old.setRoleId(0);
			// When the old book is the replacement, merging is left to the replace step below.
			playerRoleSkyBookProvider.updateDB(old);
			
			//如果old和替换的天书不一样，则进行合包
			if(old.getInstanceId() != replaceId) {
				//检测合包
				merge(playerRoleSkyBookSet, old, removes, updates);
			}
		}
		
		//检测mark
		checkSkyBookMark(user, playerRoleSkyBookSet, playerRoleSkyBook);
		
		//检测是否要替换
		if(replace) {
			// The mark flag and the removal count are captured before merge, so the code can tell
			// afterwards whether the book folded away.
			boolean mark = rplayerRoleSkyBook.isMark();
			int oldSzie = removes.size();
			
			//检测合包
			merge(playerRoleSkyBookSet, rplayerRoleSkyBook, removes, updates);
			
			// If merge removed nothing but isMark now reports a different value, the replacement
			// changed without being deleted, so its new state is sent on its own.
			if(oldSzie == removes.size() && mark != rplayerRoleSkyBook.isMark()) {
				sendMsg(user, rplayerRoleSkyBook);
			}
		}
		
		//装备天书
		playerRoleSkyBook.setRoleId(playerRoleUnit.getInstanceId());
		playerRoleSkyBookProvider.updateDB(playerRoleSkyBook);
		
		// The reply carries the id of the book now worn.
		builder.setInstanceId(playerRoleSkyBook.getInstanceId());
		
		// All queued unequip notices go out, then the merged stacks and deletions, before the
		// equip reply.
		if(!noticeMap.isEmpty()) {
			for (Entry<Long, Long> entry : noticeMap.entrySet()) {
				noticeDownSkyBook(user, entry.getKey(), entry.getValue());
			}
			sendMsgs(user, updates);
			noticeRemote(user, removes);
		}
		
		CmdUtils.sendCMD(user, new CommandMessage(6403, builder.build().toByteArray()));
		//重置角色属性
		AttributeCalculator.getDefault().reset(user, playerRoleUnit, true);
		return 0;
	}
	
	/**
	 * Splits the book through create. When a stack comes back, both the book and that stack are
	 * sent, so the client sees both counts.
	 */
	private void checkSkyBookMark(IUser user, PlayerRoleSkyBookSet playerRoleSkyBookSet, PlayerRoleSkyBook playerRoleSkyBook) {
		// Callers run this before changing one copy's role, spell, refining state or levels.
		PlayerRoleSkyBook target = create(playerRoleSkyBookSet, playerRoleSkyBook);
		if(target != null) {
			List<PlayerRoleSkyBook> list = new ArrayList<>();
			list.add(playerRoleSkyBook);
			list.add(target);
			sendMsgs(user, list);
		}
	}
	
	/**
	 * 激活天书
	 * @param user
	 * @return
	 */
	public short active(IUser user) {
		// Switches the soul on if needed, then always rebuilds user attributes and sends the flag.
		try {
			PlayerSkyBookSoul playerSkyBookSoul = playerSkyBookSoulProvider.get(user.getId());
			if(!playerSkyBookSoul.isActive()) {
				playerSkyBookSoul.setActive(true);
				playerSkyBookSoulProvider.updateDB(playerSkyBookSoul);
			}
			AttributeCalculator.getDefault().resetUserAttr(user);
			
			//发送激活信息
			com.weldavan.game.protobuf.s2c.S2CSkyBookMsg.ActiveSkyBookResponse.Builder builder = 
					com.weldavan.game.protobuf.s2c.S2CSkyBookMsg.ActiveSkyBookResponse.newBuilder();
			builder.setActive(playerSkyBookSoul.isActive());
			// Command 6411 carries the active flag.
			CmdUtils.sendCMD(user, new CommandMessage(6411, builder.build().toByteArray()));
			
		} catch (Throwable e) {
			logger.error("", e);
		}
		// Any Throwable has been logged and swallowed above, and 0 is returned either way.
		return 0;
	}
	
	/**
	 * 天书进阶
	 * @param user
	 * @param breach 是否突破
	 */
	public short advance(IUser user, boolean breach, List<C2SGeneralMsg.GoodsMsg> msgs) {
		// Feeds exp items to raise the soul's level within its stage, or, with breach set, moves
		// to the next stage. Returns 6416 when the switch is off, and the gate code for feature
		// 129.
		if(!ServerSwitchManager.getDefault().isOpen(1701)) {
			return 6416;
		}
		short code = PlayerFuncOpenUtil.isOpen(user, 129);
		if(code != 0) {
			return code;
		}

		PlayerSkyBookSoul playerSkyBookSoul = playerSkyBookSoulProvider.get(user.getId());
		//经验
		int exp = 0;
		//等级
		short upLevel = 0;
		
		if(!breach) {
			// Feed mode needs at least one item and a configured list of allowed ids; otherwise it
			// returns 1.
			if(msgs.isEmpty() || SkyBookConstants.SKYBOOK_SOUL_ADVANCE_GOODSID == null) {
				return 1;
			}
			
			// Starts from the stored exp, so leftovers from earlier feeds count.
			exp = playerSkyBookSoul.getAdvanceExp();
			
			List<DropItem> list = new ArrayList<>();
			PlayerGoodsSet playerGoodsSet = PlayerGoodsProvider.getDefault().get(user.getId());
			
			boolean error = false;
			for (C2SGeneralMsg.GoodsMsg msg : msgs) {
				// Ids outside the allowed list are ignored.
				if(!SkyBookConstants.SKYBOOK_SOUL_ADVANCE_GOODSID.contains(msg.getId())) {
					continue;
				}
				
				error = false;
				// Later messages for an id that was already accepted are ignored; the first one
				// wins.
				for (DropItem item : list) {
					if(item.getId() == msg.getId()) {
						error = true;
						break;
					}
				}
				
				if(error) {
					continue;
				}
				
				// Ownership is checked per message here, and checkLost checks the whole list
				// again.
				if(msg.getNum() > 0) {
					PlayerGoods goodsPack = playerGoodsSet.get(msg.getId());
					if(goodsPack != null && goodsPack.getNumber() >= msg.getNum()) {
						GoodsConfig gconfig = GoodsConfigProvider.getDefault().get(msg.getId());
						if(gconfig != null && gconfig.getProvideExp() > 0) {
							// Example: provideExp 50 times 4 items adds 200.
							exp += gconfig.getProvideExp() * msg.getNum();
							list.add(new DropItem((byte) 1, msg.getId(), msg.getNum()));
						}
					}
				}
			}
			
			// Returns 1 when no message gave usable exp.
			if(list.isEmpty()) {
				return 1;
			}
			
			//检测玩家材料足否够
			code = DropUtil.checkLost(user, list);
			if(code != 0) {
				return code;
			}
			
			SkyBookSoulAdvanceExpConfig config = null;
			// Levels are taken while exp covers the next level's cost. Example: stored 30 plus 200
			// gives 230. Costs of 100 and then 120 leave 10, so any next cost above 10 stops the
			// loop with upLevel 2 and exp 10 saved.
			while(exp > 0) {
				config = SkyBookSoulAdvanceExpConfigProvider.getDefault().getSkyBookAdvanceConfig(
						playerSkyBookSoul.getAdvance(), (short) (playerSkyBookSoul.getAdvanceLevel() + upLevel + 1));
				//等级到顶
				if(config == null) {
					// At the top of the stage, levels already gained are kept along with leftover
					// exp. With no level gained it returns 6404 before any item is taken.
					if(upLevel > 0) {
						break;
					}
					
					return 6404;
				}
				
				// exp that cannot pay for the next level stays as stored exp.
				if(config.getExp() > exp) {
					break;
				}
				exp -= config.getExp();
				upLevel ++;
			}
			
			// Returns -127 only when no level was gained and exp is not positive.
			if(upLevel <= 0 && exp <= 0) {
				return -127;
			}
			
			//消耗材料
			DropUtil.lost(user, list, 6401);
		} else {
			// Breach needs a full stage; if a next-level config still exists, it returns 6403.
			SkyBookSoulAdvanceExpConfig config = SkyBookSoulAdvanceExpConfigProvider.getDefault().getSkyBookAdvanceConfig(playerSkyBookSoul.getAdvance(), (short) (playerSkyBookSoul.getAdvanceLevel() + 1));
			//等级未满
			if(config != null) {
				return 6403;
			}
			
			// The next stage's breach config must exist, else 6404, and must list resources, else
			// 3.
			SkyBookSoulAdvanceBreachConfig bconfig = 
					SkyBookSoulAdvanceBreachConfigProvider.getDefault().get((short) (playerSkyBookSoul.getAdvance() + 1));
			if(bconfig == null) {
				return 6404;
			}
			
			if(bconfig.getResources() == null || bconfig.getResources().length == 0) {
				return 3;
			}
			
			//检测玩家材料足否够
			code = DropUtil.checkLost(user, bconfig.getResources());
			if(code != 0) {
				return code;
			}
			
			//消耗材料
			DropUtil.lost(user, bconfig.getResources(), 6401);
			
			// Breach keeps the stored exp, while the level resets to 0 below.
			exp = playerSkyBookSoul.getAdvanceExp();
		}
		
		short advance = playerSkyBookSoul.getAdvance();
		short level = playerSkyBookSoul.getAdvanceLevel();
		if(breach) {
			advance++;
			level = 0;
		}else {
			level += upLevel;
		}
		
		// Attributes are rebuilt only when the stage or level moved; a feed that adds only exp
		// just saves it.
		boolean updateAttr = playerSkyBookSoul.getAdvance() != advance 
				|| playerSkyBookSoul.getAdvanceLevel() != level;
		
		short oldAdvance = playerSkyBookSoul.getAdvance();
		short oldLevel = playerSkyBookSoul.getAdvanceLevel();
		
		playerSkyBookSoul.setAdvance(advance);
		playerSkyBookSoul.setAdvanceLevel(level);
		playerSkyBookSoul.setAdvanceExp(exp);
		playerSkyBookSoulProvider.updateDB(playerSkyBookSoul);
		
		// Logs the stage and level before and after.
		RoleLogger.skyBookAdvance(user, oldAdvance, oldLevel, advance, level);
		
		//发送天书灵进阶信息
		sendSkyBookAdvanceMsg(user, playerSkyBookSoul);
		
		if(updateAttr) {
			//重置属性
			AttributeCalculator.getDefault().resetUserAttr(user);
		}
		
		//上古天书功能
		PlayerGodBabyHelper.getDefault().trigger(user, 2001, 0, 0);
		PlayerHuiGuiSXGLHelper.getDefault().trigger(user, 2001, 0, 0);
		
		// A breach fires the stage-based triggers with the new stage. A feed that gained levels
		// fires the level trigger with the number of levels.
		if(breach) {
			//限时礼包
			PlayerTimeLimitGiftHelper.getDefault().trigger(user, 13, advance);
			
			//仙册任务
			PlayerFuncXianceHelper.getDefault().triggerByParams(user, new MissionParams(192, 1));
			//修行任务
			PlayerRolePracticeHelper.getDefault().updateBuffId(user, 1, advance);
			
			//修行任务	
			PlayerPracticeMissionHelper.getDefault().trigger(user, 1903, advance, 0);
		} else if(upLevel > 0) {
			//仙册任务
			PlayerFuncXianceHelper.getDefault().triggerByParams(user, new MissionParams(191, upLevel));
		}
		
		return 0;
	}
	
	/**
	 * 发送天书灵进阶信息
	 * @param user
	 * @param playerSkyBookSoul
	 */
	public void sendSkyBookAdvanceMsg(IUser user, PlayerSkyBookSoul playerSkyBookSoul) {
		// Command 6406 carries the stage, level and exp.
		AdvanceSkyBookResponse.Builder builder = AdvanceSkyBookResponse.newBuilder();
		builder.setAdvance(playerSkyBookSoul.getAdvance());
		builder.setAdvanceLevel(playerSkyBookSoul.getAdvanceLevel());
		builder.setAdvanceExp(playerSkyBookSoul.getAdvanceExp());
		CmdUtils.sendCMD(user, new CommandMessage(6406, builder.build().toByteArray()));
	}
	
	/**
	 * 天书灵融炼之效
	 * @param user
	 * @param pos
	 * @return
	 */
	public short noteUpLevel(IUser user, byte pos) {
		// Raises one note position by one level. Returns 6417 when the switch is off, 6401 when
		// there is no soul record, and 6407 when the position has no config or needs a higher
		// stage.
		if(!ServerSwitchManager.getDefault().isOpen(1702)) {
			return 6417;
		}
		
		PlayerSkyBookSoul playerSkyBookSoul = playerSkyBookSoulProvider.get(user.getId());
		if(playerSkyBookSoul == null) {
			return 6401;
		}
		
		SkyBookSoulNoteConfig nconfig = SkyBookSoulNoteConfigProvider.getDefault().get(pos);
		if(nconfig == null || nconfig.getUnlock() > playerSkyBookSoul.getAdvance()) {
			return 6407;
		}
		
		// This is the soul's live note map, so writes go straight into it.
		Map<Byte, Short> map = playerSkyBookSoul.getNoteMap();
		if(!map.containsKey(pos)) {
			// A new position starts at 0, so its first raise takes it to level 1.
			if(!SkyBookSoulNoteConfigProvider.getDefault().keys().contains(pos)) {
				return 1;
			}
			map.put(pos, (short) 0);
		}
		
		// The cost depends only on the target level, not on the position. For example, raising any
		// position from 2 to 3 uses the level-3 cost config. A missing config or missing resources
		// returns 6415.
		short level = (short) (map.get(pos) + 1);
		
		SkyBookSoulNoteConsumeConfig config = SkyBookSoulNoteConsumeConfigProvider.getDefault().get(level);
		if(config == null || config.getResources() == null) {
			return 6415;
		}
		
		//检测资源是否足够
		short code = DropUtil.checkLost(user, config.getResources());
		if(code != 0) {
			return code;
		}
		
		//消耗材料
		DropUtil.lost(user, config.getResources(), 6402);
		
		map.put(pos, level);
		// The map is set back on the record before the save.
		playerSkyBookSoul.setNoteMap(map);
		playerSkyBookSoulProvider.updateDB(playerSkyBookSoul);
		
		// Logs the stage together with the old and new levels.
		RoleLogger.skyBookNote(user, pos, playerSkyBookSoul.getAdvance(),(short)(level-1), level);
		
		//发送天书灵融炼之效信息
		sendNoteLevel(user, pos, level);
		
		//重置属性
		AttributeCalculator.getDefault().resetUserAttr(user);
		
		//上古天书功能
		PlayerGodBabyHelper.getDefault().trigger(user, 2003, 0, 0);
		PlayerHuiGuiSXGLHelper.getDefault().trigger(user, 2003, 0, 0);
		
		//仙册任务-融炼任意之效
		MissionParams xianceParams = new MissionParams(190,1);
		PlayerFuncXianceHelper.getDefault().triggerByParams(user, xianceParams);
		
		//限时礼包
		PlayerTimeLimitGiftHelper.getDefault().trigger(user, 26, 0);
		
		PlayerPracticeMissionHelper.getDefault().trigger(user, 1901, 1, 0);
		PlayerPracticeMissionHelper.getDefault().trigger(user, 1902, 0, 0);
		return 0;
	}
	
	/**
	 * 发送天书灵融炼之效信息
	 * @param user
	 * @param pos
	 * @param level
	 */
	public void sendNoteLevel(IUser user, byte pos, short level) {
		// Command 6407 carries the position and its new level.
		NoteSkyBookResponse.Builder builder = NoteSkyBookResponse.newBuilder();
		builder.setPos(pos);
		builder.setLevel((int) level);
		CmdUtils.sendCMD(user, new CommandMessage(6407, builder.build().toByteArray()));
	}
	
	/**
	 * Raises the soul's spell level to the level the halo config grants for the current note
	 * levels. Returns 6419 when the switch is off.
	 */
	public short updateSpellLevel(IUser user) {
		if(!ServerSwitchManager.getDefault().isOpen(1705)) {
			return 6419;
		}
		
		PlayerSkyBookSoul playerSkyBookSoul = playerSkyBookSoulProvider.get(user.getId());
		Map<Byte, Short> map = playerSkyBookSoul.getNoteMap();
		
		short level = SkyBookSoulHaloUpConfigProvider.getDefault().getLevel(map);
		// Returns 6406 unless the granted level is above the current one, so the spell level never
		// goes down.
		if(level <= playerSkyBookSoul.getSpellLevel()) {
			return 6406;
		}
		
		playerSkyBookSoul.setSpellLevel(level);
		playerSkyBookSoulProvider.updateDB(playerSkyBookSoul);
		
		//发送神奥等级提升信息
		UpLevelSkyBookSpellResponse.Builder builder = UpLevelSkyBookSpellResponse.newBuilder();
		builder.setSpellLevel(playerSkyBookSoul.getSpellLevel());
		// Command 6412 carries the new spell level.
		CmdUtils.sendCMD(user, new CommandMessage(6412, builder.build().toByteArray()));
		
		//上古天书功能
		PlayerGodBabyHelper.getDefault().trigger(user, 2002, 0, 0);
		PlayerHuiGuiSXGLHelper.getDefault().trigger(user, 2002, 0, 0);
		
		//重置属性
		AttributeCalculator.getDefault().resetUserAttr(user);
		return 0;
	}
	
	/**
	 * 炼技
	 * @param user
	 * @param instanceId
	 * @return
	 */
	public short refiningSpell(IUser user, long instanceId) {
		// Draws a candidate spell for one book and parks it in refiningSpellId until
		// saveRefiningSpell keeps or drops it. Returns 6418 when the switch is off, 6401 for a
		// missing book, and 3 for a missing config or a drawn spell with no SpellConfig.
		if(!ServerSwitchManager.getDefault().isOpen(1703)) {
			return 6418;
		}
		
		PlayerRoleSkyBookSet playerRoleSkyBookSet = playerRoleSkyBookProvider.get(user.getId());
		PlayerRoleSkyBook playerRoleSkyBook = playerRoleSkyBookSet.get(instanceId);
		if(playerRoleSkyBook == null) {
			return 6401;
		}
		
		//已经炼技
		if(playerRoleSkyBook.getRefiningSpellId() != 0) {
			// A candidate is already waiting for saveRefiningSpell.
			return 1;
		}
		
		SkyBookConfig config = skyBookConfigProvider.get(playerRoleSkyBook.getTemplateId());
		if(config == null || config.getSpellList() == null || config.getSpellList().size() <= 0) {
			return 3;
		}
		
		//当前已经开始炼技状态
		if(playerRoleSkyBook.getRefiningSpellTime() != null && playerRoleSkyBook.getRefiningSpellTime().getTime() > System.currentTimeMillis()) {
			//金币足够
			short code = DropUtil.checkLost(user, SkyBookConstants.REFINING_SPELL_SYCEE);
			if(code != 0) {
				return code;
			}
			
			// While the stored time is in the future, each refine costs REFINING_SPELL_SYCEE and
			// the time stays as it is. Once the time has passed, the refine is free and a new
			// window of REFINING_SPELL_TIME milliseconds starts from now.
			DropUtil.lost(user, SkyBookConstants.REFINING_SPELL_SYCEE, 6403);
		} else {
			//检测是否局限
			checkSkyBookMark(user, playerRoleSkyBookSet, playerRoleSkyBook);
			//未开始炼技
			playerRoleSkyBook.setRefiningSpellTime(new Date(System.currentTimeMillis() + SkyBookConstants.REFINING_SPELL_TIME));
		}
		
		//随机技能
		int spellId = config.randomSpell(playerRoleSkyBook.getSpellId());
		// The current spell is passed to randomSpell here, where obtain passes 0.
		SpellConfig sconfig = SpellConfigProvider.getDefault().get(spellId);
		if(sconfig == null) {
			return 3;
		}
		
		//检测是否局限
		checkSkyBookMark(user, playerRoleSkyBookSet, playerRoleSkyBook);
		// The book's own spell is not touched until saveRefiningSpell runs.
		playerRoleSkyBook.setRefiningSpellId(spellId);
		playerRoleSkyBookProvider.updateDB(playerRoleSkyBook);
		
		//发送炼技信息
		RefiningSkyBookResponse.Builder builder = RefiningSkyBookResponse.newBuilder();
		builder.setInstanceId(playerRoleSkyBook.getInstanceId());
		builder.setRefiningSpellId(playerRoleSkyBook.getRefiningSpellId());
		// The client receives the window end as epoch milliseconds.
		builder.setRefiningSpellTime(playerRoleSkyBook.getRefiningSpellTime().getTime());
		CmdUtils.sendCMD(user, new CommandMessage(6408, builder.build().toByteArray()));
		
		//仙册任务
		PlayerFuncXianceHelper.getDefault().triggerByParams(user, new MissionParams(172,1));
		
		//修行任务
		PlayerPracticeMissionHelper.getDefault().trigger(user, 1703, 1, 0);
		return 0;
	}
	
	/**
	 * 保存炼技
	 * @param user
	 * @param instanceId
	 * @param save
	 * @return
	 */
	public short saveRefiningSpell(IUser user, long instanceId, boolean save) {
		// Returns 6418 when the switch is off and 6401 for a missing book.
		if(!ServerSwitchManager.getDefault().isOpen(1703)) {
			return 6418;
		}
		
		PlayerRoleSkyBookSet playerRoleSkyBookSet = playerRoleSkyBookProvider.get(user.getId());
		PlayerRoleSkyBook playerRoleSkyBook = playerRoleSkyBookSet.get(instanceId);
		if(playerRoleSkyBook == null) {
			return 6401;
		}
		
		//还未开始炼技
		if(playerRoleSkyBook.getRefiningSpellId() == 0) {
			// There is no candidate to keep or drop.
			return 1;
		}
		
		//检测是否局限
		checkSkyBookMark(user, playerRoleSkyBookSet, playerRoleSkyBook);
		
		// With save set, the candidate is copied into the spell. The stack was split first, so
		// only one copy changes.
		if(save) {
			playerRoleSkyBook.setSpellId(playerRoleSkyBook.getRefiningSpellId());
		}
		// The candidate is cleared either way, which lets refiningSpell run again.
		playerRoleSkyBook.setRefiningSpellId(0);
		playerRoleSkyBookProvider.updateDB(playerRoleSkyBook);
		
		SaveSkyBookSpellResponse.Builder builder = SaveSkyBookSpellResponse.newBuilder();
		builder.setInstanceId(instanceId);
		builder.setSpellId(playerRoleSkyBook.getSpellId());
		builder.setSave(save);
		// Command 6409 reports the spell now in effect.
		CmdUtils.sendCMD(user, new CommandMessage(6409, builder.build().toByteArray()));
		return 0;
	}
	
	/**
	 * 获取装备到角色身上的天书
	 * @param playerId
	 * @param roleId
	 * @return
	 */
	public PlayerRoleSkyBook getPlayerRoleSkyBook(int playerId, long roleId) {
		// Returns the book worn by the given role instance, or null.
		PlayerRoleSkyBookSet playerRoleSkyBookSet = PlayerRoleSkyBookProvider.getDefault().get(playerId);
		return playerRoleSkyBookSet.getPlayerRoleSkyBookByRoleId(roleId);
	}
	
	/**
	 * 获取天书属性
	 * @return
	 */
	public UnitInstanceAttributes getSkyBookAttr(PlayerRoleUnit playerRoleUnit) {
		// Builds the attributes of the book a role wears. A role without a book, or a book without
		// config, gets an empty set.
		UnitInstanceAttributes attributes = new UnitInstanceAttributes();
		PlayerRoleSkyBook playerRoleSkyBook = getDefault().getPlayerRoleSkyBook(playerRoleUnit.getPlayerId(), playerRoleUnit.getInstanceId());
		if(playerRoleSkyBook != null) {
			SkyBookConfig config = SkyBookConfigProvider.getDefault().get(playerRoleSkyBook.getTemplateId());
			if(config != null) {
				//初始属性和天赋属性不需要验证强化和觉醒
				if(config.getBaseArray() != null && config.getBaseArray().size() > 0) {
					AttributesHelper.addImmediately(attributes.values, config.getBaseArray().copy());
				}
				
				if(config.getUpAttr2Array() != null && config.getUpAttr2Array().size() > 0 ) {
					AttributesHelper.addImmediately(attributes.values, config.getUpAttr2Array().copy());
				}
				
				//强化属性
				if(playerRoleSkyBook.getIntensifyLevel() > 0 && config.getLevelUpArray() != null && config.getLevelUpArray().size() > 0) {
					// The level-up array is taken at the book's intensify level.
					AttributesHelper.addImmediately(attributes.values, config.getLevelUpArray().copy(playerRoleSkyBook.getIntensifyLevel()));
				}
				
				//天书提升的属性
				int percent = 0;
				//天书觉醒
				if(playerRoleSkyBook.getAwakeLevel() > 0) {
					// The awake config for the book's current awake level supplies the bonus.
					SkyBookAwakeConfig aconfig = SkyBookAwakeConfigProvider.getDefault().get((short)playerRoleSkyBook.getAwakeLevel());
					if(aconfig != null) {
						percent += aconfig.getAttribute();
					}
				}
				
				//加百分比
				if(percent > 0) {
					// The awake bonus is in units of 1/10000 and multiplies everything added so
					// far, base and intensify included. Example: an attribute value of 1500
					// multiplies by 1.15.
					AttributesHelper.multi(attributes.values, 1 + percent / 10000.0);
				}
				
				//设置天书初始总战力
				if(config.getPower() > 0) {
					// Extra power starts from the template's power and is not scaled by awake.
					attributes.setExtraPower(config.getPower());
				}
				
				//天书神技等级提升
				PlayerSkyBookSoul soul = playerSkyBookSoulProvider.get(playerRoleUnit.getPlayerId());
				// Spell-level power is the level times the config power: level 3 with power 200
				// adds 600. A level with no config adds nothing.
				SpellAttributeConfig aconfig = SpellAttributeConfigProvider.getDefault().get(soul.getSpellLevel());
				if(aconfig != null) {
					int power = soul.getSpellLevel() * aconfig.getPower();
					
					//设置额外战力
					attributes.setExtraPower(
							attributes.getExtraPower() + power);
				}
			}
		}
		return attributes;
	}
	
	/**
	 * 获取天书灵属性
	 * @return
	 */
	public UnitInstanceAttributes getSkyBookSoulAttr(int playerId) {
		// Returns null while the soul is inactive, so callers must handle null. Otherwise it adds
		// base attributes for the current stage and level, plus note attributes.
		PlayerSkyBookSoul playerSkyBookSoul = PlayerSkyBookSoulProvider.getDefault().get(playerId);
		if(!playerSkyBookSoul.isActive()) {
			return null;
		}
		
		UnitInstanceAttributes attributes = new UnitInstanceAttributes();
		//基础属性
		SkyBookSoulConfig bconfig = 
				SkyBookSoulConfigProvider.getDefault().getConfig(
						playerSkyBookSoul.getAdvance(), playerSkyBookSoul.getAdvanceLevel());
		if(bconfig != null) {
			AttributesHelper.addImmediately(attributes.values, bconfig.getBaseArray());
		}
		
		if(!playerSkyBookSoul.getNoteMap().isEmpty()) {
			//融炼天书
			ZipFormatIntArray narray = new ZipFormatIntArray(0);
			for (Entry<Byte, Short> entry : playerSkyBookSoul.getNoteMap().entrySet()) {
				SkyBookSoulNoteConfig nconfig = 
						SkyBookSoulNoteConfigProvider.getDefault().get(entry.getKey());
				if(nconfig == null) {
					continue;
				}
				
				narray.add(nconfig.getUpAttrArray1().copy(entry.getValue()));
			}
			//提升x%
			narray.flushAndResetPercent();
			// flushAndResetPercent has run once on the summed array, and the result is added after
			// the base array.
			AttributesHelper.addImmediately(attributes.values, narray);
			return attributes;
		}
		return attributes;
	}
	
	/**
	 * 天书强化
	 * @param user
	 * @param instanceId 
	 * 		要强化的天书,不能吃自己
	 * @param goodsMsgs
	 * @param skyBookMsgs
	 * @return 
	 * 		0 成功， 其他错误码
	 */
	public short intensify(IUser user, long instanceId, List<C2SGeneralMsg.GoodsMsg> goodsMsgs, List<C2SGeneralMsg.SkyBookMsg> skyBookMsgs) {
		// Raises a book's intensify level with exp from stones and other books. Returns 6420 when
		// the switch is off, the gate code for feature 143, 6401 for a missing book, 6409 without
		// goods config, 6408 at the top level, and 33 when no stone list is configured.
		if(!ServerSwitchManager.getDefault().isOpen(1706)) {
			return 6420;
		}
		short code = PlayerFuncOpenUtil.isOpen(user, 143);
		if(code != 0) {
			return code;
		}
		
		//要强化的天书
		PlayerRoleSkyBookSet playerRoleSkyBookSet = playerRoleSkyBookProvider.get(user.getId());
		PlayerRoleSkyBook playerRoleSkyBook = playerRoleSkyBookSet.get(instanceId);
		if(playerRoleSkyBook == null) {
			return 6401;
		}
		
		GoodsConfig config = GoodsConfigProvider.getDefault().get(playerRoleSkyBook.getTemplateId());
		if(config == null) {
			return 6409;
		}
		
		short level = playerRoleSkyBook.getIntensifyLevel();
		SkyBookIntensifyConfig iconfig = SkyBookIntensifyConfigProvider.getDefault().get((short) (level + 1));
		if(iconfig == null) {
			//已达到当前最高强化等级上限
			return 6408;
		}
		
		if(SkyBookConstants.SKYBOOK_INTENSIFY_GOODSID == null) {
			return 33;
		}
		
		//获取强化经验
		int exp = playerRoleSkyBook.getIntensifyExp();
		// list1 holds the stones to take and list2 the book copies to take. Nothing is taken until
		// all checks pass.
		List<DropItem> list1 = new ArrayList<>();
		List<InstanceItem> list2 = new ArrayList<>();
		
		PlayerGoodsSet playerGoodsSet = PlayerGoodsProvider.getDefault().get(user.getId());
		
		boolean error = false;
		short upLevel = 0;
		for (C2SGeneralMsg.GoodsMsg msg : goodsMsgs) {
			//物品只能为强化石的物品
			if(!SkyBookConstants.SKYBOOK_INTENSIFY_GOODSID.contains(msg.getId())) {
				continue;
			}
			
			// For a repeated stone id, the first message is kept.
			error = false;
			for (DropItem item : list1) {
				if(item.getId() == msg.getId()) {
					error = true;
					break;
				}
			}
			
			if(error) {
				continue;
			}
			
			if(msg.getNum() > 0) {
				PlayerGoods goodsPack = playerGoodsSet.get(msg.getId());
				if(goodsPack != null && goodsPack.getNumber() >= msg.getNum()) {
					GoodsConfig gconfig = GoodsConfigProvider.getDefault().get(msg.getId());
					if(gconfig != null && gconfig.getProvideExp() > 0) {
						exp += gconfig.getProvideExp() * msg.getNum();
						list1.add(new DropItem((byte) 1, msg.getId(), msg.getNum()));
						
						//强化
						while(exp > 0) {
							// Level costs depend on the target book's quality. Example: level 2
							// with stored 40 exp, plus 3 stones at 100 each, gives 340. Costs of
							// 150 and 180 leave 10, so upLevel becomes 2.
							iconfig = SkyBookIntensifyConfigProvider.getDefault().get((short) (level + upLevel + 1));
							if(iconfig == null) {
								if(upLevel <= 0) {
									// Reaching the top with no level gained returns 6410 before
									// anything is consumed.
									return 6410;
								}
								break;
							}
							
							if(iconfig.getNum(config.getQuality()) > exp) {
								break;
							}
							
							exp -= iconfig.getNum(config.getQuality());
							upLevel++;
						}
						
						//达到一键强化数量则退出
						if(upLevel >= SkyBookConstants.ONEKEY_INTENSIFY_LEVEL) {
							break;
						}
					}
				}
			}
		}
		
		//没达到一键强化数量
		if(upLevel < SkyBookConstants.ONEKEY_INTENSIFY_LEVEL) {
			// Books are used as fodder only while the cap has not been reached.
			boolean has = false;
			PlayerRoleSkyBook target = null;
			
			for (C2SGeneralMsg.SkyBookMsg msg : skyBookMsgs) {
				// Zero counts and the target book itself are ignored.
				if(msg.getNum() <= 0 || msg.getInstanceId() == instanceId) {
					continue;
				}
				
				//检测是否重复
				has = false;
				for (InstanceItem old : list2) {
					if(old.getInstanceId() == msg.getInstanceId()) {
						has = true;
						break;
					}
				}
				
				if(has) {
					continue;
				}
				
				//检测指定的天书是否足够
				target = playerRoleSkyBookSet.get(msg.getInstanceId());
				// The fodder stack must hold the requested number of copies.
				if(target != null && target.getNumber() >= msg.getNum()) {
					GoodsConfig gconfig = GoodsConfigProvider.getDefault().get(target.getTemplateId());
					if(gconfig != null && gconfig.getProvideExp() > 0) {
						//天书开启局限
						if(gconfig.getQuality() >= SkyBookConstants.SKYBOOK_INTENSIFY_LIMIT_QUALITY) {
							continue;
						}
						
						list2.add(new InstanceItem(msg.getInstanceId(), msg.getNum()));
						exp += gconfig.getProvideExp() * msg.getNum();
						
						//强化
						while(exp > 0) {
							iconfig = SkyBookIntensifyConfigProvider.getDefault().get((short) (level + upLevel + 1));
							if(iconfig == null) {
								if(upLevel <= 0) {
									return 6410;
								}
								break;
							}
							
							if(iconfig.getNum(config.getQuality()) > exp) {
								break;
							}
							
							exp -= iconfig.getNum(config.getQuality());
							upLevel++;
						}
						//达到一键强化数量则退出
						if(upLevel >= SkyBookConstants.ONEKEY_INTENSIFY_LEVEL) {
							break;
						}
					}
				}
			}
		}
		
		//未达到最低一次
		if(upLevel <= 0 && exp <= 0) {
			// Returned only when nothing added exp and no level was gained; exp gained without a
			// level is still saved.
			return 6413;
		}
		
		//消耗强化石
		if(!list1.isEmpty()) {
			DropUtil.lost(user, list1, 6405);
		}
		
		//消耗天书
		if(!list2.isEmpty()) {
			// Fodder copies are taken through this class's lost, which also sends the delete and
			// update messages.
			lost(user, list2, null, 6405);
		}
		
		//执行强化
		short olevel = playerRoleSkyBook.getIntensifyLevel();
		// The old values are kept for the log.
		int oexp = playerRoleSkyBook.getIntensifyExp();
		
		//检测是否局限
		checkSkyBookMark(user, playerRoleSkyBookSet, playerRoleSkyBook);
		//设置强化等级和经验
		playerRoleSkyBook.setIntensifyLevel((short) (level + upLevel));
		playerRoleSkyBook.setIntensifyExp(exp);
		playerRoleSkyBookProvider.updateDB(playerRoleSkyBook);
		
		RoleLogger.skyBookIntensify(user, instanceId, playerRoleSkyBook.getTemplateId(), 
				olevel, oexp, playerRoleSkyBook.getIntensifyLevel(), playerRoleSkyBook.getIntensifyExp());
		
		//发送强化结束消息
		IntensifySkyBookResponse.Builder builder = IntensifySkyBookResponse.newBuilder();
		builder.setInstanceId(instanceId);
		builder.setIntensifyLevel(playerRoleSkyBook.getIntensifyLevel());
		builder.setIntensifyExp(exp);
		// Command 6414 carries the new level and the leftover exp, which stays stored for the next
		// call.
		CmdUtils.sendCMD(user, new CommandMessage(6414, builder.build().toByteArray()));
		
		//通知装备者重置属性
		if(playerRoleSkyBook.getRoleId() > 0) {
			// Only a worn book needs its wearer's attributes rebuilt.
			AttributeCalculator.getDefault().reset(user, playerRoleSkyBook.getRoleId(), true);
		}
		
		//仙册任务
		PlayerFuncXianceHelper.getDefault().triggerByParams(user, new MissionParams(170,upLevel));
		
		//上古天书功能
		PlayerGodBabyHelper.getDefault().trigger(user, 1702, 0, 0);
		PlayerHuiGuiSXGLHelper.getDefault().trigger(user, 1702, 0, 0);
		
		//修行任务
		PlayerPracticeMissionHelper.getDefault().trigger(user, 1701, upLevel, 0);
		
		//天书一键强化
		PlayerPracticeMissionHelper.getDefault().trigger(user, 1705, 0, 0);
		return 0;
	}
	
	/**
	 * 天书觉醒
	 * @param user
	 * @param instanceId
	 * 		主天书实例id
	 * @param goodsMsgs
	 * 		物品消耗
	 * @param skyBookMsgs
	 * 		天书消耗
	 * @return
	 */
	public short awake(IUser user, long instanceId, List<C2SGeneralMsg.GoodsMsg> goodsMsgs, List<C2SGeneralMsg.SkyBookMsg> skyBookMsgs) {
		// Raises a book's awake level by one when the offered material count matches the config
		// exactly. Returns 6421 when the switch is off, the gate code for feature 185, 6401 for a
		// missing book, 6409 without goods config, and 6411 at the top level.
		if(!ServerSwitchManager.getDefault().isOpen(1707)) {
			return 6421;
		}
		
		short code = PlayerFuncOpenUtil.isOpen(user, 185);
		if(code != 0) {
			return code;
		}
		//要觉醒的天书
		PlayerRoleSkyBookSet playerRoleSkyBookSet = playerRoleSkyBookProvider.get(user.getId());
		PlayerRoleSkyBook playerRoleSkyBook = playerRoleSkyBookSet.get(instanceId);
		if(playerRoleSkyBook == null) {
			return 6401;
		}
		
		GoodsConfig config = GoodsConfigProvider.getDefault().get(playerRoleSkyBook.getTemplateId());
		if(config == null) {
			return 6409;
		}
		
		short level = playerRoleSkyBook.getAwakeLevel();
		SkyBookAwakeConfig aconfig = SkyBookAwakeConfigProvider.getDefault().get((short) (level + 1));
		if(aconfig == null) {
			//已达到当前最高觉醒等级上限
			return 6411;
		}
		
		//消耗资源数量
		int num = 0;
		List<DropItem> list1 = new ArrayList<>();
		List<InstanceItem> list2 = new ArrayList<>();
		boolean error = false;
		
		//觉醒材料ID
		int itemId = getRebornAwakeItem(config.getQuality());
		PlayerGoodsSet playerGoodsSet = PlayerGoodsProvider.getDefault().get(user.getId());
		for (C2SGeneralMsg.GoodsMsg msg : goodsMsgs) {
			// Any goods message for an item other than the one tied to the book's quality fails
			// the whole call with 1. For qualities outside 1..6 the expected id is 0.
			if(msg.getId() != itemId) {
				return 1;
			}
			
			error = false;
			for (DropItem item : list1) {
				if(item.getId() == msg.getId()) {
					error = true;
					break;
				}
			}
			
			if(error) {
				continue;
			}
			
			if(msg.getNum() > 0) {
				PlayerGoods goodsPack = playerGoodsSet.get(msg.getId());
				if(goodsPack != null && goodsPack.getNumber() >= msg.getNum()) {
					GoodsConfig gconfig = GoodsConfigProvider.getDefault().get(msg.getId());
					// Items count only when their quality equals the book's quality.
					if(gconfig != null && gconfig.getQuality() == config.getQuality()) {
						list1.add(new DropItem((byte) 1, msg.getId(), msg.getNum()));
						num += msg.getNum();
					}
				}
			}
		}
		
		PlayerRoleSkyBook target = null;
		// Books of the same quality also count, except the target book itself and repeated
		// instance ids.
		for (C2SGeneralMsg.SkyBookMsg msg : skyBookMsgs) {
			if(msg.getNum() <= 0 || msg.getInstanceId() == instanceId) {
				continue;
			}
			
			//检测是否重复
			error = false;
			for (InstanceItem old : list2) {
				if(old.getInstanceId() == msg.getInstanceId()) {
					error = true;
					break;
				}
			}
			
			if(error) {
				continue;
			}
			
			//检测指定的天书是否足够
			target = playerRoleSkyBookSet.get(msg.getInstanceId());
			if(target != null && target.getNumber() >= msg.getNum()) {
				GoodsConfig gconfig = GoodsConfigProvider.getDefault().get(target.getTemplateId());
				if(gconfig != null && gconfig.getQuality() == config.getQuality()) {
					list2.add(new InstanceItem(msg.getInstanceId(), msg.getNum()));
					num += msg.getNum();
				}
			}
		}
		
		// The sum must equal the level's need exactly. A need of 3 accepts 2 items plus 1 book,
		// but 4 returns 6412.
		if(num != aconfig.getNum(config.getQuality())) {
			return 6412;
		}
		
		//消耗材料
		if(!list1.isEmpty()) {
			DropUtil.lost(user, list1, 6406);
		}
		//消耗天书
		if(!list2.isEmpty()) {
			// Book copies are taken through lost, which also notifies the client.
			lost(user, list2, null, 6406);
		}
		
		//检测是否局限
		checkSkyBookMark(user, playerRoleSkyBookSet, playerRoleSkyBook);
		//执行觉醒
		playerRoleSkyBook.setAwakeLevel((byte) (playerRoleSkyBook.getAwakeLevel() + 1));
		// The awake level goes up by one, narrowed to a byte.
		playerRoleSkyBookProvider.updateDB(playerRoleSkyBook);
		
		//发送觉醒消息到客户端
		AwakeSkyBookResponse.Builder builder = AwakeSkyBookResponse.newBuilder();
		builder.setInstanceId(playerRoleSkyBook.getInstanceId());
		builder.setAwakeLevel(playerRoleSkyBook.getAwakeLevel());
		// Command 6415 carries the new awake level.
		CmdUtils.sendCMD(user, new CommandMessage(6415, builder.build().toByteArray()));
		
		//通知装备者重置属性
		if(playerRoleSkyBook.getRoleId() > 0) {
			AttributeCalculator.getDefault().reset(user, playerRoleSkyBook.getRoleId(), true);
		}
		
		//仙册任务
		PlayerFuncXianceHelper.getDefault().triggerByParams(user, new MissionParams(171,1));
		
		//上古天书功能
		PlayerGodBabyHelper.getDefault().trigger(user, 1703, 0, 0);
		PlayerHuiGuiSXGLHelper.getDefault().trigger(user, 1703, 0, 0);
		
		//修行任务
		PlayerPracticeMissionHelper.getDefault().trigger(user, 1702, 1, 0);
		
		//天书觉醒触发
		PlayerPracticeMissionHelper.getDefault().trigger(user, 1706, 0, 0);
		return 0;
	}
	
	/**
	 * 天书重生
	 * @param user
	 * @param instanceId
	 * 		主天书
	 * @return
	 */
	public short reborn(IUser user, long instanceId) {
		// Resets awake and intensify progress and refunds their costs as items. Returns 6422 when
		// the switch is off, 6401 for a missing book, 6414 when nothing was raised or nothing can
		// be refunded, and 6409 without goods config.
		if(!ServerSwitchManager.getDefault().isOpen(1708)) {
			return 6422;
		}
		
		//要重生的天书
		PlayerRoleSkyBookSet playerRoleSkyBookSet = playerRoleSkyBookProvider.get(user.getId());
		PlayerRoleSkyBook playerRoleSkyBook = playerRoleSkyBookSet.get(instanceId);
		if(playerRoleSkyBook == null) {
			return 6401;
		}
		
		if(playerRoleSkyBook.getAwakeLevel() <= 0 
				&& playerRoleSkyBook.getIntensifyLevel() <= 0 
				&& playerRoleSkyBook.getIntensifyExp() <= 0) {
			return 6414;
		}
		
		GoodsConfig config = GoodsConfigProvider.getDefault().get(playerRoleSkyBook.getTemplateId());
		if(config == null) {
			return 6409;
		}
		
		//返回到玩家的资源
		List<DropItem> items = new ArrayList<>();
		
		//觉醒返还
		if(playerRoleSkyBook.getAwakeLevel() > 0) {
			int num = 0;
			SkyBookAwakeConfig aconfig = null;
			// The awake refund sums each level's need from the current level down to 1, paid in
			// the material tied to the book's quality.
			for(short i = playerRoleSkyBook.getAwakeLevel(); i > 0; i--) {
				aconfig = SkyBookAwakeConfigProvider.getDefault().get(i);
				if(aconfig != null) {
					num += aconfig.getNum(config.getQuality());
				}
			}
			
			if(num > 0) {
				//觉醒材料ID
				int itemId = getRebornAwakeItem(config.getQuality());
				items.add(new DropItem((byte) 1, itemId, num));
			}
		}
		
		//强化返还
		int exp = playerRoleSkyBook.getIntensifyExp();
		// The intensify refund starts from the stored exp and adds the cost of every level
		// reached.
		if(playerRoleSkyBook.getIntensifyLevel() > 0 ) {
			SkyBookIntensifyConfig iconfig = null;
			for(short i = playerRoleSkyBook.getIntensifyLevel(); i > 0; i--) {
				iconfig = SkyBookIntensifyConfigProvider.getDefault().get(i);
				if(iconfig != null) {
					exp += iconfig.getNum(config.getQuality());
				}
			}
		}
		
		if(exp > 0) {
			GoodsConfig gconfig = GoodsConfigProvider.getDefault().get(SkyBookConstants.SKY_BOOK_REBORN_ITEM_ID);
			if(gconfig != null && gconfig.getProvideExp() > 0) {
				// Exp turns into reborn items by whole division, and the remainder is dropped:
				// 1050 exp at 100 per item gives 10 items.
				int num = exp / gconfig.getProvideExp();
				if(num > 0) {
					items.add(new DropItem((byte) 1, gconfig.getId(), num));
				}
			}
		}
		
		// Returns 6414 when no refund item came out, for example when all exp was below one item's
		// worth.
		if(items.isEmpty()) {
			return 6414;
		}
		
		//达到指定关卡后需要消耗
		if(user.getStageId() >= RoleConstants.REBORN_FREE_STAGE_ID) {
			// From REBORN_FREE_STAGE_ID onward, a fee of type 28 is checked and taken; before that
			// stage, reborn is free.
			short code = DropUtil.checkLost(user, (byte) 28, SkyBookConstants.SKY_BOOK_REBORN_CONSUME);
			if(code != 0) {
				return code;
			}
			
			DropUtil.lost(user, (byte) 28, SkyBookConstants.SKY_BOOK_REBORN_CONSUME, 6407);
		}
		
		// Levels and exp are cleared and saved before the refund is given.
		playerRoleSkyBook.setAwakeLevel((byte) 0);
		playerRoleSkyBook.setIntensifyLevel((short) 0);
		playerRoleSkyBook.setIntensifyExp(0);
		
		playerRoleSkyBookProvider.updateDB(playerRoleSkyBook);
		DropUtil.give(user, items, 6407, (byte) 1);
		
		//发送消息
		sendMsg(user, playerRoleSkyBook);
		
		//重置属性值
		if(playerRoleSkyBook.getRoleId() > 0) {
			// Only a worn book needs its wearer's attributes rebuilt.
			AttributeCalculator.getDefault().reset(user, playerRoleSkyBook.getRoleId(), true);
		}
		return 0;
	}
	
	/**
	 * Maps qualities 1 to 6 to their material ids.
	 */
	private int getRebornAwakeItem(byte quality) {
		if(quality == 1) {
			return SkyBookConstants.SKYBOOK_ADVANCE_RESTITUTION_QUALITY1;
		} else if(quality == 2) {
			return SkyBookConstants.SKYBOOK_ADVANCE_RESTITUTION_QUALITY2;
		} else if(quality == 3) {
			return SkyBookConstants.SKYBOOK_ADVANCE_RESTITUTION_QUALITY3;
		} else if(quality == 4) {
			return SkyBookConstants.SKYBOOK_ADVANCE_RESTITUTION_QUALITY4;
		} else if(quality == 5) {
			return SkyBookConstants.SKYBOOK_ADVANCE_RESTITUTION_QUALITY5;
		} else if(quality == 6) {
			return SkyBookConstants.SKYBOOK_ADVANCE_RESTITUTION_QUALITY6;
		} 
		// Any other quality gives 0.
		return 0;
	}
	
	/**
	 * 获取天书品质个数
	 * @param playerId
	 * @return
	 */
	public Map<Integer, Integer> getQualityMap(int playerId){
		// Counts copies, not stacks, per goods quality: two quality-3 stacks of 2 and 5 give {3:
		// 7}. Books without goods config are left out.
		Map<Integer, Integer> map = new HashMap<>();
		
		PlayerRoleSkyBookSet playerRoleSkyBookSet = playerRoleSkyBookProvider.get(playerId);
		GoodsConfig config = null;
		int quality = 0;
		for (PlayerRoleSkyBook book: playerRoleSkyBookSet.values()) {
			config = GoodsConfigProvider.getDefault().get(book.getTemplateId());
			if(config == null) {
				continue;
			}
			quality = config.getQuality();
			if(map.get(quality) == null) {
				map.put(quality, book.getNumber());
			} else {
				map.put(quality, book.getNumber() + map.get(quality));
			}
		}
		
		return map;
	}
	
	/**
	 * 获取随机天书
	 * @param playerRoleUnit
	 * @return
	 */
	public RoleSkyBook getRandomRoleSkyBook(PlayerRoleUnit playerRoleUnit) {
		// Returns null unless the soul is active with a spell level above 0 and the role wears a
		// book.
		PlayerSkyBookSoul playerSkyBookSoul = PlayerSkyBookSoulProvider.getDefault().get(playerRoleUnit.getPlayerId());
		RoleSkyBook roleSkyBook = null;
		if(playerSkyBookSoul.isActive() && playerSkyBookSoul.getSpellLevel() > 0) {
			PlayerRoleSkyBook playerRoleSkyBook = getDefault().getPlayerRoleSkyBook(playerRoleUnit.getPlayerId(), playerRoleUnit.getInstanceId());
			if(playerRoleSkyBook != null) {
				SkyBookConfig myConfig = skyBookConfigProvider.get(playerRoleSkyBook.getTemplateId());
				
				SkyBookConfig randomConfig = null;
				SpellTemplate template = null;
				//强化等级
				short level = playerRoleSkyBook.getIntensifyLevel();
				
				// A worn book whose template has no config leaves both the random config and the
				// template null.
				if(myConfig != null) {
					//获取随机天书配置
					randomConfig = skyBookConfigProvider.getRandomConfig(myConfig.getQuality());
					//天书神技映射处理
					if(playerRoleSkyBook.getSpellId() > 0) {
						//获取映射的神技
						int spellId = SkyBookNoteSpellConfigProvider.getDefault().getTargeSpellId(playerRoleSkyBook.getSpellId(), playerSkyBookSoul.getSpellLevel());
						// The spell is mapped through the spell level. If no template exists for
						// the mapped id, the book's own spell is used.
						template = SpellTemplateManager.getDefault().findFirst(spellId);
						if(template == null) {
							template = SpellTemplateManager.getDefault().findFirst(playerRoleSkyBook.getSpellId());
						}
					}
				}
				
				// A random config of the same quality and a template are both required, otherwise
				// null is returned; a spell id of 0 or below always leads to null.
				if(randomConfig != null && template != null) {
					// The template comes from the random config, and the spell id and level from
					// the mapped spell. Intensify and awake levels are the worn book's own.
					roleSkyBook = new RoleSkyBook(randomConfig.getId(), 
							template.getId(), template.getLevel(), level, playerRoleSkyBook.getAwakeLevel());
				}
			}
		}
		return roleSkyBook;
	}
	
	@Override
	public int getOpenId() {
		// Function id this service reports.
		return 144;
	}

	@Override
	public int getSWeight() {
		return 2001601;
	}

	/**
	 * Opening the function switches the soul on through active.
	 */
	@Override
	public void openTrigger(IUser user) {
		//激活天书系统
		active(user);
	}

	/**
	 * Login sends the full state through sendAllMsg.
	 */
	@Override
	public void loginMsg(IUser user) {
		sendAllMsg(user);
	}
	
	/**
	 * Returns true, paired with loginMsg above.
	 */
	@Override
	public boolean isLoginMsg() {
		return true;
	}
	
	/**
	 * 天书强化总等级
	 * @param user
	 * @return
	 */
	public int getIntensifyLevel(IUser user) {
		// Sums intensify levels over stacks, not copies; a stack of 5 at level 3 adds 3.
		PlayerRoleSkyBookSet playerRoleSkyBookSet = playerRoleSkyBookProvider.get(user.getId());
		if(playerRoleSkyBookSet.isEmpty()) {
			return 0;
		}
		
		int count = 0;
		for (PlayerRoleSkyBook data : playerRoleSkyBookSet.values()) {
			if(data.getIntensifyLevel() > 0) {
				count += data.getIntensifyLevel();
			}
		}
		return count;
	}
	
	/**
	 * 指定强化等级的天书数量
	 * 超过此强化等级的天书
	 * @param user
	 * @param level
	 * @return
	 */
	public int getIntensifyNum(IUser user, short level) {
		PlayerRoleSkyBookSet playerRoleSkyBookSet = playerRoleSkyBookProvider.get(user.getId());
		if(playerRoleSkyBookSet.isEmpty()) {
			return 0;
		}
		
		int count = 0;
		for (PlayerRoleSkyBook data : playerRoleSkyBookSet.values()) {
			// Counts each stack at or above the level once, whatever its count. A level of 0 or
			// below counts every stack.
			if(data.getIntensifyLevel() >= level) {
				count += 1;
			}
		}
		return count;
	}
	
	/**
	 * 天书觉醒总等级
	 * @param user
	 * @return
	 */
	public int getAwakeLevel(IUser user) {
		// Same as getIntensifyLevel, but for awake levels.
		PlayerRoleSkyBookSet playerRoleSkyBookSet = playerRoleSkyBookProvider.get(user.getId());
		if(playerRoleSkyBookSet.isEmpty()) {
			return 0;
		}
		
		int count = 0;
		for (PlayerRoleSkyBook data : playerRoleSkyBookSet.values()) {
			if(data.getAwakeLevel() > 0) {
				count += data.getAwakeLevel();
			}
		}
		return count;
	}
	
	/**
	 * 指定觉醒等级的天书数量
	 * 超过此觉醒等级的天书
	 * @param user
	 * @param level
	 * @return
	 */
	public int getAwakeNum(IUser user, short level) {
		PlayerRoleSkyBookSet playerRoleSkyBookSet = playerRoleSkyBookProvider.get(user.getId());
		if(playerRoleSkyBookSet.isEmpty()) {
			return 0;
		}
		
		int count = 0;
		for (PlayerRoleSkyBook data : playerRoleSkyBookSet.values()) {
			// Counts stacks at or above the awake level, each once.
			if(data.getAwakeLevel() >= level) {
				count += 1;
			}
		}
		return count;
	}
	
	/**
	 * 获取指定品质的天书数量
	 * 超过此品质的天书
	 * @param user
	 * @param quality
	 * @return
	 */
	public int getNum(IUser user, byte quality) {
		// Counts stacks whose SkyBookConfig quality is at least the given one. getQualityMap uses
		// GoodsConfig quality and counts copies instead.
		PlayerRoleSkyBookSet playerRoleSkyBookSet = playerRoleSkyBookProvider.get(user.getId());
		if(playerRoleSkyBookSet.isEmpty()) {
			return 0;
		}
		
		int count = 0;
		SkyBookConfig config = null;
		for (PlayerRoleSkyBook data : playerRoleSkyBookSet.values()) {
			config = skyBookConfigProvider.get(data.getTemplateId());
			if(config != null && config.getQuality() >= quality) {
				count += 1;
			}
		}
		return count;
	}
	
	/**
	 * 天书融炼效果总等级
	 * @param user
	 * @return
	 */
	public int getNoteLevel(IUser user) {
		// Sum of all note levels; with no notes it is 0.
		PlayerSkyBookSoul playerSkyBookSoul = playerSkyBookSoulProvider.get(user.getId());
		Map<Byte, Short> map = playerSkyBookSoul.getNoteMap();
		if(map == null || map.isEmpty()) {
			return 0;
		}
		
		int count = 0;
		for (short level: map.values()) {
			count += level;
		}
		return count;
	}
	
	/**
	 * 指定融炼等级的数量
	 * 超过这个等级的
	 * @param user
	 * @param lv
	 * @return
	 */
	public int getNoteNum(IUser user, short lv) {
		PlayerSkyBookSoul playerSkyBookSoul = playerSkyBookSoulProvider.get(user.getId());
		Map<Byte, Short> map = playerSkyBookSoul.getNoteMap();
		if(map == null || map.isEmpty()) {
			return 0;
		}
		
		int count = 0;
		for (short level: map.values()) {
			// Counts note positions at or above lv.
			if(level >= lv) {
				count += 1;
			}
		}
		return count;
	}
	
	/**
	 * 获取天书灵进阶等级数
	 * @param user
	 * @return
	 */
	public int getAdvance(IUser user) {
		// Current advance stage of the soul.
		PlayerSkyBookSoul playerSkyBookSoul = playerSkyBookSoulProvider.get(user.getId());
		return playerSkyBookSoul.getAdvance();
	}
}
