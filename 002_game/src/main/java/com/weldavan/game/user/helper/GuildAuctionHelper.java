/*
 * Runs the guild and world auctions: it lists lots to players, takes bids and buyouts, settles
 * ended lots on a timed scan, and creates new guild lots when an auction is triggered. Lots live
 * in GuildAuctionGoodsSet objects keyed by guild id, and key 0 holds the world auction. Each
 * player's own bids sit in a PlayerGuildAuctionGoodsSet, which supplies the myPrice shown on every
 * lot. The shared openMap and typeMap record which list view each player has open. noticeGoods
 * uses them to push lot changes to those viewers asynchronously. One instance is shared through
 * getDefault.
 */
package com.weldavan.game.user.helper;

import com.weldavan.game.db.data.ResourceTypeConfigProvider;
import com.weldavan.game.db.data.guild.auction.GuildAuctionConfig;
import com.weldavan.game.db.data.guild.auction.GuildAuctionConfigProvider;
import com.weldavan.game.db.data.guild.auction.GuildAuctionGoodsConfig;
import com.weldavan.game.db.data.guild.auction.GuildAuctionGoodsConfigProvider;
import com.weldavan.game.db.manager.GameDataManager;
import com.weldavan.game.db.user.guild.Guild;
import com.weldavan.game.db.user.guild.GuildMember;
import com.weldavan.game.db.user.guild.GuildMemberProvider;
import com.weldavan.game.db.user.guild.GuildProvider;
import com.weldavan.game.db.user.guild.auction.GuildAuction;
import com.weldavan.game.db.user.guild.auction.GuildAuctionGoods;
import com.weldavan.game.db.user.guild.auction.GuildAuctionGoodsProvider;
import com.weldavan.game.db.user.guild.auction.GuildAuctionProvider;
import com.weldavan.game.db.user.guild.auction.PlayerGuildAuctionGoods;
import com.weldavan.game.db.user.guild.auction.PlayerGuildAuctionGoodsProvider;
import com.weldavan.game.db.user.guild.auction.PlayerGuildAuctionRecord;
import com.weldavan.game.db.user.guild.auction.PlayerGuildAuctionRecordProvider;
import com.weldavan.game.db.user.other.KeyValue;
import com.weldavan.game.db.user.other.KeyValueCache;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.general.constants.GuildAuctionConstants;
import com.weldavan.game.obj.other.GuildAuctionTarget;
import com.weldavan.game.obj.other.MissionParams;
import com.weldavan.game.obj.pool.GuildAuctionGoodsPool;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.s2c.S2CGuildAuctionMsg;
import com.weldavan.game.server.ServerInfoManager;
import com.weldavan.game.server.ServerSwitchManager;
import com.weldavan.game.user.set.GuildAuctionGoodsSet;
import com.weldavan.game.user.set.PlayerGuildAuctionGoodsSet;
import com.weldavan.game.user.set.PlayerGuildAuctionRecordSet;
import com.weldavan.game.user.util.DropUtil;
import com.weldavan.game.user.util.PlayerFuncOpenUtil;
import com.weldavan.game.util.CmdUtils;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.thread.msg.TaskMsg;
import com.weldavan.thread.msg.TaskMsgProvider;
import com.weldavan.util.ItemUtil;
import com.weldavan.util.TimeUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.sf.ehcache.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 公会拍卖
 * 
 *
 */
public class GuildAuctionHelper {

	/** 私有默认 **/
	private static final GuildAuctionHelper DEFAULT = new GuildAuctionHelper();
	/** 默认获取 **/
	public static GuildAuctionHelper getDefault() {
		return DEFAULT;
	}

	/**
	 * Used by scanning to log lots removed and errors per set, and by triggerAuction to log
	 * failures and successful triggers.
	 */
	private Logger logger = LoggerFactory.getLogger(getClass());
	
	/** 当前打开类型 **/
	private Map<Byte, List<Integer>> openMap = new ConcurrentHashMap<Byte, List<Integer>>();

	/** 玩家类型 **/
	private Map<Integer, Byte> typeMap = new ConcurrentHashMap<Integer, Byte>();
	
	/**
	 * openMap maps a view type (1 to 4) to the ids of players viewing it, and typeMap maps a
	 * player id back to that type. This creates each type's list lazily with double-checked
	 * locking on openMap, and no code here removes a list once created. Callers must lock the
	 * returned list itself before changing it.
	 */
	private List<Integer> getOpenList(byte type) {
		List<Integer> list = openMap.get(type);
		if (list == null) {
			synchronized (openMap) {
				list = openMap.get(type);
				if (list == null) {
					list = new ArrayList<>();
					openMap.put(type, list);
				}
			}
		}
		
		return list;
	}
	
	private void enter(IUser user, byte type) {
		// Leaving first means a player is registered in at most one view at a time: switching from
		// type 1 to type 3 removes the id from the type 1 list.
		leave(user);
		
		List<Integer> list = getOpenList(type);
		synchronized (list) {
			// Guards against a duplicate id when the same view is opened twice.
			if (list.contains(user.getId())) {
				return;
			}
			list.add(user.getId());
			
			typeMap.put(user.getId(), type);
		}
	}
	
