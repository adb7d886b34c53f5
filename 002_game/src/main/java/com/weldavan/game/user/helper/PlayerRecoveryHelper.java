/*
 * Tracks, per player and per recovery config id, how many uses were spent today and how many extra
 * uses were bought today. getPlayerRecovery finds the record in the player's set, or creates and
 * stores it. The buy, check and use methods all read and update that one record.
 * buyRecoverResource charges currency, raises the bought count and grants the resource. checkNum
 * tests a request against the free and bought counts, and useNum spends uses. For resource-backed
 * ids, both charge the backing resource for the part beyond the free count. Changed records are
 * pushed to the client as command 32521, and at login every id in the configured send list is
 * sent.
 */
package com.weldavan.game.user.helper;

import com.weldavan.game.db.data.RecoverResourceConfig;
import com.weldavan.game.db.data.RecoverResourceConfigProvider;
import com.weldavan.game.db.user.record.PlayerRecovery;
import com.weldavan.game.db.user.record.PlayerRecoveryProvider;
import com.weldavan.game.obj.other.MissionParams;
import com.weldavan.game.obj.other.RecoverNumResult;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.s2c.S2CGeneralMsg;
import com.weldavan.game.user.service.LogicService;
import com.weldavan.game.user.set.PlayerRecoverySet;
import com.weldavan.game.user.util.DropUtil;
import com.weldavan.game.util.CmdUtils;
import com.weldavan.net.msg.CommandMessage;

import java.util.List;

public class PlayerRecoveryHelper extends LogicService{
private static PlayerRecoveryHelper DEFAULT = new PlayerRecoveryHelper();
	
	public static PlayerRecoveryHelper getDefault() {
		return DEFAULT;
	}
	
	private PlayerRecoveryProvider playerRecoveryProvider = PlayerRecoveryProvider.getDefault();
	private RecoverResourceConfigProvider recoverResourceConfigProvider = RecoverResourceConfigProvider.getDefault();
	
	/**
	 * Loads the player's whole set from the provider, then delegates, so the record is created if
	 * it is absent.
	 */
	public PlayerRecovery getPlayerRecovery(IUser user, int id){
		PlayerRecoverySet playerRecoverySet = playerRecoveryProvider.get(user.getId());
		return getPlayerRecovery(user, id, playerRecoverySet);
	}
	
	/**
	 * A missing record is put into the set and inserted into the DB, so later calls for the same
	 * id return that same object.
	 */
	public PlayerRecovery getPlayerRecovery(IUser user, int id, PlayerRecoverySet playerRecoverySet){
		PlayerRecovery playerRecovery = playerRecoverySet.get(id);
		if (playerRecovery == null) {
			playerRecovery = new PlayerRecovery();
			playerRecovery.setPlayerId(user.getId());
			playerRecovery.setId(id);
			playerRecoverySet.put(playerRecovery);
			
			playerRecoveryProvider.insertDB(playerRecovery);
		}
		return playerRecovery;
	}
	
	/**
	 * Adds the part of the configured init amount not yet used today. For example, init 5,
	 * todayNum 2 and number 10 give 13. If the config is missing, init is 0 or less, or todayNum
	 * is at least init, number is returned unchanged.
	 */
	public int getNum(PlayerRecoverySet playerRecoverySet, int id, int number){
		RecoverResourceConfig config = recoverResourceConfigProvider.get(id);
		if (config != null) {
			if (config.getInit() > 0) {
				PlayerRecovery playerRecovery = playerRecoverySet.get(id);
				if (playerRecovery == null) {
					return number + config.getInit();
				} else if (playerRecovery.getTodayNum() <= 0) {
					return number + config.getInit();
				} else if (playerRecovery.getTodayNum() < config.getInit()) {
					return number + (config.getInit() - playerRecovery.getTodayNum());
				}
			}
		}
		
		return number;
	}
	
	public void sendLoginMsg(IUser user) {
		S2CGeneralMsg.GetRecoverResourceMsg.Builder builder = S2CGeneralMsg.GetRecoverResourceMsg.newBuilder();
		
		PlayerRecovery playerRecovery;
		PlayerRecoverySet playerRecoverySet = playerRecoveryProvider.get(user.getId());
		// Uses getPlayerRecovery, so logging in creates and inserts a record for each send-listed
		// id the player lacks.
		for (int id : recoverResourceConfigProvider.getSendList()) {
			playerRecovery = getPlayerRecovery(user, id, playerRecoverySet);
			builder.addInfos(playerRecovery.buildMsg());
		}
		
		// 发送消息
		CmdUtils.sendCMD(user, new CommandMessage(32521, builder.build().toByteArray()));
	}
	
