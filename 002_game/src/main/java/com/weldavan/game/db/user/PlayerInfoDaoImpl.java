/*
 * Reads and writes one row per player in the player-info table, and builds leaderboard and admin
 * lookups from the same table. init fills the insert, update and select statements and a mapper
 * that the inherited save and load paths use. Each leaderboard method builds its own SQL with a
 * size limit and a small row mapper, then passes the SQL to queryListByOther. queryAllUser instead
 * reads the `v_u_player` view, with optional OR-joined filters and page-based offsets.
 */
package com.weldavan.game.db.user;

import com.weldavan.db.BaseGameDaoImpl;
import com.weldavan.game.obj.other.PlayerStageInfo;
import com.weldavan.game.obj.other.UserInfo;
import com.weldavan.game.obj.other.UserLevel;
import com.weldavan.game.obj.other.UserPowerPojo;
import com.weldavan.game.user.openranks.RoleNumOpenRank;
import com.weldavan.game.user.openranks.StageOpenRank;
import com.weldavan.game.user.ranks.LevelRank;
import com.weldavan.game.user.ranks.PowerRank;
import com.weldavan.game.user.ranks.RoleNumRank;
import com.weldavan.game.user.ranks.StageRank;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.jdbc.core.RowMapper;

/**
 * [存盘操作实现类]
 */
public class PlayerInfoDaoImpl extends BaseGameDaoImpl<PlayerInfo> {

	/**
	 * One shared instance, created when the class loads and returned by getDefault.
	 */
	private static final PlayerInfoDaoImpl DEFAULT = new PlayerInfoDaoImpl();

	public static PlayerInfoDaoImpl getDefault() {
		return DEFAULT;
	}

