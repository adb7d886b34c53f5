/*
 * Splits role book configs at load time into two indexes: type 1 rows go into roleMap by role id
 * and then level, and every other type goes into campMap by type and then camp. campNumMap counts
 * type 1 role ids per camp, collectList holds each type 1 role id once, and dataMap keeps all rows
 * by id. Lookups pick within one role or one type and camp group by level: the exact level, the
 * highest level at or below a value, or the lowest level above it. load() must run before any
 * lookup, since the fields start null.
 */
package com.weldavan.game.db.data.role;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RoleBooksConfigProvider extends AbstractDataProvider<Integer, RoleBooksConfig> {

	private static final RoleBooksConfigProvider DEFAULT = new RoleBooksConfigProvider();
	
	public static RoleBooksConfigProvider getDefault() {
		return DEFAULT;
	}
	
	/**
	 * Type (other than 1) to camp to configs, each list in query order.
	 */
	private Map<Byte, Map<Byte, List<RoleBooksConfig>>> campMap;
	/**
	 * Role id to level to type 1 config; a repeated role and level keeps the last row.
	 */
	private Map<Integer, Map<Integer, RoleBooksConfig>> roleMap;
	/**
	 * Number of distinct type 1 role ids per camp.
	 */
	private Map<Byte, Integer> campNumMap;
	/**
	 * Type 1 role ids in first-seen order, without duplicates.
	 */
	private List<Integer> collectList;

	@Override
	public void load() {
		List<Integer> collectList = new ArrayList<>();
		Map<Byte, Integer> campNumMap = new HashMap<>();
		Map<Integer, RoleBooksConfig> dataMap = new HashMap<>();
		Map<Integer, Map<Integer, RoleBooksConfig>> roleMap = new HashMap<>();
		Map<Byte,Map<Byte,List<RoleBooksConfig>>>campMap = new HashMap<>(0);
		Map<Byte, List<RoleBooksConfig>> map = null;
		List<RoleBooksConfig> list = RoleBooksConfigDaoImpl.getDefault().queryAll();
		if (list != null && !list.isEmpty()) {
			for(RoleBooksConfig config : list){
				config.init();
				
				dataMap.put(config.getId(), config);
				
				// type 1 entries are per role, keyed by level
				if(config.getType() == 1){
					Map<Integer, RoleBooksConfig> kmap = roleMap.get(config.getRoleId());
					if(kmap == null) {
						kmap = new HashMap<>();
						roleMap.put(config.getRoleId(), kmap);
						
						// Counted only when a role id's map is first created, so a role with many
						// levels counts once, under the camp of its first row.
						Integer value = campNumMap.get(config.getCamp());
						campNumMap.put(config.getCamp(), (value == null ? 1 : value + 1));
					}
					kmap.put(config.getLevel(), config);
					
					if(!collectList.contains(config.getRoleId()))
						collectList.add(config.getRoleId());
					
					// Type 1 rows are kept out of campMap.
					continue;
				}
				
				map = campMap.get(config.getType());
				if(map == null){
					map = new HashMap<>();
					campMap.put(config.getType(), map);
				}
				
				List<RoleBooksConfig> configs = map.get(config.getCamp());
				if(configs == null){
					configs = new ArrayList<>();
					map.put(config.getCamp(), configs);
				}
				
				configs.add(config);
			}
		}
		this.dataMap = dataMap;
		this.campMap = campMap;
		this.campNumMap = campNumMap;
		this.roleMap = roleMap;
		this.collectList = collectList;
	}

	/**
	 * Lowest level strictly above curLevel for the role, or null. Example: levels 1, 3 and 5 with
	 * curLevel 3 give 5, and curLevel 5 gives null.
	 */
	public RoleBooksConfig getRoleBooksConfigByRoleNext(int roleId, int curLevel) {
		Map<Integer, RoleBooksConfig> map = roleMap.get(roleId);
		if(map == null) return null;
		
		RoleBooksConfig target = null;
		for(RoleBooksConfig config: map.values()){
			if(config.getLevel() <= curLevel) continue;
			if(target == null || target.getLevel() > config.getLevel()){
				target = config;
			}
		}
		
		return target;
	}
	
	/**
	 * Highest level at or below level. Example: levels 1, 3 and 5 with level 4 give 3, and level 0
	 * gives null.
	 */
	public RoleBooksConfig getRoleBooksConfigByRoleMax(int roleId, int level) {
		Map<Integer, RoleBooksConfig> map = roleMap.get(roleId);
		if(map == null) return null;
		
		RoleBooksConfig target = null;
		for(RoleBooksConfig config: map.values()){
			if(config.getLevel() > level) continue;
			if(target == null || target.getLevel() < config.getLevel()){
				target = config;
			}
		}
		
		return target;
	}
	
	public RoleBooksConfig getRoleBooksConfigByRoleLevel(int roleId, int level) {
		Map<Integer, RoleBooksConfig> map = roleMap.get(roleId);
		return map == null ? null : map.get(level);
	}
	
	/**
	 * A camp with no type 1 roles yields Short.MAX_VALUE (32767) rather than 0.
	 */
	public int getRoleBooksSize(byte key){
		Integer value = campNumMap.get(key);
		return value == null ? Short.MAX_VALUE : value;
	}
	
	/**
	 * Highest level not above number in the type and camp group. Example: levels 10, 20 and 30
	 * with number 25 give 20, and number 5 gives null.
	 */
	public RoleBooksConfig getRoleBooksConfig(byte type, byte camp, int number) {
		Map<Byte, List<RoleBooksConfig>> map = campMap.get(type);
		if(map == null) return null;
		List<RoleBooksConfig> list = map.get(camp);
		if(list == null) return null;
		
		RoleBooksConfig target = null;
		for(RoleBooksConfig config : list){
			if(config.getLevel() > number) continue;
			
			if(target == null || target.getLevel() < config.getLevel()){
				target = config;
			}
		}
		
		return target;
	}
	
	public boolean isCollectRole(int roleId){
		return collectList.contains(roleId);
	}
	
	/**
	 * Lowest level strictly above number. With levels 10, 20 and 30, number 20 gives 30 and number
	 * 30 gives null.
	 */
	public RoleBooksConfig getRoleBooksConfigByMin(byte type, byte camp, int number){
		Map<Byte, List<RoleBooksConfig>> map = campMap.get(type);
		if(map == null) return null;
		List<RoleBooksConfig> list = map.get(camp);
		if(list == null) return null;
		
		RoleBooksConfig target = null;
		for(RoleBooksConfig config : list){
			if(config.getLevel() <= number) continue;
			
			if(target == null || target.getLevel() > config.getLevel()){
				target = config;
			}
		}
		
		return target;
	}
	
	/**
	 * Holds the same role ids as collectList, but answers with a map key lookup rather than a list
	 * scan.
	 */
	public boolean isBookRole(int roleId){
		return roleMap.containsKey(roleId);
	}

	/**
	 * Runs check() on every row and combines the messages with appendrn; the result is null while
	 * sb stays null.
	 */
	@Override
	public String checkData() {
		
		StringBuffer sb = null;
		
		for(RoleBooksConfig config : dataMap.values()){
			sb = DataCheckUtil.appendrn(sb, config.check());
		}

		return sb == null ? null : sb.toString();
	}
}