	/**
	 * Only ids the config marks for sending are included, and nothing is sent when none of them
	 * qualify.
	 */
	public void sendRecoverResources(IUser user, List<PlayerRecovery> playerRecoverys){
		if (playerRecoverys == null || playerRecoverys.isEmpty()) {
			return;
		}
		S2CGeneralMsg.GetRecoverResourceMsg.Builder builder = S2CGeneralMsg.GetRecoverResourceMsg.newBuilder();
		for (PlayerRecovery playerRecovery : playerRecoverys) {
			if (recoverResourceConfigProvider.isSend(playerRecovery.getId())) {
				builder.addInfos(playerRecovery.buildMsg());
			}
		}
		
		if (builder.getInfosCount() <= 0) {
			return;
		}
		// 发送消息
		CmdUtils.sendCMD(user, new CommandMessage(32521, builder.build().toByteArray()));
	}
	public void sendRecoverResources(IUser user, PlayerRecovery playerRecovery){
		if (recoverResourceConfigProvider.isSend(playerRecovery.getId())) {
			S2CGeneralMsg.GetRecoverResourceMsg.Builder builder = S2CGeneralMsg.GetRecoverResourceMsg.newBuilder();
			builder.addInfos(playerRecovery.buildMsg());
			// 发送消息
			CmdUtils.sendCMD(user, new CommandMessage(32521, builder.build().toByteArray()));
		}
		
	}
	/**
	 * 购买恢复次数
	 */
	public short buyRecoverResource(IUser user, int id, int number) {
		// Returns 1 for a bad count, 3 for an unknown or non-resource config, 12 when over the
		// purchase cap, the checkLost code on a shortfall, and 0 on success.
		if (number <= 0) {
			return 1;
		}
		RecoverResourceConfig config = recoverResourceConfigProvider.get(id);
		if (config == null || config.getResourceType() <= 0) {
			return 3;
		}
		// When amount is above 1, purchases must come in whole batches: amount 5 with number 12 is
		// rejected with 1.
		if (config.getAmount() > 1 && number % config.getAmount() != 0) {
			return 1;
		}
		
		int benefitCode = 0;
		int operaType = 0;
		// Ids not listed here keep 0 for both the benefit code and the operation type.
		if (id == 4) {
			benefitCode = 1202;
			operaType = 4097;
		} else if(id == 6){
			benefitCode = 2001;
			operaType = 7937;			
		}else if (id == 8) {
			operaType = 3850;
		}else if(id== 9){
			benefitCode = 3001;
			operaType = 9221;
		}else if(id== 10){
			operaType = 14087;
		}else if(id== 11){
			operaType = 17153;
		}else if(id== 12){
			operaType = 14090;		
		}
		
		// 次数
		int syceeNum = PlayerBenefitHelper.getDefault().getBenefitValue(user, benefitCode, config, false);
		PlayerRecovery playerRecovery = getDefault().getPlayerRecovery(user, id);
		// The benefit value acts as today's purchase cap. Bought 3 plus a request of 2 against a
		// cap of 4 returns 12.
		if ((playerRecovery.getTodayBuyNum() + number) > syceeNum) {
			return 12;
		}
		int sycee = 0;
		int buyNum = playerRecovery.getTodayBuyNum();
		// In batch pricing, amount 5, buyNum 10 and number 10 give pidx 2 and num 2, so the cost
		// is (getPrice(3) + getPrice(4)) * 5. Unit pricing with buyNum 2 and number 3 sums
		// getPrice(3), getPrice(4) and getPrice(5).
		if (config.getAmount() > 1) {
			int pidx = buyNum  / config.getAmount();
			int num = number / config.getAmount();
			for (int i = 0; i < num; i++) {
				sycee += config.getPrice(pidx + i + 1) * config.getAmount();
			}
		} else {
			for (int i = 0; i < number; i++) {
				buyNum ++;
				sycee += config.getPrice(buyNum);
			}
		}
		
		// do check
		short code = DropUtil.checkLost(user, config.getCostType(), sycee);
		// The check runs before the deduction, so nothing is taken when the player cannot pay.
		if (code != 0) {
			return code;
		}

		// do lost
		DropUtil.lost(user, config.getCostType(), sycee, operaType);
		
		// 购买的数量
		playerRecovery.setTodayBuyNum(playerRecovery.getTodayBuyNum() + number);
		// The bought count is saved before the resource is granted and the client is updated.
		playerRecoveryProvider.updateDB(playerRecovery);
		
		// 给次数
		DropUtil.giveRes(user, (byte)config.getResourceType(), number, operaType, (byte) 2);
		
		sendRecoverResources(user, playerRecovery);
		
		// Mission progress always advances by the amount bought. Resource types 14 and 45 also
		// fire their own extra triggers.
		PlayerMissionHelper.getDefault().updateProgress(user, new MissionParams(3202, number));
		if (config.getResourceType() == 14){
			PlayerFuncXianceHelper.getDefault().triggerByParams(user, new MissionParams(63, number));
			PlayerPracticeMissionHelper.getDefault().trigger(user, 1103, number, 0);
		}else if (config.getResourceType() == 45){
			GuildRelicHelper.getDefault().triggerMission(user, 4305, number, 0);
			PlayerHuiGuiSXGLHelper.getDefault().trigger(user, 3304, number, 0);
		}
		return 0;
	}
	
