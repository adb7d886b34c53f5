/*
 * Keeps the total power leaderboard, loaded from player info, and turns it into client messages.
 * init fills rankList from the database and sorts it. It then queues a task that, at most once per
 * day, recomputes the attributes of each listed player who can be found and is not ignored.
 * sendRankMsg and sendTopThree read slices of the sorted list and resolve each entry to a live
 * user, skipping entries that cannot be resolved. They attach designation ids looked up by ranking
 * for this list's type. create builds entries whose value is a Long power, and addBroadcast posts
 * notices only for non-test players.
 */
package com.weldavan.game.user.ranks;

import com.weldavan.game.db.data.chat.BroadcastConfig;
import com.weldavan.game.db.data.designation.DesignationConfigProvider;
import com.weldavan.game.db.user.PlayerInfo;
import com.weldavan.game.db.user.PlayerInfoDaoImpl;
import com.weldavan.game.db.user.PlayerProvider;
import com.weldavan.game.db.user.other.KeyValue;
import com.weldavan.game.db.user.other.KeyValueCache;
import com.weldavan.game.db.user.record.PlayerRecord;
import com.weldavan.game.db.user.record.PlayerRecordProvider;
import com.weldavan.game.obj.other.NoticeParam;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.s2c.S2CRankMsg;
import com.weldavan.game.user.attribute.AttributeCalculator;
import com.weldavan.game.user.helper.NoticeHelper;
import com.weldavan.game.user.helper.UserHelper;
import com.weldavan.game.util.CmdUtils;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.thread.msg.TaskMsg;
import com.weldavan.thread.msg.TaskMsgProvider;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 总战力排行榜
 */
public class PowerRankList extends AbstractRewardRankingList<Integer, PowerRank, Long> {

	private final UserHelper userHelper = UserHelper.getDefault();
	/**
	 * Gives, for a rank-list type, a map from ranking to designation id; a null map, or a missing
	 * or non-positive id, leaves the designation field unset.
	 */
	private DesignationConfigProvider designationConfigProvider = DesignationConfigProvider.getDefault() ;
	
	public PowerRankList(int type, int capacity) {
		super(type, capacity, true);
	}

	protected void init() {
		// Loads at most capacity entries; rankList gets its own ArrayList, so later changes to the
		// board leave the query result untouched.
		List<PowerRank> list = PlayerInfoDaoImpl.getDefault().queryPowerRanks(capacity);
		rankList = new ArrayList<>(list);
		if (!list.isEmpty()) {
			sort();
			// 重置上榜用户的属性（间隔至少一天）
			final List<PowerRank> ranks = new ArrayList<>(list);
			TaskMsg msg = new TaskMsg(new Runnable() {
				@Override
				public void run() {
					long now = System.currentTimeMillis();
					// The entry with key 501 holds the millisecond time of the last reset; a null
					// or empty value counts as never reset and leads to a reset now.
					KeyValue keyValue = KeyValueCache.getDefault().findByKey(501);
					if (keyValue.getValue() == null || keyValue.getValue().length() == 0) {
						keyValue.setValue(String.valueOf(now));
						KeyValueCache.getDefault().update(keyValue);
					} else {
						long time = Long.valueOf(keyValue.getValue());
						// 86400000 ms is one day: with a stored 1,000 and now at 86,400,999, the
						// sum 86,401,000 is still later, so it returns; at now 86,401,000 it
						// resets. The new time is saved before the loop runs.
						if (time + 86400000L > now) {
							return;
						} else {
							keyValue.setValue(String.valueOf(now));
							KeyValueCache.getDefault().update(keyValue);
						}
					}
					PlayerProvider playerProvider = PlayerProvider.getDefault();
					for (PowerRank rank : ranks) {
						IUser user = userHelper.getUserByPlayerId(rank.getId());
						// 用户存在且未被忽略则重置属性
						if (user != null && !playerProvider.isIgnore(rank.getId())) {
							AttributeCalculator.getDefault().resetUserAttr(user);
						}
					}
					// Logs the snapshot size, not the number of users actually reset, plus elapsed
					// milliseconds.
					logger.info("reset rank power : {}, {}", ranks.size(), (System.currentTimeMillis() - now));
				}
			});
			// The reset is handed to TaskMsgProvider as a task rather than run inside init.
			TaskMsgProvider.getDefault().addTaskMsg(msg);
		}
	}

	@Override
	protected PowerRank create(Integer key, Date updateTime, Object... args) {
		// args[0] must be a Long power value; any other type throws ClassCastException.
		return new PowerRank(key, (Long) args[0], updateTime);
	}

