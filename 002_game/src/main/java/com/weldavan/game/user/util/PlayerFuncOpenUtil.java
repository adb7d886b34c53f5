/*
 * Decides whether a game function is open for a player, with one global flag that turns every
 * check off. At class load the flag is read from key-value record 901, and updateCloseFunc later
 * saves and changes it. While the flag is off, each check looks up the function's
 * FunctionopenConfig; while it is on, every check reports open.
 */
package com.weldavan.game.user.util;

import com.weldavan.game.db.data.FunctionopenConfig;
import com.weldavan.game.db.data.FunctionopenConfigProvider;
import com.weldavan.game.db.user.other.KeyValue;
import com.weldavan.game.db.user.other.KeyValueCache;
import com.weldavan.game.obj.other.OpenParam;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.user.helper.UserHelper;

public class PlayerFuncOpenUtil {
	/**
	 * False by default and set by the static block and by updateCloseFunc; while true, every check
	 * here skips the config lookup.
	 */
	private static boolean closeFunc;

	static {
		// An empty or null stored value is written back as "0" and leaves the flag false; any
		// other value is parsed as a byte, and a value above zero turns the flag on.
		KeyValue keyValue = KeyValueCache.getDefault().findByKey(901);
		if (keyValue.getValue() == null || keyValue.getValue().length() == 0) {
			keyValue.setValue("0");
			KeyValueCache.getDefault().update(keyValue);
		} else {
			closeFunc = Byte.valueOf(keyValue.getValue()) > 0;
		}
	}

	/**
	 * 是否开启
	 *
	 * @param user
	 * @param id
	 * @return
	 */
	public static short isOpen(IUser user, int id) {
		// Returns 0 when checks are off or id is not positive, 10 when no config exists, and
		// otherwise the config's own result.
		if (!closeFunc) {
			if (id <= 0) {
				return 0;
			}
			FunctionopenConfig config = FunctionopenConfigProvider.getDefault().get(id);
			return config != null ? config.checkOpen(user) : (short) 10;
		}
		return 0;
	}

	/**
	 * 是否开启
	 *
	 * @param user
	 * @param id
	 * @return
	 */
	public static boolean isOpenFuncById(IUser user, int id) {
		// A non-positive id counts as open, while an id with no config counts as closed.
		if (!closeFunc) {
			if (id <= 0) {
				return true;
			}
			FunctionopenConfig config = FunctionopenConfigProvider.getDefault().get(id);
			if (config != null && config.isOpen(user)) {
				return true;
			}
			return false;
		}
		return true;
	}

	/**
	 * 是否开启
	 *
	 * @param openParam
	 * @param id
	 * @return
	 */
	public static short checkOpen(OpenParam openParam, int id) {
		if (!closeFunc) {
			if (id <= 0) {
				return 0;
			}
			FunctionopenConfig config = FunctionopenConfigProvider.getDefault().get(id);
			return config != null ? config.checkOpen(openParam) : (short) 10;
		}
		return 0;
	}

	/**
	 * 是否开启
	 *
	 * @param playerId
	 * @param id
	 * @return
	 */
	public static boolean isOpen(int playerId, int id) {
		if (!closeFunc) {
			if (id <= 0) {
				return true;
			}
			// An unknown player id gives false before any config is looked up.
			IUser user = UserHelper.getDefault().getUserByPlayerId(playerId);
			if (user == null) {
				return false;
			}
			FunctionopenConfig config = FunctionopenConfigProvider.getDefault().get(id);
			return config != null ? config.isOpen(user) : false;
		}
		return true;
	}

	/**
	 * 是否开启
	 *
	 * @param openParam
	 * @param id
	 * @return
	 */
	public static boolean isOpen(OpenParam openParam, int id) {
		if (!closeFunc) {
			if (id <= 0) {
				return true;
			}
			FunctionopenConfig config = FunctionopenConfigProvider.getDefault().get(id);
			if (config != null && config.isOpen(openParam)) {
				return true;
			}
			return false;
		}
		return true;
	}

	/**
	 * 切换功能开放检查
	 *
	 * @param status
	 */
	public static void updateCloseFunc(byte status) {
		// The status is saved before the flag changes; e.g. 1 stores "1" and opens everything, and
		// 0 brings the checks back.
		KeyValue keyValue = KeyValueCache.getDefault().findByKey(901);
		keyValue.setValue(String.valueOf(status));
		KeyValueCache.getDefault().update(keyValue);
		closeFunc = status > 0;
	}
}
