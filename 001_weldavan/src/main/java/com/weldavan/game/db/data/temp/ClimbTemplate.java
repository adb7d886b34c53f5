/*
 * Wraps one climb config together with the item-rate pools it names and its pass conditions. The
 * constructor resolves the drop, hang-up and goods pools once through ItemRateGroupManager. Each
 * drop method rolls its pool for a level and VIP level, and returns an empty list when the pool is
 * null. getPoolBenefit estimates how many items a usable goods item adds, using the first goods
 * pool.
 */
package com.weldavan.game.db.data.temp;

import com.weldavan.game.db.data.climb.ClimbConfig;
import com.weldavan.game.db.data.climb.ClimbLimitConfig;
import com.weldavan.game.db.data.drop.ItemRateConfig;
import com.weldavan.game.db.data.goods.GoodsConfig;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.obj.pool.ItemRateGroupPool;
import com.weldavan.game.obj.pool.ItemRateGroupPools;
import com.weldavan.util.ItemUtil;

import java.util.ArrayList;
import java.util.List;

public class ClimbTemplate {
	/** 配置模板 */
	private final ClimbConfig config;
	
	/** 掉落库 */
	private final ItemRateGroupPools dropPool;
	
	/** 收益库 */
	private final ItemRateGroupPools hangUpPool;
	
	/** 资源库 */
	private final ItemRateGroupPools useGoodsPool;
	
	/** 条件列表部分 */
	private final ClimbLimitConfig[] passConditions;
	

	public ClimbTemplate(ClimbConfig config, ClimbLimitConfig[] passConditions) {
		this.config = config;
		// Any of the three pools may be null; the methods below check for that instead of calling
		// into it.
		this.dropPool = ItemRateGroupManager.getDefault().getItemRateGroupPools(config.getDrop());
		this.hangUpPool = ItemRateGroupManager.getDefault().getItemRateGroupPools(config.getRewards());
		this.useGoodsPool = ItemRateGroupManager.getDefault().getItemRateGroupPools(config.getRewardsPool());
		this.passConditions = passConditions;
	}

	/**
	 * 获取编号id
	 * @return
	 */
	public int getId() {
		return config.getId();
	}
	
	/**
	 * 获取爬塔配置
	 * @return
	 */
	public ClimbConfig getConfig() {
		return config;
	}
	
	/**
	 * 产出物品
	 * @param level
	 * @param vipLevel
	 * @return
	 */
	public List<DropItem> dropItems(short level, byte vipLevel) {
		return dropPool != null ? dropPool.drop(level, vipLevel) : new ArrayList<DropItem>();
	}
	
	/**
	 * 获取收益物品
	 * @param level
	 * @param vipLevel
	 * @return
	 */
	public List<DropItem> hangUpItems(short level, byte vipLevel) {
		return hangUpPool != null ? hangUpPool.drop(level, vipLevel) : new ArrayList<DropItem>();
	}
	
	/**
	 * 计算一定时间内能产出多少
	 * @param level
	 * @param vipLevel
	 * @param num
	 * @return
	 */
	public List<DropItem> hangUpItemsByNum(short level, byte vipLevel, int num) {
		return hangUpPool != null ? hangUpPool.dropByNum(level, vipLevel, num) : new ArrayList<DropItem>();
	}
	
	/**
	 * 是否挂机奖励
	 * @return
	 */
	public boolean hasHangUp() {
		return hangUpPool != null;
	}
	
	/**
	 * 获取挑战的条件列表
	 * @return
	 */
	public ClimbLimitConfig[] getPassConditions() {
		return passConditions;
	}
	
	/**
	 * 获取宝箱奖励
	 * @return
	 */
	public List<DropItem> getRewardBox() {
		// Returns null, not an empty list, when the config has no extra boxes.
		return config.getExtraBoxs() == null ? null : ItemUtil.toItems(config.getExtraBoxs());
	}
	
	/**
	 *  使用道具时资源库 加时
	 * @param goodConfig
	 * @return
	 */
	public int getPoolBenefit(GoodsConfig goodConfig) {
		// 不增加效率 
		if (goodConfig.getUseTime() <= 0) {
			return -1;
		}
		
		if (this.useGoodsPool == null) {
			return -1;
		}
		// Only the first pool feeds the estimate.
		ItemRateGroupPool pools[] = this.useGoodsPool.getPools();
		if (pools.length == 0) {
			return -1;
		}
		
		int poolNumber = -1;
		ItemRateGroupPool pool = pools[0];
		if (pool.isDropItem()) {
			// poolNumber stays -1 when getConfig finds nothing for the goods item's usable param.
			ItemRateConfig rateConfig = pool.getConfig(goodConfig.getUsableParam());
			if (rateConfig != null) {
				// Multiplies use time, the group's max count and the item's max count by both drop
				// rates, each scaled from parts per 10000, then rounds up. For example, use time
				// 2, group max 3, item max 4, item rate 5000 and group rate 10000 give
				// ceil(2*3*4*0.5*1.0) = 12.
				poolNumber = (int) Math.ceil(goodConfig.getUseTime() * pool.getGroupConfig().getMaxNum() * rateConfig.getMaxNum()  * (rateConfig.getDropRate() * 1.0 / 10000) * (pool.getGroupConfig().getDropRate() * 1.0 / 10000) );
			}
		} else {
			// Without a single item pick, the item factor is left out: use time 2, max 3 and rate
			// 2500 give ceil(1.5) = 2.
			poolNumber = (int) Math.ceil(goodConfig.getUseTime()  * pool.getGroupConfig().getMaxNum()  * (pool.getGroupConfig().getDropRate() * 1.0 / 10000) );
		}
		return poolNumber;
	}
	
	public ItemRateGroupPools getHangUpPool() {
		return hangUpPool;
	}
}
