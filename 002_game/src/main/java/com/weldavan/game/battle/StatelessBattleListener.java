/*
 * Drives a server-run round battle from start to result. Start applies client attribute additions,
 * hit points and power suppression, then builds and stores the begin message, creates the data
 * record and sends the message to the holder. End works out winner and loser, sends the result
 * message and saves the record. Subclasses fill in scoring, rewards, record storage and the extra
 * begin and result steps through the abstract hooks. Side 0 of getWarSides wins when isWin is
 * true. gameWinNotify and gameLostNotify store the built result message on the battle, and
 * saveDataRecord reads it afterwards.
 */
package com.weldavan.game.battle;

import com.weldavan.game.battle.unit.UserUnit;
import com.weldavan.game.battle.util.BattleUtil;
import com.weldavan.game.db.user.PlayerInfo;
import com.weldavan.game.general.constants.UserConstants;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.s2c.S2CFightMsg;
import com.weldavan.game.user.helper.GuildMercenaryHelper;
import com.weldavan.game.user.helper.PlayerInfoHelper;
import com.weldavan.game.util.CmdUtils;
import com.weldavan.game.util.TestUtil;
import com.weldavan.net.msg.CommandMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 服务端负责的战斗监听<br>
 * 
 */
public abstract class StatelessBattleListener implements IRoundBattleListener {

	@Override
	public void start(IBattle battle) {
		IRoundBattle roundBattle = (IRoundBattle) battle;
		IBattleCubeFormation[] warSides = roundBattle.getWarSides();
		// 执行客户端传的战斗属性增加数据
		BattleUtil.addAttrAddtionByClient(roundBattle, getExecParams(roundBattle));
		// 初始化血量
		beginInitHp(roundBattle);
		// 有持有者时的处理(战力压制属性和测试加成)
		if (battle.getHolder() != null) {

			// Power suppression is applied unless TestUtil.isSuppress returns true for this holder
			// and battle type; a battle with no holder gets neither this nor the test boost.
			if (!TestUtil.isSuppress(battle.getHolder(), battle.getType())) {
				BattleUtil.execPowerSuppressAttr(roundBattle, roundBattle.getWarSides());
			}

			// 测试
			TestUtil.testUp(battle.getHolder(), roundBattle.getWarSides()[0]);
		}

		// The begin message is built only after the attribute, hit point and suppression steps,
		// and beginExec may add to it before it is frozen.
		final S2CFightMsg.FightBeginMsg.Builder builder = BattleUtil.buildBeginMsg(battle.getType(), warSides);
		// 开始
		beginExec(roundBattle, builder);
		S2CFightMsg.FightBeginMsg beginMessage = builder.build();
		// Kept on the battle so saveDataRecord can serialize it into the record at end;
		// createDataRecord runs after this, once the begin message is in place.
		roundBattle.setBeginData(beginMessage);
		createDataRecord(roundBattle);
		CmdUtils.sendCMD(battle.getHolder(), new CommandMessage(1281, beginMessage.toByteArray()));
	}

	@Override
	public void end(IBattle battle) {
		IRoundBattle roundBattle = (IRoundBattle) battle;
		IFormation<IBattleUnit> winSide = null;
		IFormation<IBattleUnit> lostSide = null;
		// Nonzero validate code: side 1 wins, the win mark is cleared, and the mercenary hook and
		// record save are skipped.
		if (roundBattle.getValidateCode() != 0) {
			winSide = (IFormation<IBattleUnit>) roundBattle.getWarSides()[1];
			lostSide = (IFormation<IBattleUnit>) roundBattle.getWarSides()[0];
			((AbstractRoundBattle) roundBattle).setWinMark(false);

			processLost(roundBattle, winSide, lostSide);
			processWin(roundBattle, winSide, lostSide);
		} else {
			boolean win = battle.isWin();
			// formationType stays 0 on a loss; only a win passes the winning side's formation type
			// to the mercenary hook.
			int formationType = 0;
			if (win) {
				winSide = (IFormation<IBattleUnit>) roundBattle.getWarSides()[0];
				lostSide = (IFormation<IBattleUnit>) roundBattle.getWarSides()[1];
				formationType = winSide.getFormationType();
			} else {
				winSide = (IFormation<IBattleUnit>) roundBattle.getWarSides()[1];
				lostSide = (IFormation<IBattleUnit>) roundBattle.getWarSides()[0];
			}
			// 佣兵战斗结束处理
			GuildMercenaryHelper.getDefault().battleEnd(roundBattle.getHolder(), formationType,
					roundBattle.getWarSides()[0].getMercenaryId(), win);
			// Both are called; the subclass hooks check isWin so only the matching one acts, and
			// saveDataRecord comes after so the result message is already stored.
			processLost(roundBattle, winSide, lostSide);
			processWin(roundBattle, winSide, lostSide);

			// 保存战斗记录
			saveDataRecord(roundBattle);
		}
	}

