/*
 * Creates players through the create_player procedure, using PlayerDaoImpl.callCreate, and checks
 * what PlayerProvider and PlayerDaoImpl read back from the local game database. The first test
 * checks each identifying column, plus the lookups by account and by name. The second writes
 * identity, identity name and unsubscribe through PlayerProvider.updateDB, then flushes
 * PlayerDBQueue so the row is written before it is queried. It also checks that a role with
 * unsubscribe set no longer resolves from its account. Random account ids keep each run apart from
 * the rows of earlier runs.
 */
package com.weldavan.game.db.user;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.weldavan.db.BaseGameDaoImpl;

import java.util.concurrent.ThreadLocalRandom;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.jdbc.datasource.DriverManagerDataSource;

/**
 * Players created by the create_player procedure and read back through PlayerProvider, on the
 * local game database (load.sh must have run). Every run uses a fresh account id.
 */
class PlayerProviderTest {

	private static final int SERVER_ID = 1;

	@BeforeAll
	static void connect() {
		BaseGameDaoImpl.setDefaultDataSource(new DriverManagerDataSource("jdbc:mariadb://localhost:3306/game", "game", "game"));
	}

	private static int newAccountId() {
		// Draws from 100000000 up to, but not including, Integer.MAX_VALUE.
		return ThreadLocalRandom.current().nextInt(100000000, Integer.MAX_VALUE);
	}

	@Test
	void createdPlayerIsReadBack() throws Exception {
		int accountId = newAccountId();
		String name = "p" + accountId;
		int playerId = PlayerDaoImpl.getDefault().callCreate(SERVER_ID, accountId, "u" + accountId, "ch1", "pf1", name, 3);
		// The lower bound is the first id for server 1, as the assertion message states: 131072,
		// which is 2 to the 17th.
		assertTrue(playerId >= 131072, "ids of server 1 start at 131072: " + playerId);

		Player player = PlayerProvider.getDefault().get(playerId);
		assertNotNull(player);
		assertEquals(accountId, player.getAccountId());
		assertEquals("u" + accountId, player.getUserid());
		assertEquals("ch1", player.getChannel());
		assertEquals("pf1", player.getPlatform());
		assertEquals(name, player.getName());
		assertEquals(SERVER_ID, player.getServerId());
		assertNotNull(player.getCreateTime());
		// assertSame shows that the account lookup returns the same cached object that get loaded,
		// not a fresh read.
		assertSame(player, PlayerProvider.getDefault().getPlayerByAccountId(accountId, SERVER_ID));
		assertTrue(PlayerProvider.getDefault().hasName(name));
	}

	@Test
	void updateWritesEveryColumnAndUnsubscribedRoleIsNotFound() throws Exception {
		int accountId = newAccountId();
		int playerId = PlayerDaoImpl.getDefault().callCreate(SERVER_ID, accountId, "u" + accountId, "ch1", "pf1", "q" + accountId, 1);
		Player player = PlayerDaoImpl.getDefault().queryByKey(playerId);
		player.setIdentity((byte) 1);
		player.setIdentityName("gm");
		player.setUnsubscribe(2);
		// updateDB queues the write in PlayerDBQueue; the flush below makes sure it reaches the
		// table before queryByKey reads it back.
		PlayerProvider.getDefault().updateDB(player);
		PlayerDBQueue.getDefault().flush();

		Player stored = PlayerDaoImpl.getDefault().queryByKey(playerId);
		assertEquals(1, stored.getIdentity());
		assertEquals("gm", stored.getIdentityName());
		assertEquals(2, stored.getUnsubscribe());
		// Only a role whose unsubscribe is 0 belongs to the account on that server.
		assertNull(PlayerProvider.getDefault().getPlayerByAccountId(accountId, SERVER_ID));
	}
}
