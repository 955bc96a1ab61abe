/*
 * Shows a repair-order form for the stored user, fills it from a server lookup and submits it.
 * onCreate shows a progress indicator, makes the time field open a date picker and then a time
 * picker, starts the lookup request and attaches the submit handler. requestListener fills the
 * project, phone and name fields and clears the progress. saveListener shows the server reply and
 * leaves the screen. The two pickers share isTimeInit, so a time is appended to the chosen date
 * only once.
 */
package cn.velnorex.mobile.owner.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.http.HttpUtil;
import cn.velnorex.mobile.owner.util.MyActivityManager;
import cn.velnorex.mobile.owner.util.StringUtil;
import cn.velnorex.mobile.owner.util.UtilPreference;

import com.loopj.android.http.RequestParams;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityShopOrder extends Container {
    /**
     * Lets the time picker append a time to the order time field. Picking a date sets it true, and
     * appending the first time sets it false, so a second time set before a new date leaves the
     * text as it is.
     */
    private boolean isTimeInit = true;
    /**
     *
     *
     * 查询用户信息的监听器
     * */
    private HttpUtil.RequestListener requestListener = new HttpUtil.RequestListener(){

        @Override
        public void success(String result) {
            try {
                // Reads body.results[0]. A missing body, a missing results array or an empty array
                // throws JSONException, which leads to the message below asking for manual entry.
                JSONObject body = new JSONObject(result).getJSONObject("body");
                JSONObject json = body.getJSONArray("results").getJSONObject(0);
                // Each field is filled only when its key is present, so an absent key leaves
                // whatever the user already typed.
                if(json.has("mname")) {
                    editText(R.id.et_order_project).setText(json.getString("mname"));
                }
                if(json.has("phone")) {
                    editText(R.id.et_order_phone).setText(json.getString("phone"));
                }
                if(json.has("userName")) {
                    editText(R.id.et_order_name).setText(json.getString("userName"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                showErrorMsg("数据中心没有您的记录，请手动填写维修信息，谢谢！");
            }
            // Runs after both the success path and the parse-error path, so the loading indicator
            // opened in onCreate is dismissed either way.
            ActivityShopOrder.this.disShowProgress();
        }

        @Override
        public void failed(Throwable error) {
            showErrorMsg(error.getMessage());
            ActivityShopOrder.this.disShowProgress();
        }
    };
    /**
     *
     *
     * 提交数据的监听器
     * */
    private HttpUtil.RequestListener saveListener = new HttpUtil.RequestListener(){

        @Override
        public void success(String result) {
            try {
                JSONObject body = new JSONObject(result).getJSONObject("body");
                // Only a reply that carries results counts as saved: its text is shown and the
                // screen closes. A reply without it gives no visible response.
                if(body.has("results")) {
                    showErrorMsg(body.getString("results"));
                    onBackPressed();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void failed(Throwable error) {
            showErrorMsg(error.getMessage());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_order);
        MyActivityManager.getInstance().addActivity(this);
        ((TextView) findViewById(com.baidu.navisdk.R.id.bnav_rg_remain_dist)).setText("详细信息");
        Button btnBack = (Button) findViewById(com.baidu.navisdk.R.id.bnav_rg_remain_total_dist);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        try {
            // Shown before the lookup request starts, and dismissed only by requestListener.
            showProgress("正在加载维修数据，请稍候！");
            findView();
            loadData();
            // Only attaches the submit handler; nothing is sent until the button is tapped.
            submitData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void findView() {
        // Tapping the time field opens the pickers, which write the date and time into it.
        editText(cn.velnorex.mobile.chat.R.id.et_order_time).setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                dateDialog();
            }
        });
    }
    private void loadData() {
        // mId and userId come from shared preferences and are sent as query parameters to look up
        // existing order details.
        String mId = UtilPreference.getStringValue(this, "mId");
        String userId = UtilPreference.getStringValue(this, "userId");
        RequestParams params = new RequestParams();
        params.add("mId", mId);
        params.add("userId", userId);
        HttpUtil.get("http://orders.service.example/appLoadOrderInfo.do", params, requestListener);
    }

    private void submitData() {
        // Read once when the screen opens. The click handler below sends these captured values, so
        // preference changes made later are not seen until the screen is reopened.
        final String mId = UtilPreference.getStringValue(ActivityShopOrder.this, "mId");
        final String userId = UtilPreference.getStringValue(ActivityShopOrder.this, "userId");
        final String carId = UtilPreference.getStringValue(ActivityShopOrder.this, "carId");
        // If any id is missing, the submit button gets no handler at all and only this error is
        // shown.
        if(mId != null && userId != null && carId != null) {
            button(com.baidu.navisdk.R.id.bnav_rg_enlargeroadmap_image).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    String project = editText(R.id.et_order_project).getText().toString();
                    String phone = editText(R.id.et_order_phone).getText().toString();
                    String time = editText(cn.velnorex.mobile.chat.R.id.et_order_time).getText().toString();
                    String remark = editText(cn.velnorex.mobile.chat.R.id.et_order_remark).getText().toString();
                    // Project, phone and time must all be non-blank, while remark may be empty.
                    // The request built below carries project, time and remark plus the three
                    // stored ids.
                    if (!StringUtil.isBlank(project) && !StringUtil.isBlank(phone) && !StringUtil.isBlank(time)) {
                        RequestParams params = new RequestParams();
                        params.add("mId", mId);
                        params.add("userId", userId);
                        params.add("carId", carId);
                        params.add("mname", project);
                        params.add("applyTime", time);
                        params.add("applyContent", remark);
                        HttpUtil.get("http://orders.service.example/appSaveOrders.do", params, saveListener);
                    } else {
                        showErrorMsg("请填写完成后再提交，谢谢！");
                    }
                }
            });
        } else {
            showErrorMsg("用户参数不全！");
        }
    }
    /**
     * Dialog of select date
     * */
    public void dateDialog() {
        // Both pickers start at the current date and time.
        Calendar mCalendar = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(
                this,
                new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        isTimeInit = true;
                        // DatePicker months are zero-based, so index 2 becomes 3. Month and day
                        // are then zero-padded to two digits, giving for example "03" and "05".
                        monthOfYear++;
                        String month = "";
                        String day = "";
                        if(monthOfYear < 10) {
                            month = "0" + monthOfYear;
                        } else {
                            month = monthOfYear + "";
                        }
                        if(dayOfMonth < 10) {
                            day = "0" + dayOfMonth;
                        } else {
                            day = dayOfMonth + "";
                        }
                        // Overwrites the field with the date alone and sets isTimeInit again,
                        // which drops any time appended earlier.
                        editText(cn.velnorex.mobile.chat.R.id.et_order_time).setText(year + "-" + month + "-" + day);
                    }
                },
                mCalendar.get(Calendar.YEAR),mCalendar.get(Calendar.MONTH),
                mCalendar.get(Calendar.DAY_OF_MONTH));

        // The time dialog is shown before the date dialog, so the date dialog opens above it. The
        // user picks a date first, and the time set afterwards is appended to the new date text.
        timeDialog();
        dialog.show();
    }

    /**
     * Dialog of select time
     * */
    public void timeDialog() {
        Calendar mCalendar = Calendar.getInstance();
        final TimePickerDialog.OnTimeSetListener timeListener = new TimePickerDialog.OnTimeSetListener() {
            public void onTimeSet(TimePicker timerPicker, int hourOfDay,
                                  int minute) {
                // Appends a time only once per picked date. Only the minutes are padded: hour 9
                // and minute 5 give " 9:05".
                if(isTimeInit) {
                    String time = editText(cn.velnorex.mobile.chat.R.id.et_order_time).getText().toString();
                    if(minute < 10) {
                        time = time + " " + hourOfDay + ":0" +  minute;
                    } else {
                        time = time + " " + hourOfDay + ":" +  minute;
                    }
                    isTimeInit = false;
                    editText(cn.velnorex.mobile.chat.R.id.et_order_time).setText(time);
                }
            }
        };
        // false selects the 12-hour picker display, but the hourOfDay passed to the listener is
        // still in the range 0 to 23.
        Dialog dialog = new TimePickerDialog(this, timeListener,
                mCalendar.get(Calendar.HOUR_OF_DAY), mCalendar
                .get(Calendar.MINUTE), false);
        dialog.show();
    }
}
