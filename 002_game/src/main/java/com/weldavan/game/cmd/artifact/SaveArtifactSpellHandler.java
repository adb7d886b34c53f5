/*
 * Handles command 7430 by passing the instance id and the save field of the request to
 * PlayerArtifactHelper.saveSpell, then relaying any nonzero status.
 */
package com.weldavan.game.cmd.artifact;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SArtifactMsg;
import com.weldavan.game.user.helper.PlayerArtifactHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * Pairs code 7430 with SaveArtifactSpellRequest, the type doHandle receives as req.
 */
@CmdDeclare(cmdCode = 7430, requestClass = C2SArtifactMsg.SaveArtifactSpellRequest.class)
public class SaveArtifactSpellHandler extends AfterLogonCmdHandler<C2SArtifactMsg.SaveArtifactSpellRequest>{

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage cmd, C2SArtifactMsg.SaveArtifactSpellRequest req) throws Throwable {
		// Both request fields are passed straight through, with no check here.
		short returnCode = PlayerArtifactHelper.getDefault().saveSpell(user, req.getInstanceId(), req.getSave());
		// Only a nonzero status goes to sendErrorMsg.
		if (returnCode != 0){
			sendErrorMsg(session, returnCode);
		}
	}
}
