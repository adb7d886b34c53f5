/*
 * Keeps a capacity-bounded ranking of role instances, keyed by instance id and valued by power,
 * and serves it to clients. The initial list comes from the role DAO with ignored players removed.
 * update refreshes or adds entries under the inherited lock and re-sorts. sendRankMsg pages the
 * sorted list into command 6149 and adds the requester's own entry. A "strongest role" designation
 * goes to the first entry seen for each role template. Rank broadcasts use type 201 and show power
 * scaled down.
 */
package com.weldavan.game.user.ranks;

import com.weldavan.game.db.data.chat.BroadcastConfig;
import com.weldavan.game.db.data.designation.DesignationConfig;
import com.weldavan.game.db.data.designation.DesignationConfigProvider;
import com.weldavan.game.db.data.role.RoleConfig;
import com.weldavan.game.db.data.role.RoleConfigProvider;
import com.weldavan.game.db.user.PlayerProvider;
import com.weldavan.game.db.user.role.PlayerRoleBase;
import com.weldavan.game.db.user.role.PlayerRoleBaseProvider;
import com.weldavan.game.db.user.role.PlayerRoleDaoImpl;
import com.weldavan.game.db.user.role.PlayerRoleUnitProvider;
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
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RolePowerRankList extends AbstractRewardRankingList<Long, RolePowerRank, Long> {
	
	private final UserHelper userHelper;
	private final PlayerRoleBaseProvider playerRoleBaseProvider;
	public RolePowerRankList(int type, int capacity) {
		super(type, capacity, true);
		this.userHelper = UserHelper.getDefault();
		this.playerRoleBaseProvider = PlayerRoleBaseProvider.getDefault();
	}

	protected void init() {
		PlayerProvider playerProvider = PlayerProvider.getDefault();
		
		// Asks the DAO for at most capacity rows. Rows of players flagged by isIgnore are dropped,
		// so the list can start shorter than capacity.
		List<RolePowerRank> list = PlayerRoleDaoImpl.getDefault().queryPowerRanks(capacity);
		List<RolePowerRank> rankList=new ArrayList<>();
		for(RolePowerRank rank:list) {
			if(playerProvider.isIgnore(rank.getId())) {
				continue;
			}
			rankList.add(rank);
		}
		this.rankList = rankList;
		// The emptiness test is on the queried list, not the filtered one, so sort also runs when
		// every row was filtered out.
		if (!list.isEmpty()) {
			sort();
		}
	}
	
	@Override
	protected RolePowerRank create(Long instanceId, Date updateTime, Object... values) {
		// values must arrive in the order update passes them to check: power (Long), player id
		// (Integer), role id (Integer). Other boxed types fail the casts with ClassCastException.
		return new RolePowerRank((Integer)values[1],instanceId, (Long)values[0],(Integer)values[2],  updateTime);
	}

	@Override
	public boolean update(RolePowerRank info) {
		lock.lock();
		try {
			// A non-null result means an entry with this instance id already existed and was
			// refreshed, so only a re-sort is needed.
			RolePowerRank rank = check(info.getKey(), info.getUpdateTime(), info.getValue(), info.getId(), info.getRoleId());
			if (rank != null) {
				sort();
				return true;
			}

			// No existing entry, so the info is offered as a new one and add's result is returned
			// as is.
			return add(info);
		} finally {
			lock.unlock();
		}
	}


	@Override
	protected RolePowerRank check(Long k, Date updateTime, Object... values) {
		RolePowerRank rank = super.check(k, updateTime, values);
		if (rank != null) {
			// An entry stored with player id 0 takes the id from values[1], the player id passed
			// by update. A non-zero id is never overwritten.
			if(rank.getId()==0) {
				rank.setId((Integer)values[1]);
			}
		}
		return rank;
	}
	
	@Override
	public void sendRankMsg(IUser user, int beginIndex, int length) {
		RolePowerRank myRank=null;
		DesignationConfig designationConfig = DesignationConfigProvider.getDefault().getStrongestRole();
		// With no strongest-role config the map is empty, so checkDesignation returns null and no
		// row carries a designation.
		Map<Integer, RolePowerRank> strongestMap = designationConfig != null ? getStrongestRanks() : new HashMap<>();
		
		S2CRankMsg.GetRolePowerRankMsg.Builder builder= S2CRankMsg.GetRolePowerRankMsg.newBuilder();
		// A beginIndex at or past the list size yields no rows rather than an out-of-range page.
		if (!rankList.isEmpty() && rankList.size() > beginIndex) {
			for (RolePowerRank rank : getValues(beginIndex, length)) {
				// Rows whose role base or owning user cannot be resolved are skipped. A page can
				// then hold fewer than length rows, while each row keeps its stored ranking.
				PlayerRoleBase roleBase = playerRoleBaseProvider.getPlayerRoleBase(rank.getKey());
				if (roleBase == null) {
					continue;
				}
				
				IUser target = userHelper.getUserByPlayerId(rank.getId());
				if (target == null) {
					continue;
				}
				
				builder.addInfos(buildSimpleMsg(rank, target,roleBase,designationConfig,strongestMap));
			}
		}
		
		// An empty page after the first is reported as error 6153 for command 6149. An empty first
		// page is still sent so the requester sees their own data.
		if (builder.getInfosCount() <= 0 && beginIndex > 0) {
			CmdUtils.sendErrorMsg(user, (short) 6153, (short) 6149);
			return;
		}
		
		// Looked up by the requester's player id, not by an instance key.
		myRank = getById(user.getId());

		if (myRank != null) {
			builder.setMyInstanceId(myRank.getKey());
			builder.setMyRank(myRank.getRanking());
			builder.setMyPower(myRank.getValue());

			// The requester gets the designation only if their ranked instance is the strongest
			// entry of its role template.
			designationConfig=checkDesignation(designationConfig, strongestMap, myRank);
			if(designationConfig!=null) {
				builder.setMyDesignationId(designationConfig.getId());
			}
		}else {
			// If the requester is not ranked, the reply falls back to their role with the highest
			// simple power and rank 0. With no such role, instance id and power are both 0.
			PlayerRoleUnit playerRoleUnit = PlayerRoleUnitProvider.getDefault().get(user.getId()).getMaxSimplePowerRole();
			if(playerRoleUnit!=null) {
				builder.setMyInstanceId(playerRoleUnit.getInstanceId());
				builder.setMyPower(playerRoleUnit.getSimplePower());
			}else {
				builder.setMyInstanceId(0l);
				builder.setMyPower(0l);
			}
			builder.setMyRank(0);
		}
		
		CmdUtils.sendCMD(user, new CommandMessage(6149, builder.build().toByteArray()));
	}
	
	private S2CRankMsg.RolePowerRankInfo buildSimpleMsg(RolePowerRank rank, IUser target,PlayerRoleBase roleBase,
			DesignationConfig designationConfig,Map<Integer, RolePowerRank> strongestMap) {
		S2CRankMsg.RolePowerRankInfo.Builder bl = S2CRankMsg.RolePowerRankInfo.newBuilder();
		bl.setName(target.getName());
		bl.setUseIcon(target.getUseIcon());
		bl.setUseFrame(target.getUseFrame());
		bl.setPlayerId(rank.getId());
		bl.setInstanceId(rank.getKey());
		bl.setRank(rank.getRanking());
		bl.setRoleId(roleBase.getTemplateId());
		
		PlayerRoleBase linkRole=null;
		// For a role with a link id in camp 7, quality and level come from the linked role base.
		// If that link does not resolve, the role's own values are used.
		if(roleBase.getLinkId()!=0 && roleBase.getCamp()==7) {
			linkRole=playerRoleBaseProvider.getPlayerRoleBase(roleBase.getLinkId());
		}
		if(linkRole!=null) {
			bl.setRoleQuality(linkRole.getTargetQuality());
			bl.setRoleLevel(linkRole.getTargetLevel());
		}else {
			bl.setRoleLevel(roleBase.getTargetLevel());
			bl.setRoleQuality(roleBase.getTargetQuality());
		}
		
		bl.setRolePower(rank.getValue());
		designationConfig=checkDesignation(designationConfig, strongestMap, rank);		
		if(designationConfig!=null) {
			bl.setDesignationId(designationConfig.getId());
		}
		
		return bl.build();
	}
	
	/**
	 * Returns the given config only when strongestMap holds an entry for the rank's role id with
	 * the same instance id, otherwise null. Example: with map {5 -> instance 900}, a role-5 rank
	 * keyed 900 gets the config and one keyed 901 gets null. The ids are compared as long values,
	 * so separate Long objects with equal ids still match.
	 */
	public DesignationConfig checkDesignation(DesignationConfig designationConfig,
			Map<Integer, RolePowerRank> strongestMap,RolePowerRank rank) {
		if(!strongestMap.isEmpty()) {
			RolePowerRank other = strongestMap.get(rank.getRoleId());
			if (other != null && other.getKey().longValue() == rank.getKey().longValue()) {
				return designationConfig;
			}
		}
		return null;
	}
	
	/**
	 * 每个角色模板的最高战力排名
	 * @return
	 */
	public Map<Integer, RolePowerRank> getStrongestRanks() {
		Map<Integer, RolePowerRank> strongestMap = new HashMap<>();
		// Walks a copy of values() and keeps the first entry seen for each role id. That entry is
		// the highest-powered one only because values() is iterated in ranking order.
		List<RolePowerRank> list = new ArrayList<>(values());
		Iterator<RolePowerRank> iterator = list.iterator();
		while (iterator.hasNext()) {
			RolePowerRank rank = iterator.next();
			
			RolePowerRank strongest = strongestMap.get(rank.getRoleId());
			if (strongest != null) {
				continue;
			}
			
			strongestMap.put(rank.getRoleId(), rank);
		}
		return strongestMap;
	}

	@Override
	protected int getBroadcastType() {
		return  201;
	}

	@Override
	protected void addBroadcast(RolePowerRank rank, BroadcastConfig config, int ranking) {
		RoleConfig rconfig = RoleConfigProvider.getDefault().get(rank.getRoleId());
		if(rconfig==null) {
			return;
		}
		
		IUser target = UserHelper.getDefault().getUserByPlayerId(rank.getId());
		// No notice is produced for an unknown role template, an unresolved owner or a test
		// account.
		if(target==null || target.isTest()) {
			return;
		}

		// Power above 10000 is sent in units of 10000, truncated: 1234567 becomes 123. Power up to
		// 10000 is sent unchanged, so 10000 stays 10000 while 10001 becomes 1.
		int num=(int)(rank.getValue() > 10000 ? rank.getValue() / 10000 : rank.getValue());
		NoticeHelper.getDefault().addNoticeByParams(
				config.getId(),
				new NoticeParam(1, target.getId(), target.getName()),
				rconfig.getName(),
				num,
				ranking);
		
	}
}
