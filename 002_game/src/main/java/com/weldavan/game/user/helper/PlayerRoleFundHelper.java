/*
 * Tracks each player's fund records, keyed by fund type, and the collect entry kept for each
 * config id inside a record. Status 0 means in progress, 1 means the target is reached, and 2
 * means the reward is claimed. Login pushes every active record to the client. Game events feed
 * trigger, and direct edits go through modifyProgress; both raise progress and move status from 0
 * to 1. receiveRewards moves an entry to 2 and gives its drops, while repair recomputes progress
 * and mails any unclaimed rewards once a record has ended. Every change writes the record back
 * through updateDB.
 */
package com.weldavan.game.user.helper;

import com.weldavan.game.db.data.fund.RoleFundConfig;
import com.weldavan.game.db.data.fund.RoleFundConfigProvider;
import com.weldavan.game.db.user.fund.PlayerRoleFund;
import com.weldavan.game.db.user.fund.PlayerRoleFundProvider;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.obj.other.RoleFundCollect;
import com.weldavan.game.obj.other.RoleFundItem;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.s2c.S2CRoleFundMsg;
import com.weldavan.game.user.service.LogicService;
import com.weldavan.game.user.set.PlayerRoleFundSet;
import com.weldavan.game.user.util.DropUtil;
import com.weldavan.game.util.CmdUtils;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.util.ItemUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 基金
 * 
 */
public class PlayerRoleFundHelper extends LogicService {

	/**
	 * Eagerly built shared instance; callers reach the helper through getDefault rather than
	 * constructing their own.
	 */
	private final static PlayerRoleFundHelper DEFAULT = new PlayerRoleFundHelper();

	private Logger logger = LoggerFactory.getLogger(getClass());

	private PlayerRoleFundProvider playerRoleFundProvider;
	private RoleFundConfigProvider roleFundConfigProvider;

	public PlayerRoleFundHelper() {
		// Both providers are fetched once here and reused by every method, so all methods work on
		// the same player sets and config tables.
		this.playerRoleFundProvider = PlayerRoleFundProvider.getDefault();
		this.roleFundConfigProvider = RoleFundConfigProvider.getDefault();
	}

	public static PlayerRoleFundHelper getDefault() {
		return DEFAULT;
	}

	@Override
	public int getOpenId() {
		return 204;
	}
	@Override
	public int getSWeight() {
		return 4001201;
	}

	@Override
	public void loginMsg(IUser user) {
		// At login the client receives the full state of all active funds in one message.
		sendAllMsg(user);
	}

	@Override
	public void openTrigger(IUser user) {

	}

	/**
	 * 发送所有
	 * 
	 * @param user
	 */
	public void sendAllMsg(IUser user) {
		// An empty set sends nothing at all. A set whose records are all skipped below still sends
		// a message with no infos.
		PlayerRoleFundSet set = playerRoleFundProvider.get(user.getId());
		if (set.isEmpty()) {
			return;
		}
		long now = System.currentTimeMillis();

		RoleFundCollect roleFundCollect = null;
		List<RoleFundConfig> configs = null;
		S2CRoleFundMsg.RoleFundInfo.Builder builder = null;
		S2CRoleFundMsg.RoleFundActInfo.Builder builder2 = null;
		Map<Integer, RoleFundCollect> map = null;

		S2CRoleFundMsg.GetRoleFundMsg.Builder getMsg = S2CRoleFundMsg.GetRoleFundMsg.newBuilder();

		for (PlayerRoleFund data : set.values()) {
			// Type 3 records are never shown to the client here, even when active.
			if (data.getType() == 3) {
				// 跳过类型3
				continue;
			}
			// A record with no end time counts as inactive, the same as one that has already
			// ended.
			if (data.getEndTime() == null || data.getEndTime().getTime() <= now) {
				continue;
			}
			configs = roleFundConfigProvider.getConfigs(data.getType());
			if (configs == null || configs.isEmpty()) {
				continue;
			}
			builder2 = S2CRoleFundMsg.RoleFundActInfo.newBuilder();
			builder2.setEndTime(data.getEndTime().getTime());
			builder2.setType(data.getType());
			
			map = data.getCollectMap();

			// Entries follow config order rather than collect map order, so every configured id
			// appears. Ids with no collect entry yet are reported as progress 0 and state 0.
			for (RoleFundConfig config : configs) {
				roleFundCollect = map.get(config.getId());
				builder = S2CRoleFundMsg.RoleFundInfo.newBuilder();
				builder.setId(config.getId());
				if (roleFundCollect == null) {
					builder.setProgress(0);
					builder.setState(0);
				} else {
					builder.setProgress(roleFundCollect.getProgress());
					builder.setState(roleFundCollect.getStatus());
				}
				builder2.addInfos(builder);
			}

			getMsg.addInfos(builder2);
		}

		CmdUtils.sendCMD(user, new CommandMessage(14425, getMsg.build().toByteArray()));
	}

