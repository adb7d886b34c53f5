/*
 * Handles the leave-auction command by forwarding the user to GuildAuctionHelper.leave; no field
 * of the request is read.
 */
package com.weldavan.game.cmd.guild.auction;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SGuildAuctionMsg;
import com.weldavan.game.user.helper.GuildAuctionHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 6658,requestClass = C2SGuildAuctionMsg.LeaveGuildAuctionRequest.class)
public class LeaveGuildAuctionHandler extends AfterLogonCmdHandler<C2SGuildAuctionMsg.LeaveGuildAuctionRequest>
{

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message, C2SGuildAuctionMsg.LeaveGuildAuctionRequest request) throws Throwable
	{
		// No result is checked, so this handler sends no error reply of its own; a failure inside
		// the helper surfaces only as a thrown exception.
		GuildAuctionHelper.getDefault().leave(user);
	}

}
