/*
 * Loads and caches each player's set of month funds. It makes sure a row exists for every
 * configured fund type and moves each fund through its reward rounds as their end times pass. A
 * new or loaded set goes through checkMonthFund, and on creation getReset runs check(), which
 * opens funds, rolls ended rounds forward and mails a bought round's unclaimed rewards. Inserts
 * and updates stamp updateTime before they are queued on the DB queue.
 */
package com.weldavan.game.db.user.monthfund;

import com.weldavan.game.db.data.monthfund.MonthFundConfig;
import com.weldavan.game.db.data.monthfund.MonthFundConfigProvider;
import com.weldavan.game.db.data.monthfund.MonthFundRewardsConfig;
import com.weldavan.game.db.data.monthfund.MonthFundRewardsConfigProvider;
import com.weldavan.game.db.manager.AbstractUserProvider;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.general.constants.SysActConstants;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.user.helper.PlayerMailHelper;
import com.weldavan.game.user.helper.PlayerMonthFundHelper;
import com.weldavan.game.user.helper.UserHelper;
import com.weldavan.game.user.set.PlayerMonthFundSet;
import com.weldavan.util.ItemUtil;
import com.weldavan.util.ResetTimeUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.LoggerFactory;

/**
 * 玩家月基金
 */
public class PlayerMonthFundProvider extends AbstractUserProvider<Integer, PlayerMonthFundSet> {

	private static final PlayerMonthFundProvider DEFAULT = new PlayerMonthFundProvider();

	public static PlayerMonthFundProvider getDefault() {
		return DEFAULT;
	}

	private PlayerMonthFundDBQueue dbQueue = PlayerMonthFundDBQueue.getDefault();

	private MonthFundConfigProvider monthFundConfigProvider = MonthFundConfigProvider.getDefault();
	private MonthFundRewardsConfigProvider monthFundRewardsConfigProvider = MonthFundRewardsConfigProvider
			.getDefault();

	@Override
	protected PlayerMonthFundSet create(Integer key) {
		List<PlayerMonthFund> list = dbQueue.getDao().queryListByKeys(key);

		// Only the row count is compared with the number of configured types, and filling in is
		// skipped when they are equal.
		if (list.size() != monthFundConfigProvider.size()) {
			list = this.checkMonthFund(key, list);
		}

		return new PlayerMonthFundSet(list);
	}

	@Override
	protected PlayerMonthFundSet newInstance(Integer key) {
		List<PlayerMonthFund> list = this.checkMonthFund(key, new ArrayList<PlayerMonthFund>());
		return new PlayerMonthFundSet(list);
	}

	/**
	 * For each configured type with no fund in the list, creates a fund holding only the player id
	 * and type and inserts it. New funds come first in the returned list. Example: config types 1
	 * and 2 with loaded [type 1] gives [new type 2, loaded type 1]. An empty config returns the
	 * input untouched.
	 */
	private List<PlayerMonthFund> checkMonthFund(int playerId, List<PlayerMonthFund> list) {
		if (monthFundConfigProvider.isEmpty()) {
			return list;
		}

		boolean add = false;
		List<PlayerMonthFund> funds = new ArrayList<>();
		for (MonthFundConfig config : monthFundConfigProvider.values()) {
			// Reset for each config type: the fund is assumed missing until a loaded fund with the
			// same type is found.
			add = true;

			if (!list.isEmpty()) {
				for (PlayerMonthFund fund : list) {
					if (fund.getType() == config.getType()) {
						add = false;
					}
				}
			}

			if (add) {
				PlayerMonthFund fund = new PlayerMonthFund();
				fund.setPlayerId(playerId);
				fund.setType(config.getType());
				this.insertDB(fund);
				funds.add(fund);
			}
		}

		funds.addAll(list);
		return funds;
	}

