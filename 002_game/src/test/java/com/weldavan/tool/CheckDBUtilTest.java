package com.weldavan.tool;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.sql.Connection;
import java.sql.DriverManager;

import org.junit.jupiter.api.Test;

/**
 * The schema check ServiceInit runs, against the game database made by load.sh and the entity
 * classes of one package (GameFeedback, t_u_game_feedback).
 */
public class CheckDBUtilTest {

	private static final String PACKAGE = "com/weldavan/game/db/user/feedback";

	private static Connection connect() throws Exception {
		return DriverManager.getConnection("jdbc:mariadb://localhost:3306/game", "game", "game");
	}

	@Test
	public void nothingWhenTheTableAgrees() throws Exception {
		// GameUtil 检查玩家库 runs this check on the player database.
		try (Connection conn = connect()) {
			assertNull(CheckDBUtil.checkBase(conn, PACKAGE, null));
		}
	}

	@Test
	public void renamedColumnIsReportedMissingAndExtra() throws Exception {
		try (Connection conn = connect()) {
			conn.createStatement().execute("alter table `t_u_game_feedback` change `content` `content_x` text");
			try {
				assertEquals("t_u_game_feedback 缺少列: [content]\r\nt_u_game_feedback 多余列: [content_x]\r\n",
						CheckDBUtil.checkBase(conn, PACKAGE, null));
			} finally {
				conn.createStatement().execute("alter table `t_u_game_feedback` change `content_x` `content` text");
			}
		}
	}
}
