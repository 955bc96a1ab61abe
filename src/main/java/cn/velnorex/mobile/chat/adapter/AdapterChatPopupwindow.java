/*
 * Fills a popup list with option strings for one of four self-travel filters: start place, end
 * place, travel time or sort. The id of the view given to the constructor picks the filter, and
 * the option whose index equals that filter's saved preference value is drawn with an orange
 * background. A saved value of -1 marks the first option instead. An id outside the four filters
 * leaves every row unmarked.
 */
package cn.velnorex.mobile.chat.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.velnorex.mobile.chat.R;
import cn.velnorex.mobile.chat.activity.ActivitySelfTravel;
import cn.velnorex.mobile.chat.utils.UtilPreference;

public class AdapterChatPopupwindow extends BaseAdapter {

    /**
     * Array order defines the indexes that the saved preference values refer to.
     */
    private String[] string;

    private ActivitySelfTravel activitySelfTravel;
    /**
     * Only the id of this view is used, to pick the preference key for the highlight.
     */
    private View v;

    public AdapterChatPopupwindow(View v, ActivitySelfTravel activitySelfTravel, String[] string) {
        this.activitySelfTravel = activitySelfTravel;
        this.string = string;
        this.v = v;
    }

    @Override
    public int getCount() {
        return string == null ? 0 : string.length;
    }

    @Override
    public Object getItem(int position) {
        // No item object is exposed; row text is taken from the array by position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Inflating a new row each time, with convertView unused, means each row starts from the
        // layout's default background, so a highlight cannot stay on a reused row.
        View vertView = LayoutInflater.from(activitySelfTravel).inflate(R.layout.item_chat_popouwindow, null);
        TextView dialog_et = (TextView) vertView.findViewById(R.id.dialog_et);

        String textString = string[position];

        dialog_et.setText(textString);

        int self_travel_start;
        // For example, a saved start value of 1 colours the second option, and -1 colours option
        // 0.
        if (v.getId() == R.id.self_travel_start) {
            self_travel_start = UtilPreference.getIntValue(activitySelfTravel, "chatselffromadd");
            if (self_travel_start == -1) {
                if (position == 0) {
                    dialog_et.setBackgroundColor(Color.parseColor("#fbaa1d"));
                }
            } else {
                if (self_travel_start == position)
                    dialog_et.setBackgroundColor(Color.parseColor("#fbaa1d"));
            }
        }

        int self_travel_end;
        // The end place check repeats the same rule with its own key.
        if (v.getId() == R.id.self_travel_end) {
            self_travel_end = UtilPreference.getIntValue(activitySelfTravel, "chatselftoadd");
            if (self_travel_end == -1) {
                if (position == 0) {
                    dialog_et.setBackgroundColor(Color.parseColor("#fbaa1d"));
                }
            } else {
                if (self_travel_end == position)
                    dialog_et.setBackgroundColor(Color.parseColor("#fbaa1d"));
            }
        }

        int self_travel_time;
        // Travel time is checked under its own preference key.
        if (v.getId() == R.id.self_travel_time) {
            self_travel_time = UtilPreference.getIntValue(activitySelfTravel, "chatselftraveltime");
            if (self_travel_time == -1) {
                if (position == 0) {
                    dialog_et.setBackgroundColor(Color.parseColor("#fbaa1d"));
                }
            } else {
                if (self_travel_time == position)
                    dialog_et.setBackgroundColor(Color.parseColor("#fbaa1d"));
            }
        }

        int self_travel_sort;
        // Sort is checked the same way; only one of the four id checks can match a given view.
        if (v.getId() == R.id.self_travel_sort) {
            self_travel_sort = UtilPreference.getIntValue(activitySelfTravel, "chatselftravelsort");
            if (self_travel_sort == -1) {
                if (position == 0) {
                    dialog_et.setBackgroundColor(Color.parseColor("#fbaa1d"));
                }
            } else {
                if (self_travel_sort == position)
                    dialog_et.setBackgroundColor(Color.parseColor("#fbaa1d"));
            }
        }

        return vertView;
    }

}
