/*
 * Keeps each player's goods inventory: it adds dropped items, removes spent ones, reports counts
 * and dispatches item use to per-kind action handlers. Every method works on the per-player
 * PlayerGoodsSet from PlayerGoodsProvider, changing the in-memory entry first and then persisting
 * it with insertDB, updateDB or deleteDB. Adding respects the config's upper limit, and any
 * overflow is mailed instead of stored. Clients receive changed entries as a GetGoodsMsg under
 * command 769 and removed template ids as a DelGoodsMsg under command 770. Callers are expected to
 * serialize calls per player, and to run checkLost before lost.
 */
package com.weldavan.game.user.helper;

import com.weldavan.game.db.data.goods.GoodsConfig;
import com.weldavan.game.db.data.goods.GoodsConfigProvider;
import com.weldavan.game.db.user.goods.PlayerGoods;
import com.weldavan.game.db.user.goods.PlayerGoodsProvider;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.general.constants.GoodsConstants;
import com.weldavan.game.obj.other.NoticeParam;
import com.weldavan.game.obj.other.UseItem;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.s2c.S2CGeneralMsg;
import com.weldavan.game.protobuf.s2c.S2CGoodsMsg;
import com.weldavan.game.user.goods.ArtifactDropAction;
import com.weldavan.game.user.goods.GiftPackAction;
import com.weldavan.game.user.goods.HangUpItemAction;
import com.weldavan.game.user.goods.ItemDropGroupAction;
import com.weldavan.game.user.goods.ItemRateGroupAction;
import com.weldavan.game.user.goods.RoleDropAction;
import com.weldavan.game.user.goods.SkyBookAction;
import com.weldavan.game.user.goods.XiuWeiPillAction;
import com.weldavan.game.user.log.GoodsLogger;
import com.weldavan.game.user.service.LogicService;
import com.weldavan.game.user.set.PlayerGoodsSet;
import com.weldavan.game.user.util.DropUtil;
import com.weldavan.game.util.CmdUtils;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.util.StringUtil;

import java.util.Collection;
import java.util.List;

/**
 * 背包道具中转切换
 */
public class PlayerGoodsHelper extends LogicService {
	/**
	 * Shared singleton; the class keeps no per-player state of its own beyond what the providers
	 * return.
	 */
	private static final PlayerGoodsHelper DEFAULT = new PlayerGoodsHelper();

	public static PlayerGoodsHelper getDefault() {
		return DEFAULT;
	}

	/**
	 * Cached provider singletons that every method below reads from.
	 */
	private PlayerGoodsProvider playerGoodsProvider = PlayerGoodsProvider.getDefault();
	private GoodsConfigProvider goodsConfigProvider = GoodsConfigProvider.getDefault();

