/*
 * Keeps a player's destiny grids. It adds them to the pack from drops, puts them on and takes them
 * off role units, composes grids of one quality into new ones, and sends pack state to the client.
 * Identical pieces live as one record with a count: add and merge find a matching record through
 * getOldEquip by template and camp, and create splits an equipped stack so only one piece sits on
 * the role. Every change is made on the in-memory PlayerDestinyGridSet and written through
 * insertDB, updateDB or deleteDB. The client is then told through sendMsg(s), noticeRemote and
 * noticeDownEquip. Equip changes end with an attribute reset of each affected role.
 */
package com.weldavan.game.user.helper;

import com.weldavan.game.battle.attribute.AttributesHelper;
import com.weldavan.game.battle.attribute.UnitInstanceAttributes;
import com.weldavan.game.battle.util.BattleUtil;
import com.weldavan.game.db.data.destiny.grid.DestinyGridComposeConfig;
import com.weldavan.game.db.data.destiny.grid.DestinyGridComposeConfigProvider;
import com.weldavan.game.db.data.destiny.grid.DestinyGridConfig;
import com.weldavan.game.db.data.destiny.grid.DestinyGridConfigProvider;
import com.weldavan.game.db.data.destiny.grid.DestinyGridSuitConfig;
import com.weldavan.game.db.data.destiny.grid.DestinyGridSuitConfigProvider;
import com.weldavan.game.db.data.goods.GoodsConfig;
import com.weldavan.game.db.data.goods.GoodsConfigProvider;
import com.weldavan.game.db.data.role.RoleConfig;
import com.weldavan.game.db.data.role.RoleConfigProvider;
import com.weldavan.game.db.user.goods.PlayerDestinyGrid;
import com.weldavan.game.db.user.goods.PlayerDestinyGridProvider;
import com.weldavan.game.db.user.record.PlayerKeyValue;
import com.weldavan.game.db.user.record.PlayerKeyValueProvider;
import com.weldavan.game.db.user.role.PlayerRoleUnitProvider;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.general.constants.DestinyGridConstants;
import com.weldavan.game.obj.keyvalue.ValueByteListItem;
import com.weldavan.game.obj.keyvalue.ValueByteMapItem;
import com.weldavan.game.obj.other.ComposeDestinyGrid;
import com.weldavan.game.obj.other.ComposeDestinyGridItem;
import com.weldavan.game.obj.other.MissionParams;
import com.weldavan.game.obj.other.NoticeParam;
import com.weldavan.game.obj.other.RoleGrid;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SDestinyGridMsg;
import com.weldavan.game.protobuf.s2c.S2CDestinyGridMsg;
import com.weldavan.game.protobuf.s2c.S2CGeneralMsg;
import com.weldavan.game.server.ServerSwitchManager;
import com.weldavan.game.user.attribute.AttributeCalculator;
import com.weldavan.game.user.log.GoodsLogger;
import com.weldavan.game.user.log.RoleLogger;
import com.weldavan.game.user.service.LogicService;
import com.weldavan.game.user.set.PlayerDestinyGridSet;
import com.weldavan.game.user.set.PlayerRoleUnitSet;
import com.weldavan.game.user.unit.PlayerRoleUnit;
import com.weldavan.game.user.util.DropUtil;
import com.weldavan.game.user.util.PlayerFuncOpenUtil;
import com.weldavan.game.util.CmdUtils;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.util.RandomUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Reached through the getDefault singleton; the LogicService overrides at the end tie it to open
 * id 132 and make loginMsg push the whole pack.
 */
public class PlayerDestinyGridHelper extends LogicService {

	/**
	 * Single shared instance; all state lives in the providers, so the helper itself holds no
	 * per-player data.
	 */
	private static final PlayerDestinyGridHelper DEFAULT = new PlayerDestinyGridHelper();

	public static PlayerDestinyGridHelper getDefault() {
		return DEFAULT;
	}

	/** 日志工具 */
	private Logger logger = LoggerFactory.getLogger(getClass());
	/** 命格配置提供者 */
	private DestinyGridConfigProvider configProvider = DestinyGridConfigProvider.getDefault();
	/** 命格套装配置提供者 */
	private DestinyGridSuitConfigProvider suitConfigProvider = DestinyGridSuitConfigProvider.getDefault();
	/** 命格合成配置提供者 */
	private DestinyGridComposeConfigProvider composeConfigProvider = DestinyGridComposeConfigProvider.getDefault();
	/** 玩家命格 */
	private PlayerDestinyGridProvider playerDestinyGridProvider = PlayerDestinyGridProvider.getDefault();
	/** 玩家角色 */
	private PlayerRoleUnitProvider playerRoleProvider = PlayerRoleUnitProvider.getDefault();

	/**
	 * 玩家获得命格
	 * 
	 * @param user
	 * @param items
	 * @param operaType
	 */
	public void obtain(IUser user, List<DropItem> items, int operaType, List<S2CGeneralMsg.RewardItem> msgbl, byte noticeType) {
		// rewardMsg is created only when the caller passes no msgbl list and noticeType is
		// non-zero; its being non-null is what lets the loop send per-item tips.
		S2CGeneralMsg.RewardMsg.Builder rewardMsg = null;
		if (msgbl == null && noticeType != 0) {
			rewardMsg = S2CGeneralMsg.RewardMsg.newBuilder();
		}

		PlayerDestinyGrid playerDestinyGrid = null;
		Map<Byte, Integer> smap = null;
		// qualityMap sums piece counts per quality across all drop items, so the practice mission
		// trigger at the end runs once per quality; for example 3 and 2 pieces of quality 4 give
		// one trigger with 5.
		Map<Byte, Integer> qualityMap = new HashMap<>();
		List<PlayerDestinyGrid> list = new ArrayList<>();
		// 命格背包
		PlayerDestinyGridSet packSet = playerDestinyGridProvider.get(user.getId());
		// A drop item with no grid config is logged and skipped, so it stores nothing, sends
		// nothing and fires no trigger.
		for (DropItem item : items) {
			// 命格配置
			DestinyGridConfig config = configProvider.get(item.getId());
			if (config == null) {
				logger.error("not found destiny grid : {}, {}, {}, {}",
						user.getId(), item.getId(), item.getNumber(), operaType);
				continue;
			}
			
			Integer qnum = qualityMap.get(config.getQuality());
			qualityMap.put(config.getQuality(), qnum == null ? item.getNumber() : qnum + item.getNumber());
			
			// 统计物品是否要随机
			smap = new HashMap<>();
			// smap holds this item's piece count per camp and is rebuilt for each item, because it
			// is handed to the tip builders together with this item's own total.
			int num = item.getNumber();
			// With a random camp each piece rolls on its own, and add is then called once per
			// distinct camp; for example 5 pieces rolling camps 2, 2, 3, 2, 3 give smap {2=3, 3=2}
			// and two add calls.
			if (config.getRandomCamp() != 0) {// 需要随机
				byte camp = 0;
				for (int i = 0; i < num; i++) {
					// 随机派系
					camp = randomCamp(config);
					Integer value = smap.get(camp);
					if (value == null) {
						smap.put(camp, 1);
					} else {
						smap.put(camp, value + 1);
					}
				}

				for (Map.Entry<Byte, Integer> entry : smap.entrySet()) {
					playerDestinyGrid = add(user, packSet, config, entry.getKey(), entry.getValue(), operaType);
					list.add(playerDestinyGrid);
				}
			} else {
				// A fixed camp puts the whole number into one record of the config's camp.
				playerDestinyGrid = add(user, packSet, config, config.getCamp(), num, operaType);
				list.add(playerDestinyGrid);
				smap.put(config.getCamp(), num);
			}

			// With a caller list the reward entries are appended for the caller to send later;
			// otherwise the tip goes out now, but only when noticeType switched rewardMsg on.
			if (msgbl != null) {
				// 不发送tips信息
				msgbl.addAll(DropUtil.buildDestinyMsg((byte) 1, item.getId(), num, smap, item.getCarnivalType()));
			} else {
				if (rewardMsg != null) {
					// 获得物品提示
					DropUtil.sendDestinyMsg(user, (byte) 1, item.getId(), num, noticeType, item.getCarnivalType(), smap);
				}
			}
			
			// 获得命格广播
			GoodsConfig goodsConfig = GoodsConfigProvider.getDefault().get(item.getId());
			// The broadcast needs a goods config with the same id; without one only the broadcast
			// is skipped.
			if (goodsConfig != null) {
				NoticeHelper.getDefault().triggerBroadcast(user, 1402, goodsConfig.getQuality(), 
						new NoticeParam(1, user.getId(), user.getName()),
						new NoticeParam(0, goodsConfig.getId(), goodsConfig.getName(), goodsConfig.getQuality()));
			}
			
			// These two triggers fire once per drop item with count 1 and the item's quality,
			// whatever the item's number is.
			PlayerGodBabyHelper.getDefault().trigger(user, 1501, 1, config.getQuality());
			PlayerHuiGuiSXGLHelper.getDefault().trigger(user, 1501, 1, config.getQuality());
		}

		// 通知命格消息
		sendMsgs(user, list);
		if (rewardMsg != null && rewardMsg.getItemsCount() > 0 && noticeType > 0) {
			// 获得物品提示
			rewardMsg.setSimple(noticeType == 2);
			CmdUtils.sendCMD(user, new CommandMessage(32514, rewardMsg.build().toByteArray()));
		}
		
		// One practice mission trigger per quality, carrying the summed piece count from
		// qualityMap.
		if (!qualityMap.isEmpty()) {
			for (Map.Entry<Byte, Integer> entry : qualityMap.entrySet()) {
				PlayerPracticeMissionHelper.getDefault().trigger(user, 1601, entry.getValue(), entry.getKey());
			}
		}
	}

