/*
 * Saves or drops a refined spell result for the sky book instance in the request, using the
 * request's save value, through the shared helper; a nonzero result goes back as an error.
 */
package com.weldavan.game.cmd.skybook;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SSkyBookMsg.SaveSkyBookSpellRequest;
import com.weldavan.game.user.helper.PlayerSkyBookHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 6409, requestClass = SaveSkyBookSpellRequest.class)
public class SaveRefiningSkyBookHandler extends AfterLogonCmdHandler<SaveSkyBookSpellRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message, SaveSkyBookSpellRequest data) throws Throwable {
		// Both values go through unchecked, so an instance with no pending refining result is left
		// for saveRefiningSpell to reject with a nonzero code.
		short errorCode = PlayerSkyBookHelper.getDefault().saveRefiningSpell(user,data.getInstanceId(),data.getSave());
		if (errorCode != 0) {
			sendErrorMsg(session, errorCode);
		}
	}

}
