/*
 * Groups NPC array configs under one inclusive stage range and picks one of them uniformly. isOk
 * tests whether a stage falls inside that range. The two-int equals compares ranges; it is an
 * overload, not an override of Object.equals.
 */
package com.weldavan.game.obj.pool;

import com.weldavan.game.db.data.xuanyuan.XuanYuanNpcArrayConfig;
import com.weldavan.util.RandomUtil;

import java.util.ArrayList;
import java.util.List;

public class XuanYuanNpcArrayPool {

	private List<XuanYuanNpcArrayConfig> configs = new ArrayList<>();
	private int minStage;
	private int maxStage;

	public XuanYuanNpcArrayPool(int minStage, int maxStage) {
		this.minStage = minStage;
		this.maxStage = maxStage;
	}

	public void add(XuanYuanNpcArrayConfig config) {
		configs.add(config);
	}
	public boolean equals(int minStage, int maxStage) {
    	if(this.minStage == minStage && this.maxStage == maxStage) {
    		return true;
    	}
    	return false;
	}
    public boolean isOk(int stage) {
		if (minStage <= stage && stage <= maxStage) {
			return true;
		}
    	return false;
    }
	/**
	 * 随机
	 * @return
	 */
	public XuanYuanNpcArrayConfig random() {
		// An empty pool gives null instead of drawing from a size of 0.
		if(configs.isEmpty()) {
			return null;
		}
		return configs.get(RandomUtil.random(configs.size()));
	}

}
