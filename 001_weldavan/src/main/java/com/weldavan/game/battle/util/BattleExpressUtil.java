/*
 * Static combat formulas: hit and crit rolls, crit and suppression multipliers, physical and spell
 * damage, healing and a camp-restraint bonus. Each method reads numbered attribute slots, the
 * attacker's active and target's passive effect totals, and held-state values from
 * BattleUtil.getAttrHoldValue. It then either rolls RandomUtil against a rate scaled to 10000 or
 * returns a scaled number. Bonus values are in ten-thousandths unless a comment says hundredths.
 * No state is kept between calls.
 */
package com.weldavan.game.battle.util;

import com.weldavan.game.battle.IBattleCubeFormation;
import com.weldavan.game.battle.IBattleUnit;
import com.weldavan.game.battle.attribute.ZipFormatIntArray;
import com.weldavan.game.battle.spell.HoldStateTrigger;
import com.weldavan.game.battle.spell.SpellTemplate;
import com.weldavan.game.battle.spell.UnitSpellInfo;
import com.weldavan.game.battle.state.IHoldState;
import com.weldavan.game.db.data.battle.CampRestraintConfig;
import com.weldavan.game.db.data.battle.CampRestraintConfigProvider;
import com.weldavan.game.db.data.role.RoleConfig;
import com.weldavan.game.db.data.role.RoleConfigProvider;
import com.weldavan.game.db.data.temp.NpcTemplate;
import com.weldavan.game.db.data.temp.RoleTemplate;
import com.weldavan.game.general.constants.BattleConstants;
import com.weldavan.util.RandomUtil;
import com.weldavan.util.StringUtil;

import java.util.List;
import java.util.Map;

/**
 * 战斗公式计算
 */
public class BattleExpressUtil {

	/**
	 * Rolls whether unit hits target. The base rate is the attacker's boosted hit divided by
	 * itself plus the target's boosted dodge weighted by HIT1/10000. With hit 1000, dodge 1000, no
	 * percent boosts and HIT1 taken as 10000, a = 2000 and the rate is 0.5.
	 */
	public static boolean isHit(IBattleUnit unit, IBattleUnit target,
			SpellTemplate spellTemplate) {
		// 如果是必中技，直接命中
		if (spellTemplate != null
				&& (spellTemplate.getEffect() == 91 || spellTemplate
						.getEffect() == 92))
			return true;

		if (unit == null || target == null)
			return false;

		float hit = unit.attributes().getFloat(7);
		float dodge = target.attributes().getFloat(8);
		// With neither hit nor dodge the formula would give 0 over 1, so a hit is returned instead
		// of a zero chance.
		if (hit <= 0 && dodge <= 0)
			return true;

		float hitPc = unit.attributes().getFloat(16);
		float dodgePc = target.attributes().getFloat(17);

		double a = dodge * (1 + dodgePc / 10000F) * (BattleConstants.HIT1 / 10000D)
				+ hit * (1 + hitPc / 10000D);
		double hitRate = hit * (1 + hitPc / 10000F) / Math.max(1, a);

		int totalEffect = unit
				.getActiveEffectValue(52);
		totalEffect += target
				.getPassiveEffectValue(52);

		// The base rate is first raised to at least BattleConstants.HIT. Effect 52 totals are then
		// added and the sum is capped at 1.
		hitRate = Math.min(1, Math.max(BattleConstants.HIT, hitRate) + totalEffect / 10000D);
		// The held-state bonus is added after the cap, so it can lift the rate above 1.
		hitRate += BattleUtil.getAttrHoldValue(spellTemplate, unit, target,
				52, true) / 10000D;
		if (RandomUtil.random(10000) < hitRate * 10000D)
			return true;

		return false;
	}

