package com.weldavan.game.servlet.reload;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.weldavan.game.GameServerSupport;
import com.weldavan.game.db.data.destiny.grid.DestinyGridConfigProvider;
import com.weldavan.util.SensitiveWordsUtil;

import org.junit.jupiter.api.Test;

/** Static data & config reload endpoints. */
class ReloadJobTest {

	@Test
	void reloadSensitiveWordsAndData() throws Throwable {
		// A word added to the design table filters chat after reload_sensitive.do; reload.do drops it again.
		String word = "qzxj94w";
		GameServerSupport.dataDb().update("DELETE FROM t_s_sensitive_words WHERE content = ?", word);
		GameServerSupport.dataDb().update("INSERT INTO t_s_sensitive_words (content, type) VALUES (?, 2)", word);
		try {
			assertEquals("ok", GameServerSupport.http("reload_sensitive.do"));
			assertEquals(word, SensitiveWordsUtil.filter("a" + word + "b"));
		} finally {
			GameServerSupport.dataDb().update("DELETE FROM t_s_sensitive_words WHERE content = ?", word);
		}
		assertEquals("ok", GameServerSupport.http("reload.do"));
		assertNull(SensitiveWordsUtil.filter("a" + word + "b"));
	}

	@Test
	void reloadDropsARemovedDestinyGrid() throws Throwable {
		// A destiny piece taken out of the design table is no longer found by its outline after reload.do, which needs the code.
		GameServerSupport.dataDb().update("DELETE FROM v_s_destiny_grid WHERE id = ?", 220094);
		GameServerSupport.dataDb().update("INSERT INTO v_s_destiny_grid (id, quality, kind, outline, base_attribute) VALUES (?, 1, 1, 9, '1_100')", 220094);
		try {
			assertEquals("invalidate code", GameServerSupport.http("reload.do?code=wrong"));
			assertNull(DestinyGridConfigProvider.getDefault().getGridConfigByOutline((byte) 1, (byte) 1, (byte) 9));
			assertEquals("ok", GameServerSupport.http("reload.do"));
			assertEquals(220094, DestinyGridConfigProvider.getDefault().getGridConfigByOutline((byte) 1, (byte) 1, (byte) 9).getId());
		} finally {
			GameServerSupport.dataDb().update("DELETE FROM v_s_destiny_grid WHERE id = ?", 220094);
		}
		assertEquals("ok", GameServerSupport.http("reload.do"));
		assertNull(DestinyGridConfigProvider.getDefault().getGridConfigByOutline((byte) 1, (byte) 1, (byte) 9));
	}

	@Test
	void checkDataNeedsTheCodeAndClearProviderReportsFailure() throws Throwable {
		// every design table's check passes on the shipped rows
		assertEquals("\r\n@ok", GameServerSupport.http("check_data.do"));
		assertEquals("", GameServerSupport.http("check_data.do?code=wrong"));
		assertTrue(GameServerSupport.http("clear_provider.do", "[{className:'no.such.Provider'}]").startsWith("{\"code\":-1"));
	}
}
