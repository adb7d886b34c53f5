/*
 * Runs one save, reload, update and delete round trip for each of thirteen activity kinds. Each
 * kind comes as its provider, its DB queue and a constructor for its entity. Writes go through the
 * provider and reach the database when the queue is flushed. They are read back either by running
 * the provider's init() again or straight through the queue's DAO. The providers are the shared
 * singletons of the process, so the test takes a copy of the provider's in-memory map first, puts
 * it back afterwards, and then rebuilds the conduct list and the current activity from it.
 */
package com.weldavan.game.user.activity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.params.provider.Arguments.arguments;

import com.weldavan.db.BaseDataDaoImpl;
import com.weldavan.db.BaseGameDaoImpl;
import com.weldavan.db.queue.AbstractDBQueue;
import com.weldavan.game.db.data.activity.ActivityTimeConfigProvider;
import com.weldavan.game.db.user.activity.box.BoxActivity;
import com.weldavan.game.db.user.activity.box.BoxActivityDBQueue;
import com.weldavan.game.db.user.activity.box.BoxActivityProvider;
import com.weldavan.game.db.user.activity.gala.GalaConsumeRebateActivity;
import com.weldavan.game.db.user.activity.gala.GalaConsumeRebateActivityDBQueue;
import com.weldavan.game.db.user.activity.gala.GalaConsumeRebateActivityProvider;
import com.weldavan.game.db.user.activity.gala.GalaExchangeActivity;
import com.weldavan.game.db.user.activity.gala.GalaExchangeActivityDBQueue;
import com.weldavan.game.db.user.activity.gala.GalaExchangeActivityProvider;
import com.weldavan.game.db.user.activity.gala.GalaGiftActivity;
import com.weldavan.game.db.user.activity.gala.GalaGiftActivityDBQueue;
import com.weldavan.game.db.user.activity.gala.GalaGiftActivityProvider;
import com.weldavan.game.db.user.activity.gala.GalaLoginActivity;
import com.weldavan.game.db.user.activity.gala.GalaLoginActivityDBQueue;
import com.weldavan.game.db.user.activity.gala.GalaLoginActivityProvider;
import com.weldavan.game.db.user.activity.gala.GalaMissionActivity;
import com.weldavan.game.db.user.activity.gala.GalaMissionActivityDBQueue;
import com.weldavan.game.db.user.activity.gala.GalaMissionActivityProvider;
import com.weldavan.game.db.user.activity.gala.GalaMonopolyActivity;
import com.weldavan.game.db.user.activity.gala.GalaMonopolyActivityDBQueue;
import com.weldavan.game.db.user.activity.gala.GalaMonopolyActivityProvider;
import com.weldavan.game.db.user.activity.gala.beasts.GalaBeastsActivity;
import com.weldavan.game.db.user.activity.gala.beasts.GalaBeastsActivityDBQueue;
import com.weldavan.game.db.user.activity.gala.beasts.GalaBeastsActivityProvider;
import com.weldavan.game.db.user.activity.gala.martial.GalaMartialBossActivity;
import com.weldavan.game.db.user.activity.gala.martial.GalaMartialBossActivityDBQueue;
import com.weldavan.game.db.user.activity.gala.martial.GalaMartialBossActivityProvider;
import com.weldavan.game.db.user.activity.pray.PrayActivity;
import com.weldavan.game.db.user.activity.pray.PrayActivityDBQueue;
import com.weldavan.game.db.user.activity.pray.PrayActivityProvider;
import com.weldavan.game.db.user.activity.rolefight.RoleFightActivity;
import com.weldavan.game.db.user.activity.rolefight.RoleFightActivityDBQueue;
import com.weldavan.game.db.user.activity.rolefight.RoleFightActivityProvider;
import com.weldavan.game.db.user.activity.themerecruit.ThemeRecruitActivity;
import com.weldavan.game.db.user.activity.themerecruit.ThemeRecruitActivityDBQueue;
import com.weldavan.game.db.user.activity.themerecruit.ThemeRecruitActivityProvider;
import com.weldavan.game.db.user.activity.tianji.TianJiRoulette;
import com.weldavan.game.db.user.activity.tianji.TianJiRouletteDBQueue;
import com.weldavan.game.db.user.activity.tianji.TianJiRouletteProvider;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;
import java.util.stream.Stream;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.Arguments;
import org.junit.jupiter.params.provider.MethodSource;
import org.springframework.jdbc.datasource.DriverManagerDataSource;

/**
 * Each activity provider saves an activity through its DB queue into its table of the game
 * database (made by load.sh), loads it again in init() and takes it as the current activity, then
 * updates and deletes it. The row uses id 990001.
 */
class CommActivityProviderTest {

	/**
	 * Every case writes and then deletes a row under this id in its own table.
	 */
	private static final int ID = 990001;

	/**
	 * Points the default game and game_data data sources at the local MariaDB before any provider
	 * or queue reaches the database; the activity rows live in game, and the design tables in
	 * game_data.
	 */
	@BeforeAll
	static void connect() {
		BaseGameDaoImpl.setDefaultDataSource(new DriverManagerDataSource("jdbc:mariadb://localhost:3306/game", "game", "game"));
		BaseDataDaoImpl.setDefaultDataSource(new DriverManagerDataSource("jdbc:mariadb://localhost:3306/game_data", "game", "game"));
		// No activity time config rows: the config activities add none of their own.
		ActivityTimeConfigProvider.getDefault().load();
	}

