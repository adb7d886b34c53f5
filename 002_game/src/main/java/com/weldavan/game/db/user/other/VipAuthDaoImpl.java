/*
 * Supplies the SQL and row mapper that the base DAO uses for t_u_vip_auth, keyed by id.
 */
package com.weldavan.game.db.user.other;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class VipAuthDaoImpl extends BaseGameDaoImpl<VipAuth> {

	/**
	 * 默认的对象，用于操作数据库
	 */
	private static final VipAuthDaoImpl DEFAULL = new VipAuthDaoImpl();

	public static VipAuthDaoImpl getDefault() {
		return DEFAULL;
	}

	@Override
	protected void init() {
		// 初始化sql语句
		SQL_INSERT = "insert into `t_u_vip_auth` (`id`, `recharge`, `we_chat`, `rewards`, `platforms`, `updata_time`)values(:id, :recharge, :weChat, :rewards, :platforms, :updataTime)";

		SQL_UPDATE = "update `t_u_vip_auth` set `id`=:id, `recharge`=:recharge, `we_chat`=:weChat, `rewards`=:rewards, `platforms`=:platforms, `updata_time`=:updataTime  where `id`=:id";

		// Delete and select each take one positional id, supplied by getDeleteParam and by the
		// single getSelectColumns entry.
		SQL_DELETE = "delete from `t_u_vip_auth` where `id`= ?";

		SQL_SELECT = "select * from `t_u_vip_auth` where `id`=?";

		// 数据表的数据与视数据库的对象应设置的值
		rowMapper = new RowMapper<VipAuth>() {
			@Override
			public VipAuth mapRow(ResultSet rs, int rowNum) throws SQLException {
				VipAuth obj = new VipAuth();
				obj.setId(rs.getInt("id"));
				obj.setRecharge(rs.getInt("recharge"));
				obj.setWeChat(rs.getString("we_chat"));
				obj.setRewards(rs.getString("rewards"));
				obj.setPlatforms(rs.getString("platforms"));
				// getTimestamp returns java.sql.Timestamp, a Date subclass, so the time of day is
				// kept.
				obj.setUpdataTime(rs.getTimestamp("updata_time"));
				return obj;
			}
		};
	}

	// 数据表对应的列
	protected String[] getSelectColumns() {
		return new String[] { "id" };
	}

	protected String[] getDeleteColumns() {
		return new String[] { "id" };
	}

	@Override
	protected Object getDeleteParam(VipAuth data) {
		return data.getId();
	}

}
