/*
 * Wires the game server's relic providers into RelicManager's static fields, seeds rows directly
 * through JdbcTemplate, runs the relic engine, and checks both the table rows and the providers'
 * caches. setUp points both data sources at the local databases and clears leftovers through
 * tearDown. It then sets a weekly open cycle and loads the relic and rank configs, and only after
 * that assigns the providers, so that RelicManager's static calls reach them. One test seeds an
 * ended group and a running group, and checks that only the ended one moves to its next season and
 * loses its rows. The other test checks that dailyReset empties praise lists in both the cache and
 * the table.
 */
package com.weldavan.game.db.user.guild.relic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.weldavan.db.BaseDataDaoImpl;
import com.weldavan.db.BaseGameDaoImpl;
import com.weldavan.game.db.data.rank.RankConfigProvider;
import com.weldavan.game.db.data.relic.GuildRelicConfigProvider;
import com.weldavan.game.general.constants.GuildRelicConstants;
import com.weldavan.game.obj.time.WeekCycleTime;
import com.weldavan.game.relic.RelicManager;
import com.weldavan.game.relic.info.RelicUser;
import com.weldavan.game.relic.provider.RelicRankProvider;

import java.sql.Timestamp;
import java.util.Date;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DriverManagerDataSource;

/**
 * The relic providers of the game server wired into the relic engine as GuildRelicHelper.init
 * does, on the game database made by load.sh (design data empty). The rows use groups 900001 and 900002 and ids above
 * 2000000000, and are removed again afterwards.
 */
public class GameRelicProviderTest {

	/**
	 * tearDown deletes rows by these two group ids, so they must stay clear of the ids of real
	 * groups.
	 */
	private static final int ENDED = 900001;
	private static final int RUNNING = 900002;

	private static JdbcTemplate jdbc;

	@BeforeAll
	public static void setUp() {
		DriverManagerDataSource ds = new DriverManagerDataSource("jdbc:mariadb://localhost:3306/game", "game", "game");
		BaseGameDaoImpl.setDefaultDataSource(ds);
		BaseDataDaoImpl.setDefaultDataSource(new DriverManagerDataSource("jdbc:mariadb://localhost:3306/game_data", "game", "game"));
		jdbc = new JdbcTemplate(ds);
		// Runs cleanup before seeding too, removing rows that an interrupted earlier run left
		// behind, so the inserts below start from empty groups.
		tearDown();
		// The first test compares the ended relic's reset time with this cycle's next begin time,
		// so the cycle must be set before RelicManager.init runs.
		GuildRelicConstants.GUILD_RELIC_OPEN_CYCLE = new WeekCycleTime("1_0|7_23", "\\|", "\\_");
		GuildRelicConfigProvider.getDefault().load();
		RankConfigProvider.getDefault().load();
		RelicManager.relic = GameRelicProvider.getDefault();
		RelicManager.city = GameRelicCityProvider.getDefault();
		RelicManager.user = GameRelicUserProvider.getDefault();
		RelicManager.guild = GameRelicGuildProvider.getDefault();
		RelicManager.team = GameRelicTeamProvider.getDefault();
		RelicManager.dies = GameRelicDiesProvider.getDefault();
		RelicManager.record = GameRelicRecordProvider.getDefault();
		RelicManager.report = GameRelicReportProvider.getDefault();
		RelicManager.userCity = GameRelicUserCityProvider.getDefault();
		RelicManager.rank = RelicRankProvider.getDefault();
	}

	@AfterAll
	public static void tearDown() {
		// These four tables carry group_id, so they are cleared by group; the dies rows are
		// inserted by player, so they are removed by the id range instead.
		for (String table : new String[] { "t_u_game_relic", "t_u_game_relic_city", "t_u_game_relic_user", "t_u_game_relic_guild" }) {
			jdbc.update("delete from `" + table + "` where `group_id` in (?, ?)", ENDED, RUNNING);
		}
		jdbc.update("delete from `t_u_game_relic_dies` where `player_id` > ?", 2000000000);
	}