	/** 退出 **/
	public void leave(IUser user) {
		// A player with no recorded type is not viewing anything, so there is nothing to remove.
		Byte type = typeMap.get(user.getId());
		if (type == null) {
			return;
		}
		
		List<Integer> list = getOpenList(type);
		synchronized (list) {
			if (list.contains(user.getId())) {
				// The cast selects List.remove(Object), so the id value is removed rather than the
				// element at the index equal to the id.
				list.remove((Integer)user.getId());
			}
			typeMap.remove(user.getId());
		}
	}
	
	/**
	 * 请求拍卖信息
	 * 
	 * @param user
	 * @param type 类型 1:公会拍卖，2:世界拍卖，3：公会竞拍，4：世界竞拍
	 */
	public short getAuctionMsg(IUser user, byte type) {
		// Switch 301 closed returns 6663, and a type outside 1 to 4 returns 1. A player without a
		// guild still gets an empty response for types 1 and 3 and is still registered as a
		// viewer.
		if (!ServerSwitchManager.getDefault().isOpen(301)) {
			return 6663;
		}
		if (type < 1 || type > 4) {
			return 1;
		}
		
		PlayerGuildAuctionGoodsSet pgoodsSet = PlayerGuildAuctionGoodsProvider.getDefault().get(user.getId());
		GuildAuctionGoodsSet goodsSet = null;
		S2CGuildAuctionMsg.GetGuildAuctionResponse.Builder builder = S2CGuildAuctionMsg.GetGuildAuctionResponse.newBuilder();
		builder.setType(type);
		if (type == 1) {
			GuildMember guildMember = GuildMemberProvider.getDefault().get(user.getId());
			if (guildMember.getGuildId() > 0) {
				goodsSet = GuildAuctionGoodsProvider.getDefault().get(guildMember.getGuildId());
				addGoodsMsg(goodsSet, pgoodsSet, builder);
			}
			
		} else if (type == 2) {
			goodsSet = GuildAuctionGoodsProvider.getDefault().get(0);
			addGoodsMsg(goodsSet, pgoodsSet, builder);
			
		} else if (type == 3 || type == 4) {
			// Types 3 and 4 list only lots this player has bid on, matched through the player's
			// bid set.
			if (pgoodsSet.size() > 0) {
				List<PlayerGuildAuctionGoods> list = new ArrayList<>(pgoodsSet.values());
				if (type == 3) {
					GuildMember guildMember = GuildMemberProvider.getDefault().get(user.getId());
					if (guildMember.getGuildId() > 0) {
						goodsSet = GuildAuctionGoodsProvider.getDefault().get(guildMember.getGuildId());
						addMyGoodsMsg(goodsSet, pgoodsSet, builder, list);
					}
					
				} else if (type == 4) {
					goodsSet = GuildAuctionGoodsProvider.getDefault().get(0);
					addMyGoodsMsg(goodsSet, pgoodsSet, builder, list);
				}
			}
		}
		
		// 记录当前打开
		enter(user, type);
		
		// Registering the view before sending means later noticeGoods pushes reach this player.
		// The full list goes out as command 6657.
		CmdUtils.sendCMD(user, new CommandMessage(6657, builder.build().toByteArray()));
		return 0;
	}
	
	/**
	 * 添加拍品信息
	 * 
	 * @param goodsSet
	 * @param pgoodsSet
	 * @param builder
	 */
	private void addGoodsMsg(GuildAuctionGoodsSet goodsSet, PlayerGuildAuctionGoodsSet pgoodsSet, S2CGuildAuctionMsg.GetGuildAuctionResponse.Builder builder) {
		// Lots with any non-zero winner id (a buyer, or -1 for unsold) and lots past their end
		// time are left out of the public list.
		if (goodsSet.size() <= 0) {
			return;
		}
		long now = System.currentTimeMillis();
		// Iterates over a copy so that bids or scans changing the set at the same time do not
		// break the loop.
		for (GuildAuctionGoods goods : new ArrayList<GuildAuctionGoods>(goodsSet.values())) {
			if (goods.getPlayerId() != 0 || goods.isEnd(now)) {
				continue;
			}
			builder.addInfos(buildGoodsMsg(pgoodsSet, goods, now));
		}
	}
	
	/**
	 * 添加拍品信息
	 * 
	 * @param goodsSet
	 * @param pgoodsSet
	 * @param builder
	 * @param list
	 */
	private void addMyGoodsMsg(GuildAuctionGoodsSet goodsSet, PlayerGuildAuctionGoodsSet pgoodsSet, S2CGuildAuctionMsg.GetGuildAuctionResponse.Builder builder, List<PlayerGuildAuctionGoods> list) {
		if (list.isEmpty()) {
			return;
		}
		long now = System.currentTimeMillis();
		for (Iterator<PlayerGuildAuctionGoods> it = list.iterator(); it.hasNext();) {
			PlayerGuildAuctionGoods pgoods = it.next();
			// A bid record is matched by lot id first and then by tid. Lots whose record matches
			// neither are skipped.
			GuildAuctionGoods goods = goodsSet.get(pgoods.getId());
			if (goods == null) {
				goods = goodsSet.getByTid(pgoods.getId());
			}
			if (goods == null) {
				continue;
			}
			
			if (goods.getPlayerId() != 0 || goods.isEnd(now)) {
				it.remove();
			}
			builder.addInfos(buildGoodsMsg(pgoodsSet, goods, now));
		}
	}
	
