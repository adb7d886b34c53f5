/*
 * Handles a player's account-deletion ("unsubscribe") lifecycle: a client request, its
 * cancellation, a periodic scan that completes requests whose end time has passed, a login
 * reminder, forced execution, and restoring a deleted role. The methods share three pieces of
 * state: each PlayerUnsubscribe status (1 is set on request, 2 on cancel, 0 on completion or
 * reset); the provider's in-memory map of status-1 entries that scanning walks; and objectCache,
 * keyed by account id, whose entries isExecUnsubscribe reports as accounts currently being
 * processed. Per-account UnsubscribeRecordSet entries count completed deletions and supply the
 * number written into Player.unsubscribe.
 */
package com.weldavan.game.user.helper;

import com.weldavan.db.queue.DBQueueProvider;
import com.weldavan.game.db.user.Player;
import com.weldavan.game.db.user.PlayerDBQueue;
import com.weldavan.game.db.user.PlayerProvider;
import com.weldavan.game.db.user.unsubscribe.PlayerUnsubscribe;
import com.weldavan.game.db.user.unsubscribe.PlayerUnsubscribeProvider;
import com.weldavan.game.db.user.unsubscribe.UnsubscribeRecord;
import com.weldavan.game.db.user.unsubscribe.UnsubscribeRecordDBQueue;
import com.weldavan.game.db.user.unsubscribe.UnsubscribeRecordProvider;
import com.weldavan.game.general.constants.GameConstants;
import com.weldavan.game.general.constants.UserConstants;
import com.weldavan.game.obj.locks.ObjectCache;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.s2c.S2CUserMsg;
import com.weldavan.game.server.ServerSwitchManager;
import com.weldavan.game.user.SDKRoleManager;
import com.weldavan.game.user.service.LogicService;
import com.weldavan.game.user.set.UnsubscribeRecordSet;
import com.weldavan.game.util.CmdUtils;
import com.weldavan.util.TimeUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PlayerUnsubscribeHelper extends LogicService {

	/**
	 * Single shared instance; the pending map and objectCache are only consistent when all callers
	 * go through it.
	 */
	private static final PlayerUnsubscribeHelper DEFAULT = new PlayerUnsubscribeHelper();

	public static PlayerUnsubscribeHelper getDefault() {
		return DEFAULT;
	}

	private PlayerUnsubscribeProvider playerUnsubscribeProvider = PlayerUnsubscribeProvider.getDefault();

	private UnsubscribeRecordProvider unsubscribeRecordProvider = UnsubscribeRecordProvider.getDefault();
	/**
	 * get(key) adds an entry when absent, as execCache's add branch shows; scanning and
	 * restoreAccount add the account id while they work on it and remove it afterwards.
	 */
	private ObjectCache<Integer> objectCache = new ObjectCache<Integer>();
	private Logger logger = LoggerFactory.getLogger(getClass());

	/**
	 * 账号注销
	 */
	public short unsubscribe(IUser user) {
		PlayerUnsubscribe data = playerUnsubscribeProvider.get(user.getId());
		// Status 1 means a request is already pending, so a second one is refused with 509.
		if (data.getStatus() == 1) {
			return 509;
		}

		// A finished or reset request (status 0 with a begin time) blocks a new one until
		// beginTime + UNSUBSCRIBE_TIME + UNSUBSCRIBE_NEXT_TIME. A cancelled one (status 2) does
		// not. For example, if both constants were one day, a request begun at time T blocks until
		// T plus two days.
		if (data.getBeginTime() != null && data.getStatus() != 2) {
			if (data.getBeginTime().getTime() + UserConstants.UNSUBSCRIBE_TIME
					+ UserConstants.UNSUBSCRIBE_NEXT_TIME > System.currentTimeMillis()) {
				return 510;
			}
		}

		// The cap is counted per account id, not per role, from the records of completed
		// deletions.
		UnsubscribeRecordSet recordSet = unsubscribeRecordProvider.get(user.getAccountId());
		if (recordSet.size() >= UserConstants.UNSUBSCRIBE_MAX_NUM) {
			return 505;
		}

		// The state is persisted first and then added to the pending map, so scanning only ever
		// sees a request that is already stored.
		data.setBeginTime(new Date());
		data.setStatus((byte) 1);
		playerUnsubscribeProvider.updateDB(data);
		playerUnsubscribeProvider.addUnsubscribe(data);
		
		S2CUserMsg.UnsubscribeResponse.Builder builder = S2CUserMsg.UnsubscribeResponse.newBuilder();
		// The end time is read after beginTime is set, so the client receives the deadline of this
		// request.
		builder.setEndTime(data.getEndTime());
		
		CmdUtils.sendCMD(user, (short) 297, builder.build().toByteArray());
		
		return 0;
	}

	/**
	 * 取消注销
	 */
	public short cancelUnsubscribe(IUser user) {
		PlayerUnsubscribe data = playerUnsubscribeProvider.get(user.getId());
		if (data.getStatus() == 1) {
			long endTime = data.getEndTime();
			// Cancelling is refused in the last second before the deadline. For example, with
			// endTime 10000, now 9500 returns 511, while now 8999 proceeds.
			if (endTime > 0 && endTime > System.currentTimeMillis() && endTime - 1000 <= System.currentTimeMillis()) {
				return 511;
			}

			// Status 2 makes unsubscribe skip its wait check for the next request.
			data.setStatus((byte) 2);
			playerUnsubscribeProvider.updateDB(data);
			playerUnsubscribeProvider.delUnsubscribe(data);
		}
		
		// The response is sent even when nothing was pending, so the client always gets an answer.
		S2CUserMsg.CancelUnsubscribeResponse.Builder builder = S2CUserMsg.CancelUnsubscribeResponse.newBuilder();
		
		CmdUtils.sendCMD(user, (short) 298, builder.build().toByteArray());
		
		return 0;
	}

	/**
	 * synchronized keeps two scans from finalising the same entries at once.
	 */
	public synchronized void scanning() {
		if (!ServerSwitchManager.getDefault().isOpen(31)) {
			return;
		}

		Map<Integer, PlayerUnsubscribe> map = playerUnsubscribeProvider.getUnsubscribeMap();
		if (map.isEmpty()) {
			return;
		}

		long now = System.currentTimeMillis();

		List<PlayerUnsubscribe> list = null;

		for (PlayerUnsubscribe data : map.values()) {
			// Entries that are not pending or have no begin time are dropped from the map without
			// any other change.
			if (data.getStatus() != 1 || data.getBeginTime() == null) {// 数据异常
				map.remove(data.getPlayerId());
				continue;
			}

			// Expired entries are collected first and handled after the walk, then removed from
			// the map so a later scan does not repeat them.
			if (data.getEndTime() <= now) {// 到结束时间了
				if (list == null) {
					list = new ArrayList<PlayerUnsubscribe>();
				}
				list.add(data);
				map.remove(data.getPlayerId());
			}
		}

		if (list != null) {// 注销玩家
			List<IUser> users = new ArrayList<IUser>();

			// 注销玩家
			IUser user = null;
			for (PlayerUnsubscribe data : list) {
				// A role that cannot be found, or already carries a nonzero unsubscribe number, is
				// skipped and keeps its status 1 in storage.
				user = UserHelper.getDefault().getUserByPlayerId(data.getPlayerId());
				if (user == null) {//数据异常
					logger.info("not found user : {}", data.getPlayerId());
					map.remove(data.getPlayerId());
					continue;
				}
				
				if(user.getUnsubscribe() != 0) {
					logger.info("unsubscribe status error : {}, {}", data.getPlayerId(), user.getUnsubscribe());
					map.remove(data.getPlayerId());
					continue;
				}

				//锁定角色
				objectCache.get(user.getAccountId());
				
				//修改注销完成状态
				data.setStatus((byte) 0);
				// The status is set to 0 and stored before the kick, so a reconnect no longer
				// finds a pending request.
				playerUnsubscribeProvider.updateDB(data);

				// 踢下线
				users.add(user);
				// The role is kicked and taken offline before its Player data is rewritten in the
				// second loop.
				CmdUtils.sendAndClose(user, GameConstants.HOT_NOTICE);
				user.offline();
			}

			// 角色数据修改
			UnsubscribeRecord record = null;
			UnsubscribeRecordSet recordSet = null;
			for (IUser id : users) {
				logger.info("unsubscribe : {}", id.getId());
				recordSet = unsubscribeRecordProvider.get(id.getAccountId());
				// The new record number is the account's current maximum plus one. For example,
				// with a maximum of 2 the record is number 3, and Player.unsubscribe becomes 3
				// while the name resets to INIT_NAME.
				record = UnsubscribeRecord.newRecord(recordSet.getMaxNum() + 1, id);
				recordSet.put(record);
				unsubscribeRecordProvider.insertDB(record);

				Player player = (Player) id.getPlayer();
				player.setUnsubscribe(record.getNumber());
				player.setName(UserConstants.INIT_NAME);
				PlayerProvider.getDefault().updateDB(player);
			}
			// All queued writes are flushed before roles are removed from memory, so removal
			// happens only after the changes reach the database.
			DBQueueProvider.getDefault().flush();

			// 移除角色
			for (IUser id : users) {
				// Each role is removed in its own try, so a failure is logged and the remaining
				// roles are still processed. Removing the objectCache entry ends the account's
				// locked state.
				try {
					UserHelper.getDefault().removeUser(id.getId());
					objectCache.remove(id.getAccountId());
					
					//通知跨服服
					PlayerHelper.getDefault().updateCrossPlayer(id, (byte) 1);
					
					//推送数据
					SDKRoleManager.getDefault().updateUser(id);
				} catch (Throwable e) {
					logger.error("{}", id.getId(), e);
				}
			}
		}
	}

	@Override
	public int getOpenId() {
		return 0;
	}

	@Override
	public void openTrigger(IUser user) {
	}

	@Override
	public int getSWeight() {
		return 9000501;
	}

	@Override
	public void loginMsg(IUser user) {
		// While the switch is on and the deadline is still in the future, each login re-sends the
		// same deadline message that unsubscribe sends.
		if (!ServerSwitchManager.getDefault().isOpen(31)) {
			return;
		}

		PlayerUnsubscribe data = playerUnsubscribeProvider.get(user.getId());
		long endTime = data.getEndTime();
		if (endTime > 0 && endTime > System.currentTimeMillis()) {
			S2CUserMsg.UnsubscribeResponse.Builder builder = S2CUserMsg.UnsubscribeResponse.newBuilder();
			builder.setEndTime(data.getEndTime());
			
			CmdUtils.sendCMD(user, (short) 297, builder.build().toByteArray());
		}
	}

	public boolean isExecUnsubscribe(int accountId) {
		// True while scanning or restoreAccount holds the account in objectCache, or after
		// execCache added it.
		return objectCache.containsKey(accountId);
	}

	public void execUnsubscribe(IUser user, boolean force) {
		PlayerUnsubscribe data = playerUnsubscribeProvider.get(user.getId());
		Date date;
		// Moves beginTime back by UNSUBSCRIBE_TIME, so a pending request appears to have begun
		// that long ago and the next scan can treat it as due.
		if (data.getStatus() == 1 && data.getBeginTime() != null) {
			date = new Date(System.currentTimeMillis() - UserConstants.UNSUBSCRIBE_TIME);
			data.setBeginTime(date);
			playerUnsubscribeProvider.updateDB(data);
			logger.info("unsubscribe now : {}, {}", user.getPlayerId(), TimeUtil.formatYMDhms(date));
			
		}else if(force) {
			// With force, a pending request is created even when the player never asked, and it is
			// added to the pending map for scanning.
			date = new Date(System.currentTimeMillis() - UserConstants.UNSUBSCRIBE_TIME);
			data.setBeginTime(date);
			data.setStatus((byte) 1);
			playerUnsubscribeProvider.updateDB(data);
			playerUnsubscribeProvider.addUnsubscribe(data);
			logger.info("unsubscribe now : {}, {}", user.getPlayerId(), TimeUtil.formatYMDhms(date));
		} else {
			logger.error("unsubscribe error : {}, {}", user.getPlayerId(), data.getStatus());
			
			// Without a pending request or force, any nonzero status is reset to 0. A cancelled
			// status 2 therefore becomes subject to unsubscribe's wait check again.
			if(data.getStatus() != 0) {
				data.setStatus((byte) 0);
				playerUnsubscribeProvider.updateDB(data);
			}
		}
	}

	public void execCache(IUser user) {
		// Toggles the account's entry: it removes an existing one or adds a missing one.
		if (objectCache.containsKey(user.getAccountId())) {
			objectCache.remove(user.getAccountId());
			logger.info("remove obj cache : {}", user.getAccountId());
		} else {
			objectCache.get(user.getAccountId());
			logger.info("add obj cache : {}", user.getAccountId());
		}
	}

	public String restoreAccount(int accountId, int serverId, int playerId) {
		try {
			// Queued writes are flushed first, so the lookups below read the latest stored state.
			DBQueueProvider.getDefault().flush();

			IUser user = null;
			IUser target = null;
			Player player = null;
			Player targetPlayer = null;
			UnsubscribeRecord record = null;
			UnsubscribeRecordSet recordSet = null;
			// Every early return or exception inside the inner try releases the account lock in
			// finally. Only reaching remove = false keeps the lock for the restore steps, which
			// release it before returning "ok".
			boolean remove = true;
			try {
				objectCache.get(accountId);

				// 查找恢复数据
				target = UserHelper.getDefault().getUserByPlayerId(playerId);
				if (target == null) {
					// 未找到目标
					return new StringBuilder("not found target : ").append(accountId).append("-").append(serverId)
							.append("-").append(playerId).toString();
				}

				if (target.getAccountId() != accountId) {// 不同账号
					return new StringBuilder("not same account : ").append(accountId).append("-").append(serverId)
							.append("-").append(playerId).toString();
				}

				targetPlayer = (Player) target.getPlayer();
				// 判断注销状态
				if (targetPlayer.getUnsubscribe() == 0) {
					return new StringBuilder("target unsubscribe status error : ").append(accountId).append("-")
							.append(serverId).append("-").append(playerId).toString();
				}

				recordSet = unsubscribeRecordProvider.get(accountId);
				// The record belonging to the target role is found by player id among the
				// account's records.
				for (UnsubscribeRecord data : recordSet.values()) {
					if (data.getPlayerId() == playerId) {
						record = data;
						break;
					}
				}

				if (record == null) {
					// 未找到记录
					return new StringBuilder("not found record : ").append(accountId).append("-").append(serverId)
							.append("-").append(playerId).toString();
				}

				// 获取账号在该服的当前角色
				user = UserHelper.getDefault().getUserByAccountId(accountId, serverId, true);
				// A different current role on that server must not itself be unsubscribed. It is
				// kicked offline before its data is changed.
				if (user != null) {
					if (user.getPlayerId() == playerId) {// 同一角色
						return new StringBuilder("same player id : ").append(accountId).append("-").append(serverId)
								.append("-").append(playerId).toString();
					}

					player = (Player) user.getPlayer();

					// 判断注销状态
					if (player.getUnsubscribe() != 0) {
						return new StringBuilder("unsubscribe status error : ").append(accountId).append("-")
								.append(serverId).append("-").append(playerId).toString();
					}

					CmdUtils.sendAndClose(user, GameConstants.HOT_NOTICE);
					user.offline();
				}

				remove = false;
			} finally {
				if (remove) {
					objectCache.remove(accountId);
				}
			}

			// With no current role, the target gets back its recorded name and a zero number, and
			// the record's name is overwritten with "restore".
			if (user == null) {
				// 恢复目标角色
				targetPlayer.setName(record.getName());
				targetPlayer.setUnsubscribe(0);
				PlayerProvider.getDefault().updateDB(targetPlayer);

				PlayerDBQueue.getDefault().flush();

				// 修改记录
				record.setName("restore");
				unsubscribeRecordProvider.updateDB(record);

				UnsubscribeRecordDBQueue.getDefault().flush();

				//通知跨服服
				PlayerHelper.getDefault().updateCrossPlayer(target, (byte) 1);
				
				//推送数据
				SDKRoleManager.getDefault().updateUser(target);
				
				objectCache.remove(accountId);
				return "ok";
			}

			// 已使用次数，无变化
			// 角色的编号，无变化
			// 新注册角色：若存在注销中的状态则取消

			recordSet.remove(record.getNumber());
			unsubscribeRecordProvider.deleteDB(record);

			UnsubscribeRecord data = UnsubscribeRecord.newRecord(record.getNumber(), user);
			recordSet.put(data);
			unsubscribeRecordProvider.insertDB(data);

			UnsubscribeRecordDBQueue.getDefault().flush();

			// 设置注销状态
			player.setUnsubscribe(-record.getNumber());
			PlayerProvider.getDefault().updateDB(player);

			PlayerDBQueue.getDefault().flush();

			// 恢复目标角色
			targetPlayer.setName(record.getName());
			targetPlayer.setUnsubscribe(0);
			PlayerProvider.getDefault().updateDB(targetPlayer);

			// 设置注销状态
			player.setName(UserConstants.INIT_NAME);
			player.setUnsubscribe(record.getNumber());
			PlayerProvider.getDefault().updateDB(player);

			PlayerDBQueue.getDefault().flush();

			// 判断注销状态
			PlayerUnsubscribe pdata = playerUnsubscribeProvider.get(user.getId());
			if (pdata.getStatus() == 1) {
				pdata.setStatus((byte) 2);
				playerUnsubscribeProvider.updateDB(pdata);
				playerUnsubscribeProvider.delUnsubscribe(pdata);
			}

			//通知跨服服
			PlayerHelper.getDefault().updateCrossPlayer(user, (byte) 1);
			
			//推送数据
			SDKRoleManager.getDefault().updateUser(user);
			
			// Both the restored target and the newly deleted role are reported to the cross-server
			// and SDK services.
			PlayerHelper.getDefault().updateCrossPlayer(target, (byte) 1);
			
			SDKRoleManager.getDefault().updateUser(target);
			
			objectCache.remove(accountId);
			return "ok";
		} catch (Throwable e) {
			logger.error("{}, {}, {}", accountId, serverId, playerId, e);
			return new StringBuilder("exception : ").append(accountId).append("-").append(serverId).append("-")
					.append(playerId).toString();
		}

	}

}
