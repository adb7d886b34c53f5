/*
 * Resets the sky book instance named in the request through the shared sky book helper, sending
 * the helper's nonzero result back to the session as an error code.
 */
package com.weldavan.game.cmd.skybook;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SSkyBookMsg.RebornSkyBookRequest;
import com.weldavan.game.user.helper.PlayerSkyBookHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 6416, requestClass = RebornSkyBookRequest.class)
public class RebornSkyBookHandler extends AfterLogonCmdHandler<RebornSkyBookRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message, RebornSkyBookRequest data) throws Throwable {
		// The instance id is not checked here; reborn returns zero on success, and this handler
		// then sends nothing itself.
		short errorCode = PlayerSkyBookHelper.getDefault().reborn(user, data.getInstanceId());
		if (errorCode != 0) {
			sendErrorMsg(session, errorCode);
		}
	}

}
