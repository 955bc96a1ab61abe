/*
 * Lets a user apply to become a VIP merchant. On start it fetches any stored company details for
 * the saved user id and prefills the four form fields with them. It then submits the four field
 * values plus the user id as a GET request. One shared TextWatcher keeps the submit button grey
 * and disabled until every field holds at least one character, and doCommit repeats the blank
 * checks on trimmed text before sending. The isCommit flag blocks a second submission while one is
 * pending.
 */
package cn.velnorex.mobile.owner.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.http.HttpUtil;
import cn.velnorex.mobile.owner.model.UsersettingCompanyBean;
import cn.velnorex.mobile.owner.util.MyActivityManager;
import cn.velnorex.mobile.owner.util.StringUtil;
import cn.velnorex.mobile.owner.util.ToastUtil;
import cn.velnorex.mobile.owner.util.UtilPreference;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 申请成为VIP商家
 */
public class ActivityApplyVip extends Container implements View.OnClickListener {
    private EditText apply_company;
    private EditText apply_turename;
    private EditText apply_telephone;
    private EditText apply_address;
    private Button apply_button;
    /**
     * Holds the company record from the lookup in initData. It stays null until that request
     * returns body 1, and setView reads it only after that assignment.
     */
    private UsersettingCompanyBean usersettingCompanyBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_vip);
        MyActivityManager.getInstance().addActivity(this);

        apply_company = (EditText) findViewById(com.baidu.navisdk.R.id.bnav_rg_zoom_and_fullview_panel);
        apply_turename = (EditText) findViewById(com.baidu.navisdk.R.id.bnav_rg_btn_zoom_in);
        apply_telephone = (EditText) findViewById(com.baidu.navisdk.R.id.bnav_rg_btn_zoom_out);
        apply_address = (EditText) findViewById(com.baidu.navisdk.R.id.bnav_rg_zoom_line_left);
        apply_button = (Button) findViewById(com.baidu.navisdk.R.id.bnav_rg_btn_full_view);
        // The button starts grey and disabled. In this class, only the watcher below turns it back
        // on.
        apply_button.setTextColor(Color.LTGRAY);
        apply_button.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_turn_left_front_s);
        apply_button.setEnabled(false);

        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // One watcher instance serves all four fields, so each keystroke rereads every
                // field. For example, company "A", name "B", an empty phone and address "C" give
                // flag false, and the button stays disabled.
                int apply_company_num = apply_company.getText().length();
                int apply_turename_num = apply_turename.getText().length();
                int apply_telephone_num = apply_telephone.getText().length();
                int apply_address_num = apply_address.getText().length();
                boolean flag = apply_company_num > 0 && apply_turename_num > 0 && apply_telephone_num > 0 && apply_address_num > 0;

                if (flag) {
                    apply_button.setTextColor(Color.WHITE);
                    apply_button.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_turn_left_front);
                } else {
                    apply_button.setTextColor(Color.LTGRAY);
                    apply_button.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_turn_left_front_s);
                }

                apply_button.setEnabled(flag);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };

        // The watcher is attached to all four fields, so the setText calls in setView also run the
        // check. Once a prefill leaves all four fields filled, the button becomes enabled.
        apply_company.addTextChangedListener(textWatcher);
        apply_turename.addTextChangedListener(textWatcher);
        apply_telephone.addTextChangedListener(textWatcher);
        apply_address.addTextChangedListener(textWatcher);
        apply_button.setOnClickListener(this);
        initTitle();
        //先显示一个确定按钮的对话框
        ShowPop();
        initData();
    }

    /**
     * Copies each non-blank value from usersettingCompanyBean into its field. A blank value leaves
     * that field as it is, keeping anything the user already typed.
     */
    private void setView() {
        String company = usersettingCompanyBean.getCompany();
        if(!StringUtil.isBlank(company)){
            apply_company.setText(company);
        }

        String truename = usersettingCompanyBean.getTruename();
        if(!StringUtil.isBlank(truename)){
            apply_turename.setText(truename);
        }

        String mobile = usersettingCompanyBean.getMobile();
        if(!StringUtil.isBlank(mobile)){
            apply_telephone.setText(mobile);
        }

        String address = usersettingCompanyBean.getAddress();
        if(!StringUtil.isBlank(address)){
            apply_address.setText(address);
        }
    }

    /**
     * Only a response whose integer body equals 1 is parsed, and the whole response object is
     * mapped onto UsersettingCompanyBean before setView prefills the form. Any other body is
     * ignored without a message. A JSON error and a network failure both show the same toast.
     */
    private void initData() {
        String urlString = "http://www.carapp.example/api/app/member/company.php";
        RequestParams params = new RequestParams();
        String userid = UtilPreference.getStringValue(mContext,"userid");
        params.put("userid",userid);

        HttpUtil.get(urlString, params, new HttpUtil.RequestListener() {
            @Override
            public void success(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int body = jsonObject.getInt("body");

                    if(body == 1){
                        Type listType = new TypeToken<UsersettingCompanyBean>(){}.getType();
                        Gson gson = new Gson();
                        usersettingCompanyBean = gson.fromJson(response,listType);
                        setView();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showS(mContext, "读取企业信息失败，请稍候再试");
                }
            }

            @Override
            public void failed(Throwable error) {
                ToastUtil.showS(mContext, "读取企业信息失败，请稍候再试");
            }
        });

    }

    /**
     * Shows the header back button, routes it through bocl to onBackPressed, and sets the screen
     * title.
     */
    private void initTitle() {
        Button header_back = (Button)findViewById(R.id.header_back);
        header_back.setVisibility(View.VISIBLE);
        header_back.setOnClickListener(bocl);
        TextView titleView = (TextView)findViewById(R.id.header_title);
        titleView.setText("申请成为VIP商家");

    }

    private View.OnClickListener bocl = new View.OnClickListener(){

        @Override
        public void onClick(View v) {
            onBackPressed();
        }};
    /**
     * Only the submit button is registered with this listener. Any other id reaches default and
     * does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.baidu.navisdk.R.id.bnav_rg_btn_full_view://提交申请

                doCommit();

                break;
            default:
                break;
        }
    }
    /**
     * Shows a dialog inflated from dialog_myfrom_popup with a single confirm button that only
     * dismisses it. Nothing else waits on the dialog's result.
     */
    private void ShowPop() {
        View dialogview = LayoutInflater.from(mContext).inflate(R.layout.dialog_myfrom_popup, null);

        AlertDialog.Builder mbuilder = new AlertDialog.Builder(mContext, 5);
        mbuilder.setView(dialogview);
        mbuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        mbuilder.create().show();
    }

    /**
     * 提交用户资料
     */
    private boolean isCommit = false;
    /**
     * Validates in a fixed order: login, company, contact name, telephone, address. It stops at
     * the first failure with a toast, so only one message shows at a time.
     */
    private void doCommit() {
        String userid = UtilPreference.getStringValue(mContext, "userid");

        // Without a saved user id, the user is sent to the login screen instead of submitting.
        // This screen stays open underneath.
        if (StringUtil.isBlank(userid)) {
            ToastUtil.showL(mContext, "请登陆");
            mContext.startActivity(new Intent(mContext, ActivityLogin.class));
            isCommit = false;
            return;
        }

        // Values are trimmed here. A field holding only spaces passes the watcher's length check
        // but is rejected by the blank test.
        String company = apply_company.getText().toString().trim();

        if (StringUtil.isBlank(company)) {
            ToastUtil.showL(mContext, "商家名称不能为空");
            isCommit = false;
            return;
        }


        String truename = apply_turename.getText().toString().trim();

        if (StringUtil.isBlank(truename)) {
            ToastUtil.showL(mContext, "联系人不能为空");
            isCommit = false;
            return;
        }
        String telephone  = apply_telephone.getText().toString().trim();

        if (StringUtil.isBlank(telephone)) {
            ToastUtil.showL(mContext, "联系电话不能为空");
            isCommit = false;
            return;
        }
        String address = apply_address.getText().toString().trim();

        if (StringUtil.isBlank(address)) {
            ToastUtil.showL(mContext, "地址不能为空");
            isCommit = false;
            return;
        }
        // This check comes after validation, so a second tap while a request is pending returns
        // quietly without a toast.
        if(isCommit){

            return;
        }
        isCommit = true;

        //提交申请
        String urlString = "http://www.carapp.example/api/app/member/submitVipApply.php";
        RequestParams params = new RequestParams();
        params.add("userid",userid);
        params.add("company",company);
        params.add("truename",truename);
        params.add("telephone",telephone);
        params.add("address",address);

        // A body of 1 shows the server's msg and leaves the screen. Any other body shows msg and
        // allows another submission.
        HttpUtil.get(urlString, params, new HttpUtil.RequestListener() {
            @Override
            public void success(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int body = jsonObject.getInt("body");

                    if (body == 1) {
                        ToastUtil.showL(mContext, jsonObject.getString("msg"));
                        onBackPressed();
                    } else {
                        ToastUtil.showL(mContext, jsonObject.getString("msg"));
                        isCommit = false;
                    }


                } catch (JSONException e) {
                    // A malformed reply shows no toast. It only clears the guard so the user can
                    // retry.
                    e.printStackTrace();
                    isCommit = false;
                }
            }

            @Override
            public void failed(Throwable error) {
                // A network failure shows nothing to the user. It only clears the guard.
                isCommit = false;
            }
        });
    }
}
