package com.weldavan.game.user.helper;

import com.weldavan.game.battle.attribute.AttributesHelper;
import com.weldavan.game.battle.attribute.UnitInstanceAttributes;
import com.weldavan.game.db.data.equip.EquipAdvanceBreachConfig;
import com.weldavan.game.db.data.equip.EquipAdvanceBreachConfigProvider;
import com.weldavan.game.db.data.equip.EquipAdvanceConfig;
import com.weldavan.game.db.data.equip.EquipAdvanceConfigProvider;
import com.weldavan.game.db.data.equip.EquipConfig;
import com.weldavan.game.db.data.equip.EquipConfigProvider;
import com.weldavan.game.db.data.equip.EquipIntensifyConfig;
import com.weldavan.game.db.data.equip.EquipIntensifyConfigProvider;
import com.weldavan.game.db.data.equip.EquipIntensifyOpenConfig;
import com.weldavan.game.db.data.equip.EquipIntensifyOpenConfigProvider;
import com.weldavan.game.db.data.equip.EquipRecastExtraConfig;
import com.weldavan.game.db.data.equip.EquipRecastExtraConfigProvider;
import com.weldavan.game.db.data.equip.EquipRecastLevelConfig;
import com.weldavan.game.db.data.equip.EquipRecastLevelConfigProvider;
import com.weldavan.game.db.data.equip.EquipResonateConfig;
import com.weldavan.game.db.data.equip.EquipResonateConfigProvider;
import com.weldavan.game.db.data.goods.GoodsConfig;
import com.weldavan.game.db.data.goods.GoodsConfigProvider;
import com.weldavan.game.db.user.battle.PlayerClimb;
import com.weldavan.game.db.user.battle.PlayerClimbProvider;
import com.weldavan.game.db.user.goods.PlayerEquip;
import com.weldavan.game.db.user.goods.PlayerEquipGoods;
import com.weldavan.game.db.user.goods.PlayerEquipProvider;
import com.weldavan.game.db.user.goods.PlayerGoods;
import com.weldavan.game.db.user.goods.PlayerGoodsProvider;
import com.weldavan.game.db.user.record.PlayerKeyValue;
import com.weldavan.game.db.user.record.PlayerKeyValueProvider;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.game.general.constants.EquipConstants;
import com.weldavan.game.obj.keyvalue.ValueByteListItem;
import com.weldavan.game.obj.other.MissionParams;
import com.weldavan.game.obj.other.NoticeParam;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SEquipMsg.ReplaceEquipInfo;
import com.weldavan.game.protobuf.c2s.C2SGeneralMsg.EquipMsg;
import com.weldavan.game.protobuf.c2s.C2SGeneralMsg.GoodsMsg;
import com.weldavan.game.protobuf.s2c.S2CEquipMsg.AdvanceEquipResponse;
import com.weldavan.game.protobuf.s2c.S2CEquipMsg.AwakeEquipResponse;
import com.weldavan.game.protobuf.s2c.S2CEquipMsg.DelEquipMsg;
import com.weldavan.game.protobuf.s2c.S2CEquipMsg.EquipResponse;
import com.weldavan.game.protobuf.s2c.S2CEquipMsg.GetEquipMsg;
import com.weldavan.game.protobuf.s2c.S2CEquipMsg.IntensifyEquipResponse;
import com.weldavan.game.protobuf.s2c.S2CEquipMsg.RecastEquipResponse;
import com.weldavan.game.protobuf.s2c.S2CEquipMsg.SettingEquipQualityMsg;
import com.weldavan.game.protobuf.s2c.S2CEquipMsg.UnequipResponse;
import com.weldavan.game.protobuf.s2c.S2CGeneralMsg.RewardItem;
import com.weldavan.game.protobuf.s2c.S2CGeneralMsg.RewardMsg;
import com.weldavan.game.server.ServerInfoManager;
import com.weldavan.game.server.ServerSwitchManager;
import com.weldavan.game.user.attribute.AttributeCalculator;
import com.weldavan.game.user.log.GoodsLogger;
import com.weldavan.game.user.log.RoleLogger;
import com.weldavan.game.user.service.LogicService;
import com.weldavan.game.user.set.PlayerClimbSet;
import com.weldavan.game.user.set.PlayerEquipSet;
import com.weldavan.game.user.set.PlayerGoodsSet;
import com.weldavan.game.user.util.DropUtil;
import com.weldavan.game.user.util.EquipUtil;
import com.weldavan.game.user.util.PlayerFuncOpenUtil;
import com.weldavan.game.util.CmdUtils;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.util.ItemUtil;
import com.weldavan.util.RandomUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PlayerEquipHelper extends LogicService {

	/**
	 * Shared instance handed out by getDefault; the fields hold only a logger and shared
	 * providers, with no per-player state, so one instance serves every player.
	 */
	private static final PlayerEquipHelper DEFAULT = new PlayerEquipHelper();

	public static PlayerEquipHelper getDefault() {
		return DEFAULT;
	}

	private Logger logger;
	/**
	 * Source of each player's PlayerEquipSet and of the database writes, the ...ByGoods calls for
	 * stacks and insertDB, updateDB and deleteDB for single pieces.
	 */
	private PlayerEquipProvider playerEquipProvider;
	/**
	 * Config lookup by template id; a null result means an unknown template, which each caller
	 * turns into a skip or an error code.
	 */
	private EquipConfigProvider equipConfigProvider;
	/**
	 * Recast level configs, used through this field by getNumByRecast; recast and getEquipAttr
	 * fetch the same provider through getDefault.
	 */
	private EquipRecastLevelConfigProvider equipRecastLevelConfigProvider;

	/**
	 * Binds the logger to the runtime class and caches the default providers once so methods need
	 * not look them up on every call.
	 */
	public PlayerEquipHelper() {
		super();
		logger = LoggerFactory.getLogger(this.getClass());
		playerEquipProvider = PlayerEquipProvider.getDefault();
		equipConfigProvider = EquipConfigProvider.getDefault();
		equipRecastLevelConfigProvider = EquipRecastLevelConfigProvider.getDefault();
	}

	/**
	 * 获得装备
	 * 
	 * @param user
	 * @param items
	 * @param operaType
	 * @param msgbl
	 * @param noticeType 1:直接发奖励提示，2：直接发简短提示
	 */
	public void obtain(IUser user, List<DropItem> items, int operaType, List<RewardItem> msgbl, byte noticeType) {
		// Every incoming unit is added to the template's stack, never to a single piece; a new
		// stack gets a fresh id from incrementId when the player owns none of that template yet.
		PlayerEquipSet playerEquipSet = playerEquipProvider.get(user.getId());
		RewardMsg.Builder rewardMsg = null;
		// The reward popup is only built when the caller passes no list of its own to collect
		// reward items and a notice was asked for; with msgbl given, the caller takes over showing
		// the rewards.
		if (msgbl == null && noticeType != 0) {
			rewardMsg = RewardMsg.newBuilder();
		}

		PlayerEquipGoods playerEquipGoods;
		EquipConfig config;
		GetEquipMsg.Builder builder = GetEquipMsg.newBuilder();
		for (DropItem item : items) {
			config = equipConfigProvider.get(item.getId());
			// Unknown templates are logged and skipped, so the rest of the batch still arrives.
			if (config == null) {
				logger.error("not found equip : {}, {}, {}, {}", user.getId(), item.getId(), item.getNumber(),
						operaType);
				continue;
			}
			playerEquipGoods = playerEquipSet.getByGoods(item.getId());
			if (playerEquipGoods == null) {
				playerEquipGoods = new PlayerEquipGoods();
				playerEquipGoods.setPlayerId(user.getId());
				playerEquipGoods.setInstanceId(playerEquipSet.incrementId(user.getId()));
				playerEquipGoods.setTemplateId(config.getId());
				playerEquipGoods.setNumber(item.getNumber());
				playerEquipSet.put(playerEquipGoods);
				playerEquipProvider.insertDBByGoods(playerEquipGoods);
			} else {
				playerEquipGoods.setNumber(playerEquipGoods.getNumber() + item.getNumber());
				playerEquipProvider.updateDBByGoods(playerEquipGoods);
			}
			// Logged with the amount added and the stack's new total, so a stack of 2 receiving 3
			// logs +3 and 5.
			GoodsLogger.changeEquip(user, playerEquipGoods.getInstanceId(), item.getId(), item.getNumber(),
					playerEquipGoods.getNumber(), operaType, config.getQuality());
			// Each entry is built after the addition, so it carries the stack's new total.
			builder.addEquipmentInfos(playerEquipGoods.buildMsg());
			if (msgbl != null) {
				msgbl.add(item.buildMsg());
			} else if (rewardMsg != null) {
				rewardMsg.addItems(item.buildMsg());
			}

			// Notice 1401 is triggered with the goods quality for each received template that also
			// has a goods config, with parameters naming the player and the goods.
			GoodsConfig goodsConfig = GoodsConfigProvider.getDefault().get(item.getId());
			if (goodsConfig != null) {
				NoticeHelper.getDefault().triggerBroadcast(user, 1401, goodsConfig.getQuality(),
						new NoticeParam(1, user.getId(), user.getName()),
						new NoticeParam(4, goodsConfig.getId(), goodsConfig.getName(),
								goodsConfig.getQuality())
						);
			}

		}

		// One 8193 message covers the whole batch; nothing is sent when every item was skipped.
		if (builder.getEquipmentInfosCount() > 0) {
			CmdUtils.sendCMD(user, new CommandMessage(8193, builder.build().toByteArray()));
		}
		// Only a positive noticeType sends the popup, and 2 marks it as the short form.
		if (rewardMsg != null && rewardMsg.getItemsCount() > 0 && noticeType > 0) {
			rewardMsg.setSimple(noticeType == 2);
			CmdUtils.sendCMD(user, new CommandMessage(32514, rewardMsg.build().toByteArray()));
		}

	}

	/**
	 * Single-template form of obtain: adds num units to the template's stack, sends that stack
	 * alone in an 8193 message and lets DropUtil show the reward when noticeType is non-zero. An
	 * unknown id returns at once without logging or sending anything.
	 */
	public void obtain(IUser user, int id, int num, int operaType, byte noticeType, int carnivalType) {
		EquipConfig config = equipConfigProvider.get(id);
		if (config == null) {
			return;
		}
		PlayerEquipSet playerEquipSet = playerEquipProvider.get(user.getId());

		PlayerEquipGoods playerEquipGoods = playerEquipSet.getByGoods(id);
		if (playerEquipGoods == null) {
			playerEquipGoods = new PlayerEquipGoods();
			playerEquipGoods.setPlayerId(user.getId());
			playerEquipGoods.setInstanceId(playerEquipSet.incrementId(user.getId()));
			playerEquipGoods.setTemplateId(config.getId());
			playerEquipGoods.setNumber(num);
			playerEquipSet.put(playerEquipGoods);
			playerEquipProvider.insertDBByGoods(playerEquipGoods);
		} else {
			playerEquipGoods.setNumber(playerEquipGoods.getNumber() + num);
			playerEquipProvider.updateDBByGoods(playerEquipGoods);
		}

		GoodsLogger.changeEquip(user, playerEquipGoods.getInstanceId(), id, num, playerEquipGoods.getNumber(),
				operaType, config.getQuality());
		sendMsg(user, playerEquipGoods);

		if (noticeType != 0) {
			DropUtil.sendRewardMsg(user, (byte) 1, id, num, noticeType, carnivalType);
		}
		GoodsConfig goodsConfig = GoodsConfigProvider.getDefault().get(id);
		if (goodsConfig != null) {
			NoticeHelper.getDefault().triggerBroadcast(user, 1401, goodsConfig.getQuality(),
					new NoticeParam(1, user.getId(), user.getName()),
					new NoticeParam(4, goodsConfig.getId(), goodsConfig.getName(),
							goodsConfig.getQuality())
					);
		}
	}

	/**
	 * Turns one unit of a stack into a single piece so it can be worn or upgraded, and returns
	 * that piece. A piece that is already single comes back unchanged, and a stack with no units
	 * gives null, which every caller logs and treats as an error.
	 */
	private PlayerEquip changeEquip(IUser user, PlayerEquipSet playerEquipSet, PlayerEquipGoods playerEquipGoods) {
		if (playerEquipGoods.isEquip()) {
			return (PlayerEquip) playerEquipGoods;
		}
		if (playerEquipGoods.getNumber() <= 0) {
			return null;
		}
		// The split-off piece keeps the instance id the client asked about, so the caller's id
		// stays valid; the shrunk stack is given a new id instead.
		long instanceId = playerEquipGoods.getInstanceId();

		playerEquipGoods.setNumber(playerEquipGoods.getNumber() - 1);
		// Example: stack 50 holding 3 units becomes single piece 50, while the 2 remaining units
		// are re-keyed to the next id from incrementId, say 51, and inserted again.
		if (playerEquipGoods.getNumber() > 0) {
			// The old entry is removed through a separate object carrying only the old instance id
			// and player id, before the stack's id changes, so the set entry and database row
			// under the old id go away and the id is free for the new piece.
			PlayerEquipGoods delGoods = new PlayerEquipGoods();
			delGoods.setInstanceId(playerEquipGoods.getInstanceId());
			delGoods.setPlayerId(playerEquipGoods.getPlayerId());
			playerEquipSet.remove(delGoods);
			playerEquipProvider.deleteDBByGoods(delGoods);

			playerEquipGoods.setInstanceId(playerEquipSet.incrementId(playerEquipGoods.getPlayerId()));
			playerEquipSet.put(playerEquipGoods);
			playerEquipProvider.insertDBByGoods(playerEquipGoods);

			// The client gets the stack under its new id here and the single piece under the old
			// id further down.
			sendMsg(user, playerEquipGoods);
		} else {
			// The last unit leaves the stack, so its entry and row are dropped and the id passes
			// straight to the new piece.
			playerEquipSet.remove(playerEquipGoods);
			playerEquipProvider.deleteDBByGoods(playerEquipGoods);
		}

		// The new piece copies only player, template and instance id, so it starts with no level,
		// advance or recast progress.
		PlayerEquip playerEquip = new PlayerEquip();
		playerEquip.setPlayerId(playerEquipGoods.getPlayerId());
		playerEquip.setTemplateId(playerEquipGoods.getTemplateId());
		playerEquip.setInstanceId(instanceId);
		playerEquipSet.put(playerEquip);
		playerEquipProvider.insertDB(playerEquip);
		sendMsg(user, playerEquip);
		return playerEquip;
	}

	/**
	 * Folds an unmarked single piece back into its template's stack. updates collects stacks the
	 * client must refresh and removes collects piece ids the client must drop; either list may be
	 * null.
	 */
	public void mergeEquipGoods(PlayerEquipSet playerEquipSet, PlayerEquip playerEquip, List<PlayerEquipGoods> updates,
			List<PlayerEquipGoods> removes) {
		// A marked piece keeps its own record and is left as it is.
		if (playerEquip.isMark()) {
			return;
		}
		// The piece's row is deleted and the stack copies none of its progress, so any level,
		// advance or recast state on it is dropped.
		playerEquipSet.remove(playerEquip);
		playerEquipProvider.deleteDB(playerEquip);

		PlayerEquipGoods playerEquipGoods = playerEquipSet.getByGoods(playerEquip.getTemplateId());
		// With no stack yet, the piece's instance id is reused for a new stack of 1, so the client
		// only sees that id updated and nothing goes into removes.
		if (playerEquipGoods == null) {
			playerEquipGoods = new PlayerEquipGoods();
			playerEquipGoods.setPlayerId(playerEquip.getPlayerId());
			playerEquipGoods.setTemplateId(playerEquip.getTemplateId());
			playerEquipGoods.setInstanceId(playerEquip.getInstanceId());
			playerEquipGoods.setNumber(1);
			playerEquipSet.put(playerEquipGoods);
			playerEquipProvider.insertDBByGoods(playerEquipGoods);
		} else {
			// Joining an existing stack retires the piece's id, which the client must delete.
			if (removes != null) {
				removes.add(playerEquip);
			}
			playerEquipGoods.setNumber(playerEquipGoods.getNumber() + 1);
			playerEquipProvider.updateDBByGoods(playerEquipGoods);
		}
		// A stack touched several times in one call is listed once; the message built from it
		// later reflects its final count.
		if (updates != null && !updates.contains(playerEquipGoods)) {
			updates.add(playerEquipGoods);
		}
	}

	/**
	 * Checks whether the player can give up number units of template id: stacks count with their
	 * size, single pieces not in use with 1 each, and pieces in use are ignored. Returns 0 when
	 * enough, else 8194. Example: a stack of 2 plus one unused piece and one piece in use count 3,
	 * enough for number 3.
	 */
	public short checkLost(IUser user, int id, int number) {
		int num = 0;
		PlayerEquipSet playerEquipSet = playerEquipProvider.get(user.getId());
		for (PlayerEquipGoods playerEquipGoods : playerEquipSet.values()) {
			if (playerEquipGoods.getTemplateId() != id) {
				continue;
			}
			if (playerEquipGoods.isEquip()) {
				if (playerEquipGoods.isUse()) {
					continue;
				}
				num++;
			} else {
				num += playerEquipGoods.getNumber();
			}
		}
		return num >= number ? (short) 0 : (short) 8194;
	}

	/**
	 * 扣除装备
	 * 
	 * @param user
	 * @param equips
	 */
	public void lost(IUser user, PlayerEquipSet playerEquipSet, Collection<PlayerEquip> equips, int operaType) {
		// Deletes each given piece outright, logging minus its count with a remaining count of 0,
		// then tells the client in one 8194 message. No in-use check is made here; advanceLevel
		// filters out pieces in use before passing them in.
		for (PlayerEquip equip : equips) {
			// 日志
			GoodsLogger.changeEquip(user, equip.getInstanceId(), equip.getTemplateId(), (-equip.getNumber()), 0,
					operaType, (byte) 0);
			playerEquipSet.remove(equip);
			playerEquipProvider.deleteDB(equip);
		}
		noticeRemote(user, new ArrayList<>(equips));
	}

	/**
	 * Subtracts counts from stacks keyed by instance id, skipping ids not in the set. A stack
	 * reaching zero or below is deleted and reported through 8194; otherwise its new count is
	 * saved and sent through 8193. advanceLevel builds the map so that no count exceeds the stack
	 * size.
	 */
	public void lost(IUser user, PlayerEquipSet playerEquipSet, Map<Long, Integer> equipGoodsMap, int operaType) {
		List<PlayerEquipGoods> updates = new ArrayList<>(), remotes = new ArrayList<>();
		PlayerEquipGoods playerEquipGoods = null;
		for (Entry<Long, Integer> entry : equipGoodsMap.entrySet()) {
			playerEquipGoods = playerEquipSet.get(entry.getKey());
			if (playerEquipGoods == null) {
				continue;
			}
			playerEquipGoods.setNumber(playerEquipGoods.getNumber() - entry.getValue());
			if (playerEquipGoods.getNumber() <= 0) {
				playerEquipSet.remove(playerEquipGoods);
				playerEquipProvider.deleteDBByGoods(playerEquipGoods);
				if (!remotes.contains(playerEquipGoods)) {
					remotes.add(playerEquipGoods);
				}
			} else {
				playerEquipProvider.updateDBByGoods(playerEquipGoods);
				if (!updates.contains(playerEquipGoods)) {
					updates.add(playerEquipGoods);
				}
			}

			// 日志
			GoodsLogger.changeEquip(user, playerEquipGoods.getInstanceId(), playerEquipGoods.getTemplateId(),
					-entry.getValue().intValue(), playerEquipGoods.getNumber(), operaType, (byte) 0);
		}
		if (!updates.isEmpty()) {
			sendMsgs(user, updates);
		}
		if (!remotes.isEmpty()) {
			noticeRemote(user, remotes);
		}
	}

	/**
	 * 扣除装备
	 * 
	 * @param user
	 * @param id
	 * @param number
	 * @param operaType
	 */
	public void lost(IUser user, int id, int number, int operaType) {

		// The sign of number is ignored, so a cost or a negative delta both work.
		if (number < 0) {
			number = -number;
		}
		List<PlayerEquipGoods> removes = new ArrayList<>();
		List<PlayerEquipGoods> updates = new ArrayList<>();
		PlayerEquipSet playerEquipSet = playerEquipProvider.get(user.getId());
		// Units are taken in the set's iteration order from any mix of unused single pieces and
		// stacks, and pieces in use are never taken. There is no shortfall check here; if fewer
		// units exist than asked, every available one is removed and the method returns normally.
		for (PlayerEquipGoods playerEquipGoods : playerEquipSet.values()) {
			if (playerEquipGoods.getTemplateId() != id) {
				continue;
			}
			if (playerEquipGoods.isEquip()) {
				if (playerEquipGoods.isUse()) {
					continue;
				}
				playerEquipSet.remove(playerEquipGoods);
				playerEquipProvider.deleteDB((PlayerEquip) playerEquipGoods);
				if (!removes.contains(playerEquipGoods)) {
					removes.add(playerEquipGoods);
				}

				// 日志
				GoodsLogger.changeEquip(user, playerEquipGoods.getInstanceId(), playerEquipGoods.getTemplateId(), -1,
						playerEquipGoods.getNumber(), operaType, (byte) 0);

				// A single piece always counts as exactly one unit, whatever its number field
				// holds.
				number--;
			} else {
				int num = playerEquipGoods.getNumber();
				// Example: with 5 still owed, a stack of 8 drops to 3 and the loop ends; with a
				// stack of 3 instead, the stack is deleted and 2 remain owed for later entries.
				if (num > number) {
					playerEquipGoods.setNumber(num - number);
					playerEquipProvider.updateDBByGoods(playerEquipGoods);
					if (!updates.contains(playerEquipGoods)) {
						updates.add(playerEquipGoods);
					}

					// 日志
					GoodsLogger.changeEquip(user, playerEquipGoods.getInstanceId(), playerEquipGoods.getTemplateId(),
							-number, num, operaType, (byte) 0);

					break;
				} else {
					number = number - num;
					playerEquipGoods.setNumber(0);
					playerEquipSet.remove(playerEquipGoods);
					playerEquipProvider.deleteDBByGoods(playerEquipGoods);
					if (!removes.contains(playerEquipGoods)) {
						removes.add(playerEquipGoods);
					}
					// 日志
					GoodsLogger.changeEquip(user, playerEquipGoods.getInstanceId(), playerEquipGoods.getTemplateId(),
							-num, num, operaType, (byte) 0);
				}
			}

			if (number <= 0) {
				break;
			}
		}
		if (!updates.isEmpty()) {
			sendMsgs(user, updates);
		}

		if (!removes.isEmpty()) {
			noticeRemote(user, removes);
		}

	}

	/**
	 * Login sync: one 8193 message with every stack and piece the player owns, skipped when there
	 * are none, followed in every case by the saved quality setting.
	 */
	public void sendAllMsg(IUser user) {
		PlayerEquipSet packSet = playerEquipProvider.get(user.getId());
		Collection<PlayerEquipGoods> goodsList = packSet.values();
		if (!goodsList.isEmpty()) {
			GetEquipMsg.Builder builder = GetEquipMsg.newBuilder();
			for (PlayerEquipGoods playerEquip : goodsList) {
				builder.addEquipmentInfos(playerEquip.buildMsg());
			}

			CmdUtils.sendCMD(user, new CommandMessage(8193, builder.build().toByteArray()));
		}
		// 发送设置数据
		sendEquipQualitySetting(user);
	}

	/**
	 * Sends the given entries in one 8193 message; null or empty sends nothing. The same command
	 * is used whenever an entry is created or changed.
	 */
	public void sendMsgs(IUser user, List<PlayerEquipGoods> list) {
		if (list == null || list.isEmpty()) {
			return;
		}
		GetEquipMsg.Builder builder = GetEquipMsg.newBuilder();
		for (PlayerEquipGoods playerEquipGoods : list) {
			builder.addEquipmentInfos(playerEquipGoods.buildMsg());
		}

		CmdUtils.sendCMD(user, new CommandMessage(8193, builder.build().toByteArray()));
	}

	public void sendMsg(IUser user, PlayerEquipGoods playerEquipGoods) {
		GetEquipMsg.Builder builder = GetEquipMsg.newBuilder();
		builder.addEquipmentInfos(playerEquipGoods.buildMsg());
		CmdUtils.sendCMD(user, new CommandMessage(8193, builder.build().toByteArray()));

	}

	/**
	 * Tells the client in one 8194 message which instance ids are gone; null or empty sends
	 * nothing.
	 */
	public void noticeRemote(IUser user, List<PlayerEquipGoods> list) {
		if (list == null || list.isEmpty()) {
			return;
		}
		DelEquipMsg.Builder builder = DelEquipMsg.newBuilder();
		for (PlayerEquipGoods playerEquipGoods : list) {
			builder.addInstanceId(playerEquipGoods.getInstanceId());
		}
		CmdUtils.sendCMD(user, new CommandMessage(8194, builder.build().toByteArray()));
	}

	/**
	 * Single-entry form of the delete notice; null sends nothing.
	 */
	public void noticeRemote(IUser user, PlayerEquipGoods playerEquipGoods) {
		if (playerEquipGoods == null) {
			return;
		}
		DelEquipMsg.Builder builder = DelEquipMsg.newBuilder();
		builder.addInstanceId(playerEquipGoods.getInstanceId());
		CmdUtils.sendCMD(user, new CommandMessage(8194, builder.build().toByteArray()));
	}

	/**
	 * 卸载装备 1装备id
	 */
	public short unEquip(IUser user, long equipId) {
		// Takes off one worn piece, or every worn piece when equipId is 0 or below. Returns 2 when
		// nothing is worn in the all case, 8195 when the id is missing or names a stack, 1 when
		// the piece is not worn, and 0 otherwise.
		List<PlayerEquipGoods> updates = new ArrayList<>();
		List<PlayerEquipGoods> removes = new ArrayList<>();
		List<Long> ids = new ArrayList<>();
		PlayerEquipSet playerEquipSet = playerEquipProvider.get(user.getId());
		PlayerEquip playerEquip;
		if (equipId <= 0) {
			Collection<PlayerEquip> list = playerEquipSet.getAllUserEquips();
			if (list == null || list.isEmpty()) {
				return 2;
			}
			for (Iterator<PlayerEquip> ite = list.iterator(); ite.hasNext();) {
				playerEquip = ite.next();
				ids.add(playerEquip.getInstanceId());
				// 合并等级为未装备
				playerEquip.setRoleId(0);
				// roleId 0 is saved before the merge, so a marked piece, which mergeEquipGoods
				// leaves alone, still ends up unworn in the database.
				playerEquipProvider.updateDB(playerEquip);
				mergeEquipGoods(playerEquipSet, playerEquip, updates, removes);
			}
		} else {
			PlayerEquipGoods playerEquipGoods = playerEquipSet.get(equipId);
			if (playerEquipGoods == null || !playerEquipGoods.isEquip()) {
				return 8195;
			}

			playerEquip = (PlayerEquip) playerEquipGoods;
			if (playerEquip.getRoleId() == 0) {
				return 1;
			}

			ids.add(equipId);
			// 合并等级为未装备
			playerEquip.setRoleId(0);
			playerEquipProvider.updateDB(playerEquip);
			mergeEquipGoods(playerEquipSet, playerEquip, updates, removes);
		}

		// The client gets the unequip list first, then the refreshed stacks, then the deleted ids,
		// and attributes are recomputed once for the whole batch.
		if (!ids.isEmpty()) {
			noticeDownEquip(user, ids);
			sendMsgs(user, updates);
			noticeRemote(user, removes);
			AttributeCalculator.getDefault().resetUserAttr(user);
		}

		return 0;
	}

	private void noticeDownEquip(IUser user, List<Long> ids) {
		UnequipResponse.Builder builder = UnequipResponse.newBuilder();
		builder.addAllInstanceId(ids);
		CmdUtils.sendCMD(user, new CommandMessage(8196, builder.build().toByteArray()));
	}

	/**
	 * 装备
	 */
	public short upEquip(IUser user, List<Long> equipIds) {
		// Wears each listed piece or stack unit, replacing whichever piece of the same kind is
		// worn. Returns 1 when the list is empty or nothing ended up equipped, 0 otherwise.
		if (equipIds == null || equipIds.isEmpty()) {
			return 1;
		}

		// Kinds already handled in this request; with the range check below, at most one id per
		// kind from 1 to 8 is used, and later ids of a taken kind are ignored.
		List<Byte> kinds = new ArrayList<>();
		List<Long> notices = new ArrayList<>();
		List<PlayerEquipGoods> updates = new ArrayList<>();
		List<PlayerEquipGoods> removes = new ArrayList<>();
		EquipResponse.Builder builder = EquipResponse.newBuilder();
		PlayerEquipSet playerEquipSet = playerEquipProvider.get(user.getId());
		PlayerEquipGoods playerEquipGoods = null;
		for (long id : equipIds) {
			playerEquipGoods = playerEquipSet.get(id);
			// Entries already worn by this player are left out.
			if (playerEquipGoods == null || playerEquipGoods.getRoleId() == user.getId()) {
				continue;
			}

			EquipConfig econfig = equipConfigProvider.get(playerEquipGoods.getTemplateId());
			if (econfig == null) {
				continue;
			}

			// 每个种类只能装备一个
			if (kinds.contains(econfig.getKind()) || econfig.getKind() < 1
					|| econfig.getKind() > 8) {
				continue;
			}

			kinds.add(econfig.getKind());

			boolean equip = false;
			// Only the first worn piece of the same kind is looked at. If it is the requested
			// piece itself nothing changes; otherwise it is taken off, noted for the unequip
			// message and folded back into its stack.
			Collection<PlayerEquip> olds = playerEquipSet.getAllUserEquips();
			if (olds != null && !olds.isEmpty()) {
				for (PlayerEquip old : olds) {
					EquipConfig oeconfig = equipConfigProvider.get(old.getTemplateId());
					if (oeconfig != null && oeconfig.getKind() == econfig.getKind()) {
						if (old.getInstanceId() == id) {
							equip = true;
						} else {
							notices.add(old.getInstanceId());
							old.setRoleId(0);
							playerEquipProvider.updateDB(old);
							mergeEquipGoods(playerEquipSet, old, updates, removes);
						}
						break;
					}
				}

				if (equip) {
					continue;
				}
			}

			// A stack unit is split off here, keeping the requested id, so the id added to the
			// response below names the worn piece.
			PlayerEquip playerEquip = changeEquip(user, playerEquipSet, playerEquipGoods);
			if (playerEquip == null) {
				logger.error("change Equip error : {}, {}, {}", user.getId(), playerEquipGoods.getInstanceId());
				continue;
			}
			playerEquip.setRoleId(user.getId());
			playerEquipProvider.updateDB(playerEquip);

			builder.addInstanceId(id);
		}

		// Displaced pieces are reported even when the request ends with code 1 below.
		if (!notices.isEmpty()) {
			noticeDownEquip(user, notices);
			sendMsgs(user, updates);
			noticeRemote(user, removes);
		}
		if (builder.getInstanceIdCount() <= 0) {
			return 1;
		}

		CmdUtils.sendCMD(user, new CommandMessage(8195, builder.build().toByteArray()));

		// Attributes and mission triggers only run once at least one piece was equipped.
		AttributeCalculator.getDefault().resetUserAttr(user);
		int equipCount = playerEquipSet.getEquipCount();
		// 触发上阵装备数量
		PlayerFuncXianceHelper.getDefault().triggerByParams(user, new MissionParams(13, equipCount));
		// 修炼-装备
		PlayerRolePracticeHelper.getDefault().updateBuffId(user, 3, 0);
		// 月嫦仙子
		PlayerGodBabyHelper.getDefault().trigger(user, 905, 0, 0);
		// 飞仙令
		PlayerHuiGuiSXGLHelper.getDefault().trigger(user, 905, 0, 0);

		// 通知品质
		Map<Byte, Integer> qmap = new HashMap<>();
		// Counts worn pieces per quality, ignoring unknown templates and quality 0 or below, then
		// reports for each quality q how many worn pieces reach q or higher. Example: worn
		// qualities 3, 3 and 5 give {3:2, 5:1}, so progress 10 gets count 3 for quality 3 and
		// count 1 for quality 5.
		Integer value;
		for (PlayerEquip playerEquip : playerEquipSet.getAllUserEquips()) {
			EquipConfig oeconfig = equipConfigProvider.get(playerEquip.getTemplateId());
			if (oeconfig == null || oeconfig.getQuality() <= 0) {
				continue;
			}
			value = qmap.get(oeconfig.getQuality());
			qmap.put(oeconfig.getQuality(), value == null ? 1 : value + 1);
		}
		if (!qmap.isEmpty()) {
			int count;
			for (byte quality : qmap.keySet()) {
				count = 0;
				for (Entry<Byte, Integer> entry : qmap.entrySet()) {
					if (entry.getKey() >= quality) {
						count += entry.getValue();
					}
				}
				if (count > 0) {
					PlayerFrameHelper.getDefault().updateProgress(user, 10, count, quality);
				}
			}
		}
		// 修炼之路
		PlayerPracticeMissionHelper.getDefault().trigger(user, 1051, 0, 0);

		return 0;
	}

	/**
	 * Batch wear in which each entry may also name a piece to replace. Skips the same cases as
	 * upEquip, plus entries whose replaceId is not in the set. Returns 1 on an empty list, 2 when
	 * nothing was equipped, 0 otherwise.
	 */
	public short oneKeyUpEquip(IUser user, List<ReplaceEquipInfo> infos) {
		if (infos == null || infos.isEmpty()) {
			return 1;
		}

		PlayerEquipGoods rplayerEquipGoods = null, playerEquipGoods = null;
		List<Byte> kinds = new ArrayList<>();
		List<Long> notices = new ArrayList<>();
		List<PlayerEquipGoods> updates = new ArrayList<>();
		List<PlayerEquipGoods> removes = new ArrayList<>();
		EquipResponse.Builder builder = EquipResponse.newBuilder();
		PlayerEquipSet playerEquipSet = playerEquipProvider.get(user.getId());

		for (ReplaceEquipInfo info : infos) {
			if (info.getEquipId() <= 0) {
				continue;
			}
			playerEquipGoods = playerEquipSet.get(info.getEquipId());
			if (playerEquipGoods == null || playerEquipGoods.getRoleId() == user.getId()) {
				continue;
			}

			EquipConfig econfig = equipConfigProvider.get(playerEquipGoods.getTemplateId());
			if (econfig == null) {
				continue;
			}

			// 每个种类只能装备一个
			if (kinds.contains(econfig.getKind()) || econfig.getKind() < 1
					|| econfig.getKind() > 8) {
				continue;
			}

			kinds.add(econfig.getKind());

			// Only set when replaceId names a marked single piece of the same kind; any other
			// replacement target leaves it null and the entry is equipped without a replacement.
			PlayerEquip rplayerEquip = null;
			// 判断替换装备是否合理
			if (info.getReplaceId() > 0) {
				rplayerEquipGoods = playerEquipSet.get(info.getReplaceId());
				if (rplayerEquipGoods == null) {
					continue;
				}
				if (rplayerEquipGoods.isEquip() && rplayerEquipGoods.isMark()) {
					EquipConfig reconfig = equipConfigProvider.get(rplayerEquipGoods.getTemplateId());
					if (reconfig == null || reconfig.getKind() != econfig.getKind()) {
						continue;
					}
					// A worn replacement that is the very piece being equipped skips the entry;
					// otherwise the worn replacement is taken off now and noted for the unequip
					// message.
					if (rplayerEquipGoods.isUse()) {
						if (rplayerEquipGoods.getInstanceId() == playerEquipGoods.getInstanceId()) {
							continue;
						}

						notices.add(rplayerEquipGoods.getInstanceId());
						rplayerEquip = (PlayerEquip) rplayerEquipGoods;
						rplayerEquip.setRoleId(0);
						playerEquipProvider.updateDB(rplayerEquip);
					} else {
						rplayerEquip = (PlayerEquip) rplayerEquipGoods;
					}
				}
			}
			// As in upEquip, the first worn piece of the same kind is kept if it is the target
			// itself and otherwise taken off and merged.
			boolean equip = false;
			// 判断同种类装备是否已经替换，并合并为单件
			List<PlayerEquip> olds = playerEquipSet.getAllUserEquips();
			if (olds != null && !olds.isEmpty()) {
				for (PlayerEquip old : olds) {
					EquipConfig oeconfig = equipConfigProvider.get(old.getTemplateId());
					if (oeconfig != null && oeconfig.getKind() == econfig.getKind()) {

						if (old.getInstanceId() == playerEquipGoods.getInstanceId()) {
							equip = true;
						} else {
							notices.add(old.getInstanceId());
							old.setRoleId(0);
							playerEquipProvider.updateDB(old);
							mergeEquipGoods(playerEquipSet, old, updates, removes);
						}
						break;
					}
				}
			}
			// 转换为使用装备
			PlayerEquip playerEquip = changeEquip(user, playerEquipSet, playerEquipGoods);
			if (playerEquip == null) {
				logger.error("change Equip error : {}, {}, {}", user.getId(), playerEquipGoods.getInstanceId());
				continue;
			}
			// 替换成功
			if (rplayerEquip != null) {
				// EquipUtil.replaceEquip gets both pieces and the updates list; afterwards the
				// replaced piece goes through mergeEquipGoods, which folds it into its stack only
				// if it is no longer marked.
				EquipUtil.replaceEquip(user, playerEquip, rplayerEquip, updates);
				mergeEquipGoods(playerEquipSet, rplayerEquip, updates, removes);
			}

			// Both branches save the piece, and roleId is only set when it was not already the
			// worn piece of its kind.
			if (!equip) {
				playerEquip.setRoleId(user.getId());
				playerEquipProvider.updateDB(playerEquip);
			} else {
				playerEquipProvider.updateDB(playerEquip);
			}
			// The piece's own id equals info.getEquipId() here, because changeEquip keeps the id
			// on the split-off piece.
			builder.addInstanceId(playerEquip.getInstanceId());
		}

		if (!notices.isEmpty()) {
			noticeDownEquip(user, notices);
			sendMsgs(user, updates);
			noticeRemote(user, removes);
		}

		if (builder.getInstanceIdCount() <= 0) {
			return 2;
		}

		CmdUtils.sendCMD(user, new CommandMessage(8195, builder.build().toByteArray()));
		// 计算属性
		AttributeCalculator.getDefault().resetUserAttr(user);

		// Frame progress 10 gets the total worn count with quality 0 here, not per-quality counts
		// as in upEquip.
		int equipCount = playerEquipSet.getEquipCount();
		// 触发上阵装备数量
		PlayerFuncXianceHelper.getDefault().triggerByParams(user, new MissionParams(13, equipCount));
		// 修炼-装备
		PlayerRolePracticeHelper.getDefault().updateBuffId(user, 3, 0);
		// 装备数量
		PlayerFrameHelper.getDefault().updateProgress(user, 10, equipCount, 0);
		// 月嫦仙子
		PlayerGodBabyHelper.getDefault().trigger(user, 905, 0, 0);
		// 飞仙令
		PlayerHuiGuiSXGLHelper.getDefault().trigger(user, 905, 0, 0);
		// 修炼之路
		PlayerPracticeMissionHelper.getDefault().trigger(user, 1051, 0, 0);

		return 0;
	}

	/**
	 * 装备
	 */
	public short intensify(IUser user, long equipId, boolean oneKey) {
		// Raises the enhancement level of a piece or stack unit by one level, or with oneKey by up
		// to 5 levels the player can pay for at once. Codes: 8204 switch off, the func-open code,
		// 8195 unknown id, 8193 unknown template, 8196 level cap of the practice type reached, 3
		// no next level in single mode, 8200 nothing to gain, or the code from DropUtil.checkLost.
		if (!ServerSwitchManager.getDefault().isOpen(1401)) {
			return 8204;
		}
		short code = PlayerFuncOpenUtil.isOpen(user, 105);
		if (code != 0) {
			return code;
		}

		PlayerEquipSet playerEquipSet = playerEquipProvider.get(user.getId());
		PlayerEquipGoods playerEquipGoods = playerEquipSet.get(equipId);
		if (playerEquipGoods == null) {
			return 8195;
		}

		EquipConfig econfig = equipConfigProvider.get(playerEquipGoods.getTemplateId());
		if (econfig == null) {
			return 8193;
		}

		EquipIntensifyConfig config;
		// The cap on enhancement level comes from the open config of the player's practice type.
		int practiceType = user.getPracticeType();
		short upLevel = 0;
		List<DropItem> ilist = new ArrayList<>();
		if (oneKey) {
			// list holds the running cost including the level under test and ilist only the cost
			// of levels already accepted, so after a failed check ilist still holds what the
			// player can pay.
			List<DropItem> list = new ArrayList<>();
			config = EquipIntensifyConfigProvider.getDefault().getEquipIntensifyConfig(econfig.getQuality(),
					(short) (playerEquipGoods.getLevel() + 1));
			// Stops at the first level with no config or no resources, so reaching the top of the
			// table ends the batch without an error once a level was gained.
			while (config != null && config.getResources() != null) {
				EquipIntensifyOpenConfig openConfig = EquipIntensifyOpenConfigProvider.getDefault().get(practiceType);
				if (openConfig == null || openConfig.getLevel() < config.getLevel()) {
					// Hitting the cap ends the batch if some level was already gained, otherwise
					// the request is refused with 8196.
					if (upLevel != 0) {
						break;
					}
					return 8196;
				}
				// 检查消耗
				ItemUtil.mergeResToItem(list, config.getResources());
				// The cumulative cost is checked each round. Example: at level 10, if levels 11
				// and 12 together are affordable but 11 to 13 are not, the loop stops with upLevel
				// 2 and ilist holding the costs of levels 11 and 12.
				code = DropUtil.checkLost(user, list);
				if (code != 0) {
					if (upLevel > 0) {
						code = 0;
						break;
					}
					return code;
				}
				ItemUtil.mergeResToItem(ilist, config.getResources());
				upLevel++;
				// At most 5 levels per one-key press.
				if (upLevel >= 5) {
					break;
				}
				config = EquipIntensifyConfigProvider.getDefault().getEquipIntensifyConfig(econfig.getQuality(),
						(short) (playerEquipGoods.getLevel() + upLevel + 1));
			}

		} else {
			// upLevel is still 0 here, so this asks for the next level.
			config = EquipIntensifyConfigProvider.getDefault().getEquipIntensifyConfig(econfig.getQuality(),
					(short) (playerEquipGoods.getLevel() + upLevel + 1));
			if (config == null || config.getResources() == null) {
				return 3;
			}
			EquipIntensifyOpenConfig openConfig = EquipIntensifyOpenConfigProvider.getDefault().get(practiceType);
			if (openConfig == null || openConfig.getLevel() < config.getLevel()) {
				return 8196;
			}

			upLevel++;
			ItemUtil.mergeResToItem(ilist, config.getResources());
			code = DropUtil.checkLost(user, ilist);

		}

		// upLevel 0 happens in one-key mode when the first level has no config or no resources; an
		// empty ilist means the level's resources merged to nothing.
		if (upLevel <= 0 || ilist.isEmpty()) {
			return 8200;
		}
		if (code != 0) {
			return code;
		}

		// Costs were checked before this split, so a refused request leaves a stack untouched;
		// from here on the piece is single.
		PlayerEquip playerEquip = changeEquip(user, playerEquipSet, playerEquipGoods);
		if (playerEquip == null) {
			logger.error("change Equip error : {}, {}, {}", user.getId(), playerEquipGoods.getInstanceId(), upLevel);
			return -127;
		}

		// 扣除强化材料
		DropUtil.lost(user, ilist, 8193);

		short oldLevel = playerEquip.getLevel();
		// 强化等级
		playerEquip.setLevel((short) (playerEquip.getLevel() + upLevel));
		playerEquipProvider.updateDB(playerEquip);
		// 装备日志
		RoleLogger.equipIntensify(user, playerEquip.getInstanceId(), playerEquip.getTemplateId(), oldLevel,
				playerEquip.getLevel());

		sendEquipIntensifyMsg(user, playerEquip);

		// 触发功能任务进度
		PlayerMissionHelper.getDefault().updateProgress(user, new MissionParams(1102, upLevel));

		AttributeCalculator.getDefault().resetUserAttr(user);

		// Missions 10 and 12 both get the number of levels gained; 14 gets the current intensify
		// resonance level when it is above 0.
		MissionParams xianceParams = new MissionParams(10, upLevel);
		// 更新累计达到多少强化等级
		xianceParams.addParam(12, upLevel);

		int resonateLevel = getResonateLevelByIntensify(user);
		if (resonateLevel > 0) {
			// 触发仙策目标累计强化共鸣
			xianceParams.addParam(14, resonateLevel);
		}
		PlayerFuncXianceHelper.getDefault().triggerByParams(user, xianceParams);

		// 月嫦仙子
		PlayerGodBabyHelper.getDefault().trigger(user, 901, 0, 0);
		PlayerGodBabyHelper.getDefault().trigger(user, 903, 0, 0);
		// 飞仙令
		PlayerHuiGuiSXGLHelper.getDefault().trigger(user, 901, 0, 0);
		PlayerHuiGuiSXGLHelper.getDefault().trigger(user, 903, 0, 0);
		// 限时礼包
		PlayerTimeLimitGiftHelper.getDefault().trigger(user, 23, 0);

		// 修炼之路-装备强化
		PlayerPracticeMissionHelper.getDefault().trigger(user, 1052, upLevel, 0);
		// 修炼之路-装备共鸣
		PlayerPracticeMissionHelper.getDefault().trigger(user, 1054, 0, 0);
		// 修炼之路-仙侣-仙侣共鸣
		PlayerPracticeMissionHelper.getDefault().trigger(user, 1056, 0, 0);
		return 0;
	}

	/**
	 * Sends 8197 with the piece's id and its new enhancement level.
	 */
	public void sendEquipIntensifyMsg(IUser user, PlayerEquip playerEquip) {
		IntensifyEquipResponse.Builder builder = IntensifyEquipResponse.newBuilder();
		builder.setEquipId(playerEquip.getInstanceId());
		builder.setLevel(playerEquip.getLevel());
		CmdUtils.sendCMD(user,
				new CommandMessage(8197, builder.build().toByteArray()));

	}

	/**
	 * 进阶
	 */
	public short advance(IUser user, long instanceId, boolean breach, List<GoodsMsg> msgs, List<EquipMsg> equipMsgs) {
		// Entry point for advancing: after the server switch (8205), the func-open check and the
		// climb check (10 when climb entry 1 is missing or below EQUIP_ADVANCE_CLIMB_OPEN), breach
		// raises the advance tier and otherwise the level inside the tier is raised by feeding
		// material.
		if (!ServerSwitchManager.getDefault().isOpen(1402)) {
			return 8205;
		}

		short code = PlayerFuncOpenUtil.isOpen(user, 117);
		if (code != 0) {
			return code;
		}

		PlayerClimbSet set = PlayerClimbProvider.getDefault().get(user.getId());
		PlayerClimb climb = set.get((byte) 1);
		if (climb == null || climb.getClimbId() < EquipConstants.EQUIP_ADVANCE_CLIMB_OPEN) {
			return 10;
		}

		if (breach) {
			return advanceBreach(user, instanceId, equipMsgs);
		} else {
			return advanceLevel(user, instanceId, msgs, equipMsgs);
		}

	}

	/**
	 * Moves a single piece to the next advance tier once it is at the last level of its tier.
	 * Returns 8195 for unknown ids or stacks, 8198 while a next level exists in the current tier,
	 * 8197 when no next tier exists, 3 when the breach has no cost.
	 */
	public short advanceBreach(IUser user, long instanceId, List<EquipMsg> equipMsgs) {
		PlayerEquipSet playerEquipSet = playerEquipProvider.get(user.getId());
		PlayerEquipGoods playerEquipGoods = playerEquipSet.get(instanceId);
		if (playerEquipGoods == null || !playerEquipGoods.isEquip()) {
			return 8195;
		}

		EquipConfig econfig = equipConfigProvider.get(playerEquipGoods.getTemplateId());
		if (econfig == null) {
			return 8193;
		}

		// A config for the next level means the tier is not finished, so the breach is refused.
		EquipAdvanceConfig config = EquipAdvanceConfigProvider.getDefault().getEquipAdvanceConfig(
				playerEquipGoods.getAdvance(), (short) (playerEquipGoods.getAdvanceLevel() + 1));
		if (config != null) {
			return 8198;
		}

		EquipAdvanceBreachConfig bconfig = EquipAdvanceBreachConfigProvider.getDefault()
				.get((byte) (playerEquipGoods.getAdvance() + 1));
		if (bconfig == null) {
			return 8197;
		}

		if (bconfig.getResource() == null || bconfig.getResource().length <= 0) {
			return 3;
		}

		short code = DropUtil.checkLost(user, bconfig.getResource());
		if (code != 0) {
			return code;
		}

		// 扣除突破材料
		DropUtil.lost(user, bconfig.getResource(), 8194);

		// The piece is already single, so changeEquip returns it unchanged.
		PlayerEquip playerEquip = changeEquip(user, playerEquipSet, playerEquipGoods);
		if (playerEquip == null) {
			logger.error("change Equip error : {}, {}, {}, {}, {}", user.getId(), playerEquipGoods.getInstanceId(),
					bconfig.getAdvance(), 0, 0);
			return -127;
		}

		byte oldAdvance = playerEquip.getAdvance();
		short oldLevel = playerEquip.getAdvanceLevel();
		playerEquip.setAdvance(bconfig.getAdvance());
		// The tier change resets the level to 0 while stored experience is kept and spent below on
		// the new tier.
		playerEquip.setAdvanceLevel((short) 0);

		// 突破转为经验
		config = EquipAdvanceConfigProvider.getDefault().getEquipAdvanceConfig(playerEquipGoods.getAdvance(),
				(short) (playerEquipGoods.getAdvanceLevel() + 1));
		// playerEquipGoods and playerEquip are the same object, so these reads see the new tier
		// and level 0.
		if (config != null && playerEquip.getAdvanceExp() >= config.getExp(econfig.getQuality())) {
			int exp = playerEquip.getAdvanceExp();
			short upLevel = 0;
			// The condition reads the stored experience, which is not changed inside the loop, so
			// the loop ends through its break statements. Example: 250 stored and levels 1, 2, 3
			// costing 100, 120, 150: levels 1 and 2 are gained and 30 stays stored.
			while (playerEquip.getAdvanceExp() > 0) {
				config = EquipAdvanceConfigProvider.getDefault().getEquipAdvanceConfig(playerEquipGoods.getAdvance(),
						(short) (playerEquipGoods.getAdvanceLevel() + upLevel + 1));
				if (config == null) {
					if (upLevel <= 0) {
						return 8197;
					}
					break;
				}

				if (config.getExp(econfig.getQuality()) > exp) {
					break;
				}
				upLevel++;
				exp = exp - config.getExp(econfig.getQuality());
			}

			playerEquip.setAdvanceLevel((short) (playerEquip.getAdvanceLevel() + upLevel));
			playerEquip.setAdvanceExp(exp);

		}
		playerEquipProvider.updateDB(playerEquip);
		// 装备日志
		RoleLogger.equipAdvance(user, instanceId, playerEquip.getTemplateId(), oldAdvance, oldLevel,
				bconfig.getAdvance(), playerEquip.getAdvanceLevel());
		// Mission 1103 below gets the tier times 100 plus the level, so tier 2 level 7 reports
		// 207.
		sendEquipAdvanceMsg(user, playerEquip);

		// 触发功能任务进度
		PlayerMissionHelper.getDefault().updateProgress(user,
				new MissionParams(1103,
						playerEquip.getAdvance() * 100 + playerEquip.getAdvanceLevel()));

		AttributeCalculator.getDefault().resetUserAttr(user);

		// 月嫦仙子
		PlayerGodBabyHelper.getDefault().trigger(user, 902, 0, 0);
		PlayerGodBabyHelper.getDefault().trigger(user, 904, 0, 0);
		// 飞仙令
		PlayerHuiGuiSXGLHelper.getDefault().trigger(user, 902, 0, 0);
		PlayerHuiGuiSXGLHelper.getDefault().trigger(user, 904, 0, 0);
		// 限时礼包
		PlayerTimeLimitGiftHelper.getDefault().trigger(user, 11, playerEquip.getAdvance());

		// 修炼之路-装备进阶
		PlayerPracticeMissionHelper.getDefault().trigger(user, 1053, 0, 0);
		// 修炼之路-装备觉醒
		PlayerPracticeMissionHelper.getDefault().trigger(user, 1055, 0, 0);
		// 修炼之路-仙侣-仙侣觉醒
		PlayerPracticeMissionHelper.getDefault().trigger(user, 1057, 0, 0);
		return 0;
	}

	/**
	 * Raises the level within the current tier by feeding other equipment and goods that provide
	 * experience. Level-ups spend the piece's stored experience plus everything fed, and leftover
	 * experience is stored. Returns 1 when nothing is offered, 8195 unknown id, 8193 unknown
	 * template, 8197 when the tier has no next level.
	 */
	private short advanceLevel(IUser user, long instanceId, List<GoodsMsg> msgs, List<EquipMsg> equipMsgs) {
		if (msgs.isEmpty() && equipMsgs.isEmpty()) {
			return 1;
		}

		PlayerEquipSet playerEquipSet = playerEquipProvider.get(user.getId());
		PlayerEquipGoods playerEquipGoods = playerEquipSet.get(instanceId);
		if (playerEquipGoods == null) {
			return 8195;
		}
		EquipConfig econfig = equipConfigProvider.get(playerEquipGoods.getTemplateId());
		if (econfig == null) {
			return 8193;
		}

		EquipAdvanceConfig config = EquipAdvanceConfigProvider.getDefault().getEquipAdvanceConfig(
				playerEquipGoods.getAdvance(), (short) (playerEquipGoods.getAdvanceLevel() + 1));
		if (config == null) {
			return 8197;
		}

		int num = 0;
		short upLevel = 0;
		// Running experience, starting from what the piece already stores.
		int exp = playerEquipGoods.getAdvanceExp();
		GoodsConfig gconfig = null;
		PlayerEquipGoods targetEquipGodos = null;
		// equipGoodsMap collects units to take from stacks per instance id, equipMap whole single
		// pieces to consume, itemMap goods per goods id.
		Map<Long, Integer> equipGoodsMap = new HashMap<>();
		Map<Long, PlayerEquip> equipMap = new HashMap<>();
		Map<Integer, DropItem> itemMap = new HashMap<>();
		for (EquipMsg msg : equipMsgs) {
			// The piece being advanced, counts of 0 or below and single pieces already listed are
			// ignored.
			if (msg.getInstanceId() == instanceId || msg.getNum() <= 0
					|| equipMap.containsKey(msg.getInstanceId())) {
				continue;
			}

			targetEquipGodos = playerEquipSet.get(msg.getInstanceId());
			// Pieces in use cannot be fed, and only templates whose goods config gives experience
			// count.
			if (targetEquipGodos == null || targetEquipGodos.isUse()) {
				continue;
			}
			gconfig = GoodsConfigProvider.getDefault().get(targetEquipGodos.getTemplateId());
			if (gconfig == null || gconfig.getProvideExp() <= 0) {
				continue;
			}

			// A single piece is consumed whole and gives its experience once, whatever num the
			// message carries.
			if (targetEquipGodos.isEquip()) {
				equipMap.put(targetEquipGodos.getInstanceId(), (PlayerEquip) targetEquipGodos);
				exp += gconfig.getProvideExp();
			} else {
				// Counts for the same stack add up across messages and must stay within the stack.
				// Example: a stack of 5 with messages for 3 and 3: the first is taken, the second
				// would total 6 and is skipped.
				num = msg.getNum();
				if (equipGoodsMap.containsKey(msg.getInstanceId())) {
					num += equipGoodsMap.get(msg.getInstanceId());
				}

				if (targetEquipGodos.getNumber() < num) {
					continue;
				}

				equipGoodsMap.put(msg.getInstanceId(), num);
				exp += gconfig.getProvideExp() * msg.getNum();
			}
		}

		DropItem item = null;
		PlayerGoodsSet playerGoodsSet = PlayerGoodsProvider.getDefault().get(user.getId());
		PlayerGoods playerGoods = null;
		for (GoodsMsg msg : msgs) {
			// Only goods ids listed in EQUIP_ADVANCE_GOODSIDS count, with the same add-up rule
			// checked against the amount owned.
			if (msg.getNum() <= 0 || !EquipConstants.EQUIP_ADVANCE_GOODSIDS.contains(msg.getId())) {
				continue;
			}
			gconfig = GoodsConfigProvider.getDefault().get(msg.getId());
			if (gconfig == null || gconfig.getProvideExp() <= 0) {
				continue;
			}
			item = itemMap.get(msg.getId());
			if (item != null) {
				num = item.getNumber() + msg.getNum();
				playerGoods = playerGoodsSet.get(msg.getId());
				if (playerGoods == null || playerGoods.getNumber() < num) {
					continue;
				}

				item.setNumber(num);
			} else {
				playerGoods = playerGoodsSet.get(msg.getId());
				if (playerGoods == null || playerGoods.getNumber() < msg.getNum()) {
					continue;
				}

				// Goods are recorded as type 1 drop items so DropUtil.lost can take them later.
				itemMap.put(msg.getId(), new DropItem((byte) 1, msg.getId(), msg.getNum()));
			}

			exp += gconfig.getProvideExp() * msg.getNum();
		}

		// Fed single pieces give back what was put into them: enhancement as items, advance
		// progress as experience added to this advance, recast spending as items; each piece is
		// reset so nothing is given back twice.
		if (!equipMap.isEmpty()) {
			List<DropItem> items = new ArrayList<>();
			int countExp = 0, oexp = 0;
			List<DropItem> ilist = null, recastItems = null;
			for (PlayerEquip other : equipMap.values()) {
				// 等级返还
				ilist = EquipUtil.giveBackByLevel(other);
				if (ilist != null && !ilist.isEmpty()) {
					ItemUtil.merge(items, ilist);
					other.setLevel((short) 0);
				}
				// 进阶返还
				oexp = EquipUtil.gaveBackByAdvanceExp(other);
				if (oexp > 0) {
					// 进阶归零
					other.setAdvance((byte) 0);
					other.setAdvanceLevel((short) 0);
					other.setAdvanceExp(0);
					countExp += oexp;
				}
				// 重铸返还
				recastItems = EquipUtil.gaveBackByRecast(other);
				if (recastItems != null) {
					items.addAll(recastItems);
					other.setItemList(new ArrayList<>());
					other.setRecastMap(new HashMap<>());
				}
			}

			exp += countExp;
			// Items given back are granted with source 8195 before the level-up is worked out.
			DropUtil.give(user, items, 8195, (byte) 1);
		}

		// Spends experience level by level while the next level's cost for this quality is
		// affordable. Example: 180 experience with next levels costing 100 and 120 gains one level
		// and keeps 80.
		while (exp > 0) {
			config = EquipAdvanceConfigProvider.getDefault().getEquipAdvanceConfig(playerEquipGoods.getAdvance(),
					(short) (playerEquipGoods.getAdvanceLevel() + upLevel + 1));
			if (config == null) {
				if (upLevel <= 0) {
					return 8197;
				}
				break;
			}

			if (config.getExp(econfig.getQuality()) > exp) {
				break;
			}

			upLevel++;
			exp = exp - config.getExp(econfig.getQuality());
		}

		// Nothing gained and nothing left to store, as when every offered item was skipped and the
		// piece held no experience, is logged and refused.
		if (upLevel <= 0 && exp <= 0) {
			logger.error("change Equip error : {}, {}", user.getId(), playerEquipGoods.getInstanceId());
			return -127;
		}

		// A stack target is split here, after all checks, keeping instanceId on the new piece.
		PlayerEquip playerEquip = changeEquip(user, playerEquipSet, playerEquipGoods);
		if (playerEquip == null) {
			logger.error("change Equip error : {}, {}, {}, {}", user.getId(), playerEquipGoods.getInstanceId(),
					upLevel, exp);
			return -127;
		}

		// Costs are taken only now: goods, then whole pieces, then stack units, each step sending
		// its own client messages.
		if (!itemMap.isEmpty()) {
			// 消耗材料
			DropUtil.lost(user, new ArrayList<>(itemMap.values()), 8194);

		}

		if (!equipMap.isEmpty()) {
			// 消耗装备
			lost(user, playerEquipSet, equipMap.values(), 8194);
		}
		if (!equipGoodsMap.isEmpty()) {
			// 消耗装备仓库
			lost(user, playerEquipSet, equipGoodsMap, 8194);
		}

		// Attributes depend on levels, not on stored experience, so they are only recomputed when
		// a level was gained.
		boolean updateAttr = upLevel > 0;

		short oldLevel = playerEquip.getAdvanceLevel();
		playerEquip.setAdvanceLevel((short) (playerEquip.getAdvanceLevel() + upLevel));
		playerEquip.setAdvanceExp(exp);
		playerEquipProvider.updateDB(playerEquip);
		// 装备日志
		RoleLogger.equipAdvance(user, instanceId, playerEquip.getTemplateId(), playerEquip.getAdvance(), oldLevel,
				playerEquip.getAdvance(), playerEquip.getAdvanceLevel());
		sendEquipAdvanceMsg(user, playerEquip);

		// 触发功能任务进度
		PlayerMissionHelper.getDefault().updateProgress(user,
				new MissionParams(1103,
						playerEquip.getAdvance() * 100 + playerEquip.getAdvanceLevel()));

		if (updateAttr) {
			AttributeCalculator.getDefault().resetUserAttr(user);
		}

		PlayerFuncXianceHelper.getDefault().triggerByParams(user, new MissionParams(11, upLevel));
		return 0;
	}

	/**
	 * Recasts one position of an item. pos must be a key of EQUIP_RECAST_QUALITY_POS. On a single
	 * item, a position not yet recast that is above 1 and has a positive required quality needs
	 * the previous position already recast. The previous position's level config must also reach
	 * that quality. A stack unit always starts at level 0, and such a position is refused on it.
	 */
	public short recast(IUser user, long equipId, byte pos) {
		if (!ServerSwitchManager.getDefault().isOpen(1403)) {
			return 8206;
		}
		// 藏宝阁开启
		if (!RoadHelper.getDefault().isOpenByFuncType(user, 127)) {
			return 10;
		}

		short code = PlayerFuncOpenUtil.isOpen(user, 138);
		if (code != 0) {
			return code;
		}

		if (!EquipConstants.EQUIP_RECAST_QUALITY_POS.containsKey(pos)) {
			return 1;
		}

		PlayerEquipSet playerEquipSet = playerEquipProvider.get(user.getId());
		PlayerEquipGoods playerEquipGoods = playerEquipSet.get(equipId);
		if (playerEquipGoods == null) {
			return 8195;
		}

		EquipConfig config = equipConfigProvider.get(playerEquipGoods.getTemplateId());
		if (config == null) {
			return 3;
		}

		// The position's current recast level, 0 when it has never been recast.
		Short level = 0;
		Map<Byte, Short> recastMap = null;
		if (playerEquipGoods.isEquip()) {
			recastMap = ((PlayerEquip) playerEquipGoods).getRecastMap();
			level = recastMap.get(pos);
			if (level == null) {
				if (pos > 1) {
					byte quality = EquipConstants.EQUIP_RECAST_QUALITY_POS.get(pos);
					if (quality > 0) {
						Short prevLevel = recastMap.get((byte) (pos - 1));
						if (prevLevel == null) {
							return 8202;
						}

						EquipRecastLevelConfig lconfig = EquipRecastLevelConfigProvider.getDefault()
								.getConfig(config.getQuality(), prevLevel);
						if (lconfig == null || lconfig.getQuality() < quality) {
							return 8202;
						}
					}
				}
				level = (short) 0;
			}
		} else if (pos > 1 && EquipConstants.EQUIP_RECAST_QUALITY_POS.get(pos) > 0) {
			return 8202;
		}

		// The cost of this recast comes from the level config at the current level; a level with
		// no cost cannot be recast (code 3).
		EquipRecastLevelConfig lconfig = EquipRecastLevelConfigProvider.getDefault().getConfig(config.getQuality(),
				level);
		if (lconfig == null || lconfig.getResources() == null || lconfig.getResources().length == 0) {
			return 3;
		}

		EquipRecastLevelConfig nlconfig = null;
		// 随机升级几阶(最少1阶)
		if (level <= 0 && EquipConstants.EQUIP_RECAST_QUALITY_RATE > 0) {
			// A first recast at level 0 may jump straight to a random recast quality when the
			// weight total is positive. The roll walks the weight map in its iteration order,
			// subtracting each positive weight until the roll falls below one. Example: weights
			// 60, 30, 10 and a roll of 75: 75 passes 60 leaving 15, which is below 30, so the
			// second quality is chosen.
			byte quality = 0;
			int rate = RandomUtil.random(EquipConstants.EQUIP_RECAST_QUALITY_RATE);
			for (Entry<Byte, Integer> entry : EquipConstants.EQUIP_RECAST_QUALITY_RATES.entrySet()) {
				if (entry.getValue() <= 0) {
					continue;
				}

				if (rate < entry.getValue()) {
					quality = entry.getKey();
					break;
				}

				rate -= entry.getValue();
			}
			// No config for the chosen quality leaves nlconfig null, and the normal step below is
			// used.
			nlconfig = EquipRecastLevelConfigProvider.getDefault().getConfigByQuality(config.getQuality(), quality);
		}
		// Otherwise the new level is the current level plus lconfig.randomLevel(), falling back to
		// the next level when that is not configured; 8201 when neither exists.
		if (nlconfig == null) {
			// 随机一阶重铸属性
			nlconfig = EquipRecastLevelConfigProvider.getDefault().getConfig(config.getQuality(),
					(short) (level + lconfig.randomLevel()));
			if (nlconfig == null) {
				// 再找一次下一阶
				nlconfig = EquipRecastLevelConfigProvider.getDefault().getConfig(config.getQuality(),
						(short) (level + 1));
				if (nlconfig == null) {
					return 8201;
				}
			}
		}

		// The cost is checked before the split, so a refused recast leaves a stack untouched.
		code = DropUtil.checkLost(user, lconfig.getResources());
		if (code != 0) {
			return code;
		}

		PlayerEquip playerEquip = changeEquip(user, playerEquipSet, playerEquipGoods);
		if (playerEquip == null) {
			logger.error("change Equip error : {}, {}, {}", user.getId(), playerEquipGoods.getInstanceId(), pos);
			return -127;
		}

		// 扣除材料
		DropUtil.lost(user, lconfig.getResources(), 8197);

		// Spent resources are added to the piece's running list, merging entries of the same type
		// and id, so the list records total recast spending; advanceLevel clears this list
		// together with the recast map when the piece is fed.
		List<DropItem> items = playerEquip.getItemList();
		for (Resource resource : lconfig.getResources()) {
			boolean add = true;
			for (DropItem item : items) {
				if (item.getType() == resource.type && item.getId() == resource.id) {
					add = false;
					item.setNumber(item.getNumber() + resource.number);
				}
			}

			if (add) {
				items.add(resource.toDropItem());
			}
		}
		playerEquip.setItemList(items);

		// 等级提升
		recastMap = playerEquip.getRecastMap();
		// The position takes the new level; the log below records the old and new level.
		recastMap.put(pos, nlconfig.getLevel());
		playerEquip.setRecastMap(recastMap);
		playerEquipProvider.updateDB(playerEquip);

		// 装备日志
		RoleLogger.equipRecast(user, equipId, playerEquip.getTemplateId(), pos, level, nlconfig.getLevel());
		sendRecastMsg(user, equipId, pos, nlconfig.getLevel());
		AttributeCalculator.getDefault().resetUserAttr(user);

		PlayerPracticeMissionHelper.getDefault().trigger(user, 1059, 0, 0);
		return 0;
	}

	public void sendRecastMsg(IUser user, long equipId, byte pos, short level) {
		RecastEquipResponse.Builder builder = RecastEquipResponse.newBuilder();
		builder.setEquipId(equipId);
		builder.setPos(pos);
		builder.setLevel(level);
		CmdUtils.sendCMD(user,
				new CommandMessage(8201, builder.build().toByteArray()));
	}

	public void sendEquipAdvanceMsg(IUser user, PlayerEquip playerEquip) {
		AdvanceEquipResponse.Builder builder = AdvanceEquipResponse.newBuilder();
		builder.setEquipId(playerEquip.getInstanceId());
		builder.setAdvance(playerEquip.getAdvance());
		builder.setAdvanceLevel(playerEquip.getAdvanceLevel());
		builder.setAdvanceExp(playerEquip.getAdvanceExp());
		CmdUtils.sendCMD(user, new CommandMessage(8198, builder.build().toByteArray()));

	}

	/**
	 * Replaces the quality list saved in key-value record 401 with the given values, each cast to
	 * byte, and saves it. The client is not told here; sendEquipQualitySetting sends the same
	 * list.
	 */
	public void settingEquipQuality(IUser user, List<Integer> qualitys) {
		PlayerKeyValue playerKeyValue = PlayerKeyValueProvider.getDefault().getPlayerKeyValue(user.getId(),
				401);
		ValueByteListItem item = (ValueByteListItem) playerKeyValue.getItem();

		List<Byte> list = item.getList();
		list.clear();
		for (int quality : qualitys) {
			list.add((byte) quality);
		}
		// 存库
		PlayerKeyValueProvider.getDefault().updateDB(playerKeyValue);
	}

	public void sendEquipQualitySetting(IUser user) {
		SettingEquipQualityMsg.Builder builder = SettingEquipQualityMsg.newBuilder();
		PlayerKeyValue playerKeyValue = PlayerKeyValueProvider.getDefault().getPlayerKeyValue(user.getId(),
				401);
		ValueByteListItem item = (ValueByteListItem) playerKeyValue.getItem();
		List<Byte> qualitys = item.getList();
		for (byte quality : qualitys) {
			builder.addQualitys(quality);
		}
		CmdUtils.sendCMD(user,
				new CommandMessage(8200, builder.build().toByteArray()));
	}

	/**
	 * Combines the attributes of every piece returned by getAllUserEquips, or returns null when
	 * there are none. Per piece, base attributes grow with enhancement level and are scaled by
	 * resonance rates and a recast percentage, recast attributes are added unscaled, extra
	 * attributes grow with advancement, and fixed resonance bonuses come last before all pieces
	 * are summed.
	 */
	public UnitInstanceAttributes getEquipAttr(int playerId) {

		PlayerEquipSet playerEquipSet = PlayerEquipProvider.getDefault().get(playerId);
		Collection<PlayerEquip> list = playerEquipSet.getAllUserEquips();
		if (list == null || list.isEmpty()) {
			return null;
		}

		// resonateMap gathers per worn piece the values resonance is judged on: type 1 enhancement
		// levels above 0, type 2 tiers above 0, type 3 every quality. The lowest awake star among
		// those pieces is passed along too.
		Map<Byte, List<Integer>> resonateMap = new HashMap<>();
		EquipConfig econfig;
		List<Integer> awakes = new ArrayList<>();
		for (PlayerEquip playerEquip : list) {
			econfig = equipConfigProvider.get(playerEquip.getTemplateId());
			if (econfig == null) {
				continue;
			}
			// 装备等级
			if (playerEquip.getLevel() > 0) {
				// 装备强化共鸣
				addEquipTargetValue((byte) 1, resonateMap, playerEquip.getLevel());
			}
			// 进阶等级
			if (playerEquip.getAdvance() > 0) {
				// 装备进阶共鸣
				addEquipTargetValue((byte) 2, resonateMap, playerEquip.getAdvance());
			}
			// 装备品质
			addEquipTargetValue((byte) 3, resonateMap, econfig.getQuality());
			awakes.add(econfig.getAwakeStar());
		}

		// 当前共鸣配置
		List<EquipResonateConfig> configs = EquipResonateConfigProvider.getDefault()
				.getConfigs(resonateMap, awakes.isEmpty() ? 0 : Collections.min(awakes));

		UnitInstanceAttributes unitAttributes = new UnitInstanceAttributes();
		for (PlayerEquip playerEquip : list) {
			UnitInstanceAttributes attributes = new UnitInstanceAttributes();
			EquipConfig config = EquipConfigProvider.getDefault().get(playerEquip.getTemplateId());
			if (config == null) {
				continue;
			}

			// Base attributes are pairs of key and value in one array; the i-th pair grows by the
			// i-th entry of the level growth array per level. Example: value 100 with growth 10 at
			// level 5 gives 150.
			if (config.getBaseAttributes() != null && config.getLevelGrowArray() != null) {
				// 强化属性
				if (playerEquip.getLevel() > 0) {
					int[] values = config.getBaseAttributes().values;
					int size = values.length / 2;
					int key, val;
					for (int i = 0; i < size; i++) {
						key = values[i * 2];
						val = values[i * 2 + 1];
						attributes.values[key] = attributes.values[key] + val
								+ playerEquip.getLevel() * config.getLevelGrowArray()[i];
					}
				} else {
					AttributesHelper.add(attributes.values, config.getBaseAttributes());
				}
			}

			int percent1 = 0, percent2 = 0, percent3 = 0;
			List<EquipRecastExtraConfig> reconfigs = null;
			// 重铸属性
			Map<Byte, Short> recastMap = playerEquip.getRecastMap();
			// Recast attributes are kept apart so the rate scaling below does not touch them.
			UnitInstanceAttributes recastAttributes = new UnitInstanceAttributes();
			if (!recastMap.isEmpty()) {
				EquipRecastLevelConfig rlconfig;
				// For each recast position, the quality of its level config counts toward every
				// quality from 1 up to it. Example: positions at qualities 3 and 2 give {1:2, 2:2,
				// 3:1}. The extra configs found for these counts add ten-thousandth bonuses by
				// type: 1 for base attributes, 2 for extra attributes, 3 for recast attributes.
				Map<Byte, Byte> qualityNumMap = new HashMap<>();
				Byte num;
				for (Entry<Byte, Short> entry : recastMap.entrySet()) {
					rlconfig = EquipRecastLevelConfigProvider.getDefault().getConfig(config.getQuality(),
							entry.getValue());
					if (rlconfig == null) {
						continue;
					}
					for (byte i = rlconfig.getQuality(); i >= 1; i--) {
						num = qualityNumMap.get(i);
						qualityNumMap.put(i, (byte) (num == null ? 1 : (num.byteValue() + 1)));
					}
				}

				reconfigs = EquipRecastExtraConfigProvider.getDefault().getExtraConfig(qualityNumMap);
				if (reconfigs != null) {
					for (EquipRecastExtraConfig reconfig : reconfigs) {
						if (reconfig.getType() == 1) {
							percent1 += reconfig.getExtraAttr();
						} else if (reconfig.getType() == 2) {
							percent2 += reconfig.getExtraAttr();
						} else if (reconfig.getType() == 3) {
							percent3 += reconfig.getExtraAttr();
						}
					}
				}

				// The second pass adds each position's recast attributes for the piece's kind,
				// only for keys below 9 that the piece's base attributes have.
				for (Entry<Byte, Short> entry : recastMap.entrySet()) {
					rlconfig = EquipRecastLevelConfigProvider.getDefault().getConfig(config.getQuality(),
							entry.getValue());
					if (rlconfig == null) {
						continue;
					}
					for (byte i = rlconfig.getQuality(); i >= 1; i--) {
						num = qualityNumMap.get(i);
						qualityNumMap.put(i, (byte) (num == null ? 1 : (num.byteValue() + 1)));
					}

					if (rlconfig.getBaseArray(config.getKind()) == null || config.getBaseAttributes() == null) {
						continue;
					}
					// 当前属性
					int[] values = config.getBaseAttributes().values;
					int[] values1 = rlconfig.getBaseArray(config.getKind()).values;
					int size = values.length / 2;
					int size1 = values1.length / 2;
					int val, pval, key;
					for (int i = 0; i < size; i++) {
						key = values[i * 2];
						if (key >= 9) {
							continue;
						}

						val = 0;
						pval = 0;
						// key + 9 为对应的万分比属性
						for (int j = 0; j < size1; j++) {
							if (values1[j * 2] == key) {
								val = values1[j * 2 + 1];
							} else if (values1[j * 2] == key + 9) {
								pval = values1[j * 2 + 1];
							}
						}
						// Example: val 200 with pval 500 and percent3 1000 gives 200 times 1.05
						// times 1.1, which is 231.
						if (val > 0) {
							// 加成后的属性
							recastAttributes.values[key] = (int) (recastAttributes.values[key]
									+ val * (1 + pval / 10000.0) * (1 + percent3 / 10000.0));
						}
					}
				}
			}

			int addRate;
			// 倍率加成
			int[] rateValues = attributes.values;
			// Each nonzero base attribute is multiplied by 1 plus the summed resonance rate for
			// its key and percent1, in ten-thousandths, truncated to int. Example: 150 with rate
			// 300 and percent1 200 gives 157.5, kept as 157.
			for (int key = 0; key < rateValues.length; key++) {
				if (attributes.values[key] == 0) {
					continue;
				}

				addRate = 0;
				for (EquipResonateConfig tconfig : configs) {
					addRate += tconfig.getRate(key);
				}
				attributes.values[key] = (int) (attributes.values[key] * (1 + (addRate + percent1) / 10000.0));
			}

			// 重铸属性加入
			AttributesHelper.add(attributes.values, recastAttributes.values);

			UnitInstanceAttributes extraAttr = null;
			// Extra attributes are fixed values plus growth per advance step, kept in their own
			// set.
			if (config.getExtraAttributes() != null) {
				extraAttr = new UnitInstanceAttributes();
				// 增加固定属性
				AttributesHelper.add(extraAttr.values, config.getExtraAttributes());
				// 成长属性
				if (config.getExtraUpAttributes() != null) {
					double breachAdd = 0;
					if (playerEquip.getAdvance() > 0) {
						EquipAdvanceBreachConfig bconfig = EquipAdvanceBreachConfigProvider.getDefault()
								.get(playerEquip.getAdvance());
						if (bconfig != null && bconfig.getAttribute() > 0) {
							// 突破加成
							breachAdd += bconfig.getAttribute() / 10000.0;
						}
					}
					// lv counts advance steps across tiers, tier times EQUIP_ADVANCE_MAX_LEVEL
					// plus level; each growth value is multiplied by lv and gets the current
					// tier's breach bonus as a fraction of itself. Example: with a maximum of 10,
					// tier 2 level 3 gives lv 23, so growth 5 with a breach bonus of 2000 yields
					// 115 plus 1, that is 116.
					int lv = playerEquip.getAdvance() * EquipConstants.EQUIP_ADVANCE_MAX_LEVEL
							+ playerEquip.getAdvanceLevel();
					int[] values = config.getExtraUpAttributes().values;
					int key, val;
					int size = values.length / 2;
					for (int i = 0; i < size; i++) {
						key = values[i * 2];
						// 升级属性增加 + 突破属性增加
						val = (int) (lv * values[i * 2 + 1] + values[i * 2 + 1] * breachAdd);

						// Keys below 9 are scaled by percent2 as a ten-thousandth multiplier over
						// the running value, fixed part included; keys 9 and up get percent2 added
						// as a flat amount.
						if (key < 9) {
							extraAttr.values[key] = extraAttr.values[key] + val;
							// 重铸额外加成(万分比)
							if (percent2 > 0) {
								extraAttr.values[key] = (int) (extraAttr.values[key] * (1 + percent2 / 10000.0));
							}
						} else {
							extraAttr.values[key] = extraAttr.values[key] + val + percent2;
						}
					}
				}
			}

			// Fixed resonance bonuses come after the rate scaling and after flushAndResetPercent,
			// so the rates above do not scale them.
			attributes.flushAndResetPercent();
			if (extraAttr != null) {
				extraAttr.flushAndResetPercent();
			}

			if (!configs.isEmpty()) {
				int addBase;
				// 固定值加成
				int[] baseValues = attributes.values;
				// Only keys already nonzero on the piece get the fixed bonus.
				for (int key = 0; key < baseValues.length; key++) {
					if (attributes.values[key] == 0) {
						continue;
					}

					addBase = 0;
					for (EquipResonateConfig tconfig : configs) {
						addBase += tconfig.getBase(key);
					}
					attributes.values[key] += addBase;
				}
			}

			AttributesHelper.add(unitAttributes.values, attributes.values);
			if (extraAttr != null) {
				AttributesHelper.add(unitAttributes.values, extraAttr.values);
			}
		}

		return unitAttributes;
	}

	/**
	 * Appends targetValue to the list for type, creating the list on first use.
	 */
	private void addEquipTargetValue(byte type, Map<Byte, List<Integer>> resonateMap, int targetValue) {
		List<Integer> list = resonateMap.get(type);
		if (list == null) {
			list = new ArrayList<>();
			resonateMap.put(type, list);
		}
		list.add(targetValue);
	}

	/**
	 * Turns a piece into its awake template, keeping its instance id, level, advance and recast
	 * state. Returns 8207 with the switch off, 10 unless the server open day is past
	 * EQUIP_AWAKE_OPENDAY, 8195 for an unknown id, 3 for an unknown template, and 8203 when no
	 * awake target is configured or known.
	 */
	public short awake(IUser user, long instanceId) {
		if (!ServerSwitchManager.getDefault().isOpen(1404)) {
			return 8207;
		}

		if (ServerInfoManager.getDefault().getOpenDay() <= EquipConstants.EQUIP_AWAKE_OPENDAY) {
			return 10;
		}

		PlayerEquipSet playerEquipSet = playerEquipProvider.get(user.getId());
		PlayerEquipGoods playerEquipGoods = playerEquipSet.get(instanceId);
		if (playerEquipGoods == null) {
			return 8195;
		}
		EquipConfig config = equipConfigProvider.get(playerEquipGoods.getTemplateId());
		if (config == null) {
			return 3;
		}

		if (config.getAwakeId() <= 0 || config.getAwakeConsume() == null) {
			return 8203;
		}

		EquipConfig targetConfig = equipConfigProvider.get(config.getAwakeId());
		if (targetConfig == null) {
			return 8203;
		}

		// A stack unit is split off here, before the cost is checked.
		PlayerEquip playerEquip = changeEquip(user, playerEquipSet, playerEquipGoods);
		if (playerEquip == null) {
			logger.error("change Equip error : {}, {}, {}", user.getId(), playerEquipGoods.getInstanceId(),
					playerEquipGoods.getTemplateId());
			return -127;
		}
		short code = DropUtil.checkLost(user, config.getAwakeConsumeArray());
		if (code != 0) {
			return code;
		}
		// 扣除消耗
		DropUtil.lost(user, config.getAwakeConsumeArray(), 8198);

		// Only the template changes; the 8202 response sends the unchanged instance id with the
		// new template id.
		playerEquip.setTemplateId(targetConfig.getId());
		playerEquipProvider.updateDB(playerEquip);

		RoleLogger.equipAwake(user, instanceId, config.getId(), config.getQuality(), targetConfig.getId(),
				targetConfig.getQuality());

		AwakeEquipResponse.Builder builder = AwakeEquipResponse.newBuilder();
		builder.setInstanceId(instanceId);
		builder.setId(targetConfig.getId());
		CmdUtils.sendCMD(user, new CommandMessage(8202, builder.build().toByteArray()));

		AttributeCalculator.getDefault().resetUserAttr(user);
		PlayerPracticeMissionHelper.getDefault().trigger(user, 1058, 0, 0);
		return 0;
	}

	/**
	 * Lowest quality among all worn pieces, or 0 when fewer than num are worn. num only gates the
	 * result; the minimum is taken over every worn piece.
	 */
	public int getMinQuality(IUser user, int num) {
		PlayerEquipSet playerEquipSet = PlayerEquipProvider.getDefault().get(user.getId());
		List<PlayerEquip> playerEquips = playerEquipSet.getAllUserEquips();
		if (playerEquips == null || playerEquips.isEmpty() || playerEquips.size() < num) {
			return 0;
		}
		List<Byte> quality = new ArrayList<>();
		EquipConfig oeconfig;
		for (int i = 0; i < playerEquips.size(); i++) {

			oeconfig = EquipConfigProvider.getDefault().get(playerEquips.get(i).getTemplateId());
			quality.add(oeconfig.getQuality());
		}
		return Collections.min(quality);
	}

	/**
	 * 
	 * @param playerId
	 * @return
	 */
	public Map<Byte, Integer> getQualityMap(int playerId) {
		// Counts worn pieces per template quality; empty when nothing is worn.
		Map<Byte, Integer> qualityNum = new HashMap<>();
		PlayerEquipSet playerEquipSet = PlayerEquipProvider.getDefault().get(playerId);
		List<PlayerEquip> playerEquips = playerEquipSet.getAllUserEquips();
		if (playerEquips == null || playerEquips.isEmpty()) {
			return qualityNum;
		}

		EquipConfig oeconfig;
		for (int i = 0; i < playerEquips.size(); i++) {
			oeconfig = EquipConfigProvider.getDefault().get(playerEquips.get(i).getTemplateId());
			byte qulity = oeconfig.getQuality();
			if (qualityNum.get(qulity) != null) {
				qualityNum.put(qulity, qualityNum.get(qulity) + 1);
			} else {
				qualityNum.put(qulity, 1);
			}
		}
		return qualityNum;
	}

	/**
	 * 
	 * @param playerId
	 * @return
	 */
	public Map<Short, Integer> getLevelMap(int playerId) {
		// Counts worn pieces per enhancement level, level 0 included.
		Map<Short, Integer> levelNum = new HashMap<>();
		PlayerEquipSet playerEquipSet = PlayerEquipProvider.getDefault().get(playerId);
		if (playerEquipSet == null || playerEquipSet.getAllUserEquips() == null) {
			return levelNum;
		}

		short level;
		for (PlayerEquip equip : playerEquipSet.getAllUserEquips()) {
			level = equip.getLevel();
			if (levelNum.get(level) == null) {
				levelNum.put(level, 1);
			} else {
				levelNum.put(level, levelNum.get(level) + 1);
			}
		}
		return levelNum;
	}

	/**
	 * 装备进阶等级
	 * 
	 * @param user
	 * @return
	 */
	public Map<Integer, Integer> getAdvanceMap(IUser user) {
		// Counts worn pieces per advance tier, leaving out tier 0.
		Map<Integer, Integer> map = new HashMap<>();
		PlayerEquipSet playerEquipSet = PlayerEquipProvider.getDefault().get(user.getId());
		if (playerEquipSet == null || playerEquipSet.getAllUserEquips() == null) {
			return map;
		}
		int advance;
		for (PlayerEquip equip : playerEquipSet.getAllUserEquips()) {
			advance = equip.getAdvance();
			if (equip.getAdvance() == 0) {
				continue;
			}

			if (map.get(advance) == null) {
				map.put(advance, 1);
			} else {
				map.put(advance, map.get(advance) + 1);
			}
		}
		return map;
	}

	/**
	 * 装备重铸等级
	 */
	public Map<Short, Integer> getRecastMap(IUser user) {
		// Counts worn pieces by their highest recast level over all positions; pieces never recast
		// count under 0.
		Map<Short, Integer> map = new HashMap<>();
		PlayerEquipSet playerEquipSet = PlayerEquipProvider.getDefault().get(user.getId());
		if (playerEquipSet == null || playerEquipSet.getAllUserEquips() == null) {
			return map;
		}
		for (PlayerEquip equip : playerEquipSet.getAllUserEquips()) {
			Map<Byte, Short> recasts = equip.getRecastMap();
			short maxLeve = 0;
			for (Short val : recasts.values()) {
				if (val > maxLeve) {
					maxLeve = val;
				}
			}
			if (map.get(maxLeve) == null) {
				map.put(maxLeve, 1);
			} else {
				map.put(maxLeve, map.get(maxLeve) + 1);
			}

		}
		return map;
	}

	/**
	 * 已穿戴的装备品质数量
	 * 
	 * @param user
	 * @param quality
	 * @return
	 */
	public int getUpEquipNum(IUser user, byte quality) {
		// A quality of 0 or below returns the worn count from getEquipCount; otherwise every entry
		// with a positive roleId and a template quality at or above quality counts.
		PlayerEquipSet playerEquipSet = playerEquipProvider.get(user.getId());
		if (quality <= 0) {
			return playerEquipSet.getEquipCount();
		}

		int count = 0;
		EquipConfig config = null;
		for (PlayerEquipGoods data : playerEquipSet.values()) {
			if (data.getRoleId() <= 0) {
				continue;
			}
			config = equipConfigProvider.get(data.getTemplateId());
			if (config != null && config.getQuality() >= quality) {
				count++;
			}
		}
		return count;
	}

	/**
	 * 装备强化总等级
	 * 
	 * @param user
	 * @return
	 */
	public int getIntensifyLevel(IUser user) {
		// Sums enhancement levels over all single pieces, worn or not; stacks are left out.
		PlayerEquipSet playerEquipSet = playerEquipProvider.get(user.getId());
		if (playerEquipSet.isEmpty()) {
			return 0;
		}

		int count = 0;
		for (PlayerEquipGoods data : playerEquipSet.values()) {
			if (!data.isEquip() || data.getLevel() <= 0) {
				continue;
			}
			count += data.getLevel();
		}

		return count;
	}

	/**
	 * 强化等级大于或等于参数的装备数量
	 * @param user
	 * @param level
	 * @return
	 */
	public int getIntensifyLevel(IUser user, short level) {
		// Counts single pieces, worn or not, with an enhancement level of at least level; a level
		// of 0 or below counts every single piece.
		PlayerEquipSet playerEquipSet = playerEquipProvider.get(user.getId());
		if (playerEquipSet.isEmpty()) {
			return 0;
		}

		int count = 0;
		for (PlayerEquipGoods data : playerEquipSet.values()) {
			if (!data.isEquip() || data.getLevel() < level) {
				continue;
			}
			count += 1;
		}

		return count;
	}

	/**
	 * Sum of advance tiers over all single pieces, worn or not.
	 */
	public int getAdvance(IUser user) {
		PlayerEquipSet playerEquipSet = playerEquipProvider.get(user.getId());
		if (playerEquipSet.isEmpty()) {
			return 0;
		}

		int count = 0;
		for (PlayerEquipGoods data : playerEquipSet.values()) {
			if (!data.isEquip() || data.getAdvance() <= 0) {
				continue;
			}
			count += data.getAdvance();
		}

		return count;
	}

	/**
	 * Number of single pieces, worn or not, at tier advance or higher.
	 */
	public int getAdvance(IUser user, short advance) {
		PlayerEquipSet playerEquipSet = playerEquipProvider.get(user.getId());
		if (playerEquipSet.isEmpty()) {
			return 0;
		}

		int count = 0;
		for (PlayerEquipGoods data : playerEquipSet.values()) {
			if (!data.isEquip() || data.getAdvance() < advance) {
				continue;
			}
			count += 1;
		}

		return count;
	}

	/**
	 * 强化共鸣等级
	 * 
	 * @param user
	 * @return
	 */
	public int getResonateLevelByIntensify(IUser user) {
		// Only single pieces in use with a level above 0 count; count is how many, minValue their
		// lowest level. Example: levels 12, 8, 15 and 0 give count 3 and minValue 8, which
		// resonance config type 1 maps to a shown level, or 0 when none matches.
		PlayerEquipSet playerEquipSet = playerEquipProvider.get(user.getId());
		if (playerEquipSet.isEmpty()) {
			return 0;
		}

		// 0 marks minValue as not yet set, which works because only positive levels reach the
		// comparison.
		short minValue = 0;
		int count = 0;
		for (PlayerEquipGoods data : playerEquipSet.values()) {
			if (!data.isEquip() || !data.isUse() || data.getLevel() <= 0) {
				continue;
			}

			if (minValue == 0 || minValue > data.getLevel()) {
				minValue = data.getLevel();
			}
			count += 1;
		}

		if (minValue <= 0) {
			return 0;
		}

		EquipResonateConfig config = EquipResonateConfigProvider.getDefault().getConfig((byte) 1,
				count, minValue);
		return config == null ? 0 : config.getShowLevel();
	}

	/**
	 * 进阶共鸣等级
	 * 
	 * @param user
	 * @return
	 */
	public int getResonateLevelByAdvance(IUser user) {
		// Same pattern as the intensify resonance, with advance tiers above 0 and resonance type
		// 2.
		PlayerEquipSet playerEquipSet = playerEquipProvider.get(user.getId());
		if (playerEquipSet.isEmpty()) {
			return 0;
		}

		byte minValue = 0;
		int count = 0;
		for (PlayerEquipGoods data : playerEquipSet.values()) {
			if (!data.isEquip() || !data.isUse() || data.getAdvance() <= 0) {
				continue;
			}

			if (minValue == 0 || minValue > data.getAdvance()) {
				minValue = data.getAdvance();
			}
			count += 1;
		}

		if (minValue <= 0) {
			return 0;
		}

		EquipResonateConfig config = EquipResonateConfigProvider.getDefault().getConfig((byte) 2,
				count, minValue);
		return config == null ? 0 : config.getShowLevel();
	}

	/**
	 * 品质共鸣等级
	 * 
	 * @param user
	 * @return
	 */
	public int getResonateLevelByQuality(IUser user) {
		// Same pattern with template quality and resonance type 3; pieces with an unknown template
		// are skipped.
		PlayerEquipSet playerEquipSet = playerEquipProvider.get(user.getId());
		if (playerEquipSet.isEmpty()) {
			return 0;
		}

		byte minValue = 0;
		int count = 0;
		EquipConfig econfig = null;
		for (PlayerEquipGoods data : playerEquipSet.values()) {
			if (!data.isEquip() || !data.isUse()) {
				continue;
			}

			econfig = equipConfigProvider.get(data.getTemplateId());
			if (econfig == null) {
				continue;
			}
			if (minValue == 0 || minValue > econfig.getQuality()) {
				minValue = econfig.getQuality();
			}
			count += 1;
		}

		if (minValue <= 0) {
			return 0;
		}

		EquipResonateConfig config = EquipResonateConfigProvider.getDefault().getConfig((byte) 3,
				count, minValue);
		return config == null ? 0 : config.getShowLevel();
	}

	/**
	 * 根据重铸等级
	 * 
	 * @param user
	 * @return
	 */
	public int getNumByRecast(IUser user, byte quality) {
		// Counts single pieces, worn or not, whose highest positive recast level maps to a recast
		// level config of at least quality; pieces with no positive recast level are skipped.
		PlayerEquipSet playerEquipSet = PlayerEquipProvider.getDefault().get(user.getId());
		if (playerEquipSet.isEmpty()) {
			return 0;
		}

		int count = 0;
		PlayerEquip playerEquip = null;
		Map<Byte, Short> recasts = null;
		EquipConfig config = null;
		EquipRecastLevelConfig rconfig = null;
		for (PlayerEquipGoods data : playerEquipSet.values()) {
			if (!data.isEquip()) {
				continue;
			}

			config = equipConfigProvider.get(data.getTemplateId());
			if (config == null) {
				continue;
			}

			playerEquip = (PlayerEquip) data;
			recasts = playerEquip.getRecastMap();
			if (recasts == null) {
				continue;
			}

			short maxLevel = 0;
			for (short level : recasts.values()) {
				if (level <= 0) {
					continue;
				}
				if (maxLevel < level) {
					maxLevel = level;
				}
			}

			if (maxLevel <= 0) {
				continue;
			}

			rconfig = equipRecastLevelConfigProvider.getConfig(config.getQuality(), maxLevel);
			if (rconfig == null) {
				continue;
			}
			if (rconfig.getQuality() >= quality) {
				count++;
			}
		}
		return count;

	}

	// ==========信息相关=======
	@Override
	public int getOpenId() {
		// Open id reported for this service; intensify checks the same id 105 through
		// PlayerFuncOpenUtil.
		return 105;
	}

	@Override
	public int getSWeight() {
		return 2001401;
	}

	@Override
	public void openTrigger(IUser user) {
	}

	@Override
	public void loginMsg(IUser user) {
		// Login sync goes through sendAllMsg, which sends every owned entry and the quality
		// setting.
		sendAllMsg(user);
	}

	@Override
	public boolean isLoginMsg() {
		return true;
	}
}
