/*
 * Loads all unit experience rows into a map keyed by level and records the highest level and the
 * highest breakthrough level it sees. Callers then ask for the experience of a level, the player
 * level cap, or a level's row limited by a quality cap from RoleConstants.
 */
package com.weldavan.game.db.data.role;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.game.general.constants.RoleConstants;
import com.weldavan.game.general.constants.UserConstants;
import com.weldavan.util.DataCheckUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
* 角色经验加载配置
*/
public class UnitExpConfigProvider extends AbstractDataProvider<Short, UnitExpConfig>{
	private static final UnitExpConfigProvider DEFAULT = new UnitExpConfigProvider();
	public static UnitExpConfigProvider getDefault(){
		return DEFAULT;
	}
	
	private short maxLevel;
	
	private short maxSpellLevel;
	
	@Override
	public void load() {
		
		// The map and both maxima are built in locals and assigned only at the end, so a reload
		// replaces them after the whole list is processed. An empty table leaves both maxima at 0.
		short maxLevel = 0;
		short maxSpellLevel = 0;
		
		Map<Short, UnitExpConfig> dataMap = new HashMap<>(0);
		
		List<UnitExpConfig> list = UnitExpConfigDaoImpl.getDefault().queryAll();
		if (null != list && !list.isEmpty()) {
			for (UnitExpConfig config : list) {
				config.init();
				// A later row with the same level replaces an earlier one.
				dataMap.put(config.getLevel(), config);
				
				if(config.getLevel() > maxLevel){
					maxLevel = config.getLevel();
				}
				if(config.getBreakLevel() > maxSpellLevel){
					maxSpellLevel = (short)config.getBreakLevel();
				}
			}
		}
		
		this.dataMap = dataMap;
		this.maxLevel = maxLevel;
		this.maxSpellLevel = maxSpellLevel;
	}
	
	/**
	 * 获取最高等级
	 * @return
	 */
	public short getMaxLevel(){
		return maxLevel;
	}
	
	/**
	 * 获取玩家最高等级
	 * @return
	 */
	public short getMaxPlayerLevel(){
		// Returns the lower of the loaded top level and UserConstants.MAX_LEVEL; for example, rows
		// up to 120 with a constant of 100 give 100.
		return maxLevel > UserConstants.MAX_LEVEL ? UserConstants.MAX_LEVEL : maxLevel;
	}
	
	
	/**
	 * 获取最大升段
	 * @return
	 */
	public short getMaxSpellLevel(){
		return maxSpellLevel;
	}
	
	/**
	 * 获取该等级所需要的经验
	 * @param playerLevel
	 * @return
	 */
	public int getPlayerExp(short playerLevel){
		if(UserConstants.MAX_LEVEL <= 0){
			return Integer.MAX_VALUE;
		}
		// A level with no row falls back to the row stored at UserConstants.MAX_LEVEL.
		if(dataMap.containsKey(playerLevel)){
			return dataMap.get(playerLevel).getPlayerExp();
		}
		return dataMap.get(UserConstants.MAX_LEVEL).getPlayerExp();
	}
	
	/**
	 * 获取经验等级配置
	 * @param quality
	 * @param level
	 * @return
	 */
	public UnitExpConfig getUnitExpConfig(byte quality, short level){
		int maxLevel = RoleConstants.getMaxLevel(quality);
		// Example: if the quality allows 60, level 61 yields null, while level 60 is looked up
		// through the inherited get.
		if(maxLevel < level){
			return null;
		}
		
		return get(level);
	}
	
	/**
	 * 获取经验等级配置
	 * @param isRegion
	 * @param quality
	 * @param level
	 * @return
	 */
	public UnitExpConfig getUnitExpConfig(boolean isRegion, byte quality, short level){
		// 非区域模式时受品质等级上限限制
		if(!isRegion){
			int maxLevel = RoleConstants.getMaxLevel(quality);
			if(maxLevel < level){
				return null;
			}
		}
		
		return get(level);
	}
	
	@Override
	public String checkData() {
		StringBuffer buffer = null;
		for(UnitExpConfig config : dataMap.values()){
			buffer = DataCheckUtil.appendrn(buffer, config.check());
		}
		return buffer == null ? null : buffer.toString();
	}
}