	/** A group's relic, one player, one guild, one city and one fallen formation of that player. */
	private static void group(int groupId, int season, long endTime, int playerId, int guildId) {
		jdbc.update("insert into `t_u_game_relic` (`group_id`, `season`, `end_time`, `relic_id`) values (?, ?, ?, ?)", groupId, season,
				new Timestamp(endTime), 7);
		jdbc.update("insert into `t_u_game_relic_user` (`player_id`, `group_id`, `guild_id`, `score`) values (?, ?, ?, ?)", playerId, groupId,
				guildId, 50);
		jdbc.update("insert into `t_u_game_relic_guild` (`guild_id`, `group_id`, `score`) values (?, ?, ?)", guildId, groupId, 50);
		jdbc.update("insert into `t_u_game_relic_city` (`group_id`, `pos_x`, `pos_y`, `cityId`, `player_id`) values (?, 0, 0, 3, ?)", groupId,
				playerId);
		// Both groups' dies rows end an hour from now, so when one disappears, it was removed
		// because its group ended, not because it expired.
		jdbc.update("insert into `t_u_game_relic_dies` (`id`, `player_id`, `end_time`) values (1, ?, ?)", playerId,
				new Timestamp(System.currentTimeMillis() + 3600000L));
	}

	private static int count(String table, String column, int value) {
		return jdbc.queryForObject("select count(*) from `" + table + "` where `" + column + "` = ?", Integer.class, value);
	}

	@Test
	public void endedRelicStartsTheNextSeasonAndClearsOnlyItsGroup() {
		long now = System.currentTimeMillis();
		// The ended group's end time is a minute in the past and the running group's is a day
		// ahead, so only the first should roll over to a new season.
		group(ENDED, 1, now - 60000L, 2000000101, 2000000201);
		group(RUNNING, 3, now + 86400000L, 2000000102, 2000000202);

		// init loads the relic rows only into an empty cache; a server started earlier in this JVM has filled it
		RelicManager.relic.init();
		// The flush writes the queued changes from init, so the DAO reads below see the new
		// season.
		RelicManager.init(true);
		GameRelicDBQueue.getDefault().flush();

		GameRelic ended = GameRelicDaoImpl.getDefault().queryByKey(ENDED);
		assertEquals(2, ended.getSeason());
		// The new relic id must be the one that the config provider names for season 2.
		assertEquals(GuildRelicConfigProvider.getDefault().getNextId(2), ended.getRelicId());
		assertTrue(ended.getEndTime().after(new Date(now - 60000L)));
		// The one-second tolerance allows for the time that passes between init computing the
		// reset time and this read.
		assertEquals(GuildRelicConstants.GUILD_RELIC_OPEN_CYCLE.getNextBeginTime().getTime(), ended.getResetTime().getTime(), 1000L);
		assertEquals(3, GameRelicDaoImpl.getDefault().queryByKey(RUNNING).getSeason());

		// The fallen formation goes first, while its player's row still names the group.
		assertEquals(0, count("t_u_game_relic_dies", "player_id", 2000000101));
		assertEquals(0, count("t_u_game_relic_user", "group_id", ENDED));
		assertEquals(0, count("t_u_game_relic_guild", "group_id", ENDED));
		assertEquals(0, count("t_u_game_relic_city", "group_id", ENDED));
		assertEquals(1, count("t_u_game_relic_dies", "player_id", 2000000102));
		assertEquals(1, count("t_u_game_relic_user", "player_id", 2000000102));
		assertEquals(1, count("t_u_game_relic_guild", "group_id", RUNNING));
		assertEquals(1, count("t_u_game_relic_city", "group_id", RUNNING));
		// The running group's cached user and guild keep the score of 50 that group() seeded.
		assertEquals(50, RelicManager.user.get(2000000102).getScore());
		assertEquals(50, RelicManager.guild.get(2000000202).getScore());
	}

	@Test
	public void dailyResetEmptiesStoredAndCachedPraises() {
		jdbc.update("insert into `t_u_game_relic_user` (`player_id`, `group_id`, `praise_guilds`) values (?, ?, ?)", 2000000103, RUNNING,
				"2000000202_2000000203");
		// Reloads the user cache so that it holds the praise row inserted just above.
		RelicManager.user.init();
		RelicUser user = RelicManager.user.get(2000000103);
		// The two ids stored with an underscore between them are parsed into a list of two guilds.
		assertEquals(2, user.getPraiseGuildList().size());

		RelicManager.dailyReset();

		// The check uses the object fetched before the reset, so the reset has to clear that
		// cached instance itself.
		assertTrue(user.getPraiseGuildList().isEmpty());
		assertEquals("", jdbc.queryForObject("select `praise_guilds` from `t_u_game_relic_user` where `player_id` = ?", String.class, 2000000103));
	}
}
