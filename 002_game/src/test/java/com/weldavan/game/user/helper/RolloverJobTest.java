package com.weldavan.game.user.helper;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.weldavan.game.GameServerSupport;
import com.weldavan.game.db.user.other.KeyValue;
import com.weldavan.game.db.user.other.KeyValueCache;

import org.junit.jupiter.api.Test;

/** The feature rollovers of quartz.xml. */
class RolloverJobTest {

	@Test
	void job131WeekendCarnivalMovesToItsNextWeekAndWraps() throws Throwable {
		// Job 131: feature day/week rollovers (the weekend carnival's week, key 601, of 3 weeks).
		GameServerSupport.designData("REPLACE INTO `t_s_weekend_carnival` (`id`, `week`, `sub_type`, `type`) VALUES"
				+ " (913101, 1, 1, 1), (913102, 2, 1, 1), (913103, 3, 1, 1)");
		KeyValue week = KeyValueCache.getDefault().findByKey(601);
		String old = week.getValue();
		try {
			week.setValue("1");
			GameServerSupport.runJob("WeekendCarnivalHelper.updateAct");
			assertEquals("2", week.getValue());
			assertEquals(2, WeekendCarnivalHelper.getDefault().getWeek());
			week.setValue("3");
			GameServerSupport.runJob("WeekendCarnivalHelper.updateAct");
			assertEquals(1, WeekendCarnivalHelper.getDefault().getWeek());
		} finally {
			week.setValue(old);
			KeyValueCache.getDefault().update(week);
			GameServerSupport.designData("DELETE FROM `t_s_weekend_carnival` WHERE `id` BETWEEN 913101 AND 913103");
		}
	}
}