	public void insertDB(PlayerMonthFund playerMonthFund) {
		// Insert and update both stamp updateTime; delete leaves it alone.
		playerMonthFund.setUpdateTime(new Date());
		dbQueue.insert(playerMonthFund);
	}

	public void updateDB(PlayerMonthFund playerMonthFund) {
		playerMonthFund.setUpdateTime(new Date());
		dbQueue.update(playerMonthFund);
	}

	public void deleteDB(PlayerMonthFund playerMonthFund) {
		dbQueue.delete(playerMonthFund);
	}

	@Override
	protected void getReset(Integer key, PlayerMonthFundSet set, boolean create) {
		// Funds are checked here only when the create flag is true.
		if (create) {
			IUser user = UserHelper.getDefault().getUserByPlayerId(key);
			check(user, set);
		}
	}

	public void check(IUser user) {
		check(user, get(user.getId()));
	}

	private void check(IUser user, PlayerMonthFundSet set) {
		List<DropItem> items = null;

		// Only fund types 1 and 2 are checked, and their unclaimed rewards are gathered into one
		// list so at most one mail goes out.
		items = check(user, set, set.get((byte) 1), items);
		items = check(user, set, set.get((byte) 2), items);

		// Items are merged before mailing; nothing is sent when neither fund yielded rewards.
		if (items != null && items.size() > 0) {
			ItemUtil.merge(items);
			PlayerMailHelper.getDefault().sendAttachMailByTemplate((short) 38, user.getId(), 3201,
					ItemUtil.formatItems(items), new Object[] {});
		}
	}

	/**
	 * 处理周期类型基金
	 * 
	 * @param user
	 * @param set
	 * @param fund
	 * @param items
	 * @return
	 */
	private List<DropItem> check(IUser user, PlayerMonthFundSet set, PlayerMonthFund fund, List<DropItem> items) {
		// There are three exclusive cases: never opened, bought, or opened but unbought.
		if (fund == null) {
			return items;
		}

		// Opening is the only step for an unopened fund, and the helper decides whether the player
		// qualifies.
		if (fund.getOpenTime() == null) {// 开启后才能买
			if (PlayerMonthFundHelper.getDefault().isOpenMonth(user)) {// 已开放月基金
				open(user, set, fund);
			}
		} else if (fund.isActive()) {// 购买后可领取
			if (fund.isEnd()) {
				// Must run before resetFund, which replaces the round and clears the received days
				// that this reads. The rewards are kept only if the reset actually happened.
				List<DropItem> list = getOverItems(fund);
				if (resetFund(fund, false)) {
					if (items == null) {
						items = new ArrayList<>();
					}

					items.addAll(list);
				}
			}
		} else if (fund.isEnd()) {
			// An unbought fund whose round has ended just moves to the next round, with no
			// rewards.
			resetFund(fund, false);
		}

		return items;
	}

	/**
	 * 开启高级福利
	 * 
	 * @param user
	 * @param set
	 * @param fund
	 */
	private void open(IUser user, PlayerMonthFundSet set, PlayerMonthFund fund) {
		if (fund.getOpenTime() != null) {
			return;
		}

		// A positive MONTH_FUND_OPEN_DAY is reduced by one before use, so 3 passes 2 to
		// getNextTimeByDay from the account creation time; zero or below passes through unchanged.
		fund.setOpenTime(ResetTimeUtil.getNextTimeByDay(user.getCreateTime(),
				SysActConstants.MONTH_FUND_OPEN_DAY > 0 ? SysActConstants.MONTH_FUND_OPEN_DAY - 1
						: SysActConstants.MONTH_FUND_OPEN_DAY));
		updateDB(fund);

		// A fresh fund has no endTime, so it counts as ended and this schedules its first round.
		resetFund(fund, false);

	}