	/**
	 * Sets the SQL text and row mapper that this class inherits, so it must run before any insert,
	 * update or key lookup uses them.
	 */
	protected void init() {
		// Each column here pairs by position with a placeholder named after the matching
		// PlayerInfo property; a new field must be added here, in the update statement and in the
		// mapper below.
		SQL_INSERT = "insert into `t_u_player_info` (`player_id`, `sex`, `level`, `exp`, `exp_time`, `coin`, `sycee`, `power`, `power_time`, `top_five_power`, `top_five_power_time`, `vip_level`, `vip_exp`, `recharge_sycee`, `recharge_rmb`, `recharge_time`, `recharge_num`, `first_recharge_time`, `use_icon`, `use_frame`, `role_exp`, `role_pack_num`, `role_num`, `role_num_time`, `friend_point`, `camp_card`, `bounty_order`, `gold_bounty_order`, `bounty_time`, `arena_order`, `fate`, `stage_id`, `stage_time`, `stage_status`, `xuanyuan_point`, `xuanyuan_time`, `xuanyuan_coin`, `fate_jy`, `fate_ls`, `power_praise`, `reset_time`, `reset_data_time`, `update_time`, `xianyuan_coin`, `yinxian_coin`, `wen_dao`, `other_sycee`, `arena_coin`, `flower_coin`, `relic_coin`, `relic_num`, `yu_xi`, `climb_coin`, `spirit_coin`, `era_sweep`, `theme_role_coin`, `festive_lantern`, `relic_brawn`, `relic_brawn_time`, `beasts_score`)values(:playerId, :sex, :level, :exp, :expTime, :coin, :sycee, :power, :powerTime, :topFivePower, :topFivePowerTime, :vipLevel, :vipExp, :rechargeSycee, :rechargeRMB, :rechargeTime, :rechargeNum, :firstRechargeTime, :useIcon, :useFrame, :roleExp, :rolePackNum, :roleNum, :roleNumTime, :friendPoint, :campCard, :bountyOrder, :goldBountyOrder, :bountyTime, :arenaOrder, :fate, :stageId, :stageTime, :stageStatus, :xuanyuanPoint, :xuanyuanTime, :xuanyuanCoin, :fateJy, :fateLs, :powerPraise, :resetTime, :resetDataTime, :updateTime, :xianYuanCoin, :yinXianCoin, :wenDao, :otherSycee, :arenaCoin, :flowerCoin, :relicCoin, :relicNum, :yuXi, :climbCoin, :spiritCoin, :eraSweep, :themeRoleCoin, :festiveLantern, :relicBrawn, :relicBrawnTime, :beastsScore)";
		// player_id is both set and used as the WHERE key, so it is written back with its own
		// value and the row cannot be moved to another id this way.
		SQL_UPDATE = "update `t_u_player_info` set `player_id`=:playerId, `sex`=:sex, `level`=:level, `exp`=:exp, `exp_time`=:expTime, `coin`=:coin, `sycee`=:sycee, `power`=:power, `power_time`=:powerTime, `top_five_power`=:topFivePower, `top_five_power_time`=:topFivePowerTime, `vip_level`=:vipLevel, `vip_exp`=:vipExp, `recharge_sycee`=:rechargeSycee, `recharge_rmb`=:rechargeRMB, `recharge_time`=:rechargeTime, `recharge_num`=:rechargeNum, `first_recharge_time`=:firstRechargeTime, `use_icon`=:useIcon, `use_frame`=:useFrame, `role_exp`=:roleExp, `role_pack_num`=:rolePackNum, `role_num`=:roleNum, `role_num_time`=:roleNumTime, `friend_point`=:friendPoint, `camp_card`=:campCard, `bounty_order`=:bountyOrder, `gold_bounty_order`=:goldBountyOrder, `bounty_time`=:bountyTime, `arena_order`=:arenaOrder, `fate`=:fate, `stage_id`=:stageId, `stage_time`=:stageTime, `stage_status`=:stageStatus, `xuanyuan_point`=:xuanyuanPoint, `xuanyuan_time`=:xuanyuanTime, `xuanyuan_coin`=:xuanyuanCoin, `fate_jy`=:fateJy, `fate_ls`=:fateLs, `power_praise`=:powerPraise, `reset_time`=:resetTime, `reset_data_time`=:resetDataTime, `update_time`=:updateTime, `xianyuan_coin`=:xianYuanCoin, `yinxian_coin`=:yinXianCoin, `wen_dao`=:wenDao, `other_sycee`=:otherSycee, `arena_coin`=:arenaCoin, `flower_coin`=:flowerCoin, `relic_coin`=:relicCoin, `relic_num`=:relicNum, `yu_xi`=:yuXi, `climb_coin`=:climbCoin, `spirit_coin`=:spiritCoin, `era_sweep`=:eraSweep, `theme_role_coin`=:themeRoleCoin, `festive_lantern`=:festiveLantern, `relic_brawn`=:relicBrawn, `relic_brawn_time`=:relicBrawnTime, `beasts_score`=:beastsScore  where `player_id`=:playerId";
		// No delete statement is defined; getDeleteColumns and getDeleteParam below also return
		// null.
		SQL_DELETE = "";
		// The single positional parameter is bound to the key column named by getSelectColumns.
		SQL_SELECT = "select * from `t_u_player_info` where `player_id`=?";
		// Reads every column by name. By JDBC rules getInt, getLong, getShort, getByte and
		// getDouble return 0 for SQL NULL, while getTimestamp returns null.
		rowMapper = new RowMapper<PlayerInfo>() {
			@Override
			public PlayerInfo mapRow(ResultSet rs, int rowNum) throws SQLException {
				PlayerInfo obj = new PlayerInfo();
				obj.setPlayerId(rs.getInt("player_id"));
				obj.setSex(rs.getByte("sex"));
				obj.setLevel(rs.getShort("level"));
				obj.setExp(rs.getInt("exp"));
				obj.setExpTime(rs.getTimestamp("exp_time"));
				obj.setCoin(rs.getLong("coin"));
				obj.setSycee(rs.getInt("sycee"));
				obj.setPower(rs.getLong("power"));
				obj.setPowerTime(rs.getTimestamp("power_time"));
				obj.setTopFivePower(rs.getLong("top_five_power"));
				obj.setTopFivePowerTime(rs.getTimestamp("top_five_power_time"));
				obj.setVipLevel(rs.getByte("vip_level"));
				obj.setVipExp(rs.getInt("vip_exp"));
				obj.setRechargeSycee(rs.getInt("recharge_sycee"));
				// Unlike the other amounts, recharge_rmb is read as a double, so it can hold
				// fractional values.
				obj.setRechargeRMB(rs.getDouble("recharge_rmb"));
				obj.setRechargeTime(rs.getTimestamp("recharge_time"));
				obj.setRechargeNum(rs.getInt("recharge_num"));
				obj.setFirstRechargeTime(rs.getTimestamp("first_recharge_time"));
				obj.setUseIcon(rs.getInt("use_icon"));
				obj.setUseFrame(rs.getInt("use_frame"));
				obj.setRoleExp(rs.getLong("role_exp"));
				obj.setRolePackNum(rs.getInt("role_pack_num"));
				obj.setRoleNum(rs.getInt("role_num"));
				obj.setRoleNumTime(rs.getTimestamp("role_num_time"));
				obj.setFriendPoint(rs.getInt("friend_point"));
				obj.setCampCard(rs.getInt("camp_card"));
				obj.setBountyOrder(rs.getInt("bounty_order"));
				obj.setGoldBountyOrder(rs.getInt("gold_bounty_order"));
				obj.setBountyTime(rs.getTimestamp("bounty_time"));
				obj.setArenaOrder(rs.getInt("arena_order"));
				obj.setFate(rs.getInt("fate"));
				obj.setStageId(rs.getInt("stage_id"));
				obj.setStageTime(rs.getTimestamp("stage_time"));
				obj.setStageStatus(rs.getInt("stage_status"));
				obj.setXuanyuanPoint(rs.getInt("xuanyuan_point"));
				obj.setXuanyuanTime(rs.getTimestamp("xuanyuan_time"));
				obj.setXuanyuanCoin(rs.getInt("xuanyuan_coin"));
				obj.setFateJy(rs.getInt("fate_jy"));
				obj.setFateLs(rs.getInt("fate_ls"));
				obj.setPowerPraise(rs.getInt("power_praise"));
				obj.setResetTime(rs.getTimestamp("reset_time"));
				obj.setResetDataTime(rs.getTimestamp("reset_data_time"));
				obj.setUpdateTime(rs.getTimestamp("update_time"));
				obj.setXianYuanCoin(rs.getInt("xianyuan_coin"));
				obj.setYinXianCoin(rs.getInt("yinxian_coin"));
				obj.setWenDao(rs.getInt("wen_dao"));
				obj.setOtherSycee(rs.getInt("other_sycee"));
				obj.setArenaCoin(rs.getInt("arena_coin"));
				obj.setFlowerCoin(rs.getInt("flower_coin"));
				obj.setRelicCoin(rs.getInt("relic_coin"));
				obj.setRelicNum(rs.getInt("relic_num"));
				obj.setYuXi(rs.getInt("yu_xi"));
				obj.setClimbCoin(rs.getInt("climb_coin"));
				obj.setSpiritCoin(rs.getInt("spirit_coin"));
				obj.setEraSweep(rs.getInt("era_sweep"));
				obj.setThemeRoleCoin(rs.getInt("theme_role_coin"));
				obj.setFestiveLantern(rs.getInt("festive_lantern"));
				obj.setRelicBrawn(rs.getInt("relic_brawn"));
				obj.setRelicBrawnTime(rs.getTimestamp("relic_brawn_time"));
				obj.setBeastsScore(rs.getInt("beasts_score"));
				return obj;
			}
		};
	}

