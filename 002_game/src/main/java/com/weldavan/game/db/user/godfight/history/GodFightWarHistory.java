/*
 * History copy of a god-fight war, with the same fields as GodFightWar but stored in
 * t_u_godfight_war_history.
 */
package com.weldavan.game.db.user.godfight.history;

import com.weldavan.db.DBTable;
import com.weldavan.game.db.user.godfight.GodFightWar;

@DBTable(value = "t_u_godfight_war_history")
public class GodFightWarHistory extends GodFightWar {

	private static final long serialVersionUID = 1L;

}
