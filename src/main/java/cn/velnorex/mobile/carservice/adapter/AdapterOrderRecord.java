/*
 * Shows a user's service reservation records as list rows and runs the follow-up actions on them.
 * Each row's more button carries a map of position, order id, apply status and evaluation flag;
 * tapping it opens a popup whose cancel, delete, done and evaluate entries are shown or hidden by
 * that status and share the same map. Cancel, delete and done post to the server and, when the
 * JSON body field is 1, change or remove the entry in orderRecords and refresh. Messages go
 * through the hosting ActivityReserveList, so the context must be that activity.
 */
package cn.velnorex.mobile.carservice.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.velnorex.mobile.carservice.activity.ActivityOrderEvaluate;
import cn.velnorex.mobile.carservice.activity.ActivityReserveList;
import cn.velnorex.mobile.carservice.http.HttpUtil;
import cn.velnorex.mobile.carservice.model.OrderRecordVO;
import cn.velnorex.mobile.carservice.util.StringUtil;
import cn.velnorex.mobile.carservice.util.UtilPreference;
import cn.velnorex.mobile.service.R;

import com.loopj.android.http.RequestParams;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The adapter is itself the click handler for every row's more button; rows are told apart only by
 * the tag map on the button.
 */
public class AdapterOrderRecord extends BaseAdapter implements View.OnClickListener {
    private Context mContext;
    /**
     * Package-visible list that the server callbacks below change in place before calling
     * notifyDataSetChanged.
     */
    List<OrderRecordVO> orderRecords;
    /**
     * Most recent popup opened by onClick; popupClicks dismisses this one, so it must be set
     * before any popup entry can be tapped.
     */
    private PopupWindow popup;

    public AdapterOrderRecord(Context context, List<OrderRecordVO> orderRecords) {
        mContext = context;
        this.orderRecords = orderRecords;
    }

    @Override
    public int getCount() {
        return orderRecords == null ? 0 : orderRecords.size();
    }

    @Override
    public Object getItem(int position) {
        return orderRecords == null ? null : orderRecords.get(position);
    }

    @Override
    public long getItemId(int position) {
        return orderRecords == null ? 0 : position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Row views are cached in a ViewHolder on first inflate and reused after that; each text
        // is reset to empty when its value is blank, so recycled rows keep nothing from earlier
        // records.
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.view_orderrecord, null);

            holder.more = (ImageButton) convertView.findViewById(R.id.more);
            holder.service_name = (TextView) convertView.findViewById(R.id.service_name);
            holder.service_price = (TextView) convertView.findViewById(R.id.service_price);
            holder.ch_apply_status = (TextView) convertView.findViewById(R.id.ch_apply_status);
            holder.service_time = (TextView) convertView.findViewById(R.id.service_time);
            holder.apply_content = (TextView) convertView.findViewById(R.id.apply_content);
            holder.comfirm_time = (TextView) convertView.findViewById(R.id.comfirm_time);
            holder.comfirm_content = (TextView) convertView.findViewById(R.id.comfirm_context);
            holder.eva_type = (TextView) convertView.findViewById(R.id.eva_type);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (orderRecords != null) {
            if (orderRecords.get(position) == null) {
            }
            else {
                final OrderRecordVO vo = orderRecords.get(position);
                //修改操作按钮显示
                holder.more.setOnClickListener(this);

                //如用户已取消或已评价，不显示更多按钮
                if(vo.getAPPLY_STATUS().equals("5") || vo.getAPPLY_STATUS().equals("6") || vo.getEVA_TYPE().equals("1")){
                    // Both the apply status and the evaluation flag must be non-null here, since
                    // equals is called on them directly.
                    holder.more.setVisibility(View.GONE);
                } else {
                    holder.more.setVisibility(View.VISIBLE);
                }

                // The map is rebuilt on each bind and tagged onto the button, so the popup acts on
                // the record now shown; position is kept as text and turned back into an int with
                // StringUtil.getInt.
                Map<String,String> dataMap=new HashMap<String, String>();
                dataMap.put("position", String.valueOf(position));
                dataMap.put("orderId", vo.getORDER_ID());
                dataMap.put("apply", vo.getAPPLY_STATUS()) ;
                dataMap.put("eva_type",vo.getEVA_TYPE());
                holder.more.setTag(dataMap);

                if(!StringUtil.isBlank(vo.getSERVICE_NAME()))
                    holder.service_name.setText("预约项目："+vo.getSERVICE_NAME());
                else
                    holder.service_name.setText("");
                if(!StringUtil.isBlank(vo.getSERVICE_PRICE()))
                    holder.service_price.setText("总价："+vo.getSERVICE_PRICE());
                else
                    holder.service_price.setText("");

                if(! StringUtil.isBlank(vo.getCH_APPLY_STATUS()))
                    holder.ch_apply_status.setText(vo.getCH_APPLY_STATUS());
                else
                    holder.ch_apply_status.setText("");

                if(!StringUtil.isBlank(vo.getSERVICE_TIME()))
                    holder.service_time.setText("预约时间:"+vo.getSERVICE_TIME());
                else
                    holder.service_time.setText("");
                if(!StringUtil.isBlank(vo.getAPPLY_CONTENT()))
                    holder.apply_content.setText("预约备注:"+vo.getAPPLY_CONTENT());
                else
                    holder.apply_content.setText("");
                if(!StringUtil.isBlank(vo.getCOMFIRM_TIME()))
                    holder.comfirm_time.setText("商户确认时间:"+vo.getCOMFIRM_TIME());
                else
                    holder.comfirm_time.setText("");

                // Only the value 1 reads as rated; any other non-blank value shows as not rated.
                if(!StringUtil.isBlank(vo.getEVA_TYPE()))
                    holder.eva_type.setText(vo.getEVA_TYPE().equals("1") == true ?"已评价" : "未评价");
                else
                    holder.eva_type.setText("");
                if (!StringUtil.isBlank(vo.getCOMFIRM_CONTENT())) {
                    holder.comfirm_content.setText("商户确认内容:"+vo.getCOMFIRM_CONTENT());
                } else {
                    holder.comfirm_content.setText("");
                }

            }
        }

