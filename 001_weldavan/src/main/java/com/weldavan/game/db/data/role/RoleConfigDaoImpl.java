/*
 * Maps every row of t_s_role onto a RoleConfig with one setter call per column. Most columns are
 * copied as they are read. The name column holds an int that is passed to
 * DesConfigProvider.getDesStr to get the text. String columns such as attribute, level_up and
 * passive_skill stay raw text here, and RoleConfig.check parses only some of them later.
 */
package com.weldavan.game.db.data.role;

import com.weldavan.db.BaseDataDaoImpl;
import com.weldavan.game.db.data.DesConfigProvider;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class RoleConfigDaoImpl extends BaseDataDaoImpl<RoleConfig> {

	private static final RoleConfigDaoImpl DEFAULT = new RoleConfigDaoImpl();

	public static RoleConfigDaoImpl getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		SQL_SELECT = "select * from `t_s_role`";
		this.rowMapper = new RowMapper<RoleConfig>() {

			@Override
			public RoleConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				RoleConfig obj = new RoleConfig();
				obj.setId(rs.getInt("id"));
				// The id is set before this call, so the obj passed in already carries its id.
				obj.setName(DesConfigProvider.getDesStr(obj, rs.getInt("name")));

				// Quality and quality_max are read as bytes and quality_one as a short, matching
				// the field types.
				obj.setQuality(rs.getByte("quality"));

				obj.setQualityMax(rs.getByte("quality_max"));

				obj.setQualityOne(rs.getShort("quality_one"));

				obj.setAttribute(rs.getString("attribute"));

				obj.setLevelUp(rs.getString("level_up"));

				obj.setNormalAttack(rs.getInt("normal_attack"));

				obj.setSkill(rs.getInt("skill"));

				obj.setPassiveSkill(rs.getString("passive_skill"));

				obj.setSkillHeji(rs.getInt("skill_heji"));

				obj.setBondage(rs.getInt("bondage"));

				obj.setOutline(rs.getInt("outline"));

				obj.setRecruitWeights(rs.getInt("recruit_weights"));

				obj.setRecruitNeedVipLevel(rs.getInt("recruit_need_vip_level"));

				obj.setBestQuality(rs.getInt("best_quality"));

				obj.setInitStarLevel(rs.getInt("init_star_level"));

				obj.setMaxStarLevel(rs.getInt("max_star_level"));

				// upstar_need_soul_num, attribute_level and immune are kept as raw strings, since
				// RoleConfig.init is empty and parses nothing.
				obj.setUpstarNeedSoulNum(rs.getString("upstar_need_soul_num"));

				obj.setSoulCardId(rs.getInt("soul_card_id"));

				obj.setSoulCardNum(rs.getInt("soul_card_num"));

				obj.setMergeCardNum(rs.getInt("merge_card_num"));

				obj.setProvideExp(rs.getInt("provide_exp"));

				obj.setAttributeLevel(rs.getString("attribute_level"));

				obj.setImmune(rs.getString("immune"));

				obj.setEffectExtra(rs.getString("effect_extra"));

				obj.setBeEffectExtra(rs.getString("be_effect_extra"));

				obj.setSex(rs.getByte("sex"));

				obj.setCamp(rs.getByte("camp"));
				
				obj.setOnShow(rs.getByte("on_show"));
				
				// Anger and maxAnger are the exact column names, in this case, unlike the
				// snake_case names of the other columns.
				obj.setAnger(rs.getInt("Anger"));
				
				obj.setMaxAnger(rs.getInt("maxAnger"));
				
				obj.setGenius(rs.getInt("genius"));
				
				obj.setDivideAdvanceSuite(rs.getInt("divide_advance_suite"));
				
				obj.setDivideAttributeSuite(rs.getInt("divide_attribute_suite"));
				
				obj.setDivideCommSuite(rs.getInt("divide_comm_suite"));
				
				obj.setDivideExpSuite(rs.getInt("divide_exp_suite"));
				
				obj.setDivideSort(rs.getInt("divide_sort"));

				return obj;
			}

		};
	}

	@Override
	protected String[] getSelectColumns() {
		return null;
	}

}
