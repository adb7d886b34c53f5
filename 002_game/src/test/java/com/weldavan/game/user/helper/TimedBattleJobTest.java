/*
 * Checks that a god-fight log handed to the helper's log list reaches an online player as an 8968
 * update on a tick of the timed battle threads, with its log id and attacker carried over.
 */
package com.weldavan.game.user.helper;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.weldavan.game.GameServerSupport;
import com.weldavan.game.GameServerSupport.Client;
import com.weldavan.game.protobuf.s2c.S2CGodFightMsg;
import com.weldavan.remote.godfight.GodFightLogResult;

import java.util.Collections;
import java.util.Date;

import org.junit.jupiter.api.Test;

/** The timed battle threads: the god-fight log pushes of GodFightHelper2.init. */
class TimedBattleJobTest {

	@Test
	void godFightLogReachesTheOnlinePlayersOnTheNextTick() throws Throwable {
		// Timed battle threads (a log a tick, every godfight.excellent.record.number.time s).
		try (Client client = GameServerSupport.login()) {
			GodFightLogResult log = new GodFightLogResult();
			// Fixed ids keep this log apart from others the server holds.
			log.setLogId(913501);
			log.setRecordId(913502);
			log.setAtkId(client.playerId);
			log.setParam("");
			log.setCreateTime(new Date());
			GodFightHelper2.getDefault().updateLogList(Collections.singletonList(log));
			// The push comes from the thread's tick, not from updateLogList itself.
			S2CGodFightMsg.HotLogInfo info = S2CGodFightMsg.UpdateBattleLogMsg.parseFrom(client.reply(8968)).getInfos();
			assertEquals(913501, info.getId());
			assertEquals(client.playerId, info.getAtkId());
		}
	}
}
