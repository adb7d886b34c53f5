/*
 * Arena score ranking that mixes real players with robots. init loads players from the arena table
 * and drops ignored ones. It then tops the list up to capacity with saved robots, or generates and
 * stores robots from the robot configs when none are saved, and then sorts. sendRankMsg pages the
 * list into a protobuf reply and adds the caller's own score and rank. A positive broadcast type
 * turns on rank-rise broadcasts, and first-place handling considers only real players.
 */
package com.weldavan.game.user.ranks;

import com.weldavan.game.db.data.RandomNameConfigProvider;
import com.weldavan.game.db.data.arena.ArenaRobotConfig;
import com.weldavan.game.db.data.arena.ArenaRobotConfigProvider;
import com.weldavan.game.db.data.chat.BroadcastConfig;
import com.weldavan.game.db.data.designation.DesignationConfigProvider;
import com.weldavan.game.db.user.PlayerProvider;
import com.weldavan.game.db.user.arena.ArenaRobot;
import com.weldavan.game.db.user.arena.ArenaRobotDaoImpl;
import com.weldavan.game.db.user.arena.ArenaRobotProvider;
import com.weldavan.game.db.user.arena.PlayerArena;
import com.weldavan.game.db.user.arena.PlayerArenaDaoImpl;
import com.weldavan.game.db.user.arena.PlayerArenaProvider;
import com.weldavan.game.general.constants.UserConstants;
import com.weldavan.game.obj.other.NoticeParam;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.s2c.S2CRankMsg;
import com.weldavan.game.user.helper.NoticeHelper;
import com.weldavan.game.user.helper.UserHelper;
import com.weldavan.game.util.CmdUtils;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.util.RandomUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class ArenaRankList extends AbstractRewardRankingList<Integer, ArenaRank, Integer> {

	private final UserHelper userHelper = UserHelper.getDefault();
	private final ArenaRobotProvider arenaRobotProvider = ArenaRobotProvider.getDefault();
	private DesignationConfigProvider designationConfigProvider = DesignationConfigProvider.getDefault();

	public ArenaRankList(int type, int capacity) {
		super(type, capacity, true);
	}

	@Override
	protected void init() {
		List<ArenaRank> rankList = new ArrayList<>();
		List<ArenaRank> list = PlayerArenaDaoImpl.getDefault().queryRanks(capacity);
		if (list != null && !list.isEmpty()) {
			PlayerProvider playerProvider = PlayerProvider.getDefault();
			for (ArenaRank rank : list) {
				if (playerProvider.isIgnore(rank.getId())) {
					continue;
				}
				rankList.add(rank);
			}
		}
		// Only the shortfall is requested from stored robots; for example, capacity 100 with 70
		// players asks for 30.
		if (rankList.size() < capacity) {
			List<ArenaRank> robots = ArenaRobotDaoImpl.getDefault().queryRanks(capacity - rankList.size());
			if (robots != null && !robots.isEmpty()) {
				for (ArenaRank rank : robots) {
					rankList.add(rank);
				}
			} else {
				// Generation runs only when no robots were loaded. Each config makes getNum
				// robots, so the number added is the sum over all configs, whatever the shortfall.
				long time = System.currentTimeMillis();
				ArenaRobotProvider arenaRobotProvider = ArenaRobotProvider.getDefault();
				RandomNameConfigProvider randomNameConfigProvider = RandomNameConfigProvider.getDefault();
				// Robot ids start one above ARENA_ROBOT_ID[0] and rise by one per robot across all
				// configs.
				int robotId = UserConstants.ARENA_ROBOT_ID[0];
				Collection<ArenaRobotConfig> configs = ArenaRobotConfigProvider.getDefault().values();
				for (ArenaRobotConfig config : configs) {
					List<Integer> roleIds = config.getRoleList();
					List<Integer> randoms = null;
					for (int i = 0; i < config.getNum(); i++) {
						List<Integer> ids = new ArrayList<Integer>();
						randoms = new ArrayList<Integer>(roleIds);
						// Role ids are drawn without replacement from a copy of the config list,
						// and the loop stops once the copy is empty. A list of 5 with getRoleNum 7
						// yields all 5 in random order.
						for (int j = 0; j < config.getRoleNum(); j++) {
							ids.add(randoms.remove(RandomUtil.random(randoms.size())));
							if (randoms.isEmpty()) {
								break;
							}
						}
						ArenaRobot arenaRobot = new ArenaRobot();
						arenaRobot.setRobotId(++robotId);
						arenaRobot.setName(randomNameConfigProvider.random());
						arenaRobot.setScore(config.randomScore());
						arenaRobot.setLevel(config.randomLevel());
						arenaRobot.setSpellLevel(config.randomSpellLevel());
						arenaRobot.setPower(config.randomPower());
						arenaRobot.setTargetId(config.getId());
						// The first drawn role becomes the robot's icon.
						arenaRobot.setIcon(ids.get(0));
						arenaRobot.setFormationList(config.randomFormation(ids));
						arenaRobot.setQualityList(config.randomQualitys(arenaRobot.getFormationList()));
						arenaRobotProvider.put(arenaRobot.getRobotId(), arenaRobot);
						arenaRobotProvider.insertDB(arenaRobot);
						// Each robot is cached in the provider and inserted into the database. It
						// then enters the ranking with its random score and a match count of 0.
						rankList.add(create(arenaRobot.getRobotId(), new Date(), arenaRobot.getScore(), 0));
						randoms.clear();
					}
				}
				logger.info("init arena robot user time : {}ms", System.currentTimeMillis() - time);
			}
		}
		this.rankList = rankList;
		// sort assigns rankings and may trigger first-place handling for the first real player.
		sort();
	}

	@Override
	protected ArenaRank create(Integer playerId, Date updateTime, Object... values) {
		// values[0] is the score and values[1] is the match count.
		return new ArenaRank(playerId, (int) values[0], updateTime, (int) values[1]);
	}

	/**
	 * 重置新赛季
	 */
	public void resetSeason() {
		// Rebuilds the list from scratch, replacing rankList with freshly loaded players and
		// robots.
		init();
	}

	@Override
	public void sendRankMsg(IUser user, int beginIndex, int length) {
		ArenaRank myRank = null;
		Map<Integer, Integer> designationMap = designationConfigProvider.getRankMap(type);
		S2CRankMsg.GetSimpleArenaRankMsg.Builder builder = S2CRankMsg.GetSimpleArenaRankMsg.newBuilder();
		// Nothing is listed when beginIndex is past the end. Robot rows use the robot's own name
		// and icon with the default frame, and a player row is dropped when no user is found.
		if (!rankList.isEmpty() && rankList.size() > beginIndex) {
			ArenaRobot robot;
			IUser target;
			for (ArenaRank rank : getValues(beginIndex, length)) {
				if (UserConstants.isArenaRobot(rank.getId())) {
					robot = arenaRobotProvider.get(rank.getId());
					if (robot == null) {
						// 榜上的机器人数据不存在
						logger.error("not found robot : {}", rank.getId());
						continue;
					}
					builder.addInfos(buildSimpleMsg(rank, robot.getName(), robot.getIcon(), UserConstants.DEFAULT_FRAME,
							designationMap));
				} else {
					target = userHelper.getUserByPlayerId(rank.getId());
					if (target != null) {
						// Remembering the caller here saves the getByKey lookup below when they
						// appear on the requested page.
						if (rank.getId() == user.getId()) {
							myRank = rank;
						}
						builder.addInfos(buildSimpleMsg(rank, target.getName(), target.getUseIcon(),
								target.getUseFrame(), designationMap));
					}
				}
			}
		}
		// An empty later page sends an error reply instead of a rank message, while an empty first
		// page still sends the caller's own data.
		if (builder.getInfosCount() <= 0 && beginIndex > 0) {
			CmdUtils.sendErrorMsg(user, (short) 6153, (short) 6149);
			return;
		}

		if (myRank == null) {
			myRank = getByKey(user.getId());
		}
		if (myRank != null) {
			builder.setMyScore(myRank.getValue());
			builder.setMyRank(myRank.getRanking());
			// Titles come from the designation map keyed by ranking and are set only for positive
			// ids.
			Integer designationId = designationMap != null ? designationMap.get(myRank.getRanking()) : null;
			if (designationId != null && designationId.intValue() > 0) {
				builder.setMyDesignationId(designationId);
			}
		} else {
			// A caller not on the list gets rank 0, and a score from their arena record if one
			// exists, else 0.
			builder.setMyScore(0);
			builder.setMyRank(0);
			PlayerArena playerArena = PlayerArenaProvider.getDefault().get(user.getId());
			if (playerArena != null) {
				builder.setMyScore(playerArena.getScore());
			}
		}

		CmdUtils.sendCMD(user, new CommandMessage(6153, builder.build().toByteArray()));
	}

	private S2CRankMsg.SimpleArenaRankInfo.Builder buildSimpleMsg(ArenaRank rank, String name, int useIcon,
			int useFrame, Map<Integer, Integer> designationMap) {
		S2CRankMsg.SimpleArenaRankInfo.Builder builder = S2CRankMsg.SimpleArenaRankInfo.newBuilder();
		builder.setName(name);
		builder.setUseIcon(useIcon);
		builder.setUseFrame(useFrame);
		builder.setPlayerId(rank.getId());
		builder.setRank(rank.getRanking());
		builder.setScore(rank.getValue());
		if (designationMap != null) {
			Integer designationId = designationMap.get(rank.getRanking());
			if (designationId != null && designationId.intValue() > 0) {
				builder.setDesignationId(designationId);
			}
		}
		return builder;
	}

	@Override
	protected ArenaRank getFirstRank() {
		// Robots are skipped, so a list of robot, robot, player 1001 returns player 1001's entry.
		// A list of only robots returns null, so no first-place trigger fires.
		if (rankList.isEmpty()) {
			return null;
		}
		ArenaRank firstInfo = rankList.get(0);
		if (UserConstants.isArenaRobot(firstInfo.getId())) {
			for (int i = 1; i < rankList.size(); i++) {
				firstInfo = rankList.get(i);
				if (UserConstants.isArenaRobot(firstInfo.getId())) {
					continue;
				}
				return firstInfo;
			}
			return null;
		}
		return firstInfo;
	}

	@Override
	protected int getBroadcastType() {
		// A positive type switches execRankings to the broadcasting walk.
		return 501;
	}

	@Override
	protected void addBroadcast(ArenaRank rank, BroadcastConfig config, int ranking) {
		// 测试号不触发排名广播
		IUser target = UserHelper.getDefault().getUserByPlayerId(rank.getId());
		// Players with no user found are skipped as well.
		if (null == target || target.isTest()) {
			return;
		}
		NoticeParam oplayer = new NoticeParam(1, target.getId(), target.getName());
		NoticeHelper.getDefault().addNoticeByParams(config.getId(), oplayer, rank.getValue(), ranking);
	}

	@Override
	protected ArenaRank check(Integer k, Date updateTime, Object... values) {

		// Linear scan by key that sets score and match count in place. It stamps the current time
		// when no update time is given and returns null when the key is absent.
		for (ArenaRank other : rankList) {
			if (other.getKey().equals(k)) {
				other.setValue((Integer) values[0]);
				other.setNumber((Integer) values[1]);
				if (updateTime != null) {
					other.setUpdateTime(updateTime);
				} else {
					other.setUpdateTime(new Date());
				}

				return other;
			}
		}
		return null;
	}

	public void clearNumber() {
		// Resets every positive match count to 0 under the same lock that sort uses.
		lock.lock();
		try {
			for (ArenaRank other : rankList) {
				if (other.getNumber() > 0) {
					other.setNumber(0);
				}
			}
		} finally {
			lock.unlock();
		}
	}
}
