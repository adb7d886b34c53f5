/*
 * Wraps one stage's StageDataConfig with its monster list, two drop pools resolved from
 * ItemRateGroupManager at construction, and links to the neighbouring stages set later through
 * initPrevAndNext. dropItems and dropHangUp turn config rewards and pool rolls into DropItem
 * lists.
 */
package com.weldavan.game.db.data.temp;

import com.weldavan.game.db.data.stage.StageDataConfig;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.obj.pool.ItemRateGroupPools;

import java.util.ArrayList;
import java.util.List;

public class StageTemplate {

	/**关卡配置*/
	private final StageDataConfig config;
	
	/**怪物信息*/
	private final int[] npc;
	
	/**掉落组池*/
	private final ItemRateGroupPools dropPool;
	
	/**挂机掉落组池*/
	private final ItemRateGroupPools hangUpDropPool;
	
	/**上一关卡*/
	private StageTemplate prevStage;
	
	/**下一关卡*/
	private StageTemplate nextStage;
	
	public StageTemplate(StageDataConfig config, int[] npc) {
		this.config = config;
		this.npc = npc;
		// ItemRateGroupManager must be loaded before stages are built. A null pool means the stage
		// has no drop of that kind, and both drop methods skip it.
		this.dropPool = ItemRateGroupManager.getDefault().getItemRateGroupPools(config.getDrop());
		this.hangUpDropPool = ItemRateGroupManager.getDefault().getItemRateGroupPools(config.getHangupDrop());
	}
	
	/**
	 * 初始化上一个关卡和下一个关卡
	 * @param prevSection
	 * @param nextStage
	 */
	public void initPrevAndNext(StageTemplate prevSection, StageTemplate nextStage) {
		// Either neighbour may be null; both stay null until this is called.
		this.prevStage = prevSection;
		this.nextStage = nextStage;
	}
	
	public int getId() {
		return config.getId();
	}
	
	public int getMapid() {
		return config.getMapid();
	}

	public StageDataConfig getConfig() {
		return config;
	}

	/**
	 * @return the npc
	 */
	public int[] getNpc() {
		return npc;
	}

	/**
	 * @return the prevStage
	 */
	public StageTemplate getPrevStage() {
		return prevStage;
	}

	/**
	 * @return the nextStage
	 */
	public StageTemplate getNextStage() {
		return nextStage;
	}
	
	/**
	 * 获取怪物数量
	 * @return
	 */
	public int npcNumber() {
		if (npc == null) {
			return 0;
		}
		int num=0;
		// Counts only non-zero slots, so [101, 0, 102] gives 2; a null array gives 0.
		for(int i=0;i<npc.length;i++){
			if(npc[i]!=0)
				num++;
		}
		return num;
	}
	
	/**
	 * 获取奖励
	 * @return
	 */
	public List<DropItem> dropItems(short level, byte vipLevel, boolean money) {
		List<DropItem> list = new ArrayList<DropItem>();
		
		// When money is true, the configured money, exp and role exp each become a separate
		// DropItem with its own type code, but only if positive. Pool drops are added either way.
		if (money) {
			if (config.getMoney()>0) {
				list.add(new DropItem((byte) 3, 0, config.getMoney()));
			}
			
			if (config.getExp()>0) {
				list.add(new DropItem((byte) 6, 0, config.getExp()));
			}
			
			if (config.getRoleExp()>0) {
				list.add(new DropItem((byte) 7, 0, config.getRoleExp()));
			}
		}
		
		if (dropPool != null) {
			// The pool roll takes the player's level and VIP level; a null result adds nothing.
			List<DropItem> items = dropPool.drop(level, vipLevel);
			if (items != null) {
				list.addAll(items);
			}
		}
		return list;
	}

	/**
	 * 获得挂机奖励
	 * 
	 * @return
	 */
	public List<DropItem> dropHangUp(short level, byte vipLevel) {
		List<DropItem> list = new ArrayList<DropItem>();
		if (hangUpDropPool != null) {
			// 设置掉落信息
			List<DropItem> items = hangUpDropPool.drop(level, vipLevel);
			if (items != null) {
				list.addAll(items);
			}
		}
		return list;
	}

	@Override
	public String toString() {
		return new StringBuilder().append("SectionTemplate [chapterId=").append(config.getMapid()).append(", index=").append(config.getStageid())
				.append(", type=").append(config.getType()).append(", npc=").append(config.getNpc()).append("]")
				.toString();
	}

}
