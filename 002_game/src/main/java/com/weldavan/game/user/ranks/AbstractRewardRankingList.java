/*
 * Ranking list that, after each sort, reassigns positions and may broadcast rank rises. When the
 * type has rank reward config, it also reports a changed first-place value to RankHelper. Sorting
 * and ranking run under the inherited lock. The first-place check runs after the lock is released
 * and compares against the volatile firstValue. Subclasses turn on broadcasts by returning a
 * positive getBroadcastType and overriding addBroadcast.
 */
package com.weldavan.game.user.ranks;

import com.weldavan.game.base.AbstractRankingList;
import com.weldavan.game.base.BaseRankInfo;
import com.weldavan.game.db.data.chat.BroadcastConfig;
import com.weldavan.game.db.data.chat.BroadcastConfigProvider;
import com.weldavan.game.db.data.rank.RankRewardConfigProvider;
import com.weldavan.game.user.helper.RankHelper;

import java.util.Collections;
import java.util.List;

public abstract class AbstractRewardRankingList<K extends Number, T extends BaseRankInfo<K, N>, N extends Number>
		extends AbstractRankingList<K, T, N> {

	/**
	 * 第一名值
	 */
	private volatile int firstValue;

	public AbstractRewardRankingList(int type, int capacity, boolean init) {
		super(type, capacity, init);
	}

	@Override
	public void sort() {
		// Checked again inside the lock because the list may change between the unlocked test and
		// taking the lock.
		if (rankList.isEmpty()) {
			return;
		}
		T firstInfo = null;
		lock.lock();
		try {
			int size = rankList.size();
			if (size == 0) {
				return;
			}
			// 处理广播
			if (size > 1) {
				try {
					Collections.sort(rankList);// 先排序
				} catch (Throwable ex) {
					logger.error("size : " + size, ex);
				}
				this.execRankings();// 再处理排名
			} else {
				rankList.get(0).setRanking(1);// 唯一值为第一名
			}

			if (!RankRewardConfigProvider.getDefault().hasType(type)) {
				return;
			}
			firstInfo = getFirstRank();

		} finally {
			lock.unlock();
		}

		if (null != firstInfo) {
			int value;
			// Long values above Integer.MAX_VALUE are clamped, so 3000000000L becomes 2147483647.
			if (firstInfo.getValue() instanceof java.lang.Long) {
				if (((java.lang.Long) firstInfo.getValue()).longValue() > Integer.MAX_VALUE) {
					value = Integer.MAX_VALUE;
				} else {
					value = ((java.lang.Long) firstInfo.getValue()).intValue();
				}
			} else {
				value = firstInfo.getValue().intValue();
			}

			// 如果第一名值和当前没有改变，就不触发了
			if (value == this.firstValue) {
				return;
			}

			// 判断升降序
			if (isDesc()) {
				// 降序：只有比当前值大时才触发
				if (value < this.firstValue) {
					return;
				}
			} else {
				// 升序：只有比当前值小时才触发
				if (this.firstValue != 0 && value > this.firstValue) {
					return;
				}
			}

			// Example: in descending order with firstValue 50, a top value of 40 is ignored and 60
			// triggers; in ascending order 0 means unset, so 30 triggers, then 20 triggers and 40
			// does not.
			this.firstValue = value;// 设置新的第一名值
			// 触发第一名处理
			RankHelper.getDefault().triggerFirstRank(type, firstInfo.getId(), value);
		}
	}

	@Override
	protected void execRankings() {
		// The custom walk runs only when the inherited init flag is set, the broadcast type is
		// positive and configs exist.
		if (init && getBroadcastType() > 0) {
			List<BroadcastConfig> configs = BroadcastConfigProvider.getDefault().getTypeList(getBroadcastType());
			if (configs != null) {
				if (configs.size() == 1) {
					int i = 0;
					final BroadcastConfig config = configs.get(0);
					for (T rank : rankList) {
						// i is the new 1-based position. Entries already at i are left alone, and
						// only an entry whose old ranking is above i can broadcast. For example,
						// an entry that was 5th and is now 3rd broadcasts if config.isTrigger(3).
						if (rank.getRanking() == ++i) {
							continue;
						}
						// 触发
						if (i < rank.getRanking()) {
							if (config.isTrigger(i)) {
								addBroadcast(rank, config, i);
							}
						}
						rank.setRanking(i);
					}
				} else {
					int i = 0;
					for (T rank : rankList) {
						if (rank.getRanking() == ++i) {
							continue;
						}
						// 触发
						if (i < rank.getRanking()) {
							for (BroadcastConfig config : configs) {
								if (config.isTrigger(i)) {
									addBroadcast(rank, config, i);
								}
							}
						}
						rank.setRanking(i);
					}
				}
			} else {
				super.execRankings();
			}
		} else {
			super.execRankings();
		}
	}

	/**
	 * 获取广播类型
	 */
	protected int getBroadcastType() {
		// Default 0 keeps execRankings on the base path.
		return 0;
	}

	/**
	 * 广播触发
	 * 
	 * @param rank
	 * @param config
	 */
	protected void addBroadcast(T rank, BroadcastConfig config, int ranking) {
	}

}