	/**
	 * 构建拍品信息
	 * 
	 * @param pgoodsSet
	 * @param goods
	 * @return
	 */
	private S2CGuildAuctionMsg.GuildAuctionGoodsInfo.Builder buildGoodsMsg(PlayerGuildAuctionGoodsSet pgoodsSet, GuildAuctionGoods goods, long now) {
		// The lot is read without locking it, unlike in noticeGoods.
		S2CGuildAuctionMsg.GuildAuctionGoodsInfo.Builder bl = S2CGuildAuctionMsg.GuildAuctionGoodsInfo.newBuilder();
		bl.setId(goods.getId());
		bl.setGoodsId(goods.getGoodsId());
		bl.setCurPrice(goods.getCurPrice());
		// myPrice is this player's own highest bid on the lot, taken from the player's bid set.
		bl.setMyPrice(pgoodsSet.getPrice(goods.getId()));
		bl.setGuild(goods.getGuildId() > 0);
		// Guild lots end EXHIBITION_TIME + AUCTION_TIME seconds after triggering, so end minus
		// AUCTION_TIME is when bidding opens. While that moment is still ahead, showTime carries
		// it as the preview end, and otherwise it is 0. For example, a lot triggered at T has
		// showTime T + EXHIBITION_TIME * 1000.
		if (goods.getGuildId() > 0
				&& goods.getEndTime().getTime() - GuildAuctionConstants.AUCTION_TIME * 1000 > now) {
			bl.setShowTime(goods.getEndTime().getTime() - GuildAuctionConstants.AUCTION_TIME * 1000); //预展期间
		} else {
			bl.setShowTime(0);
		}
		bl.setEndTime(goods.getEndTime().getTime());
		bl.setPlayerId(goods.getPlayerId());
		bl.setCurPlayerId(goods.getCurPricePid());
		return bl;
	}
	
