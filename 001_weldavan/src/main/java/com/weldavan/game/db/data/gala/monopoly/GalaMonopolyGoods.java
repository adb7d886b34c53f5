package com.weldavan.game.db.data.gala.monopoly;

import java.util.ArrayList;
import java.util.List;

/**
 * One shop entry. It is stored as seven fields joined by split2, and entries are joined by split1.
 */
public class GalaMonopolyGoods {
	private int id;
	private byte itemType;
	private int itemId;
	private int itemNum;
	private byte resType;
	private int resPrice;
	private int discount;
	
	/**
	 * @return the id
	 */
	public int getId() {
		return id;
	}
	/**
	 * @param id the id to set
	 */
	public void setId(int id) {
		this.id = id;
	}
	
	/**
	 * @return the itemType
	 */
	public byte getItemType() {
		return itemType;
	}
	/**
	 * @param itemType the itemType to set
	 */
	public void setItemType(byte itemType) {
		this.itemType = itemType;
	}
	/**
	 * @return the itemId
	 */
	public int getItemId() {
		return itemId;
	}
	/**
	 * @param itemId the itemId to set
	 */
	public void setItemId(int itemId) {
		this.itemId = itemId;
	}
	/**
	 * @return the itemNum
	 */
	public int getItemNum() {
		return itemNum;
	}
	/**
	 * @param itemNum the itemNum to set
	 */
	public void setItemNum(int itemNum) {
		this.itemNum = itemNum;
	}
	/**
	 * @return the resType
	 */
	public byte getResType() {
		return resType;
	}
	/**
	 * @param resType the resType to set
	 */
	public void setResType(byte resType) {
		this.resType = resType;
	}
	/**
	 * @return the resPrice
	 */
	public int getResPrice() {
		return resPrice;
	}
	/**
	 * @param resPrice the resPrice to set
	 */
	public void setResPrice(int resPrice) {
		this.resPrice = resPrice;
	}
	/**
	 * @return the discount
	 */
	public int getDiscount() {
		return discount;
	}
	/**
	 * @param discount the discount to set
	 */
	public void setDiscount(int discount) {
		this.discount = discount;
	}
	
	
	/**
	 * Entries are read as id, itemType, itemId, itemNum, resType, resPrice, discount. Null or
	 * blank input gives null, not an empty list. Each entry needs all seven parts, and both type
	 * fields must fit a byte.
	 */
	public static List<GalaMonopolyGoods> parse(String str, String split1, String split2){
		if(str == null || (str = str.trim()).length() == 0){
			return null;
		}
		
		// split1 and split2 are regular expressions here, so "|" must be passed as "\\|".
		String [] datas = str.split(split1);
		List<GalaMonopolyGoods> list = new ArrayList<GalaMonopolyGoods>(datas.length);
		GalaMonopolyGoods data = null;
		String [] ds = null;
	
		for(int i = 0; i < datas.length; i++){
			ds = datas[i].trim().split(split2);
			data = new GalaMonopolyGoods();
			
			data.setId(Integer.valueOf(ds[0]));
			
			data.setItemType(Byte.valueOf(ds[1]));
			
			data.setItemId(Integer.valueOf(ds[2]));
			
			data.setItemNum(Integer.valueOf(ds[3]));
			
			data.setResType(Byte.valueOf(ds[4]));
			
			data.setResPrice(Integer.valueOf(ds[5]));
			
			data.setDiscount(Integer.valueOf(ds[6]));
			
			list.add(data);
		}
		
		return list;
	}
	
	/**
	 * The separators are appended literally, unlike in parse. Callers pass "|" here but "\\|" to
	 * parse for the same text. A null or empty list gives "".
	 */
	public static String format(List<GalaMonopolyGoods> list, String split1, String split2){
		if(list == null || list.isEmpty()){
			return "";
		}
		
		StringBuilder sb = new StringBuilder();
		for(GalaMonopolyGoods data : list){
			if(sb.length() > 0){
				sb.append(split1);
			}
			
			sb.append(data.getId());
			
			sb.append(split2).append(data.getItemType());
			
			sb.append(split2).append(data.getItemId());
			
			sb.append(split2).append(data.getItemNum());
			
			sb.append(split2).append(data.getResType());
			
			sb.append(split2).append(data.getResPrice());
			
			sb.append(split2).append(data.getDiscount());
		}
		
		return sb.toString();
	}
}
