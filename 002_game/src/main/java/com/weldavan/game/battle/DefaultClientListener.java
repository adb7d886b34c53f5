/*
 * Concrete battle listener that completes the shared begin and end flow of
 * StatelessBattleListener, mostly by handing each hook to the IBattleJobSubmit carried by a
 * DefaultClientBattle. Battles for which BattleUtil.isRecord holds get a BattleRecord created at
 * start and written to the database at end; other battles let the job create and save their
 * records. Every job call is wrapped so a Throwable is printed and swallowed, letting the battle
 * flow continue. When a battle ends with a zero validate code, the job is submitted after the
 * parent's end handling, even if that handling throws.
 */
package com.weldavan.game.battle;

import com.weldavan.game.battle.client.DefaultClientBattle;
import com.weldavan.game.battle.unit.IBattleRecord;
import com.weldavan.game.battle.util.BattleUtil;
import com.weldavan.game.battle.util.UnitUtil;
import com.weldavan.game.db.user.battle.BattleRecord;
import com.weldavan.game.db.user.battle.BattleRecordProvider;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.s2c.S2CFightMsg;
import com.weldavan.game.user.helper.PlayerStageHelper;

/**
 * 默认战斗处理类
 * 
 * 
 */
public class DefaultClientListener extends StatelessBattleListener {

	private static final DefaultClientListener DEFAULT = new DefaultClientListener();

	public static DefaultClientListener getDefault() {
		return DEFAULT;
	}

	@Override
	public void start(IBattle battle) {
		super.start(battle);
	}

	@Override
	public void end(IBattle battle) {
		IRoundBattle roundBattle = (IRoundBattle) battle;
		IFormation<IBattleUnit> winSide = null;
		IFormation<IBattleUnit> lostSide = null;
		// A nonzero validate code forces a loss: side 1 becomes the winner and the win mark is
		// cleared, and neither the job submit nor the record save runs on this path.
		if (roundBattle.getValidateCode() != 0) {
			winSide = (IFormation<IBattleUnit>) roundBattle.getWarSides()[1];
			lostSide = (IFormation<IBattleUnit>) roundBattle.getWarSides()[0];
			((AbstractRoundBattle) roundBattle).setWinMark(false);

			processLost(roundBattle, winSide, lostSide);
			processWin(roundBattle, winSide, lostSide);
		} else {
			try {
				super.end(battle);
			} finally {
				// In finally so the job's submit runs even when result handling or saving throws;
				// submitJob itself rechecks for a zero validate code.
				submitJob(roundBattle);
			}
		}
	}

	@Override
	protected void processWin(IRoundBattle battle, IFormation<IBattleUnit> winSide, IFormation<IBattleUnit> lostSide) {
		// processLost and processWin are both called at every end, so this guard and the one in
		// processLost let only the branch matching isWin send a result.
		if (!battle.isWin()) {
			return;
		}
		gameWinNotify(battle, winSide, lostSide);
	}

	@Override
	protected void processLost(IRoundBattle battle, IFormation<IBattleUnit> winSide, IFormation<IBattleUnit> lostSide) {
		if (battle.isWin()) {
			return;
		}

		gameLostNotify(battle, winSide, lostSide);

		if (battle.getValidateCode() != 0) {
			return;
		}

	}

	@Override
	protected byte calculateStar(IRoundBattle battle) {
		// The star count is stored as the battle's score, which gameWinNotify then sends as the
		// result field.
		byte star = BattleUtil.calculateStar(battle);
		battle.setScore(star);
		return star;
	}