	/**
	 * 竞拍
	 * 
	 * @param user
	 * @param id
	 * @param price
	 * @return
	 */
	public short competeAuction(IUser user, byte type, int id, int price) {
		// Checks run in this order: server switch, function unlock 121, arguments, guild
		// membership, lot state, goods config, currency. Any failure returns its code before
		// anything is changed.
		if (!ServerSwitchManager.getDefault().isOpen(301)) {
			return 6663;
		}
		short code = PlayerFuncOpenUtil.isOpen(user, 121);
		if (code != 0) {
			return code;
		}
		// Only 1 (guild) and 2 (world) are valid here. A price of 0 means buyout and a negative
		// price is rejected.
		if (type < 1 || type > 2 || price < 0) {
			return 1;
		}
		
		GuildAuctionGoodsSet goodsSet = null;
		if (type == 1) {
			GuildMember guildMember = GuildMemberProvider.getDefault().get(user.getId());
			if (guildMember.getGuildId() <= 0) {
				return 2307;
			}
			goodsSet = GuildAuctionGoodsProvider.getDefault().get(guildMember.getGuildId());
			
		} else {
			goodsSet = GuildAuctionGoodsProvider.getDefault().get(0);
		}
		GuildAuctionGoods goods = goodsSet.get(id);
		if (goods == null) {
			return 6657;
		}
		// A missing lot returns 6657, an ended lot 6658, and an already won lot 6659.
		if (goods.isEnd(System.currentTimeMillis())) {
			return 6658;
		}
		if (goods.getPlayerId() != 0) {
			return 6659;
		}
		GuildAuctionGoodsConfig config = GuildAuctionGoodsConfigProvider.getDefault().get(goods.getGoodsId());
		if (config == null) {
			return 3;
		}
		
		int curPrice = 0;
		int operaType = 6657;
		// A buyout fixes both the offer and the amount charged at the configured maximum, and
		// marks the operation as 6658 for the deduction log and the follow-up messages.
		if (price == 0) { // 一口价
			operaType = 6658;
			price = config.getPriceMax();
			curPrice = config.getPriceMax();
		}
		
		// 检查货币是否足够
		code = DropUtil.checkLost(user, GuildAuctionConstants.AUCTION_RESOURCE_TYPE, price);
		// The balance is checked against the full offer before the lock. The amount actually
		// deducted later is curPrice, which is never more than the offer.
		if (code != 0) {
			return code;
		}
		
		int lastId = 0;
		int lastPrice = 0;
		
		PlayerGuildAuctionGoodsSet pgoodsSet = PlayerGuildAuctionGoodsProvider.getDefault().get(user.getId());
		PlayerGuildAuctionGoods pgoods = pgoodsSet.get(id);
		// Locking on the lot makes the required price, the bid record and the lot update one step.
		// The winner check is repeated because another bidder may have won between the first check
		// and the lock.
		synchronized (goods) {
			if (goods.getPlayerId() != 0) {
				return 6659;
			}
			// 计算当前出价
			if (curPrice == 0) {
				// The first bid must be at least priceMin, and each later bid must be the current
				// price plus priceAdd. With min 100, add 10 and a current bid of 150, the required
				// price is 160. An offer of 200 is charged 160, and an offer of 155 returns 6660.
				if (goods.getCurPricePid() == 0) {
					curPrice = config.getPriceMin(); // 最低价
				} else {
					curPrice = config.getPriceAdd() + goods.getCurPrice();
				}
			}
			if (curPrice > price) {
				return 6660;
			}
			if (curPrice < price) {
				price = curPrice;
			}
			
			// A first bid creates and inserts the player's record. A repeat bid must be strictly
			// above the player's own previous bid or it returns 1.
			if (pgoods == null) {
				pgoods = new PlayerGuildAuctionGoods();
				pgoods.setPlayerId(user.getId());
				pgoods.setId(goods.getId());
				pgoods.setGoodsId(goods.getGoodsId());
				pgoods.setPrice(price);
				pgoodsSet.put(pgoods);
				
				PlayerGuildAuctionGoodsProvider.getDefault().insertDB(pgoods);
				
			} else {
				if (price <= pgoods.getPrice()) {
					return 1;
				}
				pgoods.setPrice(price);
				
				PlayerGuildAuctionGoodsProvider.getDefault().updateDB(pgoods);
			}
			// The previous top bidder and price are kept so that amount can be mailed back once
			// the lock is released.
			lastId = goods.getCurPricePid();
			lastPrice = goods.getCurPrice();
			
			// Bids in the last AUCTION_EXTEND_TIME seconds push the end time out. For example,
			// with 60 as the extend time and 20 seconds left, the lot now ends 60 seconds from
			// now.
			int time = (int) ((goods.getEndTime().getTime() - System.currentTimeMillis()) / 1000);
			if (time > 0 && time < GuildAuctionConstants.AUCTION_EXTEND_TIME) {
				// 延长拍卖时间
				goods.setEndTime(new Date(System.currentTimeMillis() + GuildAuctionConstants.AUCTION_EXTEND_TIME * 1000));
			}
			// 设置结束
			if (price >= config.getPriceMax()) {
				// Reaching priceMax, by buyout or by rising bids, makes this bidder the winner at
				// once, and later bids then get 6659.
				goods.setPlayerId(user.getId());
			}
			
			// The change flag makes the next scanning pass push this lot to viewers.
			goods.setChange(true);
			goods.setCurPrice(price);
			goods.setCurPricePid(user.getId());
			// totalNum counts the bids. overAuctionGoods treats a single bid at priceMax as a
			// buyout.
			goods.setTotalNum(goods.getTotalNum() + 1);
			
			GuildAuctionGoodsProvider.getDefault().updateDB(goods);
		}
		
		// The outbid player is refunded by mail with attachment "type_0_amount" in the auction
		// currency. Template 1301 is used for guild lots and 1305 for world lots.
		if (lastId > 0 && lastPrice > 0) {
			// 邮件通知之前玩家
			String attachment = new StringBuffer().append(GuildAuctionConstants.AUCTION_RESOURCE_TYPE).append("_").append(0).append("_").append(lastPrice).toString();
			String rname = ResourceTypeConfigProvider.getDefault().getName(GuildAuctionConstants.AUCTION_RESOURCE_TYPE);
			int mtype = goods.getGuildId() > 0 ? 1301 : 1305;
			String name = GameDataManager.getDefault().getName(config.getGoodsType(), config.getGoodsId());
			PlayerMailHelper.getDefault().sendAttachMailByTemplate((short)4, lastId, mtype, attachment, name, rname, lastPrice);
		}
		
		// 扣除当前出价资源
		DropUtil.lost(user, GuildAuctionConstants.AUCTION_RESOURCE_TYPE, curPrice, operaType);
		
		// The bidder gets the updated lot as command 6659, built with their new myPrice.
		S2CGuildAuctionMsg.UpdateGuildAuctionResponse.Builder builder = S2CGuildAuctionMsg.UpdateGuildAuctionResponse.newBuilder();
		builder.setType(type);
		builder.setInfo(buildGoodsMsg(pgoodsSet, goods, System.currentTimeMillis()));
		CmdUtils.sendCMD(user, new CommandMessage(6659, builder.build().toByteArray()));
		
		// Buyouts send tip 6662 and trigger practice mission 2802, and normal bids send tip 6661.
		// Both then trigger missions 310 and 2801.
		if (operaType == 6658) {
			CmdUtils.sendErrorMsg(user, (short)6660, (short)6662);
			// 触发实践任务
			PlayerPracticeMissionHelper.getDefault().trigger(user, 2802, 1, 0);
			
		} else {
			CmdUtils.sendErrorMsg(user, (short)6660, (short)6661);
		}
		
		// 科研任务
		PlayerFuncXianceHelper.getDefault().triggerByParams(user, new MissionParams(310, 1));
		
		// 触发实践任务
		PlayerPracticeMissionHelper.getDefault().trigger(user, 2801, 1, 0);
		
		return 0;
	}
	
