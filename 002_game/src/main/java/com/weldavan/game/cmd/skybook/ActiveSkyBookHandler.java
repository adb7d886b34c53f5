/*
 * Activates the sky book feature for the calling user through the shared sky book helper, sending
 * a nonzero result back as an error code.
 */
package com.weldavan.game.cmd.skybook;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SSkyBookMsg.AdvanceSkyBookRequest;
import com.weldavan.game.user.helper.PlayerSkyBookHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 6411, requestClass = AdvanceSkyBookRequest.class)
public class ActiveSkyBookHandler extends AfterLogonCmdHandler<AdvanceSkyBookRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message, AdvanceSkyBookRequest data) throws Throwable {
		// The body is decoded as AdvanceSkyBookRequest, but none of its fields are read; active
		// works from the user alone.
		short errorCode = PlayerSkyBookHelper.getDefault().active(user);
		if (errorCode != 0) {
			sendErrorMsg(session, errorCode);
		}
	}

}
