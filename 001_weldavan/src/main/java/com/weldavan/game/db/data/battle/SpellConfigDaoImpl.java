/*
 * Maps each row of the t_s_spell table into a SpellConfig. init sets a select-all statement and a
 * Spring JDBC RowMapper that copies every column into a new SpellConfig through its setters.
 * SpellConfigProvider reaches the shared instance through getDefault and calls queryAll.
 */
package com.weldavan.game.db.data.battle;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/** 技能文件 */
public class SpellConfigDaoImpl extends BaseDataDaoImpl<SpellConfig> {
	/**
	 * Single shared instance handed out by getDefault; the provider uses this instance rather than
	 * creating its own.
	 */
	private static final SpellConfigDaoImpl DEFAULT = new SpellConfigDaoImpl();

	public static SpellConfigDaoImpl getDefault() {
		return DEFAULT;
	}

	/** 初始化 */
	@Override
	protected void init() {
		// Every column label read in mapRow below must exist in this table, or ResultSet throws
		// SQLException for the unknown label and loading fails.
		SQL_SELECT = "select * from `t_s_spell`";

		// A fresh SpellConfig is built for each row and rowNum is unused, so the resulting objects
		// follow the result set's order.
		rowMapper = new RowMapper<SpellConfig>() {
			@Override
			public SpellConfig mapRow(ResultSet rs, int rowNum)
					throws SQLException {
				SpellConfig obj = new SpellConfig();
				obj.setId(rs.getInt("id")); // 法术ID
				// JDBC getByte, getShort, getInt and getFloat return 0 for SQL NULL, so an empty
				// numeric cell reaches SpellConfig as zero; getString returns null for an empty
				// string column.
				obj.setType(rs.getByte("type")); // 法术类型
				obj.setHiddenSkill(rs.getByte("hidden_skill")); // 隐形技 0为否 1为是
				obj.setTargetType(rs.getByte("target_type")); // 目标类型
				obj.setTargetSex(rs.getByte("target_sex")); // 目标性别(后端使用)
				obj.setTriggerAnger(rs.getShort("trigger_anger")); // 触发怒气
				// Columns such as trigger_round, target_num and effect_value are passed on as raw
				// strings; the provider calls init on each SpellConfig after loading, before the
				// config is stored.
				obj.setTriggerRound(rs.getString("trigger_round")); // 触发回合
				obj.setCoolTime(rs.getInt("cool_time")); // 冷却时间
				obj.setEffect(rs.getByte("effect")); // 作用效果
				obj.setTriggerRate(rs.getShort("trigger_rate")); // 触发概率
				obj.setQualityLevel(rs.getByte("quality_level")); // 品质等级
				obj.setBuffFormula(rs.getByte("buff_formula")); // 施法BUFF公式
				obj.setUplevelCost(rs.getInt("uplevel_cost")); // 升级消耗
				obj.setTargetNum(rs.getString("target_num")); // 目标数量
				obj.setAttrAdd(rs.getString("attr_add")); // 作用属性影响类型
				obj.setAttrAddAbsolute(rs.getString("attr_add_absolute")); // 作用属性绝对值（暂时没用到）
				obj.setEffectValue(rs.getString("effect_value")); // 作用值
				obj.setSpecialNum(rs.getInt("special_num")); // 特殊目标数量
				obj.setEffectRate(rs.getString("effect_rate")); // 作用概率
				obj.setTriggerHp(rs.getString("trigger_hp")); // 触发Hp（弃用）
				obj.setBuffHurt(rs.getInt("buff_hurt")); // BUFF持续伤害描述
				obj.setExtraHurt(rs.getFloat("extra_hurt")); // 追加伤害
				obj.setOutside(rs.getFloat("outside")); // 外攻
				obj.setInside(rs.getFloat("inside")); // 内攻
				obj.setIce(rs.getFloat("ice")); // 冰连
				obj.setFire(rs.getFloat("fire")); // 火灼
				obj.setPoison(rs.getFloat("poison")); // 虚空
				obj.setBloodMax(rs.getFloat("blood_max")); // 血脉
				obj.setBuffId(rs.getInt("buff_id")); // BUFFid（弃用）
				obj.setBuffTargetnum(rs.getString("buff_targetnum")); // BUFF对象人数
				obj.setBuffRate(rs.getString("buff_rate")); // BUFF概率
				// The column label power_zhanli differs from the setter name setPower, so a search
				// by field name alone will not find this mapping.
				obj.setPower(rs.getInt("power_zhanli")); // 技能描述用到的对应的战力系数
				obj.setImmune(rs.getString("immune")); // 免疫控制
				obj.setHurtType(rs.getByte("hurt_type")); // 伤害类型
				obj.setEffectExtra(rs.getString("effect_extra")); // 作用附加效果
				obj.setBeEffectExtra(rs.getString("be_effect_extra")); // 被作用附加效果
				obj.setExtraBuffId(rs.getInt("extra_buffid")); // 弃用
				obj.setExtraTargeType(rs.getByte("extra_targe_type")); // 额外目标类型
				obj.setExtraBuffTargetnum(rs.getByte("extra_buff_targetnum")); // 额外BUFF对象人数
				obj.setExtraBuffRate(rs.getString("extra_buff_rate")); // 额外BUFF概率
				obj.setExtraBuffFormula(rs.getByte("extra_buff_formula")); // 额外buff公式
				// Labels mix naming styles (trigger_hurtType, triggerSkill_rate, triggerSkill,
				// Anger, maxAnger); each is passed exactly as written, so a table column rename
				// must be matched here.
				obj.setTriggerHurtType(rs.getByte("trigger_hurtType")); // 弃用
				obj.setTriggerSkillRate(rs.getString("triggerSkill_rate")); // 触发技能rate
				obj.setTriggerSkillRound(rs.getString("trigger_skill_round")); // 触发技能可发动回合
				obj.setTriggerSkill(rs.getInt("triggerSkill")); // 触发技能id
				obj.setEffectTriger(rs.getString("effect_triger")); // 触发技能作用效果
				obj.setAngerAdd(rs.getInt("anger_add")); // 怒气加成
				obj.setIsAtkCount(rs.getByte("is_atk_count")); // 是否计算攻击次数
				obj.setReplaceSkillId(rs.getInt("replace_skill_id")); // 可替换技能id
				obj.setHejiSkillId(rs.getInt("heji_skill_id")); // 合击技能id
				obj.setJiyouId(rs.getInt("jiyou_id")); // combo技能id
				obj.setOutlineType(rs.getInt("outline_type"));
				obj.setTypeTime(rs.getByte("type_time"));
				obj.setXuli(rs.getInt("xuli"));
				obj.setHalo(rs.getByte("halo"));
				obj.setAttrFight(rs.getString("attr_fight")); // 特殊战力
				obj.setAnger(rs.getInt("Anger"));
				obj.setMaxAnger(rs.getInt("maxAnger"));
				obj.setSexParams(rs.getString("sex_params"));
				obj.setHoldValue(rs.getString("hold_value"));
				obj.setTargetBuffType(rs.getByte("target_buff_type"));
				obj.setTargetBuffValue(rs.getString("target_buff_value"));
				obj.setTargetSelectType(rs.getString("target_select_type"));
				obj.setTargetBuffNum(rs.getInt("target_buff_num"));
				obj.setParams(rs.getString("params"));
				
				return obj;
			}
		};
	}

	/**
	 * Returns no column list; the statement set in init already selects all columns with select *.
	 */
	@Override
	protected String[] getSelectColumns() {
		return null;
	}
}
