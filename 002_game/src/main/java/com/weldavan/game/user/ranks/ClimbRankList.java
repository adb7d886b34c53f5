/*
 * Keeps a capped ranking of players by an Integer layer value, loaded from the climb records with
 * ignored players filtered out, and sends one page of it to a client together with the requester's
 * own layer, rank and designation. init fills and sorts rankList, and create builds entries from a
 * single Integer value. sendRankMsg then reads the sorted entries and their rankings. For type 202
 * entries are announced through broadcast type 401, and addBroadcast posts a notice naming the
 * player with their layer and ranking.
 */
package com.weldavan.game.user.ranks;

import com.weldavan.game.db.data.chat.BroadcastConfig;
import com.weldavan.game.db.data.climb.ClimbConfig;
import com.weldavan.game.db.data.climb.ClimbConfigProvider;
import com.weldavan.game.db.data.designation.DesignationConfigProvider;
import com.weldavan.game.db.user.PlayerProvider;
import com.weldavan.game.db.user.battle.PlayerClimb;
import com.weldavan.game.db.user.battle.PlayerClimbDaoImpl;
import com.weldavan.game.db.user.battle.PlayerClimbProvider;
import com.weldavan.game.obj.other.NoticeParam;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.s2c.S2CRankMsg;
import com.weldavan.game.user.helper.NoticeHelper;
import com.weldavan.game.user.helper.UserHelper;
import com.weldavan.game.user.set.PlayerClimbSet;
import com.weldavan.game.util.CmdUtils;
import com.weldavan.net.msg.CommandMessage;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class ClimbRankList extends AbstractRewardRankingList<Integer, ClimbRank, Integer> {

	private final UserHelper userHelper = UserHelper.getDefault();

	/**
	 * Assigned once in the constructor. sendRankMsg uses it to map a ranking to a designation id
	 * for this list's type.
	 */
	private DesignationConfigProvider designationConfigProvider;
	
	public ClimbRankList(int type, int capacity) {
		super(type, capacity, true);
		
		designationConfigProvider =  DesignationConfigProvider.getDefault();
	}

	protected void init() {
		// Type 202 reads the climb records of type 1, and every other type reads its own. A
		// resulting value above 5 returns before rankList is assigned, so that list keeps whatever
		// the parent set up.
		int climbType = type == 202 ? 1 : type;
		if (climbType > 5){
			return ;
		}

		PlayerProvider playerProvider = PlayerProvider.getDefault();
		List<ClimbRank> list = PlayerClimbDaoImpl.getDefault().queryRanks(climbType, capacity);
		List<ClimbRank> rankList = new ArrayList<ClimbRank>();
		for (ClimbRank rank : list) {
			// Players the provider marks as ignored are dropped, so the kept list can be shorter
			// than capacity.
			if (playerProvider.isIgnore(rank.getId())) {
				continue;
			}

			rankList.add(rank);
		}
		this.rankList = rankList;
		// The sort is skipped when the query returned nothing.
		if (!list.isEmpty()) {
			sort();
		}

	}

	@Override
	protected ClimbRank create(Integer playerId, Date updateTime, Object... values) {
		// values[0] must be an Integer layer; any other type throws ClassCastException.
		return new ClimbRank(playerId, (Integer) values[0], updateTime);
	}

	@Override
	public void sendRankMsg(IUser user, int beginIndex, int length) {
		ClimbRank myRank = null;
		
		// This map may be null, and both designation lookups below check for that.
		Map<Integer, Integer> designationMap = designationConfigProvider.getRankMap(type);
				
		S2CRankMsg.GetSimpleClimbRankMsg.Builder builder = S2CRankMsg.GetSimpleClimbRankMsg.newBuilder();
		// A start index at or past the list size builds no entries.
		if (!rankList.isEmpty() && rankList.size() > beginIndex) {
			for (ClimbRank rank : getValues(beginIndex, length)) {
				IUser target = userHelper.getUserByPlayerId(rank.getId());
				// Entries whose player cannot be resolved are left out, so a page can hold fewer
				// than length entries.
				if (target == null) {
					continue;
				}

				if (rank.getId() == user.getId()) {
					myRank = rank;
				}

				builder.addInfos(buildSimpleMsg(rank, target.getName(), target.getUseIcon(), target.getUseFrame(), designationMap));
			}
		}

		// An empty page beyond the first sends error codes instead of data. An empty first page
		// still goes on to report the requester's own standing.
		if (builder.getInfosCount() <= 0 && beginIndex > 0) {
			CmdUtils.sendErrorMsg(user, (short)6153, (short)6149);
			return;
		}
		
		if(myRank == null){
			// When the requester is not on this page, the whole list is searched by player id.
			myRank = this.getByKey(user.getId());
		}
		
		if(myRank != null){
			builder.setMyLayer(myRank.getValue());
			builder.setMyRank(myRank.getRanking());
			// Only a positive designation id is sent; a ranking that is absent from the map or
			// mapped to 0 leaves the field unset. For example, ranking 3 mapped to 12 sends 12.
			Integer designationId = (designationMap != null) ? designationMap.get(myRank.getRanking()) : null;
			if (designationId != null && designationId > 0) {
				builder.setMyDesignationId(designationId);				
			}
		}else{
			//获取默认的最高层
			builder.setMyLayer(0);
			builder.setMyRank(0);
			// With no ranking entry the rank stays 0. The layer falls back to the config layer of
			// the requester's climb record under key 1, but only when that record has a positive
			// climb id and its config exists.
			PlayerClimbSet playerClimbSet = PlayerClimbProvider.getDefault().get(user.getId());
			PlayerClimb playerClimb = playerClimbSet.get((byte)1);
			if (playerClimb != null && playerClimb.getClimbId()>0) {
				ClimbConfig config = ClimbConfigProvider.getDefault().get(playerClimb.getClimbId());
				if (config != null) {
					//设置默认最高层
					builder.setMyLayer(config.getLayer());
				}
			}
		}

		CmdUtils.sendCMD(user, new CommandMessage(6152, builder.build().toByteArray()));
	}

	private S2CRankMsg.SimpleClimbRankInfo buildSimpleMsg(ClimbRank rank, String name, int useIcon, int useFrame, Map<Integer, Integer> designationMap) {

		S2CRankMsg.SimpleClimbRankInfo.Builder bl = S2CRankMsg.SimpleClimbRankInfo.newBuilder();
		bl.setName(name);
		bl.setUseIcon(useIcon);
		bl.setUseFrame(useFrame);
		bl.setPlayerId(rank.getId());
		bl.setRank(rank.getRanking());
		bl.setLayer(rank.getValue());

		if (designationMap != null) {
			Integer designationId = designationMap.get(rank.getRanking());
			if (designationId != null && designationId > 0) {
				bl.setDesignationId(designationId);				
			}
		}

		return bl.build();
	}

	@Override
	protected int getBroadcastType() {
		// Only type 202 gets a broadcast type.
		return type == 202 ? 401 : 0;
	}

	@Override
	protected void addBroadcast(ClimbRank rank, BroadcastConfig config, int ranking) {
		IUser target = UserHelper.getDefault().getUserByPlayerId(rank.getId());
		// Unresolvable players and test players produce no notice.
		if(target == null || target.isTest()) return;
		
		// The notice carries the player's id and name, followed by the layer value and the ranking
		// passed in.
		NoticeHelper.getDefault().addNoticeByParams(config.getId(), new NoticeParam(1, target.getId(), target.getName()), rank.getValue(), ranking);
		
	}
}
