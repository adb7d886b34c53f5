/*
 * History copy of a war battle record, with the same fields as GodFightWarBattleRecord but stored
 * in t_u_godfight_war_record_history.
 */
package com.weldavan.game.db.user.godfight.history;

import com.weldavan.db.DBTable;
import com.weldavan.game.db.user.godfight.GodFightWarBattleRecord;

@DBTable(value = "t_u_godfight_war_record_history")
public class GodFightWarBattleRecordHistory extends GodFightWarBattleRecord {

	private static final long serialVersionUID = 1L;

}