	/**
	 * 获取道具,宝箱全部放这(调用者需要防止并发)<br>
	 * 
	 * 
	 * @param user
	 *            用户
	 * @param items
	 *            获取道具
	 * @param operaType
	 *            获取原因
	 * @param msgbl
	 *            全部奖励数据
	 * @param noticeType
	 *            (0.不发送,1.自动显示,2,3d)
	 */
	public void obtain(IUser user, List<DropItem> items, int operaType, List<S2CGeneralMsg.RewardItem> msgbl, byte noticeType) {
		// Collects the pack entry of each item where at least part of the amount was stored, so
		// the client gets one 769 message for the whole batch.
		S2CGoodsMsg.GetGoodsMsg.Builder builder = S2CGoodsMsg.GetGoodsMsg.newBuilder();
		S2CGeneralMsg.RewardMsg.Builder rewardMsg = null;
		// When the caller passes its own reward list, entries are appended to it and no reward
		// message is sent here; when the list is null and noticeType is 0, rewardMsg stays null
		// and no reward notice is built at all.
		if (msgbl == null && noticeType != 0) {// 如果需要发送显示奖励，且未带来全部的
			rewardMsg = S2CGeneralMsg.RewardMsg.newBuilder();
		}

		// Created lazily so that no mail is sent when nothing overflows; entries are joined with
		// "|".
		StringBuffer mailBuffer = null;

		PlayerGoods goodsPack = null;
		GoodsConfig config = null;
		PlayerGoodsSet packSet = playerGoodsProvider.get(user.getId());
		for (DropItem item : items) {
			// Items with a non-positive amount or without a config are skipped silently: nothing
			// is stored, logged or notified.
			if (item.getNumber() <= 0) {
				continue;
			}
			config = goodsConfigProvider.get(item.getId());
			if (config == null) {
				continue;
			}
			goodsPack = packSet.get(item.getId());
			int oldNum = 0; // 原数量(日志用)
			int mailNum = 0;// 邮件数量(日志用)
			if (goodsPack == null) {
				goodsPack = new PlayerGoods();
				goodsPack.setTemplateId(item.getId());
				goodsPack.setPlayerId(user.getId());
				// An upper limit of 0 means no cap. Example: limit 99 and a drop of 120 gives a
				// new entry of 99 and mails the remaining 21.
				if (config.getUpperLimit() != 0 && item.getNumber() > config.getUpperLimit()) {
					goodsPack.setNumber(config.getUpperLimit());
					mailNum = item.getNumber() - config.getUpperLimit();
				} else {
					goodsPack.setNumber(item.getNumber());
				}

				// The new entry is put into the in-memory set before the database insert, so later
				// items in the same list with the same id add to it.
				packSet.put(goodsPack);
				// 更新数据库
				playerGoodsProvider.insertDB(goodsPack);

				GoodsLogger.changeGoods(user, item.getId(), goodsPack.getNumber(), oldNum, goodsPack.getNumber(),
						operaType, item.getNumber(), mailNum, config);
			} else {
				oldNum = goodsPack.getNumber();

				// Example of a partial fit: holding 90 with limit 99 and receiving 20 gives 110 >
				// 99, so mailNum = 20 + 90 - 99 = 11, the pack is set to 99 and the log records a
				// change of 9.
				if (config.getUpperLimit() != 0
						&& goodsPack.getNumber() + item.getNumber() > config.getUpperLimit()) {
					// Already at or above the cap: the whole amount goes to mail, the entry is
					// left unchanged and no database write happens.
					if (goodsPack.getNumber() >= config.getUpperLimit()) {
						mailNum = item.getNumber();

						GoodsLogger.changeGoods(user, item.getId(), 0, oldNum, goodsPack.getNumber(), operaType,
								item.getNumber(), mailNum, config);
					} else {
						mailNum = item.getNumber() + goodsPack.getNumber() - config.getUpperLimit();
						// 更新数量
						goodsPack.setNumber(config.getUpperLimit());
						playerGoodsProvider.updateDB(goodsPack);

						GoodsLogger.changeGoods(user, item.getId(), item.getNumber() - mailNum, oldNum,
								goodsPack.getNumber(), operaType, item.getNumber(), mailNum, config);
					}
				} else {
					goodsPack.setNumber(goodsPack.getNumber() + item.getNumber());

					// 更新数据库
					playerGoodsProvider.updateDB(goodsPack);

					GoodsLogger.changeGoods(user, item.getId(), item.getNumber(), oldNum, goodsPack.getNumber(),
							operaType, item.getNumber(), mailNum, config);

				}
			}

			// Each overflowing item adds one mail attachment entry of its own, built from the
			// fixed type 1, the template id and the mailed amount.
			if (mailNum > 0) {
				if (mailBuffer == null) {
					mailBuffer = new StringBuffer();
				} else {
					mailBuffer.append("|");
				}

				StringUtil.append(mailBuffer, "_", (byte) 1, item.getId(), mailNum);
			}

			// Runs only when part of the amount was stored; gnum is that stored part. An item that
			// was mailed entirely produces no client update, reward entry or triggers.
			if (mailNum < item.getNumber()) {
				int gnum = item.getNumber() - mailNum;
				// 设置数据
				builder.addGoodsInfos(goodsPack.buildMsg());
				// 获取提示
				if (msgbl != null) {
					msgbl.add(DropUtil.buildGoodsMsg((byte) 1, item.getId(), gnum, item.getCarnivalType()));
				} else if (rewardMsg != null) {
					rewardMsg.addItems(DropUtil.buildGoodsMsg((byte) 1, item.getId(), gnum, item.getCarnivalType()));
				}

				// For configs of type 13 and kind 1, a broadcast and two activity triggers fire,
				// each fed the stored amount gnum and the item quality rather than the full
				// dropped amount.
				if (config.getType() == 13 && config.getKind() == 1) {//非可使用类的道具
					// 触发公告1404
					NoticeHelper.getDefault().triggerBroadcast(user,
							1404,
							config.getQuality(),
							new Object[] { new NoticeParam(1, user.getId(), user.getName()),
									new NoticeParam(3, config.getId(), config.getName(), config.getQuality()) });

					// 触发活动宝箱
					PlayerBoxActivityHepler.getDefault().trigger(user, 1091, gnum, config.getQuality(), 0);

					PlayerHuiGuiSXGLHelper.getDefault().trigger(user, 1606, gnum, config.getQuality());
				}
			}
		}

		// All overflow from the batch goes out as a single templated mail after the loop, followed
		// by one error-code message to the client.
		if (mailBuffer != null && mailBuffer.length() > 0) {
			// 通过邮件发放
			PlayerMailHelper.getDefault().sendAttachMailByTemplate((short) 3, user.getId(),
					1101, mailBuffer.toString());

			// 提示物品超出提示
			CmdUtils.sendErrorMsg(user, (short) 0, (short) 507);
		}

		// Sent only when some item was actually stored, which avoids an empty 769 message.
		if (builder.getGoodsInfosCount() > 0) {
			CmdUtils.sendCMD(user, new CommandMessage(769, builder.build().toByteArray()));
		}

		// 获取提示
		if (rewardMsg != null && rewardMsg.getItemsCount() > 0 && noticeType > 0) {
			// noticeType 2 marks the reward display as simple; any other positive value sends it
			// as a full display.
			rewardMsg.setSimple(noticeType == 2);
			CmdUtils.sendCMD(user,
					new CommandMessage(32514, rewardMsg.build().toByteArray()));
		}
	}

