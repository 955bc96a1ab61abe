/*
 * Renders a JSONArray of objects as rows, each object having a name and a values array. Each row
 * holds a title, an icon and a nested ListView. The row's values array goes to a fresh
 * BehaviorItemAdapter, so the nested list is rebuilt on every getView call. JSON errors are logged
 * and leave the row as it was.
 */
package cn.velnorex.mobile.owner.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.navisdk.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BehaviorAdapter extends BaseAdapter {

    private final String TAG = "BehaviorAdapter";
	private LayoutInflater mInflater;
    private JSONArray list;
    private Context context;
    
    /**
     * Icons go by position and repeat from the first once the list has more elements than icons.
     */
    private static final int[] icons = new int[] {
        R.drawable.nsdk_drawable_rg_ic_net_refresh,
        R.drawable.nsdk_drawable_rg_ic_net_refresh_newbie_close,
        R.drawable.nsdk_drawable_rg_ic_net_refresh_night,
    };
	
    public BehaviorAdapter(Context context, JSONArray list) {
    	this.context = context;
    	this.list = list;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list == null ? 0:list.length();
	}

	@Override
	public Object getItem(int position) {
		return list == null ? null:list.opt(position);
	}

	@Override
	public long getItemId(int position) {
		return list == null ? 0 : position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null){
			holder = new ViewHolder();
			// The layout and ids use the app's fully qualified R, because the imported R belongs
			// to another package and supplies only the icons.
			convertView = mInflater.inflate(cn.velnorex.mengcheshang.R.layout.item_behavior, null);
			holder.title = (TextView) convertView.findViewById(cn.velnorex.mengcheshang.R.id.behavior_title);
			holder.icon = (ImageView) convertView.findViewById(cn.velnorex.mengcheshang.R.id.behavior_icon);
			holder.lvItem = (ListView) convertView.findViewById(cn.velnorex.mengcheshang.R.id.lvBehavior);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		
		try {
			// JSONArray.get throws JSONException for an index with no value, and the catch below
			// handles it. An element that is not a JSONObject makes the cast throw
			// ClassCastException, which is not caught.
			if(list != null && list.get(position)!=null){
				JSONObject vo = (JSONObject)list.opt(position);
				// A missing name throws before the title, icon or nested adapter is set, so a
				// reused row keeps its previous content.
				String title = vo.getString("name");
				holder.title.setText(title);
				// With three icons, position 4 gives 4 % 3 = 1, which is the second icon.
				int icon = icons[position % icons.length];
				holder.icon.setBackgroundResource(icon);
				
				BehaviorItemAdapter adapter = new BehaviorItemAdapter(context, vo.getJSONArray("values"));
				holder.lvItem.setAdapter(adapter);
			}
		} catch (JSONException e) {
	        Log.e(TAG, "getView() Exception: " + e.getMessage());
		}
		return convertView;
	}
	
	private static final class ViewHolder{
		TextView title;
		ImageView icon;
		ListView lvItem;
	}
	
}