	/**
	 * 获取被重置的奖励
	 * 
	 * @param fund
	 * @return
	 */
	private List<DropItem> getOverItems(PlayerMonthFund fund) {
		List<DropItem> items = new ArrayList<>();
		// Rewards of the fund's current type and round; no config yields an empty list.
		Map<Integer, MonthFundRewardsConfig> map = monthFundRewardsConfigProvider.get(fund.getType(),
				fund.getRound());

		if (map == null) {
			return items;
		}

		// Needs the parsed list from init() or the setter. Days listed here were already claimed
		// and are skipped.
		List<Integer> receiveIds = fund.getReceiveDayList();
		for (MonthFundRewardsConfig config : map.values()) {
			if (receiveIds.contains(config.getDay())) {
				continue;
			}

			if (config.getResources() == null) {
				continue;
			}

			// An optional reward contributes only its first resource; otherwise every resource is
			// added.
			if (config.isOptional()) {
				items.add(config.getResources()[0].toDropItem());
			} else {
				items.addAll(ItemUtil.toItems(config.getResources()));
			}
		}

		return items;
	}

	/**
	 * 刷新高级福利
	 * 
	 * @param user
	 * @param auto
	 */
	public void reset(IUser user, boolean auto) {
		// An automatic reset skips players whose set is not cached, while a manual one loads the
		// set through get().
		if (!containsKey(user.getId()) && auto) {
			return;
		}

		check(user, get(user.getId()));
		// The fund message is pushed only on automatic resets, and only to online players.
		if (auto && user.isOnline()) {
			PlayerMonthFundHelper.getDefault().sendMonthFundMsg(user);
		}
	}

	/**
	 * 重置周，到达活动结束日期后重置，在线玩家需要调用reset接口
	 * 
	 * @param fund
	 * @param auto
	 *            为true时不写库
	 * @return
	 */
	private boolean resetFund(PlayerMonthFund fund, boolean auto) {
		// Nothing changes and false is returned unless the fund is open and its current round has
		// ended.
		if (fund.getOpenTime() == null || !fund.isEnd()) {
			return false;
		}

		long now = System.currentTimeMillis();
		Date beginTime = fund.getStartTime();
		Date endTime = fund.getEndTime();
		int round = fund.getRound();

		// 至少已结束，计算下一个档位和时间
		while (endTime == null || endTime.getTime() <= now) {
			// 下一个档位
			round = monthFundRewardsConfigProvider.getNextRound(fund.getType(), round);
			// Rounds are advanced until one ends after now, each starting where the previous
			// ended. Example: if end times E1 and E2 have passed and E3 has not, the loop runs
			// three times and leaves startTime E2, endTime E3.
			int day = monthFundRewardsConfigProvider.getDayNum(fund.getType(), round);
			// A round with no positive length ends the loop with false, leaving the fund
			// unchanged.
			if (day <= 0) {
				LoggerFactory.getLogger(this.getClass()).error("not found day : {}, {}, {}", fund.getPlayerId(),
						fund.getType(), round);
				return false;
			}

			// The first round of a fund starts at its open time.
			if (beginTime == null) {
				// 启用基金时间标记第一个周期的开始时间
				beginTime = fund.getOpenTime();
			}

			// An earlier end time replaces the begin time, chaining rounds back to back.
			if (endTime != null) {
				beginTime = endTime;
			}

			// 开始时间与时长计算结束时间
			endTime = ResetTimeUtil.getNextTimeByDay(beginTime, day);
		}

		// Claims and gift indexes are cleared and buyTime is dropped, so each new round must be
		// bought again.
		fund.setStartTime(beginTime);
		fund.setEndTime(endTime);
		fund.setGiftMap(new HashMap<>());
		fund.setReceiveDayList(new ArrayList<>());
		fund.setRound(round);
		fund.setBuyTime(null);

		// Only the database write is skipped when auto is true; the fund's fields have already
		// changed.
		if (!auto) {
			updateDB(fund);
		}

		return true;
	}

	public void resetDB() {
		// Writes out whatever the queue is still holding for player month funds.
		dbQueue.flush();
	}
}
