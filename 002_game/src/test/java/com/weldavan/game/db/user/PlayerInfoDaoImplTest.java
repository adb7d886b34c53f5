package com.weldavan.game.db.user;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.weldavan.db.BaseGameDaoImpl;
import com.weldavan.game.user.ranks.LevelRank;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DriverManagerDataSource;

/**
 * Player rows written through PlayerInfoDBQueue into the game database (made by load.sh) and read
 * through PlayerInfoDaoImpl. The rows use player ids above 2000000000 and levels near the top of
 * the column, and are removed again afterwards.
 */
public class PlayerInfoDaoImplTest {

	private static JdbcTemplate jdbc;

	@BeforeAll
	public static void setUp() {
		DriverManagerDataSource ds = new DriverManagerDataSource("jdbc:mariadb://localhost:3306/game", "game", "game");
		BaseGameDaoImpl.setDefaultDataSource(ds);
		jdbc = new JdbcTemplate(ds);
		tearDown();
	}

	@AfterAll
	public static void tearDown() {
		jdbc.update("delete from `t_u_player_info` where `player_id` > ?", 2000000000);
	}

	private static PlayerInfo player(int id, int level, int exp, long time) {
		PlayerInfo info = new PlayerInfo();
		info.setPlayerId(id);
		info.setLevel((short) level);
		info.setExp(exp);
		info.setExpTime(new Date(time));
		return info;
	}

	@Test
	public void levelRanksBreakTiesByExpThenEarlierTime() {
		PlayerInfoDBQueue queue = PlayerInfoDBQueue.getDefault();
		PlayerInfo low = player(2000000004, 31999, 90, 1000000000000L);
		queue.insert(Arrays.asList(player(2000000001, 32000, 10, 2000000000000L), player(2000000002, 32000, 10, 1000000000000L),
				player(2000000003, 32000, 20, 3000000000000L), low));
		queue.flush();
		// The stored row is updated: the player moves to the top.
		low.setLevel((short) 32001);
		queue.update(low);
		queue.flush();

		List<LevelRank> ranks = queue.getDao().queryLevelRanks(4);
		int[] ids = new int[ranks.size()];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = ranks.get(i).getId();
		}
		assertArrayEquals(new int[] { 2000000004, 2000000003, 2000000002, 2000000001 }, ids);
		assertEquals(32001, queue.getDao().queryByKey(2000000004).getLevel());
	}
}
