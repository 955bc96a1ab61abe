/*
 * Shows club records in list rows through ArrayAdapter, which holds the list and serves getItem.
 * Each row shows an avatar loaded from a fixed host plus the club's path name, the name and
 * description, follower and member counts with the numbers in orange, a formatted date, a star
 * rating of up to five, and a join button. Tapping join passes the club id to the listener given
 * at construction.
 */
package cn.velnorex.mobile.chat.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velnorex.mobile.chat.R;
import cn.velnorex.mobile.chat.model.ClubVO;
import cn.velnorex.mobile.chat.utils.StringUtil;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AdapterClub extends ArrayAdapter<ClubVO> {

    private LayoutInflater inflater;
    /**
     * These star views are shared by the whole adapter; rows use the star views in their own
     * holder.
     */
    private ImageView[] stars= new ImageView[5];
    /**
     * Receives the id of the club whose join button was tapped.
     */
    private JoinClubListener joinClub;

    public AdapterClub(Context context, int res, List<ClubVO> clubs, JoinClubListener joinClub){
        // The superclass keeps the list and res, but getView always inflates item_club itself.
        super(context, res, clubs);
        this.inflater = LayoutInflater.from(context);
        this.joinClub = joinClub;
    }



    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when none is offered for reuse, and a holder is built only
        // when the row has no tag yet.
        if (convertView==null)
            convertView = inflater.inflate(R.layout.item_club, parent, false);

        ViewHolder holder = (ViewHolder) convertView.getTag();
        if (holder==null) {
            holder = new ViewHolder();
            holder.avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.desc = (TextView) convertView.findViewById(R.id.tv_desc);
            holder.watch = (TextView) convertView.findViewById(R.id.tv_watch);
            holder.friends = (TextView) convertView.findViewById(R.id.tv_friends);
            holder.time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.join = (Button) convertView.findViewById(R.id.btn_join);
            holder.stars[0]= (ImageView) convertView.findViewById(R.id.iv_star_1);
            holder.stars[1]= (ImageView) convertView.findViewById(R.id.iv_star_2);
            holder.stars[2]= (ImageView) convertView.findViewById(R.id.iv_star_3);
            holder.stars[3]= (ImageView) convertView.findViewById(R.id.iv_star_4);
            holder.stars[4]= (ImageView) convertView.findViewById(R.id.iv_star_5);
            // Each star's drawable is saved as it comes from the layout, before any binding
            // changes it, so every later bind can restore the unlit image.
            for(int i=0;i<holder.stars.length;i++){
                holder.starsOff[i] = holder.stars[i].getDrawable();
            }
            convertView.setTag(holder);
        }
        ClubVO vo = getItem(position);




        // The avatar address is the fixed host with the club's path name added to the end.
        String imgUrl = "http://host.example"+vo.getPathName();
        ImageLoader.getInstance().displayImage(imgUrl,holder.avatar);
        holder.name.setText(vo.getClubName());
        holder.desc.setText(vo.getDesc());
        // Html.fromHtml renders the count in orange; a focus count of 12 shows as 关注: with 12
        // coloured.
        holder.watch.setText(Html.fromHtml("关注:<font color='#fbaa1d'>"+vo.getFocus()+"<font>"));
        holder.friends.setText(Html.fromHtml("车友:<font color='#fbaa1d'>"+vo.getPersons()+"<font>"));
        // The agree time is shown as a date in yyyy-MM-dd form by StringUtil.
        holder.time.setText(StringUtil.getDateForFormat(vo.getAgreeTime(), "yyyy-MM-dd"));
        // Star images are reset to their inflated state and then switched on, and the loop assumes
        // a level between 0 and 5; a level of 6 would index past the array.
        for(int i=0;i<holder.stars.length;i++){
            holder.stars[i].setImageDrawable(holder.starsOff[i]);
        }
        // A blank level leaves all five stars unlit; a level of "3" lights stars 0 to 2.
        if(!StringUtil.isBlank(vo.getLevel())){
            int level = StringUtil.getInt(vo.getLevel());
            for(int i=0;i<level;i++){
                holder.stars[i].setImageResource(R.drawable.star_yes);
            }
        }

        // The club id rides on the button's tag and is read back from the clicked view, so a
        // recycled button reports the club it was last bound to.
        holder.join.setTag(vo.getClubId());
        holder.join.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String id = (String) v.getTag();
                joinClub.joinClub(id);
            }
        });
        return convertView;
    }

    private static class ViewHolder {
        ImageView avatar;
        TextView name;
        TextView desc;
        TextView watch;
        TextView friends;
        TextView time;
        /**
         * The two arrays run in parallel: starsOff[i] holds the unlit image of stars[i].
         */
        ImageView[] stars = new ImageView[5];
        Drawable[] starsOff = new Drawable[5];

        Button join;
    }

    /**
     * Called with the club id taken from the join button's tag.
     */
    public interface JoinClubListener{
        public void joinClub(String clubId);
    }
}
