/*
 * Handles command 3332 by passing the request's type, begin index and length to
 * PlayerClimbHelper.getClimbRank.
 */
package com.weldavan.game.cmd.battle.climb;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SClimbMsg.GetClimbRankRequest;
import com.weldavan.game.user.helper.PlayerClimbHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * 获取爬塔排行
 * 
 */
@CmdDeclare(cmdCode = 3332, requestClass = GetClimbRankRequest.class)
public class GetClimbRankHandler extends AfterLogonCmdHandler<GetClimbRankRequest> {
	
	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message, GetClimbRankRequest request) throws Exception {
		
		// The type is narrowed to byte, so 260 becomes 4. The begin index and length pass through
		// unchecked. Because no status is examined, this handler never sends an error.
		PlayerClimbHelper.getDefault().getClimbRank(user, (byte)request.getType(), request.getBeginIndex(), request.getLength());
	}
}