	/**
	 * 领取奖励
	 *
	 * @param user
	 * @param id
	 * @return
	 */
	public short receiveRewards(IUser user, int id) {
		RoleFundConfig config = roleFundConfigProvider.get(id);

		// 参数错误
		if (config == null || config.getResources() == null) {
			// A config with no resources is treated the same as an unknown id.
			return 3;
		}

		PlayerRoleFundSet set = playerRoleFundProvider.get(user.getId());
		PlayerRoleFund roleFund = set.get(config.getType());

		// 活动不存在
		if (roleFund.getEndTime() == null
				|| roleFund.getEndTime().getTime() <= System.currentTimeMillis()) {
			return 14425;
		}
		Map<Integer, RoleFundCollect> collectMap = roleFund.getCollectMap();
		RoleFundCollect data = collectMap.get(id);

		// 任务未完成
		if (data == null || (data.getStatus() != 1 && data.getProgress() < config.getProgress())) {
			return 14426;
		}

		// 已领取奖励
		if (data.getStatus() >= 2) {
			return 13;
		}

		// 标记为已领取
		data.setStatus((byte) 2);
		
		// The map is the one read from the record and was changed in place; setting it back goes
		// through the record's setter before the record is saved.
		roleFund.setCollectMap(collectMap);
		
		List<RoleFundConfig> configs = roleFundConfigProvider.getConfigs(config.getType());
		if (configs != null && !configs.isEmpty()) {
			// The record is marked finished only when every config of this type has a collect
			// entry at status 2. A single missing or unclaimed entry leaves the flag untouched
			// rather than clearing it.
			boolean finish = true;
			RoleFundCollect other = null;
			for (RoleFundConfig fconfig : configs) {
				other = collectMap.get(fconfig.getId());
				if (other == null || other.getStatus() < 2) {
					finish = false;
					break;
				}
			}
			if (finish) {
				roleFund.setFinish(finish);
			}
		}
		
		// 更新数据库
		playerRoleFundProvider.updateDB(roleFund);

		// 发放奖励
		DropUtil.give(user, config.getResources(), 14425, (byte) 1);

		// 领取成功
		S2CRoleFundMsg.ReceiveRoleFundMsg.Builder msg = S2CRoleFundMsg.ReceiveRoleFundMsg.newBuilder();
		msg.setId(id);
		msg.setState(data.getStatus());
		CmdUtils.sendCMD(user, new CommandMessage(14426, msg.build().toByteArray()));

		return 0;
	}

	/**
	 * 是否是覆盖类型
	 * 
	 * @param type
	 * @return
	 */
	private boolean isCover(byte type) {
		// Types 1 and 4 pass true as the last addProgress argument in modifyProgress; all other
		// types pass false.
		if (type == 1
				|| type == 4) {
			return true;
		}
		return false;
	}

