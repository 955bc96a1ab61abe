/*
 * Fills a popup list with option strings for one of four camp site filters: type, distance, price
 * or sort. The id of the view given to the constructor picks the filter, and the option whose
 * index equals that filter's saved preference value gets an orange background. A saved value of -1
 * highlights the first option instead. If the id matches none of the four filters, no option is
 * highlighted.
 */
package cn.velnorex.mobile.chat.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.velnorex.mobile.chat.R;
import cn.velnorex.mobile.chat.activity.ActivityCampSite;
import cn.velnorex.mobile.chat.utils.UtilPreference;

public class AdapterCampSitePopupwindow extends BaseAdapter {

    /**
     * Options appear in array order, so a row's index is the same number the preference stores for
     * that filter.
     */
    private String[] string;

    private ActivityCampSite activityCampSite;

    /**
     * Only the id of this view is read, to choose which filter's saved choice to compare against.
     */
    private View v;

    public AdapterCampSitePopupwindow(View v, ActivityCampSite activityCampSite, String[] string) {
        this.activityCampSite = activityCampSite;
        this.string = string;
        this.v = v;
    }

    @Override
    public int getCount() {
        return string == null ? 0 : string.length;
    }

    @Override
    public Object getItem(int position) {
        // No item object is exposed; each row's text comes straight from the array by position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A fresh row is inflated on every call and convertView is not used, so each row starts
        // with the layout's default background and no highlight from another position can carry
        // over.
        View vertView = LayoutInflater.from(activityCampSite).inflate(R.layout.item_chat_popouwindow, null);
        TextView dialog_et = (TextView) vertView.findViewById(R.id.dialog_et);

        String textString = string[position];

        dialog_et.setText(textString);

        int camp_site_typeposition;
        // For example, a saved type of 2 highlights the third option, while -1 highlights option
        // 0.
        if (v.getId() == R.id.camp_site_type) {
            camp_site_typeposition = UtilPreference.getIntValue(activityCampSite, "selfcampsitetype");
            if (camp_site_typeposition == -1) {
                if (position == 0) {
                    dialog_et.setBackgroundColor(Color.parseColor("#fbaa1d"));
                }
            } else {
                if (camp_site_typeposition == position)
                    dialog_et.setBackgroundColor(Color.parseColor("#fbaa1d"));
            }
        }

        int camp_site_distanceposition;
        // Distance, price and sort follow the same rule, each under its own preference key; only
        // the block whose id matches does anything.
        if (v.getId() == R.id.camp_site_distance) {
            camp_site_distanceposition = UtilPreference.getIntValue(activityCampSite, "selfcampsitedistance");
            if (camp_site_distanceposition == -1) {
                if (position == 0) {
                    dialog_et.setBackgroundColor(Color.parseColor("#fbaa1d"));
                }
            } else {
                if (camp_site_distanceposition == position)
                    dialog_et.setBackgroundColor(Color.parseColor("#fbaa1d"));
            }
        }

        int camp_site_priceposition;
        if (v.getId() == R.id.camp_site_price) {
            camp_site_priceposition = UtilPreference.getIntValue(activityCampSite, "selfcampsiteprice");
            if (camp_site_priceposition == -1) {
                if (position == 0) {
                    dialog_et.setBackgroundColor(Color.parseColor("#fbaa1d"));
                }
            } else {
                if (camp_site_priceposition == position)
                    dialog_et.setBackgroundColor(Color.parseColor("#fbaa1d"));
            }
        }

        int camp_site_sortposition;
        if (v.getId() == R.id.camp_site_sort) {
            camp_site_sortposition = UtilPreference.getIntValue(activityCampSite, "selfcampsitesort");
            if (camp_site_sortposition == -1) {
                if (position == 0) {
                    dialog_et.setBackgroundColor(Color.parseColor("#fbaa1d"));
                }
            } else {
                if (camp_site_sortposition == position)
                    dialog_et.setBackgroundColor(Color.parseColor("#fbaa1d"));
            }
        }


        return vertView;
    }

}