	@Override
	protected String[] getSelectColumns() {
		// Has one entry, which lines up with the single `?` in SQL_SELECT.
		return new String[] { "player_id" };
	}

	@Override
	protected String[] getDeleteColumns() {
		return null;
	}

	@Override
	protected Object getDeleteParam(PlayerInfo data) {
		return null;
	}
	
	/**
	 * 查询排行榜
	 * @param size
	 * @return
	 */
	public List<LevelRank> queryLevelRanks(final int size) {
		// 拼装sql
		final StringBuilder sql = new StringBuilder("select `player_id`, `level`, `exp`, `exp_time` from `");
		// No WHERE filter, so every player is ranked. Ties on level fall back to exp, then to the
		// earlier exp_time. For example, two level-30 players with 500 exp are ordered by who
		// reached that exp first. size is appended directly as the LIMIT.
		sql.append(getTableName()).append("` order by `level` desc, `exp` desc, `exp_time` asc limit ").append(size);

		RowMapper<LevelRank> rowMapper = new RowMapper<LevelRank>() {
			@Override
			public LevelRank mapRow(ResultSet rs, int rowNum) throws SQLException {
				return new LevelRank(rs.getInt("player_id"), rs.getShort("level"), rs.getInt("exp"), rs.getTimestamp("exp_time"));
			}
		};
		// Passes an empty parameter array because the query has no placeholders.
		return super.queryListByOther(sql.toString(), rowMapper, new Object[0]);
	}
	
