/*
 * Maps the t_u_player table to Player objects and adds player-specific queries on top of the
 * generic insert, update and select that BaseGameDaoImpl runs with the SQL set in init().
 * Single-row access goes by player_id, while account lookups filter by account_id, server_id and
 * the unsubscribe flag. Several id-only queries alias player_id as lastId so they can share
 * intRowMapper with the create_player procedure call. The table's auto-increment counter can be
 * read and moved per server, and one shared instance is exposed through getDefault().
 */
package com.weldavan.game.db.user;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.jdbc.core.RowMapper;

/**
 * t_u_player - PlayerDaoImpl
 */
public class PlayerDaoImpl extends BaseGameDaoImpl<Player> {
	
	/** 日志 */
	private Logger logger = LoggerFactory.getLogger(PlayerDaoImpl.class);

	/** 默认 */
	private final static PlayerDaoImpl DEFAULT_INSTANCE = new PlayerDaoImpl();

	/**
	 * @return 获取默认
	 */
	public static PlayerDaoImpl getDefault() {
		return DEFAULT_INSTANCE;
	}
	
	/**
	 * Fills the SQL strings and row mapper the base class uses; the named parameters in insert and
	 * update must match Player's property names, and update rewrites every column of the row found
	 * by player_id.
	 */
	protected void init() {
		// insert
		SQL_INSERT = "insert into `t_u_player` (`player_id`, `account_id`, `num`, `userid`, `channel`, `platform`, `account_code`, `name`, `server_id`, `last_server_id`, `regist`, `create_time`, `login_time`, `logout_time`, `identity`, `identity_name`, `unsubscribe`)" 
                + "values(:playerId, :accountId, :num, :userid, :channel, :platform, :accountCode, :name, :serverId, :lastServerId, :regist, :createTime, :loginTime, :logoutTime, :identity, :identityName, :unsubscribe)";

		// update
		SQL_UPDATE = "update `t_u_player` set `player_id`=:playerId, `account_id`=:accountId, `num`=:num, `userid`=:userid, `channel`=:channel, `platform`=:platform, " 
                + "`account_code`=:accountCode, `name`=:name, `server_id`=:serverId, `last_server_id`=:lastServerId, `regist`=:regist, `create_time`=:createTime, `login_time`=:loginTime, `logout_time`=:logoutTime, `identity`=:identity, `identity_name`=:identityName, `unsubscribe`=:unsubscribe " 
                + " where `player_id`=:playerId";
		
		// delete
		SQL_DELETE = "";
		
		// select
		SQL_SELECT = "select * from `t_u_player` where `player_id`=?";
		
		// rowMain
		rowMapper = new RowMapper<Player>() {
			// Builds a Player from one result row, column by column; identity is read as a byte,
			// and the three time columns are read as timestamps, so a NULL time stays null while a
			// NULL int column becomes 0.
			public Player mapRow(ResultSet rs, int rowNum) throws SQLException {
				Player obj = new Player();
				obj.setPlayerId(rs.getInt("player_id"));
				obj.setAccountId(rs.getInt("account_id"));
				obj.setNum(rs.getInt("num"));
				obj.setUserid(rs.getString("userid"));
				obj.setChannel(rs.getString("channel"));
				obj.setPlatform(rs.getString("platform"));
				obj.setAccountCode(rs.getString("account_code"));
				obj.setName(rs.getString("name"));
				obj.setServerId(rs.getInt("server_id"));
				obj.setLastServerId(rs.getInt("last_server_id"));
				obj.setRegist(rs.getBoolean("regist"));
				obj.setCreateTime(rs.getTimestamp("create_time"));
				obj.setLoginTime(rs.getTimestamp("login_time"));
				obj.setLogoutTime(rs.getTimestamp("logout_time"));
				obj.setIdentity(rs.getByte("identity"));
				obj.setIdentityName(rs.getString("identity_name"));
				obj.setUnsubscribe(rs.getInt("unsubscribe"));
				return obj;
			}
		};
	}
	
	/**
	 * The single key column for the base select, matching the one placeholder in SQL_SELECT.
	 */
	protected String[] getSelectColumns() {
		return new String[] { "player_id" };
	}
	
	protected String[] getDeleteColumns() {
		return null;
	}
	
	protected Object getDeleteParam(Player t) {
		return null;
	}
	
	/**
	 * Reads the next auto-increment value from the Auto_increment column of MySQL's table status.
	 * Returns 0 when no row comes back or when the query throws; the exception is logged, not
	 * propagated.
	 */
	public int queryAutoIncrement() {
		try {
			List<Integer> list = this.getJdbcTemplate().query("show table status where `Name`='" + getTableName() + "'", new RowMapper<Integer>() {
				@Override
				public Integer mapRow(ResultSet rs, int rowNum) throws SQLException {
					return rs.getInt("Auto_increment");
				}
			});
			if(list.isEmpty()) {
				return 0;
			}
			return list.get(0);
		} catch(Exception e) {
			logger.error("query auto_increment exception : ", e);
		}
		return 0;
	}
	
	/**
	 * Moves the auto-increment counter to a server-based start: serverId 5 gives 131072 * 5 =
	 * 655360, so the next inserted player_id is 655360. serverId 0 gives 0, which the guard
	 * rejects, leaving the table unchanged.
	 */
	public void modifyAutoIncrement(int serverId) {
		long value = 131072 * serverId;
		if(value <= 0 || value >= Integer.MAX_VALUE) {
			return;
		}
		logger.info("modify auto increment : {}, {}", serverId, value);
		getJdbcTemplate().execute("ALTER TABLE `" + getTableName() + "` AUTO_INCREMENT = " + value);
	}
	