	/**
	 * Rolls a critical strike with the same ratio as isHit: attacker crit over attacker crit plus
	 * target crit weighted by CRITICAL_STRIKE1. A unit holding state 534 crits without a roll.
	 */
	public static boolean isCrit(IBattleUnit unit, IBattleUnit target,
			SpellTemplate spellTemplate) {
		if (unit == null || target == null)
			return false;

		IHoldState state = unit.getStateList().get(534);
		if (state != null)// 暴击
			return true;

		int holdCrit = 0, holdPcCrit = 0;
		// Held-state crit bonuses enter the base values only when a spell is given.
		if (spellTemplate != null) {
			holdCrit = BattleUtil.getAttrHoldValue(spellTemplate, unit, target,
					6, true);
			holdPcCrit = BattleUtil.getAttrHoldValue(spellTemplate, unit,
					target, 15, true);
		}

		float crit = unit.attributes().getFloat(5) + holdCrit;
		float pcCrit = unit.attributes().getFloat(14)
				+ holdPcCrit;
		float targetCrit = target.attributes().getFloat(6);
		float targetPcCrit = target.attributes().getFloat(15);
		double a = targetCrit * (1 + targetPcCrit / 10000F)
				* BattleConstants.CRITICAL_STRIKE1 + crit * (1 + pcCrit / 10000F);
		double critRate = crit * (1 + pcCrit / 10000F) / Math.max(1, a);

		int totalEffect = unit
				.getActiveEffectValue(53);
		totalEffect += target
				.getPassiveEffectValue(53);

		// Unlike isHit, the base rate is capped at CRITICAL_STRIKE before effect 53 totals are
		// added, and the result is floored at 0.
		critRate = Math.max(0, Math.min(critRate, BattleConstants.CRITICAL_STRIKE) + totalEffect / 10000D);
		int addRate = BattleUtil.getAttrHoldValue(spellTemplate, unit, target,
				53, true);
		// Only a positive held bonus is applied, so a negative one never lowers the rate.
		if (addRate > 0) {
			critRate += addRate / 10000D;
		}
		if (RandomUtil.random(10000) < critRate * 10000D)
			return true;
		return false;
	}

	/**
	 * 计算暴击伤害
	 * 
	 * @param hurt
	 *            伤害
	 * @param addCrit
	 *            暴击加成
	 * @param redCrit
	 *            暴击减免
	 */
	public static double crit(double hurt, int addCrit, int redCrit) {

		// The multiplier is 1.5 plus the net bonus in ten-thousandths, floored at 1. addCrit 3000
		// and redCrit 1000 give 1.7, while redCrit 8000 gives 0.7, which is raised to 1.
		return hurt * Math.max(1.0D, 1.5D + (addCrit - redCrit) / 10000D);
	}
	
	/**
	 * 抑制伤害
	 * @param initFromCube 所在阵营
	 * @param unit 被抑制的单位
	 * @param suppress 抑制，0：相邻，1：其他
	 * @param hurt 伤害
	 */
	public static double execSuppressHurt(IBattleCubeFormation initFromCube,IBattleUnit unit,int[] suppress,double hurt)
	{
		// A null suppress array or a dead unit returns the damage unchanged.
		if(suppress != null && !unit.isDie())
		{
			int sup = 0 ;
			// Indexes up to 17 take the first value when the unit is in initFromCube. Above 17,
			// only index 18 takes the first value.
			if(unit.getWarIndex() <= 17)
			{
				sup = initFromCube.contains(unit)?suppress[0]:suppress[1];
			}
			else
				sup = unit.getWarIndex() == 18?suppress[0]:suppress[1];
			
			// 百分比抑制
			if(sup > 0 && sup <= 100)
			{
				// sup is a percent, so 40 turns 1000 damage into 400; 0, negatives and values over
				// 100 leave damage unchanged.
				return hurt*(sup/100F);
			}
		}
		return hurt;
	}
	