	/**
	 * 检测恢复次数是否够
	 */
	public short checkNum(IUser user, int id, int number, int benefitCode) {
		if (number <= 0) {
			return 1;
		}
		// check param
		RecoverResourceConfig rconfig = recoverResourceConfigProvider.get(id);
		if (rconfig == null) {
			return 3;
		}
		// check 
		PlayerRecovery playerRecovery = getPlayerRecovery(user, id);
		// 次数
		int freeNum = PlayerBenefitHelper.getDefault().getBenefitValue(user, benefitCode, rconfig, true);
		// Limits apply only when the request goes beyond today's free uses. Resource-backed ids
		// require the player to hold the part beyond the free count. Other ids require todayNum +
		// number to stay within free plus bought uses.
		if (playerRecovery.getTodayNum() + number > freeNum) {
			// 资源
			if (rconfig.isRes()) {
				// 体力 资源不足 
				return DropUtil.checkLost(user, (byte) rconfig.getResourceType(),
						playerRecovery.getTodayNum() >= freeNum ? number : playerRecovery.getTodayNum() + number - freeNum);
			}
			// 次数不足
			else if (playerRecovery.getTodayNum() + number > (freeNum + playerRecovery.getTodayBuyNum())) {
				// For example, with freeNum 3, 2 bought, todayNum 4 and number 2, the total of 6
				// exceeds 5, so 11 is returned.
				return 11;
			}
		}
		return 0;
	}
	
	/**
	 * 使用次数
	 */
	public RecoverNumResult useNum(IUser user, int id, int number, int benefitCode, int operaCode) {
		// No limit check is made here: for ids that are not resource-backed, todayNum simply grows
		// by number.
		if (number <= 0) {
			return new RecoverNumResult((short) 1);
		}
		// check param
		RecoverResourceConfig rconfig = recoverResourceConfigProvider.get(id);
		if (rconfig == null) {
			return new RecoverNumResult((short) 3);
		}
		// check 
		PlayerRecovery playerRecovery = getPlayerRecovery(user, id);
		// 次数
		if (rconfig.isRes()) {
			int freeNum = PlayerBenefitHelper.getDefault().getBenefitValue(user, benefitCode, rconfig, true);
			// With freeNum 3, todayNum 2 and number 4, only the 3 uses beyond the free count are
			// deducted. Once todayNum reaches freeNum, every use is deducted.
			if (playerRecovery.getTodayNum() >= freeNum) {
				// 体力 不足 
				DropUtil.lost(user, (byte) rconfig.getResourceType(), number, operaCode);
			} else if (playerRecovery.getTodayNum() + number > freeNum) {
				DropUtil.lost(user, (byte) rconfig.getResourceType(),
						playerRecovery.getTodayNum() + number - freeNum, operaCode);
			}
		}
		
		// save
		playerRecovery.setTodayNum(playerRecovery.getTodayNum() + number);
		
		playerRecoveryProvider.updateDB(playerRecovery);
		
		
		// send
		if (rconfig.isRes()) {
			PlayerInfoHelper.getDefault().sendResource(user, new byte[] { (byte) rconfig.getResourceType() });
		}
		// The result carries the updated todayNum.
		return new RecoverNumResult((short) 0, playerRecovery.getTodayNum());
	}

	@Override
	public int getOpenId() {
		return 0;
	}

	@Override
	public int getSWeight() {
		return 1000201;
	}

	@Override
	public void openTrigger(IUser user) {
	}

	/**
	 * The login hook pushes every send-listed record.
	 */
	@Override
	public void loginMsg(IUser user) {
		sendLoginMsg(user);
	}	
	
}