	protected void gameWinNotify(IRoundBattle roundBattle, IFormation<IBattleUnit> winSide,
			IFormation<IBattleUnit> lostSide) {
		IUser user = roundBattle.getHolder();
		if (user == null) {
			return;
		}

		// teamExp is fixed at 0 here, so the exp reward reports the same old and current exp and
		// level.
		int teamExp = 0;

		// 计算评分
		calculateStar(roundBattle);

		S2CFightMsg.FightResultMsg.Builder builder = S2CFightMsg.FightResultMsg.newBuilder();
		List<Byte> resList = new ArrayList<Byte>();
		// Rewards are only computed for a zero validate code; a forced loss result carries none.
		if (roundBattle.getValidateCode() == 0) {
			calculateRewards(user, roundBattle, builder, getOperationType(roundBattle.getType()));
		}
		// calculateStar ran above, so the score is set before it is sent; for example a 3-star
		// score gives result 3.
		builder.setResult(roundBattle.getScore());
		PlayerInfo playerInfo = (PlayerInfo) user.getPlayerInfo();
		S2CFightMsg.ExpReward.Builder fightExpReward = S2CFightMsg.ExpReward.newBuilder();
		fightExpReward.setTypeid(0).setOldExp(playerInfo.getExp()).setOldLev(playerInfo.getLevel())
				.setAddExp(teamExp).setCurrExp(playerInfo.getExp()).setCurrLev(playerInfo.getLevel());
		builder.setTeamexp(fightExpReward);

		addUserUnits(roundBattle, builder);

		// 执行
		resultExec(roundBattle, builder);

		S2CFightMsg.FightResultMsg msg = builder.build();
		// Stored before sending so saveDataRecord can write it even for type 14, whose result is
		// never sent to the client.
		roundBattle.setResultData(msg);
		// 该类型不需要返回战斗数据
		if (roundBattle.getType() != 14) {
			CmdUtils.sendCMD(user, new CommandMessage(1282, msg.toByteArray()));
		}
		PlayerInfoHelper.getDefault().sendResource(user, resList);
	}

	protected void gameLostNotify(IRoundBattle roundBattle, IFormation<IBattleUnit> winSide,
			IFormation<IBattleUnit> lostSide) {
		IUser user = roundBattle.getHolder();
		if (user == null) {
			return;
		}
		S2CFightMsg.FightResultMsg.Builder builder = S2CFightMsg.FightResultMsg.newBuilder();
		// A loss always reports result 0, in contrast to the star score a win reports.
		builder.setResult(0);
		List<Byte> resList = new ArrayList<Byte>();
		if (roundBattle.getValidateCode() == 0) {
			calculateRewards(user, roundBattle, builder, getOperationType(roundBattle.getType()));
		} else {
			// With a nonzero validate code, type 5 battles get score, rank, win count and win
			// score set explicitly to 0 instead of rewards.
			if (roundBattle.getType() == 5) {
				builder.setScore(0);
				builder.setRank(0);
				builder.setWinNum(0);
				builder.setWinScore(0);
			}
		}

		PlayerInfo playerInfo = (PlayerInfo) user.getPlayerInfo();
		S2CFightMsg.ExpReward.Builder fightExpReward = S2CFightMsg.ExpReward.newBuilder();
		fightExpReward.setTypeid(0).setOldExp(playerInfo.getExp()).setOldLev(playerInfo.getLevel());

		int teamExp = 0;

		builder.setTeamexp(fightExpReward.setAddExp(teamExp).setCurrExp(playerInfo.getExp())
				.setCurrLev(playerInfo.getLevel()));

		addUserUnits(roundBattle, builder);

		// 执行
		resultExec(roundBattle, builder);

		S2CFightMsg.FightResultMsg msg = builder.build();
		roundBattle.setResultData(msg);
		// 该类型不需要返回战斗数据
		if (roundBattle.getType() != 14) {
			CmdUtils.sendCMD(user, new CommandMessage(1282, msg.toByteArray()));
		}
		// Unlike the win path, resources are only sent when the list is not empty.
		if (!resList.isEmpty()) {
			PlayerInfoHelper.getDefault().sendResource(user, resList);
		}
	}

