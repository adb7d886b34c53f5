/*
 * Target selection over battle formations. findTargets maps a skill's target-type code to a query
 * on the caster's own or enemy formation. Codes without a branch fall back to findTarget, whose
 * result is wrapped in a list of zero or one. The findMax helpers scan a formation for a living
 * ally other than the caster; they prefer choosable units and return an unchoosable one only when
 * nothing else is left. getWarIndex picks the column of the caster's own formation holding the
 * most units.
 */
package com.weldavan.game.battle.util;

import com.weldavan.game.battle.IBattleCubeFormation;
import com.weldavan.game.battle.IBattleUnit;
import com.weldavan.game.db.data.role.RoleConfig;
import com.weldavan.game.db.data.role.RoleConfigProvider;

import java.util.ArrayList;
import java.util.List;

public class CubeUtil {

	/**
	 * 找最大血量伙伴
	 * 
	 * @param cube
	 */
	public static IBattleUnit findMaxHp(IBattleCubeFormation cube,
			IBattleUnit selfUnit) {
		// target keeps the choosable ally with the highest slot-0 attribute, and on a tie the
		// earlier slot wins. dtarget keeps the first unchoosable living ally, used only when no
		// choosable ally exists.
		IBattleUnit dtarget = null;
		IBattleUnit target = null;
		for (IBattleUnit unit : cube.array()) {
			if (unit == null)
				continue;

			if (unit.isDie())
				continue;

			// 跳过自己
			if (unit == selfUnit)
				continue;
			// 不能被选中
			if (unit.getStateList().canNotBeChosen()) {
				if (dtarget == null)
					dtarget = unit;
				continue;
			}
			if (target == null
					|| unit.attributes().getInt(0) > target
							.attributes().getInt(0)) {
				target = unit;
			}
		}
		return target == null ? dtarget : target;
	}

	/**
	 * 找当前血量最多的伙伴
	 * 
	 * @param cube
	 */
	public static IBattleUnit findMaxCurrentHp(IBattleCubeFormation cube,
			IBattleUnit selfUnit) {
		// Same selection as findMaxHp, but compared on current hp.
		IBattleUnit dtarget = null;
		IBattleUnit target = null;
		for (IBattleUnit unit : cube.array()) {
			if (unit == null)
				continue;

			if (unit.isDie())
				continue;

			// 跳过自己
			if (unit == selfUnit)
				continue;
			// 不能被选中
			if (unit.getStateList().canNotBeChosen()) {
				if (dtarget == null)
					dtarget = unit;
				continue;
			}
			if (target == null
					|| unit.attributes().currentHp > target.attributes().currentHp) {
				target = unit;
			}
		}
		return target == null ? dtarget : target;
	}

	/**
	 * 所有活着的
	 */
	public static List<IBattleUnit> findAllAlive(IBattleCubeFormation cube,
			boolean canNot) {
		// With canNot false, unchoosable units are kept; empty slots and dead units are dropped in
		// both cases.
		List<IBattleUnit> list = new ArrayList<IBattleUnit>();
		for (IBattleUnit unit : cube.array()) {
			if (unit == null)
				continue;

			if (unit.isDie())
				continue;

			// 不能被选中
			if (canNot && unit.getStateList().canNotBeChosen()) {
				continue;
			}

			list.add(unit);
		}
		return list;
	}

	/**
	 * 寻找目标
	 * 
	 * @param unit
	 *            攻击者
	 * @param targetType
	 *            技能目标类型
	 * 
	 * @return 目标
	 */
	public static IBattleUnit findTarget(IBattleUnit unit, byte targetType) {

		// Only codes 1, 11 and 34–37 are handled as single targets; any other code gives null.
		if (targetType == 1) {
			return unit.getEnemyFormation().findUndeadTarget(unit.getWarIndex(), false);
		} else if (targetType == 11) {
			// 自己
			return unit;
		} else if (targetType == 34) {
			return unit.getEnemyFormation().findUndeadMaxPower();
		} else if (targetType == 35) {
			return unit.getEnemyFormation().findUndeadMinPower();
		} else if (targetType == 36) {
			return unit.getFormation().findUndeadMaxPower();
		} else if (targetType == 37) {
			return unit.getFormation().findUndeadMinPower();
		}

		return null;
	}