	/**
	 * 获得命格
	 * 
	 * @param user
	 * @param id
	 * @param num
	 * @param operaType
	 * @param noticeType
	 * @param carnivalType
	 */
	public void obtain(IUser user, int id, int num, int operaType, byte noticeType, int carnivalType) {
		// 命格配置
		DestinyGridConfig config = configProvider.get(id);
		// An unknown id returns quietly, with nothing stored, sent or triggered.
		if (config == null) {
			return;
		}

		Map<Byte, Integer> smap = new HashMap<>();
		PlayerDestinyGrid playerDestinyGrid = null;
		PlayerDestinyGridSet packSet = playerDestinyGridProvider.get(user.getId());
		// 统计物品是否要随机
		if (config.getRandomCamp() != 0) {// 需要随机
			// 随机派系
			byte camp = 0;
			// Same per-piece camp roll as the list overload; smap ends with the piece count per
			// rolled camp.
			for (int i = 0; i < num; i++) {
				camp = randomCamp(config);
				Integer value = smap.get(camp);
				if (value == null) {
					smap.put(camp, 1);
				} else {
					smap.put(camp, value + 1);
				}
			}

			List<PlayerDestinyGrid> list = new ArrayList<>();
			for (Map.Entry<Byte, Integer> entry : smap.entrySet()) {
				playerDestinyGrid = add(user, packSet, config, entry.getKey(), entry.getValue(), operaType);
				list.add(playerDestinyGrid);
			}

			// The random path sends all touched records in one message, while the fixed path below
			// sends its single record through sendMsg.
			sendMsgs(user, list);
		} else {
			playerDestinyGrid = add(user, packSet, config, config.getCamp(), num, operaType);
			sendMsg(user, playerDestinyGrid);
			smap.put(config.getCamp(), num);
		}

		// The tip is sent only for a non-zero noticeType and uses the full num together with the
		// camp breakdown in smap.
		if (noticeType != 0) {
			// 获得物品提示
			DropUtil.sendDestinyMsg(user, (byte) 1, id, num, noticeType, carnivalType, smap);
		}

		// Unlike the list overload, these two triggers pass 0 and 0, and the practice mission gets
		// the full num with the config quality.
		PlayerGodBabyHelper.getDefault().trigger(user, 1501, 0, 0);
		PlayerHuiGuiSXGLHelper.getDefault().trigger(user, 1501, 0, 0);
		PlayerPracticeMissionHelper.getDefault().trigger(user, 1601, num, config.getQuality());
		GoodsConfig goodsConfig = GoodsConfigProvider.getDefault().get(id);
		if (goodsConfig != null) {
			NoticeHelper.getDefault().triggerBroadcast(user, 1402, goodsConfig.getQuality(), 
					new NoticeParam(1, user.getId(), user.getName()),
					new NoticeParam(0, goodsConfig.getId(), goodsConfig.getName(), goodsConfig.getQuality()));
		}
	}
	
	/**
	 * 获得对应等级下的命格数量
	 *
	 * @param user
	 * @param quality
	 * @param use 是否只统计已穿戴的命格
	 * @return
	 */
	public int getGridNum(IUser user, byte quality, boolean use) {
		// Counts pieces, not records: each record whose config quality is at least the given one
		// adds its number. With use set, only records with a positive roleId count. For example,
		// quality 3 with records of quality 3 ×2 and 5 ×1 gives 3.
		int count = 0;
		// 命格背包
		PlayerDestinyGridSet packSet = playerDestinyGridProvider.get(user.getId());
		for (PlayerDestinyGrid grid : packSet.values()) {
			if (use && grid.getRoleId() <= 0) {
				continue;
			}
			
			DestinyGridConfig config = configProvider.get(grid.getTemplateId());
			if (config != null && quality <= config.getQuality()) {
				count += grid.getNumber();
			}
		}
		
		return count;
	}
	
	/**
	 * 获得对应套装数量
	 *
	 * @param user
	 * @param quality
	 *            指定品质(0：不指定)
	 * @param suit
	 *            false:同一英雄穿满4件即计 true:同一英雄需4件同品质
	 * @return
	 */
	public int getSuitNum(IUser user, byte quality, boolean suit) {
		// Groups the worn grids by role id as a list of their config qualities; quality 0 means no
		// filter, otherwise only grids at or above it are listed.
		int count = 0;
		Map<Long, List<Byte>> map = new HashMap<>();
		// 命格背包
		PlayerDestinyGridSet packSet = playerDestinyGridProvider.get(user.getId());
		for (PlayerDestinyGrid grid : packSet.values()) {
			if (grid.getRoleId() <= 0) {
				continue;
			}

			DestinyGridConfig config = configProvider.get(grid.getTemplateId());
			if (config == null) {
				continue;
			}
			if (quality != 0 && quality > config.getQuality()) {
				continue;
			}

			List<Byte> list = map.get(grid.getRoleId());
			if (list == null) {
				list = new ArrayList<>();
				map.put(grid.getRoleId(), list);
			}
			list.add(config.getQuality());
		}

		// Roles with fewer than 4 listed grids never count; with suit false any role with 4 or
		// more counts once.
		if (!map.isEmpty()) {
			for (List<Byte> list : map.values()) {
				// 未达到4件
				if (list.size() < 4) {
					continue;
				}

				if (!suit) {
					count++;
					continue;
				} else {
					// For each position i, num counts the entries from index 1 on that equal
					// list[i], and num + 1 reaching 4 counts the role once. For example [5,5,5,5]
					// gives num 3 at i = 0, so the role counts. The loop stops once fewer than 4
					// entries remain after i.
					int num = 0;
					int suitId = 0;
					int size = list.size();
					for (int i = 0; i < size; i++) {
						suitId = list.get(i);
						for (int j = 1; j < size; j++) {
							if (suitId == list.get(j)) {
								num++;
							}
						}

						if (num + 1 >= 4) {
							count++;
							break;
						} else if (size - i - 1 < 4) {// 剩余个数不足以凑成4件套，直接中断
							break;
						} else {
							num = 0;
						}
					}
				}
			}
		}
		
		return count;
	}

	/**
	 * Stores number pieces of a template and camp. getOldEquip is asked for an existing record,
	 * with 0 as the third argument. If one is found, its number grows and it is updated; otherwise
	 * a new record gets an id from incrementId, is put in the set and is inserted. Each call logs
	 * the added amount and the resulting total, and returns the record it touched.
	 */
	private PlayerDestinyGrid add(IUser user, PlayerDestinyGridSet playerDestinyGridSet, DestinyGridConfig config,
			byte camp, int number, int operaType) {
		PlayerDestinyGrid playerDestinyGrid = playerDestinyGridSet.getOldEquip(user.getId(), config.getId(), 0, camp);
		if (playerDestinyGrid == null) {
			playerDestinyGrid = new PlayerDestinyGrid();
			playerDestinyGrid.setPlayerId(user.getId());
			playerDestinyGrid.setInstanceId(playerDestinyGridSet.incrementId(user.getId()));
			playerDestinyGrid.setTemplateId(config.getId());
			playerDestinyGrid.setQuality(config.getQuality());
			playerDestinyGrid.setCamp(camp);
			playerDestinyGrid.setNumber(number);

			playerDestinyGridSet.put(playerDestinyGrid);
			playerDestinyGridProvider.insertDB(playerDestinyGrid);
		} else {
			playerDestinyGrid.setNumber(playerDestinyGrid.getNumber() + number);
			playerDestinyGridProvider.updateDB(playerDestinyGrid);
		}

		GoodsLogger.changeGrids(user, playerDestinyGrid.getInstanceId(), camp,
				config.getId(), number, playerDestinyGrid.getNumber(), operaType);
		return playerDestinyGrid;
	}

	/** 获得命格 */
	private PlayerDestinyGrid obtain(IUser user, DestinyGridConfig config,
			byte camp, int number, int operaType) {
		// 1.获得命格
		PlayerDestinyGrid playerDestinyGrid = null;
		// Looks up the pack itself so the compose paths need not pass it; otherwise it behaves
		// like add.
		PlayerDestinyGridSet playerDestinyGridSet = playerDestinyGridProvider.get(user.getId());
		playerDestinyGrid = add(user, playerDestinyGridSet, config, camp, number, operaType);
		return playerDestinyGrid;
	}

