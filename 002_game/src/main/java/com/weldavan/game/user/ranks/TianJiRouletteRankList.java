/*
 * Keeps the ranking of players for the current Tian Ji roulette activity, keyed by player id with
 * an Integer score. init loads the stored ranks of that activity through the DAO, drops players
 * that the player provider reports as ignored, and sorts. create builds entries for the base list
 * from a score passed as the first extra value. sendRankMsg reads a slice of the list and fills
 * one row for each rank whose player can be loaded. It then adds the requester's own score and
 * rank and sends the result as command 14503.
 */
package com.weldavan.game.user.ranks;

import com.weldavan.game.base.AbstractRankingList;
import com.weldavan.game.db.user.PlayerProvider;
import com.weldavan.game.db.user.activity.tianji.PlayerTianJiRouletteDaoImpl;
import com.weldavan.game.db.user.activity.tianji.TianJiRoulette;
import com.weldavan.game.db.user.activity.tianji.TianJiRouletteProvider;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.s2c.S2CTianJiRouletteMsg;
import com.weldavan.game.server.ServerInfoManager;
import com.weldavan.game.user.helper.UserHelper;
import com.weldavan.game.util.CmdUtils;
import com.weldavan.net.msg.CommandMessage;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 天机轮盘排行榜
 */
public class TianJiRouletteRankList extends AbstractRankingList<Integer, TianJiRouletteRank, Integer>{

	public TianJiRouletteRankList(int type , int maxSize) {
		super(type, maxSize, true);
	}

	protected void init() {
		TianJiRoulette data = TianJiRouletteProvider.getDefault().getCurActivity();
		// With no current activity the list is reset to an empty one, so it never keeps entries
		// from an earlier load.
		if(data!=null){
			//加载排行榜
			PlayerProvider playerProvider = PlayerProvider.getDefault();
			List<TianJiRouletteRank> list = PlayerTianJiRouletteDaoImpl.getDefault().queryRanks(data.getId());
			List<TianJiRouletteRank> rankList = new ArrayList<>();
			for(TianJiRouletteRank rank : list){
				// Ignored player ids are filtered out before the list is stored, so they never
				// appear in this ranking.
				if(playerProvider.isIgnore(rank.getId())){//过滤角色
					continue;
				}
				rankList.add(rank);
			}
			this.rankList = rankList;
			if(!list.isEmpty()){
				sort();
			}
		}else {
			this.rankList = new ArrayList<>();
		}
	}

	@Override
	protected TianJiRouletteRank create(Integer playerId, Date updateTime, Object... values) {
		// values[0] must be the Integer score: another type throws ClassCastException and an empty
		// array throws ArrayIndexOutOfBoundsException.
		return new TianJiRouletteRank(playerId, (Integer)values[0], updateTime);
	}

	@Override
	public void sendRankMsg(IUser user, int beginIndex, int length) {
		IUser target = null; //排行玩家
		TianJiRouletteRank myRank = null;
		S2CTianJiRouletteMsg.GetTianJiRouletteRankResponse.Builder builder = S2CTianJiRouletteMsg.GetTianJiRouletteRankResponse.newBuilder();
		// The slice is read only when beginIndex lies inside the list. For example, with 5 entries
		// a beginIndex of 5 sends no rows, but the caller's own rank is still sent.
		if (!rankList.isEmpty() && rankList.size() > beginIndex) {
			List<TianJiRouletteRank> rankList = this.getValues(beginIndex, length);
			for (TianJiRouletteRank rank : rankList) {
				// The requesting user is used directly for their own row, and that rank is kept so
				// the key lookup further down is skipped.
				if (rank.getId() == user.getId()) {
					target = user;
					myRank = rank;
				} else {
					target = UserHelper.getDefault().getUserByPlayerId(rank.getId());
				}
				// Ranks whose player cannot be loaded are skipped, so the response may hold fewer
				// rows than length.
				if (target == null) {
					continue;
				}
				S2CTianJiRouletteMsg.TianJiRouletteRankInfo.Builder bl = S2CTianJiRouletteMsg.TianJiRouletteRankInfo.newBuilder();
				bl.setPlayerId(rank.getId());
				bl.setName(target.getName());
				bl.setUseIcon(target.getUseIcon());
				bl.setUseFrame(target.getUseFrame());
				bl.setLevel(target.getLevel());
				bl.setServerName(ServerInfoManager.getDefault().getServerName(target.getServerId()));
				bl.setRank(rank.getRanking());
				bl.setScore(rank.getValue());
				builder.addInfos(bl);
			}
		} 
		// When the caller is outside the requested slice, their entry is looked up by player id.
		// If there is no entry, both score and rank are sent as 0.
		if (myRank == null) {
			myRank = this.getByKey(user.getId());
		}
		if (null != myRank) {
			builder.setMyScore(myRank.getValue());
			builder.setMyRank(myRank.getRanking());
		} else {
			builder.setMyScore(0);
			builder.setMyRank(0);
		}
		CommandMessage msg = new CommandMessage(14503, builder.build().toByteArray());
		CmdUtils.sendCMD(user, msg);
	}

}
