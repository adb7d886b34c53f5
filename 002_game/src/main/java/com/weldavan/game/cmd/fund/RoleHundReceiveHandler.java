/*
 * Handles command 14426 by passing the request's id to the role fund helper's receiveRewards, and
 * sends back any nonzero result as an error.
 */
package com.weldavan.game.cmd.fund;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SRoleFundMsg;
import com.weldavan.game.user.helper.PlayerRoleFundHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 14426, requestClass = C2SRoleFundMsg.GetFundReceiveRequest.class)
public class RoleHundReceiveHandler extends AfterLogonCmdHandler<C2SRoleFundMsg.GetFundReceiveRequest>{

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message, C2SRoleFundMsg.GetFundReceiveRequest t)
			throws Throwable {
		
		// Only a nonzero return reaches sendErrorMsg; on 0 this handler writes nothing to the
		// session.
		short rs =PlayerRoleFundHelper.getDefault().receiveRewards(user, t.getId());
		if(rs != 0){
        	sendErrorMsg(session, rs);
        }
	}

}
