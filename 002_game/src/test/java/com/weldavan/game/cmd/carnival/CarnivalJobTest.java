/*
 * Checks that the weekend carnival data sent on 14448 reports the week kept in KeyValueCache under
 * key 601.
 */
package com.weldavan.game.cmd.carnival;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.weldavan.game.GameServerSupport;
import com.weldavan.game.GameServerSupport.Client;
import com.weldavan.game.db.user.other.KeyValueCache;
import com.weldavan.game.protobuf.c2s.C2SWeekendCarnivalMsg;
import com.weldavan.game.protobuf.s2c.S2CWeekendCarnivalMsg;

import org.junit.jupiter.api.Test;

class CarnivalJobTest {

	@Test
	void weekendCarnival() throws Throwable {
		// Fetch weekend carnival data (the week of the rotation, stored under key 601).
		try (Client client = GameServerSupport.login()) {
			S2CWeekendCarnivalMsg.GetWeekendCarnivalResponse answer = S2CWeekendCarnivalMsg.GetWeekendCarnivalResponse
					.parseFrom(client.request(14448, C2SWeekendCarnivalMsg.GetWeekendCarnivalRequest.getDefaultInstance()));
			// The cached value is a string, so the week is compared through String.valueOf.
			assertEquals(KeyValueCache.getDefault().findByKey(601).getValue(), String.valueOf(answer.getWeek()));
		}
	}
}
