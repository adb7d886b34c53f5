/*
 * Manages a player's contracts: whether one can be bought, granting or extending its time, adding
 * recharge money until a contract activates, daily reward claims, and mailing rewards for days
 * that were not claimed. Records come per player from PlayerContractProvider and settings from
 * ContractConfigProvider; changes are saved with insertDB or updateDB and pushed to the client as
 * command 3077 carrying contract infos. sendAllMsg is the central path: it runs sendMail on each
 * contract, clears ended ones and builds the list, and is reached on login, from the timed sweep
 * over online players and after recharge money is added. A null end time marks a contract as
 * either permanent or not yet active, and add(user, price) relies on that.
 */
package com.weldavan.game.user.helper;

import com.weldavan.game.db.data.recharge.ContractConfig;
import com.weldavan.game.db.data.recharge.ContractConfigProvider;
import com.weldavan.game.db.user.recharge.PlayerContract;
import com.weldavan.game.db.user.recharge.PlayerContractProvider;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.general.constants.RechargeConstants;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.s2c.S2CRechargeMsg;
import com.weldavan.game.user.service.LogicService;
import com.weldavan.game.user.set.PlayerContractSet;
import com.weldavan.game.user.util.DropUtil;
import com.weldavan.game.util.CmdUtils;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.util.ItemUtil;
import com.weldavan.util.TimeUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PlayerContractHelper extends LogicService {
	private static final PlayerContractHelper DEFAULT = new PlayerContractHelper();

	/**
	 * Callers share the single instance created when the class loads.
	 */
	public static PlayerContractHelper getDefault() {
		return DEFAULT;
	}

	private Logger logger = LoggerFactory.getLogger(getClass());

	private PlayerContractProvider playerContractProvider = PlayerContractProvider.getDefault();

	private ContractConfigProvider contractConfigProvider = ContractConfigProvider.getDefault();

	/**
	 * 是否可购买
	 * 
	 * @param user
	 * @param contractId
	 * @return
	 */
	public boolean checkBuy(IUser user, int contractId) {
		// An unknown config makes the contract unbuyable, while a player with no record of it may
		// always buy.
		ContractConfig config = contractConfigProvider.get(contractId);
		if (config == null) {
			return false;
		}
		PlayerContractSet playerContractSet = playerContractProvider.get(user.getId());
		PlayerContract playerContract = playerContractSet.get(contractId);
		if (playerContract == null) {
			return true;
		}

		// 永久契约, 或剩余天数仍超过可购买天数时不可再买
		if (config.getDuration() == 0 || (playerContract.getEndTime() != null
				&& RechargeConstants.CONTRACT_BUY_DAYS < ((playerContract.getEndTime().getTime()
						- System.currentTimeMillis()) / 86400000L))) {
			// The remaining time is integer-divided into whole days, so 10.9 days left counts as
			// 10, and purchase is refused only when that count is greater than CONTRACT_BUY_DAYS;
			// an end time already passed gives a negative count and allows the purchase.
			return false;
		}
		return true;
	}

	/**
	 * 添加一个契约
	 * 
	 * @param user
	 * @param contractId
	 * @param day
	 */
	public void add(IUser user, int contractId, int day) {
		// day goes to initTime unchanged: -1 takes the configured duration, and 0 grants a
		// permanent contract only when the config duration is also 0.
		ContractConfig config = contractConfigProvider.get(contractId);

		if (config == null) {
			logger.error("not found contract : {}, {}", user.getId(), contractId);
			return;
		}

		PlayerContractSet playerContractSet = playerContractProvider.get(user.getId());

		PlayerContract playerContract = playerContractSet.get(contractId);

		// A new record is put in the set and inserted only after initTime succeeds, so a rejected
		// duration leaves no empty contract behind.
		if (playerContract == null) {
			playerContract = new PlayerContract();
			short code = initTime(playerContract, day, config);
			if (code != 0) {
				return;
			}
			playerContract.setPlayerId(user.getId());
			playerContract.setContractId(config.getId());
			playerContractSet.put(playerContract);
			playerContractProvider.insertDB(playerContract);
		} else {
			short code = initTime(playerContract, day, config);
			if (code != 0) {
				return;
			}
			playerContractProvider.updateDB(playerContract);
		}
		// Pushes only this contract as a one-entry 3077 list, the same command sendAllMsg uses for
		// the full list.
		sendMsg(user, playerContract);
	}

	/**
	 * 初始化时间
	 * 
	 * @param playerContract
	 * @param day
	 * @param config
	 */
	private short initTime(PlayerContract playerContract, int day, ContractConfig config) {
		// A begin time with no end time marks a contract that is already permanent, so it cannot
		// be extended or granted again; -127 makes add stop without saving.
		if (playerContract.getBeginTime() != null && playerContract.getEndTime() == null) {
			logger.error("contract time is forever : {}, {}, {}", playerContract.getPlayerId(), config.getId(), day);
			return -127;
		}
		if (day == -1) {
			day = config.getDuration();
		}

		Date time = null;
		// Zero days means permanent: this is allowed only for configs with duration 0, and it is
		// stored as a begin time of now with a null end time.
		if (day == 0) {
			if (config.getDuration() != 0) {
				logger.error("contract day error : {}, {}", playerContract.getContractId(), config.getId());
				return -127;
			}
			playerContract.setBeginTime(new Date());
			playerContract.setEndTime(null);
		} else {
			time = playerContract.getEndTime();
			// A missing or passed end time restarts the contract from now, while an active
			// contract is extended from its current end.
			if (time == null || time.getTime() <= System.currentTimeMillis()) {
				Date now = TimeUtil.getDate(4, 0, 0);
				Date newDate = new Date();
				// When the reference time from TimeUtil.getDate(4, 0, 0) is still ahead, the
				// stretch up to it counts as the first day, so day drops by one; e.g. day 1
				// becomes 0 and the contract ends at that reference time, while day 3 ends two
				// steps past it.
				if (now.getTime() > newDate.getTime()) {
					day--;
					if (day <= 0) {
						time = now;
					} else {
						time = TimeUtil.getNextDate(now, 6, day);
					}
				} else {
					time = TimeUtil.getNextDate(now, 6, day);
				}
				playerContract.setBeginTime(newDate);
			} else {
				// The extension is added to the existing end, so buying again early keeps the days
				// not yet used.
				time = TimeUtil.getNextDate(time, 6, day);
			}
			playerContract.setEndTime(time);
		}
		return 0;
	}

	/**
	 * 领取奖励
	 * 
	 * @param user
	 * @param id
	 * @return
	 */
	public short receiveReward(IUser user, int id) {
		// The checks run in order and return the first failing code: 3 for no contract, 3075 for
		// ended, 3076 for not receivable or already claimed with no betweenDay4Clock boundary
		// since, and 22 for no configured reward.
		PlayerContractSet playerContractSet = playerContractProvider.get(user.getId());

		PlayerContract playerContract = playerContractSet.get(id);

		if (playerContract == null) {
			return 3;
		}
		if (playerContract.isEnd()) {
			return 3075;
		}
		if (!playerContract.isCanReceive() || (playerContract.getRewardTime() != null
				&& TimeUtil.betweenDay4Clock(playerContract.getRewardTime(), new Date()) == 0)) {
			return 3076;
		}

		ContractConfig config = contractConfigProvider.get(playerContract.getContractId());

		if (config == null || config.getRewardArray() == null || config.getRewardArray().length == 0) {
			return 22;
		}

		// The claim is recorded and saved before the items are given; canReceive stays false until
		// sendMail finds a day boundary after rewardTime.
		playerContract.setRewardTime(new Date());
		playerContract.setCanReceive(false);

		playerContractProvider.updateDB(playerContract);

		DropUtil.give(user, config.getRewardArray(), 3074, (byte) 127);

		S2CRechargeMsg.ReceiveContractRewardResponse.Builder builder = S2CRechargeMsg.ReceiveContractRewardResponse
				.newBuilder();
		builder.setId(id);
		builder.setRewardTime(playerContract.getRewardTime().getTime());

		CmdUtils.sendCMD(user, new CommandMessage(3078, builder.build().toByteArray()));

		return 0;
	}

	/**
	 * 发送契约列表
	 * 
	 * @param user
	 */
	public void sendAllMsg(IUser user) {
		PlayerContractSet playerContractSet = playerContractProvider.get(user.getId());

		// With no contracts nothing is sent, not even an empty list.
		if (playerContractSet.size() == 0) {
			return;
		}

		S2CRechargeMsg.GetContractMsg.Builder builder = S2CRechargeMsg.GetContractMsg.newBuilder();

		for (PlayerContract playerContract : playerContractSet.values()) {
			// sendMail runs first, so any mailed back rewards are settled against the contract's
			// times before an ended contract is cleared below.
			sendMail(user, playerContract);
			// Ended contracts other than 203 are reset to null times and zero money, which makes
			// them inactive again so add(user, price) can build up money to reactivate them;
			// contract 203 keeps its times.
			if (playerContract.isEnd() && playerContract.getContractId() != 203) {
				playerContract.setBeginTime(null);
				playerContract.setMoney(0);
				playerContract.setRewardTime(null);
				playerContract.setEndTime(null);
				playerContract.setCanReceive(false);
				playerContractProvider.updateDB(playerContract);
			}
			builder.addInfos(buildMsg(playerContract));
		}

		CmdUtils.sendCMD(user, new CommandMessage(3077, builder.build().toByteArray()));
	}

	/**
	 * 发送单个契约
	 * 
	 * @param user
	 * @param playerContract
	 */
	private void sendMsg(IUser user, PlayerContract playerContract) {
		S2CRechargeMsg.GetContractMsg.Builder builder = S2CRechargeMsg.GetContractMsg.newBuilder();

		builder.addInfos(buildMsg(playerContract));

		CmdUtils.sendCMD(user, new CommandMessage(3077, builder.build().toByteArray()));
	}

	/**
	 * 获取契约信息
	 * 
	 * @param data
	 * @return
	 */
	private S2CRechargeMsg.ContractInfo buildMsg(PlayerContract data) {
		S2CRechargeMsg.ContractInfo.Builder bl = S2CRechargeMsg.ContractInfo.newBuilder();

		bl.setId(data.getContractId());

		// Null times are sent as -1; for contract 203 a set end time is sent as 0 rather than as
		// its timestamp.
		bl.setBeginTime(data.getBeginTime() == null ? -1 : data.getBeginTime().getTime());
		if (data.getContractId() == 203) {
			bl.setEndTime(data.getEndTime() == null ? -1 : 0);
		} else {
			bl.setEndTime(data.getEndTime() == null ? -1 : data.getEndTime().getTime());
		}

		bl.setCanReceive(data.isCanReceive());
		bl.setMoney((int) data.getMoney());

		return bl.build();
	}

	/**
	 * 是否有契约
	 * 
	 * @param user
	 * @return
	 */
	public boolean hasContract(IUser user) {
		return false;
	}

	/**
	 * 充值累计契约金额
	 * 
	 * @param user
	 * @param price
	 */
	public void add(IUser user, double price) {
		// Money goes only to contracts whose end time is null, which covers contracts never
		// activated, contracts cleared by sendAllMsg and permanent ones.
		PlayerContractSet playerContractSet = playerContractProvider.get(user.getId());
		boolean isSend = false;
		for (PlayerContract playerContract : playerContractSet.values()) {
			if (playerContract.getEndTime() == null) {
				isSend = true;
				playerContract.setMoney(playerContract.getMoney() + price);
				// Reaching the configured money activates the contract; the config lookup is used
				// directly, so every contract id in the set needs a config.
				if (playerContract.getMoney() >= contractConfigProvider.get(playerContract.getContractId()).getMoney()) {
					if (playerContract.getContractId() == 203) {
						// Contract 203 gets an end 10000 steps past now, and it may send its first
						// mail only if a day boundary has passed since its begin time.
						playerContract.setEndTime(TimeUtil.getNextDate(new Date(), 6, 10000));
						if (TimeUtil.betweenDay4Clock(playerContract.getBeginTime(), new Date()) > 0) {
							playerContract.setCanSendMail(true);
						}
					} else {
						// Other contracts start now and end the configured duration past the
						// reference time from TimeUtil.getDate(4, 0, 0).
						playerContract.setBeginTime(new Date());
						playerContract.setEndTime(TimeUtil.getNextDate(
								TimeUtil.getDate(4, 0, 0),
								contractConfigProvider.get(playerContract.getContractId()).getDuration()));
					}
					playerContract.setCanReceive(true);
				}
				playerContractProvider.updateDB(playerContract);
			}
		}
		// The full list is sent again only when at least one contract took money, and that send
		// also runs sendMail on every contract.
		if (isSend) {
			sendAllMsg(user);
		}
	}

	/**
	 * 发送邮件
	 * 
	 * @param user
	 * @param playerContract
	 */
	public void sendMail(IUser user, PlayerContract playerContract) {
		// Both times must be set, so cleared, inactive and permanent contracts get no mail.
		if (playerContract.getBeginTime() == null || playerContract.getEndTime() == null) {
			return;
		}
		ContractConfig config = contractConfigProvider.get(playerContract.getContractId());
		if (config == null) {
			return;
		}
		// A day boundary since the last reward reopens the daily claim, and this is saved even
		// when no mail follows.
		if (playerContract.getRewardTime() != null
				&& TimeUtil.betweenDay4Clock(playerContract.getRewardTime(), new Date()) > 0) {
			playerContract.setCanReceive(true);
			playerContractProvider.updateDB(playerContract);
		}
		long day = 0;
		// Counts the unclaimed days. For an ended contract other than 203 this is the full
		// duration if it was never claimed, otherwise the boundaries between the end and the last
		// reward, minus one. For any other contract it is the boundaries from the begin time, or
		// from the day after the last reward, up to now.
		if (playerContract.isEnd() && playerContract.getContractId() != 203) {
			if (playerContract.getRewardTime() == null) {
				day = config.getDuration();
			} else {
				day = TimeUtil.betweenDay4Clock(playerContract.getEndTime(), playerContract.getRewardTime()) - 1;
			}
		} else {
			if (playerContract.getRewardTime() == null) {
				day = TimeUtil.betweenDay4Clock(playerContract.getBeginTime(), new Date());
			} else {
				day = TimeUtil.betweenDay4Clock(TimeUtil.getNextDate(playerContract.getRewardTime(), 1), new Date());
			}
		}
		// Nothing is mailed for zero or negative days, or while the claim is closed.
		if (day <= 0 || !playerContract.isCanReceive()) {
			return;
		}
		List<DropItem> list = new ArrayList<DropItem>();
		// The reward array is merged into the list once for each unclaimed day, so 3 days give
		// three rounds of the configured rewards.
		for (int i = 0; i < day; i++) {
			list = ItemUtil.mergeResToItem(list, config.getRewardArray());
		}
		int number = 0;
		String rewards = null;
		if (!list.isEmpty()) {
			// number is the count of the first merged item, and only the 2001 template uses it.
			number = list.get(0).getNumber();
			rewards = ItemUtil.formatItems(list);
		}
		// The template depends on the contract id: 203 uses 2001 for its first mail when
		// canSendMail is set and 2004 after that, 202 uses 2003, and 201 uses 2002; other ids get
		// no mail but still have their reward time moved below.
		if (playerContract.getContractId() == 203) {
			if (playerContract.getRewardTime() == null && playerContract.isCanSendMail()) {
				PlayerMailHelper.getDefault().sendAttachMailByTemplate((short) 20, user.getId(), 2001, rewards,
						number);
			} else {
				PlayerMailHelper.getDefault().sendAttachMailByTemplate((short) 20, user.getId(), 2004, rewards);
			}
		} else if (playerContract.getContractId() == 202) {
			PlayerMailHelper.getDefault().sendAttachMailByTemplate((short) 20, user.getId(), 2003, rewards);
		} else if (playerContract.getContractId() == 201) {
			PlayerMailHelper.getDefault().sendAttachMailByTemplate((short) 20, user.getId(), 2002, rewards);
		}
		// Setting rewardTime to one day before now treats the mailed days as settled: later counts
		// start from the day after it, while a day boundary already lies between it and now for
		// the claim checks.
		playerContract.setRewardTime(TimeUtil.getBeforeDate(new Date(), 1));
		playerContractProvider.updateDB(playerContract);

	}

	public void sendMailTiming() {
		// Runs sendAllMsg, and so sendMail, for each online player; each player is wrapped on
		// their own, so one failure is logged and the rest still run.
		List<IUser> onlines = UserHelper.getDefault().getOnlines();
		if (onlines.isEmpty()) {
			return;
		}
		for (IUser user : onlines) {
			try {
				sendAllMsg(user);
			} catch (Exception e) {
				e.printStackTrace();
				logger.error(" user across 4 clock error :{}", user.getId());
			}
		}
	}

	@Override
	public int getOpenId() {
		return 152;
	}

	@Override
	public int getSWeight() {
		return 3000801;
	}

	@Override
	public void openTrigger(IUser user) {
	}

	@Override
	public void loginMsg(IUser user) {
		// Login sends the full list, which also mails any rewards missed while the player was
		// away.
		sendAllMsg(user);
	}

}