	/**
	 * 命格穿戴
	 * 
	 * @param user
	 * @param roleId
	 * @param equipIds
	 * @return
	 */
	public short upEquip(IUser user, long roleId, List<Long> equipIds) {
		// Returns 0 on success or a non-zero code; the function-open check comes before input
		// validation, so a closed feature returns its own code.
		short code = PlayerFuncOpenUtil.isOpen(user, 132);
		if (code != 0) {
			return code;
		}

		// An empty or null id list returns 1 before any role lookup.
		if (equipIds == null || equipIds.isEmpty()) {
			return 1;
		}

		PlayerRoleUnitSet playerRoleUnitSet = playerRoleProvider.get(user.getId());
		PlayerRoleUnit playerRoleUnit = playerRoleUnitSet.get(roleId);
		if (playerRoleUnit == null) {
			return 513;
		}

		RoleConfig config = RoleConfigProvider.getDefault().get(playerRoleUnit.getTemplateId());
		if (config == null) {
			return 3;
		}

		// updates and removes collect the records changed or deleted by merge. noticeMap gathers,
		// per role, the instance ids leaving it: both from the new grids' former owners and from
		// grids taken off this role.
		List<PlayerDestinyGrid> updates = new ArrayList<>();
		List<PlayerDestinyGrid> removes = new ArrayList<>();
		S2CDestinyGridMsg.DestinyGridEquipResponse.Builder builder = S2CDestinyGridMsg.DestinyGridEquipResponse.newBuilder();
		builder.setRoleId(roleId);
		Map<Long, List<Long>> noticeMap = new HashMap<>();

		PlayerDestinyGridSet playerDestinyGridSet = playerDestinyGridProvider.get(user.getId());
		// Unknown ids and grids already on this role are skipped without an error.
		for (long id : equipIds) {
			PlayerDestinyGrid playerDestinyGrid = playerDestinyGridSet.get(id);
			if (playerDestinyGrid == null || playerDestinyGrid.getRoleId() == playerRoleUnit.getInstanceId()) {
				continue;
			}

			DestinyGridConfig econfig = configProvider.get(playerDestinyGrid.getTemplateId());
			// Only kinds 1 to 4 are accepted; the kind decides which worn grid on this role is
			// taken off below.
			if (econfig == null || econfig.getKind() < 1 || econfig.getKind() > 4) {
				continue;
			}

			// A grid worn by another role is listed under that role, so the role gets an unequip
			// notice and an attribute reset after the loop.
			if (playerDestinyGrid.getRoleId() > 0) {
				List<Long> list = noticeMap.get(playerDestinyGrid.getRoleId());
				if (list == null) {
					list = new ArrayList<>();
					noticeMap.put(playerDestinyGrid.getRoleId(), list);
				}
				list.add(playerDestinyGrid.getInstanceId());

			}

			// values(roleId) lists what this role wears. The first grid of the same kind is set to
			// roleId 0, saved, and merged into a matching pack record if one exists. The break
			// limits this to one grid per incoming grid.
			List<PlayerDestinyGrid> olds = playerDestinyGridSet.values(roleId);
			for (PlayerDestinyGrid old : olds) {
				DestinyGridConfig oeconfig = configProvider.get(old.getTemplateId());
				if (oeconfig == null || oeconfig.getKind() != econfig.getKind()) {
					continue;
				}

				List<Long> list = noticeMap.get(old.getRoleId());
				if (list == null) {
					list = new ArrayList<>();
					noticeMap.put(old.getRoleId(), list);
				}
				list.add(old.getInstanceId());

				old.setRoleId(0);
				playerDestinyGridProvider.updateDB(old);

				// 是否合并
				merge(playerDestinyGridSet, old, removes, updates);
				break;
			}
			
			// Runs before roleId is set. If the chosen record is an unmarked stack of more than
			// one piece, create moves all but one piece to another record so only a single piece
			// is worn, and both records are sent.
			checkEquipMark(user, playerDestinyGridSet, playerDestinyGrid);

			playerDestinyGrid.setRoleId(playerRoleUnit.getInstanceId());
			playerDestinyGridProvider.updateDB(playerDestinyGrid);

			builder.addInstanceId(id);
		}

		// Each role that lost grids gets an unequip notice, and roles other than this one are
		// recalculated here, since this role's reset follows below. Merge results are sent only
		// within this block.
		if (!noticeMap.isEmpty()) {
			for (Map.Entry<Long, List<Long>> entry : noticeMap.entrySet()) {
				noticeDownEquip(user, entry.getKey(), entry.getValue());
				if (entry.getKey() != roleId) {
					PlayerRoleUnit otherRole = playerRoleUnitSet.get(entry.getKey());
					if (otherRole != null) {
						AttributeCalculator.getDefault().reset(user, otherRole, true);
					}
				}
			}

			sendMsgs(user, updates);
			noticeRemote(user, removes);
		}

		// When every requested id was skipped, 1 is returned, even though any notices above were
		// already sent.
		if (builder.getInstanceIdCount() <= 0) {
			return 1;
		}
		CmdUtils.sendCMD(user, new CommandMessage(8450, builder.build().toByteArray()));

		// 刷新属性
		AttributeCalculator.getDefault().reset(user, playerRoleUnit, true);
		PlayerFuncXianceHelper.getDefault().triggerByParams(user, new MissionParams(160, 1));
		PlayerPracticeMissionHelper.getDefault().trigger(user, 1602, 0, 0);
		PlayerPracticeMissionHelper.getDefault().trigger(user, 1603, 0, 0);
		return 0;
	}

	/**
	 * 命格一键穿戴
	 * 
	 * @param user
	 * @param roleId
	 * @param infos
	 * @return
	 */
	public short oneKeyUpEquip(IUser user, long roleId, List<C2SDestinyGridMsg.ReplaceDestinyGridInfo> infos) {
		// Same flow as upEquip, except that each info may name a replaceId, the grid expected to
		// come off in exchange.
		short code = PlayerFuncOpenUtil.isOpen(user, 132);
		if (code != 0) {
			return code;
		}

		if (infos == null || infos.isEmpty()) {
			return 1;
		}

		PlayerRoleUnitSet playerRoleUnitSet = playerRoleProvider.get(user.getId());
		PlayerRoleUnit playerRoleUnit = playerRoleUnitSet.get(roleId);
		if (playerRoleUnit == null) {
			return 513;
		}

		RoleConfig config = RoleConfigProvider.getDefault().get(playerRoleUnit.getTemplateId());
		if (config == null) {
			return 3;
		}

		List<PlayerDestinyGrid> updates = new ArrayList<>();
		List<PlayerDestinyGrid> removes = new ArrayList<>();
		S2CDestinyGridMsg.DestinyGridEquipResponse.Builder builder = S2CDestinyGridMsg.DestinyGridEquipResponse.newBuilder();
		builder.setRoleId(roleId);
		Map<Long, List<Long>> noticeMap = new HashMap<>();

		PlayerDestinyGridSet playerDestinyGridSet = playerDestinyGridProvider.get(user.getId());
		for (C2SDestinyGridMsg.ReplaceDestinyGridInfo info : infos) {
			PlayerDestinyGrid playerDestinyGrid = playerDestinyGridSet.get(info.getEquipId());
			if (playerDestinyGrid == null || playerDestinyGrid.getRoleId() == playerRoleUnit.getInstanceId()) {
				continue;
			}

			DestinyGridConfig econfig = configProvider.get(playerDestinyGrid.getTemplateId());
			if (econfig == null || econfig.getKind() < 1 || econfig.getKind() > 4) {
				continue;
			}

			// A replaceId counts only if it exists and has the same kind as the incoming grid;
			// otherwise the whole info is skipped before anything changes.
			boolean replace = false;
			PlayerDestinyGrid rplayerEquip = null;
			if (info.getReplaceId() > 0) {
				rplayerEquip = playerDestinyGridSet.get(info.getReplaceId());
				if (rplayerEquip == null) {
					continue;
				}
				DestinyGridConfig reconfig = configProvider.get(rplayerEquip.getTemplateId());
				if (reconfig == null || reconfig.getKind() != econfig.getKind()) {
					continue;
				}

				replace = true;
			}

			if (playerDestinyGrid.getRoleId() > 0) {
				List<Long> list = noticeMap.get(playerDestinyGrid.getRoleId());
				if (list == null) {
					list = new ArrayList<>();
					noticeMap.put(playerDestinyGrid.getRoleId(), list);
				}
				list.add(playerDestinyGrid.getInstanceId());

			}

			// Takes off the first grid this role wears with the incoming grid's kind, as in
			// upEquip.
			List<PlayerDestinyGrid> olds = playerDestinyGridSet.values(roleId);
			for (PlayerDestinyGrid old : olds) {
				DestinyGridConfig oeconfig = configProvider.get(old.getTemplateId());
				if (oeconfig == null || oeconfig.getKind() != econfig.getKind()) {
					continue;
				}

				List<Long> list = noticeMap.get(old.getRoleId());
				if (list == null) {
					list = new ArrayList<>();
					noticeMap.put(old.getRoleId(), list);
				}
				list.add(old.getInstanceId());

				old.setRoleId(0);
				playerDestinyGridProvider.updateDB(old);

				// 是否合并
				if (old.getInstanceId() != info.getReplaceId()) {
					merge(playerDestinyGridSet, old, removes, updates);
				}
				break;
			}

			checkEquipMark(user, playerDestinyGridSet, playerDestinyGrid);
			
			playerDestinyGrid.setRoleId(playerRoleUnit.getInstanceId());
			playerDestinyGridProvider.updateDB(playerDestinyGrid);

			builder.addInstanceId(playerDestinyGrid.getInstanceId());

			// The replacement is merged after the swap. If merge removed nothing and the mark flag
			// now differs from before, the record is sent on its own, since it is not in updates.
			if (replace) {
				boolean mark = rplayerEquip.isMark();
				int oldSzie = removes.size();
				merge(playerDestinyGridSet, rplayerEquip, removes, updates);
				
				if (oldSzie == removes.size() && mark != rplayerEquip.isMark()) {
					sendMsg(user, rplayerEquip);
				}
			}
		}

		if (!noticeMap.isEmpty()) {
			for (Map.Entry<Long, List<Long>> entry : noticeMap.entrySet()) {
				noticeDownEquip(user, entry.getKey(), entry.getValue());
				if (entry.getKey() != roleId) {
					PlayerRoleUnit otherRole = playerRoleUnitSet.get(entry.getKey());
					if (otherRole != null) {
						AttributeCalculator.getDefault().reset(user, otherRole, true);
					}
				}
			}

			sendMsgs(user, updates);
			noticeRemote(user, removes);
		}

		// No grid equipped means 1 is returned, after any notices above were already sent.
		if (builder.getInstanceIdCount() <= 0) {
			return 1;
		}
		CmdUtils.sendCMD(user, new CommandMessage(8450, builder.build().toByteArray()));
		// 刷新属性
		AttributeCalculator.getDefault().reset(user, playerRoleUnit, true);
		PlayerFuncXianceHelper.getDefault().triggerByParams(user, new MissionParams(160, 1));
		PlayerPracticeMissionHelper.getDefault().trigger(user, 1602, 0, 0);
		PlayerPracticeMissionHelper.getDefault().trigger(user, 1603, 0, 0);
		return 0;
	}