	/**
	 * 获取道具 <br>
	 * (调用者需要防止并发)
	 * 
	 * @param user
	 *            用户
	 * @param id
	 *            道具id
	 * @param num
	 *            数量
	 * @param operaType
	 *            获取方式
	 * @param noticeType
	 *            (0.不发送,1.自动显示,2,3d)
	 * @param carnivalType
	 *            嘉年华类型
	 */
	public void obtain(IUser user, int id, int num, int operaType, byte noticeType, int carnivalType) {
		// Single-item version of the list obtain with the same cap and mail rules. The difference
		// is that any overflow mail and notices are sent straight away, and the reward notice goes
		// through DropUtil.sendRewardMsg.
		GoodsConfig config = goodsConfigProvider.get(id);
		if (config == null) {
			return;
		}
		int oldNum = 0; // 原数量(日志用)
		int mailNum = 0;// 邮件数量(日志用)

		PlayerGoodsSet packSet = playerGoodsProvider.get(user.getId());
		PlayerGoods goodsPack = packSet.get(id);
		if (goodsPack == null) {
			goodsPack = new PlayerGoods();
			goodsPack.setTemplateId(id);
			goodsPack.setPlayerId(user.getId());
			// Same cap rule as the list version: a limit of 0 means no cap, and anything above the
			// cap is mailed.
			if (config.getUpperLimit() != 0 && num > config.getUpperLimit()) {
				goodsPack.setNumber(config.getUpperLimit());
				mailNum = num - config.getUpperLimit();
			} else {
				goodsPack.setNumber(num);
			}

			packSet.put(goodsPack);
			// 更新数据库
			playerGoodsProvider.insertDB(goodsPack);
			GoodsLogger.changeGoods(user, id, goodsPack.getNumber(), oldNum, goodsPack.getNumber(), operaType, num,
					mailNum, config);
		} else {
			oldNum = goodsPack.getNumber();
			// At or above the cap, the whole num is mailed and the entry is not written. Below it,
			// only the part above the cap is mailed and the entry is set to the cap.
			if (config.getUpperLimit() != 0 && goodsPack.getNumber() + num > config.getUpperLimit()) {
				if (goodsPack.getNumber() >= config.getUpperLimit()) {
					mailNum = num;

					GoodsLogger.changeGoods(user, id, 0, oldNum, goodsPack.getNumber(), operaType, num, mailNum, config);
				} else {
					mailNum = num + goodsPack.getNumber() - config.getUpperLimit();
					// 更新数量
					goodsPack.setNumber(config.getUpperLimit());
					playerGoodsProvider.updateDB(goodsPack);

					GoodsLogger.changeGoods(user, id, num - mailNum, oldNum, goodsPack.getNumber(), operaType, num,
							mailNum, config);
				}
			} else {
				goodsPack.setNumber(goodsPack.getNumber() + num);

				// 更新数据库
				playerGoodsProvider.updateDB(goodsPack);

				GoodsLogger.changeGoods(user, id, num, oldNum, goodsPack.getNumber(), operaType, num, mailNum, config);
			}
		}

		if (mailNum > 0) {
			// Attachment uses the same "_"-separated format as one entry of the list version's
			// mail buffer.
			String attachment = StringUtil.format("_", (byte) 1, id, mailNum);
			// 通过邮件发放
			PlayerMailHelper.getDefault().sendAttachMailByTemplate((short) 3, user.getId(),
					1101, attachment);

			// 提示物品超出提示
			CmdUtils.sendErrorMsg(user, (short) 0, (short) 507);
		}

		// Nothing is sent to the client when the whole amount was mailed.
		if (mailNum < num) {
			int gnum = num - mailNum;
			// 设置数据
			S2CGoodsMsg.GetGoodsMsg.Builder builder = S2CGoodsMsg.GetGoodsMsg.newBuilder();
			builder.addGoodsInfos(goodsPack.buildMsg());
			CmdUtils.sendCMD(user, new CommandMessage(769, builder.build().toByteArray()));

			// 获取提示
			if (noticeType != 0 && gnum > 0) {
				DropUtil.sendRewardMsg(user, (byte) 1, id, gnum, noticeType, carnivalType);
			}

			if (config.getType() == 13 && config.getKind() == 1) {// 非可使用类的道具
				// 触发公告1404
				NoticeHelper.getDefault().triggerBroadcast(user,
						1404,
						config.getQuality(),
						new Object[] { new NoticeParam(1, user.getId(), user.getName()),
								new NoticeParam(3, config.getId(), config.getName(), config.getQuality()) });

				// 触发活动宝箱
				PlayerBoxActivityHepler.getDefault().trigger(user, 1091, gnum, config.getQuality(), 0);

				PlayerHuiGuiSXGLHelper.getDefault().trigger(user, 1606, gnum, config.getQuality());
			}
		}
	}

