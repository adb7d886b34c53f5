/*
 * Calls the diagnostics endpoints and checks what they cause: a stored battle is sent back to a
 * logged-in client, and a static log flag is switched by name. The flag is reset in finally
 * because it is shared by every later test.
 */
package com.weldavan.game.servlet.diagnostics;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.weldavan.game.GameServerSupport;
import com.weldavan.game.GameServerSupport.Client;
import com.weldavan.game.db.user.battle.BattleRecord;
import com.weldavan.game.db.user.battle.BattleRecordProvider;
import com.weldavan.game.protobuf.s2c.S2CFightMsg;
import com.weldavan.game.util.GameLogUtil;

import org.junit.jupiter.api.Test;

/** Diagnostics endpoints. */
class DiagnosticsJobTest {

	private static final String OK = "{\"code\":0,\"msg\":\"\"}";

	@Test
	void pushStoredBattleReplay() throws Throwable {
		// Get_battle_record.do sends a stored battle to the player's client as a server replay.
		try (Client client = GameServerSupport.login()) {
			BattleRecord record = new BattleRecord();
			// The id comes from the provider, so the insert does not clash with stored records.
			record.setId(BattleRecordProvider.getDefault().getId());
			record.setType((byte) 1);
			// These bytes are stored raw and must come back unchanged in reply 1286.
			record.setBeginData(new byte[] { 8, 97 });
			record.setRoundData(S2CFightMsg.BattleRoundsMsg.newBuilder().setWin(true).build().toByteArray());
			record.setResultData(new byte[0]);
			// The record is inserted before the request so the endpoint can find it by id.
			BattleRecordProvider.getDefault().insertDB(record);
			assertEquals(OK, GameServerSupport.http("game/battle/get_battle_record.do?type=2&playerId=" + client.playerId
					+ "&recordId=" + record.getId()));
			assertArrayEquals(new byte[] { 8, 97 }, client.reply(1286));
			assertTrue(S2CFightMsg.RoundsBattle.parseFrom(client.reply(1287)).getWin());
			// The id -1 names no record and answers code -1.
			assertTrue(GameServerSupport.http("game/battle/get_battle_record.do?type=2&playerId=" + client.playerId
					+ "&recordId=-1").startsWith("{\"code\":-1,\"msg\":\"not found record"));
		}
	}

	@Test
	void changeLogSwitchesAFlag() throws Throwable {
		try {
			// Flags are set by field name on the named class; the unknown NO_SUCH_FLAG must not
			// fail the call.
			assertEquals("{\"code\":0,\"msg\":\"ok\"}", GameServerSupport.http("change_log.do",
					"{className:'" + GameLogUtil.class.getName() + "', LOGIN_ERROR:false, NO_SUCH_FLAG:true}"));
			assertFalse(GameLogUtil.LOGIN_ERROR);
		} finally {
			// Sets the shared static flag back to true even when the call or the check failed.
			GameLogUtil.LOGIN_ERROR = true;
		}
	}
}