	/**
	 * 普通攻击伤害公式
	 * 
	 * @param unit
	 *            攻击方
	 * @param target
	 *            受击方
	 */
	public static double calcNormalHurt(IBattleUnit unit, IBattleUnit target, List<UnitSpellInfo> spellInfo94List) {

		// 攻击方内功
		double internal = unit.attributes().values[1];

		// 受击方防御力
		double defense = target.attributes().values[2];

		// 临时加成
		for (UnitSpellInfo spellInfo94 : spellInfo94List) {
			// Each non-null entry adds array slot 10 as a percent of the target's slot-1 value and
			// subtracts slot 11 as a percent of the target's slot-2 value. The list itself must
			// not be null.
			if(spellInfo94 == null
					|| spellInfo94.getLastTemplate().getConfigure().getAttrFightArray() == null)
				continue;
			
			ZipFormatIntArray array = spellInfo94.getLastTemplate().getConfigure().getAttrFightArray();
			int value = array.getInt(10);
			int dvalue = array.getInt(11);
			
			if(value > 0)
				internal += target.attributes().values[1] * (value / 100D);
			
			if(dvalue > 0)
				defense -= target.attributes().values[2] * (dvalue / 100D);
		}

		// 目标按比例加内功
		int holdValue = BattleUtil.getAttrHoldValue(null, unit, target,
				11, false);
		// This hold value is in ten-thousandths, unlike the hundredths used by the array above.
		if (holdValue > 0)
			internal += target.attributes().values[1] * (holdValue / 10000D);

		// Internal squared is divided by (internal plus weighted defense) times both remaining
		// coefficients. With zero defense the result falls to internal divided by the product of
		// the last two coefficients.
		double hurt = internal*internal
				/((internal+ defense* BattleConstants.FIGHT_DEFENSE_COEFFICIENT_ONE) * BattleConstants.FIGHT_DEFENSE_COEFFICIENT_TWO* BattleConstants.FIGHT_DEFENSE_COEFFICIENT_THREE);
		return hurt;
	}

	/**
	 * 法术攻击伤害公式
	 * 
	 * @param unit
	 *            攻击方
	 * @param target
	 *            受击方
	 */
	public static double calcSpellHurt(IBattleUnit unit, IBattleUnit target,
			SpellTemplate temp, Map<Integer, String> effectMap, List<UnitSpellInfo> spellInfo94List) {

		// 攻击方内功
		double internal = unit.attributes().values[1];

		// 受击方防御力
		double defense = target.attributes().values[2];
		
		//临时属性加成
		for (UnitSpellInfo spellInfo94 : spellInfo94List) {
			if(spellInfo94 == null
					|| spellInfo94.getLastTemplate().getConfigure().getAttrFightArray() == null)
				continue;
			
			ZipFormatIntArray array = spellInfo94.getLastTemplate().getConfigure().getAttrFightArray();
			int value = array.getInt(10);
			if(value > 0)
				internal += target.attributes().values[1] * (value / 100D);
			
			int dvalue = array.getInt(11);
			if(dvalue > 0)
				defense -= target.attributes().values[2] * (dvalue / 100D);
		}

		// 目标按比例加内功
		int holdValue = BattleUtil.getAttrHoldValue(temp, unit, target,
				11, true);
		if (holdValue > 0)
			internal += target.attributes().values[1] * (holdValue / 10000D);

		// 忽略防御
		if (temp.getHoldTrigger() != null
				&& temp.getHoldTrigger().length > 0) {
			for (HoldStateTrigger trigger : temp.getHoldTrigger()) {
				// A type-4 hold trigger that matches the target's states removes defense entirely,
				// and the first match ends the scan.
				if (trigger.getType() == 4 && trigger.isTrigger(target.getStateList())) {
					defense = 0;
					break;
				}
			}
		}
		// 真实伤害，不做任何处理
		if (temp.getConfigure().getHurtType() == 3 || temp.getEffect() == 64) {
			// Hurt type 3 or effect 64 also zeroes defense, whatever the trigger check found.
			defense = 0;
		}

		// 伤害系数加成和怒气攻击
		float inside = temp.getInside(effectMap);
		// Effect 99 adds coefficient for anger above the trigger. With anger 60, trigger 30,
		// params 10 and effect value 50, (60-30)/10*0.5 adds 1.5. Non-numeric or non-positive
		// params fall back to a step of 10.
		if (temp.getEffect() == 99) {
			int rate = 0;
			if (StringUtil.isNumeric(temp.getParams()))
				rate = Integer.valueOf(temp.getParams());

			inside += (unit.getTempAnger() - temp.getTriggerAnger(effectMap))
					/ (rate <= 0 ? 10 : rate) * (temp.getEffectValue(effectMap) / 100F);
		}
		// A coefficient of zero or below is replaced by 1.
		inside = inside <= 0 ? 1 : inside;
		// Only the parenthesized sum divides. FIGHT_DEFENSE_COEFFICIENT_TWO and inside multiply
		// the quotient, and extra hurt is added flat, so the shape differs from calcNormalHurt.
		double hurt = internal*internal
				/(internal + defense* BattleConstants.FIGHT_DEFENSE_COEFFICIENT_ONE)* BattleConstants.FIGHT_DEFENSE_COEFFICIENT_TWO*inside + temp.getExtraHurt();
		return hurt;
	}