	/**
	 * 寻找多目标
	 * 
	 * @param unit
	 *            攻击者
	 * @param targetType
	 *            技能目标类型
	 * @param targetNum
	 *            技能参数
	 * @return 目标
	 */
	public static List<IBattleUnit> findTargets(IBattleUnit unit,
			byte targetType, int targetNum, int profession) {

		// Codes are tested in order, and each branch returns the formation's list directly. A code
		// without a branch reaches the single-target fallback at the end.
		if (targetType == 2) {
			// 敌方全体
			return unit.getEnemyFormation().findAllAttackable();
		} else if (targetType == 4) {
			// 取敌方自己前的一列目标
			return unit.getEnemyFormation().findUndeadColumnTargets(
					unit.getWarIndex());
		} else if (targetType == 3) {
			// 取敌方自己前的一排目标
			return unit.getEnemyFormation().findUndeadRowTargets(
					unit.getWarIndex());
		} else if (targetType == 5) {
			// 敌方随机n个目标
			return unit.getEnemyFormation().findUndeadRandomTargets(targetNum,
					profession);
		} else if (targetType == 6) {
			// 敌方血量最少的n个
			return unit.getEnemyFormation().findUndeadMinCurrentHps(
					targetNum);
		} else if (targetType == 7) {
			// 敌方防御最低
			return unit.getEnemyFormation().findUndeadMinAttributes(
					2, targetNum);
		} else if (targetType == 8) {
			// 我方随机n个
			return unit.getFormation().findUndeadRandomTargets(targetNum,
					profession);

		} else if (targetType == 9) {
			// 我方血量最少的n个
			return unit.getFormation().findUndeadMinCurrentHps(targetNum);

		} else if (targetType == 10) {
			// 我方存活的目标
			return unit.getFormation().findAllAlive();
		} else if (targetType == 12) {
			// 敌方防御最高
			return unit.getEnemyFormation().findUndeadMaxAttributes(
					2, targetNum);
		} else if (targetType == 13) {
			// 敌方内功最高
			return unit.getEnemyFormation().findUndeadMaxAttributes(
					1, targetNum);
		} else if (targetType == 14) {
			// 敌方内功最低
			return unit.getEnemyFormation().findUndeadMinAttributes(
					1, targetNum);
		} else if (targetType == 19) {
			// 我方内功最高
			return unit.getFormation().findUndeadMaxAttributes(
					1, targetNum);
		} else if (targetType == 20) {
			// 我方内功最低
			return unit.getFormation().findUndeadMinAttributes(
					1, targetNum);
		} else if (targetType == 21) {
			// 取己方自己一行的目标
			return unit.getFormation().findUndeadRowTargets(
					unit.getWarIndex());
		} else if (targetType == 22) {
			// 取己方自己一列的目标
			return unit.getFormation().findUndeadColumnTargets(
					unit.getWarIndex());
		} else if (targetType == 24) {
			// Codes 24 and 23 query attribute slot 3, taking the lowest and highest respectively.
			return unit.getEnemyFormation().findUndeadMinAttributes(
					3, targetNum);
		} else if (targetType == 23) {
			return unit.getEnemyFormation().findUndeadMaxAttributes(
					3, targetNum);
		} else if (targetType == 25) {
			// 敌方“十”字
			return unit.getEnemyFormation().findUndeadShiZi(
					unit.getWarIndex());
		} else if (targetType == 30) {
			// The caster's own slot-0 attribute is passed as the query argument.
			return unit.getEnemyFormation().findUndeadLowHps(
					unit.attributes().getInt(0));
		} else if (targetType == 31) {
			// 我方生命最高
			return unit.getFormation().findUndeadMaxAttributes(
					0, targetNum);
		} else if (targetType == 32) {
			// 我方指定职业
			return unit.getFormation().findUndeadProfession(
					profession, targetNum);
		} else if (targetType == 38) {
			// Passes column 0 instead of the caster's index.
			return unit.getFormation().findUndeadColumnTargetsNew((byte)0);
		} else if (targetType == 39) {
			return unit.getEnemyFormation().findUndeadColumnTargetsNew(unit.getWarIndex());
		}else if(targetType == 41){
			//对应或者下方
			return unit.getEnemyFormation().findUnAndDownTargets(unit.getWarIndex());
		}else if(targetType == 42){
			//友方后面的目标
			return unit.getFormation().findBehindTargets(unit.getWarIndex(),targetNum);
		}else if( targetType == 43){
			//对称
			return unit.getEnemyFormation().findSymmetryTargets(unit.getWarIndex());
		}else if( targetType == 40){
			//敌方“X”字
			return unit.getEnemyFormation().findUndeadXZi(
					unit.getWarIndex());
		} else if( targetType == 44){
			// Aims at the enemy facing the column where the caster's side has the most units, as
			// chosen by getWarIndex, rather than the caster's own index.
			IBattleUnit bunit = unit.getEnemyFormation().findUndeadTarget(getWarIndex(unit), false);
			List<IBattleUnit> list = new ArrayList<IBattleUnit>(1);
			if (bunit != null) {
				list.add(bunit);
			}
			return list;
		}else if(targetType ==26){
			return unit.getFormation().findUndeadRandomTargetsWithMyself(unit.getWarIndex(), targetNum);
		}else if(targetType == 45) {
			return unit.getEnemyFormation().findMaxRowTargets(targetNum);
		} else if (targetType == 46) {
			// 敌方存活最多的列
			return unit.getEnemyFormation().findMaxColumnTargets();
		} else if (targetType  == 47) {
			//友方前面的目标
			return unit.getFormation().findBeforeTargets(unit.getWarIndex(),targetNum);
		}else if(targetType > 100 && targetType <110) {
			//敌方阵营
			byte camp = (byte) (targetType - 100);
			// Codes 101–109 select enemy camps 1–9; for example, 105 gives camp 5.
			return unit.getEnemyFormation().findCampTargets(camp);
		}else if(targetType > 110) {
			//我方阵营
			byte camp = (byte) (targetType - 110);
			// targetType is a byte, so this range runs from 111 to 127 and gives own camps 1–17.
			// Code 110 matches neither range and ends in the fallback, which returns an empty
			// list.
			return unit.getFormation().findCampTargets(camp);
		} else if(targetType==48){
			//百分比血量最低的目标
			return unit.getFormation().findMinRateBloodTargets(targetNum);
		}else if(targetType ==49){
			return unit.getFormation().findUndeadNewShiZi();
		}else if(targetType ==50){
			return unit.getEnemyFormation().findUndeadNewShiZi();
		}

		// Unmatched codes resolve through findTarget, and a null target yields an empty list
		// rather than null.
		List<IBattleUnit> list = new ArrayList<IBattleUnit>(1);
		IBattleUnit target = findTarget(unit, targetType);
		if (target != null) {
			list.add(target);
		}
		return list;
	}
	/**
	 * Counts occupied slots per column: slots 0, 3 and 6 are column 0; slots 1, 4 and 7 are column
	 * 1; every other slot is column 2. It also counts how many of them have a role config with
	 * outline 1.
	 */
	public static byte getWarIndex(IBattleUnit unit){
		int[] nums = new int[3];
		int[] pro = new int[3];
		int index =0 ;
		for( int i =0 ; i< unit.getFormation().array().length;i++){
			IBattleUnit bunit = unit.getFormation().array()[i];
			if(bunit != null){
				index = 0;
				if( i ==0 || i==3 || i ==6){
					index = 0;
				}else if (i == 1 || i== 4 || i==7){
					index = 1;
				}else{
					index = 2;
				}
				nums[index]++;
				RoleConfig config= RoleConfigProvider.getDefault().get(bunit.getProfessionType());
				if( config != null && config.getOutline() ==1){
					pro[index]++;
				}
			}
		}
		
		int maxNum =0;
		int maxpro =0;
		int maxIndex =0;
		// The column with the most units wins, and a tie goes to the one with more outline-1
		// units. A full tie keeps the lower column. Counts [2,2,1] with outline counts [0,1,0]
		// give 1, and an empty formation gives 0.
		for ( int i = 0;i< nums.length;i++){
			if( maxNum < nums[i] || (maxNum == nums[i] && maxpro <pro[i])){
				maxIndex = i;
				maxNum = nums[i];
				maxpro = pro[i];
			}
		}
		return (byte)maxIndex;
	}
}