	/**
	 * 道具检测
	 * 
	 * @param user
	 * @param id
	 * @return
	 */
	public int checkAmount(IUser user, int id) {
		// Returns the held count, or 0 when the player has no entry for this id.
		PlayerGoodsSet packSet = playerGoodsProvider.get(user.getId());
		PlayerGoods goodsPack = packSet.get(id);

		if (goodsPack != null) {
			return goodsPack.getNumber();
		}

		return 0;
	}

	/**
	 * 道具检测, 需要防止并发
	 * 
	 * @param user
	 * @param num
	 * @param id
	 * @return
	 */
	public short checkLost(IUser user, int id, int num) {
		// Returns 769 for an unknown item id, 770 when the held count is too small, and 0 when the
		// player holds enough.
		GoodsConfig config = GoodsConfigProvider.getDefault().get(id);
		if (config == null) {
			return 769;
		}

		// The sign of num is ignored, so both -5 and 5 require at least 5 held.
		num = num < 0 ? -num : num;

		PlayerGoodsSet packSet = playerGoodsProvider.get(user.getId());
		PlayerGoods goodsPack = packSet.get(id);

		if (goodsPack != null && goodsPack.getNumber() >= num) {
			return 0;
		}

		return 770;
	}

	/**
	 * 消耗道具,调用前应该自己检测,<br>
	 * 调用者需要防止并发
	 * 
	 * @param user
	 * @param items
	 * @param operaType
	 */
	public void lost(IUser user, List<DropItem> items, int operaType) {
		// Both builders are created lazily, so each message is sent only if some item reached that
		// state.
		S2CGoodsMsg.DelGoodsMsg.Builder delMsg = null;
		S2CGoodsMsg.GetGoodsMsg.Builder updateMsg = null;

		int oldNum = 0; // 原数量(日志用)

		PlayerGoods goodsPack = null;
		PlayerGoodsSet packSet = playerGoodsProvider.get(user.getId());

		for (DropItem item : items) {
			goodsPack = packSet.get(item.getId());
			// Missing entries and non-positive amounts are skipped. Nothing here checks the held
			// count, which is why callers are expected to check first.
			if (goodsPack == null || item.getNumber() <= 0) {
				continue;
			}

			oldNum = goodsPack.getNumber();
			// A count that ends at or below zero removes the entry from the set and the database.
			// Example: holding 3 and losing 5 leaves -2, and the entry is deleted.
			goodsPack.setNumber(goodsPack.getNumber() - item.getNumber());
			if (goodsPack.getNumber() > 0) {
				// 更新数据库
				playerGoodsProvider.updateDB(goodsPack);
			} else {
				// 删除道具，并更新数据库
				packSet.remove(goodsPack);
				playerGoodsProvider.deleteDB(goodsPack);
			}

			// 记录日志
			GoodsLogger.changeGoods(user, item.getId(), item.getNumber(), oldNum, goodsPack.getNumber(), operaType,
					item.getNumber(), 0, null);

			// Deleted entries are reported to the client by template id; the remaining ones are
			// reported with their new state.
			if (goodsPack.getNumber() <= 0) {
				if (delMsg == null) {
					delMsg = S2CGoodsMsg.DelGoodsMsg.newBuilder();
				}

				// 删除数据
				delMsg.addGoodsId(goodsPack.getTemplateId());
			} else {
				if (updateMsg == null) {
					updateMsg = S2CGoodsMsg.GetGoodsMsg.newBuilder();
				}

				// 添加数据
				updateMsg.addGoodsInfos(goodsPack.buildMsg());
			}
		}

		// 设置数据
		if (updateMsg != null && updateMsg.getGoodsInfosCount() > 0) {
			// Updates are sent before deletions; each message is sent at most once per call.
			CmdUtils.sendCMD(user, new CommandMessage(769, updateMsg.build().toByteArray()));
		}

		if (delMsg != null && delMsg.getGoodsIdCount() > 0) {
			CmdUtils.sendCMD(user, new CommandMessage(770, delMsg.build().toByteArray()));
		}
	}