	/**
	 * 修改进度
	 * 
	 * @param user
	 * @param id
	 * @param index
	 * @param progress
	 * @return
	 */
	public short modifyProgress(IUser user, int id, int index, int progress) {
		// 参数错误
		if (index <= 0) {
			return 1;
		}

		RoleFundConfig config = roleFundConfigProvider.get(id);

		// 配置错误
		if (config == null || config.getResources() == null) {
			return 3;
		}

		if (index > config.getItems().size()) {
			return 1;
		}

		PlayerRoleFundSet set = playerRoleFundProvider.get(user.getId());
		PlayerRoleFund roleFund = set.get(config.getType());

		// 活动不存在
		if (roleFund.getEndTime() == null
				|| roleFund.getEndTime().getTime() <= System.currentTimeMillis()) {
			return 14425;
		}

		RoleFundItem item = config.getItems().get(index - 1);
		Map<Integer, RoleFundCollect> collectMap = roleFund.getCollectMap();
		RoleFundCollect data = collectMap.get(id);
		// A missing entry is created with a fresh progress array sized by the config and stored
		// under the config id before status is checked.
		if (data == null) {
			data = new RoleFundCollect(id,
					(byte) 0, config.newProgressArray());
			// 新增
			data.addProgress(index - 1, progress, item, isCover(config.getType()));
			collectMap.put(data.getId(), data);
		} else {
			// Entries that are complete or claimed refuse further edits.
			if (data.getStatus() >= 1) {
				return 1;
			}
			// If the stored array length no longer matches the item count, the progress array is
			// rebuilt from the config first, so earlier per-item progress is dropped.
			if (data.size() != config.getItems().size()) {
				data.setProgress(config.newProgressArray());
			}
			// A rejected update returns -127 without saving. A newly created entry is stored even
			// when its first addProgress returns false.
			if (!data.addProgress(index - 1, progress, item, isCover(config.getType()))) {
				return -127;
			}
		}

		// Status moves to 1 once total progress reaches the config target, and never moves back
		// here.
		if (data.getStatus() == 0 && data.getProgress() >= config.getProgress()) {
			data.setStatus((byte) 1);
		}
		
		roleFund.setCollectMap(collectMap);

		// 更新数据库
		playerRoleFundProvider.updateDB(roleFund);

		// 返回结果
		S2CRoleFundMsg.RoleFundProgressMsg.Builder msg = S2CRoleFundMsg.RoleFundProgressMsg.newBuilder();
		msg.setId(id);
		msg.setProgress(data.getProgress());
		msg.setState(data.getStatus());
		CmdUtils.sendCMD(user, new CommandMessage(14427, msg.build().toByteArray()));
		return 0;
	}

