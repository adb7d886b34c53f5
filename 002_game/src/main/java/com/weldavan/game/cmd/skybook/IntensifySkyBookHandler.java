/*
 * Strengthens the sky book instance named in the request, handing the offered goods and sky book
 * lists to the shared helper, and sends any nonzero result back as an error.
 */
package com.weldavan.game.cmd.skybook;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SSkyBookMsg.IntensifySkyBookRequest;
import com.weldavan.game.user.helper.PlayerSkyBookHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 6414, requestClass = IntensifySkyBookRequest.class)

public class IntensifySkyBookHandler extends AfterLogonCmdHandler<IntensifySkyBookRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message, IntensifySkyBookRequest data) throws Throwable {
		// The lists are passed as given, so empty lists or duplicate entries are left for
		// intensify to accept or reject; zero means success.
		short errorCode = PlayerSkyBookHelper.getDefault().intensify(user,data.getInstanceId(),data.getGoodsMsgsList(),data.getSkyBookMsgsList());
		if (errorCode != 0) {
			sendErrorMsg(session, errorCode);
		}
	}

}
