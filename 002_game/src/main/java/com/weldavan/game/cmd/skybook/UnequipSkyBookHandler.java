/*
 * Removes the sky book from the role named in the request through the shared sky book helper, and
 * sends any nonzero result back as an error code.
 */
package com.weldavan.game.cmd.skybook;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SSkyBookMsg.UnequipSkyBookRequest;
import com.weldavan.game.user.helper.PlayerSkyBookHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 6404, requestClass = UnequipSkyBookRequest.class)
public class UnequipSkyBookHandler extends AfterLogonCmdHandler<UnequipSkyBookRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message, UnequipSkyBookRequest data) throws Throwable {
		// Only the role id is read; unSkyBook returns zero on success, and this handler then sends
		// nothing itself.
		short errorCode = PlayerSkyBookHelper.getDefault().unSkyBook(user, data.getRoleId());
		if (errorCode != 0) {
			sendErrorMsg(session, errorCode);
		}
	}

}
