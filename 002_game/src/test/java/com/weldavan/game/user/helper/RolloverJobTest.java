package com.weldavan.game.user.helper;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.weldavan.game.GameServerSupport;
import com.weldavan.game.db.data.weekend.WeekendCarnivalConfigProvider;
import com.weldavan.game.db.user.other.KeyValue;
import com.weldavan.game.db.user.other.KeyValueCache;

import org.junit.jupiter.api.Test;

/** The feature rollovers of quartz.xml. */
class RolloverJobTest {

	@Test
	void weekendCarnivalMovesToItsNextWeekAndWraps() throws Throwable {
		// Feature day/week rollovers (the weekend carnival's week, key 601, of the shipped weeks).
		GameServerSupport.start();
		int max = WeekendCarnivalConfigProvider.getDefault().getMaxWeek((byte) 1);
		WeekendCarnivalHelper.getDefault().getWeek(); // the week is loaded (and stored) first, so that the old value put back is the loaded one
		KeyValue week = KeyValueCache.getDefault().findByKey(601);
		String old = week.getValue();
		try {
			week.setValue(String.valueOf(max - 1));
			GameServerSupport.runJob("WeekendCarnivalHelper.updateAct");
			assertEquals(String.valueOf(max), week.getValue());
			assertEquals(max, WeekendCarnivalHelper.getDefault().getWeek());
			week.setValue(String.valueOf(max));
			GameServerSupport.runJob("WeekendCarnivalHelper.updateAct");
			assertEquals(1, WeekendCarnivalHelper.getDefault().getWeek());
		} finally {
			week.setValue(old);
			KeyValueCache.getDefault().update(week);
		}
	}
}
