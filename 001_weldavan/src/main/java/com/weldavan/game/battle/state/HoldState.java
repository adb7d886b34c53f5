/*
 * Models an abstract timed or passive state placed on a battle unit, holding its config template,
 * the spell that caused it, the unit it sits on and an optional source unit. The battle flow calls
 * the hook methods, and each hook whose template matches runs cycle() and then returns weakup() or
 * roundWeakup(). cycle() picks a formula by template type, changes the unit's current HP, and
 * records the change in the action-end recorder and the statistics of both units. obtain() and
 * updateBefore() add the template's attribute changes, immunity rates and effect values into the
 * unit, scaled by getMutil(). Subclasses supply timeout, remaining time, template replacement and
 * intoForce.
 */
package com.weldavan.game.battle.state;

import com.weldavan.game.battle.IBattleUnit;
import com.weldavan.game.battle.attribute.AttributesHelper;
import com.weldavan.game.battle.attribute.ZipFormatIntArray;
import com.weldavan.game.battle.spell.SpellTemplate;
import com.weldavan.game.battle.spell.UnitSpellInfo;
import com.weldavan.game.battle.util.BattleExpressUtil;
import com.weldavan.game.battle.util.BattleUtil;
import com.weldavan.game.battle.util.BuffUtil;
import com.weldavan.game.db.data.battle.BufferConfig;
import com.weldavan.game.db.data.battle.BufferConfigProvider;
import com.weldavan.game.general.constants.BattleConstants;

import java.io.Serializable;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.StringUtils;

/**
 * unit, fromUnit and passive are fixed at construction, while template and spell stay
 * reassignable. Subclasses read all of them directly.
 */
public abstract class HoldState implements IHoldState, Serializable
{
	private static final long serialVersionUID = -3558902796762719074L;
	protected static Logger logger = LoggerFactory.getLogger(HoldState.class);

	// 状态模板
	protected BufferConfig template;

	// 是否被动状态
	protected final boolean passive;

	// 戦斗对象
	protected final IBattleUnit unit;

	// 来源对象
	protected final IBattleUnit fromUnit;

	// 要释放的法术
	protected UnitSpellInfo spell;
	
	/**
	 * Tick counter raised by count() and cleared by resetCount(). The type 502 branch of cycle()
	 * reads it to make damage grow on each tick.
	 */
	protected int count;

	/**
	 * getMutil() is compared against this exact value to choose the unscaled paths in
	 * obtainForNormal() and updateBefore().
	 */
	private static final float DEFAULT_MUTIL = 1F;

	/**
	 * fromUnit may be null, and several formulas below check for that. When it is null they fall
	 * back to the target's passive values alone.
	 */
	public HoldState(IBattleUnit unit, UnitSpellInfo spell, BufferConfig template, boolean passive, IBattleUnit fromUnit)
	{
		this.unit = unit;
		this.spell = spell;
		this.template = template;
		this.passive = passive;
		this.fromUnit = fromUnit;
	}

	@Override
	public BufferConfig getTemplate()
	{
		return template;
	}

	@Override
	public abstract void setTemplate(BufferConfig template);

	@Override
	public IBattleUnit getUnit()
	{
		return unit;
	}

	@Override
	public boolean isPassive()
	{
		return passive;
	}

	@Override
	public boolean isTimeout()
	{
		// A passive state never reports a timeout. Active states leave the decision to the
		// subclass.
		if (passive) { return false; }

		return checkTimeout();
	}

	/**
	 * 检查主动状态是否过期
	 * 
	 * @return
	 */
	protected abstract boolean checkTimeout();

	@Override
	public int getRemaining()
	{
		// -1 marks a passive state, which has no remaining duration. Active states get their value
		// from the subclass.
		if (passive) { return -1; }

		return calculateRemaining();
	}

	/**
	 * 計算剩余时间
	 * 
	 * @return
	 */
	protected abstract int calculateRemaining();

	@Override
	public boolean actionStart()
	{
		// These default hooks do nothing and report false.
		return false;
	}

	@Override
	public boolean roundStart()
	{
		return false;
	}

	@Override
	public boolean actionEnd()
	{
		// Only last-type 2 templates react here. cycle() runs before the expiry check, so the
		// effect still lands on the tick where the state expires.
		if (template.getLastType() != 2) { return false; }

		// 循环
		cycle();

		// 回合过期
		return weakup();
	}

	@Override
	public boolean roundEnd()
	{
		// Same order as actionEnd(), but for last-type 1 templates.
		if (template.getLastType() != 1) { return false; }

		// 循环
		cycle();

		return weakup();
	}

	@Override
	public boolean roundEnd2()
	{
		// 持续回合为0时不处理
		if(template.getRound() == 0)
		{
			return false;
		}
		//循环 
		cycle();
		//回合结束
		return roundWeakup();
	}