	/**
	 * 进度触发
	 * 
	 * @param user
	 * @param type
	 *            类型
	 * @param progress
	 *            增加的进度值
	 * @param param1
	 *            参数1
	 * @param param2
	 *            参数2
	 * @param equals
	 *            是否要求参数完全相等
	 */
	public void trigger(IUser user, byte type, int progress, int param1, int param2, boolean equals) {
		try {
			// Type 3 events are ignored here, although repair still handles type 3.
			if (type == 3) {
				// 类型3不处理
				return;
			}
			
			PlayerRoleFundSet set = playerRoleFundProvider.get(user.getId());
			PlayerRoleFund roleFund = set.get(type);

			// 活动不存在
			if (roleFund == null || roleFund.getEndTime() == null
					|| roleFund.getEndTime().getTime() <= System.currentTimeMillis()) {
				return;
			}
			
			// Every config of this type is checked against the one event, so a single call can
			// advance several entries.
			List<RoleFundConfig> configs = roleFundConfigProvider.getConfigs(type);
			if (configs == null || configs.isEmpty()) {
				return;
			}
			boolean update = false;
			boolean send = false;
			RoleFundCollect data = null;
			List<RoleFundItem> items = null;
			Map<Integer, RoleFundCollect> collectMap = roleFund.getCollectMap();
			
			for (RoleFundConfig config : configs) {
				data = collectMap.get(config.getId());
				if (data == null) {
					// Creating a missing entry alone is enough to force a save, even when no
					// progress is added.
					data = new RoleFundCollect(config.getId(), (byte) 0,
							config.newProgressArray());
					collectMap.put(data.getId(), data);
					update = true;
				} else {
					if (data.getStatus() >= 1) {
						// 任务已完成,直接无视
						continue;
					}
				}
				
				items = config.getItems();
				if (items == null || items.isEmpty()) {
					continue;
				}
					
				// A mismatched length rebuilds the array from the config, discarding any per-item
				// progress stored before.
				if (data.size() != items.size()) {
					// 配表不一致，需要重新初始化
					data.setProgress(config.newProgressArray());
				}
				
				// With several items, each one is tested against the event separately. A one-item
				// config tests only position 0.
				if (items.size() != 1) {
					for (int i = 0; i < items.size(); i++) {
						if (addProgress(user, items.get(i), data, i,
								type, progress, param1, param2, equals)) {
							update = true;
							send = true;
						}
					}
				} else {
					if (addProgress(user, items.get(0), data, 0,
							type, progress, param1, param2, equals)) {
						update = true;
						send = true;
					}
				}
				
				if (data.getStatus() == 0 && data.getProgress() >= config.getProgress()) {
					data.setStatus((byte) 1);
					update = true;
					send = true;
				}
				
				// The client is told about each entry that changed, one message per entry. All
				// changes are saved together after the loop.
				if (send) {
					S2CRoleFundMsg.RoleFundProgressMsg.Builder msg = S2CRoleFundMsg.RoleFundProgressMsg.newBuilder();
					msg.setId(data.getId());
					msg.setProgress(data.getProgress());
					msg.setState(data.getStatus());
					CmdUtils.sendCMD(user, new CommandMessage(14427, msg.build().toByteArray()));
				}
			}
			if (update) {
				roleFund.setCollectMap(collectMap);
				// 更新数据库
				playerRoleFundProvider.updateDB(roleFund);
			}
		} catch (Throwable e) {
			logger.error("", e);
		}
	}

