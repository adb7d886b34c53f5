/*
 * Validation helpers that cross-check configuration ids against the config providers. Most checks
 * return true when something is invalid and false when it is fine or unset (zero, negative, null
 * or empty); checkSpell instead returns an error text or null. A static scan of ResourceConstants
 * builds the known resource types used by the resource checks, and the append helpers join error
 * messages into one buffer.
 */
package com.weldavan.util;

import com.weldavan.game.battle.attribute.ZipFormatFloatArray;
import com.weldavan.game.battle.attribute.ZipFormatIntArray;
import com.weldavan.game.db.data.battle.BufferConfig;
import com.weldavan.game.db.data.battle.BufferConfigProvider;
import com.weldavan.game.db.data.battle.NpcInstanceConfigProvider;
import com.weldavan.game.db.data.battle.SpellConfig;
import com.weldavan.game.db.data.battle.SpellConfigProvider;
import com.weldavan.game.db.data.drop.ItemDropConfigProvider;
import com.weldavan.game.db.data.drop.ItemDropGroupConfig;
import com.weldavan.game.db.data.drop.ItemDropGroupConfigProvider;
import com.weldavan.game.db.data.goods.GoodsConfigProvider;
import com.weldavan.game.db.data.recharge.VipConfigProvider;
import com.weldavan.game.db.data.role.RoleConfigProvider;
import com.weldavan.game.db.data.stage.StageDataConfigProvider;
import com.weldavan.game.db.data.temp.ItemRateGroupManager;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.game.general.constants.ResourceConstants;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class DataCheckUtil {
	/**
	 * Positive byte values of the fields of ResourceConstants, in declaration order, without
	 * duplicates.
	 */
	private static List<Byte> RESOURCE_TYPES;
	static{
		try {
			RESOURCE_TYPES = new ArrayList<Byte>();
			Class<?> clazz = ResourceConstants.class;
			Field[] fields = clazz.getDeclaredFields();
			for (Field field : fields) {
				field.setAccessible(true);
				// getByte(null) only reads static fields convertible to byte; any other field
				// throws, which ends the scan there and keeps the types gathered so far.
				byte type = field.getByte(null);
				if(type>0){
					if(RESOURCE_TYPES.contains(type)){
						System.out.println("resource type repeat : "+type);
					}else{
						RESOURCE_TYPES.add(type);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Joins messages with " || "; a null context returns sb unchanged (even null) and a null sb
	 * gets a new buffer, so appending "a" then "b" gives "a || b".
	 */
	public static StringBuffer append(StringBuffer sb,String context){
		if(context==null){
			return sb;
		}
		if(sb==null){
			sb = new StringBuffer();
		}else if(sb.length()>0){
			sb.append(" || ");
		}
		sb.append(context);
		return sb;
	}
	
	/**
	 * Like append but separated by "\r\n"; a newly made buffer also starts with "\r\n", so
	 * appendrn(null, "a") yields "\r\na".
	 */
	public static StringBuffer appendrn(StringBuffer sb,String context){
		if(context==null){
			return sb;
		}
		if(sb==null){
			sb = new StringBuffer();
			sb.append("\r\n");
		}else if(sb.length()>0){
			sb.append("\r\n");
		}
		sb.append(context);
		return sb;
	}
	
	/**
	 * Adds the second buffer after a "\r\n" when the first already holds text.
	 */
	public static StringBuffer append(StringBuffer thisb,StringBuffer thatsb){
		if(thatsb==null){
			return thisb;
		}
		if(thisb==null){
			thisb = new StringBuffer();
		}else if(thisb.length()>0){
			thisb.append("\r\n");
		}
		thisb.append(thatsb);
		return thisb;
	}
	
	/**
	 * values holds key/value pairs; only even indices (keys) are checked and must lie in 0..17.
	 * Example: {3,100,20,5} is invalid because key 20 is at least 18.
	 */
	public static boolean checkAttr(ZipFormatFloatArray attr){
		float[] arr = attr.values;
		for(int i = 0;i< arr.length;i=i+2){
			if(arr[i]<0 || arr[i]>=18){
				return true;
			}
		}
		return false;
	}
	
	public static boolean checkAttr(ZipFormatIntArray attr){
		if(attr == null){
			return false;
		}
		int[] arr = attr.values;
		for(int i = 0;i< arr.length;i=i+2){
			if(arr[i]<0 || arr[i]>=18){
				return true;
			}
		}
		return false;
	}
	
	public static String checkSpell(SpellConfig sconfig){
		StringBuilder sb = new StringBuilder();
		// A spell of type 8 must name a buff; for other types, buffId and extraBuffId are only
		// looked up when positive.
		if(sconfig.getType()==8 && sconfig.getBuffId()==0){
			sb.append("buffId[").append(sconfig.getBuffId()).append("]");
		}else{
			if(sconfig.getBuffId()>0){
				BufferConfig bconfig =BufferConfigProvider.getDefault().get(sconfig.getBuffId());
				if(bconfig==null){
					sb.append("buffId error[").append(sconfig.getBuffId()).append("]");
				}
			}
			if(sconfig.getExtraBuffId()>0){
				BufferConfig bconfig =BufferConfigProvider.getDefault().get(sconfig.getExtraBuffId());
				if(bconfig==null){
					sb.append("extraBuffId error[").append(sconfig.getExtraBuffId()).append("]");
				}
			}
		}
		return sb.length()>0?sb.toString():null;
	}
	
	/**
	 * 判断关卡ID是否合法
	 * @param stageId
	 * @return true不合法
	 */
	public static boolean checkStageId(int stageId){
		// Non-positive ids count as unset and pass.
		if(stageId<=0){
			return false;
		}
		if(StageDataConfigProvider.getDefault().get(stageId)==null){
			return true;
		}
		return false;
	}
	
	
	/**
	 * 判断VIP等级是否合法
	 * 
	 * @param vip
	 * @return true不合法
	 */
	public static boolean checkVip(int vip){
		if(vip<=0){
			return false;
		}
		if(VipConfigProvider.getDefault().get(vip)==null){
			return true;
		}
		return false;
	}
	
	/**
	 * Non-positive types return the caller's FALSE argument; callers here pass true, so type 0 is
	 * invalid. Positive types are invalid when missing from RESOURCE_TYPES.
	 */
	public static boolean checkResourceType(byte type,final boolean FALSE){
		if(type<=0){
			return FALSE;
		}
		return !RESOURCE_TYPES.contains(type);
	}
	
	public static boolean checkResources(Resource[] rs){
		if(rs==null || rs.length==0){
			return false;
		}
		for(Resource r:rs){
			if(checkResourceType(r.type,true)){
				return true;
			}
			// Type 1 ids must exist as goods and type 2 ids as roles; other known types need no id
			// check.
			if(r.type==1){
				if(GoodsConfigProvider.getDefault().get(r.id)==null){
					return true;
				}
			}else if(r.type==2){
				if(RoleConfigProvider.getDefault().get(r.id)==null){
					return true;
				}
			}
		}
		return false;
	}
	
	public static boolean checkResource(byte type,int id){
		if(checkResourceType(type,true)){
			return true;
		}
		if(type==1){
			if(GoodsConfigProvider.getDefault().get(id)==null){
				return true;
			}
		}else if(type==2){
			if(RoleConfigProvider.getDefault().get(id)==null){
				return true;
			}
		}
		return false;
	}
	
	public static boolean checkItemDropGroup(String ids){
		if (ids == null || ids.length() == 0) {
			return false;
		}
		// Each comma-separated group must exist and list at least one drop id, each of which must
		// exist; a non-numeric entry makes Integer.valueOf throw NumberFormatException.
		for(String igid:ids.split("\\,")){
			ItemDropGroupConfig igc = ItemDropGroupConfigProvider.getDefault().get(Integer.valueOf(igid));
			if(igc==null){
				return true;
			}
			if(igc.getDropidmakeup()==null || igc.getDropidmakeup().length()==0){
				return true;
			}
			for(String id:igc.getDropidmakeup().split("\\,")){
				if(ItemDropConfigProvider.getDefault().get(Integer.valueOf(id))==null){//id错误
					return true;
				}
			}
		}
		return false;
	}
	
	public static boolean checkItemDropGroup(int id){
		if (id <= 0) {
			return false;
		}
		ItemDropGroupConfig igc = ItemDropGroupConfigProvider.getDefault().get(id);
		if(igc==null){
			return true;
		}
		if (igc.getDropidmakeup() == null || igc.getDropidmakeup().length() == 0) {
			return true;
		}
		for (String did : igc.getDropidmakeup().split("\\,")) {
			if (ItemDropConfigProvider.getDefault().get(Integer.valueOf(did)) == null) {// id错误
				return true;
			}
		}
		return false;
	}
	
	public static boolean checkItemRates(String rates){
		// Every comma-separated id, including a lone one, must name an item rate group pool.
		String[] rarr = rates.split("\\,");
		if(rarr.length==1){
			if(ItemRateGroupManager.getDefault().getItemRateGroupPool(Integer.valueOf(rarr[0]))==null){
				return true;
			}
		}else{
			for(String r:rarr){
				if(ItemRateGroupManager.getDefault().getItemRateGroupPool(Integer.valueOf(r))==null){
					return true;
				}
			}
		}
		
		return false;
	}
	
	public static boolean checkItemDrops(String dropIds){
		if (dropIds == null || dropIds.length() == 0) {
			return false;
		}
		for(String did:dropIds.split("\\,")){
			if(ItemDropConfigProvider.getDefault().get(Integer.valueOf(did))==null){
				return true;
			}
		}
		return false;
	}
	
	public static boolean checkNpcIds(int[] ids){
		if(ids==null || ids.length==0){
			return false;
		}
		for(int id:ids){
			// Zero entries are treated as empty slots and skipped.
			if(id==0){
				continue;
			}
			if(NpcInstanceConfigProvider.getDefault().get(id)==null){
				return true;
			}
		}
		return false;
	}
	
	public static boolean checkSpellId(int id){
		SpellConfig ss = SpellConfigProvider.getDefault().get(id);
		if(ss==null){
			return true;
		}
		return false;
	}
	
	public static boolean checkSpellIds(String ids,String split){
		if(ids==null || ids.length()==0){
			return false;
		}
		// split treats the separator as a regular expression, so characters such as "|" must be
		// escaped by the caller.
		for(String id:ids.split(split)){
			SpellConfig ss = SpellConfigProvider.getDefault().get(Integer.valueOf(id));
			if(ss==null){
				return true;
			}
		}
		return false;
	}
}