	/**
	 * 命格合成
	 * 
	 * @param user
	 * @param grids
	 * @return
	 */
	public short compose(IUser user, List<C2SDestinyGridMsg.GridMsg> grids) {
		// The server switch is checked first, then the player's function open state; either
		// failure returns before the pack is read.
		if (!ServerSwitchManager.getDefault().isOpen(1501)) {
			return 8455;
		}
		
		short code = PlayerFuncOpenUtil.isOpen(user, 133);
		if (code != 0) {
			return code;
		}

		byte quality = 0;
		PlayerDestinyGrid grid = null;
		ComposeDestinyGrid composeDestinyGrid = null;
		PlayerDestinyGridSet playerDestinyGridSet = playerDestinyGridProvider.get(user.getId());
		// Each requested stack must have a positive count, exist, be unmarked and have a config.
		// All must share one quality; the first grid fixes it for the request, and a different one
		// returns 8450.
		for (C2SDestinyGridMsg.GridMsg gridMsg : grids) {
			if (gridMsg.getNum() <= 0) {
				return 1;
			}

			grid = playerDestinyGridSet.get(gridMsg.getInstanceId());
			if (grid == null) {
				return 8451;
			}

			if (grid.isMark()) {
				return 8453;
			}

			DestinyGridConfig config = configProvider.get(grid.getTemplateId());
			if (config == null) {
				return 3;
			}

			if (quality == 0) {
				quality = config.getQuality();
			} else if (quality != config.getQuality()) {
				return 8450;
			}

			// Created lazily with the fixed quality, so an empty request leaves it null and
			// returns 8449 below.
			if (composeDestinyGrid == null) {
				composeDestinyGrid = new ComposeDestinyGrid(quality);
			}
			composeDestinyGrid.addUse(gridMsg.getInstanceId(), grid.getCamp(), config, gridMsg.getNum());

			// The count that composeDestinyGrid now records for this instance must not exceed the
			// stack's number; otherwise the request fails with 8449 before anything is consumed.
			if (composeDestinyGrid.getNum(grid.getInstanceId()) > grid.getNumber()) {
				return 8449;
			}
		}

		if (composeDestinyGrid == null || composeDestinyGrid.isNotEnough()) {
			return 8449;
		}
		
		// The compose config for the quality must exist, although only its presence is checked
		// here.
		DestinyGridComposeConfig config = composeConfigProvider.get(quality);
		if (config == null) {
			return 3;
		}

		// 计算消耗
		PlayerKeyValue playerKeyValue = PlayerKeyValueProvider.getDefault().getPlayerKeyValue(user.getId(), 802);
		// Key-value record 802 holds a byte-keyed map item that is handed to randomItems to choose
		// the outputs. The record is written back after the inputs are consumed, and
		// sendComposeRates later reads the same map.
		ValueByteMapItem item = (ValueByteMapItem) playerKeyValue.getItem();
		List<DropItem> items = composeDestinyGrid.randomItems(item);
		List<ComposeDestinyGridItem> useList = composeDestinyGrid.getUseList();
		if (items == null || items.isEmpty() || useList.isEmpty()) {
			return 8449;
		}

		// operaCode tags both the consumption and the gains in the goods log.
		short operaCode = 8449;
		// Inputs are consumed before outputs are granted; an output id without config is only
		// logged, so its input is still spent.
		lost(user, useList, operaCode);
		PlayerKeyValueProvider.getDefault().updateDB(playerKeyValue);

		// 命格配置
		DestinyGridConfig dconfig = null;
		// 获得命格
		PlayerDestinyGrid data = null;
		List<PlayerDestinyGrid> datas = new ArrayList<>();
		Map<Byte, Integer> qmap = new HashMap<>();
		int count = 0;
		// dropItem.getParam() narrowed to byte is used as the camp. Each output is stored through
		// obtain, sent alone, and followed by its own compose response.
		for (DropItem dropItem : items) {
			dconfig = configProvider.get(dropItem.getId());
			if (dconfig == null) {
				logger.error("not found config : {}", dropItem.getId());
				continue;
			}

			data = obtain(user, dconfig, (byte) dropItem.getParam(), dropItem.getNumber(), operaCode);
			datas.add(data);
			sendMsg(user, data);

			S2CDestinyGridMsg.DestinyGridComposeResponse.Builder builder = S2CDestinyGridMsg.DestinyGridComposeResponse.newBuilder();
			builder.setInstanceId(data.getInstanceId());
			builder.setTemplateId(data.getTemplateId());
			CmdUtils.sendCMD(user, new CommandMessage(8454, builder.build().toByteArray()));
			
			// qmap sums output pieces per quality for the triggers below, and count sums all
			// output pieces for the mission trigger.
			Integer num = qmap.get(dconfig.getQuality());
			qmap.put(dconfig.getQuality(), num == null ? dropItem.getNumber() : num + dropItem.getNumber());
			
			count += dropItem.getNumber();
		}
		// The compose log carries the last output's template id, or 0 when none was stored.
		RoleLogger.destinyGridCompose(user, 0, data == null ? 0 : data.getTemplateId(), useList, datas);
		
		if (!qmap.isEmpty()) {
			for (Map.Entry<Byte, Integer> entry : qmap.entrySet()) {
				PlayerGodBabyHelper.getDefault().trigger(user, 1501, entry.getValue(), entry.getKey());
				PlayerHuiGuiSXGLHelper.getDefault().trigger(user, 1501, entry.getValue(), entry.getKey());
			}
		}
		PlayerFuncXianceHelper.getDefault().triggerByParams(user, new MissionParams(161, count));
		sendComposeRates(user);
		return 0;
	}
	