	/**
	 * 结束拍卖
	 * 
	 * @param goods
	 * @return
	 */
	private void overAuctionGoods(GuildAuctionGoods goods, Map<Integer, Map<Integer, Map<Byte, List<DropItem>>>> itemMap) {
		// A lot whose goods config is missing is neither paid out nor credited to the guild bonus.
		GuildAuctionGoodsConfig config = GuildAuctionGoodsConfigProvider.getDefault().get(goods.getGoodsId());
		if (config == null) {
			return;
		}
		// Only a real winner id gets the goods. Both 0 and the unsold marker -1 skip this branch.
		if (goods.getPlayerId() > 0) {
			// 发放拍品奖励
			String attachment = new StringBuffer().append(config.getGoodsType()).append("_").append(config.getGoodsId()).append("_").append(config.getGoodsNum()).toString();
			String name = GameDataManager.getDefault().getName(config.getGoodsType(), config.getGoodsId());
			
			int type = 0;
			// A single bid at priceMax counts as a buyout and picks template 1303 or 1307 instead
			// of 1302 or 1306.
			boolean buy = (goods.getTotalNum() == 1 && goods.getCurPrice() == config.getPriceMax());
			if (goods.getGuildId() > 0) {
				type = buy ? 1303 : 1302;
			} else {
				type = buy ? 1307 : 1306;
			}
			// 添加拍卖记录
			addAuctionRecord(goods);
			
			PlayerMailHelper.getDefault().sendAttachMailByTemplate((short)4, goods.getPlayerId(), type, attachment, name);
			// 科研任务
			IUser user = UserHelper.getDefault().getUserByPlayerId(goods.getPlayerId());
			if (user != null) {
				PlayerFuncXianceHelper.getDefault().triggerByParams(user, new MissionParams(311, 1));
			}
			
			if (goods.getCurPrice() > 0) {
				PlayerInfoHelper.getDefault().countConsume(user, goods.getCurPrice());
			}
		}
		// Guild lots, whether sold or not, fund a bonus in auction currency for that guild
		// auction's participants. The bonus is collected into itemMap and mailed by scanning.
		if (goods.getGuildId() > 0) {
			// 发放公会拍卖奖励
			GuildAuctionConfig aconfig = GuildAuctionConfigProvider.getDefault().get(goods.getAid());
			if (aconfig == null) {
				return;
			}
			Guild guild = GuildProvider.getDefault().get(goods.getGuildId());
			if (guild != null) {
				GuildAuction guildAuction = GuildAuctionProvider.getDefault().get(guild.getGuildId(), aconfig.getType());
				int number = guildAuction.getMemberList().size();
				if (number > 0) {
					// The divisor is the larger of the participant count and
					// AUCTION_BONUS_MAX_NUMBER. Small groups therefore each receive price *
					// AUCTION_BONUS_PARAM / AUCTION_BONUS_MAX_NUMBER, and the cast truncates the
					// result. Unsold lots use priceMin as the base.
					int param = number > GuildAuctionConstants.AUCTION_BONUS_MAX_NUMBER ? number : GuildAuctionConstants.AUCTION_BONUS_MAX_NUMBER;
					int price = 0;
					if (goods.getPlayerId() > 0) {
						price = (int) (goods.getCurPrice() * GuildAuctionConstants.AUCTION_BONUS_PARAM / param);
					} else {
						price = (int) (config.getPriceMin() * GuildAuctionConstants.AUCTION_BONUS_PARAM / param);
					}
					if (price > 0) {
						int mailId = 1304;
						
						// itemMap is nested by mail template, then guild id, then auction type,
						// then items. Amounts for the same currency are added into one DropItem,
						// so each participant gets one merged mail per guild and auction type for
						// each scan.
						Map<Integer, Map<Byte, List<DropItem>>> map = itemMap.get(mailId);
						if (map == null) {
							map = new HashMap<>();
							itemMap.put(mailId, map);
						}
						Map<Byte, List<DropItem>> imap = map.get(goods.getGuildId());
						if (imap == null) {
							imap = new HashMap<>();
							map.put(goods.getGuildId(), imap);
						}
						List<DropItem> items = imap.get(aconfig.getType());
						if (items == null) {
							items = new ArrayList<>();
							imap.put(aconfig.getType(), items);
						}
						
						// 合并道具
						boolean add = true;
						if (!items.isEmpty()) {
							for (DropItem item : items) {
								if (item.getType() == GuildAuctionConstants.AUCTION_RESOURCE_TYPE) {
									item.setNumber(item.getNumber() + price);
									add = false;
									break;
								}
							}
						}
						if (add) {
							items.add(new DropItem(GuildAuctionConstants.AUCTION_RESOURCE_TYPE, 0, price));
						}
					}
				}
			}
		}
	}
	
	/**
	 * 添加拍卖记录
	 * 
	 * @param goods
	 */
	private void addAuctionRecord(GuildAuctionGoods goods) {
		// Guild lots go to the guild record list and world lots to the world list. The list is
		// trimmed by one entry only when it is already longer than AUCTION_RECORD_NUM. With 10 as
		// the limit and 11 entries, the oldest is dropped and the new one added, which leaves 11.
		PlayerGuildAuctionRecordSet recordSet = PlayerGuildAuctionRecordProvider.getDefault().get(goods.getPlayerId());
		List<PlayerGuildAuctionRecord> list = null;
		if (goods.getGuildId() > 0) {
			list = recordSet.getGrecords();
		} else {
			list = recordSet.getWrecords();
		}
		if (list.size() > GuildAuctionConstants.AUCTION_RECORD_NUM) {
			list.remove(0); // 只保留一定条数记录
		}
		PlayerGuildAuctionRecord record = new PlayerGuildAuctionRecord();
		record.setId(goods.getId());
		record.setPlayerId(goods.getPlayerId());
		record.setGuildId(goods.getGuildId());
		record.setGoodsId(goods.getGoodsId());
		record.setPrice(goods.getCurPrice());
		record.setCreateTime(new java.util.Date());
		
		PlayerGuildAuctionRecordProvider.getDefault().insertDB(record);
		
		list.add(record);
	}
	
