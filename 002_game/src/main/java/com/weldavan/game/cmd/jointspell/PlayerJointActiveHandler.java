/*
 * Handles command 12804. It calls active on the PlayerJointSpellHelper default instance with the
 * request's jointId and sends any nonzero short result back to the session as an error.
 */
package com.weldavan.game.cmd.jointspell;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SJointSpellMsg;
import com.weldavan.game.user.helper.PlayerJointSpellHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * 技能激活
 * 
 */
@CmdDeclare(cmdCode = 12804, requestClass = C2SJointSpellMsg.JointSpellActiveRequest.class)
public class PlayerJointActiveHandler extends AfterLogonCmdHandler<C2SJointSpellMsg.JointSpellActiveRequest>{

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message, C2SJointSpellMsg.JointSpellActiveRequest req)
			throws Throwable {
		
		short result = PlayerJointSpellHelper.getDefault()
				.active(user, req.getJointId());
		// Zero is treated as success and produces no reply from this handler.
		if(result != 0){
			sendErrorMsg(session, result);
		}
		
	}
}
