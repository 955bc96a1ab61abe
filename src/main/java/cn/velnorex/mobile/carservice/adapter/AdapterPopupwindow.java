/*
 * Backs a popup list of option labels in which one row is tinted as the current choice. The view
 * passed to the constructor decides which stored preference holds that choice, picked from rank,
 * price, distance and sort. On the adapter's very first getView call only row 0 can be tinted.
 * Every later call reads the saved index through UtilPreference. For the price and distance lists,
 * row 5 can also show a custom value read from further preference keys.
 */
package cn.velnorex.mobile.carservice.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.velnorex.mobile.carservice.util.UtilPreference;
import cn.velnorex.mobile.service.R;

public class AdapterPopupwindow extends BaseAdapter {

    private Context mContext;

    /**
     * Option labels, one per row; a null array gives zero rows.
     */
    private String[] string;
    /**
     * The view that opened this popup; its id picks the preference key, and an id matching none of
     * the four branches leaves every row untinted.
     */
    private View v;
    /**
     * An instance flag, so the default branch runs once for the whole adapter, not once per row;
     * every call after the first reads the stored selection.
     */
    private Boolean isFirst = true;

    public AdapterPopupwindow(View v, Context mContext, String[] string) {
        super();
        this.mContext = mContext;
        this.string = string;
        this.v = v;
    }

    @Override
    public int getCount() {// 适配器中数据集中数据的个数
        return string == null ? 0 : string.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {// 每一个条目的view对象
        // convertView is ignored, so every call inflates a new row and no holder is kept.
        View vertView = LayoutInflater.from(mContext).inflate(R.layout.dialog_edit_item_column, null);
        TextView dialog_et = vertView.findViewById(R.id.dialog_et);
        final String textString = string[position];
        dialog_et.setText(textString);
        if (v.getId() == R.id.rank) {
            // If that first call is for row 0 it gets the highlight colour; the flag is cleared
            // either way.
            if (isFirst) {
                if (position == 0) {
                    dialog_et.setBackgroundColor(Color.parseColor("#fbaa1d"));
                }
                isFirst = false;
            } else {
                int intValue = UtilPreference.getIntValue(mContext, "carservicetitle");
                // A stored value of -1 counts as no saved choice, and then row 0 gets the other
                // fixed background colour instead of the highlight.
                if (intValue != -1) {
                    if (intValue == position) {
                        dialog_et.setBackgroundColor(Color.parseColor("#fbaa1d"));
                    }
                } else {
                    if (position == 0) {
                        dialog_et.setBackgroundColor(-284131);
                    }
                }
            }
        } else if (v.getId() == R.id.price) {
            if (isFirst) {
                if (position == 0) {
                    dialog_et.setBackgroundColor(Color.parseColor("#fbaa1d"));
                }
                isFirst = false;
            } else {
                int intValue = UtilPreference.getIntValue(mContext, "carserviceprice");
                if (intValue != -1) {
                    if (intValue == position) {
                        dialog_et.setBackgroundColor(Color.parseColor("#fbaa1d"));
                    }

                    // Row 5 only shows a custom price range when 5 is also the saved choice; with
                    // stored bounds 100 and 300, label "X" becomes "X  100-300元", and if either
                    // bound is -1 the label stays plain.
                    if (intValue == 5 && position == 5) {
                        int dialog1 = UtilPreference.getIntValue(mContext, "carservicepricedialog1");
                        int dialog2 = UtilPreference.getIntValue(mContext, "carservicepricedialog2");
                        if (dialog1 != -1&&dialog2 != -1) {
                            dialog_et.setText(textString + " " + " " + dialog1 + "-" + dialog2 + "元");
                        }
                    }
                } else {
                    if (position == 0) {
                        dialog_et.setBackgroundColor(-284131);
                    }
                }
            }
        } else if (v.getId() == R.id.distance) {
            if (isFirst) {
                if (position == 0) {
                    dialog_et.setBackgroundColor(Color.parseColor("#fbaa1d"));
                }
                isFirst = false;
            } else {
                int intValue = UtilPreference.getIntValue(mContext, "carservicedistance");
                if (intValue != -1) {
                    if (intValue == position) {
                        dialog_et.setBackgroundColor(Color.parseColor("#fbaa1d"));
                    }
                    // Same idea with a single bound: a stored 10 turns the label into "X  10公里以内".
                    if (intValue == 5 && position == 5) {
                        int dialog3 = UtilPreference.getIntValue(mContext, "carservicepricedialog3");
                        if (dialog3 != -1) {
                            dialog_et.setText(textString + " " + " " + dialog3 + "公里以内");
                        }
                    }
                } else {
                    if (position == 0) {
                        dialog_et.setBackgroundColor(-284131);
                    }
                }
            }
        } else if (v.getId() == R.id.sort) {
            if (isFirst) {
                if (position == 0) {
                    dialog_et.setBackgroundColor(Color.parseColor("#fbaa1d"));
                }
                isFirst = false;
            } else {
                int intValue = UtilPreference.getIntValue(mContext, "carservicesort");
                if (intValue != -1) {
                    if (intValue == position) {
                        dialog_et.setBackgroundColor(Color.parseColor("#fbaa1d"));
                    }
                } else {
                    if (position == 0) {
                        dialog_et.setBackgroundColor(-284131);
                    }
                }
            }
        }
        return vertView;
    }
}