	/**
	 * 获取拍卖记录
	 * 
	 * @param user
	 * @param type
	 */
	public void getAuctionRecord(IUser user, byte type) {
		PlayerGuildAuctionRecordSet recordSet = PlayerGuildAuctionRecordProvider.getDefault().get(user.getId());
		// Type 1 shows guild records and any other value shows world records. The record's
		// creation time is sent as the end time.
		List<PlayerGuildAuctionRecord> list = type == 1 ? recordSet.getGrecords() : recordSet.getWrecords();
		S2CGuildAuctionMsg.GetGuildAuctionRecordResponse.Builder builder = S2CGuildAuctionMsg.GetGuildAuctionRecordResponse.newBuilder();
		builder.setType(type);
		for (PlayerGuildAuctionRecord record : list) {
			S2CGuildAuctionMsg.GuildAuctionRecordInfo.Builder bl = S2CGuildAuctionMsg.GuildAuctionRecordInfo.newBuilder();
			bl.setGoodsId(record.getGoodsId());
			bl.setPrice(record.getPrice());
			bl.setEndTime(record.getCreateTime().getTime());
			builder.addInfos(bl);
		}
		CmdUtils.sendCMD(user, new CommandMessage(6661, builder.build().toByteArray()));
	}
	
	/**
	 * 定时检查
	 */
	public void scanning() {
		// Key 201 stores the next global cutoff in milliseconds and is initialised to today's
		// END_HOUR. Once the current time minus 10 seconds reaches the cutoff, it is advanced with
		// TimeUtil.getNextDate and saved, and end is set for this pass only.
		if (!ServerSwitchManager.getDefault().isOpen(301)) {
			return;
		}
		if (GuildAuctionGoodsProvider.getDefault().size() <= 0) {
			return;
		}

		long time = 0;
		KeyValue keyValue = KeyValueCache.getDefault().findByKey(201);
		if (keyValue.getValue().length() == 0) {
			time = TimeUtil.getDate(GuildAuctionConstants.END_HOUR, 0, 0).getTime();
			keyValue.setValue(String.valueOf(time));
		} else {
			time = Long.valueOf(keyValue.getValue());
		}
		boolean end = false;
		if (System.currentTimeMillis() - 10000 >= time) {
			time = TimeUtil.getNextDate(new Date(time), 6, 1).getTime();
			keyValue.setValue(String.valueOf(time));
			KeyValueCache.getDefault().update(keyValue);
			end = true;
		}
		
		long now = System.currentTimeMillis();
		List<GuildAuctionGoods> nlist = new ArrayList<>();
		// Keys and lots are copied before iterating, because bids and triggers can change the sets
		// during the scan.
		List<Integer> list = new ArrayList<Integer>(GuildAuctionGoodsProvider.getDefault().keys());
		Map<Integer, Map<Integer, Map<Byte, List<DropItem>>>> itemMap = new HashMap<>(); // 整合道具
		
		for (int key : list) {
			GuildAuctionGoodsSet set = GuildAuctionGoodsProvider.getDefault().get(key);
			if (set != null && set.size() > 0) {
				List<Integer> removes = new ArrayList<>();
				try {
					for (GuildAuctionGoods goods : new ArrayList<GuildAuctionGoods>(set.values())) {
						// A changed lot is only pushed to viewers in this pass. The continue means
						// its end handling waits for the next scan.
						if (goods.isChange()) {
							goods.setChange(false);
							noticeGoods(goods, now);
							continue;
						}
						if (goods.getEndTime().getTime() <= now) {
							if (goods.getPlayerId() == 0) {
								// The end time is checked again under the lock because a late bid
								// can extend it. The top bidder becomes the winner. A lot with no
								// bids is deleted outright on the cutoff pass, and otherwise
								// marked -1 (unsold).
								synchronized (goods) {
									if (goods.getEndTime().getTime() > now) {
										continue;
									}
									if (goods.getPlayerId() == 0) {
										if (goods.getCurPricePid() > 0) {
											goods.setPlayerId(goods.getCurPricePid());
										} else {
											if (end) {
												set.remove(goods);
												GuildAuctionGoodsProvider.getDefault().deleteDB(goods);
												removes.add(goods.getGoodsId());
												continue;
											} else {
												goods.setPlayerId(-1); // 流拍
											}
										}
										GuildAuctionGoodsProvider.getDefault().updateDB(goods);
										noticeGoods(goods, now);
									}
								}
								
								// An unsold guild lot is copied as a new world lot with a fresh
								// id, tid equal to that id, priceMin as the price, and an end at
								// today's END_HOUR. The copy's guild id is never set here. The
								// copies are queued in nlist and added to set 0 after all sets
								// have been scanned.
								if (goods.getPlayerId() == -1 && goods.getGuildId() > 0) {
									// 流拍处理
									GuildAuctionGoodsConfig config = GuildAuctionGoodsConfigProvider.getDefault().get(goods.getGoodsId());
									if (config != null) {
										GuildAuctionGoods copy = new GuildAuctionGoods();
										copy.setId(GuildAuctionGoodsProvider.getDefault().getId());
										copy.setTid(copy.getId());
										copy.setGoodsId(goods.getGoodsId());
										copy.setEndTime(TimeUtil.getDate(GuildAuctionConstants.END_HOUR, 0, 0));
										copy.setCurPrice(config.getPriceMin());
										copy.setCreateTime(new java.util.Date());
										copy.setAid(goods.getAid());
										copy.setGid(goods.getGid());
										
										nlist.add(copy);
									}
								}
							}
							
							// The auction flag, checked again under the lock, settles each lot
							// only once even if removal is reached again. The lot is then removed
							// from its set and deleted from the database.
							if (!goods.isAuction()) {
								synchronized (goods) {
									if (!goods.isAuction()) {
										goods.setAuction(true);
										GuildAuctionGoodsProvider.getDefault().updateDB(goods);
										// 拍卖结束
										overAuctionGoods(goods, itemMap);
									}
								}
							}
							
							set.remove(goods);
							GuildAuctionGoodsProvider.getDefault().deleteDB(goods);
							removes.add(goods.getGoodsId());
						}
					}
					
				} catch (Exception e) {
					logger.error("", e);
					
				} finally {
					if (!removes.isEmpty()) {
						logger.info("remove goods : {}, {}", key, removes);
					}
				}
			}
		}
		
		// 公会拍卖结束
		if (!itemMap.isEmpty()) {
			// Bonuses are mailed to each participant of the guild auction who is still a guild
			// member. Members who are online also trigger missions 312 and 2803.
			for (Map.Entry<Integer, Map<Integer, Map<Byte, List<DropItem>>>> entry : itemMap.entrySet()) {
				for (Map.Entry<Integer, Map<Byte, List<DropItem>>> ientry : entry.getValue().entrySet()) {
					Guild guild = GuildProvider.getDefault().get(ientry.getKey());
					if (guild == null) {
						continue;
					}
					for (Map.Entry<Byte, List<DropItem>> ent : ientry.getValue().entrySet()) {
						GuildAuction guildAuction = GuildAuctionProvider.getDefault().get(guild.getGuildId(), ent.getKey());
						int number = guildAuction.getMemberList().size();
						if (number <= 0) {
							continue;
						}
						
						String attachment = ItemUtil.formatItems(ent.getValue());
						List<Integer> members = guild.getMembers();
						for (int pid : new ArrayList<>(guildAuction.getMemberList())) {
							if (pid <= 0 || !members.contains(pid)) {
								continue;
							}
							PlayerMailHelper.getDefault().sendAttachMailByTemplate((short)4, pid, entry.getKey(), attachment);
							IUser user = UserHelper.getDefault().getUserByPlayerId(pid);
							if (user != null) {
								// 科研任务
								PlayerFuncXianceHelper.getDefault().triggerByParams(user, new MissionParams(312, 1));
								// 触发实践任务
								PlayerPracticeMissionHelper.getDefault().trigger(user, 2803, 1, 0);
							}
						}
					}
				}
			}
		}
		
		// 添加拍卖物品
		if (!nlist.isEmpty()) {
			// Relisted lots are inserted only after the scan, so they are first checked on a later
			// pass.
			GuildAuctionGoodsSet goodsSet = GuildAuctionGoodsProvider.getDefault().get(0);
			for (GuildAuctionGoods goods : nlist) {
				goodsSet.put(goods);
				GuildAuctionGoodsProvider.getDefault().insertDB(goods);
			}
		}
	}
	