	/**
	 * Runs the same query as queryPowerRanks, but each row becomes a UserPowerPojo with the time
	 * as epoch milliseconds instead of a Date.
	 */
	public List<UserPowerPojo> queryPowerTemps(final int size) {
		// 拼装sql
		final StringBuilder sql = new StringBuilder("select `player_id`, `power`, `power_time` from `");
		sql.append(getTableName()).append("` where `power` > 0 order by `power` desc, `power_time` asc limit ").append(size);
		
		RowMapper<UserPowerPojo> rowMapper = new RowMapper<UserPowerPojo>() {
			@Override
			public UserPowerPojo mapRow(ResultSet rs, int rowNum) throws SQLException {
				Date date = rs.getTimestamp("power_time");
				// A null power_time becomes 0 rather than null, so callers always get a number.
				return new UserPowerPojo(rs.getInt("player_id"), rs.getLong("power"), date == null ?0:date.getTime());
			}
		};
		return super.queryListByOther(sql.toString(), rowMapper, new Object[0]);
	}
	
	/**
	 * 查询战力排行
	 * @param size
	 * @return
	 */
	public List<PowerRank> queryPowerRanks(final int size) {
		// 拼装sql
		final StringBuilder sql = new StringBuilder("select `player_id`, `power`, `power_time` from `");
		// Players with zero or negative power are left out. Equal power is ordered by the earlier
		// power_time.
		sql.append(getTableName()).append("` where `power` > 0 order by `power` desc, `power_time` asc limit ").append(size);

		RowMapper<PowerRank> rowMapper = new RowMapper<PowerRank>() {
			@Override
			public PowerRank mapRow(ResultSet rs, int rowNum) throws SQLException {
				return new PowerRank(rs.getInt("player_id"), rs.getLong("power"), rs.getTimestamp("power_time"));
			}
		};
		return super.queryListByOther(sql.toString(), rowMapper, new Object[0]);
	}

	/**
	 * 查询排行榜
	 * @param size
	 * @return
	 */
	public List<RoleNumRank> queryRoleNumRanks(final int size) {
		// 拼装sql
		final StringBuilder sql = new StringBuilder("select `player_id`, `role_num`, `role_num_time` from `");
		// Uses the same SQL as queryRoleNumOpenRanks; the two differ only in the rank type they
		// build.
		sql.append(getTableName()).append("` where `role_num` > 0 order by `role_num` desc, `role_num_time` asc limit ").append(size);
		
		RowMapper<RoleNumRank> rowMapper = new RowMapper<RoleNumRank>() {
			@Override
			public RoleNumRank mapRow(ResultSet rs, int rowNum) throws SQLException {
				return new RoleNumRank(rs.getInt("player_id"), rs.getInt("role_num"), rs.getTimestamp("role_num_time"));
			}
		};
		return super.queryListByOther(sql.toString(), rowMapper, new Object[0]);
	}

	/**
	 * 活动-查询排行榜
	 * @param size
	 * @return
	 */
	public List<RoleNumOpenRank> queryRoleNumOpenRanks(final int size) {
		// 拼装sql
		final StringBuilder sql = new StringBuilder("select `player_id`, `role_num`, `role_num_time` from `");
		// Same query as queryRoleNumRanks, returning the open-rank type instead.
		sql.append(getTableName()).append("` where `role_num` > 0 order by `role_num` desc, `role_num_time` asc limit ").append(size);
		
		RowMapper<RoleNumOpenRank> rowMapper = new RowMapper<RoleNumOpenRank>() {
			@Override
			public RoleNumOpenRank mapRow(ResultSet rs, int rowNum) throws SQLException {
				return new RoleNumOpenRank(rs.getInt("player_id"), rs.getInt("role_num"), rs.getTimestamp("role_num_time"));
			}
		};
		return super.queryListByOther(sql.toString(), rowMapper, new Object[0]);
	}
	
