/*
 * Indexes road function rows by id. In init it derives three lookups from them: formation type to
 * function type, function type to restricted role ids, and the lowest positive open quality. init
 * walks only the function ids that RoadMissionConfigProvider reports, so both this provider's load
 * and that provider must have run first. All three results are built in locals and assigned at the
 * end. The recruit methods map a recruit type to fixed function types written in the code.
 */
package com.weldavan.game.db.data.road;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.game.general.constants.FormationConstants;
import com.weldavan.util.DataCheckUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * [DBTable] 征途功能表
 */
public class RoadFuncConfigProvider extends AbstractDataProvider<Integer, RoadFuncConfig> {

	private static final RoadFuncConfigProvider DEFAULT = new RoadFuncConfigProvider();
	// <formation,type>
	private Map<Integer, Integer> roadFormationMap;
	/**
	 * Keyed by function type 121, 122 or 123, the same values getFuncTypeByRecruitOpen returns, so
	 * that method's result can be passed straight to getLimitRoleList.
	 */
	private Map<Integer, List<Integer>> limitRoleMap;
	/**
	 * Zero when no type-119 row with a positive value was found.
	 */
	private byte openRoleMinQaulity;
	public static RoadFuncConfigProvider getDefault() {
		return DEFAULT;
	}

	@Override
	public void load() {
		Map<Integer, RoadFuncConfig> dataMap = new HashMap<>(0);
		List<RoadFuncConfig> list = RoadFuncConfigDaoImpl.getDefault().queryAll();

		if (list != null && !list.isEmpty()) {
			for (RoadFuncConfig config : list) {
				config.init();
				dataMap.put(config.getId(), config);
			}
		}

		this.dataMap = dataMap;
	}
	
	public int getFuncType(int formationType) {
		Integer value = roadFormationMap.get(formationType);
		// A formation type with no road function maps to 0.
		return value == null ? 0 : value;
	}

	public byte getOpenRoleMinQaulity() {
		return openRoleMinQaulity;
	}

	public int getFuncTypeByRecruit(int recruitType) {
		// Recruit types 1 and 2 share one function type, and any type outside 1 to 4 gives 0.
		if(recruitType == 1 || recruitType == 2)
		{
			return 107;
		}else if(recruitType == 3){
			return 120;
		}else if(recruitType == 4){
			return 108;
		}
		return 0;
	}

	public int getFuncTypeByRecruitOpen(int recruitType) {
		if(recruitType == 1 || recruitType == 2)
		{
			return 121;
		}else if(recruitType == 3){
			return 122;
		}else if(recruitType == 4){
			return 123;
		}
		return 0;
	}

	public Map<Integer, List<Integer>> getLimitRoleMap() {
		return limitRoleMap;
	}
	public  List<Integer> getLimitRoleList(int funcType ) {
		// Returns null for a function type that has no restricted roles.
		return limitRoleMap.get(funcType);
	}
	
	public void init() {
		byte openRoleMinQaulity = 0;
		Map<Integer, Integer> roadFormationMap = new HashMap<>();
		Map<Integer, List<Integer>> limitRoleMap = new HashMap<>();
		List<Integer> limitRoleList = null;
		List<Integer> allFuncIds = RoadMissionConfigProvider.getDefault().getAllFuncIds();
		for (int funcId : allFuncIds) {
			RoadFuncConfig config = dataMap.get(funcId);
			// Ids listed by missions but absent from this table are skipped.
			if (config == null) { continue;}
			int formationType = 0;
			if (config.getType() == 109) { // 公会攻城
				// value is a 1-based index into the formation array, so value 2 reads element 1;
				// it must lie between 1 and the array length.
				formationType = FormationConstants.GUILD_SIEGE_FORMATIONS[config.getValue() - 1];
			} else if (config.getType() == 110) { // 巨龙洞穴
				formationType = FormationConstants.CRAGON_CAVE[config.getValue() - 1];
			} else if (config.getType() == 111) { // 拜关（公会BOOS）
				formationType = FormationConstants.GUILD_BOOS[config.getValue() - 1];
			} else if (config.getType() == 112) { // 诸神乱斗
				formationType = FormationConstants.GOD_FIGHT[config.getValue() - 1];
			} else if (config.getType() == 113) { // 昊天塔
				formationType = FormationConstants.HAOTIAN_TOWERS[config.getValue() - 1];
			} else if (config.getType() == 119) { // 开放得到最小品级
				// Keeps the smallest positive value. Example: values 3, 1 and 2 leave 1.
				if (config.getValue() > 0 
						&& (openRoleMinQaulity == 0 || openRoleMinQaulity > config.getValue())) {
					openRoleMinQaulity = (byte) config.getValue();
				}
			}
			// 检出限制的英雄
			else if(config.getParamArray() != null
					&& ((config.getType() == 121)
					|| (config.getType() == 122)
					|| (config.getType() == 123))){
				limitRoleList = limitRoleMap.get(config.getType());
				if(limitRoleList == null){
					limitRoleList = new ArrayList<>();
					limitRoleMap.put(config.getType(),limitRoleList);
				}
				for (int roleId : config.getParamArray()) {
					// Non-positive and repeated role ids are dropped, so a role listed by two rows
					// of the same type appears only once.
					if(roleId > 0 && !limitRoleList.contains(roleId)){
						limitRoleList.add(roleId);
					}
				}
			}
			if (formationType > 0) {
				// If two rows map to the same formation type, the later one in mission order wins.
				roadFormationMap.put(formationType, config.getType());
			}
		}
		// The fields are assigned only after the whole walk, so readers never see a half-built
		// map.
		this.limitRoleMap = limitRoleMap;
		this.roadFormationMap = roadFormationMap;
		this.openRoleMinQaulity = openRoleMinQaulity;
	}
	@Override
	public String checkData() {
		StringBuffer buffer = null;

		for (RoadFuncConfig config : dataMap.values()) {
			buffer = DataCheckUtil.appendrn(buffer, config.check());
		}
		return buffer == null ? null : buffer.toString();
	}

}
