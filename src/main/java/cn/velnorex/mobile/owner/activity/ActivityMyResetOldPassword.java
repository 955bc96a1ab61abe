/*
 * Changes the payment password by checking the current password and a new one entered twice.
 * onCreate sets the title and back action, reads "userid" from preferences and binds the fields. A
 * tap on the save button runs getUserPwd, which stops at the first failed check and returns null.
 * Valid params go to doSave, which sends a GET, shows the server message and goes back when "body"
 * is 1.
 */
package cn.velnorex.mobile.owner.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.http.HttpUtil;
import cn.velnorex.mobile.owner.util.MyActivityManager;
import cn.velnorex.mobile.owner.util.StringUtil;
import cn.velnorex.mobile.owner.util.UtilPreference;

import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改支付密码
 */
public class ActivityMyResetOldPassword extends Container implements View.OnClickListener {

    private EditText et_user_current_pwd;
    private EditText et_user_new_pwd;
    private EditText et_user_cfg_pwd;
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mContext is set before the userid preference read below, which uses it.
        mContext = this;
        setContentView(R.layout.activity_password);
        MyActivityManager.getInstance().addActivity(this);
        ((TextView) findViewById(com.baidu.navisdk.R.id.bnav_rg_remain_dist)).setText("修改支付密码");
        findViewById(com.baidu.navisdk.R.id.bnav_rg_remain_total_dist).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Read once at creation, so every save uses the id stored at that moment.
        this.userId = UtilPreference.getStringValue(mContext, "userid");
        initView();
    }

    private void initView() {

        et_user_current_pwd = (EditText) findViewById(R.id.et_user_current_pwd);
        et_user_new_pwd = (EditText) findViewById(R.id.et_user_new_pwd);
        et_user_cfg_pwd = (EditText) findViewById(R.id.et_user_cfg_pwd);

        Button btn_user_pwd = (Button) findViewById(R.id.btn_user_pwd);
        btn_user_pwd.setOnClickListener(this);

    }

    /**
     * The progress dialog is closed first in both callbacks. A reply that is not valid JSON is
     * silently ignored after that.
     */
    private void doSave(String url, RequestParams params) {
        showProgress("正在保存，请稍后...");
        HttpUtil.get(url, params, new HttpUtil.RequestListener() {
            @Override
            public void success(String response) {
                disShowProgress();
                try {
                    JSONObject json = new JSONObject(response);
                    int result = json.getInt("body");
                    if (result == 1) {
                        // The success message also goes through showErrorMsg before the screen
                        // closes.
                        showErrorMsg(json.getString("msg"));
                        onBackPressed();
                    } else {
                        showErrorMsg(json.getString("msg"));
                    }
                } catch (JSONException e) {
                }
            }

            @Override
            public void failed(Throwable error) {
                disShowProgress();
                showErrorMsg(error.getMessage());
            }
        });
    }

    /**
     * Checks run in order: current not blank, new not blank, then new equals confirm exactly with
     * no trimming. For example, new "x1" with confirm "x2" shows the mismatch message and returns
     * null.
     */
    private RequestParams getUserPwd() {
        RequestParams params = new RequestParams();

        String current = et_user_current_pwd.getText().toString();
        if (StringUtil.isBlank(current)) {
            et_user_current_pwd.setError("当前密码不能为空");
            et_user_current_pwd.requestFocus();
            return null;
        }

        String newPwd = et_user_new_pwd.getText().toString();
        if (StringUtil.isBlank(newPwd)) {
            et_user_new_pwd.setError("新密码不能为空");
            et_user_new_pwd.requestFocus();
            return null;
        }

        String cfgPwd = et_user_cfg_pwd.getText().toString();
        // A blank confirm field also fails here, because the new password has already been checked
        // as non-blank.
        if (!newPwd.equals(cfgPwd)) {
            showErrorMsg("新密码和确认密码不一样");
            return null;
        }

        params.add("userid", userId);
        params.add("oldpayword", current);
        params.add("payword", newPwd);

        return params;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // No request is sent when validation returns null. The field error or message has
            // already been shown.
            case R.id.btn_user_pwd:
                RequestParams params1 = getUserPwd();
                if (params1 != null) {
                    doSave("http://www.carshop.example/api/app/member/changePayword.php", params1);
                }
                break;
            default:
                break;
        }
    }
}