	/**
	 * 推送信息
	 * 
	 * @param goods
	 */
	private void noticeGoods(GuildAuctionGoods goods, long now) {
		// The snapshot is taken under the lot's lock so its fields match each other. Sending
		// happens later on a task thread, so the scan is not held up by network writes.
		final S2CGuildAuctionMsg.GuildAuctionGoodsInfo.Builder bl = S2CGuildAuctionMsg.GuildAuctionGoodsInfo.newBuilder();
		synchronized (goods) {
			bl.setId(goods.getId());
			bl.setGoodsId(goods.getGoodsId());
			bl.setCurPrice(goods.getCurPrice());
			bl.setEndTime(goods.getEndTime().getTime());
			bl.setPlayerId(goods.getPlayerId());
			bl.setGuild(goods.getGuildId() > 0);
			bl.setCurPlayerId(goods.getCurPricePid());
			if (goods.getGuildId() > 0
					&& goods.getEndTime().getTime() - GuildAuctionConstants.AUCTION_TIME * 1000 > now) {
				bl.setShowTime(goods.getEndTime().getTime() - GuildAuctionConstants.AUCTION_TIME * 1000); //预展期间
			} else {
				bl.setShowTime(0);
			}
		}
		final boolean g = goods.getGuildId() > 0;
		TaskMsg msg = new TaskMsg(new Runnable() {
			
			@Override
			public void run() {
				// Guild lots go to everyone in the type 1 and 3 view lists, and world lots to
				// types 2 and 4. Viewers are not filtered by guild here.
				if (g) {
					noticeOtherByType((byte) 1, 6659, bl);
					noticeOtherByType((byte) 3, 6659, bl);
					
				} else {
					noticeOtherByType((byte) 2, 6659, bl);
					noticeOtherByType((byte) 4, 6659, bl);
				}
			}
		});
		// 异步运行
		TaskMsgProvider.getDefault().addTaskMsg(msg);
	}
	
