/*
 * Player level ranking: init loads rows from the DAO, drops players that PlayerProvider marks as
 * ignored, and sorts. update reworks an entry under the lock. sendRankMsg pages through the list
 * to answer command 6146 with each found player's level, rank and any designation configured for
 * that rank, plus the caller's own rank.
 */
package com.weldavan.game.user.ranks;

import com.weldavan.game.db.data.designation.DesignationConfigProvider;
import com.weldavan.game.db.user.PlayerInfoDaoImpl;
import com.weldavan.game.db.user.PlayerProvider;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.s2c.S2CRankMsg;
import com.weldavan.game.user.helper.UserHelper;
import com.weldavan.game.util.CmdUtils;
import com.weldavan.net.msg.CommandMessage;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 等级排名<br>
 */
public class LevelRankList extends AbstractRewardRankingList<Integer, LevelRank, Short> {
	
	/** 称号缓存 */
	private DesignationConfigProvider designationConfigProvider = DesignationConfigProvider.getDefault();

	private final UserHelper userHelper = UserHelper.getDefault();

	public LevelRankList(int type, int capacity) {
		super(type, capacity, true);
	}

	@Override
	protected void init() {
		PlayerProvider playerProvider = PlayerProvider.getDefault();
		List<LevelRank> list = PlayerInfoDaoImpl.getDefault().queryLevelRanks(capacity);
		// The local list shadows the field until it is assigned below, so the field is swapped in
		// one step after filtering.
		List<LevelRank> rankList = new ArrayList<LevelRank>();
		for (LevelRank rank : list) {
			if (playerProvider.isIgnore(rank.getId())){
				continue;
			}
			rankList.add(rank);
		}
		this.rankList = rankList;
		if (!list.isEmpty()){
			sort();
		}
	}

	@Override
	protected LevelRank create(Integer playerId, Date updateTime, Object... values) {
		// values[0] is the Short level and values[1] the Integer exp, which is the order update
		// passes to check.
		return new LevelRank(playerId, (Short) values[0], (Integer) values[1], updateTime);
	}

	@Override
	protected LevelRank check(Integer id, Date updateTime, Object... values) {
		LevelRank rank = super.check(id, updateTime, values);
		if (rank != null) {
			// Exp is copied onto an existing entry that super.check returns, so the resort in
			// update sees the current exp.
			rank.setExp((Integer) values[1]);
		}
		return rank;
	}

	/**
	 * 更新排名
	 */
	@Override
	public boolean update(LevelRank info) {
		lock.lock();
		try {
			LevelRank rankInfo = check(info.getKey(), info.getUpdateTime(), info.getValue(), info.getExp());
			if (rankInfo != null) {
				sort();
				return true;
			}
			return add(info);
		} finally {
			lock.unlock();
		}
	}

	@Override
	public void sendRankMsg(IUser user, int beginIndex, int length) {
		LevelRank myRank = null;
		// getRankMap(type) maps a ranking to a designation id and may return null; both uses below
		// check for null.
		Map<Integer, Integer> designationMap = designationConfigProvider.getRankMap(type);
		S2CRankMsg.GetLevelRankMsg.Builder builder = S2CRankMsg.GetLevelRankMsg.newBuilder();
		// The page is read only when beginIndex lies inside the list; players that UserHelper
		// cannot find are skipped, so a page can hold fewer than length rows.
		if (!rankList.isEmpty() && rankList.size() > beginIndex) {
			IUser target;
			for (LevelRank rank : getValues(beginIndex, length)) {
				target = userHelper.getUserByPlayerId(rank.getId());
				if (target == null) {
					continue;
				}
				if (rank.getId() == user.getId()) {
					myRank = rank;
				}
				builder.addInfos(buildSimpleMsg(rank, target, designationMap));
			}
		}

		// An empty page past the first position gets an error reply with codes 6153 and 6149
		// instead of an empty list; an empty first page is still sent.
		if (builder.getInfosCount() <= 0 && beginIndex > 0) {
			CmdUtils.sendErrorMsg(user, (short) 6153, (short) 6149);
			return;
		}

		// If the caller was not on this page, getByKey looks for them in the whole list.
		if (myRank == null) {
			myRank = getByKey(user.getId());
		}
		if (myRank != null) {
			builder.setMyLevel(myRank.getValue());
			builder.setMyRank(myRank.getRanking());

			// A missing designation id, or one of 0 or less, leaves the field unset.
			Integer designationId = designationMap != null ? designationMap.get(myRank.getRanking()) : null;
			if (designationId != null && designationId > 0) {
				builder.setMyDesignationId(designationId);
			}
		} else {
			// A caller outside the ranking gets their live level and rank 0.
			builder.setMyLevel(user.getLevel());
			builder.setMyRank(0);
		}
		CmdUtils.sendCMD(user, new CommandMessage(6146, builder.build().toByteArray()));
	}

	/**
	 * Takes the name, icon and frame from the live user, and the id, rank and level from the
	 * entry.
	 */
	private S2CRankMsg.LevelRankInfo buildSimpleMsg(LevelRank rank, IUser target, Map<Integer, Integer> designationMap) {
		S2CRankMsg.LevelRankInfo.Builder bl = S2CRankMsg.LevelRankInfo.newBuilder();
		bl.setName(target.getName());
		bl.setUseIcon(target.getUseIcon());
		bl.setUseFrame(target.getUseFrame());
		bl.setPlayerId(rank.getId());
		bl.setRank(rank.getRanking());
		bl.setLevel(rank.getValue());

		if (designationMap != null) {
			Integer designationId = designationMap.get(rank.getRanking());
			if (designationId != null && designationId > 0) {
				bl.setDesignationId(designationId);
			}
		}
		return bl.build();
	}

}
