/*
 * Fetches channel types and per-type channel lists over HTTP and caches them in memory. loadTypes
 * returns the cached type list when it is non-empty and isFirstLoad shows a load already happened
 * today. Otherwise it clears both caches, fetches the types, adds them to the cache and saves
 * today's date in preferences. loadChannels answers from the map keyed by module id and calls
 * loadAllChannels when that entry is missing or empty. loadAllChannels fetches up to 100 channels
 * and stores them under that module id. Callers get results only through the listener callbacks,
 * which run from the HTTP callbacks.
 */
package cn.velnorex.mobile.recreation.task;

import android.content.Context;
import android.util.Log;

import cn.velnorex.mobile.recreation.http.HttpUtil;
import cn.velnorex.mobile.recreation.model.ChannelTypeVO;
import cn.velnorex.mobile.recreation.model.ChannelVO;
import cn.velnorex.mobile.recreation.utils.StringUtil;
import cn.velnorex.mobile.recreation.utils.UtilPreference;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 频道类型与频道列表的加载及缓存
 */
public class ChannelVoiceManager {
	private static final String TAG = "ChannelVoiceManager";
	
	/**
	 * Single shared instance returned by getInstance; it keeps the context passed on the first
	 * call.
	 */
	private static ChannelVoiceManager instance;
	private String userId;
	/**
	 * Static, so cached types outlive any instance; only onDestroy empties it.
	 */
	private static List<ChannelTypeVO> types = new ArrayList<ChannelTypeVO>();
	/**
	 * Maps a module id to the channels last fetched for it; constructing an instance replaces it
	 * with an empty map.
	 */
	private static Map<String, List<ChannelVO>> channelslist;
	private Context mContext;
	
	public ChannelVoiceManager(Context context) {
		this.mContext = context;
		channelslist = new HashMap<String, List<ChannelVO>>();
	}

	public static ChannelVoiceManager getInstance(Context context) {

		// Once the instance exists, later calls ignore their context argument.
		if (instance == null) {
			instance = new ChannelVoiceManager(context);
		}
		return instance;
	}

	/**
	 * 加载所有类型
	 * @param listener
	 */
	public void loadTypes(final GetChannelTypesListener listener) {
		// Example: types are cached and the stored date is today, so isFirstLoad is false and the
		// listener gets the cached list with no request.
		if(!isFirstLoad() && types.size() > 0) {
			if(listener != null) {
				listener.onGetTypes(types);
			}
		} else {
			// Clearing first stops addAll below from appending the new types after stale ones, and
			// forces channel lists to be fetched again.
			onDestroy();
			userId = UtilPreference.getStringValue(mContext, "userId");	
			
			String url = "http://dreamcar.example/getPlayOrderList.do";
			
			RequestParams params = new RequestParams();
			params.add("userId", userId);
			HttpUtil.get(url, params, new HttpUtil.RequestListener() {
				@Override
				public void success(String response) {
					try {
						JSONObject json = new JSONObject(response);
						// The type list arrives as a JSON string under "body"; a missing key
						// throws JSONException, which is only printed, so the listener is never
						// called.
						String rows = json.getString("body");
						// 处理模块列表
						Gson gson = new Gson();
						List<ChannelTypeVO> datas = gson.fromJson(rows, new TypeToken<List<ChannelTypeVO>>() {}.getType());
						types.addAll(datas);
						
						if(listener != null) {
							listener.onGetTypes(datas);
						}
						
						String currentDate = StringUtil.getCurrentDate();
						// Saving today's date makes isFirstLoad return false for the rest of the
						// day.
						UtilPreference.saveString(mContext, "fistLoadChannelDate", currentDate);
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
				@Override
				public void failed(Throwable error) {
					Log.i(TAG,"获取频道类型报错：" + error.getMessage());
				}
			});
		}
	}
	
	/**
	 * 加载频道
	 * 
	 * @param type
	 *            频道类型
	 * @param listener
	 */
	public void loadChannels(final ChannelTypeVO type, final GetChannelsListener listener) {
		
		// A missing entry and an empty list both lead to a network fetch.
		List<ChannelVO> datas = channelslist.get(type.getModules_id());
		if(datas != null && datas.size() > 0) {
			listener.onGetChannels(datas);
		} else {
			loadAllChannels(type, listener);
		}
		
	}
	
	/**
	 * 加载所有频道
	 * 
	 * @param vo
	 *            频道类型
	 * @param listener
	 */
	public void loadAllChannels(final ChannelTypeVO vo, final GetChannelsListener listener) {
		userId = UtilPreference.getStringValue(mContext, "userId");	
		
		String url = "http://dreamcar.example/loadEnPlayList.do";
		
		RequestParams params = new RequestParams();
		params.add("user_id", userId);
		params.add("modules_type", vo.getModules_type());
		params.add("modules_id", vo.getModules_id());
		params.add("city_name", "");
		// Only the first page is requested, holding at most 100 rows.
		params.add("page", "1");
		params.add("rows", "100");
		
		HttpUtil.get(url, params, new HttpUtil.RequestListener() {
			@Override
			public void success(String response) {
				try {
					JSONObject json = new JSONObject(response);
					// This response keeps its list under "rows", not "body" as in loadTypes.
					String rows = json.getString("rows");
					// 处理模块列表
					Gson gson = new Gson();
					List<ChannelVO> datas = gson.fromJson(rows, new TypeToken<List<ChannelVO>>() {}.getType());
					
					if(listener != null) {
						listener.onGetChannels(datas);
					}
					
					if(channelslist.get(vo.getModules_id()) != null && channelslist.get(vo.getModules_id()).size() > 0) {
						channelslist.remove(vo.getModules_id());
					}
					// The fetched list becomes this module id's cached entry, replacing any
					// earlier one; the listener has already been called by this point.
					channelslist.put(vo.getModules_id(), datas);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void failed(Throwable error) {
				Log.i(TAG,"获取频道内容报错：" + error.getMessage());
			}
		});
	}
	
	public interface GetChannelTypesListener {
		void onGetTypes(List<ChannelTypeVO> types);
	}
	
	public interface GetChannelsListener {
		void onGetChannels(List<ChannelVO> types);
	}

	/**
	 * Empties both static caches, so the next loadTypes and loadChannels calls go to the network.
	 */
	public void onDestroy() {
		Log.i(TAG, "清除上次缓存的频道列表");
		types.clear();
		channelslist.clear();
	}
	
	/**
	 * Returns true when no date is stored or the stored day is earlier than today.
	 */
	public boolean isFirstLoad() {
		boolean isFirst = true;
		String current = StringUtil.getCurrentDate();
		String fistLoadChannelDate = UtilPreference.getStringValue(mContext, "fistLoadChannelDate");
		if(!StringUtil.isBlank(fistLoadChannelDate)) {
			Date date1 = StringUtil.getDate(fistLoadChannelDate, "yyyy-MM-dd");
			Date date2 = StringUtil.getDate(current, "yyyy-MM-dd");
			// Both strings are parsed as yyyy-MM-dd, so a stored date equal to today, or later
			// than today, gives false.
			isFirst = date1.before(date2);
		}
		return isFirst;
	}
}