	/**
	 * 命格一键合成
	 * 
	 * @param user
	 * @param qualitys
	 * @return
	 */
	public short oneKeyCompose(IUser user, List<Integer> qualitys) {
		// An empty quality list returns 1 before the switch and function checks.
		if (qualitys.isEmpty()) {
			return 1;
		}
		
		if (!ServerSwitchManager.getDefault().isOpen(1501)) {
			return 8455;
		}
		
		short code = PlayerFuncOpenUtil.isOpen(user, 133);
		if (code != 0) {
			return code;
		}

		byte quality = 0;
		DestinyGridConfig config = null;
		List<PlayerDestinyGrid> gridList = null;
		ComposeDestinyGrid composeDestinyGrid = null;
		// One ComposeDestinyGrid per quality; every stack of that quality with a config and a
		// positive number is offered with its full count.
		Map<Byte, ComposeDestinyGrid> map = new HashMap<>();
		PlayerDestinyGridSet playerDestinyGridSet = playerDestinyGridProvider.get(user.getId());
		S2CDestinyGridMsg.DestinyGridOneKeyComposeResponse.Builder builder = S2CDestinyGridMsg.DestinyGridOneKeyComposeResponse.newBuilder();
		for (int i = 0; i < qualitys.size(); i++) {
			// Every grid of each listed quality, whole stacks included, is offered as input.
			// A repeated quality is taken only once.
			quality = qualitys.get(i).byteValue();
			if (map.containsKey(quality)) {
				continue;
			}
			
			gridList = playerDestinyGridSet.getGridByQuality(quality);
			if (gridList.isEmpty()) {
				continue;
			}
			
			composeDestinyGrid = map.get(quality);
			if (composeDestinyGrid == null) {
				composeDestinyGrid = new ComposeDestinyGrid(quality);
				map.put(quality, composeDestinyGrid);
			}
			
			// Records whose config is missing or whose number is zero or less are left out of the
			// inputs.
			for (PlayerDestinyGrid grid : gridList) {
				config = configProvider.get(grid.getTemplateId());
				if (config == null || grid.getNumber() <= 0) {
					continue;
				}

				composeDestinyGrid.addUse(grid.getInstanceId(), grid.getCamp(), config, grid.getNumber());
			}
		}
		
		// 计算消耗
		PlayerKeyValue playerKeyValue = PlayerKeyValueProvider.getDefault().getPlayerKeyValue(user.getId(), 802);
		ValueByteMapItem item = (ValueByteMapItem) playerKeyValue.getItem();
		
		// 获得命格
		PlayerDestinyGrid data = null;
		List<PlayerDestinyGrid> qdatas = null;
		List<DropItem> list = null;
		List<ComposeDestinyGridItem> ulist = null;
		List<DropItem> items = new ArrayList<>();
		List<ComposeDestinyGridItem> useList = new ArrayList<>();
		List<PlayerDestinyGrid> datas = new ArrayList<>();
		Map<Byte, Integer> qmap = new HashMap<>();
		
		int count = 0;
		short operaCode = 8450;
		// Each quality is handled on its own. One that is not enough or yields no items is
		// skipped, while the others still compose, each consuming its inputs before granting its
		// outputs.
		for (ComposeDestinyGrid value : map.values()) {
			if (value.isNotEnough()) {
				continue;
			}
			
			list = value.randomItems(item);
			ulist = value.getUseList();
			if (list == null || list.isEmpty() || ulist.isEmpty()) {
				continue;
			}

			// data is reset so that each quality's compose log names that quality's last output.
			data = null;
			qdatas = new ArrayList<>();
			lost(user, ulist, operaCode);
			
			for (DropItem dropItem : list) {
				DestinyGridConfig dconfig = configProvider.get(dropItem.getId());
				if (dconfig == null) {
					logger.error("not found config : {}", dropItem.getId());
					continue;
				}

				data = obtain(user, dconfig, (byte) dropItem.getParam(), dropItem.getNumber(), operaCode);
				qdatas.add(data);
				
				S2CDestinyGridMsg.DestinyGridComposeResponse.Builder bl = S2CDestinyGridMsg.DestinyGridComposeResponse.newBuilder();
				bl.setInstanceId(data.getInstanceId());
				bl.setTemplateId(data.getTemplateId());
				builder.addInfo(bl);
				
				Integer num = qmap.get(dconfig.getQuality());
				qmap.put(dconfig.getQuality(), num == null ? dropItem.getNumber() : num + dropItem.getNumber());
				count += dropItem.getNumber();
			}
			RoleLogger.destinyGridCompose(user, 0, data == null ? 0 : data.getTemplateId(), ulist, qdatas);
			datas.addAll(qdatas);
			items.addAll(list);
			useList.addAll(ulist);
		}

		// If no quality composed, 8449 is returned and the key-value record is not saved.
		if (items.isEmpty() || useList.isEmpty()) {
			return 8449;
		}

		PlayerKeyValueProvider.getDefault().updateDB(playerKeyValue);
		PlayerFuncXianceHelper.getDefault().triggerByParams(user, new MissionParams(161, count));
		if (!qmap.isEmpty()) {
			for (Map.Entry<Byte, Integer> entry : qmap.entrySet()) {
				PlayerGodBabyHelper.getDefault().trigger(user, 1501, entry.getValue(), entry.getKey());
				PlayerHuiGuiSXGLHelper.getDefault().trigger(user, 1501, entry.getValue(), entry.getKey());
			}
		}
		// All outputs go to the client in one list, followed by one response holding every
		// output's instance and template id.
		sendMsgs(user, datas);
		sendComposeRates(user);
		CmdUtils.sendCMD(user, new CommandMessage(8456, builder.build().toByteArray()));
		return 0;
	}

	/**
	 * 卸下指定英雄身上的命格
	 * 
	 * @param user
	 * @param roles
	 * @param backs
	 */
	public void downEquips(IUser user, List<PlayerRoleUnit> roles, List<S2CGeneralMsg.RewardItem> backs) {
		// Null or empty roles, or an empty pack, return with nothing sent.
		if (roles == null || roles.isEmpty()) {
			return;
		}

		PlayerDestinyGridSet playerDestinyGridSet = playerDestinyGridProvider.get(user.getId());
		if (playerDestinyGridSet.size() <= 0) {
			return;
		}

		List<PlayerDestinyGrid> updates = new ArrayList<>();
		List<PlayerDestinyGrid> removes = new ArrayList<>();
		Map<Long, List<Long>> noticeMap = new HashMap<>();

		// Iterates over a copy because merge removes records from the set during the loop.
		again: for (PlayerDestinyGrid playerDestinyGrid : new ArrayList<>(playerDestinyGridSet.values())) {
			if (playerDestinyGrid.getRoleId() <= 0) {
				continue;
			}

			for (PlayerRoleUnit role : roles) {
				if (role.getInstanceId() != playerDestinyGrid.getRoleId()) {
					continue;
				}

				// backs gets one goods entry per worn record with count 1, whatever the record's
				// number is.
				if (backs != null) {
					backs.add(DropUtil.buildGoodsMsg((byte) 1, playerDestinyGrid.getTemplateId(), 1, 0));
				}
				
				List<Long> list = noticeMap.get(role.getInstanceId());
				if (list == null) {
					list = new ArrayList<>();
					noticeMap.put(role.getInstanceId(), list);
				}
				list.add(playerDestinyGrid.getInstanceId());

				playerDestinyGrid.setRoleId(0);
				playerDestinyGridProvider.updateDB(playerDestinyGrid);

				// 是否合并
				merge(playerDestinyGridSet, playerDestinyGrid, removes, updates);
				// A grid belongs to at most one role id, so the search moves to the next grid as
				// soon as one role matches.
				continue again;
			}
		}

		// Only notices are sent here; unlike unEquip, this method does not reset any role's
		// attributes.
		if (!noticeMap.isEmpty()) {
			for (Map.Entry<Long, List<Long>> entry : noticeMap.entrySet()) {
				noticeDownEquip(user, entry.getKey(), entry.getValue());
			}

			sendMsgs(user, updates);
			noticeRemote(user, removes);
		}
	}

	/**
	 * Single-role form with no backs list, for callers that need no reward entries.
	 */
	public void downEquips(IUser user, PlayerRoleUnit role) {
		if (role == null) {
			return;
		}

		List<PlayerRoleUnit> list = new ArrayList<>();
		list.add(role);
		downEquips(user, list, null);
	}