	@Override
	public void sendRankMsg(IUser user, int beginIndex, int length) {
		PowerRank myRank = null;
		Map<Integer,Integer> designationMap = designationConfigProvider.getRankMap(type);
		S2CRankMsg.GetPowerRankMsg.Builder builder = S2CRankMsg.GetPowerRankMsg.newBuilder();
		// A slice is only read when beginIndex lies inside the list; entries whose player cannot
		// be resolved are left out, so a page can hold fewer than length rows.
		if (!rankList.isEmpty() && rankList.size() > beginIndex) {
			List<PowerRank> ranks = getValues(beginIndex, length);
			for (PowerRank rank : ranks) {
				IUser target = userHelper.getUserByPlayerId(rank.getId());
				if (target == null) {
					continue;
				}
				// Finding the requester inside the page saves the getByKey lookup below.
				if (rank.getId() == user.getId()) {
					myRank = rank;
				}
				builder.addInfos(buildSimpleMsg(rank, target, designationMap));
			}
		}
		// An empty page past the start is answered with an error; at beginIndex 0 an empty board
		// still sends the requester's own power and rank.
		if (builder.getInfosCount() <= 0 && beginIndex > 0) {
			// 排行榜中没有数据
			CmdUtils.sendErrorMsg(user, (short) 6153, (short) 6149);
			return;
		}
		if (myRank == null) {
			myRank = getByKey(user.getId());
		}
		if (myRank != null) {
			builder.setMyPower(myRank.getValue());
			builder.setMyRank(myRank.getRanking());
			Integer designationId = null;
			if(designationMap != null) {
				designationId = designationMap.get(myRank.getRanking());
			}
			if(null != designationId && designationId > 0) {
				builder.setMyDesignationId(designationId);
			}
		} else {
			// Requester not on the board: live power is reported with rank 0.
			builder.setMyPower(user.getPower());
			builder.setMyRank(0);
		}
		CmdUtils.sendCMD(user, new CommandMessage(6147, builder.build().toByteArray()));
	}

	private S2CRankMsg.PowerRankInfo buildSimpleMsg(final PowerRank rank, final IUser target, final Map<Integer,Integer> designationMap) {
		S2CRankMsg.PowerRankInfo.Builder bl = S2CRankMsg.PowerRankInfo.newBuilder();
		bl.setName(target.getName());
		bl.setUseIcon(target.getUseIcon());
		bl.setUseFrame(target.getUseFrame());
		bl.setPlayerId(rank.getId());
		bl.setRank(rank.getRanking());
		bl.setPower(rank.getValue());
		if(designationMap != null) {
			Integer desigantionId = designationMap.get(rank.getRanking());
			if(desigantionId != null && desigantionId > 0) {
				bl.setDesignationId(desigantionId);
			}
		}
		return bl.build();
	}

	/**
	 * Sends up to the first three entries, each with that player's power praise count, plus the
	 * requester's used praise count from their player record; unresolved players are skipped, so
	 * fewer than three may be sent.
	 */
	public void sendTopThree(IUser user) {
		S2CRankMsg.GetPowerRankTopThreeResponse.Builder builder = S2CRankMsg.GetPowerRankTopThreeResponse.newBuilder();
		List<PowerRank> ranks = getValues(0, 3);
		if (!ranks.isEmpty()) {
			Map<Integer,Integer> designationMap = designationConfigProvider.getRankMap(type);
			for (PowerRank rank : ranks) {
				IUser target = UserHelper.getDefault().getUserByPlayerId(rank.getId());
				if (target == null) {
					continue;
				}
				S2CRankMsg.PowerRankTopThreeInfo.Builder bl = S2CRankMsg.PowerRankTopThreeInfo.newBuilder();
				bl.setName(target.getName());
				bl.setUseIcon(target.getUseIcon());
				bl.setUseFrame(target.getUseFrame());
				bl.setPlayerId(rank.getId());
				bl.setRank(rank.getRanking());
				bl.setPower(rank.getValue());
				bl.setPraise(((PlayerInfo) target.getPlayerInfo()).getPowerPraise());
				
				if(designationMap != null) {
					Integer desigantionId = designationMap.get(rank.getRanking());
					if(desigantionId != null && desigantionId > 0) {
						bl.setDesignationId(desigantionId);
					}
				}
				builder.addInfos(bl);
			}
		}

		PlayerRecord playerRecord = PlayerRecordProvider.getDefault().get(user.getId());
		builder.setUsePraiseNum(playerRecord.getUsePowerPraise());
		CmdUtils.sendCMD(user, new CommandMessage(6154, builder.build().toByteArray()));
	}
	
	@Override
	protected int getBroadcastType() {
		return 101;
	}

	@Override
	protected void addBroadcast(PowerRank rank, BroadcastConfig broadcastConfig, int count) {
		IUser target = UserHelper.getDefault().getUserByPlayerId(rank.getId());
		if (target == null) {
			return;
		}
		// Test accounts and unresolvable players produce no notice; the broadcast is silently
		// dropped.
		if (target.isTest()) {
			return;
		}
		NoticeHelper.getDefault().addNoticeByParams(broadcastConfig.getId(), new NoticeParam(1, target.getId(), target.getName()),
				count);
	}
}
