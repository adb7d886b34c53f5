/*
 * Ranking for the consecutive-stage mode. init feeds each DAO row that PlayerProvider does not
 * ignore through update, which merges by player id, keeps the higher difficulty and the best stars
 * at that difficulty, and then resorts or adds. sendRankMsg pages the sorted list into command
 * 6160 with the caller's own rank, difficulty and stars. addBroadcast posts a notice for broadcast
 * type 1601.
 */
package com.weldavan.game.user.ranks;

import com.weldavan.game.db.data.chat.BroadcastConfig;
import com.weldavan.game.db.user.PlayerProvider;
import com.weldavan.game.db.user.lianxu.PlayerLianXu;
import com.weldavan.game.db.user.lianxu.PlayerLianXuDaoImpl;
import com.weldavan.game.db.user.lianxu.PlayerLianXuProvider;
import com.weldavan.game.obj.other.NoticeParam;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.s2c.S2CRankMsg;
import com.weldavan.game.user.helper.NoticeHelper;
import com.weldavan.game.user.helper.UserHelper;
import com.weldavan.game.util.CmdUtils;
import com.weldavan.net.msg.CommandMessage;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 连续闯关排行榜 
 */
public class LianXuRankInfoList extends AbstractRewardRankingList<Integer, LianXuRank, Integer> {

	private final UserHelper userHelper = UserHelper.getDefault();
	
	public LianXuRankInfoList(int type, int capacity) {
		super(type, capacity, true);
	}

	@Override
	protected void init() {
		PlayerProvider playerProvider = PlayerProvider.getDefault();
		List<LianXuRank> list = PlayerLianXuDaoImpl.getDefault().queryRanks(capacity);
		for(LianXuRank info: list){
			if(playerProvider.isIgnore(info.getId())){
				continue;
			}
			// Rows go through update one at a time rather than replacing rankList, so each is
			// merged by check and then resorted or added under the lock.
			update(info);
		}
	}

	@Override
	protected LianXuRank create(Integer playerId, Date updateTime, Object... values) {
		// values[0] is the Integer star count and values[1] the Integer difficulty, which is the
		// order update passes.
		return new LianXuRank(playerId, (Integer)values[0], (Integer)values[1], updateTime);
	}

	@Override
	protected LianXuRank check(Integer key, Date updateTime, Object... values) {
		// Linear scan by key. At the same difficulty the higher star count is kept, so a stored 10
		// with an incoming 8 stays 10. A higher incoming difficulty replaces both fields even if
		// stars drop, and a lower one leaves the entry unchanged. Any match is returned, so update
		// only resorts; null means there is no entry and update calls add.
		for (LianXuRank other : rankList) {
			if (other.getKey().equals(key)) {
				if(other.getDifficult() == (Integer)values[1]){
					if(other.getValue() < (Integer)values[0]){
						other.setValue((Integer)values[0]);
					}
					return other;
				}else if(other.getDifficult() < (Integer)values[1]){
					other.setDifficult((Integer)values[1]);
					other.setValue((Integer)values[0]);
					return other;
				}else if(other.getDifficult() > (Integer)values[1]){
					return other;
				}
			}
		}
		return null;
	}