	protected void addUserUnits(IRoundBattle roundBattle, S2CFightMsg.FightResultMsg.Builder builder) {
		// 设置角色信息
		for (int i = 0; i < roundBattle.getWarSides().length; i++) {
			// Each side must supply a user unit; one BattleUnitInfo is added per side, in war side
			// order.
			UserUnit userUnit = roundBattle.getWarSides()[i].getUserUnit();
			// 设置角色信息
			S2CFightMsg.BattleUnitInfo.Builder bl = S2CFightMsg.BattleUnitInfo.newBuilder();
			bl.setUnitId(userUnit.getUnitId());
			bl.setName(userUnit.getName());
			bl.setUseIcon(userUnit.getUseIcon());
			// A frame of 0 or below is replaced by UserConstants.DEFAULT_FRAME.
			if (userUnit.getUseFrame() <= 0) {
				bl.setUseFrame(UserConstants.DEFAULT_FRAME);
			} else {
				bl.setUseFrame(userUnit.getUseFrame());
			}
			bl.setLevel(userUnit.getLevel());
			builder.addUnitInfos(bl);
		}
	}

	/**
	 * 计算评分
	 * 
	 * @param battle
	 * @return
	 */
	protected abstract byte calculateStar(IRoundBattle battle);

	/**
	 * 处理胜利
	 * 
	 * @param battle
	 *            战斗
	 * @param winSide
	 *            赢家
	 * @param lostSide
	 *            输家
	 */
	protected abstract void processWin(IRoundBattle battle, IFormation<IBattleUnit> winSide,
			IFormation<IBattleUnit> lostSide);

	/**
	 * 处理失败
	 * 
	 * @param battle
	 *            战斗
	 * @param winSide
	 *            赢家
	 * @param lostSide
	 *            输家
	 */
	protected abstract void processLost(IRoundBattle battle, IFormation<IBattleUnit> winSide,
			IFormation<IBattleUnit> lostSide);

	/**
	 * 根据战斗结果计算战斗获得的奖励
	 * 
	 * @param user
	 * @param roundBattle
	 * @param resultBuilder
	 */
	protected abstract void calculateRewards(IUser user, IRoundBattle roundBattle,
			S2CFightMsg.FightResultMsg.Builder resultBuilder, int operaType);

	/**
	 * 获取操作类型
	 * 
	 * @param battleType
	 * @return
	 */
	protected abstract int getOperationType(byte battleType);

	/**
	 * 创建战斗记录对象
	 * 
	 * @param roundBattle
	 */
	protected abstract void createDataRecord(IRoundBattle roundBattle);

	/**
	 * 保存战斗数据
	 * 
	 * @param roundBattle
	 */
	protected abstract void saveDataRecord(IRoundBattle roundBattle);

	/**
	 * 获取执行的参数
	 * 
	 * @param roundBattle
	 * @return
	 */
	protected abstract Object[] getExecParams(IRoundBattle roundBattle);

	/**
	 * 开始执行
	 * 
	 * @param roundBattle
	 * @param resultBuilder
	 */
	protected abstract void beginExec(IRoundBattle roundBattle, S2CFightMsg.FightBeginMsg.Builder resultBuilder);

	/**
	 * 结果执行
	 * 
	 * @param roundBattle
	 * @param resultBuilder
	 */
	protected abstract void resultExec(IRoundBattle roundBattle, S2CFightMsg.FightResultMsg.Builder resultBuilder);

	/**
	 * 开始初始化血量
	 * 
	 * @param roundBattle
	 */
	protected abstract void beginInitHp(IRoundBattle roundBattle);
}
