/*
 * Handles command 7437 by passing the request's order id, rather than an artifact id, to
 * PlayerArtifactHelper.activeSpell and relaying any nonzero status.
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
 * Pairs code 7437 with ActiveArtifactSoulSpellRequest, the type doHandle receives as req.
 */
@CmdDeclare(cmdCode = 7437, requestClass = C2SArtifactMsg.ActiveArtifactSoulSpellRequest.class)
public class ActiveArtifactSoulSpellHandler extends AfterLogonCmdHandler<C2SArtifactMsg.ActiveArtifactSoulSpellRequest>{

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage cmd, C2SArtifactMsg.ActiveArtifactSoulSpellRequest req) throws Throwable {
		// The short status from activeSpell is zero on success.
		short returnCode = PlayerArtifactHelper.getDefault().activeSpell(user, req.getOrderId());
		// A nonzero status goes to sendErrorMsg unchanged; zero leaves this handler silent.
		if (returnCode != 0){
			sendErrorMsg(session, returnCode);
		}
	}
}