	/**
	 * 英雄卸下命格
	 *
	 * @param user
	 * @param roleId
	 * @param equipId
	 * @return
	 */
	public short unEquip(IUser user, long roleId, long equipId) {
		// Unlike the equip paths, there is no function-open check; only the role must exist, or
		// 513 is returned.
		PlayerRoleUnitSet playerRoleUnitSet = playerRoleProvider.get(user.getId());
		PlayerRoleUnit playerRoleUnit = playerRoleUnitSet.get(roleId);
		if (playerRoleUnit == null) {
			return 513;
		}

		List<PlayerDestinyGrid> updates = new ArrayList<>();
		List<PlayerDestinyGrid> removes = new ArrayList<>();
		List<Long> ids = new ArrayList<>();
		PlayerDestinyGridSet playerDestinyGridSet = playerDestinyGridProvider.get(user.getId());
		// An equipId of 0 or less takes off every grid the role wears, and returns 2 if it wears
		// none.
		if (equipId <= 0) {
			List<PlayerDestinyGrid> list = playerDestinyGridSet.values(playerRoleUnit.getInstanceId());
			if (list.isEmpty()) {
				return 2;
			}

			for (PlayerDestinyGrid data : list) {
				ids.add(data.getInstanceId());

				data.setRoleId(0);
				playerDestinyGridProvider.updateDB(data);

				// 是否合并
				merge(playerDestinyGridSet, data, removes, updates);
			}
		} else {
			PlayerDestinyGrid data = playerDestinyGridSet.get(equipId);
			if (data == null) {
				return 8451;
			}

			// The grid must be on exactly this roleId; otherwise 1 is returned before anything
			// changes.
			if (data.getRoleId() != roleId) {
				return 1;
			}
			ids.add(equipId);

			data.setRoleId(0);
			playerDestinyGridProvider.updateDB(data);

			// 是否合并
			merge(playerDestinyGridSet, data, removes, updates);
		}

		// When grids came off, the role gets the unequip notice and merge results, and then its
		// attributes are recalculated.
		if (!ids.isEmpty()) {
			noticeDownEquip(user, roleId, ids);

			sendMsgs(user, updates);
			noticeRemote(user, removes);
			// 重新计算属性
			AttributeCalculator.getDefault().reset(user, playerRoleUnit, true);
		}
		return 0;
	}

	/**
	 * 合成命格比率
	 * 
	 * @param user
	 */
	public void sendComposeRates(IUser user) {
		// Builds one ComposeLimitInfo per quality key in record 802's map, each with the stored
		// type and rate pairs. Command 8455 is sent even when the map is empty.
		PlayerKeyValue playerKeyValue = PlayerKeyValueProvider.getDefault().getPlayerKeyValue(user.getId(), 802);
		ValueByteMapItem item = (ValueByteMapItem) playerKeyValue.getItem();

		S2CDestinyGridMsg.GetDestinyGridLimitMsg.Builder builder = S2CDestinyGridMsg.GetDestinyGridLimitMsg.newBuilder();
		S2CDestinyGridMsg.ComposeLimitInfo.Builder limitMsg = null;
		S2CDestinyGridMsg.LimitType.Builder typeMsg = null;
		for (Map.Entry<Byte, Map<Integer, Integer>> entry : item.getMap().entrySet()) {
			limitMsg = S2CDestinyGridMsg.ComposeLimitInfo.newBuilder();
			limitMsg.setQuality(entry.getKey());

			typeMsg = null;
			for (Map.Entry<Integer, Integer> ee : entry.getValue().entrySet()) {
				typeMsg = S2CDestinyGridMsg.LimitType.newBuilder();
				typeMsg.setType(ee.getKey());
				typeMsg.setRate(ee.getValue());

				limitMsg.addLimitType(typeMsg);
			}
			builder.addInfo(limitMsg);
		}

		CmdUtils.sendCMD(user, new CommandMessage(8455, builder.build().toByteArray()));
	}

	/**
	 * 合并
	 * 
	 * @param packSet
	 * @param playerDestinyGrid
	 * @param removes
	 * @param updates
	 */
	private void merge(PlayerDestinyGridSet packSet, PlayerDestinyGrid playerDestinyGrid,
			List<PlayerDestinyGrid> removes, List<PlayerDestinyGrid> updates) {
		// Marked records and records with no pieces are never merged.
		if (playerDestinyGrid.isMark() || playerDestinyGrid.getNumber() <= 0) {
			return;
		}

		// Passes the record's own instance id as the third argument so that another record of the
		// same template and camp is found. If there is none, the record stays as it is.
		PlayerDestinyGrid target = packSet.getOldEquip(playerDestinyGrid.getPlayerId(), playerDestinyGrid.getTemplateId(),
				playerDestinyGrid.getInstanceId(), playerDestinyGrid.getCamp());
		if (target == null) {
			return;
		}

		// The source is zeroed, removed and deleted before the target gains its pieces; for
		// example, a 1-piece source and a 3-piece target leave the target at 4. An exception is
		// logged and not rethrown.
		try {
			int num = playerDestinyGrid.getNumber();
			playerDestinyGrid.setNumber(0);
			packSet.remove(playerDestinyGrid);
			playerDestinyGridProvider.deleteDB(playerDestinyGrid);
			removes.add(playerDestinyGrid);

			target.setNumber(target.getNumber() + num);
			playerDestinyGridProvider.updateDB(target);
			updates.add(target);
		} catch (Exception e) {
			logger.error("merge exception : ", e);
		}
	}

	/**
	 * 命格穿戴检查
	 * 
	 * @param user
	 * @param playerDestinyGridSet
	 * @param playerEquip
	 */
	private void checkEquipMark(IUser user, PlayerDestinyGridSet playerDestinyGridSet, PlayerDestinyGrid playerEquip) {
		// create returns null when no split was needed, and then nothing is sent. Otherwise the
		// worn record, now 1 piece, and the record holding the rest are sent together.
		PlayerDestinyGrid target = create(playerDestinyGridSet, playerEquip);
		if (target != null) {
			List<PlayerDestinyGrid> list = new ArrayList<>();
			list.add(playerEquip);
			list.add(target);
			sendMsgs(user, list);
		}
	}

	/**
	 * 拆分
	 * 
	 * @param packSet
	 * @param playerDestinyGrid
	 * @return
	 */
	private PlayerDestinyGrid create(PlayerDestinyGridSet packSet, PlayerDestinyGrid playerDestinyGrid) {
		// Marked records and single pieces are not split.
		if (playerDestinyGrid.isMark() || playerDestinyGrid.getNumber() <= 1) {
			return null;
		}

		// For example, a stack of 5 keeps 1 piece. The other 4 go to a matching record found by
		// getOldEquip, or to a new record with a fresh id from incrementId.
		int num = playerDestinyGrid.getNumber() - 1;
		playerDestinyGrid.setNumber(1);
		playerDestinyGridProvider.updateDB(playerDestinyGrid);

		PlayerDestinyGrid target = packSet.getOldEquip(playerDestinyGrid.getPlayerId(), playerDestinyGrid.getTemplateId(),
				playerDestinyGrid.getInstanceId(), playerDestinyGrid.getCamp());
		if (target == null) {
			target = new PlayerDestinyGrid();
			target.setPlayerId(playerDestinyGrid.getPlayerId());
			target.setInstanceId(packSet.incrementId(playerDestinyGrid.getPlayerId()));
			target.setTemplateId(playerDestinyGrid.getTemplateId());
			target.setQuality(playerDestinyGrid.getQuality());
			target.setCamp(playerDestinyGrid.getCamp());
			target.setNumber(num);

			packSet.put(target);
			playerDestinyGridProvider.insertDB(target);

		} else {
			target.setNumber(target.getNumber() + num);
			playerDestinyGridProvider.updateDB(target);
		}
		return target;
	}

	/**
	 * 随机派系
	 * 
	 * @param config
	 * @return
	 */
	private byte randomCamp(DestinyGridConfig config) {
		// A weighted pick happens only when randomCamp is 1 and the total weight is positive. For
		// example, total 100 and weights {1=30, 2=70} with a roll of 45: 45 is not below 30, so it
		// drops to 15, which is below 70, giving camp 2. Other cases fall back to the config camp.
		if (config.getRandomCamp() == 1 && DestinyGridConstants.DESTINY_GRID_EQUIP_CAMP_RATE > 0) {
			int random = RandomUtil.random(DestinyGridConstants.DESTINY_GRID_EQUIP_CAMP_RATE);
			for (Map.Entry<Integer, Integer> entry : DestinyGridConstants.DESTINY_GRID_EQUIP_CAMP_RATE_MAP.entrySet()) {
				if (random < entry.getValue()) {
					return entry.getKey().byteValue();
				} else {
					random -= entry.getValue();
				}
			}
		}

		return config.getCamp();
	}

	/**
	 * Subtracts each used count from its record; a record reaching 0 or below is removed from the
	 * set and deleted. Missing instance ids are skipped. Records that are left are collected once
	 * for a single update message.
	 */
	public List<PlayerDestinyGrid> lost(IUser user, List<ComposeDestinyGridItem> useList, int operaType) {
		PlayerDestinyGridSet packSet = playerDestinyGridProvider.get(user.getId());
		List<PlayerDestinyGrid> removes = new ArrayList<>();
		List<PlayerDestinyGrid> notices = new ArrayList<>();
		List<PlayerDestinyGrid> list = new ArrayList<>();
		for (ComposeDestinyGridItem value : useList) {
			PlayerDestinyGrid playerDestinyGrid = packSet.get(value.getInstanceId());
			if (playerDestinyGrid == null) {
				continue;
			}

			playerDestinyGrid.setNumber(playerDestinyGrid.getNumber() - value.getNumber());
			playerDestinyGridProvider.updateDB(playerDestinyGrid);
			if (playerDestinyGrid.getNumber() <= 0) {
				packSet.remove(playerDestinyGrid);
				playerDestinyGridProvider.deleteDB(playerDestinyGrid);

				removes.add(playerDestinyGrid);
			} else {
				if (!notices.contains(playerDestinyGrid)) {
					notices.add(playerDestinyGrid);
				}
			}

			// Every record that was found is returned and logged with a negative change, deleted
			// ones included.
			list.add(playerDestinyGrid);
			GoodsLogger.changeGrids(user, playerDestinyGrid.getInstanceId(),
					playerDestinyGrid.getCamp(), playerDestinyGrid.getTemplateId(),
					-value.getNumber(), playerDestinyGrid.getNumber(), operaType);
		}

		// Removal and update notices are sent here, so callers need not send them again for the
		// inputs.
		if (!removes.isEmpty()) {
			noticeRemote(user, removes);
		}
		if (!notices.isEmpty()) {
			sendMsgs(user, notices);
		}
		
		return list;
	}
	
