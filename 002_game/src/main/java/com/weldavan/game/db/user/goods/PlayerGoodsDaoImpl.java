/*
 * Reads and writes stacked player goods in t_u_player_goods, where a row is identified by
 * player_id and template_id. init supplies the SQL and the row mapper that the base DAO executes,
 * and loads fetch a player's rows by player_id. Two extra queries use the base class's
 * queryListByOther to find players by goods template.
 */
package com.weldavan.game.db.user.goods;

import com.weldavan.db.BaseGameDaoImpl;
import com.weldavan.util.StringUtil;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;
import java.util.Set;

import org.springframework.jdbc.core.RowMapper;

public class PlayerGoodsDaoImpl extends BaseGameDaoImpl<PlayerGoods> {
	
	private static final PlayerGoodsDaoImpl DEFAULT = new PlayerGoodsDaoImpl();
	
	public static PlayerGoodsDaoImpl getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		SQL_INSERT = "insert into `t_u_player_goods` (`player_id`, `template_id`, `number`, `create_time`, `last_update`)values(:playerId, :templateId, :number, :createTime, :lastUpdate)";
		// Update sets both key columns to their own values and matches on them, so it can only
		// change the non-key columns of an existing row.
		SQL_UPDATE = "update `t_u_player_goods` set `player_id`=:playerId, `template_id`=:templateId, `number`=:number, `create_time`=:createTime, `last_update`=:lastUpdate  where `player_id`=:playerId and `template_id`=:templateId";
		SQL_DELETE = "delete from `t_u_player_goods` where `player_id`= ? and `template_id`= ?";
		SQL_SELECT = "select * from `t_u_player_goods` where `player_id`=?";
		rowMapper = new RowMapper<PlayerGoods>() {
			
			@Override
			public PlayerGoods mapRow(ResultSet rs, int rowNum) throws SQLException {
				PlayerGoods obj = new PlayerGoods();
				obj.setPlayerId(rs.getInt("player_id"));
				obj.setTemplateId(rs.getInt("template_id"));
				obj.setNumber(rs.getInt("number"));
				obj.setCreateTime(rs.getTimestamp("create_time"));
				obj.setLastUpdate(rs.getTimestamp("last_update"));
				return obj;
			}
		};
	}
	
	@Override
	protected String[] getSelectColumns() {
		return new String[] { "player_id" };
	}

	@Override
	protected Object getDeleteParam(PlayerGoods data) {
		// The order follows the ? placeholders in SQL_DELETE: player id, then template id.
		return new Object[] { data.getPlayerId(), data.getTemplateId() };
	}

	@Override
	protected String[] getDeleteColumns() {
		return new String[] { "player_id", "template_id" };
	}
	
	public List<Integer> queryOtherList(Set<Integer> goods) {
		// formatSet joins the Integer ids with commas to form the in(...) list, so template ids
		// 101 and 102 become template_id in(101,102).
		String goodsIds = StringUtil.formatSet(goods, ",");
		
		// number > 0 skips rows whose stack is empty. group by returns each matching player once,
		// even if that player holds several of the templates.
		String sql = new StringBuilder("select player_id from `")
				.append(getTableName())
				.append("` where template_id in(")
				.append(goodsIds)
				.append(") and `number` > 0 group by player_id")
				.toString();
		
		return queryListByOther(sql, new RowMapper<Integer>() {
			
			@Override
			public Integer mapRow(ResultSet rs, int rowNum) throws SQLException {
				return rs.getInt("player_id");
			}
		});
	}

	public List<Integer> queryPidsByHas(int goodsId){
		// Unlike queryOtherList, this query has no number filter and no grouping, so a player with
		// a zero-count row for the template is still returned.
		String sql = new StringBuilder("select `player_id` from `").append(getTableName()).append("` where `template_id` = ").append(goodsId).toString();
		return queryListByOther(sql, new RowMapper<Integer>() {

			@Override
			public Integer mapRow(ResultSet rs, int rowNum) throws SQLException {
				return rs.getInt("player_id");
			}
		});
	}
}
