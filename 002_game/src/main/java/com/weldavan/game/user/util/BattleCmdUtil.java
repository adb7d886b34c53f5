/*
 * Starts battles and sends battle data to a user in one of two modes. When TestUtil.isServerBattle
 * holds for the user, a DefaultServerBattle runs at once. Its begin, round and result messages are
 * then pushed as commands 1286, 1287 (rounds grouped into packets) and 1288. Otherwise a
 * DefaultClientBattle is stored in BattleManager under the user id and started. The hurt-count
 * methods parse stored protobuf bytes, put each role on one of two sides by position index, and
 * send a single command 1297. The record methods serialize a server battle's three messages and
 * hand them to a provider for storage.
 */
package com.weldavan.game.user.util;

import com.google.protobuf.GeneratedMessage;
import com.weldavan.game.battle.BattleManager;
import com.weldavan.game.battle.DefaultClientListener;
import com.weldavan.game.battle.IBattleCubeFormation;
import com.weldavan.game.battle.IBattleJobSubmit;
import com.weldavan.game.battle.client.DefaultClientBattle;
import com.weldavan.game.battle.server.DefaultServerBattle;
import com.weldavan.game.battle.util.BattleUtil;
import com.weldavan.game.db.user.battle.BattleRecord;
import com.weldavan.game.db.user.battle.BattleRecordProvider;
import com.weldavan.game.db.user.battle.ServerBattleRecord;
import com.weldavan.game.db.user.battle.ServerBattleRecordProvider;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.s2c.S2CFightMsg;
import com.weldavan.game.util.CmdUtils;
import com.weldavan.game.util.TestUtil;
import com.weldavan.net.msg.CommandMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Only static helpers; no fields are kept between calls.
 */
public class BattleCmdUtil {
	
	/**
	 * start() must run before the getters are read, since the replay is built from them right
	 * after.
	 */
	public static void startServerBattle(IUser user, byte battleType, IBattleCubeFormation holderSide, IBattleCubeFormation enemySide, Object config) {
		DefaultServerBattle serverBattle = new DefaultServerBattle(user, battleType, holderSide, enemySide, config);
		
		serverBattle.start();
		
		// Always true on this path, so the result packet 1288 is sent after the rounds.
		boolean sendResultMsg = true;
		
		// 发送战斗数据
		sendServerReplayMsg(user, serverBattle.getBeginData(), serverBattle.getRoundData(), serverBattle.getResultData(), sendResultMsg);
	}
	
	/**
	 * Parses the serialized rounds back into a BattleRoundsMsg so they can be repacked; malformed
	 * bytes make parseFrom throw, which reaches the caller before anything is sent.
	 */
	public static void sendServerReplayMsg(IUser user, byte[] beginMsg, byte[] roundMsg, byte[] resultMsg, boolean sendResultMsg) throws Exception {
		S2CFightMsg.BattleRoundsMsg roundMsgs = S2CFightMsg.BattleRoundsMsg.parseFrom(roundMsg);
		
		sendServerReplayMsg(user, beginMsg, roundMsgs, resultMsg, sendResultMsg);
	}
	
	/**
	 * Serializes the begin and result messages to bytes and delegates; startServerBattle lands
	 * here because the server battle's getters return message objects, not bytes.
	 */
	public static void sendServerReplayMsg(IUser user, GeneratedMessage beginMsg, S2CFightMsg.BattleRoundsMsg roundMsg, 
			GeneratedMessage resultMsg, boolean sendResultMsg) {
		
		sendServerReplayMsg(user, beginMsg.toByteArray(), roundMsg, resultMsg.toByteArray(), sendResultMsg);
	}
	
