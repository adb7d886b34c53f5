/*
 * Keeps a capacity-bounded ranking of players by stage id, keyed by player id and loaded from the
 * player info DAO with ignored players removed. sendRankMsg pages the list into command 6151. It
 * attaches designation ids by ranking position and each player's cross stage state. It then adds
 * the requester's own stage, rank and cross state.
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

public class StageRankList extends AbstractRewardRankingList<Integer, StageRank, Integer> {
	
	private final UserHelper userHelper;
    private DesignationConfigProvider designationConfigProvider;

	public StageRankList(int type, int capacity) {
		super(type, capacity, true);
		this.userHelper = UserHelper.getDefault();
        this.designationConfigProvider = DesignationConfigProvider.getDefault();
    }

	protected void init() {
		PlayerProvider playerProvider = PlayerProvider.getDefault();
		List<StageRank> list = PlayerInfoDaoImpl.getDefault().queryStageRanks(capacity);
		List<StageRank> rankList=new ArrayList<>();
		for(StageRank rank:list) {
			if(playerProvider.isIgnore(rank.getId())) {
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
	protected StageRank create(Integer playerId, Date updateTime, Object... values) {
		// values[0] must be the stage id as an Integer.
		return new StageRank(playerId,(Integer)values[0], updateTime);
	}

	@Override
	public void sendRankMsg(IUser user, int beginIndex, int length) {
		StageRank myRank=null;
        Map<Integer, Integer> designationMap = designationConfigProvider.getRankMap(this.type);

		S2CRankMsg.GetSimpleStageRankMsg.Builder builder= S2CRankMsg.GetSimpleStageRankMsg.newBuilder();
		if (!rankList.isEmpty() && rankList.size() > beginIndex) {
			for (StageRank rank : getValues(beginIndex, length)) {
				IUser target = userHelper.getUserByPlayerId(rank.getId());
				if (target == null) {
					continue;
				}
				
				// The requester's entry is captured while paging, so the key lookup below is
				// skipped when they appear on the page.
				if(rank.getId()==user.getId()) {
					myRank=rank;
				}
				
				builder.addInfos(buildSimpleMsg(rank, target, designationMap));
			}
		}
		
		// An empty page after the first is reported as error 6153 instead of an empty list.
		if (builder.getInfosCount() <= 0 && beginIndex > 0) {
			CmdUtils.sendErrorMsg(user, (short) 6153, (short) 6149);
			return;
		}
		
		if (myRank == null) {
			// The key is the player id, so the requester's entry is looked up by their own id.
			myRank = getByKey(user.getId());
		}

		if (myRank != null) {
			builder.setMyStageId(myRank.getValue());
			builder.setMyRank(myRank.getRanking());

            Integer designationId = designationMap != null ? designationMap.get(myRank.getRanking()) : null;
            if (designationId != null && designationId > 0) {
                builder.setMyDesignationId(designationId);
            }
		}else {
			// If the requester is not ranked, the reply sends their current stage with rank 0.
			builder.setMyStageId(user.getStageId());
			builder.setMyRank(0);
		}
		builder.setMyCrossStage(user.getCrossState());
		CmdUtils.sendCMD(user, new CommandMessage(6151, builder.build().toByteArray()));
	}
	
	private S2CRankMsg.SimpleStageRankInfo buildSimpleMsg(StageRank rank, IUser target, Map<Integer, Integer> designationMap) {
		S2CRankMsg.SimpleStageRankInfo.Builder bl = S2CRankMsg.SimpleStageRankInfo.newBuilder();
		bl.setName(target.getName());
		bl.setUseIcon(target.getUseIcon());
        bl.setUseFrame(target.getUseFrame());
		bl.setPlayerId(rank.getId());
		bl.setRank(rank.getRanking());
		bl.setStageId(rank.getValue());

        // Designation ids are looked up by ranking position. Missing or non-positive ids are left
        // unset.
        if (designationMap != null) {
            Integer designationId = designationMap.get(rank.getRanking());
            if (designationId != null && designationId > 0) {
                bl.setDesignationId(designationId);
            }
        }
		
		bl.setCrossStage(target.getCrossState());
		return bl.build();
	}
}