	@Override
	public boolean execState(int type)
	{
		// The caller passes a type, and only states whose template type equals it tick and check
		// expiry.
		if (template.getType() != type) { return false; }

		// 循环
		cycle();

		return weakup();
	}

	@Override
	public boolean attackNew()
	{
		// Same tick-then-expiry order, for last-type 4 templates.
		if (template.getLastType() != 4) { return false; }
		// 循环
		cycle();

		return weakup();
	}

	/**
	 * 是否为特殊状态
	 * 
	 * @return
	 */
	protected boolean isSpecial()
	{
		return false;
	}

	/**
	 * 是否为零状态
	 * 
	 * @return
	 */
	public boolean isZero()
	{
		// A subclass returning true makes obtain() skip both the normal and the special gains.
		return false;
	}

	/**
	 * 为状态得到属性
	 */
	protected void obtainForNormal()
	{
		// 隠藏buff
		if (!template.isAttributeChange())
		{
			// A template with no attribute change contributes nothing here, not even the type 541
			// handling, which obtain() runs separately.
			return;
		}

		// fixSeed is a scale around 10000. It adds the source's active value and the target's
		// passive value under key 46 for gains or 47 for debuffs, then adds 10000 and floors at 0.
		// Example: source 2000 and target -500 give 11500. A total of -10000 or less gives 0.
		int fixSeed = 0;
		// 增益状态属性
		if (template.isGain())
		{
			if (fromUnit != null)
			{
				fixSeed = fromUnit.getActiveEffectValue(46);
			}

			fixSeed += unit.getPassiveEffectValue(46);

			fixSeed += 10000;
			fixSeed = Math.max(0, fixSeed);
		}
		// 减益状态属性
		else
		{
			if (fromUnit != null)
			{
				fixSeed = fromUnit.getActiveEffectValue(47);
			}

			fixSeed += unit.getPassiveEffectValue(47);

			fixSeed += 10000;
			fixSeed = Math.max(0, fixSeed);
		}

		// buff 多倍值
		float mutil = getMutil();
		// spell and its last template must be non-null here. On the default multiplier, the change
		// is skipped when fixSeed is 0 and added as-is when fixSeed is 1. Any other fixSeed scales
		// a copy, leaving the array the template returned untouched.
		if (mutil == DEFAULT_MUTIL)
		{
			// 属性改变(状态中对属性的改变,只改当前属性，不对基础属性进行修改)
			ZipFormatIntArray change = template.getAttributeChange(spell.getLevel(), spell.getSpellEffectMap(),
					spell.getLastTemplate().getBufferId());
			if (change != null && fixSeed != 0)
			{
				if (fixSeed == 1)
				{
					AttributesHelper.add(unit.attributes().values, change);
				}
				else
				{
					ZipFormatIntArray copy = change.copy();
					copy.multiplyBySeed(fixSeed);
					AttributesHelper.addImmediatelyHundred(unit.attributes().values, copy);
				}
			}
		}
		else
		{
			// 属性改变(状态中对属性的改变,只改当前属性，不对基础属性进行修改)
			ZipFormatIntArray change = template.getAttributeChange(spell.getLevel(), spell.getSpellEffectMap(),
					spell.getLastTemplate().getBufferId());
			// Here the copy is always added. It is multiplied by mutil, then by fixSeed when that
			// is nonzero. copy and copyArray name the same array, so both scalings reach the array
			// that gets added.
			if (change != null)
			{
				ZipFormatIntArray copyArray = change.copy();
				copyArray.multiply(mutil);
				if (fixSeed != 0)
				{
					ZipFormatIntArray copy = copyArray;
					copy.multiplyBySeed(fixSeed);
				}
				// 属性通通*100 ,当前属性不四舍五入
				AttributesHelper.addImmediatelyHundred(unit.attributes().values, copyArray);
			}
		}
	}

