/*
 * Keeps the practice leaderboard. init loads up to capacity entries from role practice data, drops
 * ignored players and sorts the rest. update changes or adds one entry under the list's lock and
 * re-sorts after a change. sendRankMsg pages through the sorted entries and sends each resolvable
 * player's practice id, ranking and designation, along with the requester's own standing.
 */
package com.weldavan.game.user.ranks;

import com.weldavan.game.db.data.designation.DesignationConfigProvider;
import com.weldavan.game.db.user.PlayerProvider;
import com.weldavan.game.db.user.practice.PlayerRolePracticeDaoImpl;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.s2c.S2CRankMsg;
import com.weldavan.game.user.helper.UserHelper;
import com.weldavan.game.util.CmdUtils;
import com.weldavan.net.msg.CommandMessage;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class PracticeRankList extends AbstractRewardRankingList<Integer, PracticeRank, Integer> {

	private DesignationConfigProvider designationConfigProvider = DesignationConfigProvider.getDefault() ;
	public PracticeRankList(int type, int capacity) {
		super(type, capacity, true);
	}

	protected void init() {
		PlayerProvider playerProvider = PlayerProvider.getDefault();
		List<PracticeRank> list = PlayerRolePracticeDaoImpl.getDefault().queryPracticeRanks(capacity);
		List<PracticeRank> rankList = new ArrayList<>();
		// Ignored players are filtered out here, so the board can hold fewer than capacity
		// entries.
		for (PracticeRank rank : list) {
			if (playerProvider.isIgnore(rank.getId())) {
				continue;
			}
			rankList.add(rank);
		}
		this.rankList = rankList;
		if (!list.isEmpty()) {
			sort();
		}
	}

	@Override
	protected PracticeRank create(Integer key, Date updateTime, Object... args) {
		// args[0] must be an Integer practice value; any other type throws ClassCastException.
		return new PracticeRank(key, (Integer) args[0], updateTime);
	}

	@Override
	public boolean update(PracticeRank info) {
		// The lock keeps check, sort and add from interleaving with other updates; finally
		// releases it even when they throw.
		lock.lock();
		try {
			// A non-null result from check leads to a re-sort and true; otherwise the result of
			// add is returned.
			if (check(info.getKey(), info.getUpdateTime(), new Object[] { info.getValue() }) != null) {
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
		PracticeRank myRank = null;
		Map<Integer,Integer> designationMap = designationConfigProvider.getRankMap(type);
		S2CRankMsg.GetPracticeRankMsg.Builder builder = S2CRankMsg.GetPracticeRankMsg.newBuilder();
		// Entries whose player cannot be resolved are skipped, so a page can be shorter than
		// length.
		if (!rankList.isEmpty() && rankList.size() > beginIndex) {
			List<PracticeRank> ranks = getValues(beginIndex, length);
			for (PracticeRank rank : ranks) {
				IUser target = UserHelper.getDefault().getUserByPlayerId(rank.getId());
				if (target == null) {
					continue;
				}
				if (rank.getId() == user.getId()) {
					myRank = rank;
				}
				builder.addInfos(buildSimpleMsg(rank, target, designationMap));
			}
		}
		// An empty page past the start sends an error; at beginIndex 0 the requester's standing is
		// still sent.
		if (builder.getInfosCount() <= 0 && beginIndex > 0) {
			// 排行榜中没有数据
			CmdUtils.sendErrorMsg(user, (short) 6153, (short) 6149);
			return;
		}
		// Falls back to a key lookup when the requester was not in the sent page.
		if (myRank == null) {
			myRank = getByKey(user.getId());
		}
		if (myRank != null) {
			builder.setMyPracticeId(myRank.getValue());
			builder.setMyRank(myRank.getRanking());
			Integer designationId = null;
			if(designationMap != null) {
				designationId = designationMap.get(myRank.getRanking());
			}
			if(null != designationId && designationId > 0) {
				builder.setMyDesignationId(designationId);
			}
		} else {
			// Requester not on the board: their live practice id is sent with rank 0.
			builder.setMyPracticeId(user.getPracticeId());
			builder.setMyRank(0);
		}
		CmdUtils.sendCMD(user, new CommandMessage(6158, builder.build().toByteArray()));
	}

	private S2CRankMsg.PracticeRankInfo buildSimpleMsg(final PracticeRank rank, final IUser target, final Map<Integer,Integer> designationMap) {
		S2CRankMsg.PracticeRankInfo.Builder bl = S2CRankMsg.PracticeRankInfo.newBuilder();
		bl.setName(target.getName());
		bl.setUseIcon(target.getUseIcon());
		bl.setUseFrame(target.getUseFrame());
		bl.setPlayerId(rank.getId());
		bl.setRank(rank.getRanking());
		bl.setPracticeId(rank.getValue());
		// A designation is set only when a positive id is mapped to this ranking.
		if(designationMap != null) {
			Integer desigantionId = designationMap.get(rank.getRanking());
			if(desigantionId != null && desigantionId > 0) {
				bl.setDesignationId(desigantionId);
			}
		}
		return bl.build();
	}
}
