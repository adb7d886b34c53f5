/*
 * Sends one page of an open ranking list to a player; subclasses supply loading and entry
 * creation. sendRankMsg turns the entries from getValues into rows with each ranked player's name,
 * icon and frame. It adds the requester's own rank and value and the list's end time, then sends
 * the result as command 14513. getDefRankVal gives the value shown to a requester who is not on
 * the list.
 */
package com.weldavan.game.user.openranks;

import com.weldavan.game.base.AbstractRankingList;
import com.weldavan.game.base.BaseRankInfo;
import com.weldavan.game.db.data.rank.OpenRankConfig;
import com.weldavan.game.db.data.rank.OpenRankConfigProvider;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.s2c.S2COpenRankMsg;
import com.weldavan.game.server.ServerInfoManager;
import com.weldavan.game.user.helper.UserHelper;
import com.weldavan.game.util.CmdUtils;
import com.weldavan.net.msg.CommandMessage;

public abstract class AbstractOpenRankingList<K extends Number, T extends BaseRankInfo<K, N>, N extends Number> extends AbstractRankingList<K, T, N> {

	public AbstractOpenRankingList(int type, int capacity, boolean init) {
		super(type, capacity, init);
	}

	
	@Override
	public void sendRankMsg(IUser user, int beginIndex, int length) {
		T myRank = null;
		
		S2COpenRankMsg.GetOpenRankMsg.Builder builder = S2COpenRankMsg.GetOpenRankMsg.newBuilder();
		// A start index at or past the end yields no rows. Entries whose player cannot be found
		// are skipped, so a page may hold fewer rows than asked.
		if (!rankList.isEmpty() && rankList.size() > beginIndex) {
			UserHelper userHelper = UserHelper.getDefault();
			for (T rank : getValues(beginIndex, length)) {
				IUser target = userHelper.getUserByPlayerId(rank.getId());
				if (target == null) {
					continue;
				}
				S2COpenRankMsg.OpenRankInfo.Builder bl = S2COpenRankMsg.OpenRankInfo.newBuilder();
				bl.setName(target.getName());
				bl.setUseIcon(target.getUseIcon());
				bl.setUseFrame(target.getUseFrame());
				
				bl.setPlayerId(rank.getId());
				bl.setRank(rank.getRanking());
				bl.setRankValue(rank.getValue().intValue());
				 
				builder.addInfos(bl);
			}
		}
		
		// An empty page after the first one sends an error instead. With 15 entries and a start
		// index of 20, no rows are added and the error goes out under the same command number. An
		// empty first page is still sent.
		if(builder.getInfosCount() <= 0 && beginIndex > 0) {
			//当前页超出上限
			CmdUtils.sendErrorMsg(user, (short) 14513, (short) 6149);
			return ;
		}
		
		//自身信息
		myRank = getById(user.getId()); 
		if(myRank != null) {
			builder.setMyRank(myRank.getRanking());
			builder.setMyRankValue(myRank.getValue().intValue());
		}else {
			builder.setMyRank(0);//0：未上榜
			builder.setMyRankValue(getDefRankVal(user));
		}
		
		// The end time falls back to the current time when this list's type has no config.
		long time = System.currentTimeMillis();
		OpenRankConfig config = OpenRankConfigProvider.getDefault().get(type);
		if(config != null) {
			time = ServerInfoManager.getDefault().getOpenResetTimeByDayZero(config.getEndDay()).getTime();
		}
		
		builder.setEndTime(time);
		//发送
		CmdUtils.sendCMD(user, new CommandMessage(14513, builder.build().toByteArray()));
	 
	}
	
	/**
	 * 未上榜的默认排行值（如：默认最高品质阶）
	 * @param user
	 * @return
	 */
	protected int getDefRankVal(IUser user) {
		return 0;
	}
}
