/*
 * Loads the win-score configs keyed by id, calling init on each, and maps a win count to a bonus
 * score through getExtraScore.
 */
package com.weldavan.game.db.data.topfight;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 胜利积分
 */
public class TopFightWinConfigProvider extends AbstractDataProvider<Integer, TopFightWinConfig>{

	private static final TopFightWinConfigProvider DEFAULT = 
			new TopFightWinConfigProvider();
	
	public static TopFightWinConfigProvider getDefault(){
		return DEFAULT;
	}
	
	@Override
	public void load() {
		Map<Integer, TopFightWinConfig> dataMap = new HashMap<Integer, TopFightWinConfig>();
		List<TopFightWinConfig> list = TopFightWinConfigDaoImpl.getDefault().queryAll();
		if(list != null && !list.isEmpty()){
			for(TopFightWinConfig des : list){
				des.init();
				dataMap.put(des.getId(), des);
			}
		}
		
		this.dataMap = dataMap;
	}
	
	/**
	 * Returns the score of the first config whose inclusive range [minWin, maxWin] contains
	 * winCount, or 0 if none does. Example: a config with minWin 3, maxWin 5 and score 20 gives 20
	 * for winCount 5, and 0 for winCount 6 when nothing else matches. When ranges overlap, the
	 * result depends on the order of values().
	 */
	public int getExtraScore(int winCount){
		for(TopFightWinConfig config : values()){
			if(winCount >= config.getMinWin() && winCount <= config.getMaxWin()){
				return config.getScore();
			}
		}
		
		return 0;
	}
	
	@Override
	public String checkData() {
		StringBuffer buffer = null;
		for (TopFightWinConfig des : dataMap.values()) {
			buffer = DataCheckUtil.appendrn(buffer, des.check());
		}
		return buffer == null ? null : buffer.toString();
	}
}
