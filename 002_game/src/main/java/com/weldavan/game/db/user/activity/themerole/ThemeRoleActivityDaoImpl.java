/*
 * Maps theme-role activity objects to and from t_u_theme_role_activity. Insert and update use
 * named parameters that match the object's property names. Select and delete use a positional
 * parameter keyed on id. The row mapper fills each column through setters and does not run init,
 * so the parsed config on a loaded object stays null until init or copy is called.
 */
package com.weldavan.game.db.user.activity.themerole;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class ThemeRoleActivityDaoImpl extends BaseGameDaoImpl<ThemeRoleActivity> {
	
	private static final ThemeRoleActivityDaoImpl DEFAULT = new ThemeRoleActivityDaoImpl();

	public static ThemeRoleActivityDaoImpl getDefault() {
		return DEFAULT;
	}

	@Override
	protected String[] getSelectColumns() {
		// Select and delete both key on the id column alone, and getDeleteParam supplies that id.
		return new String[] { "id" };
	}

	@Override
	protected String[] getDeleteColumns() {
		return new String[] { "id" };
	}
	
	/* 
	 * @see com.weldavan.db.BaseGameDaoImpl#getDeleteParam(java.lang.Object)
	 */
	@Override
	protected Object getDeleteParam(ThemeRoleActivity data) {
		return data.getId();
	}

	@Override
	protected void init() {
		// Insert and update write every stored column, settlement included, so a write stores
		// whatever settlement the instance holds at that moment.
		SQL_INSERT = "insert into `t_u_theme_role_activity` (`id`, `time_type`, `begin_time`, `end_time`, "
				+ "`begin_day`, `end_day`, `over`, `role_id`, `goto_ids`, `settlement`, `exchanges`, `login_gifts`, `missions`, `recycle`, `world_boss`, `reward_preview`, `create_time`)"
				+ "values(:id, :timeType, :beginTime, :endTime, :beginDay, :endDay, :over, :roleId, :gotoIds, :settlement, :exchanges, :loginGifts, :missions, :recycle, :worldBoss, :rewardPreview, :createTime)";
		SQL_UPDATE = "update `t_u_theme_role_activity` set `id`=:id, `time_type`=:timeType, "
				+ "`begin_time`=:beginTime, `end_time`=:endTime, `begin_day`=:beginDay, `end_day`=:endDay, "
				+ "`over`=:over, `role_id`=:roleId, `goto_ids`=:gotoIds, `settlement`=:settlement, `exchanges`=:exchanges, `login_gifts`=:loginGifts, `missions`=:missions, "
		        + "`recycle`=:recycle, `world_boss`=:worldBoss, `reward_preview`=:rewardPreview, `create_time`=:createTime  where `id`=:id";
		// Positional statements bind the single id value, unlike the named-parameter insert and
		// update.
		SQL_DELETE = "delete from `t_u_theme_role_activity` where `id`= ?";
		SQL_SELECT = "select * from `t_u_theme_role_activity` where `id`=?";
		this.rowMapper = new RowMapper<ThemeRoleActivity>() {
			
			/* (non-Javadoc)
			 * @see org.springframework.jdbc.core.RowMapper#mapRow(java.sql.ResultSet, int)
			 */
			@Override
			public ThemeRoleActivity mapRow(ResultSet rs, int rowNum) throws SQLException {
				// Builds only the stored columns, and create_time is read as a timestamp. The
				// derived maps and errorMsgTip are left unset here.
				ThemeRoleActivity obj = new ThemeRoleActivity();
				obj.setId(rs.getInt("id"));
				obj.setTimeType(rs.getInt("time_type"));
				obj.setBeginTime(rs.getTimestamp("begin_time"));
				obj.setEndTime(rs.getTimestamp("end_time"));
				obj.setBeginDay(rs.getInt("begin_day"));
				obj.setEndDay(rs.getInt("end_day"));
				obj.setOver(rs.getBoolean("over"));
				obj.setRoleId(rs.getInt("role_id"));
				obj.setGotoIds(rs.getInt("goto_ids"));
				obj.setSettlement(rs.getInt("settlement"));
				obj.setExchanges(rs.getString("exchanges"));
				obj.setLoginGifts(rs.getString("login_gifts"));
				obj.setMissions(rs.getString("missions"));
				obj.setRecycle(rs.getString("recycle"));
				obj.setWorldBoss(rs.getString("world_boss"));
				obj.setRewardPreview(rs.getString("reward_preview"));
				obj.setCreateTime(rs.getTimestamp("create_time"));
				return obj;
			}
		};
	}
}