	/**
	 * 消耗道具 <br>
	 * 调用者需要防止并发
	 * 
	 * @param user
	 *            用户
	 * @param id
	 *            道具id
	 * @param num
	 *            数量
	 * @param operaType
	 *            操作类型
	 */
	public void lost(IUser user, int id, int num, int operaType) {
		// Returns quietly when the player holds none of the item, so nothing is logged or sent in
		// that case.
		PlayerGoodsSet packSet = playerGoodsProvider.get(user.getId());
		PlayerGoods goodsPack = packSet.get(id);
		if (goodsPack == null || goodsPack.getNumber() == 0) {
			return;
		}
		// Forces num to be negative, so 5 and -5 both subtract 5. Example: holding 8 and passing 5
		// leaves 3, which is written back and sent as an update.
		if (num != 0) {
			num = num > 0 ? -num : num;
		}

		int oldNum = goodsPack.getNumber();
		goodsPack.setNumber(goodsPack.getNumber() + num);

		// A num of 0 leaves the count unchanged, but the entry is still written and an update is
		// still sent.
		if (goodsPack.getNumber() > 0) {
			// 更新数据库
			playerGoodsProvider.updateDB(goodsPack);
			// 发送物品
			S2CGoodsMsg.GetGoodsMsg.Builder updateMsg = S2CGoodsMsg.GetGoodsMsg.newBuilder();
			updateMsg.addGoodsInfos(goodsPack.buildMsg());
			CmdUtils.sendCMD(user, new CommandMessage(769, updateMsg.build().toByteArray()));
		} else {
			// Same as the list version: removed from the in-memory set first, then deleted from
			// the database, then reported by template id.
			packSet.remove(goodsPack);
			playerGoodsProvider.deleteDB(goodsPack);

			// 发送物品
			S2CGoodsMsg.DelGoodsMsg.Builder delMsg = S2CGoodsMsg.DelGoodsMsg.newBuilder();
			delMsg.addGoodsId(goodsPack.getTemplateId());
			CmdUtils.sendCMD(user, new CommandMessage(770, delMsg.build().toByteArray()));
		}

		// 记录日志
		GoodsLogger.changeGoods(user, id, num, oldNum, goodsPack.getNumber(), operaType, num, 0, null);
	}

	/**
	 * 发送所有数据
	 * 
	 * @param user
	 */
	public void sendAllMsg(IUser user) {
		// 获取用户所以道具数据
		PlayerGoodsSet packSet = playerGoodsProvider.get(user.getId());
		// When the player holds nothing, no message is sent at all.
		Collection<PlayerGoods> goodsList = packSet.values();

		if (!goodsList.isEmpty()) {
			S2CGoodsMsg.GetGoodsMsg.Builder builder = S2CGoodsMsg.GetGoodsMsg.newBuilder();
			for (PlayerGoods goodsPack : goodsList) {
				builder.addGoodsInfos(goodsPack.buildMsg());
			}

			CmdUtils.sendCMD(user, new CommandMessage(769, builder.build().toByteArray()));
		}
	}