        return convertView;
    }

    /**
     * Picks which popup entries show from the tagged status and evaluation flag; both must be
     * numeric strings, as parseInt throws on anything else. Statuses 2, 5 and 6 hide all four
     * entries, and an unknown status leaves the inflated layout's defaults.
     */
    public void updateOperatorVisbile(View v, View operatorView) {
        Map<String,String> dataMap=(Map<String, String>) v.getTag();
        TextView viewCancel = (TextView) operatorView.findViewById(R.id.cancel);
        View viewDelete = operatorView.findViewById(R.id.delete);
        View viewEvaluate = operatorView.findViewById(R.id.evaluate);
        View viewDone = operatorView.findViewById(R.id.done);

        int  status = Integer.parseInt(dataMap.get("apply").trim());
        int eva_type = Integer.parseInt(dataMap.get("eva_type").trim());
        //预约状态,
        //0 -预约申请中,
        // 1 -预约已关闭,
        // 2 -商户拒绝维修申请,
        // 3 -商户同意维修申请,
        // 4 -申请已完成，
        // 5 -用户取消预约,
        // 6 -用户已评价
        switch (status) {
            // Only cancel shows, relabelled 关闭; a successful cancel then moves the record from
            // status 0 to 1 in cancel_ParseDatas.
            case 0: //预约中
                viewCancel.setVisibility(View.VISIBLE);
                viewCancel.setText("关闭");
                viewDelete.setVisibility(View.GONE);
                viewEvaluate.setVisibility(View.GONE);
                viewDone.setVisibility(View.GONE);
                break;
            // Deletion is the only action left for a closed reservation.
            case 1: //预约已关闭
                viewCancel.setVisibility(View.GONE);
                viewDelete.setVisibility(View.VISIBLE);
                viewEvaluate.setVisibility(View.GONE);
                viewDone.setVisibility(View.GONE);
                break;
            case 2: //商户拒绝维修服务
                viewCancel.setVisibility(View.GONE);
                viewDelete.setVisibility(View.GONE);
                viewEvaluate.setVisibility(View.GONE);
                viewDone.setVisibility(View.GONE);
                break;
            // Cancel is relabelled 申请取消 and the done entry also shows.
            case 3: //商户同意维修预约
                viewCancel.setVisibility(View.VISIBLE);
                viewCancel.setText("申请取消");
                viewDelete.setVisibility(View.GONE);
                viewEvaluate.setVisibility(View.GONE);
                viewDone.setVisibility(View.VISIBLE);
                break;
            // Completed: only evaluation can show, and only while eva_type is 0.
            case 4:
                viewCancel.setVisibility(View.GONE);
                viewDelete.setVisibility(View.GONE);
                viewDone.setVisibility(View.GONE);
                if (eva_type == 0 ) { //未评价
                    viewEvaluate.setVisibility(View.VISIBLE);
                } else {
                    viewEvaluate.setVisibility(View.GONE);
                }
                break;
            case 5: //用户已取消预约
                viewCancel.setVisibility(View.GONE);
                viewDelete.setVisibility(View.GONE);
                viewEvaluate.setVisibility(View.GONE);
                viewDone.setVisibility(View.GONE);
                break;
            case 6: //用户已经评论
                viewCancel.setVisibility(View.GONE);
                viewDelete.setVisibility(View.GONE);
                viewEvaluate.setVisibility(View.GONE);
                viewDone.setVisibility(View.GONE);
                break;
            default:
                System.out.println("default");
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // A fresh popup is built for each tap and all four entries get the button's map, so
        // popupClicks knows the order and position without any other lookup.
        Map<String,String> dataMap=(Map<String, String>) v.getTag();
        View view = View.inflate(mContext, R.layout.view_orderrecord_more,
                null);
        view.findViewById(R.id.cancel).setOnClickListener(popupClicks);
        view.findViewById(R.id.delete).setOnClickListener(popupClicks);
        view.findViewById(R.id.done).setOnClickListener(popupClicks);
        view.findViewById(R.id.cancel).setTag(dataMap);
        view.findViewById(R.id.delete).setTag(dataMap);
        view.findViewById(R.id.evaluate).setOnClickListener(popupClicks);
        view.findViewById(R.id.evaluate).setTag(dataMap);
        view.findViewById(R.id.evaluate).setContentDescription(v.getContentDescription());
        view.findViewById(R.id.done).setTag(dataMap);

        updateOperatorVisbile(v, view);
        popup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setFocusable(true);
        // A background drawable is set alongside focus and outside touch so that touching outside
        // the popup dismisses it.
        popup.setOutsideTouchable(true);
        popup.setBackgroundDrawable(new BitmapDrawable());
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        // The popup sits level with the button's top and shifted left by four button widths less
        // 50 px: a 40 px wide button at x 600 puts it at x 490.
        int x = location[0]-v.getWidth()*4+50;
        int y = location[1];
        popup.showAtLocation(v, Gravity.NO_GRAVITY, x, y);
    }

    View.OnClickListener popupClicks= new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The popup closes first, whichever entry was tapped.
            popup.dismiss();
            Map<String,String> dataMap=(Map<String, String>) v.getTag();
            if(v.getId() ==R.id.cancel){
                cancel(dataMap);
            } else if (v.getId() ==R.id.evaluate){
                evaluate(dataMap);
            } else if (v.getId() ==R.id.showEvaluate) {
                // 查看评价不做处理
            } else if (v.getId() ==R.id.delete) {
                delete(dataMap);
            } else if(v.getId() == R.id.done) {
                done(dataMap);
            }
        }
    };

    /**
     * Marks an accepted order done on the server; on a body of 1 the local record becomes status 4
     * with its completed text, which makes evaluation available in the next popup for that row.
     */
    protected void done(final Map<String, String> dataMap) {
        int apply_status = Integer.parseInt(dataMap.get("apply").trim());
        String orderId=dataMap.get("orderId");

        RequestParams params = new RequestParams();
        params.add("orderId", orderId);
        params.add("username", UtilPreference.getStringValue(mContext, "userName"));

        HttpUtil.post("http://www.carservice.example/api/app/server//doneMaintainOrders.php", params, new HttpUtil.RequestListener() {
            @Override
            public void success(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    int isSuccess = json.getInt("body");

                    if (isSuccess == 1) {
                        // The position is the one recorded when the row was last bound.
                        int position = StringUtil.getInt(dataMap.get("position"));
                        orderRecords.get(position).setAPPLY_STATUS("4");
                        orderRecords.get(position).setCH_APPLY_STATUS("服务已完成.");
                        notifyDataSetChanged();
                    } else {
                        showMsg("完成交易申请失败！");
                    }
                } catch(JSONException e){
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(Throwable error) {

            }
        });
    }

    /**
     * Refuses locally when the order id is missing or the status is 4 or 5; otherwise posts the
     * cancel and leaves the local change to cancel_ParseDatas.
     */
    protected void cancel(final Map<String, String> dataMap) {
        int  apply_status = Integer.parseInt(dataMap.get("apply").trim());
        String orderId=dataMap.get("orderId");

        if (orderId == null) {
            ((ActivityReserveList)mContext).showErrorMsg("预约取消失败，因为订单号为空！");
        } else if (apply_status == 4 || apply_status == 5) {
            ((ActivityReserveList)mContext).showErrorMsg("此订单暂不能取消！");
        }  else {
            RequestParams params = new RequestParams();
            params.add("orderId", orderId);
            params.add("username", UtilPreference.getStringValue(mContext, "userName"));
            HttpUtil.post("http://www.carservice.example/api/app/server//carCancelMaintainBusiServiceStatus.php", params, new HttpUtil.RequestListener() {
                @Override
                public void success(String response) {
                    cancel_ParseDatas(response, dataMap);
                }
                @Override
                public void failed(Throwable error) {

                }
            });
        }
    }

    /**
     * Deletes the order on the server, which takes the id as order_id rather than orderId; on
     * success the record at the stored position is removed from the list and rows refresh, while a
     * JSON error or a failed request shows a busy message.
     */
    protected void delete(final Map<String, String> dataMap) {
        String orderId=dataMap.get("orderId");

        if (orderId == null) {
            ((ActivityReserveList)mContext).showErrorMsg("预约删除失败，因为订单号为空！");
        } else  {
            RequestParams params = new RequestParams();
            params.add("order_id", orderId);
            params.add("username", UtilPreference.getStringValue(mContext, "userName"));
            HttpUtil.post("http://www.carservice.example/api/app/server//delMaintainOrders.php", params, new HttpUtil.RequestListener() {
                @Override
                public void success(String response) {
                    try {
                        JSONObject json = new JSONObject(response);
                        int isSuccess = json.getInt("body");

                        if (isSuccess == 1) {
                            int position = StringUtil.getInt(dataMap.get("position"));
                            orderRecords.remove(position);
                            notifyDataSetChanged();
                            showMsg("预约删除成功");
                        } else {
                            showMsg("预约删除失败！");
                        }
                    } catch(JSONException e){
                        e.printStackTrace();
                        showMsg("系统繁忙，请稍后再试");
                    }
                }
                @Override
                public void failed(Throwable error) {
                    showMsg("系统繁忙，请稍后再试");
                }
            });
        }
    }

    /**
     * Checks run in order: missing id, already rated, then status other than 4; only a completed,
     * unrated order opens the evaluation screen.
     */
    protected void evaluate(Map<String, String> dataMap) {
        int  apply_status = Integer.parseInt(dataMap.get("apply").trim());
        String orderId=dataMap.get("orderId");
        String eva_type = dataMap.get("eva_type");

        if (orderId == null) {
            showMsg("此订单ID为空，不能进行评价!");
        } else if (eva_type.equals("1")) {
            showMsg("此订单已评价！");
        } else if (apply_status != 4 ) {
            showMsg("订单ID未完成，不能进行评价!");
        } else {
            Activity activetySelf = (Activity) mContext;
            //将Intent里面值传给评价界面
            int idOrder = Integer.parseInt(orderId);
            activetySelf.startActivityForResult(new Intent(mContext,
                            ActivityOrderEvaluate.class).putExtra("orderId",
                            orderId), idOrder);
        }
    }

    /**
     * 解析取消预约
     */
    protected void cancel_ParseDatas(String response, Map<String, String> dataMap) {
        try {
            JSONObject json = new JSONObject(response);

            // A response without an integer body field throws JSONException, which is only
            // printed, so the list stays unchanged.
            int isSuccess = json.getInt("body");
            if (isSuccess == 1) {
                int position = StringUtil.getInt(dataMap.get("position"));
                // The new status comes from the list's current status, not the one in the map: 0
                // becomes 1 (closed by the user) and 3 becomes 5 (cancel requested); any other
                // status is left as it is, though the list is still refreshed.
                int apply_status = Integer.parseInt(orderRecords.get(position).getAPPLY_STATUS());
                if (apply_status == 0) {  //  取消预约
                    orderRecords.get(position).setAPPLY_STATUS("1");
                    orderRecords.get(position).setCH_APPLY_STATUS("预约者关闭预约.");
                } else if (apply_status == 3) {  // 申请取消
                    orderRecords.get(position).setAPPLY_STATUS("5");
                    orderRecords.get(position).setCH_APPLY_STATUS("预约者申请取消预约.");
                }

                notifyDataSetChanged();
            }
        } catch(JSONException e){
            e.printStackTrace();
        }
    }


    /**
     * Requires the adapter to have been built with an ActivityReserveList as its context; any
     * other context fails the cast.
     */
    private void showMsg(String message) {
        ((ActivityReserveList)mContext).showErrorMsg(message);
    }

    /**
     * Child views of one row, cached in that row's tag.
     */
    private static final class ViewHolder {
        TextView comfirm_content;
        TextView comfirm_time;
        TextView service_time;
        TextView apply_content;
        TextView service_name;
        TextView service_price;
        TextView ch_apply_status;
        TextView eva_type;
        ImageButton more;
        ImageView avatar;
    }
}
