/*
 * Keeps the role count leaderboard. init loads up to capacity entries from player info, drops
 * ignored players and sorts the rest. sendRankMsg pages through the sorted entries and sends each
 * resolvable player's role count, ranking and designation for this list's type, plus the
 * requester's own standing. create builds entries whose value is an Integer count.
 */
package com.weldavan.game.user.ranks;

import com.weldavan.game.db.data.designation.DesignationConfigProvider;
import com.weldavan.game.db.user.PlayerInfo;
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
 * 副将数量排行榜
 */
public class RoleNumRankList extends AbstractRewardRankingList<Integer, RoleNumRank, Integer> {

	private final UserHelper userHelper = UserHelper.getDefault();
	private DesignationConfigProvider designationConfigProvider = DesignationConfigProvider.getDefault() ;
	
	public RoleNumRankList(int type, int capacity) {
		super(type, capacity, true);
	}

	protected void init() {
		PlayerProvider playerProvider = PlayerProvider.getDefault();
		List<RoleNumRank> list = PlayerInfoDaoImpl.getDefault().queryRoleNumRanks(capacity);
		List<RoleNumRank> rankList = new ArrayList<>();
		// Ignored players are filtered out, so the board can hold fewer than capacity entries.
		for (RoleNumRank rank : list) {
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
	protected RoleNumRank create(Integer key, Date updateTime, Object... args) {
		// args[0] must be an Integer role count; any other type throws ClassCastException.
		return new RoleNumRank(key, (Integer) args[0], updateTime);
	}

	@Override
	public void sendRankMsg(IUser user, int beginIndex, int length) {
		RoleNumRank myRank = null;
		Map<Integer,Integer> designationMap = designationConfigProvider.getRankMap(type);
		S2CRankMsg.GetRoleNumRankMsg.Builder builder = S2CRankMsg.GetRoleNumRankMsg.newBuilder();
		// Entries whose player cannot be resolved are skipped, so a page can be shorter than
		// length.
		if (!rankList.isEmpty() && rankList.size() > beginIndex) {
			List<RoleNumRank> ranks = getValues(beginIndex, length);
			for (RoleNumRank rank : ranks) {
				IUser target = userHelper.getUserByPlayerId(rank.getId());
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
			builder.setMyRoleNum(myRank.getValue());
			builder.setMyRank(myRank.getRanking());
			Integer designationId = null;
			if(designationMap != null) {
				designationId = designationMap.get(myRank.getRanking());
			}
			if(null != designationId && designationId > 0) {
				builder.setMyDesignationId(designationId);
			}
		} else {
			// Requester not on the board: the role count comes from their PlayerInfo and rank is
			// 0.
			builder.setMyRoleNum(((PlayerInfo) user.getPlayerInfo()).getRoleNum());
			builder.setMyRank(0);
		}
		CmdUtils.sendCMD(user, new CommandMessage(6150, builder.build().toByteArray()));
	}

	private S2CRankMsg.RoleNumRankInfo buildSimpleMsg(final RoleNumRank rank, final IUser target, final Map<Integer,Integer> designationMap) {
		S2CRankMsg.RoleNumRankInfo.Builder bl = S2CRankMsg.RoleNumRankInfo.newBuilder();
		bl.setName(target.getName());
		bl.setUseIcon(target.getUseIcon());
		bl.setUseFrame(target.getUseFrame());
		bl.setPlayerId(rank.getId());
		bl.setRank(rank.getRanking());
		bl.setRoleNum(rank.getValue());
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