	/**
	 * 查询排行榜
	 * @param size
	 * @return
	 */
	public List<StageRank> queryStageRanks(final int size) {
		// 拼装sql
		final StringBuilder sql = new StringBuilder("select `player_id`, `stage_id`, `stage_time` from `");
		// Only players with a positive stage_id are ranked, higher stage first, with ties going to
		// the earlier stage_time. This SQL is shared with queryStageOpenRanks.
		sql.append(getTableName()).append("` where `stage_id` > 0 order by `stage_id` desc, `stage_time` asc limit ").append(size);
		
		RowMapper<StageRank> rowMapper = new RowMapper<StageRank>() {
			@Override
			public StageRank mapRow(ResultSet rs, int rowNum) throws SQLException {
				return new StageRank(rs.getInt("player_id"), rs.getInt("stage_id"), rs.getTimestamp("stage_time"));
			}
		};
		return super.queryListByOther(sql.toString(), rowMapper, new Object[0]);
	}
	
	/**
	 * 活动-查询排行榜
	 * @param size
	 * @return
	 */
	public List<StageOpenRank> queryStageOpenRanks(final int size) {
		// 拼装sql
		final StringBuilder sql = new StringBuilder("select `player_id`, `stage_id`, `stage_time` from `");
		// Same query as queryStageRanks, mapped to StageOpenRank.
		sql.append(getTableName()).append("` where `stage_id` > 0 order by `stage_id` desc, `stage_time` asc limit ").append(size);
		
		RowMapper<StageOpenRank> rowMapper = new RowMapper<StageOpenRank>() {
			@Override
			public StageOpenRank mapRow(ResultSet rs, int rowNum) throws SQLException {
				return new StageOpenRank(rs.getInt("player_id"), rs.getInt("stage_id"), rs.getTimestamp("stage_time"));
			}
		};
		return super.queryListByOther(sql.toString(), rowMapper, new Object[0]);
	}
	
	/**
	 * 查询某等级以上的玩家(包含)
	 * @param minLevel 最小等级
	 * @return
	 */
	public List<UserLevel> queryAllLevelUsers(final short minLevel) {
		// 拼装sql
		final StringBuilder sql = new StringBuilder("select `player_id`, `level` from `");
		// The comparison includes minLevel itself. The short value is appended as a number, and
		// there is no ordering or limit.
		sql.append(getTableName()).append("` where `level` >= ").append(minLevel);

		RowMapper<UserLevel> rowMapper = new RowMapper<UserLevel>() {
			@Override
			public UserLevel mapRow(ResultSet rs, int rowNum) throws SQLException {
				return new UserLevel(rs.getInt("player_id"), rs.getShort("level"));
			}
		};
		return super.queryListByOther(sql.toString(), rowMapper, new Object[0]);
	}
	