	/**
	 * Each argument set holds a provider, the queue that persists its entities and a factory for
	 * new entities. The Supplier<?> cast is needed because a method reference has no type of its
	 * own when passed to arguments(Object...).
	 */
	static Stream<Arguments> providers() {
		return Stream.of(
				arguments(BoxActivityProvider.getDefault(), BoxActivityDBQueue.getDefault(), (Supplier<?>) BoxActivity::new),
				arguments(PrayActivityProvider.getDefault(), PrayActivityDBQueue.getDefault(), (Supplier<?>) PrayActivity::new),
				arguments(RoleFightActivityProvider.getDefault(), RoleFightActivityDBQueue.getDefault(), (Supplier<?>) RoleFightActivity::new),
				arguments(ThemeRecruitActivityProvider.getDefault(), ThemeRecruitActivityDBQueue.getDefault(), (Supplier<?>) ThemeRecruitActivity::new),
				arguments(TianJiRouletteProvider.getDefault(), TianJiRouletteDBQueue.getDefault(), (Supplier<?>) TianJiRoulette::new),
				arguments(GalaConsumeRebateActivityProvider.getDefault(), GalaConsumeRebateActivityDBQueue.getDefault(), (Supplier<?>) GalaConsumeRebateActivity::new),
				arguments(GalaExchangeActivityProvider.getDefault(), GalaExchangeActivityDBQueue.getDefault(), (Supplier<?>) GalaExchangeActivity::new),
				arguments(GalaGiftActivityProvider.getDefault(), GalaGiftActivityDBQueue.getDefault(), (Supplier<?>) GalaGiftActivity::new),
				arguments(GalaLoginActivityProvider.getDefault(), GalaLoginActivityDBQueue.getDefault(), (Supplier<?>) GalaLoginActivity::new),
				arguments(GalaMissionActivityProvider.getDefault(), GalaMissionActivityDBQueue.getDefault(), (Supplier<?>) GalaMissionActivity::new),
				arguments(GalaMonopolyActivityProvider.getDefault(), GalaMonopolyActivityDBQueue.getDefault(), (Supplier<?>) GalaMonopolyActivity::new),
				arguments(GalaBeastsActivityProvider.getDefault(), GalaBeastsActivityDBQueue.getDefault(), (Supplier<?>) GalaBeastsActivity::new),
				arguments(GalaMartialBossActivityProvider.getDefault(), GalaMartialBossActivityDBQueue.getDefault(), (Supplier<?>) GalaMartialBossActivity::new));
	}

	/**
	 * The type parameter binds the three arguments to one entity type V, so the provider, the
	 * queue and the factory in a set agree.
	 */
	@ParameterizedTest
	@MethodSource("providers")
	<V extends CommActivity<V>> void savesLoadsUpdatesAndDeletesThroughItsDao(CommActivityProvider<V> provider,
			AbstractDBQueue<V, BaseGameDaoImpl<V>> queue, Supplier<V> factory) {
		// DATETIME keeps whole seconds.
		long now = System.currentTimeMillis() / 1000 * 1000;
		// The provider is the running server's: its activities come back afterwards and the test's goes.
		Map<Integer, V> live = new HashMap<>(provider.getDataMap());
		// Everything below changes the live provider; the finally block restores it whatever the
		// outcome.
		try {
			V data = factory.get();
			data.setId(ID);
			// The activity began an hour ago and ends in an hour, so it is running at now and can
			// be taken as the current activity after the reload.
			data.setBeginTime(new Date(now - 3600000));
			data.setEndTime(new Date(now + 3600000));
			// The inserted row reaches the table when the queue is flushed on the next line.
			provider.insertDB(data);
			queue.flush();

			// The in-memory copy is dropped, so the entity found after init() must have been read
			// from the table.
			provider.remove(ID);
			provider.init();
			V loaded = provider.get(ID);
			// A different instance from data shows that the row was read back rather than kept in
			// memory.
			assertNotSame(data, loaded);
			// Because now was cut to whole seconds, the round trip is exact: 12345678 ms becomes
			// 12345000, and the end time comes back as 12345000 + 3600000.
			assertEquals(now + 3600000, loaded.getEndTime().getTime());
			// The only running activity of its table.
			assertSame(loaded, provider.getCurActivity());

			// The over flag is written to the row on flush and read through the DAO, bypassing the
			// provider's map.
			loaded.setOver(true);
			provider.updateDB(loaded);
			queue.flush();
			assertTrue(queue.getDao().queryByKey(ID).isOver());

			// Once the delete is flushed, the DAO finds no row for the id.
			provider.deleteDB(loaded);
			queue.flush();
			assertNull(queue.getDao().queryByKey(ID));
		} finally {
			// The map contents are replaced with the copy, which drops the test entity and brings
			// back any server activities that init() left out.
			provider.getDataMap().clear();
			provider.getDataMap().putAll(live);
			// The conduct list and the current activity are rebuilt from the restored map.
			provider.flushConductList();
			provider.findCur();
		}
	}
}