	/**
	 * 补算进度，活动结束时以邮件补发未领取的奖励
	 * 
	 * @param playerId
	 * @param type
	 * @param progress
	 * @param param1
	 * @param param2
	 * @param equals
	 */
	public void repair(int playerId, byte type, int progress, int param1, int param2, boolean equals) {
		// Nothing is repaired when no user is found for the player id, even though the record
		// itself is read by player id.
		IUser user = UserHelper.getDefault().getUserByPlayerId(playerId);
		if (user == null) {
			return; 
		}
		PlayerRoleFundSet set = playerRoleFundProvider.get(playerId);
		PlayerRoleFund playerRoleFund = set.get(type);
		if (playerRoleFund == null) {
			return;
		}
		List<RoleFundConfig> configs = roleFundConfigProvider.getConfigs(playerRoleFund.getType());
		if (configs == null) {
			return;
		}
		
		boolean update = false;
		RoleFundCollect data = null;
		RoleFundItem item = null;
		List<RoleFundItem> items = null;
		List<DropItem> rewards = new ArrayList<>();
		Map<Integer, RoleFundCollect> collectMap = playerRoleFund.getCollectMap();
		// end is true when there is no end time or it has passed. It decides whether reached
		// entries are claimed and mailed, and it is stored as the finish flag.
		boolean end = playerRoleFund.getEndTime() == null ||
				playerRoleFund.getEndTime().getTime() <= System.currentTimeMillis();
		for (RoleFundConfig config : configs) {
			data = collectMap.get(config.getId());
			if (data == null) {
				data = new RoleFundCollect(config.getId(), (byte) 0,
						config.newProgressArray());
				collectMap.put(data.getId(), data);
				update = true;
			} else {
				// Claimed entries are skipped. Reached entries are skipped only while the fund is
				// still running, so after the end they fall through to be paid.
				if (data.getStatus() >= 2 || (data.getStatus() == 1 && !end)) {
					// 任务已完成,直接无视
					continue;
				}
			}
			items = config.getItems();
			if (items == null || items.isEmpty()) {
				continue;
			}
				
			if (data.size() != items.size()) {
				// 配表不一致，需要重新初始化
				data.setProgress(config.newProgressArray());
			}
			
			for (int i = 0; i < items.size(); i++) {
				item = items.get(i);
				// The matching rules are the same as in addProgress below, but here every type
				// passes true as the last argument.
				if (playerRoleFund.getType() == 1) {
					if (param1 >= item.getParam1()) {
						if (equals && param1 != item.getParam1()) {
							continue;
						}
						if (data.addProgress(i, progress, item, true)) {
							update = true;
						}
					}
				} else if (playerRoleFund.getType() == 2) {
					if (param1 == item.getParam1()) {
						if (data.addProgress(i, progress, item, true)) {
							update = true;
						}
					}
				} else if (playerRoleFund.getType() == 3) {
					if (param1 >= item.getParam1()) {
						if (data.addProgress(i, progress, item, true)) {
							update = true;
						}
					}
				} else if (playerRoleFund.getType() == 4) {
					if (param1 >= item.getParam1() && param2 >= item.getParam2()) {
						if (equals && (param1 != item.getParam1() || param2 != item.getParam2())) {
							continue;
						}
						if (data.addProgress(i, progress, item, true)) {
							update = true;
						}
					}
				}
			}
			
			if (data.getStatus() == 0 && data.getProgress() >= config.getProgress()) {
				data.setStatus((byte) 1);
				update = true;
			}
			
			// After the end, every reached entry becomes claimed and its resources are merged into
			// one reward list. Merging avoids sending one mail per entry.
			if (data.getStatus() == 1 && end) {
				data.setStatus((byte) 2);
				update = true;
				// 取出奖励
				config = RoleFundConfigProvider.getDefault().get(data.getId());
				if (config != null && config.getResources() != null) {
					// 合并到奖励中
					ItemUtil.mergeResToItem(rewards, config.getResources());
				}
			}
		}
		if (update) {
			// The finish flag follows end, so it is set only when the fund has ended and something
			// changed.
			playerRoleFund.setFinish(end);
			playerRoleFund.setCollectMap(collectMap);
			// 更新数据库
			playerRoleFundProvider.updateDB(playerRoleFund);
			if (!rewards.isEmpty()) {
				int mid = 0;
				// Each of types 1 to 4 uses its own mail template id. Any other type leaves mid at
				// 0, so no mail is sent, although the record is still saved.
				if (type == 1) {
					mid = 3101;
				} else if (type == 2) {
					mid = 3102;
				} else if (type == 3) {
					mid = 3103;
				} else if (type == 4) {
					mid = 3104;
				}
				if (mid > 0) {
					PlayerMailHelper.getDefault().sendAttachMailByTemplate((short) 38, playerId, mid, ItemUtil.formatItems(rewards));
				}
			}
		}
	}

	/**
	 * 添加进度
	 * 
	 * @param data
	 * @param index
	 * @param progress
	 * @param param1
	 * @param param2
	 * @return
	 */
	private boolean addProgress(IUser user, RoleFundItem item, RoleFundCollect data,
			int index, byte type, int progress, int param1, int param2, boolean equals) {
		// Type 1 needs param1 at least the item's param1, or exactly equal when equals is set.
		// Type 2 needs exact equality. Type 3 needs at least. Type 4 needs both params at least
		// the item's values. For example, item (10, 2) matches event (12, 3) only when equals is
		// false.
		if (type == 1) {
			if (param1 >= item.getParam1()) {
				if (equals && param1 != item.getParam1()) {
					return false;
				}
				return data.addProgress(index, progress, item, false);
			}
		} else if (type == 2) {
			if (param1 == item.getParam1()) {
				return data.addProgress(index, progress, item, false);
			}
		} else if (type == 3) {
			if (param1 >= item.getParam1()) {
				return data.addProgress(index, progress, item, false);
			}
		} else if (type == 4) {
			if (param1 >= item.getParam1() && param2 >= item.getParam2()) {
				if (equals && (param1 != item.getParam1() || param2 != item.getParam2())) {
					return false;
				}
				return data.addProgress(index, progress, item, false);
			}
		}
		// Unknown types and non-matching events add nothing and report no change.
		return false;
	}

}