	@Override
	public void updateBefore()
	{
        // Adds this state's immunity rates and active and passive effect values, taken at the
        // spell's level, into the arrays the unit returns. Null template arrays are skipped.
        ZipFormatIntArray immuneRate = unit.getImmuneRate();
        ZipFormatIntArray effectActive = unit.getEffectActive();
        ZipFormatIntArray effectPassive = unit.getEffectPassive();

        // With a non-default multiplier, each template array is copied and scaled by mutil before
        // adding, so the template's own arrays are not scaled in place.
        float mutil = getMutil();
        // buff不加幅系数
        if (mutil == DEFAULT_MUTIL)
        {
            // 免疫率
            ZipFormatIntArray bufferImmune = template.getImmuneRate(spell.getLevel());
            if (bufferImmune != null)
            {
                immuneRate.add(bufferImmune);
            }

            // 主动生效buffer
            ZipFormatIntArray bufferEffectActive = template.getEffectActive(spell.getLevel(), spell.getSpellEffectMap(),
                    spell.getLastTemplate().getBufferId());
            if (bufferEffectActive != null)
            {
                effectActive.add(bufferEffectActive);
            }

            // 被动生效buffer
            ZipFormatIntArray bufferEffectPassive = template.getEffectPassive(spell.getLevel(), spell.getSpellEffectMap(),
                    spell.getLastTemplate().getBufferId());

            if (bufferEffectPassive != null)
            {
                effectPassive.add(bufferEffectPassive);
            }

        }
        else
        {

            // 免疫率
            ZipFormatIntArray bufferImmune = template.getImmuneRate(spell.getLevel());
            if (bufferImmune != null)
            {
                ZipFormatIntArray multiCopy = bufferImmune.copy();
                AttributesHelper.multi(multiCopy, mutil);
                immuneRate.add(multiCopy);
            }

            // 主动生效buffer
            ZipFormatIntArray bufferEffectActive = template.getEffectActive(spell.getLevel(), spell.getSpellEffectMap(),
                    spell.getLastTemplate().getBufferId());
            if (bufferEffectActive != null)
            {
                ZipFormatIntArray multiCopy = bufferEffectActive.copy();
                AttributesHelper.multi(multiCopy, mutil);
                effectActive.add(multiCopy);
            }

            // 被动生效buffer
            ZipFormatIntArray bufferEffectPassive = template.getEffectPassive(spell.getLevel(), spell.getSpellEffectMap(),
                    spell.getLastTemplate().getBufferId());

            if (bufferEffectPassive != null)
            {
                ZipFormatIntArray multiCopy = bufferEffectPassive.copy();
                AttributesHelper.multi(multiCopy, mutil);
                effectPassive.add(multiCopy);
            }

        }
	}

	@Override
	public void obtain()
	{
		if (isZero())
		{
			return;
		}

		// Normal attribute changes are applied before the special ones.
		obtainForNormal();
		obtainForSpecial();
	}

	public void obtainForSpecial()
	{
		// 灵魂漩涡
		try
		{
			// Only type 541 does anything. The first int param must equal the unit's camp and the
			// int values must be present. It then counts the non-null units of that camp in the
			// unit's formation.
			if (getType() == 541)
			{
				byte camp = BattleExpressUtil.getCamp(unit);
				int[] parmas = template.getParamsByInt();
				int[] arrays = template.getIntValues(null, template.getId());
				if (parmas.length > 0 && camp == parmas[0] && arrays != null)
				{
					// 计算该阵营数量
					int campNumber = 0;
					for (IBattleUnit bunit : unit.getFormation().array())
					{
						if (bunit == null)
						{
							continue;
						}
						// 当前阵营
						if (BattleExpressUtil.getCamp(bunit) == camp)
						{
							campNumber++;
						}
					}

					// 处理计数结果
					for (int i = 0; i < arrays.length / 2; i++)
					{
						int key = arrays[i * 2];
						int val = arrays[i * 2 + 1];
						// Keys up to 18 are 1-based attribute slots and ignore the camp count.
						// After the decrement, slots 9 and above grow by val ten-thousandths of
						// their current value, and lower slots add val flat. Example: key 12 with
						// val 500 on 2000 sets slot 11 to 2100.
						if (key <= 18)
						{
							// 当前属性为-1
							int[] unitAttr = unit.attributes().values;
							if (--key >= 9)
							{
								unitAttr[key] = (int) (unitAttr[key] + unitAttr[key] * (val / 10000.0));
							}
							else
							{
								unitAttr[key] += val;
							}
						}
						else
						{
							// 计算总值
							int add = campNumber * val;

							// 添加效果
							ZipFormatIntArray effectArray = null;
							// Larger keys are effect slots taking val times the camp count. A
							// non-negative val goes to the active array, a negative one to the
							// passive array. Example: 3 camp units and val -200 add -600.
							if (val >= 0)
							{
								effectArray = unit.getEffectActive();
							}
							else
							{
								effectArray = unit.getEffectPassive();
							}
							effectArray.add(key, add);
						}
					}

					return;
				}
			}
		}
		catch (Exception e)
		{
		}
	}

	@Override
	public void lost()
	{
	}

	/**
	 * 刷新
	 */
	public void refresh()
	{
		// 属性改变
		if (template.isAttributeChange())
		{
			// Only attribute-changing templates make the state list rebuild the unit's attributes.
			unit.getStateList().updateAttributes();
		}
	}

	/**
	 * 多倍状态
	 * 
	 * @return
	 */
	protected float getMutil()
	{
		// Subclasses override this to scale their effects. Returning 1 keeps every formula
		// unscaled.
		return DEFAULT_MUTIL;
	}

	/*
	 * 是否是 至尊慧堂buff
	 */
	public boolean isZYHT(IBattleUnit targetUnit, int hitValue)
	{
		// True when hitValue is a loss and the target's state list holds an entry under 98.
		// Callers then replace the loss with -1.
		if (hitValue < 0 && targetUnit.getStateList().get(98) != null)
		{
			return true;
		}
		return false;
	}

