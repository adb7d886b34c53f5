/*
 * Levels up the note at the position given in the request through the shared sky book helper, and
 * reports a nonzero result code to the session as an error.
 */
package com.weldavan.game.cmd.skybook;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SSkyBookMsg.NoteSkyBookRequest;
import com.weldavan.game.user.helper.PlayerSkyBookHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 6407, requestClass = NoteSkyBookRequest.class)
public class NoteSkyBookHandler extends AfterLogonCmdHandler<NoteSkyBookRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message, NoteSkyBookRequest data) throws Throwable {
		// The cast keeps only the low eight bits: a pos of 3 stays 3, but 200 becomes -56, so
		// positions outside -128 to 127 reach noteUpLevel changed.
		short errorCode = PlayerSkyBookHelper.getDefault().noteUpLevel(user,(byte)data.getPos());
		if (errorCode != 0) {
			sendErrorMsg(session, errorCode);
		}
	}

}
