/*
 * Runs the operator tool's generators inside a temporary folder by pointing the user.dir system
 * property at it for each run, then checks what they wrote. One test regenerates the DAO and
 * provider bean lists and requires them to equal the copies on the test classpath. The other seeds
 * the design database's error-code table, runs the error-code generator twice on an ErrorCode
 * source that has only OK, and checks the single constant it adds.
 */
package com.weldavan.game.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.weldavan.db.BaseDataDaoImpl;
import com.weldavan.db.BaseGameDaoImpl;
import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.game.db.manager.AbstractRecordCacheProvider;
import com.weldavan.game.db.manager.GameDataManager;
import com.weldavan.game.db.manager.GameUserManager;
import com.weldavan.game.db.manager.IGameDataProvider;
import com.weldavan.game.general.code.ErrorCode;
import com.weldavan.game.user.activity.CommActivityProvider;
import com.weldavan.tool.GenerateUtil;
import com.weldavan.tool.obj.DBUser;
import com.weldavan.util.DesUtil;
import com.weldavan.util.PropertiesUtil;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The operator tool's items, run as GameUtil runs them, in a temporary working folder: the
 * generators write there (the bean lists beside its global.config, the constants into its sources).
 */
class GameUtilJobTest {

	/**
	 * A Runnable that may throw checked exceptions, so that generator calls can be passed straight
	 * to inFolder.
	 */
	private interface Item {
		void run() throws Exception;
	}

	/**
	 * Swaps user.dir for the run and restores the old value in finally, so a failing generator
	 * cannot leave later tests pointed at the temporary folder.
	 */
	private static void inFolder(Path dir, Item item) throws Exception {
		String userDir = System.getProperty("user.dir");
		System.setProperty("user.dir", dir.toString());
		try {
			item.run();
		} finally {
			System.setProperty("user.dir", userDir);
		}
	}

	private static String read(Path file) throws Exception {
		return new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
	}

	@Test
	void daoItemWritesTheBeanListsTheServerLoads(@TempDir Path dir) throws Exception {
		// GameUtil 生成daoImpl.
		Path resources = Files.createDirectories(dir.resolve("src/main/resources"));
		Files.createFile(resources.resolve("global.config"));
		inFolder(dir, () -> {
			GenerateUtil.generateDaoImpl(BaseGameDaoImpl.class, "com/weldavan/game/db/user", "db.xml", null);
			// db_cache.xml is written by three calls, one per provider base class, and only the
			// file after all three is compared.
			GenerateUtil.generateProviderImpl(IGameDataProvider.class, "com/weldavan/game/db/user", "db_cache.xml", GameUserManager.class, null);
			GenerateUtil.generateProviderImpl(CommActivityProvider.class, "com/weldavan/game/db/user", "db_cache.xml", GameUserManager.class, null);
			GenerateUtil.generateProviderImpl(AbstractRecordCacheProvider.class, "com/weldavan/game/db/user", "db_cache.xml", GameUserManager.class, null);
			GenerateUtil.generateDaoImpl(BaseDataDaoImpl.class, "com/weldavan/game/db/data", "static_db.xml", null);
			GenerateUtil.generateProviderImpl(AbstractDataProvider.class, "com/weldavan/game/db/data", "static_cache.xml", GameDataManager.class, null);
		});
		for (String name : new String[] { "db.xml", "db_cache.xml", "static_db.xml", "static_cache.xml" }) {
			// Each generated file, decoded as UTF-8, must equal the copy on the test classpath;
			// the file name is the failure message.
			assertEquals(read(Paths.get(GameUtilJobTest.class.getResource("/" + name).toURI())), read(resources.resolve(name)), name);
		}
	}

	@Test
	void errorCodeItemAddsTheCodesTheClassLacks(@TempDir Path dir) throws Exception {
		// GameUtil 生成错误码 (the constants generators), on the design database of global.config.
		Properties config = PropertiesUtil.read(new File(GameUtilJobTest.class.getResource("/global.config").toURI()).getPath());
		// The connection settings are the static.bonecp keys of the test global.config, with the
		// password decrypted; a missing key falls back to an empty string.
		DBUser data = new DBUser("静态库", config.getProperty("static.bonecp.jdbcUrl", ""), config.getProperty("static.bonecp.username", ""),
				new DesUtil().decrypt(config.getProperty("static.bonecp.password", "")));
		Path source = Files.createDirectories(dir.resolve("src/main/java/com/weldavan/game/general/code")).resolve("ErrorCode.java");
		// An ErrorCode source holding only OK = 0 is written where the generator looks under the
		// temporary folder.
		Files.write(source, "package com.weldavan.game.general.code;\n\npublic interface ErrorCode {\n\n\tshort OK = 0;\n}\n".getBytes(StandardCharsets.UTF_8));
		try (Connection conn = data.getConnection()) {
			// REPLACE makes both rows hold these values whatever earlier runs left; 31401 is the
			// code the source lacks.
			conn.createStatement().execute("REPLACE INTO `t_s_error_code` (`id`, `name`, `des`) VALUES (0, 'OK', '成功'), (31401, 'new_code', '新错误码')");
			try {
				inFolder(dir, () -> {
					// The first run returns true because row 31401 has no constant in the source
					// yet.
					assertTrue(GenerateUtil.generateErrorCodeByLua(data, ErrorCode.class, null));
					// the second run finds nothing to add
					assertFalse(GenerateUtil.generateErrorCodeByLua(data, ErrorCode.class, null));
				});
				// The name new_code becomes the upper-cased constant NEW_CODE, its description
				// becomes a doc comment, and it is added after OK while the rest of the source
				// stays as written.
				assertEquals("package com.weldavan.game.general.code;\n\npublic interface ErrorCode {\n\n\tshort OK = 0;\n"
						+ "\t/** 新错误码 */\n\tshort NEW_CODE = 31401;\n}\n", read(source));
			} finally {
				// Both seeded rows are deleted in finally, whether or not the assertions passed.
				conn.createStatement().execute("DELETE FROM `t_s_error_code` WHERE `id` IN (0, 31401)");
			}
		}
	}
}
