/*
 * Shows nearby users in a list, with rows reused through a holder kept in the row tag. Each row
 * loads an avatar from a fixed host plus the user's path name and shows the nickname over a
 * distance, given in metres below one kilometre and in kilometres otherwise. The add control reads
 * the user's friend and channel ids when tapped and passes them to EaseMobWidget.addContact, or
 * shows a failure toast if the channel id is null.
 */
package cn.velnorex.mobile.chat.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.velnorex.mobile.chat.R;
import cn.velnorex.mobile.chat.model.FriendsNearbyVO;
import cn.velnorex.mobile.chat.utils.StringUtil;
import cn.velnorex.mobile.chat.utils.ToastUtil;
import cn.velnorex.mobile.chat.widget.EaseMobWidget;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AdapterFriendsNearby extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    ListView mListView;

    /**
     * Held as passed in; the click handlers read from this same list when they run.
     */
    private List<FriendsNearbyVO> friendsNearbyVOs;

    public AdapterFriendsNearby(Context context, ListView listView, List<FriendsNearbyVO> friendsNearbyVOs) {
        this.mContext = context;
        this.mListView = listView;
        this.mInflater = LayoutInflater.from(context);
        this.friendsNearbyVOs = friendsNearbyVOs;
    }

    public int getCount() {
        return friendsNearbyVOs == null ? 0 : friendsNearbyVOs.size();
    }

    public Object getItem(int postion) {
        // A null list yields null for every position.
        return friendsNearbyVOs == null ? null : friendsNearbyVOs.get(postion);
    }

    public long getItemId(int postion) {
        return friendsNearbyVOs == null ? 0 : postion;
    }

    @Override
    public View getView(final int postion, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Child views are looked up once per inflated row and cached in the holder on its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.view_friendsnearby_layout, null);
            holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
            holder.nickname = (TextView) convertView.findViewById(R.id.nickname);
            holder.add = (TextView) convertView.findViewById(R.id.add);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A null or empty list binds nothing and returns the row as it is.
        if (friendsNearbyVOs != null && !friendsNearbyVOs.isEmpty()) {
            FriendsNearbyVO nearby = friendsNearbyVOs.get(postion);
            if (nearby != null) {
                // The avatar address is the fixed host with the user's path name added to the end.
                String imgUrl = "http://host.example" + nearby.getPATHNAME();
                ImageLoader.getInstance().displayImage(imgUrl, holder.avatar);

                // Stays empty when the distance is blank, so only the nickname appears.
                String result = "";
                if (!StringUtil.isBlank(nearby.getDISTANCE())) {
                    float distance = StringUtil.getFloat(nearby.getDISTANCE());
                    // Distances are in kilometres: "0.5" becomes 500米, and "3.2" stays 3.2公里.
                    if (distance < 1) {
                        int meters = (int) (distance * 1000);
                        result = meters + "米";
                    } else if (distance >= 1) {
                        result = distance + "公里";
                    }
                }
                // The placeholder is written into the bean itself, so later reads of this entry
                // also see it.
                if (StringUtil.isBlank(nearby.getNICKNAME())) {
                    nearby.setNICKNAME("Empty Name");
                }
                // The nickname is drawn in black on the first line, and the distance text goes on
                // the line after the br tag.
                Spanned nickName = Html.fromHtml("<font color='#000000'>" + nearby.getNICKNAME() + "<font><br/>" + result);
                holder.nickname.setText(nickName);

                // The handler reads the entry again at tap time, by the position captured when the
                // row was bound.
                holder.add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A missing channel id raises a toast and addContact is not called.
                        if (friendsNearbyVOs.get(postion).getFCHANNELID() == null) {
                            ToastUtil.showS(mContext, "添加好友失败");
                            return;
                        }
                        // Passes the friend id and channel id of the tapped entry, with the
                        // context, to EaseMobWidget.
                        EaseMobWidget.getInstance().addContact(mContext, friendsNearbyVOs.get(postion).getFRIENDID(),friendsNearbyVOs.get(postion).getFCHANNELID());
                    }
                });
            }
        }

        return convertView;
    }

    private static final class ViewHolder {
        ImageView avatar;
        TextView nickname;
        TextView add;
    }

}