	/**
	 * 循环
	 */
	@Override
	public void cycle()
	{
		// buff不加幅系数
		float mutil = getMutil();

		// 灼烧和每回合效果计算
		if (template.getType() == 1)
		{
			// Type 1: vals[0] selects the base and vals[1] is a percent that grows by vals[2] per
			// spell level. Base 30 takes current HP and other bases take attribute 0. Params "a_b"
			// with a source add b percent of the source's 1-based attribute a. Example: -10,
			// growth -1, level 4 gives -14%, so 1000 HP yields -140.
			double[] vals = template.getDoubleValues(spell.getSpellEffectMap(), spell.getLastTemplate().getBufferId());
			int hp = 0;

			if (vals != null && vals.length > 0)
			{
				// 固定值，百分比
				int index = (int) vals[0];

				// 对目标造成攻击力
				double value = vals[1];

				// 添加成长值
				double growth = 0;
				if (vals.length > 2)
				{
					growth = vals[2];
					// 等级
					value += growth * spell.getLevel();
				}

				// 扣除生命
				if (index == 30)
				{
					hp += (int) Math.floor((((double) unit.attributes().currentHp * value / 100) * mutil));
				}
				else
				{
					// 攻击加成
					hp += (int) Math.floor(((double) unit.attributes().getInt(0)
							* (value / 100.0)) * mutil);

					// 攻击输出固定参数
					if (!StringUtils.isEmpty(template.getParams()) && fromUnit != null)
					{
						index = Integer.parseInt(template.getParams().split("_")[0]);
						value = Integer.parseInt(template.getParams().split("_")[1]);
						// 从某项属性轉化
						hp += (int) Math.floor((((double) (fromUnit.attributes().getInt(index - 1)) * value / 100.0) * mutil));
					}
				}

				// 属性万分比加成
				int totalEffect = 0;
				// Keys 1 and 42, from the source's active and the target's passive values, scale
				// the result in ten-thousandths. Example: a sum of 2000 turns -140 into -168.
				if (fromUnit != null)
				{
					totalEffect += fromUnit.getActiveEffectValue(1);
					totalEffect += fromUnit.getActiveEffectValue(42);
				}
				totalEffect += unit.getPassiveEffectValue(1);
				totalEffect += unit.getPassiveEffectValue(42);
				if (totalEffect != 0)
				{
					double effectPercent = ((double) totalEffect) * 1d / 10000.0;
					hp = (int) Math.floor(hp * (1 + effectPercent));
				}

				// 抵消负面效果
				int totleValue = 0;
				// The key 103 total is enlarged by holdValue ten-thousandths, truncated back to
				// int by the compound assignment, and subtracted. Example: 100 with hold 500
				// becomes 105, deepening the loss.
				if (fromUnit != null)
				{
					totleValue += fromUnit.getActiveEffectValue(103);
				}
				totleValue += unit.getPassiveEffectValue(103);

				// 减伤效果
				int holdValue = BattleUtil.getAttrHoldValue(null, fromUnit, unit, 0, false);
				if (holdValue != 0)
				{
					totleValue += totleValue * holdValue / 10000.0;
				}

				// After this subtraction the value is capped at 0, so this branch never heals. It
				// then passes through shield handling and is cut to -1 for a target matching
				// isZYHT before changeCurrentHp applies it.
				if (totleValue != 0)
				{
					hp -= totleValue;
				}

				// 最大为0
				hp = Math.min(0, hp);

				// 护盾buff处理
				hp = (int) BuffUtil.execShield(unit, hp, unit.getStateActionEnd());

				//至尊慧堂buffer处理
				if(isZYHT(unit,  hp)) hp = -1;

				// 执行效果
				unit.changeCurrentHp(hp);

				//刷新buff血量
				if(getUnit().getStateActionEnd() != null){
					// When present, the action-end recorder logs the tick with this state's id,
					// type and HP change.
					getUnit().getStateActionEnd().stateCycle(getTemplate().getId(), getType(), hp);
				}

				// 英雄志战斗死亡处理
				if(unit.getStatistic().heroAmbitionBattle)
				{
					// Damage statistics are kept as positive totals, hence the negative change is
					// subtracted.
					unit.getStatistic().damageForHeroAmbition -= hp;
				}

				if (fromUnit != null)
				{
					fromUnit.getStatistic().damageOutput -= hp;
				}
			}
		}
		// 受到的治疗率
		else if (template.getType() == 2)
		{
			// Type 2 uses the same pipeline as type 1, scaled by keys 2 and 42 and without the
			// source-attribute term. It is also capped at 0, so it only ever lowers HP.
			double[] vals = template.getDoubleValues(spell.getSpellEffectMap(), spell.getLastTemplate().getBufferId());
			int hp = 0;

			if (vals != null && vals.length > 0)
			{
				// 固定值，百分比
				int index = (int) vals[0];

				// 对目标造成攻击力
				double value = vals[1];

				// 添加成长值
				double growth = 0;
				if (vals.length > 2)
				{
					growth = vals[2];
					// 等级
					value += growth * spell.getLevel();
				}

				// 回复生命
				if (index == 30)
				{
					// 恢复百分比生命
					hp += (int) Math.floor((((double) unit.attributes().currentHp * value / 100) * mutil));
				}
				else
				{
					// 恢复百分比攻击
					hp += (int) Math.floor((((double) unit.attributes().getInt(0)
							* value / 100) * mutil));
				}

				// 属性万分比加成
				int totalEffect = 0;
				if (fromUnit != null)
				{
					totalEffect += fromUnit.getActiveEffectValue(2);
					totalEffect += fromUnit.getActiveEffectValue(42);
				}
				totalEffect += unit.getPassiveEffectValue(2);
				totalEffect += unit.getPassiveEffectValue(42);
				if (totalEffect != 0)
				{
					double effectPercent = ((double) totalEffect) * 1d / 10000.0;
					hp = (int) Math.floor(hp * (1 + effectPercent));
				}

				// 抵消负面效果
				int totleValue = 0;
				if (fromUnit != null)
				{
					totleValue += fromUnit.getActiveEffectValue(103);
				}
				totleValue += unit.getPassiveEffectValue(103);

				// 减伤效果
				int holdValue = BattleUtil.getAttrHoldValue(null, fromUnit, unit, 0, false);
				if (holdValue != 0)
				{
					totleValue += totleValue * holdValue / 10000.0;
				}

				if (totleValue != 0)
				{
					hp -= totleValue;
				}

				// 最大为0
				hp = Math.min(0, hp);
				// 护盾buff处理
				hp = (int) BuffUtil.execShield(unit, hp, unit.getStateActionEnd());

				//至尊慧堂buffer处理
				if(isZYHT(unit,  hp)) hp = -1;

				// 执行效果
				unit.changeCurrentHp(hp);

				//刷新buff血量
				if(getUnit().getStateActionEnd() != null){
					getUnit().getStateActionEnd().stateCycle(getTemplate().getId(), getType(), hp);
				}

				// 英雄志战斗死亡处理
				if(unit.getStatistic().heroAmbitionBattle)
				{
					unit.getStatistic().damageForHeroAmbition -= hp;
				}

				if (fromUnit != null)
				{
					fromUnit.getStatistic().damageOutput -= hp;
				}
			}
		}
		// 治疗
		else if (template.getType() == 17)
		{
			// 如果单位已经死亡
			if (unit.isDie())
			{
				// This return leaves cycle() entirely, so a dead unit also skips the revive check
				// at the end.
				return;
			}

			double[] vals = template.getDoubleValues(spell.getSpellEffectMap(), spell.getLastTemplate().getBufferId());
			int hp = 0;

			if (vals != null && vals.length > 0)
			{
				// 固定值，百分比
				int index = (int) vals[0];

				// 对目标治疗力
				double value = vals[1];

				// 添加成长值
				double growth = 0;
				if (vals.length > 2)
				{
					growth = vals[2];
					// 等级
					value += growth * spell.getLevel();
				}

				// 回复生命
				if (index == 30)
				{
					// 恢复百分比生命
					hp += (int) Math.floor((((double) unit.attributes().currentHp * value / 100) * mutil));
				}

				// 属性换算
				else if (index == 18)
				{
					hp += (int) Math.floor(unit.attributes().getInt(0) * value / 100
							* mutil);
				}
				else
				{
					// Base 30 uses current HP and base 18 attribute 0. Other bases pick a 1-based
					// attribute, with values of 10 and above first shifted down by 9. Example:
					// base 12 reads slot 2.
					if (index >= 10)
					{
						index -= 9;
					}
					hp += (int) Math.floor(unit.attributes().getInt(index - 1) * (value / 100 * mutil));
				}

				// 属性万分比加成
				double totalEffect = 0;
				if (fromUnit != null)
				{
					totalEffect += fromUnit.getActiveEffectValue(45);
					totalEffect += fromUnit.getActiveEffectValue(17);
				}
				totalEffect += unit.getPassiveEffectValue(45);
				totalEffect += unit.getPassiveEffectValue(17);
				// The heal factor is 1 + (keys 45 and 17 summed)/10000, floored at 0. Example:
				// 2500 gives 1.25, turning 400 into 500. A sum of -10000 or less zeroes the heal.
				totalEffect = totalEffect / 10000.0 + 1;
				totalEffect = Math.max(0, totalEffect);
				if (totalEffect != 0)
				{
					hp = (int) (hp * totalEffect);
				}
				else
				{
					hp = 0;
				}

				// 额外治疗
				int totleValue = 0;
				if (fromUnit != null)
				{
					totleValue += fromUnit.getActiveEffectValue(102);
				}
				totleValue += unit.getPassiveEffectValue(102);

				if (totleValue != 0)
				{
					hp += totleValue;
				}

				// 最小为0
				hp = Math.max(0, hp);

				// 治疗效果折扣
				int finalValue = fromUnit != null ? fromUnit.getActiveEffectValue(111) : 0;
				finalValue += unit.getPassiveEffectValue(111);
				// After the key 102 flat bonus and the floor at 0, key 111 adjusts the heal in
				// ten-thousandths. Example: -3000 turns 500 into 350. The result is floored at 0
				// again.
				if (finalValue != 0)
				{
					hp += hp * (finalValue * 1.0 / 10000.0);
				}
				// 最小为0
				hp = Math.max(0, hp);
				// 执行效果
				unit.changeCurrentHp(hp);

				//刷新buff血量
				if(getUnit().getStateActionEnd() != null){
					getUnit().getStateActionEnd().stateCycle(getTemplate().getId(), getType(), hp);
				}


				// 治疗量统计
				unit.getStatistic().beCure += hp;

				// 治疗量统计
				if (fromUnit != null)
				{
					// The final non-negative heal is counted as received on the target and as
					// output on the source.
					fromUnit.getStatistic().cureOutput += hp;
				}
			}
		}
		// 依赖英雄气血值的灼烧,英雄灼烧省敌人和英雄气血值
		else if (template.getType() == 513)
		{
			// Type 513 ramps up: times is the template's duration minus calculateRemaining().
			// Params "a_b" add a + b*times to the percent. Base 30 multiplies its HP share by
			// times again, while other bases do not. Example: -5, a -1, b -1, times 2 and 1000 HP
			// give -160.
			double[] vals = template.getDoubleValues(spell.getSpellEffectMap(), spell.getLastTemplate().getBufferId());
			int hp = 0;

			if (vals != null && vals.length > 0)
			{

				String[] params = template.getParams().split("_");
				// 计算剩余回合效果
				int times = template.getLastNum(spell.getSpellEffectMap(), spell.getLastTemplate().getBufferId())
						- calculateRemaining();

				// 固定值，百分比
				int index = (int) vals[0];

				// 对目标造成攻击力
				double value = vals[1];

				// 添加成长值
				double growth = 0;
				if (vals.length > 2)
				{
					growth = vals[2];
					// 等级
					value += growth * spell.getLevel();
				}
				// buff持续回合数
				int round = template.getLastNum(spell.getSpellEffectMap(), spell.getLastTemplate().getBufferId());
				// 扣除生命
				if (index == 30)
				{
					hp += (int) Math
							.floor((((double) unit.attributes().currentHp * (value + Integer.parseInt(params[0]) + Integer
									.parseInt(params[1]) * times)
									/ 100) * mutil * times));
				}
				else
				{
					hp += (int) Math
							.floor(((double) unit.attributes().getInt(0)
									* (value + Integer.parseInt(params[0]) + Integer.parseInt(params[1]) * times)
									/ 100.0)
									* mutil);
				}

				// 属性万分比加成
				int totalEffect = 0;
				// Only key 42 scales this branch, and the key 103 total is subtracted without a
				// hold-value adjustment.
				if (fromUnit != null)
				{
					totalEffect += fromUnit.getActiveEffectValue(42);
				}
				totalEffect += unit.getPassiveEffectValue(42);
				if (totalEffect != 0)
				{
					double effectPercent = ((double) totalEffect) * 1d / 10000.0;
					hp = (int) Math.floor(hp * (1 + effectPercent));
				}

				// 抵消负面效果
				int totleValue = 0;
				if (fromUnit != null)
				{
					totleValue += fromUnit.getActiveEffectValue(103);
				}
				totleValue += unit.getPassiveEffectValue(103);

				if (totleValue != 0)
				{
					hp -= totleValue;
				}

				// 最大为0
				hp = Math.min(0, hp);

				// 护盾buff处理
				hp = (int) BuffUtil.execShield(unit, hp, unit.getStateActionEnd());

				//至尊慧堂buffer处理
				if(isZYHT(unit,  hp)) hp = -1;

				// 执行效果
				unit.changeCurrentHp(hp);

				//刷新buff血量
				if(getUnit().getStateActionEnd() != null){
					getUnit().getStateActionEnd().stateCycle(getTemplate().getId(), getType(), hp);
				}

				// 英雄志战斗死亡处理
				if(unit.getStatistic().heroAmbitionBattle)
				{
					unit.getStatistic().damageForHeroAmbition -= hp;
				}

				if (fromUnit != null)
				{
					fromUnit.getStatistic().damageOutput -= hp;
				}
			}
		}
		else if (template.getType() == 502)
		{
			// 太空虫的灼烧,泷百抖的灼烧
			if (spell == null)
			{
				return;
			}

			// The config is fetched again from the default provider by the spell's buffer id
			// instead of using this.template. A null spell or a missing config skips the tick.
			BufferConfig stateConfig = BufferConfigProvider.getDefault().get(spell.getLastTemplate().getBufferId());

			if (stateConfig == null)
			{
				return;
			}

			double[] vals = stateConfig.getDoubleValues(spell.getSpellEffectMap(), spell
					.getLastTemplate().getBufferId());
			String[] params = stateConfig.getParams().split("\\_");
			double param = Double.parseDouble(params[1]);

			// count() advances the shared counter, so the n-th tick since resetCount() adds the
			// second "_" param n-1 times to vals[1]. Example: -10 with param -2 gives -14% of
			// attribute 0 on the third tick.
			int execCount = count();

			// 第一回合
			double value = vals[1];

			for (int i = 1; i < execCount; i++)
			{
				value += param;
			}

			// 攻击
			int hurt = (int) Math.floor(unit.attributes().getInt(0) * (value / 100.0));

			// 属性万分比加成
			int totalEffect = 0;
			if (fromUnit != null)
			{
				totalEffect += fromUnit.getActiveEffectValue(42);
			}
			totalEffect += unit.getPassiveEffectValue(42);
			if (totalEffect != 0)
			{
				hurt = (int) Math.floor(hurt * (1 + totalEffect / 10000.0));
			}

			// 抵消负面效果
			int totleValue = 0;
			if (fromUnit != null)
			{
				totleValue += fromUnit.getActiveEffectValue(103);
			}
			totleValue += unit.getPassiveEffectValue(103);

			if (totleValue != 0)
			{
				hurt -= totleValue;
			}

			// 最大为0
			hurt = Math.min(0, hurt);

			// 护盾buff处理
			hurt = (int) BuffUtil.execShield(unit, hurt, unit.getStateActionEnd());
			
			//至尊慧堂buffer处理
			if(isZYHT(unit,  hurt)) hurt = -1;

			// 执行效果
			unit.changeCurrentHp(hurt);

			//刷新buff血量
			if(getUnit().getStateActionEnd() != null){
				getUnit().getStateActionEnd().stateCycle(getTemplate().getId(), getType(), hurt);
			}

			// 英雄志战斗死亡处理
			if(unit.getStatistic().heroAmbitionBattle)
			{
				unit.getStatistic().damageForHeroAmbition -= hurt;
			}

			if (fromUnit != null)
			{
				fromUnit.getStatistic().damageOutput -= hurt;
			}
		}
		// 对所受攻击盗取相应气血
		else if (template.getType() == 532)
		{
			// Type 532 reads int params, not double values. vals[0] is a 1-based source attribute
			// and vals[1] a percent growing by vals[2] per level. Target defense comes from slot
			// 2.
			int[] vals = template.getParamsByInt();

			if (vals != null && vals.length > 0)
			{
				// 固定值，百分比
				int index = vals[0];

				// 对目标参数转换率
				double value = vals[1];

				// 添加成长值
				double growth = 0;
				if (vals.length > 2)
				{
					growth = vals[2];
					// 等级
					value += growth * spell.getLevel();
				}

				// 计算破甲
				double internal = fromUnit.attributes().values[index - 1];// 内功
				double defense = unit.attributes().values[2];// 防御

				// 防御系数
				double hurt = internal * internal
						/ ((internal + defense) * BattleConstants.FIGHT_DEFENSE_COEFFICIENT_ONE)
						* BattleConstants.FIGHT_DEFENSE_COEFFICIENT_TWO * (value / 100.0);

				// 属性万分比加成
				int totalEffect = 0;
				totalEffect += fromUnit.getActiveEffectValue(44);

				int targetBeHurt = unit.getPassiveEffectValue(44);

				// A non-negative target key 44 adds directly. A negative one is first offset by
				// the source's key 51, and only a still-negative remainder counts. Example: -3000
				// with 1000 gives -2000, while 4000 gives 0.
				if (targetBeHurt < 0)
				{
					// 伤害
					int ignoreValue = targetBeHurt + fromUnit.getActiveEffectValue(51); // 免伤率
					totalEffect += ignoreValue > 0 ? 0 : ignoreValue;
				}
				else
				{
					totalEffect += targetBeHurt;
				}

				if (totalEffect != 0)
				{
					hurt += hurt * (totalEffect * 1.0 / 10000.0);
				}
				int result = (int) Math.floor(hurt);

				// There is no cap, shield or isZYHT step here. The floored value is adjusted by
				// camp restraint and applied as is.
				result = BattleExpressUtil.calCampRestraint(fromUnit, unit, result);

				int hp = result;

				// 执行效果
				unit.changeCurrentHp(hp);

				//刷新buff血量
				if(getUnit().getStateActionEnd() != null){
					getUnit().getStateActionEnd().stateCycle(getTemplate().getId(), getType(), hp);
				}

				// 英雄志战斗死亡处理
				if(unit.getStatistic().heroAmbitionBattle)
				{
					unit.getStatistic().damageForHeroAmbition -= hp;
				}

				if (fromUnit != null)
				{
					fromUnit.getStatistic().damageOutput -= hp;
				}
			}
		}
		else if (template.getType() == 542)
		{
			int val = template.getIntValue(null, template.getId());

			// Only positive values act. Example: val 500 on an attribute of 4000 takes 200 HP. No
			// cap, shield or isZYHT step runs, and the hero-ambition tally is not updated.
			if (val > 0)
			{
				// 当前属性
				double internal = fromUnit.attributes().values[1];

				// The loss is val ten-thousandths of the source's attribute 1, made negative.
				int hurt = -(int) (internal * (val / 10000D));

				// 执行效果
				unit.changeCurrentHp(hurt);

				//刷新buff血量
				if(getUnit().getStateActionEnd() != null){
					getUnit().getStateActionEnd().stateCycle(getTemplate().getId(), getType(), hurt);
				}

				if (fromUnit != null)
				{
					fromUnit.getStatistic().damageOutput -= hurt;
				}
			}
		}

		// 复活
		if (unit.isDie() && !unit.isRevived())
		{
			// Runs after any branch once the unit is dead and not yet revived. A passive spell
			// matching target type 11, type 7, effect 9 and an effect rate of exactly 10000 clears
			// all states and marks the unit revived. It then restores effect-value percent of
			// attribute 0. Example: 5000 at 30 gives 1500.
			for (UnitSpellInfo info : unit.getSpellSet().getPassiveSpellArray())
			{
				if (info == null)
				{
					continue;
				}

				// 复活
				if (info.getLastTemplate().getTargetType() == 11
						&& info.getLastTemplate().getType() == 7
						&& info.getLastTemplate().getEffect() == 9
						&& info.getLastTemplate().getEffectRate(info.getSpellEffectMap()) == 10000)
				{
					// 清除Buff
					unit.getStateList().clear();

					int reliveHp = unit.attributes().getInt(0);
					reliveHp = (int) Math.floor(reliveHp * (info.getLastTemplate().getEffectValue(info.getSpellEffectMap()) / 100.0));

					// 复活修正
					unit.revived();
					unit.changeCurrentHp(reliveHp);
					//治疗量统计
					unit.getStatistic().beCure += reliveHp;
					if (unit != null)
					{
						// The unit is credited as both receiver and source of the revive healing.
						unit.getStatistic().cureOutput += reliveHp;
					}

					//刷新buff血量
					if(getUnit().getStateActionEnd() != null){
						getUnit().getStateActionEnd().targetInfoCycle(info.getLastTemplate(), reliveHp);
					}
				}
			}
		}
	}

