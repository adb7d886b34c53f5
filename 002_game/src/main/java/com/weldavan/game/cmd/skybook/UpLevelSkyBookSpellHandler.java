/*
 * Raises the sky book spell level for the calling user through the shared sky book helper, and
 * reports a nonzero result code to the session as an error.
 */
package com.weldavan.game.cmd.skybook;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SSkyBookMsg.UpLevelSkyBookSpellRequest;
import com.weldavan.game.user.helper.PlayerSkyBookHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 6412, requestClass = UpLevelSkyBookSpellRequest.class)
public class UpLevelSkyBookSpellHandler extends AfterLogonCmdHandler<UpLevelSkyBookSpellRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message, UpLevelSkyBookSpellRequest data) throws Throwable {
		// No request field is read, so updateSpellLevel works from the user's own state alone;
		// zero means success.
		short errorCode = PlayerSkyBookHelper.getDefault().updateSpellLevel(user);
		if (errorCode != 0) {
			sendErrorMsg(session, errorCode);
		}
	}

}
