/*
 * Keeps a per-player cross-state number on PlayerRecord and lowers it by configured daily amounts
 * as day boundaries counted by TimeUtil.betweenDay4Clock pass. trigger performs that decay: on the
 * first call it builds a starting value from the server open date and cleared stages, and after
 * that it applies one reduction per elapsed day. updateStateNum applies direct changes. Both save
 * the record and push the value as command 1043, which is also sent on login.
 */
package com.weldavan.game.user.helper;

import com.weldavan.game.db.data.crossstate.CrossStateConfig;
import com.weldavan.game.db.data.crossstate.CrossStateConfigProvider;
import com.weldavan.game.db.data.temp.StageTemplate;
import com.weldavan.game.db.data.temp.StageTemplateManager;
import com.weldavan.game.db.user.record.PlayerRecord;
import com.weldavan.game.db.user.record.PlayerRecordProvider;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.s2c.S2CExperienceMsg;
import com.weldavan.game.server.ServerInfoManager;
import com.weldavan.game.user.service.LogicService;
import com.weldavan.game.util.CmdUtils;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.util.TimeUtil;

import java.util.Date;

/**
 * 跨服状态管理<br>
 * 
 *
 */
public class PlayerCrossStateHelper extends LogicService {
	private static final PlayerCrossStateHelper DEFAULT = new PlayerCrossStateHelper();

	public static PlayerCrossStateHelper getDefault() {
		return DEFAULT;
	}

	private CrossStateConfigProvider configProvider = CrossStateConfigProvider.getDefault();

	/**
	 * 触发
	 * 
	 * @param user
	 * @param now
	 */
	public void trigger(IUser user, long now) {
		try {
			// addNum is the amount taken off: its negation is added to the stored number, and
			// trigger decides whether the record is stamped and saved at all.
			boolean trigger = false;
			Date nowDate = new Date(now);
			PlayerRecord record = PlayerRecordProvider.getDefault().get(user.getId());

			int addNum = 0;
			CrossStateConfig minConfig = configProvider.getMinConfig();
			// On the first call, the starting number comes from the days since the server opened
			// and the stage templates cleared so far; the record is stamped even when no open time
			// is known.
			if (record.getCrossStateTime() == null) {
				Date openTime = ServerInfoManager.getDefault().getOpenTime();
				if (openTime != null) {
					long day = TimeUtil.betweenDay4Clock(openTime, nowDate) + 1;
					if (minConfig != null) {
						addNum = (int) ((day - 1) * minConfig.getDailyReduce());
					}
					StageTemplate template = null;
					int value = 0;
					//达到关卡
					for (int stage = 1; stage <= user.getStageId(); stage++) {
						template = StageTemplateManager.getDefault().get(stage);
						if (template != null) {
							value += template.getConfig().getStateNum();
						}
					}
					addNum = addNum - value;
					if (user.getStageId() > 0) {
						// For a player past stage 0 the result is capped: values between -10000
						// and -2500 become -2500, and values below -10000 become -10000. E.g. 3
						// days at a reduction of 10 gives 30, minus a stage sum of 5000 gives
						// -4970, which is stored as +2500.
						if (addNum < -2500 && addNum > -10000) {
							addNum = -2500;
						} else if (addNum < -10000) {
							addNum = -10000;
						}
					}
					
					
				}
				trigger = true;
			} else {
				int day = TimeUtil.betweenDay4Clock(record.getCrossStateTime(), nowDate);
				// Only whole day boundaries since the last stamp lower the number; on the same day
				// nothing changes and nothing is sent.
				if (day > 0) {
					if (record.getCrossStateNum() <= 0 && minConfig != null) {
						// With a number at or below zero, adding -addNum leaves exactly
						// -dailyReduce × day; e.g. -5 over 2 days at a reduction of 10 becomes
						// -20.
						addNum = record.getCrossStateNum() + minConfig.getDailyReduce() * day;
					} else if (record.getCrossStateTime().getTime() < now) {
						int orginNum = record.getCrossStateNum();
						if (orginNum > 0) {
							PlayerFrameHelper.getDefault().trggerFrame(user, (byte) 18, orginNum, 0);
						}
						CrossStateConfig config = null;
						// The number drops one day at a time, and each step picks the config for
						// the current remaining number, so the daily reduction can change as the
						// number falls; days with no matching config take nothing off.
						for (int i = 0; i < day; i++) {
							config = configProvider.getConfig(orginNum);
							if (config != null) {
								orginNum = orginNum - config.getDailyReduce();
								addNum += config.getDailyReduce();
							}
						}
					}
					trigger = true;
				}
			}
			if (trigger) {
				record.addStateNum(-addNum);
				// Stamping the current time makes the next call count days from this point.
				record.setCrossStateTime(nowDate);
				PlayerRecordProvider.getDefault().updateDB(record);
				sendAllMsg(user, record);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 跨服状态
	 * @param user
	 * @param value
	 */
	public void updateStateNum(IUser user, int value) {
		try {
			// A change of zero skips both the save and the push.
			if (value == 0) {
				return;
			}
			PlayerRecord record = PlayerRecordProvider.getDefault().get(user.getId());
			record.addStateNum(value);
			PlayerRecordProvider.getDefault().updateDB(record);
			sendAllMsg(user, record);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 发送消息
	 * @param user
	 */
	public void sendAllMsg(IUser user) {
		PlayerRecord record = PlayerRecordProvider.getDefault().get(user.getId());
		sendAllMsg(user, record);
	}

	/**
	 * 发送消息
	 * @param user
	 * @param record
	 */
	public void sendAllMsg(IUser user, PlayerRecord record) {
		S2CExperienceMsg.SendCrossStateMsg.Builder builder = S2CExperienceMsg.SendCrossStateMsg.newBuilder();
		builder.setStateNum(record.getCrossStateNum());
		CmdUtils.sendCMD(user, new CommandMessage(1043, builder.build().toByteArray()));
	}

	@Override
	public int getOpenId() {
		return 0;
	}

	@Override
	public int getSWeight() {
		return 5001301;
	}

	@Override
	public void openTrigger(IUser user) {

	}

	@Override
	public void loginMsg(IUser user) {
		sendAllMsg(user);
	}

}
