/*
 * Exercises miji.do, which applies a GM command to a logged-in player: a wrong code gets an empty
 * answer, an accepted call sets the player's dragon cave challenge count, and an unknown player id
 * is answered with an error message.
 */
package com.weldavan.game.servlet.test;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alibaba.fastjson.JSON;
import com.weldavan.game.GameServerSupport;
import com.weldavan.game.GameServerSupport.Client;
import com.weldavan.game.db.user.dragoncave.PlayerDragonCaveProvider;

import org.junit.jupiter.api.Test;

/** Developer test & repair endpoints. */
class TestEndpointsJobTest {

	@Test
	void mijiRunsAGmCommandForAPlayer() throws Throwable {
		// Miji.do runs a GM cheat command for the player; without the admin code it does nothing.
		try (Client client = GameServerSupport.login()) {
			// The %d slot lets one body carry 5 for the rejected call and 7 for the accepted one,
			// so a count of 7 shows that the second call ran.
			String body = "{playerId:" + client.playerId + ", mijiCmd:'@dragonCaveNum %d'}";
			assertEquals("", GameServerSupport.http("miji.do?code=wrong", String.format(body, 5)));
			assertEquals(0, JSON.parseObject(GameServerSupport.http("miji.do", String.format(body, 7))).getIntValue("status"));
			assertEquals(7, PlayerDragonCaveProvider.getDefault().get(client.playerId).getChallengeNum());
			// Player id 7 has no account here, so the endpoint answers not found.
			assertEquals("not found player!", JSON.parseObject(GameServerSupport.http("miji.do", "{playerId:7, mijiCmd:'@dragonCaveNum 5'}"))
					.getString("msg"));
		}
	}
}