	/**
	 * The one shared info builder gets each viewer's own myPrice set just before that viewer's
	 * message is built. For that reason the sends run one after another in this loop.
	 */
	private void noticeOtherByType(byte type, int cmd, S2CGuildAuctionMsg.GuildAuctionGoodsInfo.Builder bl) {
		List<Integer> list = getOpenList(type);
		if (list.isEmpty()) {
			return;
		}
		S2CGuildAuctionMsg.UpdateGuildAuctionResponse.Builder builder = S2CGuildAuctionMsg.UpdateGuildAuctionResponse.newBuilder();
		builder.setType(type);
		IUser user;
		PlayerGuildAuctionGoodsSet pgoodsSet;
		for (int pid : new ArrayList<>(list)) {
			user = UserHelper.getDefault().getUserByPlayerId(pid);
			// Viewers found offline or no longer found are removed from the open lists.
			if (user == null) {
				synchronized (list) {
					list.remove((Integer) pid);
					// The two-argument remove clears the mapping only if the player is still
					// recorded under this type, so a newer view is not erased.
					typeMap.remove(pid, type);
				}
				continue;
			}
			// Offline viewers are unregistered through leave and get no message.
			if (!user.isOnline()) {
				leave(user);
				continue;
			}
			pgoodsSet = PlayerGuildAuctionGoodsProvider.getDefault().get(user.getId());
			bl.setMyPrice(pgoodsSet.getPrice(bl.getId()));
			builder.setInfo(bl);
			CmdUtils.sendCMD(user, new CommandMessage(cmd, builder.build().toByteArray()));
		}
	}
	
	/**
	 * 触发公会拍卖
	 * 
	 * @param guildId
	 * @param type
	 * @param param
	 * @return 触发拍卖的物品
	 */
	public List<GuildAuctionGoodsConfig> triggerAuction(int guildId, byte type, int param) {
		// Returns null when the guild is missing, the cooldown is active, the config is missing or
		// has no targets, or no goods are drawn. Otherwise it returns the configs that became new
		// lots.
		Guild guild = GuildProvider.getDefault().get(guildId);
		if (guild != null) {
			GuildAuction guildAuction = GuildAuctionProvider.getDefault().get(guildId, type);
			int day = ServerInfoManager.getDefault().getOpenDay();
			int number = guildAuction.getMemberList().size();
			if (guildAuction.getTriggerTime() > System.currentTimeMillis()) {
				logger.error("trigger auction error : {}, {}, {}, {}, {}", guildId, type, param, number, day);
				return null;
			}
			// The 60 second cooldown starts before the config lookup, so a failed trigger also
			// blocks retries for that window.
			guildAuction.setTriggerTime(System.currentTimeMillis() + 60000); // 60秒内不能触发第二次

			// The config is chosen by auction type, participant count, server open day and the
			// caller's param, and each target then draws goods from its pool.
			GuildAuctionConfig config = GuildAuctionConfigProvider.getDefault().get(type, number, day, param);
			if (config == null) {
				logger.error("auction not found config : {}, {}, {}, {}, {}", guildId, type, number, day, param);
				return null;
			}
			if (config.getTargetList() == null || config.getTargetList().isEmpty()) {
				logger.error("auction not found config : {}, {}, {}, {}, {}", guildId, type, number, day, param);
				return null;
			}
			List<GuildAuctionGoodsConfig> configs = null;
			for (GuildAuctionTarget target : config.getTargetList()) {
				GuildAuctionGoodsPool pool = GuildAuctionGoodsConfigProvider.getDefault().getPool(target.getType());
				if (pool == null) {
					continue;
				}
				if (configs == null) {
					configs = pool.random(target, day);
					
				} else {
					configs.addAll(pool.random(target, day));
				}
			}
			if (configs == null || configs.isEmpty()) {
				return null;
			}
			logger.info("trigger auction : {}, {}, {}, {}, {}, {}", guildId, type, param, day, number, configs.size());
			// 加入拍卖列表
			GuildAuctionGoodsSet goodsSet = GuildAuctionGoodsProvider.getDefault().get(guildId);
			// Locking the guild's set keeps all new lots from one trigger together. Each lot ends
			// EXHIBITION_TIME + AUCTION_TIME seconds from now and starts at priceMin.
			synchronized (goodsSet) {
				for (GuildAuctionGoodsConfig gconfig : configs) {
					// 添加到拍卖列表
					GuildAuctionGoods goods = new GuildAuctionGoods();
					goods.setId(GuildAuctionGoodsProvider.getDefault().getId());
					goods.setTid(goods.getId());
					goods.setGoodsId(gconfig.getId());
					goods.setEndTime(new java.util.Date(System.currentTimeMillis() + (GuildAuctionConstants.EXHIBITION_TIME + GuildAuctionConstants.AUCTION_TIME) * 1000));
					goods.setCurPrice(gconfig.getPriceMin());
					goods.setCreateTime(new java.util.Date());
					goods.setGuildId(guildId);
					goods.setGid(guildId);
					goods.setAid(config.getId());
					
					GuildAuctionGoodsProvider.getDefault().insertDB(goods);
					
					goodsSet.put(goods);
				}
				return configs;
			}
		}
		return null;
	}
}
