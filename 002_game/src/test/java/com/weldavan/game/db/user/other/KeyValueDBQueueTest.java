package com.weldavan.game.db.user.other;

import com.weldavan.game.GameServerSupport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Writes a key-value row through KeyValueDBQueue into the game database (made by load.sh), with
 * the data sources of the running server (datasource.xml and global.config), and reads it back
 * through KeyValueDaoImpl.
 * The row uses key 990001 and is removed again afterwards.
 */
public class KeyValueDBQueueTest {

	private static final int KEY = 990001;

	@BeforeAll
	public static void setUp() throws Throwable {
		GameServerSupport.start();
		KeyValueDaoImpl.getDefault().getJdbcTemplate().update("delete from `t_u_key_value` where `key` = ?", KEY);
	}

	@AfterAll
	public static void tearDown() {
		KeyValueDaoImpl.getDefault().getJdbcTemplate().update("delete from `t_u_key_value` where `key` = ?", KEY);
	}

	@Test
	public void insertsUpdatesReadsAndDeletes() {
		KeyValueDBQueue queue = KeyValueDBQueue.getDefault();
		KeyValue data = new KeyValue();
		data.setKey(KEY);
		data.setValue("a");
		queue.insert(data);
		queue.tryFlushByKey(KEY);
		assertEquals("a", queue.getDao().queryByKey(KEY).getValue());

		data.setValue("b");
		queue.update(data);
		queue.flush();
		assertEquals("b", queue.getDao().queryByKey(KEY).getValue());

		queue.delete(data);
		queue.flush();
		assertNull(queue.getDao().queryByKey(KEY));
	}
}