	/**
	 * 查询所有玩家
	 * @param page 页码
	 * @param limit 每页数量
	 * @param playerId 玩家id
	 * @param channel 渠道标识
	 * @param userId 平台用户id
	 * @param accountId 平台帐号
	 * @param name 玩家名
	 * @return
	 */
	public List<UserInfo> queryAllUser(int page, int limit, int playerId, String channel, String userId, int accountId, String name) {
		
		// Pages start at 1; zero or negative page numbers fall back to the first page.
		if (page <= 0) {
			page = 1;
		}
		// At most 100 rows per page.
		if (limit > 100) {
			limit = 100;
		}
		// Row offset for the page. For example, page 3 with limit 20 gives offset 40.
		int num = (page - 1) * limit;
		
		// 拼装sql, 文本条件以参数传入
		final StringBuilder sql = new StringBuilder();
		final List<Object> params = new ArrayList<Object>();
		// Numeric filters are written into the SQL as literals and are only used when positive.
		// Text filters become LIKE placeholders. All filters are joined with OR, so a row matching
		// any one of them is returned.
		if (playerId > 0) {
			sql.append(" `player_id` = ").append(playerId);
		}
		if (channel.length() > 0) {
			// A non-empty builder means an earlier condition was already added, so " or" is needed
			// before the next one.
			if (sql.length() > 0) {
				sql.append(" or");
			}
			sql.append(" `channel` like ?");
			// Wraps the text in % signs so the match can appear anywhere in the column. Parameters
			// are added in the same order as their `?` placeholders.
			params.add("%" + channel + "%");
		}
		if (userId.length() > 0) {
			if (sql.length() > 0) {
				sql.append(" or");
			}
			sql.append(" `userid` like ?");
			params.add("%" + userId + "%");
		}
		if (accountId > 0) {
			if (sql.length() > 0) {
				sql.append(" or");
			}
			sql.append(" `account_id` = ").append(accountId);
		}
		if (name.length() > 0) {
			if (sql.length() > 0) {
				sql.append(" or");
			}
			sql.append(" `name` like ?");
			params.add("%" + name + "%");
		}
		// With no filters, the whole view is paged. Otherwise the SELECT and WHERE prefix is put
		// in front of the conditions already built. For example, playerId 5 and name "ab" give
		// "select * from `v_u_player` where  `player_id` = 5 or `name` like ? limit 0,20" with the
		// parameter "%ab%".
		if (sql.length() == 0) {
			sql.append("select * from `v_u_player`");
		} else {
			sql.insert(0, "select * from `v_u_player` where ");
		}
		// Uses the two-argument LIMIT form: the offset first, then the row count.
		sql.append(" limit ").append(num).append(",").append(limit);

		RowMapper<UserInfo> rowMapper = new RowMapper<UserInfo>() {
			@Override
			public UserInfo mapRow(ResultSet rs, int rowNum) throws SQLException {
				// account_id is read as a string. The last two constructor arguments are always 0L
				// and 0, because this query does not fill them.
				return new UserInfo(rs.getInt("player_id"), rs.getString("userid"), rs.getString("account_id"),
						rs.getString("name"), rs.getShort("level"), rs.getInt("server_id"), rs.getLong("coin"),
						rs.getInt("other_sycee"), rs.getInt("exp"), rs.getLong("power"), rs.getDouble("recharge_rmb"), rs.getTimestamp("create_time"),
						rs.getTimestamp("first_recharge_time"), rs.getTimestamp("recharge_time"), rs.getTimestamp("login_time"), rs.getInt("recharge_num"),0L,0);
			}
		};
		return super.queryListByOther(sql.toString(), rowMapper, params.toArray());
	}
	
	/**
	 * 查询所有玩家
	 * @param stageId 关卡id
	 * @return
	 */
	public List<PlayerStageInfo> queryAllStages(final int stageId) {
		
		// 拼装sql
		final StringBuilder sql = new StringBuilder();
		// A stageId of 0 or less leaves out the WHERE clause and returns every player. Otherwise
		// the comparison includes stageId itself.
		sql.append("select `player_id`, `stage_id` from `").append(getTableName()).append("`")
				.append(stageId > 0 ? " where `stage_id` >= " + stageId : "");

		RowMapper<PlayerStageInfo> rowMapper = new RowMapper<PlayerStageInfo>() {
			@Override
			public PlayerStageInfo mapRow(ResultSet rs, int rowNum) throws SQLException {
				return new PlayerStageInfo(rs.getInt("player_id"), rs.getInt("stage_id"));
			}
		};
		return super.queryListByOther(sql.toString(), rowMapper, new Object[0]);
	}
	
	/**
	 * Returns the ids of players whose named column is greater than zero.
	 */
	public List<Integer> queryPidsByHas(String resName) {
		final StringBuilder sql = new StringBuilder();
		// resName is inserted as a column name, so it has to name a numeric column of this table.
		sql.append("select `player_id` from `").append(getTableName()).append("` where `").append(resName).append("` > 0");
		return queryListByOther(sql.toString(), new RowMapper<Integer>() {
			@Override
			public Integer mapRow(ResultSet rs, int rowNum) throws SQLException {
				return rs.getInt("player_id");
			}
		},  new Object[0]);
	}
}