	@Override
	public abstract Object intoForce();

	@Override
	public boolean isRepeat()
	{
		// Any positive value in the template's repeat field counts as true.
		if (template.getIsRepeat() > 0)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	@Override
	public String toString()
	{
		// A null template prints as NULL instead of throwing.
		return new StringBuilder("HoldState [template=").append(template == null ? "NULL" : template.getId())
				.append(", passive=").append(passive).append("]").toString();
	}

	@Override
	public boolean isAttributeChange()
	{
		return template.isAttributeChange();
	}

	@Override
	public int getLastType()
	{
		return this.template.getLastType();
	}

	@Override
	public int getType()
	{
		return this.template.getType();
	}

	@Override
	public boolean isBuff()
	{
		return this.template.isGain();
	}

	@Override
	public boolean isFixed()
	{
		return this.template.isFixed();
	}

	@Override
	public SpellTemplate getSpellTemplate()
	{
		// The spell-derived getters return null when the state has no spell.
		return spell != null ? spell.getLastTemplate() : null;
	}

	@Override
	public UnitSpellInfo getSpellInfo()
	{
		return spell;
	}

	@Override
	public Map<Integer, String> getSpellEffectMap()
	{
		return spell != null ? spell.getSpellEffectMap() : null;
	}

	@Override
	public boolean beAttack()
	{
		// 不为被攻击
		if (template.getLastType() != 7) { return false; }

		// Only last-type 7 states react to being hit. Unlike the other hooks, they check expiry
		// without ticking cycle().
		return weakup();
	}

	@Override
	public IBattleUnit getFromUnit()
	{
		return fromUnit;
	}
	
	@Override
	public int count()
	{
		// Pre-increment returns the new count, so the first call after resetCount() yields 1.
		return ++count;
	}

	@Override
	public void resetCount()
	{
		this.count = 0;
	}
}
