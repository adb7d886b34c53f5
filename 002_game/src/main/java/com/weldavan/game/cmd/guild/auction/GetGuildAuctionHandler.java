/*
 * Handles a request for guild auction data of one type by calling
 * GuildAuctionHelper.getAuctionMsg. It replies with an error code only when the helper returns
 * nonzero.
 */
package com.weldavan.game.cmd.guild.auction;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SGuildAuctionMsg;
import com.weldavan.game.user.helper.GuildAuctionHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 6657,requestClass = C2SGuildAuctionMsg.GetGuildAuctionRequest.class)
public class GetGuildAuctionHandler extends AfterLogonCmdHandler<C2SGuildAuctionMsg.GetGuildAuctionRequest>
{

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message, C2SGuildAuctionMsg.GetGuildAuctionRequest request) throws Throwable
	{
		// The type is narrowed to byte, so only values from -128 to 127 reach the helper
		// unchanged; 200, for example, arrives as -56.
		short result = GuildAuctionHelper.getDefault().getAuctionMsg(user, (byte)request.getType());
		if(result != 0)
		{
			sendErrorMsg(session, result);
		}
	}

}
