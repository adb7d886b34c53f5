/*
 * Refines the spell of the sky book instance named in the request by calling the shared helper's
 * refiningSpell, and sends a nonzero result back as an error code.
 */
package com.weldavan.game.cmd.skybook;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SSkyBookMsg.RefiningSkyBookRequest;
import com.weldavan.game.user.helper.PlayerSkyBookHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 6408, requestClass = RefiningSkyBookRequest.class)
public class RefiningSkyBookHandler extends AfterLogonCmdHandler<RefiningSkyBookRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message, RefiningSkyBookRequest data) throws Throwable {
		// Only the instance id is read from the request; zero means the refining succeeded, and
		// this handler then sends nothing itself.
		short errorCode = PlayerSkyBookHelper.getDefault().refiningSpell(user,data.getInstanceId());
		if (errorCode != 0) {
			sendErrorMsg(session, errorCode);
		}
	}

}
