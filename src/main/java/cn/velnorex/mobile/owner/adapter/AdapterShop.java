/*
 * Fills item_shop rows from three parallel lists (image URL, company name and mileage), all read
 * at the same position. The count comes from imageUrl alone, so company and mileage must hold at
 * least as many entries or getView throws IndexOutOfBoundsException. Images load through the
 * shared ImageLoader singleton into each row's icon.
 */
package cn.velnorex.mobile.owner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.velnorex.mengcheshang.R;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AdapterShop extends BaseAdapter {
    private static final String TAG = AdapterShop.class.getSimpleName();

	private Context mContext;
    private ListView lvShop;
    private List<String> imageUrl;
    private List<String> company;
    private List<String> mileage;
    /**
     * This field is reassigned on every getView call and is used only within that call.
     */
    private ViewHolder holder = null;
    private LayoutInflater mInflater;
    
    public AdapterShop(Context context,
    		ListView lvShop,
    		List<String> imageUrl, List<String> company, List<String> mileage) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
        this.lvShop = lvShop;
        this.imageUrl = imageUrl;
        this.company = company;
        this.mileage = mileage;
     }
 
    @Override
    public int getCount() {
        return imageUrl == null ? 0 : imageUrl.size();
    }
 
    @Override
    public Object getItem(int position) {
        return imageUrl == null ? null : imageUrl.get(position);
    }
 
    @Override
    public long getItemId(int position) {
        return imageUrl == null ? 0 : position;
    }
 
    @Override
    public View getView(int position, View convertView,
            ViewGroup parent) {

 
        if (convertView == null) {
        	holder = new ViewHolder();
        	convertView = mInflater.inflate(R.layout.item_shop, null);
        	holder.mileage = (TextView) convertView.findViewById(R.id.mileage);
        	holder.company = (TextView) convertView.findViewById(R.id.company);
        	holder.item_icon = (ImageView) convertView.findViewById(R.id.item_icon);
        	convertView.setTag(holder);
        } else {
        	holder = (ViewHolder) convertView.getTag();
        }
        
        final String _mileage = mileage.get(position);
        final String _company = company.get(position);
        final String _imageUrl = imageUrl.get(position);
        
        // Null values skip setText, so a reused row keeps the text from the position it showed
        // before.
        if(_mileage != null) {
        	holder.mileage.setText(_mileage);
        }
        if(_company != null) {
        	holder.company.setText(_company);
        }
        // With a null URL no load starts and the icon keeps its earlier image; otherwise
        // ImageLoader loads the new one into the view.
        if(_imageUrl != null) {
        	 ImageLoader mImageLoader = ImageLoader.getInstance();
        	 mImageLoader.displayImage(_imageUrl, holder.item_icon);
        }
        return convertView;
    }
    
    private static final class ViewHolder {
 		TextView mileage;
 		TextView company;
 		ImageView item_icon;
 	}

}
