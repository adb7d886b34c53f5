/*
 * Inserts fixture rows into three design tables with plain JDBC, reloads each provider, and checks
 * how the columns come out. The checks cover dates parsed from text, id lists split on '_', fund
 * collects split into items with a progress value, and numbered columns read by index. setUp
 * registers the data source as BaseDataDaoImpl's default before any provider is loaded. It also
 * clears leftover fixture rows first, so a run after an interrupted one can insert the same ids.
 */
package com.weldavan.game.db.data;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.weldavan.db.BaseDataDaoImpl;
import com.weldavan.game.db.data.activity.ActivityTimeConfig;
import com.weldavan.game.db.data.activity.ActivityTimeConfigProvider;
import com.weldavan.game.db.data.fund.RoleFundConfig;
import com.weldavan.game.db.data.fund.RoleFundConfigProvider;
import com.weldavan.game.db.data.skybook.SkyBookIntensifyConfig;
import com.weldavan.game.db.data.skybook.SkyBookIntensifyConfigProvider;

import java.util.Calendar;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DriverManagerDataSource;

/**
 * Loads design-data rows from the game_data database (made by load.sh) through their providers.
 * The rows use ids of 9000000 and up and are removed again afterwards.
 */
public class DesignDataProviderTest {

	private static JdbcTemplate jdbc;

	@BeforeAll
	public static void setUp() {
		// Needs a local MariaDB with the game_data schema to be running.
		DriverManagerDataSource ds = new DriverManagerDataSource("jdbc:mariadb://localhost:3306/game_data", "game", "game");
		BaseDataDaoImpl.setDefaultDataSource(ds);
		jdbc = new JdbcTemplate(ds);
		// Removes rows left by an earlier interrupted run, so the inserts below don't fail on
		// duplicate ids.
		tearDown();
		jdbc.update("insert into t_s_activity_time (id, time_type, begin_time, end_time, recoup_ids, recoup_mail_id) values (?, ?, ?, ?, ?, ?)",
				9000001, 0, "2024-03-01 10:00:00", "2024-03-08 23:59:59", "11_12", 7);
		jdbc.update("insert into t_s_activity_time (id, time_type, begin_day, end_day, recoup_ids) values (?, ?, ?, ?, ?)",
				9000002, 1, 3, 7, "");
		// Each collects item has three numbers here, while row 9000002 has two, so both item
		// shapes are loaded.
		jdbc.update("insert into t_s_role_fund (id, type, rewards, collects) values (?, ?, ?, ?)",
				9000001, 4, "", "60_5_1|80_6_2");
		jdbc.update("insert into t_s_role_fund (id, type, rewards, collects) values (?, ?, ?, ?)",
				9000002, 1, "", "30_1|40_3");
		// Level 32000 still fits a short, which is how the provider is queried below.
		jdbc.update("insert into t_s_skybook_intensify (id, level, num1, num2, num3, num4, num5, num6) values (?, ?, ?, ?, ?, ?, ?, ?)",
				9000001, 32000, 10, 20, 30, 40, 50, 60);
	}

	@AfterAll
	public static void tearDown() {
		jdbc.update("delete from t_s_activity_time where id >= 9000000");
		jdbc.update("delete from t_s_role_fund where id >= 9000000");
		jdbc.update("delete from t_s_skybook_intensify where id >= 9000000");
	}

	@Test
	public void loadsRowsThroughProviders() {
		// load must run after the inserts, or the provider would not hold the fixture rows.
		ActivityTimeConfigProvider.getDefault().load();
		ActivityTimeConfig dated = ActivityTimeConfigProvider.getDefault().get(9000001);
		Calendar begin = Calendar.getInstance();
		begin.setTime(dated.getBeginDate());
		// The Calendar reads the loaded dates in the local zone, matching the text written into
		// the row.
		assertEquals(2024, begin.get(Calendar.YEAR));
		assertEquals(Calendar.MARCH, begin.get(Calendar.MONTH));
		assertEquals(10, begin.get(Calendar.HOUR_OF_DAY));
		Calendar end = Calendar.getInstance();
		end.setTime(dated.getEndDate());
		assertEquals(8, end.get(Calendar.DAY_OF_MONTH));
		assertEquals(59, end.get(Calendar.SECOND));
		assertArrayEquals(new int[] { 11, 12 }, dated.getRecoupIdsArray());
		// A day-counted row has no dates, and no recoup ids turns recoup off.
		ActivityTimeConfig days = ActivityTimeConfigProvider.getDefault().get(9000002);
		assertNull(days.getBeginDate());
		assertNull(days.getRecoupIdsArray());

		RoleFundConfigProvider.getDefault().load();
		RoleFundConfig twoParams = RoleFundConfigProvider.getDefault().get(9000001);
		// The second item of "60_5_1|80_6_2" is 80_6_2, so its param2 is 6.
		assertEquals(6, twoParams.getItems().get(1).getParam2());
		assertEquals(3, twoParams.getProgress());
		assertEquals(2, twoParams.newProgressArray().length);
		RoleFundConfig oneParam = RoleFundConfigProvider.getDefault().get(9000002);
		assertEquals(40, oneParam.getItems().get(1).getParam1());
		// A two-number item leaves param2 at 0.
		assertEquals(0, oneParam.getItems().get(1).getParam2());
		assertEquals(4, oneParam.getProgress());

		SkyBookIntensifyConfigProvider.getDefault().load();
		SkyBookIntensifyConfig intensify = SkyBookIntensifyConfigProvider.getDefault().get((short) 32000);
		assertEquals(10, intensify.getNum((byte) 1));
		assertEquals(60, intensify.getNum((byte) 6));
		// Index 7 is past num6 and gives 0 rather than throwing.
		assertEquals(0, intensify.getNum((byte) 7));
	}

}