	/**
	 * 使用物品
	 * 
	 * @param user
	 *            用户
	 * @param goodsId
	 *            物品id
	 * @param number
	 *            使用数量
	 * @param selectIds
	 *            可选的道具id
	 * @return 结果
	 */
	public short useGoods(IUser user, int goodsId, int number, List<Integer> selectIds) {
		// Returns 1 for an unknown item or a count below 1, and 773 when the count exceeds
		// GoodsConstants.USE_GOODS_MAX_NUM. Otherwise the call is routed on config type and kind,
		// and the chosen handler's batchUse result is returned.
		GoodsConfig config = goodsConfigProvider.get(goodsId);
		if (config == null || number < 1) {
			return 1;
		}
		if(number > GoodsConstants.USE_GOODS_MAX_NUM) {
			return 773;
		}

		// Type 9 items are routed by kind 4 through 8. A type 9 item of any other kind falls
		// through to the final return.
		if (config.getType() == 9) {
			// 礼包、宝箱
			if (config.getKind() == 4) {
				// 选择礼包（宝箱）
				return GiftPackAction.getDefault().batchUse(user, goodsId, number, selectIds);
			} else if (config.getKind() == 5) {
				// 随机掉落宝箱
				return ItemDropGroupAction.getDefault().batchUse(user, goodsId, number);
			} else if (config.getKind() == 6) { // 挂机宝箱
				return HangUpItemAction.getDefault().batchUse(user, goodsId, number);
			} else if (config.getKind() == 7) {
				return ItemRateGroupAction.getDefault().batchUse(user, goodsId, number);
			} else if (config.getKind() == 8) {
				return XiuWeiPillAction.getDefault().batchUse(user, goodsId, number);
			}
		} else {
			// Other types route by type alone (7 and 13), or by type 4 combined with kind 2; every
			// other combination returns 15.
			if (config.getType() == 7) {
				return RoleDropAction.getDefault().batchUse(user, goodsId, number);
			} else if (config.getType() == 13) {// 神器碎片
				return ArtifactDropAction.getDefault().batchUse(user, goodsId, number);
			} else if (config.getType() == 4 && config.getKind() == 2) {
				// 天书
				return SkyBookAction.getDefault().batchUse(user, goodsId, number);
			}
		}
		return 15;
	}

	/**
	 * 检查礼包、宝箱数量
	 * 
	 * @param user
	 * @param goodsId
	 * @param number
	 * @return
	 */
	public UseItem autoUseGoods(IUser user, int goodsId, int number) {
		// Returns null for an unknown item or a count of 1 or less, so auto-use applies only to
		// stacks of at least 2. Unlike useGoods, there is no upper bound check here.
		GoodsConfig config = goodsConfigProvider.get(goodsId);
		if (config == null || number <= 1) {
			return null;
		}

		// Same routing table as useGoods, with autoUse returning a UseItem. A null result means no
		// handler matched.
		if (config.getType() == 9) {
			// 礼包、宝箱
			if (config.getKind() == 4) {
				// 选择礼包（宝箱）
				return GiftPackAction.getDefault().autoUse(user, goodsId, number);
			} else if (config.getKind() == 5) {
				// 随机掉落宝箱
				return ItemDropGroupAction.getDefault().autoUse(user, goodsId, number);
			} else if (config.getKind() == 6) { // 挂机宝箱
				return HangUpItemAction.getDefault().autoUse(user, goodsId, number);
			} else if (config.getKind() == 7) {
				return ItemRateGroupAction.getDefault().autoUse(user, goodsId, number);
			} else if (config.getKind() == 8) {
				return XiuWeiPillAction.getDefault().autoUse(user, goodsId, number);
			}
		} else {
			if (config.getType() == 7) {
				return RoleDropAction.getDefault().autoUse(user, goodsId, number);
			} else if (config.getType() == 13) {
				return ArtifactDropAction.getDefault().autoUse(user, goodsId, number);
			} else if (config.getType() == 4 && config.getKind() == 2) {
				// 天书
				return SkyBookAction.getDefault().autoUse(user, goodsId, number);
			}
		}
		return null;
	}

	@Override
	public int getOpenId() {
		// Returns 0 for the open id.
		return 0;
	}

	@Override
	public int getSWeight() {
		// Fixed weight value returned to LogicService.
		return 2001301;
	}

	@Override
	public void openTrigger(IUser user) {

	}

	@Override
	public void loginMsg(IUser user) {
		// On login, the client receives the player's full inventory in one 769 message.
		sendAllMsg(user);
	}
}
