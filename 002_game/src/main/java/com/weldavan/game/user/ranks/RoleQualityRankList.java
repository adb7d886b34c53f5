/*
 * Keeps a capacity-bounded ranking of role instances by quality, loaded from the role DAO with
 * ignored players removed. update runs under the inherited lock. It refreshes an existing entry,
 * including its power tie-breaker, and re-sorts, or else tries add. sendRankMsg pages the list
 * into command 6148, attaching designation ids by ranking position from the rank map for this
 * list's type. It also adds the requester's own instance and rank. Broadcasts use type 301 and
 * name the role template and its quality.
 */
package com.weldavan.game.user.ranks;

import com.weldavan.game.db.data.chat.BroadcastConfig;
import com.weldavan.game.db.data.designation.DesignationConfigProvider;
import com.weldavan.game.db.data.role.RoleConfig;
import com.weldavan.game.db.data.role.RoleConfigProvider;
import com.weldavan.game.db.user.PlayerProvider;
import com.weldavan.game.db.user.role.PlayerRoleBase;
import com.weldavan.game.db.user.role.PlayerRoleBaseProvider;
import com.weldavan.game.db.user.role.PlayerRoleDaoImpl;
import com.weldavan.game.db.user.role.PlayerRoleUnitProvider;
import com.weldavan.game.general.constants.RoleConstants;
import com.weldavan.game.obj.other.NoticeParam;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.s2c.S2CRankMsg;
import com.weldavan.game.user.helper.NoticeHelper;
import com.weldavan.game.user.helper.UserHelper;
import com.weldavan.game.user.unit.PlayerRoleUnit;
import com.weldavan.game.util.CmdUtils;
import com.weldavan.net.msg.CommandMessage;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class RoleQualityRankList extends AbstractRewardRankingList<Long, RoleQualityRank, Byte> {
	
	private final UserHelper userHelper;

	public RoleQualityRankList(int type, int capacity) {
		super(type, capacity, true);
		this.userHelper = UserHelper.getDefault();
	}

	protected void init() {
		PlayerProvider playerProvider = PlayerProvider.getDefault();
		
		// Asks for at most capacity rows and drops ignored players. sort runs whenever the query
		// returned rows, even if all were filtered out.
		List<RoleQualityRank> list = PlayerRoleDaoImpl.getDefault().queryQualityRanks(capacity);
		List<RoleQualityRank> rankList=new ArrayList<>();
		for(RoleQualityRank rank:list) {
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
	protected RoleQualityRank create(Long instanceId, Date updateTime, Object... values) {
		// values order: quality (Byte), power (Long), player id (Integer). This matches the
		// arguments update passes to check.
		return new RoleQualityRank((Integer)values[2],instanceId, (Byte)values[0], (Long)values[1], updateTime);
	}

	@Override
	public boolean update(RoleQualityRank info) {
		lock.lock();
		try {
			// Power travels in values so that check can refresh the tie-breaker on an existing
			// entry.
			RoleQualityRank rank = check(info.getKey(), info.getUpdateTime(), info.getValue(), info.getPower(), info.getId());
			if (rank != null) {
				sort();
				return true;
			}

			return add(info);
		} finally {
			lock.unlock();
		}
	}


	@Override
	protected RoleQualityRank check(Long k, Date updateTime, Object... values) {
		RoleQualityRank rank = super.check(k, updateTime, values);
		if (rank != null) {
			// Power is copied on every refresh because it orders entries of equal quality. The
			// player id is filled only when the stored one is 0.
			rank.setPower((Long)values[1]);
			if(rank.getId()==0) {
				rank.setId((Integer)values[2]);
			}
		}
		return rank;
	}
	
	@Override
	public void sendRankMsg(IUser user, int beginIndex, int length) {
		RoleQualityRank myRank=null;
		// Maps a ranking position to a designation id. A null map means no designations are
		// attached.
		Map<Integer, Integer> designationMap = DesignationConfigProvider.getDefault().getRankMap(type);
		
		S2CRankMsg.GetRoleQualityRankMsg.Builder builder= S2CRankMsg.GetRoleQualityRankMsg.newBuilder();
		// Rows whose role base or owning user cannot be resolved are skipped, so a page may hold
		// fewer than length rows.
		if (!rankList.isEmpty() && rankList.size() > beginIndex) {
			for (RoleQualityRank rank : getValues(beginIndex, length)) {
				PlayerRoleBase roleBase=PlayerRoleBaseProvider.getDefault().getPlayerRoleBase(rank.getKey());
				if(roleBase==null) {
					continue;
				}
				
				IUser target = userHelper.getUserByPlayerId(rank.getId());
				if (target == null) {
					continue;
				}
				
				builder.addInfos(buildSimpleMsg(rank, target,roleBase,designationMap));
			}
		}
		
		// An empty page after the first is reported as error 6153 instead of an empty list.
		if (builder.getInfosCount() <= 0 && beginIndex > 0) {
			CmdUtils.sendErrorMsg(user, (short) 6153, (short) 6149);
			return;
		}
		
		myRank = getById(user.getId());

		if (myRank != null) {
			builder.setMyInstanceId(myRank.getKey());
			builder.setMyRank(myRank.getRanking());

			// The designation id is looked up by the requester's ranking position. Missing or
			// non-positive ids are not sent.
			Integer designationId = designationMap != null ? designationMap.get(myRank.getRanking()) : null;
			if (designationId != null && designationId > 0) {
				builder.setMyDesignationId(designationId);
			}
		}else {
			// If the requester is not ranked, the reply falls back to their role with the highest
			// quality and rank 0. With no such role, the instance id is 0.
			PlayerRoleUnit playerRoleUnit = PlayerRoleUnitProvider.getDefault().get(user.getId()).getMaxQualityRole();
			
			if(playerRoleUnit!=null) {
				builder.setMyInstanceId(playerRoleUnit.getInstanceId());
			}else {
				builder.setMyInstanceId(0l);
			}
			builder.setMyRank(0);
		}
		
		CmdUtils.sendCMD(user, new CommandMessage(6148, builder.build().toByteArray()));
	}
	
	private S2CRankMsg.RoleQualityRankInfo buildSimpleMsg(RoleQualityRank rank, IUser target,PlayerRoleBase roleBase,Map<Integer, Integer> designationMap) {
		S2CRankMsg.RoleQualityRankInfo.Builder bl = S2CRankMsg.RoleQualityRankInfo.newBuilder();
		bl.setName(target.getName());
		bl.setUseIcon(target.getUseIcon());
		bl.setUseFrame(target.getUseFrame());
		bl.setPlayerId(rank.getId());
		bl.setInstanceId(rank.getKey());
		bl.setRank(rank.getRanking());
		bl.setRoleId(roleBase.getTemplateId());
		// Level comes from the role base's getLevel. Quality is the ranked value, not read from
		// the role base.
		bl.setRoleLevel(roleBase.getLevel());
		bl.setRoleQuality(rank.getValue());
		if(designationMap!=null) {
			Integer designationId = designationMap.get(rank.getRanking());
			if (designationId != null && designationId > 0) {
				bl.setDesignationId(designationId);
			}
		}
		
		return bl.build();
	}

	@Override
	protected int getBroadcastType() {
		return  301;
	}

	@Override
	protected void addBroadcast(RoleQualityRank rank, BroadcastConfig config, int ranking) {
		// The role base is resolved from the entry's instance key to find the template config. The
		// notice is skipped if the base, the config or the owner is missing, or if the owner is a
		// test account.
		PlayerRoleBase roleBase=PlayerRoleBaseProvider.getDefault().getPlayerRoleBase(rank.getKey());
		if(roleBase==null) {
			return;
		}
		
		RoleConfig rconfig = RoleConfigProvider.getDefault().get(roleBase.getTemplateId());
		if(rconfig==null) {
			return;
		}
		
		IUser target = UserHelper.getDefault().getUserByPlayerId(rank.getId());
		if(target==null || target.isTest()) {
			return;
		}
		
		// The quality name comes from the role base's target quality, not from the ranked value.
		String qualityName = RoleConstants.getQualityName(roleBase.getTargetQuality());
		
		NoticeHelper.getDefault().addNoticeByParams(
				config.getId(),
				new NoticeParam(1, target.getId(), target.getName()),
				rconfig.getName(),
				qualityName,
				ranking);
	}
}
