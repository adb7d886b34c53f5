/*
 * Weighted shop goods pool that splits configs into unconditional defaults and conditional goods.
 * add sorts each positive-rate config into one list and adds its rate to one shared total. random
 * first rolls over that total minus the weight of conditional goods that are skipped or fail
 * isContinue, so the defaults' weight stays in the first roll. A roll that lands past the
 * surviving conditional goods falls through to a second roll over defaults only. isContinue holds
 * the per-condition filters, and isError reports a pool that has no defaults.
 */
package com.weldavan.game.obj.pool;

import com.weldavan.game.db.data.shop.ShopGoodsConfig;
import com.weldavan.game.db.data.stage.StageDataConfigProvider;
import com.weldavan.util.RandomUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品随机池
 * 
 */
public class ShopGoodsPool {
	
	/**
	 * Includes both defaults and conditional goods; random relies on this so the default share is
	 * part of the first roll.
	 */
	private int maxRate;
	
	private List<ShopGoodsConfig> defaults=new ArrayList<>();
	private List<ShopGoodsConfig> configs=new ArrayList<>();
	
	
	public void add(ShopGoodsConfig config) {
		if (config.getRate() <= 0) {
			return;
		}
		
		// A config with no level, VIP, contract or begin stage, and whose end stage is 0 or at
		// least the highest stage id, is a default.
		if (config.getBeginLevel() == 0 
				&& config.getEndLevel() == 0
				&& config.getBeginStage() == 0
				&& (config.getEndStage() == 0 || config.getEndStage() >= StageDataConfigProvider.getDefault().getMaxStageId())
				&&config.getVipLevel() == 0 
				&& config.getContract() == 0) {
			defaults.add(config);
		} else {
			configs.add(config);
		}
		
		maxRate += config.getRate();
	}
	
	public ShopGoodsConfig random(short level, int stageId, int vip, boolean contract, int climbStage, int practiceType, short guildLevel,
			List<Integer> funcIds, List<Integer> skips, int plotId) {
		if (maxRate <= 0) {
			return null;
		}
		
		int mrate = maxRate;
		
		if (!this.configs.isEmpty()) {
			//先从有条件的商品中随机
			List<ShopGoodsConfig> list = new ArrayList<>();
			for (ShopGoodsConfig config:this.configs) {
				if (skips.contains(config.getId())) {
					mrate -= config.getRate();
					continue;
				}
				
				if (isContinue(config, level, stageId, vip, contract, climbStage, practiceType, guildLevel, funcIds, plotId)) {
					mrate -= config.getRate();
					continue;
				}
				
				list.add(config);
			}
			
			// Example: conditional A 20 and filtered B 30 with default D 50 give mrate 70; a roll
			// below 20 picks A, and anything else moves on to the defaults.
			if (mrate <= 0) {
				return null;
			}
			int rate = RandomUtil.random(mrate);
			if (!list.isEmpty()) {
				for (ShopGoodsConfig config : list) {
					if (rate < config.getRate()) {
						return config;
					}
					rate -= config.getRate();
				}
			}
		}

		if (defaults.isEmpty()) {
			return null;
		}
		
		// The second roll spans only the weight of defaults not in skips.
		mrate = 0;
		List<ShopGoodsConfig> configs = new ArrayList<>();
		for (ShopGoodsConfig config : defaults) {
			if (skips.contains(config.getId())) {
				continue;
			}
			configs.add(config);
			mrate += config.getRate();
		}
		
		if (configs.isEmpty() || mrate <= 0) {
			return null;
		}
		
		int rate = RandomUtil.random(mrate);
		for (ShopGoodsConfig config : configs) {
			if (rate < config.getRate()) {
				return config;
			}
			rate -= config.getRate();
		}

		return null;
	}


	/**
	 * 判断是否略过
	 * 
	 * @param config
	 * @param level
	 * @param stageId
	 * @param vip
	 * @param contract
	 * @param climbId
	 * @param practiceType
	 * @param guildLevel
	 * @param funcIds
	 * @param plotId
	 * @return
	 */
	private boolean isContinue(ShopGoodsConfig config, short level, int stageId, int vip, boolean contract, int climbId,
			int practiceType, short guildLevel, List<Integer> funcIds, int plotId) {
		//过滤等级
		if (config.getEndLevel() > 0 && (config.getBeginLevel() > level || config.getEndLevel() < level)) {
			return true;
		}
		//过滤vip等级
		if (config.getVipLevel() > vip) {
			return true;
		}
		//过滤契约
		if (!contract && config.getContract() > 0) {
			return true;
		}
		//过滤关卡
		if (config.getEndStage() > 0) {
			if (config.getStageType() == 2) {
				if (config.getBeginStage()>climbId || config.getEndStage()<climbId) {
					//过滤塔等级
					return true;
				}
			} else if (config.getStageType()==3) {
				//过滤道馆等级
				if (config.getBeginStage()>practiceType || config.getEndStage()<practiceType) {
					return true;
				}
			} else if(config.getStageType()==4) {
				//过滤公会挑战等级
				if (config.getBeginStage()>guildLevel || config.getEndStage()<guildLevel) {
					return true;
				}
			} else if (config.getStageType()==5) {
				//功能开放
				if (funcIds == null || funcIds.isEmpty()) {
					return true;
				}
				
				// Type 5 treats beginStage, or failing that endStage, as a function id that
				// funcIds must contain.
				if (config.getBeginStage() != 0) {
					return !funcIds.contains(config.getBeginStage());
				}
				if (config.getEndStage() != 0) {
					return !funcIds.contains(config.getEndStage());
				}
				
				return true;
			} else if (config.getStageType() == 6){
				if (config.getBeginStage() > plotId || config.getEndStage() < plotId) {
					return true;
				}
			} else {
				//其他过滤星域等级
				if (config.getBeginStage() > stageId || config.getEndStage() < stageId) {
					return true;
				}
			}
		}
		
		return false;
	}

	/**
	 * True when there are no defaults, the second roll of random can never pick anything.
	 */
	public boolean isError() {
		return defaults.isEmpty();
	}


}