	/**
	 * 计算命格套装条件对应的属性
	 *
	 * @param playerRoleUnit
	 * @return
	 */
	public List<DestinyGridSuitConfig> calSuitMap(PlayerRoleUnit playerRoleUnit) {
		// Collects the template ids of grids this role wears and lets BattleUtil.calSuitMap turn
		// them into suit configs.
		PlayerDestinyGridSet playerDestinyGridSet = PlayerDestinyGridProvider.getDefault().get(playerRoleUnit.getPlayerId());
		List<Integer> list = playerDestinyGridSet.valuesByTemplateId(playerRoleUnit.getInstanceId());
		
		return BattleUtil.calSuitMap(list);
	}
	
	/**
	 * 复制套装到指定英雄
	 * 
	 * @param playerRoleUnit
	 * @return
	 */
	public List<DestinyGridSuitConfig> copySuitToRole(PlayerRoleUnit playerRoleUnit, int roleId) {
		// Computes the suit configs this role's grids would give on another role template, without
		// changing any grid. Returns null when the role wears nothing or the target role config is
		// missing.
		PlayerDestinyGridSet playerDestinyGridSet = PlayerDestinyGridProvider.getDefault().get(playerRoleUnit.getPlayerId());
		List<PlayerDestinyGrid> grids = playerDestinyGridSet.values(playerRoleUnit.getInstanceId());
		if (grids.isEmpty()) {
			return null;
		}
		
		RoleConfig rconfig = RoleConfigProvider.getDefault().get(roleId);
		if (rconfig == null) {
			return null;
		}
		
		Map<Integer, Map<Byte, Integer>> suitMap = new HashMap<>();
		DestinyGridConfig config = null;
		DestinyGridConfig oconfig = null;
		for (PlayerDestinyGrid grid : grids) {
			config = configProvider.get(grid.getTemplateId());
			if (config == null) {
				continue;
			}
			
			// When the grid's outline differs from the target's, the same quality and kind is
			// looked up for the target outline; if there is none, the original config is kept.
			if (config.getOutline() != rconfig.getOutline()) {
				oconfig = DestinyGridConfigProvider.getDefault().getGridConfigByOutline(config.getQuality(), config.getKind(), (byte) rconfig.getOutline());
				if (oconfig != null) {
					config = oconfig;
				}
			}
			
			// suitMap counts pieces per suit id and quality.
			Map<Byte, Integer> map = suitMap.get(config.getSuitId());
			if (map == null) {
				map = new HashMap<Byte, Integer>();
				suitMap.put(config.getSuitId(), map);
			}
			
			if (map.containsKey(config.getQuality())) {
				map.put(config.getQuality(), map.get(config.getQuality()) + 1);
			} else {
				map.put(config.getQuality(), 1);
			}
		}
		
		byte quality = 0;
		int num = 0;
		DestinyGridSuitConfig sconfig = null;
		List<DestinyGridSuitConfig> list = new ArrayList<DestinyGridSuitConfig>();
		// Every quality with at least two pieces in a suit adds the suit configs found for piece
		// counts 2 up to its piece count, at most 4.
		for (Map.Entry<Integer, Map<Byte, Integer>> entry : suitMap.entrySet()) {
			Map<Byte, Integer> map = entry.getValue();
			for (Map.Entry<Byte, Integer> mentry : map.entrySet()) {
				num = mentry.getValue();
				if (num > 1) {
					quality = mentry.getKey();
					
					// A quality with more than two pieces also counts the higher-quality pieces of
					// the same suit. For example, quality 3 ×3 and quality 4 ×1 give quality 3 a
					// count of 4 and configs for 2, 3 and 4 pieces, while quality 4 alone adds
					// none.
					if (num > 2) {
						for (Map.Entry<Byte, Integer> oentry : map.entrySet()) {
							if (oentry.getKey() > quality) {
								num += oentry.getValue();
							}
						}
					}
					
					for (int i = 2; i <= 4 && i <= num; i++) {
						sconfig = suitConfigProvider.getConfig(entry.getKey(), quality, i);
						if (sconfig != null) {
							list.add(sconfig);
						}
					}
				}
			}
		}
		
		return list;
	}

	/**
	 * 发送消息
	 * 
	 * @param user
	 * @param datas
	 */
	public void sendMsgs(IUser user, List<PlayerDestinyGrid> datas) {
		// Null or empty lists send nothing, so callers may pass lists that merge left empty.
		if (datas == null || datas.isEmpty()) {
			return;
		}

		S2CDestinyGridMsg.GetDestinyGridMsg.Builder builder = S2CDestinyGridMsg.GetDestinyGridMsg.newBuilder();
		for (PlayerDestinyGrid data : datas) {
			builder.addDestinyGridInfo(data.buildMsg());
		}

		CmdUtils.sendCMD(user, new CommandMessage(8449, builder.build().toByteArray()));
	}

	/**
	 * 发送消息
	 * 
	 * @param user
	 * @param playerDestinyGrid
	 */
	public void sendMsg(IUser user, PlayerDestinyGrid playerDestinyGrid) {
		// Sends one record in the same message format as sendMsgs; there is no null check here.
		S2CDestinyGridMsg.GetDestinyGridMsg.Builder builder = S2CDestinyGridMsg.GetDestinyGridMsg.newBuilder();
		builder.addDestinyGridInfo(playerDestinyGrid.buildMsg());

		CmdUtils.sendCMD(user, new CommandMessage(8449, builder.build().toByteArray()));
	}

	/**
	 * 发送所有命格消息
	 * 
	 * @param user
	 */
	public void sendAllMsg(IUser user) {
		// 命格背包
		PlayerDestinyGridSet packSet = playerDestinyGridProvider.get(user.getId());
		// An empty pack sends no grid message, but the equip setting and compose rates are still
		// sent.
		Collection<PlayerDestinyGrid> goodsList = packSet.values();
		if (!goodsList.isEmpty()) {
			S2CDestinyGridMsg.GetDestinyGridMsg.Builder builder = S2CDestinyGridMsg.GetDestinyGridMsg.newBuilder();
			for (PlayerDestinyGrid data : goodsList) {
				builder.addDestinyGridInfo(data.buildMsg());
			}
			CmdUtils.sendCMD(user, new CommandMessage(8449, builder.build().toByteArray()));
		}
		
		// 命格穿戴设置
		sendDestinyGridSetting(user);
		// 合成命格比率
		sendComposeRates(user);
	}

	/**
	 * 设置命格品质
	 * 
	 * @param user
	 */
	public void settingEquipQuality(IUser user, List<Integer> qualitys) {
		// Replaces the stored list in key-value record 801 in place, narrowing each quality to
		// byte, then saves it and echoes the new setting to the client.
		PlayerKeyValue playerKeyValue = PlayerKeyValueProvider.getDefault().getPlayerKeyValue(user.getId(), 801);
		ValueByteListItem item = (ValueByteListItem) playerKeyValue.getItem();

		List<Byte> list = item.getList();
		list.clear();
		
		for (int quality : qualitys) {
			list.add((byte)quality);
		}
		
		PlayerKeyValueProvider.getDefault().updateDB(playerKeyValue);
		sendDestinyGridSetting(user);
	}
	
	/**
	 * 命格穿戴设置
	 * 
	 * @param user
	 */
	public void sendDestinyGridSetting(IUser user) {
		// Reads the same 801 list that settingEquipQuality writes and sends it as is, possibly
		// empty.
		S2CDestinyGridMsg.SettingDestinyGridEquipQualityMsg.Builder builder = S2CDestinyGridMsg.SettingDestinyGridEquipQualityMsg.newBuilder();
		
		// 穿戴设置当前品质
		PlayerKeyValue playerKeyValue = PlayerKeyValueProvider.getDefault().getPlayerKeyValue(user.getId(), 801);
		ValueByteListItem item = (ValueByteListItem) playerKeyValue.getItem();

		List<Byte> qualitys = item.getList();
		for (byte quality : qualitys) {
			builder.addQualitys(quality);
		}
		
		CmdUtils.sendCMD(user, new CommandMessage(8452, builder.build().toByteArray()));
	}