	public static void sendServerReplayMsg(IUser user, byte[] beginMsg, S2CFightMsg.BattleRoundsMsg roundMsg, 
			byte[] resultMsg, boolean sendResultMsg) {
		
		// Begin data always goes out first, ahead of any round packet.
		CmdUtils.sendCMD(user, new CommandMessage(1286, beginMsg));
		
		// totle ends as the number of round packets; sendTotle records whether the last round just
		// closed a packet.
		boolean sendTotle = false;
		int totle = 0;
		List<S2CFightMsg.RoundsBattle.Builder> rounds = new ArrayList<>();
		S2CFightMsg.RoundsBattle.Builder roundsBuilder = S2CFightMsg.RoundsBattle.newBuilder();
		roundsBuilder.setWin(roundMsg.getWin());

		for (int i = 0; i < roundMsg.getRoundList().size(); i++) {
			// Lifts totle from 0 to 1 on the first round so a partly filled first packet is
			// counted; with no rounds it stays 0.
			totle = totle == 0 ? 1 : totle;
			sendTotle = false;
			roundsBuilder.addRounds(roundMsg.getRound(i));
			
			// 每3回合打成一个包
			if ((i + 1) % 3 == 0) {
				
				// The builder is stored, not sent, because every packet needs the final total,
				// which is only known after the loop.
				rounds.add(roundsBuilder);
				
				roundsBuilder = S2CFightMsg.RoundsBattle.newBuilder();
				// Each new packet repeats the win flag, so every packet carries it.
				roundsBuilder.setWin(roundMsg.getWin());
				
				// 标记当前发送了
				sendTotle = true;
				totle++;
			}
		}
		
		// 判断如果外面没有发送出过，再发送一次
		if (!sendTotle) {
			// Trace: 4 rounds gives packets [0..2] and [3] with totle 2; 6 rounds closes a packet
			// on the last round, leaving totle 3, which the else branch lowers to 2. With 0 rounds
			// a single empty packet goes out with totle 0.
			rounds.add(roundsBuilder);
		} else {
			// 已经发送出去的不算加1
			totle--;
		}

		// All packets get the same total and are sent in round order as command 1287.
		for (S2CFightMsg.RoundsBattle.Builder br : rounds) {
			br.setTotle(totle);
			CmdUtils.sendCMD(user, new CommandMessage(1287, br.build().toByteArray()));
		}
		
		// Result data comes last, and only when the caller asks for it.
		if (sendResultMsg) {
			CmdUtils.sendCMD(user, new CommandMessage(1288, resultMsg));
		}
	}
	
	
	/**
	 * Builds the hurt summary from the FightBeginMsg, FightDataMsg and FightResultMsg formats;
	 * returns 0 once command 1297 is sent, or -127 if any parse or build step throws, after
	 * printing the stack trace.
	 */
	public static short sendClientHurtCountMsg(IUser user, int recordId, byte[] beginMsg, byte[] roundMsg, byte[] resultMsg) {
		try {
			S2CFightMsg.FightBeginMsg fightBeginMsg = S2CFightMsg.FightBeginMsg.parseFrom(beginMsg);
			S2CFightMsg.FightDataMsg fightDataMsg = S2CFightMsg.FightDataMsg.parseFrom(roundMsg);
			S2CFightMsg.FightResultMsg fightResultMsg = S2CFightMsg.FightResultMsg.parseFrom(resultMsg);
			
			S2CFightMsg.GetHurtCountMsg.Builder historyData = S2CFightMsg.GetHurtCountMsg.newBuilder();
			
			historyData.setBattleType(fightBeginMsg.getFighttype());
			historyData.setRecordId(recordId);
			// A positive result code counts as a win; zero or negative counts as a loss.
			historyData.setWin(fightResultMsg.getResult() > 0);
			
			S2CFightMsg.RoleHurtCountMsg.Builder hurtCountMsg1 = S2CFightMsg.RoleHurtCountMsg.newBuilder();
			S2CFightMsg.RoleHurtCountMsg.Builder hurtCountMsg2 = S2CFightMsg.RoleHurtCountMsg.newBuilder();
			

			for (int i = 0; i < fightResultMsg.getUnitInfosCount(); i++) {
				
				S2CFightMsg.BattleUnitInfo info = fightResultMsg.getUnitInfos(i);
				
				// Unit info at index 0 fills side one; every later entry overwrites side two's
				// name, level, icon and frame, so with more than two entries the last one wins.
				S2CFightMsg.RoleHurtCountMsg.Builder roleHurtCount = i == 0 ? hurtCountMsg1 : hurtCountMsg2;
				
				roleHurtCount.setName(info.getName());
				roleHurtCount.setLevel(info.getLevel());
				roleHurtCount.setUseIcon(info.getUseIcon());
				roleHurtCount.setUseFrame(info.getUseFrame());
			}
			

				for (S2CFightMsg.FightRole fightRole : fightBeginMsg.getRolelistList()) {
					
						S2CFightMsg.RoleHurtCountInfo.Builder hurtInfo = S2CFightMsg.RoleHurtCountInfo.newBuilder();
						
						hurtInfo.setTypeid(fightRole.getTypeid());
						hurtInfo.setRoleId(fightRole.getRoleId());
						hurtInfo.setQuality(fightRole.getQuality());
						hurtInfo.setLevel(fightRole.getLevel());
						hurtInfo.setPosindex(fightRole.getPosindex());

						// Matching is by position index; if several hurt entries share a position
						// the last one's values stay, and with none the hurt fields stay unset.
						for (S2CFightMsg.RoleHurtCount roleHurtCount : fightDataMsg.getHurtcountlistList()) {
							if (roleHurtCount.getPosindex() == fightRole.getPosindex()) {
								hurtInfo.setHurt1(roleHurtCount.getHurt1());
								hurtInfo.setHurt2(roleHurtCount.getHurt2());
								hurtInfo.setHurt3(roleHurtCount.getHurt3());
							}
						}
						
						// 站位小于9的属于进攻方
						S2CFightMsg.RoleHurtCountMsg.Builder hurtCountMsg = fightRole.getPosindex() < 9 ?
								hurtCountMsg1 : hurtCountMsg2;
						
						hurtCountMsg.addInfos(hurtInfo);
					
				}
					
				// Other roles use a side threshold of 70 instead of 9, take their roleId from the
				// spell's skill id, and get quality 0.
				for (S2CFightMsg.OtherFightRole fightRole : fightBeginMsg.getOtherRolelistList()) {
					
					S2CFightMsg.RoleHurtCountInfo.Builder hurtInfo = S2CFightMsg.RoleHurtCountInfo.newBuilder();
						
						hurtInfo.setTypeid(fightRole.getTypeid());
						hurtInfo.setRoleId(fightRole.getSpellId().getSkillId());
						
						
						hurtInfo.setLevel(fightRole.getLevel());
						hurtInfo.setPosindex(fightRole.getPosindex());
						hurtInfo.setQuality(0);
						

						for (S2CFightMsg.RoleHurtCount roleHurtCount : fightDataMsg.getHurtcountlistList()) {
							if (roleHurtCount.getPosindex() == fightRole.getPosindex()) {
								hurtInfo.setHurt1(roleHurtCount.getHurt1());
								hurtInfo.setHurt2(roleHurtCount.getHurt2());
								hurtInfo.setHurt3(roleHurtCount.getHurt3());
							}
						}
					
						// 站位小于70的属于进攻方
						S2CFightMsg.RoleHurtCountMsg.Builder hurtCountMsg = fightRole.getPosindex() < 70 ?
								hurtCountMsg1 : hurtCountMsg2;
						
						hurtCountMsg.addInfos(hurtInfo);
					
				}
			
			historyData.setHurtCountMsg1(hurtCountMsg1);
			historyData.setHurtCountMsg2(hurtCountMsg2);
			
			CmdUtils.sendCMD(user, new CommandMessage(1297, historyData.build().toByteArray()));
			
			return 0;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return -127;
	}
	
	/**
	 * Delegates with subNum and curNum both set to 1.
	 */
	public static short sendServerHurtCountMsg(IUser user, int recordId, byte[] beginMsg, byte[] resultMsg) {
		return sendServerHurtCountMsg(user, recordId, beginMsg, resultMsg, 1 ,1);
	}
	
	/**
	 * Counterpart for the BattleStartMsg and BattleResultMsg format: hurt counts come from the
	 * result message itself, and the win flag and both side headers are read from its win,
	 * attacker and defender fields.
	 */
	public static short sendServerHurtCountMsg(IUser user, int recordId, byte[] beginMsg, byte[] resultMsg
			, int subNum, int curNum) {
		try {
			// Non-positive counts are clamped to 1; for example (0, -2) becomes (1, 1).
			subNum = subNum <= 0 ? 1 : subNum;
			curNum = curNum <= 0 ? 1 : curNum;
			
			S2CFightMsg.BattleStartMsg fightBeginMsg = S2CFightMsg.BattleStartMsg.parseFrom(beginMsg);
			S2CFightMsg.BattleResultMsg fightResultMsg = S2CFightMsg.BattleResultMsg.parseFrom(resultMsg);
			
			S2CFightMsg.GetHurtCountMsg.Builder historyData = S2CFightMsg.GetHurtCountMsg.newBuilder();
			
			historyData.setBattleType(fightBeginMsg.getFighttype());
			historyData.setRecordId(recordId);
			historyData.setWin(fightResultMsg.getWin());
			
			S2CFightMsg.RoleHurtCountMsg.Builder hurtCountMsg1 = S2CFightMsg.RoleHurtCountMsg.newBuilder();

			hurtCountMsg1.setName(fightResultMsg.getAtkName());
			hurtCountMsg1.setLevel(fightResultMsg.getAtkLevel());
			hurtCountMsg1.setUseIcon(fightResultMsg.getAtkIcon());
			hurtCountMsg1.setUseFrame(fightResultMsg.getAtkHeadPicFrame());
			
			S2CFightMsg.RoleHurtCountMsg.Builder hurtCountMsg2 = S2CFightMsg.RoleHurtCountMsg.newBuilder();

			hurtCountMsg2.setName(fightResultMsg.getDefName());
			hurtCountMsg2.setLevel(fightResultMsg.getDefLevel());
			hurtCountMsg2.setUseIcon(fightResultMsg.getDefIcon());
			hurtCountMsg2.setUseFrame(fightResultMsg.getDefHeadPicFrame());
			
			
			// Same per-role building and 9-position side split as in sendClientHurtCountMsg, but
			// matching against the result message's hurt list.
			for (S2CFightMsg.FightRole fightRole : fightBeginMsg.getRolelistList()) {
				
				S2CFightMsg.RoleHurtCountInfo.Builder hurtInfo = S2CFightMsg.RoleHurtCountInfo.newBuilder();
					
					hurtInfo.setTypeid(fightRole.getTypeid());
					hurtInfo.setRoleId(fightRole.getRoleId());
					hurtInfo.setQuality(fightRole.getQuality());
					hurtInfo.setLevel(fightRole.getLevel());
					hurtInfo.setPosindex(fightRole.getPosindex());

					for (S2CFightMsg.RoleHurtCount roleHurtCount : fightResultMsg.getHurtcountlistList()) {
						if (roleHurtCount.getPosindex() == fightRole.getPosindex()) {
							hurtInfo.setHurt1(roleHurtCount.getHurt1());
							hurtInfo.setHurt2(roleHurtCount.getHurt2());
							hurtInfo.setHurt3(roleHurtCount.getHurt3());
						}
					}
					
					// 站位小于9的属于进攻方
					S2CFightMsg.RoleHurtCountMsg.Builder hurtCountMsg = fightRole.getPosindex() < 9 ?
							hurtCountMsg1 : hurtCountMsg2;
					
					hurtCountMsg.addInfos(hurtInfo);
				
			}
				
			for (S2CFightMsg.OtherFightRole fightRole : fightBeginMsg.getOtherRolelistList()) {
				
				S2CFightMsg.RoleHurtCountInfo.Builder hurtInfo = S2CFightMsg.RoleHurtCountInfo.newBuilder();
					
					hurtInfo.setTypeid(fightRole.getTypeid());
					hurtInfo.setRoleId(fightRole.getSpellId().getSkillId());
					
					
					
					
					hurtInfo.setLevel(fightRole.getLevel());
					hurtInfo.setPosindex(fightRole.getPosindex());
					hurtInfo.setQuality(0);
					

					for (S2CFightMsg.RoleHurtCount roleHurtCount : fightResultMsg.getHurtcountlistList()) {
						if (roleHurtCount.getPosindex() == fightRole.getPosindex()) {
							hurtInfo.setHurt1(roleHurtCount.getHurt1());
							hurtInfo.setHurt2(roleHurtCount.getHurt2());
							hurtInfo.setHurt3(roleHurtCount.getHurt3());
						}
					}
				
					// 站位小于70的属于进攻方
					S2CFightMsg.RoleHurtCountMsg.Builder hurtCountMsg = fightRole.getPosindex() < 70 ?
							hurtCountMsg1 : hurtCountMsg2;
					
					hurtCountMsg.addInfos(hurtInfo);
				
			}
			
			historyData.setHurtCountMsg1(hurtCountMsg1);
			historyData.setHurtCountMsg2(hurtCountMsg2);
			// The clamped counts are sent unchanged, with no check that curNum is at most subNum.
			historyData.setSubNum(subNum);
			historyData.setCurNum(curNum);
			
			CmdUtils.sendCMD(user, new CommandMessage(1297, historyData.build().toByteArray()));
			
			return 0;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return -127;
	}
	
	public static void createDefaultBattle(IUser user, byte battleType, IBattleCubeFormation holderSide, IBattleCubeFormation enemySide, IBattleJobSubmit jobSubmit) {
		if (TestUtil.isServerBattle(user)) {
			Object config = null;
			// Config is parameter 6 of the job only for battleType 1; params must then hold at
			// least 7 elements, or the index access throws.
			if (jobSubmit != null && jobSubmit.getParams() != null && battleType == 1) {
				config = jobSubmit.getParams()[6];
			}
			
			// When the test flag is on, both formations go through TestUtil.testBoolUp before the
			// server battle starts.
			if (TestUtil.isTestBoolUp(user)) {
				TestUtil.testBoolUp(user, holderSide);
				TestUtil.testBoolUp(user, enemySide);
			}
			startServerBattle(user, battleType, holderSide, enemySide, config);
			return;
		}
			
		DefaultClientBattle clientBattle = new DefaultClientBattle(user, battleType, DefaultClientListener.getDefault(), holderSide, enemySide, jobSubmit);						
		// The client battle is registered under the user id before start() is called.
		BattleManager.getDefault().put(user.getId(), clientBattle);
		
		clientBattle.start();
	}
	
	/**
	 * Same flow as the five-argument overload, but without the TestUtil.testBoolUp step.
	 */
	public static void createDefaultBattle(IUser user, byte battleType, IBattleCubeFormation holderSide, IBattleCubeFormation enemySide, IBattleJobSubmit jobSubmit, boolean isFlushHp) {
		if (TestUtil.isServerBattle(user)) {
			Object fightType = null;
			if (jobSubmit != null && jobSubmit.getParams() != null && battleType == 1) {
				fightType = jobSubmit.getParams()[6];
			}
			
			startServerBattle(user, battleType, holderSide, enemySide, fightType);
			return;
		}
			
		DefaultClientBattle clientBattle = new DefaultClientBattle(user, battleType, DefaultClientListener.getDefault(), holderSide, enemySide, jobSubmit);						
		BattleManager.getDefault().put(user.getId(), clientBattle);
		
		clientBattle.start();
	}
	
	/**
	 * In server mode warSides[0] becomes the holder and warSides[1] the enemy, with no config; the
	 * given client battle is then neither registered nor started.
	 */
	public static void startDefaultBattle(IUser user, DefaultClientBattle defaultClientBattle) {
		if (TestUtil.isServerBattle(user)) {
			IBattleCubeFormation[] warSides = defaultClientBattle.getWarSides();
			
			startServerBattle(user, defaultClientBattle.getType(), warSides[0], warSides[1], null);
			return;
		}
			
		BattleManager.getDefault().put(user.getId(), defaultClientBattle);
		
		defaultClientBattle.start();
	}
	
	/**
	 * Returns null when the battle type is not recorded, when any of the three messages is
	 * missing, or when serialization or insertion throws; otherwise returns the inserted record.
	 */
	public static BattleRecord createServerBattleRecord(DefaultServerBattle serverBattle) {
		if (BattleUtil.isRecord(serverBattle.getType())) {
			try {
				S2CFightMsg.BattleStartMsg beginData = serverBattle.getBeginData();
				S2CFightMsg.BattleRoundsMsg roundData = serverBattle.getRoundData();
				S2CFightMsg.BattleResultMsg resultData = serverBattle.getResultData();
				
				if (beginData == null || roundData == null || resultData == null) {
					return null;
				}
				
				BattleRecord record = new BattleRecord();
				// The id comes from the provider before insertDB, so the returned record already
				// carries it.
				record.setId(BattleRecordProvider.getDefault().getId());
				record.setBeginData(beginData.toByteArray());
				record.setRoundData(roundData.toByteArray());
				record.setResultData(resultData.toByteArray());
				
				BattleRecordProvider.getDefault().insertDB(record);
				
				return record;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return null;
	}

	/**
	 * Unlike createServerBattleRecord, it ignores the battle type and stores whatever parts exist,
	 * leaving missing ones unset.
	 */
	public static int saveBattleRecord(DefaultServerBattle serverBattle) {
		int recordId = 0;

		try {
			ServerBattleRecord record = new ServerBattleRecord();
			// recordId is set before any serialization, so if a later step throws the allocated id
			// is still returned; 0 is returned if getId itself throws.
			recordId = ServerBattleRecordProvider.getDefault().getId();
			record.setId(recordId);
			
			if (serverBattle.getBeginData() != null) {
				record.setBeginData(serverBattle.getBeginData().toByteArray());
			}
			
			if (serverBattle.getRoundData() != null) {
				record.setRoundData(serverBattle.getRoundData().toByteArray());
			}
			
			if (serverBattle.getResultData() != null) {
				record.setResultData(serverBattle.getResultData().toByteArray());
			}
			
			ServerBattleRecordProvider.getDefault().addRecord(record);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return recordId;
	}
}
