/*
 * Parses a JSON array of province entries into three lookup tables used to build vehicle plate
 * prefixes. Each entry's "pro" string holds a name and a prefix separated by a comma, and each
 * object in its "city" array maps city names to city prefixes. The tables are filled only by the
 * constructor, and the three query methods read them without changing them. getPPFixByProvince
 * joins a province prefix and a city prefix looked up by name.
 */
package cn.velnorex.mobile.carservice.model;

import cn.velnorex.mobile.carservice.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**车牌前缀数据（车牌号前缀数据）
 * 
 *
 */
public class CarPlatePrefix {
	/**
	 * Keyed by the text before the comma in "pro", with the text after it as the value.
	 */
	private Map<String, String> mapPro = new HashMap<String, String>();//存放省/市名与其前缀
	/**
	 * One flat table across all provinces, so a city name that appears under two provinces keeps
	 * only the prefix read last.
	 */
	private Map<String, String> mapCity = new HashMap<String, String>();//存放市/区/县名与其前缀
	private Map<String, List<String>> mapPrefix = new HashMap<String, List<String>>();//存放省/市前缀与市/区/县前缀对应的关系
	
	/**
	 * Entries whose "pro" is blank or has no comma are skipped. A JSONException stops the parse
	 * and keeps only the entries read so far.
	 */
	public CarPlatePrefix(String data){
		try {
			JSONArray mJsonArray = new JSONArray(data);
			for(int i=0;i<mJsonArray.length();i++){
				JSONObject jsonObject = mJsonArray.getJSONObject(i);
				String pro = jsonObject.getString("pro");
				JSONArray proPF = jsonObject.getJSONArray("city");
				if(!StringUtil.isBlank(pro)){
					if(pro.contains(",")){
						// For "pro" = "A,B", the key is "A" and the value is "B". Text after a
						// second comma is ignored.
						mapPro.put(pro.split(",")[0], pro.split(",")[1]);
						
						List<String> cityPrefix = new ArrayList<String>();
						for(int j=0;j<proPF.length();j++){
							JSONObject jsonCity = proPF.getJSONObject(j);
							
							Iterator<?> keys = jsonCity.keys();
							while (keys.hasNext()) {
								String key = (String) keys.next();  
								// Each key of each city object adds one prefix, so a city object
								// with two keys adds two prefixes.
								cityPrefix.add(jsonCity.getString(key));
								mapCity.put(key, jsonCity.getString(key));
						    }  
						}
						// The list is keyed by the province prefix, not the name. A repeated
						// prefix replaces the earlier list.
						mapPrefix.put(pro.split(",")[1], cityPrefix);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	
	/**获取所有省/市的车牌前缀
	 * @return
	 */
	public String[] getProPFArr(){
		List<String> proPFarr = new ArrayList<String>();
		
		Iterator<Map.Entry<String, String>> iter = mapPro.entrySet().iterator();
		while(iter.hasNext()){  
		    Map.Entry<String, String> entry = iter.next();  
		    proPFarr.add(entry.getValue());
		}
		
		// The order follows HashMap iteration, not the order of the input JSON.
		return proPFarr.toArray(new String[proPFarr.size()]);
	}
	
	/**根据省/市前缀获取市/区/县前缀
	 * @param proPrefix 省/市前缀
	 * @return 市/区/县前缀
	 */
	public String[] getCityPFArr(String proPrefix){
		// proPrefix must be a prefix read from the data. Otherwise get returns null and the next
		// line throws NullPointerException.
		List<String> cityPFArr = mapPrefix.get(proPrefix);
		return cityPFArr.toArray(new String[cityPFArr.size()]);
	}
	
	/**获取车牌号前缀
	 * @param province 省/市名
	 * @param city	市/区/县名
	 * @return 车牌号前缀
	 */
	public String getPPFixByProvince(String province,String city){
		String proPrefix = mapPro.get(province);
		String cityPrefix = mapCity.get(city);
		
		// A name that is not found adds the text "null" to the result instead of throwing.
		return proPrefix + cityPrefix;
	}
	
}
