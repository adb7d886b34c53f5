/*
 * Builds the list of designations (titles) a player shows and grants new ones when game events
 * fire. The display path gathers three sources in order: ranking-based titles from each configured
 * ranking list, strongest-role titles from the power rank list, and stored player designations
 * that have not ended. An optional map of designation id to role ids limits which of these are
 * returned. The grant path matches trigger parameters against configs, then creates, extends or
 * replaces records. It keeps the in-memory PlayerDesignationSet and the database in step through
 * insertDB, updateDB and deleteDB.
 */
package com.weldavan.game.user.helper;

import com.weldavan.game.base.AbstractRankingList;
import com.weldavan.game.base.BaseRankInfo;
import com.weldavan.game.db.data.designation.DesignationConfig;
import com.weldavan.game.db.data.designation.DesignationConfigProvider;
import com.weldavan.game.db.user.designation.PlayerDesignation;
import com.weldavan.game.db.user.designation.PlayerDesignationProvider;
import com.weldavan.game.db.user.rank.RankProvider;
import com.weldavan.game.db.user.record.PlayerKeyValue;
import com.weldavan.game.db.user.record.PlayerKeyValueProvider;
import com.weldavan.game.general.constants.UserConstants;
import com.weldavan.game.obj.keyvalue.ValueDesignationItem;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.s2c.S2CGeneralMsg.DesignationInfo;
import com.weldavan.game.user.ranks.RolePowerRank;
import com.weldavan.game.user.ranks.RolePowerRankList;
import com.weldavan.game.user.set.PlayerDesignationSet;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PlayerDesignationHelper {

	public static final PlayerDesignationHelper DEFAULT = new PlayerDesignationHelper();

	public static PlayerDesignationHelper getDefault() {
		return DEFAULT;
	}

	/** 日志类 */
	private Logger logger = LoggerFactory.getLogger(getClass());

	private DesignationConfigProvider designationConfigProvider = DesignationConfigProvider.getDefault();
	private PlayerDesignationProvider playerDesignationProvider = PlayerDesignationProvider.getDefault();
	private RankProvider rankProvider = RankProvider.getDefault();
	private RankHelper rankHelper = RankHelper.getDefault();

	/**
	 * Only a found user whose rank function is open gets a result; their key-value record 1001
	 * supplies the filter map, and every other case returns an empty list.
	 */
	public List<DesignationInfo> getDesignationInfos(int playerId) {
		IUser user = UserHelper.getDefault().getUserByPlayerId(playerId);
		if (user != null && RankHelper.getDefault().isFuncOpen(user)) {
			PlayerKeyValue playerKeyValue = PlayerKeyValueProvider.getDefault().getPlayerKeyValue(playerId, 1001);
			ValueDesignationItem item = (ValueDesignationItem) playerKeyValue.getItem();
			return getDesignationInfos(user, item.getMap());
		}
		return new ArrayList<>();
	}

	/**
	 * The map acts as a filter: null means no filtering, a non-null empty map returns an empty
	 * list at once, and a non-empty map keeps only designation ids present as keys.
	 */
	public List<DesignationInfo> getDesignationInfos(IUser user, Map<Integer, List<Integer>> map) {
		List<DesignationInfo> infos = new ArrayList<>();

		if (map != null && map.isEmpty()) {
			return infos;
		}

		// The player's ranking is looked up in the config's ranking-to-designation map; if ranking
		// 1 maps to designation 500, a first-placed player gets 500, while a ranking with no entry
		// adds nothing.
		for (int targetType : designationConfigProvider.getRankAllKeys()) {
			// 玩家排行榜
			AbstractRankingList<?, ?, ?> rankList = rankProvider.get(targetType);
			if (rankList == null) {
				continue;
			}

			Map<Integer, Integer> designationMap = designationConfigProvider.getRankMap(targetType);
			if (designationMap == null) {
				continue;
			}

			// 玩家排名
			BaseRankInfo<?, ?> myRank = rankList.getById(user.getId());
			if (myRank == null) {
				continue;
			}

			// 称号id
			Integer id = designationMap.get(myRank.getRanking());
			if (id == null) {
				continue;
			}

			// Only a non-empty map filters here, matching the null-means-everything rule above.
			if (map != null && !map.isEmpty() && !map.containsKey(id)) {
				continue;
			}
			DesignationInfo.Builder builder = DesignationInfo.newBuilder();
			builder.setDesignationId(id);
			infos.add(builder.build());
		}

		// 最强主角
		RolePowerRankList powerRankList = (RolePowerRankList) rankHelper.getRankList(104);
		Map<Integer, RolePowerRank> ranks = powerRankList.getStrongestRanks();
		
		// Each strongest rank held by this user adds its own entry, with the role id as param, so
		// one designation id can appear several times with different params.
		if (!ranks.isEmpty()) {
			DesignationConfig config = designationConfigProvider.getStrongestRole();
			if (config != null) {
				boolean has = map != null && !map.isEmpty();
				for (RolePowerRank rank : ranks.values()) {
					if (rank.getId() == user.getId()) {
						// 需要显示
						if (has) {
							// 对应的系列
							List<Integer> list = map.get(config.getId());
							if (list == null || !list.contains(rank.getRoleId())) {
								continue;
							}
						}
						
						DesignationInfo.Builder builder = DesignationInfo.newBuilder();
						builder.setDesignationId(config.getId());
						builder.setParam(rank.getRoleId());
						infos.add(builder.build());
					}
				}
			}
		}
		
		// 玩家称号
		PlayerDesignationSet playerDesignationSet = playerDesignationProvider.get(user.getId());
		if (playerDesignationSet.size() > 0) {
			// A single timestamp is taken before the loop so every record is judged as ended or
			// not against the same moment.
			long now = System.currentTimeMillis();
			for (PlayerDesignation playerDesignation : playerDesignationSet.values()) {
				if (playerDesignation.isEnd(now)) {
					continue;
				}

				if (map != null && !map.isEmpty()) {
					List<Integer> list = map.get(playerDesignation.getDesignationId());
					if (list == null) {
						continue;
					}
				}
				
				DesignationInfo.Builder builder = DesignationInfo.newBuilder();
				builder.setDesignationId(playerDesignation.getDesignationId());
				// A record with no end time is sent with end time 0.
				builder.setEndTime(playerDesignation.getEndTime() == null ? 0 : playerDesignation.getEndTime().getTime());
				infos.add(builder.build());
			}
		}
		return infos;

	}

	
	/**
	 * Robots get at most one designation: only arena robots qualify, and only ranking list 203
	 * with its config map is consulted.
	 */
	public List<DesignationInfo> getDesignationInfosByRobot(int robotId) {
		List<DesignationInfo> infos = new ArrayList<>();

		if(!UserConstants.isArenaRobot(robotId)) {
			return infos;
		}

		int targetType = 203; // 竞技场
		// 玩家排行榜
		AbstractRankingList<?, ?, ?> rankList = rankProvider.get(targetType);
		if (rankList == null) {
			return infos;
		}

		Map<Integer, Integer> designationMap = designationConfigProvider.getRankMap(targetType);
		if (designationMap == null) {
			return infos;
		}

		// 玩家排名
		BaseRankInfo<?, ?> myRank = rankList.getById(robotId);
		if (myRank == null) {
			return infos;
		}
		// 称号id
		if(!designationMap.containsKey(myRank.getRanking())) {
			return infos;
		}
		
		DesignationInfo.Builder builder = DesignationInfo.newBuilder();
		builder.setDesignationId(designationMap.get(myRank.getRanking()));
		infos.add(builder.build());

		return infos;

	}
	
	
	/**
	 * 触发称号
	 * 
	 * @param playerId
	 * @param type 触发类型
	 * @param triggerParam 触发参数
	 */
	public void trggerDesignation(int playerId, int type, int triggerParam, int count) {
		// Lookup and granting are wrapped so that any exception is logged and not passed to the
		// caller.
		try {
			// 玩家
			IUser user = UserHelper.getDefault().getUserByPlayerId(playerId);
			if (user == null) {
				logger.error("not found player : {}, {}", playerId, type);
				return;
			}
			trggerDesignation(user, type, triggerParam, count);
		} catch (Exception e) {
			logger.error("trigger designation error : ", e);
		}
	}
	/**
	 * 触发称号
	 * 
	 * @param user
	 * @param type 触发类型
	 * @param triggerParam 触发参数
	 */
	public void trggerDesignation(IUser user, int type, int triggerParam, int count) {
		// A type with no configs grants nothing.
		List<DesignationConfig> configs = designationConfigProvider.getConfigs(type);
		if (configs == null || configs.isEmpty()) {
			return;
		}

		PlayerDesignationSet playerDesignationSet = playerDesignationProvider.get(user.getId());
		// The first config's gain type governs the whole list for this trigger type.
		byte gainType = configs.get(0).getGainType();
		DesignationConfig config = null;
		// 同一类型只能获得一个，旧的称号会被替换
		if (gainType == 1) {
			for (DesignationConfig c : configs) {
				// Only target type 1 configs whose inclusive range contains the trigger parameter
				// qualify; with param1 10 and param2 20, a trigger of 15 matches, and the first
				// match in list order wins.
				if (c.getTargetType() == 1) {
					if (c.getParam1() <= triggerParam && triggerParam <= c.getParam2()) {
						config = c;
						break;
					}
				}
			}
			if (config == null) {
				return;
			}

			// The player's first held designation among this type's configs is treated as the one
			// to replace.
			List<PlayerDesignation> list = playerDesignationSet.getPlayerDesignations(configs);
			triggerDesignation(user, playerDesignationSet, list.isEmpty() ? null : list.get(0), config);
			
		} else if (gainType == 2) {
			List<DesignationConfig> list = new ArrayList<>();
			for (DesignationConfig c : configs) {
				if (c.getTargetType() == 1) {
					if (c.getParam1() <= triggerParam && triggerParam <= c.getParam2()) {
						list.add(c);
					}
				}
			}
			if (!list.isEmpty()) {
				for (DesignationConfig c : list) {
					// Under gain type 2, every matching config is granted side by side, each
					// compared only with the record of its own id.
					triggerDesignation(user, playerDesignationSet, playerDesignationSet.get(c.getId()), c);
				}
			}
		}
	}
	
	
	/**
	 * 获得称号
	 * 
	 * @param user
	 * @param playerDesignationSet
	 * @param olddesignation
	 * @param config
	 * @return
	 */
	private PlayerDesignation triggerDesignation(IUser user, PlayerDesignationSet playerDesignationSet, PlayerDesignation olddesignation, DesignationConfig config) {
		// 是否已经获得该称号
		PlayerDesignation designation = null;
		// No old record means create; same id without a time limit changes nothing and returns
		// null; same id with time type 2 extends the end time; same id with another time type also
		// returns null; a different id removes the old record, marks it ended and creates the new
		// one.
		if (olddesignation == null) {
			// 未获得该称号
			designation = create(playerDesignationSet, user.getId(), config);
		} else {
			// 是否是同一个称号
			if (olddesignation.getDesignationId() == config.getId()) {
				// 相同称号
				// 是否有限制时长
				if (config.getTime() <= 0) {
					return null;
				}
				
				// 是否滚动获得
				if (config.getTimeType() == 2) {
					// 滚动
					olddesignation.setEndTime(new Date(System.currentTimeMillis() + config.getTime() * 1000));
					playerDesignationProvider.updateDB(olddesignation);
					return olddesignation;
				}
			} else {
				lost(playerDesignationSet, olddesignation.getDesignationId());
				olddesignation.setEndTime(new Date(System.currentTimeMillis() - 1000));
				designation = create(playerDesignationSet, user.getId(), config);
			}

		}

		return designation;
	}
	
	/**
	 * 删除失去的称号
	 * 
	 * @param playerDesignationSet
	 * @param designationId
	 * @return
	 */
	private PlayerDesignation lost(PlayerDesignationSet playerDesignationSet, int designationId) {
		// The database delete happens only when the set actually held the id; the removed record,
		// or null, is returned.
		PlayerDesignation playerDesignation = playerDesignationSet.remove(designationId);
		if (playerDesignation != null) {
			playerDesignationProvider.deleteDB(playerDesignation);
		}
		
		return playerDesignation;
	}
	
	/**
	 * 创建称号
	 * 
	 * @param playerDesignationSet
	 * @param playerId
	 * @param config
	 * @return
	 */
	private PlayerDesignation create(PlayerDesignationSet playerDesignationSet, int playerId, DesignationConfig config) {
		// An existing record with the same id is reused rather than replaced; a new one starts
		// with no end time, which the display code sends as 0.
		PlayerDesignation playerDesignation = playerDesignationSet.get(config.getId());
		if (playerDesignation == null) {
			playerDesignation = new PlayerDesignation();
			playerDesignation.setPlayerId(playerId);
			playerDesignation.setDesignationId(config.getId());
		} 
		// 设置截止时间
		if (config.getTimeType() == 2 && config.getTime() > 0) {
			playerDesignation.setEndTime(new Date(System.currentTimeMillis() + config.getTime() * 1000));
		} 
		playerDesignationSet.put(playerDesignation);
		// insertDB runs even when the record was reused from the set.
		playerDesignationProvider.insertDB(playerDesignation);
		
		return playerDesignation;
		
	}
}