	/**
	 * Lookup by account and server; the third parameter selects rows by their unsubscribe value.
	 */
	private final String QUERY_BY_USERID_SERVERID = "select * from `" + getTableName() + "` where `account_id` = ? and `server_id`=? and `unsubscribe` = ?";
	/**
	 * Eight placeholders, filled by callCreate in this order: server, account, userid, channel,
	 * platform, name, icon and the current time.
	 */
	private static final String CALL_CREATE = "CALL create_player(?,?,?,?,?,?,?,?)";
	
	/**
	 * @param accountId
	 * @param serverId
	 * @return
	 */
	public Player quaryByAccountIdServerId(int accountId, int serverId) {
		// Defaults unsubscribe to 0, so only rows with that flag value are found.
		return quaryByAccountIdServerId(accountId, serverId, 0);
	}	
	
	/**
	 * @param accountId
	 * @param serverId
	 * @param unsubscribe
	 * @return
	 */
	public Player quaryByAccountIdServerId(int accountId, int serverId, int unsubscribe) {
		// Returns only the first matching row, or null when there is none; any further matches are
		// ignored.
		List<Player> list = queryList(QUERY_BY_USERID_SERVERID, accountId, serverId, unsubscribe);
		if(!list.isEmpty()) {
			return list.get(0);
		}
		return null;
	}

	/**
	 * Reads an int from a column named lastId. This is why the id queries below alias player_id as
	 * lastId, and why the create_player result is read through the same column.
	 */
	private RowMapper<Integer> intRowMapper = new RowMapper<Integer>() {
		public Integer mapRow(ResultSet rs, int rowNum) throws SQLException {
			return rs.getInt("lastId");
		}
	};
	/**
	 * Takes the 100 players with the most recent non-null login_time, with ties broken by later
	 * logout_time. It keeps those whose t_u_player_info power is above 0 and returns up to 30 of
	 * them in random order. A player with no info row gets a NULL power and is dropped by the
	 * power filter.
	 */
	private static final String RECOMMEND_SQL =	"select `player_id` lastId, `power` from (select a.`player_id`, b.power from"
			+ " (select `player_id` from `t_u_player` where not ISNULL(`login_time`) order by `login_time` desc, `logout_time` desc limit 100) a"
			+ " left join t_u_player_info b on a.player_id = b.player_id where `power` > 0) c order by rand() limit 30";
	/**
	 * 调用 CALL create_player(...)
	 * @param serverid
	 * @param accountId
	 * @param userid
	 * @param channel
	 * @param platform
	 * @param name
	 * @param icon
	 * @return
	 */
	public int callCreate(int serverid, int accountId, String userid,
			String channel, String platform, String name, int icon) throws Exception {
		
		// The trailing new Date() fills the eighth placeholder with the server's current time.
		Object[] params = {serverid, accountId, userid, channel, platform, name, icon, new Date()};
		List<Integer> result = getJdbcTemplate().query(CALL_CREATE, params, intRowMapper);
		// Returns 0 when the procedure yields no row; otherwise returns the lastId of the first
		// row.
		if(result == null || result.isEmpty()) {
			return 0;
		}
		return result.get(0);
	}

	public List<Integer> getAllPlayerIds() {
		return this.getJdbcTemplate().query("select player_id lastId from `" + getTableName() + "`", intRowMapper);
	}
	
	/**
	 * @param name
	 * @return 名字是否已被使用
	 */
	public boolean hasName(String name) {
		// Counts exact matches on name; any count above 0 means the name is taken, and a null
		// count is treated as not taken.
		Integer value = this.getJdbcTemplate().queryForObject("select count(*) from `" + getTableName() + "` where `name` = ?", Integer.class, name);
		if(value != null && value > 0) {
			return true;
		}
		return false;
	}
	
	public int queryMin() {
		// Delegates to the base query over the player_id column.
		return queryMin("player_id");
	}
	
	/**
	 * @return 最近登录且有战力的玩家中随机取的id
	 */
	public List<Integer> quaryRecommends() {
		return this.getJdbcTemplate().query(RECOMMEND_SQL, intRowMapper);
	}
	
	/**
	 * Excludes the searcher's own id, then matches either an exact player_id or a name pattern,
	 * returning at most 4 ids.
	 */
	private String SEARCH_SQL = "select `player_id` lastId from `" + this.getTableName() + "` where `player_id` != ? and (`player_id` = ? or `name` like ? ) limit " + 4;
	
	/**
	 * @param playerId
	 * @param id
	 * @param name
	 * @return
	 */
	public List<Integer> quarySearch(int playerId, int id, String name) {
		// Wraps name in % on both sides for a substring match, so 'ab' becomes '%ab%'; any % or _
		// inside name also act as LIKE wildcards.
		return super.queryListByOther(SEARCH_SQL, intRowMapper, playerId, id, new StringBuffer().append("%").append(name).append("%").toString());
	}
	
	/**
	 * @param accountId
	 * @return
	 */
	public List<Player> quaryByAccountId(int accountId) {
		// Returns every player of the account across all servers, but only rows with unsubscribe =
		// 0.
		return super.queryList("select * from `" + getTableName() + "` where `account_id` = ? and `unsubscribe` = 0", accountId);
	}
}
