/*
 * Runs a battle over two ordered lists of formation objects, mine and target, and uses round as
 * the index into each list to pick the current formation. getObject instead picks the first entry
 * that is alive and has a formation. resetHp prepares a formation's units from a shared hp map
 * before a round. resetEndHp writes the hp the client reports at the end of a round back into that
 * same map, where each value holds current hp at index 0 and the cap at index 1.
 */
package com.weldavan.game.obj.battle;

import com.weldavan.game.battle.IBattleCubeFormation;
import com.weldavan.game.battle.IBattleUnit;
import com.weldavan.game.protobuf.c2s.C2SFightMsg;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 战斗地图
 *
 */
public abstract class AbstractBattleMap<T extends AbstractBattleObject> {
	
	private int round;
	
	private List<T> mine;
	
	private List<T> target;
	
	private int winCount;
	
	public AbstractBattleMap() {}
	
	public AbstractBattleMap(List<T> mine, List<T> target) {
		this.mine = mine;
		this.target = target;
	}

	public int getRound() {
		return round;
	}
	
	public void setRound(int round) {
		this.round = round;
	}
	
	public T getFormation(boolean isMine) {
		List<T> list = isMine ? mine : target;
		
		// Returns null when the list is missing or too short, e.g. with three formations and round
		// 3.
		if (list == null || list.isEmpty() || list.size() <= round) {
			return null;
		}
		
		return list.get(round);
	}

	public int getWinCount() {
		return winCount;
	}

	public void setWinCount(int winCount) {
		this.winCount = winCount;
	}
	
	public T getObject(boolean isMine) {
		List<T> list = isMine ? mine : target;
		
		T object;
		// The chosen list must not be null here, unlike in getFormation.
		for (Iterator<T> it = list.iterator(); it.hasNext(); ) {
			object = it.next();
			
			if (object.isDie() || object.getFormation() == null) {
				continue;
			}
			
			return object;
		}
		
		return null;
	}
	
	public void resetHp(IBattleCubeFormation battleFormation, Map<Long, int[]> roleHp) {
		IBattleUnit unit;

		// 阵型共9个站位
		for (byte index = 0; index < 9; index++) {
			unit = battleFormation.array()[index];
			if (unit == null) {
				continue;
			}
			
			// Each unit is first reset by initCurrentHp, then its record may lower the cap and set
			// current hp: a record of {800,1000} with a reset hp of 900 becomes {800,900}, and the
			// unit gets 800.
			unit.attributes().initCurrentHp();
			// Units without a positive instance id are keyed by their slot index 0–8 in the same
			// map.
			long id =  unit.getInstanceId() <= 0 ? index : unit.getInstanceId();
			
			int[] hp = roleHp.get(id);
			if (hp != null) {
				// A recorded cap of zero or less clears the unit's slot in the array.
				if (hp[1] <= 0) {
					battleFormation.array()[index] = null;
				} else {
					if (unit.attributes().currentHp < hp[1]) {
						hp[1] = unit.attributes().currentHp;
						if (hp[0] > hp[1]) {
							hp[0] = hp[1];
						}
					}
					
					unit.attributes().setCurrentHp(hp[0]);
				}
			} else {
				roleHp.put(id, new int[]{unit.attributes().currentHp, unit.attributes().currentHp});
			}
		}
	}

	/**
	 * 重置回合结束的生命记录
	 * @param mation
	 * @param request
	 * @param map
	 * @param mine
	 */
	public void resetEndHp(IBattleCubeFormation mation, C2SFightMsg.FightEndRequest request, Map<Long, int[]> map, boolean mine) {
		if (mine) {//我方
			IBattleUnit unit;
			int[] hp = null;
			for (C2SFightMsg.LiveRole role : request.getLivelistList()) {
				if (role.getPosindex() >= 9 || role.getPosindex() < 0) {
					continue;
				}
				
				unit = mation.array()[role.getPosindex()];
				if (unit == null) {
					continue;
				}
				
				hp = null;
				// Only positive instance ids are looked up, so units that resetHp keyed by slot
				// index keep their record unchanged.
				if (unit.getInstanceId() > 0) {
					hp = map.get(unit.getInstanceId());
				}
				if (hp == null) {
					continue;
				}
				
				// Clamps into 0..cap: with a cap of 1000, a reported 1200 stores 1000 and a
				// reported -5 stores 0.
				hp[0] = Math.max(0, Math.min(role.getCurrhp(), hp[1]));
			}
		} else {//敌军
			IBattleUnit unit;
			int[] hp = null;
			for (C2SFightMsg.LiveRole role : request.getLivelistList()) {
				// Enemy positions 9–17 shift down by 9 to slots 0–8.
				if (role.getPosindex() < 9 || role.getPosindex() >= 18) {
					continue;
				}
				
				unit = mation.array()[role.getPosindex() - 9];
				if (unit == null) {
					continue;
				}
				
				hp = null;
				if (unit.getInstanceId() > 0) {
					hp = map.get(unit.getInstanceId());
				}
				if (hp == null) {
					continue;
				}
				
				hp[0] = Math.max(0, Math.min(role.getCurrhp(), hp[1]));
			}
		}
		
	}

	public List<T> getMine() {
		return mine;
	}
}