	/**
	 * 治疗计算
	 * 
	 * @param unit
	 *            施法方
	 * @param target
	 *            受治疗方
	 * @param temp
	 *            技能模板
	 * @param effectMap
	 *            技能效果参数
	 */
	public static double calcCure(IBattleUnit unit, IBattleUnit target,
			SpellTemplate temp, Map<Integer, String> effectMap) {
		// 玩家治疗 = 单位内功* 技能参数 + 基础值
		double hp = unit.attributes().values[0];
		double internal = unit.attributes().values[1];
		
		int totalEffect = unit
				.getActiveEffectValue(45);
		totalEffect += target
				.getPassiveEffectValue(45);
		// The base heal is internal times the coefficient plus the flat extra, scaled by effect 45
		// totals. The caster's slot-0 value times getBloodMax is then added unscaled.
		double value = internal * temp.getInside(effectMap) + temp.getExtraHurt();
		if (totalEffect != 0)
			value *= (1D + totalEffect / 10000D);
		double val = value + hp*temp.getBloodMax();
		
		// Sex and camp bonuses come from the target's role config. Camp keys are offset by 1000 so
		// they share the getSexParams lookup with sex keys, and both multiply in ten-thousandths.
		RoleConfig roleConfig = RoleConfigProvider.getDefault().get(target.getProfessionType());
		if(roleConfig != null) {
			//性别加成
			int sexParams = temp.getSexParams(roleConfig.getSex());
			if (sexParams != 0)
				val *= (1 + sexParams / 10000D);
			//阵营加成
			sexParams = temp.getSexParams(roleConfig.getCamp() + 1000);
			if (sexParams != 0)
				val *= (1 + sexParams / 10000D);
		}
		
		//施法方当前血量越低值越高
		if(temp.getEffect() == 97) {
			// radio is current hp over the slot-0 value. At 0.4 the heal is multiplied by 1.3, and
			// at full hp it is unchanged. A ratio of exactly 0 skips the bonus.
			float radio = unit.attributes().currentHp/(unit.attributes().getFloat(0)*1.0F);
			if(radio != 0)
				val *= (1 + (1-radio)*0.5D);
		}
		return val;
	}

	/**
	 * 阵营克制加成
	 * @param unit 攻击方
	 * @param target 受击方
	 * @param result 最终结果
	 */
	public static int calCampRestraint(final IBattleUnit unit,final IBattleUnit target, int result)
	{
		// Both units need info. The attacker's camp selects a config row; when its restraint camp
		// equals the target's camp, the result grows by CAMP_SUPRESS_EFFECT ten-thousandths,
		// truncated to int.
		if(unit.getInfo() != null && target.getInfo() != null)
		{
			byte camp = getCamp(unit);
			//被攻击方的阵营
			byte targetCamp = getCamp(target);
		
			CampRestraintConfig config = CampRestraintConfigProvider
					.getDefault().get(camp);
			if (config != null && targetCamp == config.getRestraint())
			{
				result =(int)(result*(1+BattleConstants.CAMP_SUPRESS_EFFECT/10000.0));
			}
		}
		return result;
	}
	
	/**
	 * Returns 0 when there is no template, the template is neither NpcTemplate nor RoleTemplate,
	 * or no role config is found. Role units also need a non-null getInfo().
	 */
	public static byte getCamp(IBattleUnit unit)
	{
		byte camp = 0;
		if(unit.getTemplate() == null)
			return camp;
		if(unit.getTemplate() instanceof NpcTemplate)
		{
			NpcTemplate npcTemplate = (NpcTemplate)unit.getTemplate();
			camp = npcTemplate.getConfig().getCamp();
		}
		else if(unit.getTemplate() instanceof RoleTemplate)
		{
			RoleConfig targetRoleConfig = RoleConfigProvider
					.getDefault().get(unit.getInfo().getRoleId());
			if (targetRoleConfig != null)
				camp = targetRoleConfig.getCamp();
			
		}
		return camp;
	}
	
}
