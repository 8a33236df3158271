/*
 * Keeps a process-wide static HashMap from string keys to cached ads. put, get and remove ignore
 * null or empty keys, and put also ignores null values, so a stored entry always has a non-null
 * value.
 */
package ad.com.rewardsdk.cache;

import ad.com.rewardsdk.image.StringUtil;
import ad.com.rewardsdk.model.CachedAd;

import java.util.HashMap;

public class ModelCache {

	private static HashMap<String, CachedAd> cache = new HashMap<String, CachedAd>();
	
	public static void put(String key,CachedAd value){
		if(StringUtil.isEmpty(key)) return;
		if(value == null) return;
		cache.put(key, value);
	}
	
	/**
	 * Does not screen the key itself, but put never stores a null or empty key, so such keys
	 * answer false.
	 */
	public static boolean contains(String key){
		return cache.containsKey(key);
	}
	
	public static CachedAd get(String key){
		if(StringUtil.isEmpty(key)) return null;
		return cache.get(key);
	}
	
	public static void remove(String key){
		if(StringUtil.isEmpty(key)) return;
		cache.remove(key);
	}
}