	/**
	 * 通知删除背包命格
	 * 
	 * @param user
	 * @param datas
	 */
	public void noticeRemote(IUser user, List<PlayerDestinyGrid> datas) {
		// Null or empty lists send nothing; otherwise every instance id goes out in one delete
		// message.
		if (datas == null || datas.isEmpty()) {
			return;
		}

		S2CDestinyGridMsg.DelDestinyGridEquipMsg.Builder builder = S2CDestinyGridMsg.DelDestinyGridEquipMsg.newBuilder();
		for (PlayerDestinyGrid data : datas) {
			builder.addInstanceId(data.getInstanceId());
		}

		CmdUtils.sendCMD(user, new CommandMessage(8453, builder.build().toByteArray()));
	}

	/**
	 * 通知删除背包命格
	 * 
	 * @param user
	 * @param data
	 */
	public void noticeRemote(IUser user, PlayerDestinyGrid data) {
		// Single-record form of the delete message; null sends nothing.
		if (data == null) {
			return;
		}

		S2CDestinyGridMsg.DelDestinyGridEquipMsg.Builder builder = S2CDestinyGridMsg.DelDestinyGridEquipMsg.newBuilder();
		builder.addInstanceId(data.getInstanceId());

		CmdUtils.sendCMD(user, new CommandMessage(8453, builder.build().toByteArray()));
	}

	/**
	 * 通知卸下命格
	 * 
	 * @param user
	 * @param roleId
	 * @param ids
	 */
	private void noticeDownEquip(IUser user, long roleId, List<Long> ids) {
		// All ids are sent under one role id, so callers group the ids per role before calling.
		S2CDestinyGridMsg.DestinyGridUnEquipResponse.Builder builder = S2CDestinyGridMsg.DestinyGridUnEquipResponse.newBuilder();
		builder.setRoleId(roleId);
		builder.addAllInstanceId(ids);

		CmdUtils.sendCMD(user, new CommandMessage(8451, builder.build().toByteArray()));
	}

	/**
	 * 
	 * 获取某个需要计算属性的英雄的命格属性
	 */
	public UnitInstanceAttributes getDestinyGridAttr(PlayerRoleUnit playerRoleUnit) {
		// Returns null when the role wears nothing, and otherwise the sum of every worn grid's
		// attributes plus the suit bonuses.
		PlayerDestinyGridSet playerDestinyGridSet = playerDestinyGridProvider.get(playerRoleUnit.getPlayerId());
		List<PlayerDestinyGrid> list = playerDestinyGridSet.values(playerRoleUnit.getInstanceId());
		if (!list.isEmpty()) {
			UnitInstanceAttributes unitAttributes = new UnitInstanceAttributes();
			for (PlayerDestinyGrid data : list) {
				UnitInstanceAttributes attributes = new UnitInstanceAttributes();
				DestinyGridConfig config = DestinyGridConfigProvider.getDefault().get(data.getTemplateId());
				if (config == null) {
					continue;
				}
				// 基础属性
				if (config.getBaseAttributes() != null) {
					// Base attributes are scaled by 1 + campAttribute / 10000 when the role
					// config's camp equals the grid's camp; for example, 1500 scales them by 1.15.
					AttributesHelper.add(attributes.values, config.getBaseAttributes());
					RoleConfig rconfig = RoleConfigProvider.getDefault().get(playerRoleUnit.getTemplateId());
					if (rconfig != null && rconfig.getCamp() == data.getCamp()) { // 如果相同，属性加成基础属性的几%
						AttributesHelper.multi(attributes.values, 1 + (float) config.getCampAttribute() / 10000);
					}
				}
				// 其他属性
				if (config.getExtraAttributes() != null) {
					// Extra attributes are added after the camp scaling, so they are never scaled.
					AttributesHelper.add(attributes.values, config.getExtraAttributes());
				}
				AttributesHelper.add(unitAttributes.values, attributes.values);
			}
			// 套装属性
			UnitInstanceAttributes attributes = new UnitInstanceAttributes();
			// Suit bonuses come from BattleUtil.calSuitMap over the worn template ids and are
			// added once, after all per-grid values.
			List<Integer> tlist = playerDestinyGridSet.valuesByTemplateId(playerRoleUnit.getInstanceId());
			List<DestinyGridSuitConfig> suitConfigs = BattleUtil.calSuitMap(tlist);
			if (suitConfigs != null && !suitConfigs.isEmpty()) {
				for (DestinyGridSuitConfig sconfig : suitConfigs) {
					if (sconfig.getArray() != null) {
						AttributesHelper.add(attributes.values, sconfig.getArray());
					}
				}
			}
			AttributesHelper.add(unitAttributes.values, attributes.values);

			return unitAttributes;
		}
		return null;
	}
	
	public List<RoleGrid> getRandomRoleGrid(PlayerRoleUnit playerRoleUnit) {
		// Finds the highest quality among the worn grids, 0 if none. It asks the config provider
		// for random configs of that quality and pairs each with a random camp.
		PlayerDestinyGridSet playerDestinyGridSet = playerDestinyGridProvider.get(playerRoleUnit.getPlayerId());
		List<PlayerDestinyGrid> list = playerDestinyGridSet.values(playerRoleUnit.getInstanceId());
		if (list == null) {
			return null;
		}

		List<RoleGrid> grids = new ArrayList<RoleGrid>();
		byte quality = 0;
		for (PlayerDestinyGrid grid : list) {
			if (grid.getQuality() > quality)
				quality = grid.getQuality();
		}
		List<DestinyGridConfig> configs = DestinyGridConfigProvider.getDefault().randomGridConfig(quality);

		if (configs == null || configs.isEmpty())
			return grids;
		for (DestinyGridConfig config : configs) {
			int camp = DestinyGridConstants.randomCamp();
			RoleGrid grid = new RoleGrid(config.getId(), config.getQuality(), camp);
			grids.add(grid);
		}
		return grids;
	}
	
	/**
	 * 获取玩家不同品质的已穿戴命格数量
	 *
	 * @param playerId
	 * @return
	 */
	public Map<Integer, Integer> getQualityMap(int playerId) {
		// Counts worn records per quality; a stack counts once, whatever its number.
		Map<Integer, Integer> map = new HashMap<>();
		
		PlayerDestinyGridSet playerDestinyGridSet = playerDestinyGridProvider.get(playerId);
		for (PlayerDestinyGrid grid : playerDestinyGridSet.values()) {
			if (grid.getRoleId() == 0) {
				continue;
			}
			
			int qualite = grid.getQuality();
			if (map.get(qualite) == null) {
				map.put(qualite, 1);
			} else {
				map.put(qualite, map.get(qualite) + 1);
			}
		}
		
		return map;
	}
	
	/**
	 * 获取可激活套装的数量
	 *
	 * @param playerId
	 * @return
	 */
	public Map<Integer, Integer> getSuitMap(int playerId) {
		// Tracks, per role, the worn record count and the lowest quality seen. At the moment a
		// role's count reaches exactly 4, suitMap gains one for that lowest quality, and later
		// grids on that role do not change it.
		Map<Integer, Integer> suitMap = new HashMap<>();
		try {
			Map<Long, int[]> map = new HashMap<>();
			
			PlayerDestinyGridSet playerDestinyGridSet = playerDestinyGridProvider.get(playerId);
			for (PlayerDestinyGrid grid : playerDestinyGridSet.values()) {
				if (grid.getRoleId() == 0) {
					continue;
				}
				
				long roleId = grid.getRoleId();
				int[] val = map.get(roleId);
				if (val == null) {
					map.put(roleId, new int[]{1, grid.getQuality()});
				} else {
					// 记录件数与最低品质
					if (grid.getQuality() < val[1]) {
						map.put(roleId, new int[]{val[0] + 1, grid.getQuality()});
					} else {
						map.put(roleId, new int[]{val[0] + 1, val[1]});
					}
				}
				
				val = map.get(roleId);
				// For example, a role whose grids come in as qualities 5, 4, 5, 6 reaches 4 with a
				// lowest quality of 4, so suitMap becomes {4=1}.
				if (val[0] == 4) {
					if (suitMap.get(val[1]) == null) {
						suitMap.put(val[1], 1);
					} else {
						suitMap.put(val[1], suitMap.get(val[1]) + 1);
					}
				}
			}
			
			return suitMap;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return suitMap;
	}

	@Override
	public int getOpenId() {
		// The same id 132 is checked by upEquip and oneKeyUpEquip through PlayerFuncOpenUtil.
		return 132;
	}

	@Override
	public int getSWeight() {
		return 2001801;
	}

	@Override
	public void openTrigger(IUser user) {
	}

	@Override
	public void loginMsg(IUser user) {
		// At login the whole pack is sent, then the equip setting and the compose rates.
		sendAllMsg(user);
	}

	@Override
	public boolean isLoginMsg() {
		return true;
	}
}