	@Override
	public void calculateRewards(IUser user, IRoundBattle battle, S2CFightMsg.FightResultMsg.Builder resultBuilder,
			int operaType) {
		try {
			// Only a DefaultClientBattle carries a job; other battle types get no rewards here.
			if (battle instanceof DefaultClientBattle) {
				IBattleJobSubmit jobSubmit = ((DefaultClientBattle) battle).getJobSubmit();
				if (jobSubmit != null) {
					jobSubmit.calculateRewards(user, battle, resultBuilder, operaType);
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	@Override
	protected int getOperationType(byte battleType) {
		return UnitUtil.getOperationType(battleType);
	}

	@Override
	protected void createDataRecord(IRoundBattle roundBattle) {
		if (BattleUtil.isRecord(roundBattle)) {
			BattleRecord battleRecord = new BattleRecord();
			// The id is taken from the provider at start, so the record is already attached when
			// saveDataRecord runs at end.
			battleRecord.setId(BattleRecordProvider.getDefault().getId());
			roundBattle.setBattleRecord(battleRecord);
			return;
		} else {
			try {
				if (roundBattle instanceof DefaultClientBattle) {
					IBattleJobSubmit jobSubmit = ((DefaultClientBattle) roundBattle).getJobSubmit();
					if (jobSubmit != null) {
						jobSubmit.createDataRecord(roundBattle);
					}
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void saveDataRecord(IRoundBattle roundBattle) {
		if (BattleUtil.isRecord(roundBattle)) {
			IBattleRecord battleRecord = roundBattle.getBattleRecord();
			if (null != battleRecord && battleRecord instanceof BattleRecord) {
				// 战役类型由关卡判断是否保存
				if ((roundBattle.getType() == 1) && !PlayerStageHelper.getDefault().isSave(roundBattle)) {
					return;
				}
				// Each of the three messages is stored as its serialized bytes; one that was never
				// set is left unset in the record.
				if (roundBattle.getBeginData() != null) {
					battleRecord.setBeginData(roundBattle.getBeginData().toByteArray());
				}
				if (roundBattle.getRoundData() != null) {
					battleRecord.setRoundData(roundBattle.getRoundData().toByteArray());
				}
				if (roundBattle.getResultData() != null) {
					battleRecord.setResultData(roundBattle.getResultData().toByteArray());
				}
				BattleRecordProvider.getDefault().insertDB((BattleRecord) battleRecord);
			}
		} else {
			try {
				if (roundBattle instanceof DefaultClientBattle) {
					IBattleJobSubmit jobSubmit = ((DefaultClientBattle) roundBattle).getJobSubmit();
					if (jobSubmit != null) {
						jobSubmit.saveDataRecord(roundBattle);
					}
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected Object[] getExecParams(IRoundBattle roundBattle) {
		try {
			if (!(roundBattle instanceof DefaultClientBattle)) {
				return null;
			}

			IBattleJobSubmit jobSubmit = ((DefaultClientBattle) roundBattle).getJobSubmit();
			// Null means there are no client parameters: for a non-client battle, a battle with no
			// job, or a failure.
			return jobSubmit != null ? jobSubmit.getParams() : null;
		} catch (Throwable e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void beginExec(IRoundBattle roundBattle, S2CFightMsg.FightBeginMsg.Builder resultBuilder) {
		try {
			if (roundBattle instanceof DefaultClientBattle) {
				IBattleJobSubmit jobSubmit = ((DefaultClientBattle) roundBattle).getJobSubmit();
				if (jobSubmit != null) {
					jobSubmit.beginExec(roundBattle, resultBuilder);
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void resultExec(IRoundBattle roundBattle, S2CFightMsg.FightResultMsg.Builder resultBuilder) {
		try {
			// Skipped for a nonzero validate code, so a forced loss gets no job-specific result
			// fields.
			if (roundBattle instanceof DefaultClientBattle && roundBattle.getValidateCode() == 0) {
				IBattleJobSubmit jobSubmit = ((DefaultClientBattle) roundBattle).getJobSubmit();
				if (jobSubmit != null) {
					jobSubmit.resultExec(roundBattle, resultBuilder);
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * 提交执行的任务
	 * 
	 * @param roundBattle
	 */
	protected void submitJob(IRoundBattle roundBattle) {
		try {
			if (roundBattle instanceof DefaultClientBattle && roundBattle.getValidateCode() == 0) {
				IBattleJobSubmit jobSubmit = ((DefaultClientBattle) roundBattle).getJobSubmit();
				if (jobSubmit != null) {
					jobSubmit.submit(roundBattle);
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * 开始初始化血量
	 * 
	 * @param roundBattle
	 */
	@Override
	protected void beginInitHp(IRoundBattle roundBattle) {
		try {
			if (roundBattle instanceof DefaultClientBattle) {
				IBattleJobSubmit jobSubmit = ((DefaultClientBattle) roundBattle).getJobSubmit();
				if (jobSubmit != null) {
					jobSubmit.beginInitHp(roundBattle);
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