	@Override
	public boolean update(LianXuRank info) {
		lock.lock();
		try {
			// 检查是否排名内信息
			LianXuRank rankInfo = check(info.getKey(), info.getUpdateTime(), info.getValue(), info.getDifficult());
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
		LianXuRank myRank = null;
		S2CRankMsg.GetLianxuRankMsg.Builder builder = S2CRankMsg.GetLianxuRankMsg.newBuilder();
		if (!rankList.isEmpty() && rankList.size() > beginIndex) {
			IUser target;
			for (LianXuRank rank : getValues(beginIndex, length)) {
				target = userHelper.getUserByPlayerId(rank.getId());
				if (target == null) {
					continue;
				}
				if (rank.getId() == user.getId()) {
					myRank = rank;
				}
				
				// Entries with difficulty 0 are left out of the reply but still set myRank above,
				// so the caller's own rank can come from an entry that is not shown.
				if(rank.getDifficult() == 0){
					continue;
				}

				builder.addInfos(buildSimpleMsg(rank, target, null));
			}
		}

		// An empty page beyond the first position is answered with error codes 6153 and 6149
		// instead of a list.
		if (builder.getInfosCount() <= 0 && beginIndex > 0) {
			CmdUtils.sendErrorMsg(user, (short) 6153, (short) 6149);
			return;
		}

		if (myRank == null) {
			myRank = getByKey(user.getId());
		}
		if (myRank != null) {
			builder.setMyRank(myRank.getRanking());
			builder.setDifficult(myRank.getDifficult());
			builder.setStarNum(myRank.getValue());
		} else {
			// A caller outside the ranking gets rank 0, with difficulty and stars taken from their
			// PlayerLianXu record.
			PlayerLianXu lianXu = PlayerLianXuProvider.getDefault().get(user.getId());
			builder.setMyRank(0);
			builder.setDifficult(lianXu.getDifficult());
			builder.setStarNum(lianXu.getStarNum());
		}
		CmdUtils.sendCMD(user, new CommandMessage(6160, builder.build().toByteArray()));
	}

	/**
	 * designationMap is not read; level and VIP level come from the live user, and difficulty and
	 * stars from the entry.
	 */
	private S2CRankMsg.LianxuRankInfo buildSimpleMsg(LianXuRank rank, IUser target, Map<Integer, Integer> designationMap) {
		S2CRankMsg.LianxuRankInfo.Builder bl = S2CRankMsg.LianxuRankInfo.newBuilder();
		bl.setName(target.getName());
		bl.setUseIcon(target.getUseIcon());
		bl.setUseFrame(target.getUseFrame());
		bl.setPlayerId(rank.getId());
		bl.setRank(rank.getRanking());
		bl.setLevel(target.getLevel());
		bl.setDifficult(rank.getDifficult());
		bl.setStarNum(rank.getValue());
		bl.setVipLevel(target.getVipLevel());
		return bl.build();
	}
	
	/**
	 * Builds a rank 0 row from the live user and their PlayerLianXu record, for a player without
	 * an entry.
	 */
	private S2CRankMsg.LianxuRankInfo buildSimpleMsg(IUser user, Map<Integer, Integer> designationMap) {
		S2CRankMsg.LianxuRankInfo.Builder bl = S2CRankMsg.LianxuRankInfo.newBuilder();
		bl.setName(user.getName());
		bl.setUseIcon(user.getUseIcon());
		bl.setUseFrame(user.getUseFrame());
		bl.setPlayerId(user.getId());
		bl.setVipLevel(user.getVipLevel());
		bl.setRank(0);
		bl.setLevel(user.getLevel());
		PlayerLianXu lianXu = PlayerLianXuProvider.getDefault().get(user.getId());
		bl.setDifficult(lianXu.getDifficult());
		bl.setStarNum(lianXu.getStarNum());
		return bl.build();
	}

	@Override
	public void sort() {
		if (rankList.isEmpty()) {
			return;
		}
		// Sorts under the lock, then execRankings assigns the rankings; a single entry is set to
		// ranking 1 directly. If Collections.sort throws, the error is logged with the size and
		// execRankings still runs on the list as it stands.
		lock.lock();
		try {
			int size = rankList.size();
			if (size == 0) {
				return;
			}
			if (size > 0) {
				if (size > 1) {
					try {
						Collections.sort(rankList);
					} catch (Throwable ex) {
						logger.error("size : " + size, ex);
					}
					execRankings();
				} else {
					rankList.get(0).setRanking(1);;
				}
			}
		} finally {
			lock.unlock();
		}
	}
	

	public List<LianXuRank> getRankList() {
		// Returns the live list rather than a copy, so callers see later sorts, and any changes
		// made through it bypass the lock.
		return rankList;
	}
	

	@Override
	protected int getBroadcastType() {
		return 1601;
	}
	
	@Override
	protected void addBroadcast(LianXuRank rank, BroadcastConfig config, int ranking) {
		IUser target = UserHelper.getDefault().getUserByPlayerId(rank.getId());
		// Missing users and test users get no notice; any other player yields a notice carrying
		// their id and name, their star count and the ranking.
		if (target == null || target.isTest()) {
			return;
		}
		NoticeParam planet = new NoticeParam(1, target.getId(), target.getName());
		NoticeHelper.getDefault().addNoticeByParams(config.getId(), planet, rank.getValue(), ranking);
	}

}
