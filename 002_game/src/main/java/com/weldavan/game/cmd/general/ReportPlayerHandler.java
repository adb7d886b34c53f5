/*
 * Handles command 275, which lets the logged-on user report another player: the target id and
 * report type go to PlayerHelper.report, and a nonzero result is sent back as an error code.
 */
package com.weldavan.game.cmd.general;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SUserMsg;
import com.weldavan.game.user.helper.PlayerHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 275, requestClass = C2SUserMsg.ReportPlayerRequest.class)
public class ReportPlayerHandler extends AfterLogonCmdHandler<C2SUserMsg.ReportPlayerRequest> {

    @Override
    protected void doHandle(ISession session, IUser user, CommandMessage message, C2SUserMsg.ReportPlayerRequest t) throws Throwable {
    	// Here the type is passed as is, without the byte cast that the info and formation
    	// handlers apply.
    	short rs = PlayerHelper.getDefault().report(user, t.getPlayerId(), t.getType());
    	if(rs != 0){
    		sendErrorMsg(session, rs);
    	}
    }

}
