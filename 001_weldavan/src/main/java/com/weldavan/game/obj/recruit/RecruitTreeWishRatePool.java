/*
 * Weighted random draw of wish rewards for one pool. add drops entries with a non-positive rate,
 * puts entries whose card is in limit list 123 into limitList, and puts the rest into configList,
 * whose rates sum into maxRate. The public random builds a per-call candidate list and total from
 * the road's open heroes and the item counts in treeItem. The private random then walks the
 * cumulative weights. The shared lists are copied before any per-call change.
 */
package com.weldavan.game.obj.recruit;

import com.weldavan.game.db.data.recruit.RecruitTreeWishConfig;
import com.weldavan.game.db.data.recruit.RecruitTreeWishConfigProvider;
import com.weldavan.game.db.data.road.RoadFuncConfigProvider;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.obj.keyvalue.ValueRecruitTreeItem;
import com.weldavan.util.RandomUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RecruitTreeWishRatePool {
	
	/**
	 * Sum of configList rates only; limited entries add their rate per call in random.
	 */
	private int maxRate;

	/** 无限制道具池子 */
	private List<RecruitTreeWishConfig> configList = new ArrayList<>();
	/** 有限制道具池子 */
	private List<RecruitTreeWishConfig> limitList = new ArrayList<>();
	
	/**
	 * 添加奖励
	 * 
	 * @param recruitPoolConfig
	 */
	public void add(RecruitTreeWishConfig recruitPoolConfig) {
		// 概率为0，不加入奖池
		if(recruitPoolConfig.getItemRate() <= 0){
			return;
		}
		
		if(recruitPoolConfig.getCardId() > 0){
			// 123: 占卜功能的限制英雄列表
			List<Integer> ids = RoadFuncConfigProvider.getDefault().getLimitRoleList(123);
			if(ids != null && ids.contains(recruitPoolConfig.getCardId())){
				limitList.add(recruitPoolConfig);
				return;
			}
		}
		
		configList.add(recruitPoolConfig);
		maxRate += recruitPoolConfig.getItemRate();
	}
	
	/***
	 * 随机一个
	 * 
	 * @param recruitRoad
	 * @param roleId 招贤榜- 需要使用的英雄
	 * @param treeItem 占卜道具-存了道具的已获得次数
	 * @return
	 */
	public DropItem random(RecruitRoad recruitRoad, int roleId, ValueRecruitTreeItem treeItem){
		// addRoleRate stays 0 unless roleId is among the road's current roles and has a mapped
		// bonus; a negative bonus is clamped to 0.
		int totalRate = maxRate, addRoleRate = 0;
		List<RecruitTreeWishConfig> configs = configList;
		if(recruitRoad != null){
			List<Integer> curRoles = recruitRoad.getCurRoles();
			if(curRoles != null && curRoles.contains(roleId)){
				Map<Integer, Integer> roadMap = recruitRoad.getAddRoleMap();
				if(roadMap != null && roadMap.containsKey(roleId)){
					addRoleRate = roadMap.get(roleId);
					addRoleRate = addRoleRate < 0? 0 : addRoleRate;
				}
			}
			
			if(!limitList.isEmpty()){
				List<Integer> openRoles = recruitRoad.getOpenRoles();
				if(openRoles != null && !openRoles.isEmpty()){
					// Copy first so the shared configList is not changed. A limited entry joins
					// only if its card is open on this road.
					configs = new ArrayList<>(configs);
					for(RecruitTreeWishConfig config : limitList){
						if(openRoles.contains(config.getCardId())){
							configs.add(config);
							totalRate += config.getItemRate();
						}
					}
				}
				
			}
		}
		
		if(treeItem != null && !treeItem.isEmpty()){
			for(Map.Entry<Integer, Integer> entry : treeItem.getMap().entrySet()){
				RecruitTreeWishConfig config = RecruitTreeWishConfigProvider.getDefault().get(entry.getKey());
				// Skip entries that have no cap or are still under it. One capped entry is enough
				// to start the filter below, which checks every candidate, so the loop then
				// breaks.
				if(config == null || config.getLimitNum() <= 0 || config.getLimitNum() > entry.getValue()){
					continue;
				}
				
				configs = new ArrayList<>(configs);
				
				Iterator<RecruitTreeWishConfig> iterator = configs.iterator();
				while(iterator.hasNext()){
					RecruitTreeWishConfig next = iterator.next();
					if(next.getLimitNum() > 0 && treeItem.isLimit(next.getId(), next.getLimitNum())){
						totalRate -= next.getItemRate();
						iterator.remove();
					}
				}
				break;
			}
		}
		
		return random(configs, totalRate, addRoleRate, roleId, treeItem);
	}
	
	/***
	 * 随机一个
	 * 
	 * @param configs
	 * @param totalRate
	 * @param addRoleRate
	 * @return
	 */
	private DropItem random(List<RecruitTreeWishConfig> configs, int totalRate, int addRoleRate, int roleId, ValueRecruitTreeItem treeItem){
		if(totalRate > 0){
			int itemRate = 0;
			// Each hero-fragment entry's weight grows by addRoleRate. For example, A rate 50 and
			// fragment B rate 30 with bonus 20 draw from 100. A draw of 70 passes A, leaving 20,
			// which falls inside B's 50, giving roleId's fragment.
			int rate = RandomUtil.random(totalRate + addRoleRate);
			for (RecruitTreeWishConfig config : configs) {
				itemRate = config.getItemRate();
				// 2: 英雄碎片类型
				if(config.getItemType() == 2 && addRoleRate > 0){
					itemRate += addRoleRate;
				}
				
				if (rate < itemRate) {
					if(config.getItemType() == 2){
						// 随机到英雄碎片，获取指定英雄碎片
						if(roleId <= 0){
							// 当英雄碎片被随机到，但是没有roleId时，重新生成结果
							if(configs.size() == 1){
								break;
							}
							if(treeItem != null){
								treeItem.addLimitNum(config);
							}
							return random(configs, totalRate, addRoleRate, roleId, treeItem);
						} else {
							// 有roleId时，返回roleId的英雄碎片
							if(treeItem != null){
								treeItem.addLimitNum(config);
							}
							return new DropItem(config.getItemType(), roleId, config.getItemNum());
						}
					} else {
						if(treeItem != null){
							treeItem.addLimitNum(config);
						}
						return new DropItem(config.getItemType(), config.getItemId(), config.getItemNum());
					}
				} else{
					rate -= itemRate;
				}
			}
		}
		// Reached when the total is not positive or the draw falls past every weight.
		return null;
	}

}
