/*
 * Runs the owner sign-in screen. Both fields must hold text before the login button is enabled,
 * and doLogin then sends the trimmed username and password to the app server. On a successful
 * reply the account fields are saved through UtilPreference, obdLogin repeats the sign-in against
 * the second server, and the home screen opens while this activity finishes. onResume refills both
 * fields from the stored values, so a password saved with the remember box checked comes back. The
 * header icons open a chat in an installed messaging client or dial the support number, and the
 * VIP entry requires a stored userid.
 */
package cn.velnorex.mobile.owner.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.chat.service.MessageService;
import cn.velnorex.mobile.owner.http.HttpUtil;
import cn.velnorex.mobile.owner.http.HttpUtil.RequestListener;
import cn.velnorex.mobile.owner.util.StringUtil;
import cn.velnorex.mobile.owner.util.ToastUtil;
import cn.velnorex.mobile.owner.util.UtilPreference;

import com.loopj.android.http.RequestParams;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityLogin extends Container implements OnClickListener{
	
    private Context mContext;
    private final String TAG = "ActivityLogin";
    
    /** 用户名 */
    private String username;
    /** 密码 */
    private String password;
    
    /** 用户名输入框 */
    private EditText atv_userName;

    /** 密码输入框 */
    private EditText et_password;

    /** 记住密码选择框 */
    private CheckBox cb_remenber;
    
    /**
     * Flipped by the checkBox1 view before it is read, so while it is false the next tap switches
     * the field to visible text.
     */
    private boolean isShowPwd = false;

	private ImageView loginqq;

	private ImageView phonenum;
    /**** 组件初始化 ****/
    
    /**
     * 初始化组件
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_login);
        
        /****** 顶部按钮区域 start ******/
        TextView header_title = (TextView) findViewById(R.id.bnav_rg_remain_dist);
        header_title.setText("登录");
        
        Button btn_back = (Button) findViewById(R.id.header_back);
        btn_back.setOnClickListener(bocl);
        /****** 顶部按钮区域 end ******/
       
         loginqq = (ImageView) findViewById(R.id.loginqq);
        //登录拨打电话
        phonenum = (ImageView) findViewById(R.id.phonenum);
        
        //设置点击监听
        loginqq.setOnClickListener(this);
        phonenum.setOnClickListener(this);
        
        /****** 内容显示区域 start ******/
        
        atv_userName = (EditText) findViewById(R.id.atv_userName);

        et_password = (EditText) findViewById(R.id.et_password);

        cb_remenber = (CheckBox) findViewById(R.id.cb_remenber_pwd);

        findViewById(R.id.login_button).setOnClickListener(this);
        findViewById(R.id.login_vip).setOnClickListener(this);
        
        findViewById(R.id.checkBox1).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				isShowPwd = !isShowPwd;
				if(isShowPwd){
					// Both input types are combined with TYPE_CLASS_TEXT, so only the
					// visible/masked variation changes between taps.
					et_password.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
				}else{
					et_password.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
				}
				// Puts the cursor back at the end of the text once the input type has changed.
				et_password.setSelection(et_password.getText().length());
			}
		});
        
        TextWatcher textWatcher = new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// One watcher is added to both fields, so this reads both lengths rather than s.
				// For example, a three-character name with an empty password leaves the button
				// disabled and light grey. Lengths include spaces, so "   " enables the button,
				// but doLogin trims it and rejects it as blank.
				boolean canLogin = false;
				
				int nameSize = atv_userName.getText().length();
				int pwdSize = et_password.getText().length();
				
				if(nameSize > 0 && pwdSize >0){
					canLogin = true;
				}else{
					canLogin = false;
				}
				
				// The button is looked up again on every keystroke instead of being kept in a
				// field.
				Button button = (Button)findViewById(R.id.login_button);
				if(canLogin){
					button.setTextColor(Color.WHITE);
				}else{
					button.setTextColor(Color.LTGRAY);
				}
				button.setEnabled(canLogin);
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		};
		
		atv_userName.addTextChangedListener(textWatcher);
		et_password.addTextChangedListener(textWatcher);
    }
    
    
    /**
     * Called from onResume before super, so the fields are refilled each time the screen returns,
     * replacing whatever was typed. The password comes back empty when the remember box was
     * unchecked at the last server reply, because success() stores "" in that case.
     */
    private void refresh(){
        username =UtilPreference.getStringValue(mContext, "username");
        password = UtilPreference.getStringValue(mContext, "password");
        atv_userName.setText(username);

		et_password.setText(password);
		
		atv_userName.requestFocus();
    }
    
    @Override
    protected void onResume(){
        refresh();
        super.onResume();
    }
    
    /****** click start ******/
    @Override
    public void onClick(View v) {
        switch (v.getId()) {// 判断控件ID，进入内容
        case R.id.login_button:
            doLogin();
            break;
        case R.id.login_vip:
        	// Only a successful login reply writes userid, so until then this shows a toast and
        	// returns instead of opening ActivityApplyVip.
        	String userid = UtilPreference.getStringValue(mContext, "userid");
        	if(StringUtil.isBlank(userid)){
				ToastUtil.showS(mContext, "请先登录");
				return ;
        	}
            Intent intent2 = new Intent(mContext, ActivityApplyVip.class);
            startActivity(intent2);
            break;
        case R.id.loginqq:
    		//获取qq号
    		String qq = "123456789";
    		// The chat is opened only when the client's package is found. Its mqqwpa URI scheme is
    		// handled by that client, not by this app.
    		boolean qqClient = getQQClient(mContext);
    		if(qqClient){
    			if(!TextUtils.isEmpty(qq)){
    				String url="mqqwpa://im/chat?chat_type=wpa&uin="+qq;
    				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    			}else{
    				Toast toast = Toast.makeText(mContext, "QQ号为空", Toast.LENGTH_SHORT);
    				toast.setGravity(Gravity.CENTER, 0, 0);
    				toast.show();
    			}
    		}else{//没有安装
    			Toast toast = Toast.makeText(mContext, "您还未安装QQ客户端，请先安装", Toast.LENGTH_SHORT);
    			toast.setGravity(Gravity.CENTER, 0, 0);
    			toast.show();
    		}
    		break;
		case R.id.phonenum:
			String num = "4000-000-000";// 电话号码
			if (!TextUtils.isEmpty(num)) {
				// Removes the dashes before building the tel: URI, so the dialer receives digits
				// only. ACTION_CALL places the call directly and needs Android's CALL_PHONE
				// permission.
				String str = num.replace("-", "").trim();
				Intent call = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + str));
				startActivity(call);
			} else {
				ToastUtil.showL(mContext, "电话号码为空");
			}
			break;
		default:
			break;
        }
    }
	
	/**
	 * 判断qq是否可用
	 */
	private boolean getQQClient(Context mContext) {
		// Checks every installed package name for an exact match. Returns false when the list is
		// null or nothing matches. The parameter shadows the mContext field.
		PackageManager pm = mContext.getPackageManager();
		List<PackageInfo> packagesInfo = pm.getInstalledPackages(0);
		if (packagesInfo != null) {
			for (int i = 0; i < packagesInfo.size(); i++) {
				String packagename = packagesInfo.get(i).packageName;
				if (packagename.equals("com.tencent.mobileqq")) {
					return true;
				}
			}
		}
		return false;
	}
	
    /**
     * Its public (View) signature is the form that a layout's android:onClick attribute calls. It
     * passes showok=true to ActivityRegister.
     */
    public void rigister(View view){
        Intent intent = new Intent(mContext,ActivityRegister.class);
        intent.putExtra("showok", true);
        startActivity(intent);
    }
    
    /**
     * 登陆事件判断
     */
    private void doLogin() {
        // The trimmed values stay in the username and password fields, where the reply callback
        // and obdLogin read them later.
        username = atv_userName.getText().toString().trim();
        password = et_password.getText().toString().trim();
        // Only the first blank field gets the error and the focus. The password is checked only
        // after the username passes.
        if (StringUtil.isBlank(username)) {
            atv_userName.setError("用户名不能为空");
            atv_userName.requestFocus();
        } else if (StringUtil.isBlank(password)) {
            et_password.setError("密码不能为空");
            et_password.requestFocus();
        } else {
            // The progress dialog opened here is closed at the start of both success and failed.
            showProgress("正在加载，请稍后...");
            RequestParams rp = new RequestParams();
            rp.add("username", username);
            rp.add("password", password);

            String url = "http://www.appserver.example/api/app/member/login.php";
            HttpUtil.get(url, rp, requestListener);
        }
    }

    // 服务器访问监听
    private RequestListener requestListener = new RequestListener() {
        @Override
        public void success(String responseBody) {
            // The dialog is hidden before anything else, so it closes even when parsing throws.
            // The remember choice is applied before the reply is read, so the password is saved or
            // cleared whether or not the login succeeds.
            disShowProgress();

            if (cb_remenber.isChecked()) {
                UtilPreference.saveString(mContext, "password", password);
            } else {
                UtilPreference.saveString(mContext, "password", "");
            }
            try {
                 JSONObject body = new JSONObject(responseBody);
                // The integer under the key body must equal 1. Any other value shows the reply's
                // msg. Each profile key is read with getString, so a missing key throws after the
                // earlier keys are already stored, and the screen stays open with only a log line.
                if (body.getInt("body") == 1) {
                    UtilPreference.saveString(mContext, "username", body.getString("username"));
                    UtilPreference.saveString(mContext, "userid", body.getString("userid"));
                    UtilPreference.saveString(mContext, "nickname", body.getString("nickname"));
                    UtilPreference.saveString(mContext, "truename", body.getString("truename"));
                    UtilPreference.saveString(mContext, "userimage", body.getString("image"));
                    UtilPreference.saveString(mContext, "mobile", body.getString("mobile"));
                    UtilPreference.saveString(mContext, "perfected", body.getString("perfected"));
                    UtilPreference.saveString(mContext, "groupid", body.getString("groupid"));
                    UtilPreference.saveString(mContext, "validated", body.getString("validated"));
                    UtilPreference.saveString(mContext, "validity", body.getString("validity"));
                    // obdLogin only starts its request. The home screen opens and this activity
                    // finishes without waiting, so that callback runs later using the stored
                    // mContext.
                    obdLogin();

                    Intent intent = new Intent(ActivityLogin.this, ActivityHome.class);
                    startActivity(intent);
                    ActivityLogin.this.finish();
                } else {
                    showErrorMsg(body.getString("msg"));
                }
            } catch (JSONException e) {
                Log.e(TAG, "doLogin() Exception: " + e.getMessage());
            } catch (Exception e) {
                Log.e(TAG, "doLogin() Exception: " + e.getMessage());
            }
        }

        @Override
        public void failed(Throwable error) {
            disShowProgress();
            // A network failure shows the error's message. The remember setting is left as it was,
            // because it is only written in success.
            showErrorMsg(error.getMessage());
        }
    };
    
    /**
     * The same account on the OBD server (appLogin.do, as ActivityWelcome.autoLogin asks it): the
     * ids that the car, alarm and map screens read, and the name and chat id that chat reads and
     * logs in with. An account not yet activated goes on to its activation.
     */
    private void obdLogin() {
        RequestParams rp = new RequestParams();
        // Sends the same trimmed credentials as the app-server login, with loginType 2.
        rp.add("userName", username);
        rp.add("password", password);
        rp.add("loginType", "2");
        HttpUtil.get("http://api.motorhub.example/appLogin.do", rp, new RequestListener() {
            @Override
            public void success(String response) {
                try {
                    // This server nests its fields inside a body object, unlike the flat
                    // app-server reply.
                    JSONObject body = new JSONObject(response).getJSONObject("body");
                    UtilPreference.saveString(mContext, "userId", body.getString("userId"));
                    UtilPreference.saveString(mContext, "custId", body.getString("custId"));
                    UtilPreference.saveString(mContext, "agentId", body.getString("agentId"));
                    UtilPreference.saveString(mContext, "userName", username);
                    UtilPreference.saveString(mContext, "channelId", body.getString("channelId"));
                    UtilPreference.saveString(mContext, "nickName", body.getString("nickName"));
                    JSONArray cars = body.optJSONArray("carInfo");
                    // Only the first car entry is stored. With no carInfo array, or an empty one,
                    // carId and deviceNo keep whatever values they held before.
                    JSONObject car = cars == null ? null : cars.optJSONObject(0);
                    if (car != null) {
                        UtilPreference.saveString(mContext, "carId", car.getString("carId"));
                        UtilPreference.saveString(mContext, "deviceNo", car.getString("deviceNo"));
                    }
                    // A JSONException on any earlier key skips both the service start and the
                    // activation check. A missing isLoginFlag throws only after the service has
                    // started.
                    startService(MessageService.getIntent());
                    // Any value other than the string "1" opens ActivityBindCar on top of the home
                    // screen.
                    if (!"1".equals(body.getString("isLoginFlag"))) {// 1：已激活
                        startActivity(new Intent(mContext, ActivityBindCar.class));
                    }
                } catch (JSONException e) {
                    Log.e(TAG, "obdLogin() Exception: " + e.getMessage());
                }
            }

            // Failures are ignored here, because the caller has already opened the home screen.
            @Override
            public void failed(Throwable error) {
            }
        });
    }

    /**
     * 密码忘记 监听
     */
    public void forgetPassword(View v) {
    	Intent intent = new Intent(mContext,ActivityForgotPwd.class);
    	startActivity(intent);
    }
    
    /**
     * The header back button finishes this activity without any other navigation.
     */
    private OnClickListener bocl = new OnClickListener() {

        @Override
        public void onClick(View v) {
            finish();
        }
    };
}
