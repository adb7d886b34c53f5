/*
 * Weighted buff pool that draws one buff id and appends it to the caller's news list. Buffs whose
 * repeat flag is not 1 and that are already in olds or news are taken out of the draw, along with
 * their weight. Because each success grows news, repeated calls on the same lists draw without
 * repeats for those buffs.
 */
package com.weldavan.game.obj.pool;

import com.weldavan.game.db.data.xuanyuan.XuanYuanBuffConfig;
import com.weldavan.util.RandomUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 轩辕大会buff随机池
 * 
 */
public class XuanYuanBuffPool {

	/**
	 * buff 随机总和
	 */
	private int maxRate;

	/**
	 * buff 配置集合
	 */
	private List<XuanYuanBuffConfig> configs = new ArrayList<>();

	/**
	 * 
	 * @param config
	 *            buff
	 */
	public void add(XuanYuanBuffConfig config) {
		if (config.getRate() <= 0) {// 没机率的就不要了
			return;
		}

		configs.add(config);
		maxRate += config.getRate();
	}

	/**
	 * 随机
	 * 
	 * @param olds
	 *            旧的待选buff
	 * @param news
	 *            新的待选buff
	 * @return
	 */
	public boolean random(List<Integer> olds,List<Integer> news) {
		if (maxRate <= 0) {
			return false;
		}

		int mrate = maxRate;
		
		List<XuanYuanBuffConfig> list= null;
		
		if (olds.isEmpty() && news.isEmpty()) {
			// With nothing picked yet, the shared configs list is walked directly instead of being
			// copied.
			list = this.configs;
		} else {
			//去掉不可重复且已选过的
			list = new ArrayList<>();
			for (XuanYuanBuffConfig config:configs) {
				// Only repeat value 1 allows a buff to be drawn again once it is in olds or news.
				if (config.getRepeat() != 1 && (olds.contains(config.getId()) || news.contains(config.getId()))) {
					mrate -= config.getRate();
					continue;
				}
				
				list.add(config);
			}
		}

		if (mrate <= 0) {
			return false;
		}
		
		int rate = RandomUtil.random(mrate);

		for (XuanYuanBuffConfig config : list) {
			if (rate < config.getRate()) {
				// The result is delivered through news; the return value only reports whether a
				// buff was added.
				news.add(config.getId());
				return true;
			}

			rate -= config.getRate();
		}

		return false;
	}

}
