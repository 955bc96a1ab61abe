/*
 * Backs the product list's rank and sort popups using the same tinting scheme as
 * AdapterPopupwindow, with separate preference keys. Only row 0 can be tinted on the adapter's
 * first getView call. After that the saved index is read from preferences, and a value of -1 falls
 * back to marking row 0 with another colour.
 */
package cn.velnorex.mobile.carservice.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.velnorex.mobile.carservice.activity.ActivityProductList;
import cn.velnorex.mobile.carservice.util.UtilPreference;
import cn.velnorex.mobile.service.R;

public class AdapterProductPopupwindow extends BaseAdapter {

    private ActivityProductList activityProductList;

    private String[] string;
    private View v;
    /**
     * Shared by all rows, so only the adapter's first getView call uses the default highlight.
     */
    private Boolean isFirst = true;

    public AdapterProductPopupwindow(View v, ActivityProductList activityProductList, String[] string) {
        super();
        this.v=v;
        this.activityProductList = activityProductList;
        this.string = string;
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
        // A new row is inflated on every call; convertView is not reused.
        View vertView = LayoutInflater.from(activityProductList).inflate(R.layout.dialog_edit_item_column, null);
        TextView dialog_et = vertView.findViewById(R.id.dialog_et);
        final String textString = string[position];
        dialog_et.setText(textString);
        // The rank popup reads "producttitlelistrank"; the branch below reads
        // "producttitlelistsort". A view with any other id leaves every row untinted.
        if (v.getId()==R.id.product_list_rank){
            if (isFirst){
                if (position == 0) {
                    dialog_et.setBackgroundColor(Color.parseColor("#fbaa1d"));
                }
                isFirst = false;
            } else {
                int intValue = UtilPreference.getIntValue(activityProductList, "producttitlelistrank");
                if (intValue!=-1){
                    if (intValue==position){
                        dialog_et.setBackgroundColor(Color.parseColor("#fbaa1d"));
                    }
                }else {
                    if (position == 0) {
                        dialog_et.setBackgroundColor(-284131);
                    }
                }
            }
        }
        else if (v.getId()==R.id.product_list_sort){
            if (isFirst){
                if (position == 0) {
                    dialog_et.setBackgroundColor(Color.parseColor("#fbaa1d"));
                }
                isFirst = false;
            } else {
                int intValue = UtilPreference.getIntValue(activityProductList, "producttitlelistsort");
                if (intValue!=-1){
                    if (intValue==position){
                        dialog_et.setBackgroundColor(Color.parseColor("#fbaa1d"));
                    }
                }else {
                    if (position == 0) {
                        dialog_et.setBackgroundColor(-284131);
                    }
                }
            }
        }
        return vertView;
    }
}
