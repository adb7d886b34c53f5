/*
 * Handles command 12805. It passes the request's jointId to upStar on the PlayerJointSpellHelper
 * default instance and relays any nonzero short result to the session through sendErrorMsg.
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
 * 技能升星
 * 
 * 
 */
@CmdDeclare(cmdCode = 12805, requestClass = C2SJointSpellMsg.JointSpellUpStarRequest.class)
public class PlayerJointUpStarHandler extends AfterLogonCmdHandler<C2SJointSpellMsg.JointSpellUpStarRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message, C2SJointSpellMsg.JointSpellUpStarRequest req)
			throws Throwable {
		
		short result = PlayerJointSpellHelper.getDefault()
				.upStar(user, req.getJointId());
		// Zero is the only value treated as success, and on success nothing is sent from this
		// handler.
		if(result != 0){
			sendErrorMsg(session, result);
		}
		
	}
	
}
