/*
 * Registers an account by phone in three stages: requesting a verification code, checking the form
 * locally, and submitting it. A tap on the resend button saves the current time to preferences and
 * calls getValidCode, which starts a 90-second MyCountDownTimer on that button and stores the code
 * and mobile returned by the server. onCreate reads the saved time back, so a countdown still
 * running when the screen is reopened continues. The register button checks the agreement box,
 * compares the phone and the entered code with the stored values, checks the passwords, and then
 * calls doSubmit, which isSubmit guards. doSelect switches the highlight among three header tabs.
 */
package cn.velnorex.mobile.owner.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.http.HttpUtil;
import cn.velnorex.mobile.owner.util.MyActivityManager;
import cn.velnorex.mobile.owner.util.StringUtil;
import cn.velnorex.mobile.owner.util.UtilPreference;

import com.loopj.android.http.RequestParams;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityRegister extends Container implements View.OnClickListener {
	
	private static final String TAG = "ActivityRegister";
	/**
	 * The three header tabs, indexed 0 to 2 to match the position passed to doSelect.
	 */
	private TextView[] textViews = new TextView[3];
	/**
	 * Set while a register request is in flight; doSubmit ignores calls until a callback clears
	 * it, so repeated taps send one request.
	 */
	private boolean isSubmit = false;
	private EditText et_telephone, et_password, et_config_pwd,
			et_valid_code;
	private CheckBox cb_read;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_chat_register);
        TextView tv_title = (TextView) findViewById(com.baidu.navisdk.R.id.bnav_rg_remain_dist);
        tv_title.setText("注册");
		MyActivityManager.getInstance().addActivity(ActivityRegister.this);

        View back = findViewById(com.baidu.navisdk.R.id.bnav_rg_remain_total_dist);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

		initView();
		
		// Resumes a running countdown. For example, a saved time of 12:00:00 and a current time of
		// 12:00:30 give s = 30, so the timer restarts with (90 − 30) × 1000 = 60000 ms. If 90
		// seconds or more have passed, no timer starts.
		String registertime = UtilPreference.getStringValue(mContext,"registertime");
	    if(registertime != null && !registertime.isEmpty()){
	        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	        Date curDate =  new Date(System.currentTimeMillis());//获取当前时间
	        // The current time is formatted and then parsed again, so both times have whole-second
	        // precision in the same pattern before they are subtracted into milliseconds.
	        String str = sdf.format(curDate); 
	        try {
	        Date d =sdf.parse(registertime);
	           long m = sdf.parse(str).getTime() - d.getTime();
	            long s = m / 1000;
	            if(s < 90){
	                long lasttime = (90L - s) * 1000L;
	                new MyCountDownTimer(lasttime, 1000,findViewById(R.id.btn_again)).start();
	            }
	        } catch (ParseException e1) {
	            e1.printStackTrace();
	        }
	    }
	}

	/**
	 * 初始化 View
	 */
	private void initView() {
		// 顶部按钮
		textViews[0] = (TextView) findViewById(R.id.register_et1);
		textViews[1] = (TextView) findViewById(R.id.register_et2);
		textViews[2] = (TextView) findViewById(R.id.register_et3);
		textViews[0].setOnClickListener(this);
		textViews[1].setOnClickListener(this);
		textViews[2].setOnClickListener(this);
		doSelect(0);
		findViewById(R.id.btn_register).setOnClickListener(this);// 注册
		findViewById(R.id.btn_again).setOnClickListener(this);// 再次
		
		//阅读
		findViewById(R.id.register_read).setOnClickListener(this);
		et_telephone = editText(R.id.et_telephone);
		et_password = editText(R.id.et_password);
		et_config_pwd = editText(R.id.et_config_pwd);
		
		et_valid_code = editText(R.id.et_valid_code);
		cb_read = (CheckBox) findViewById(R.id.cb_read);//阅读框
		//核对密码
		et_config_pwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus){
                    String pwd = et_password.getText().toString();
                    String cfg = et_config_pwd.getText().toString();
                    if(StringUtil.isBlank(cfg) || ! cfg.equals(pwd)){
                        showErrorMsg("确认密码与密码不一致！");
                    }
                }
            }
        });
	}

	/**
	 * 获取验证码
	 */
	private void getValidCode(String phone){
		// The timer starts before the request is sent, so the button stays disabled for 90 seconds
		// even if the request fails.
		MyCountDownTimer countDowntimer = new MyCountDownTimer(90000L, 1000L, findViewById(R.id.btn_again));
		countDowntimer.start();
		RequestParams params = new RequestParams();
		params.add("mobile", phone);
		params.add("action", "1");
		String url = "http://www.carservice.example/api/app/member/get_mobilecode.php";
		HttpUtil.get(url, params, new HttpUtil.RequestListener() {
			@Override
			public void success(String response) {
				try {
					JSONObject object = new JSONObject(response);
					// "body" is an integer flag: 1 means a code was issued, and the response then
					// carries "mobilecode" and "mobile"; any other value shows "msg".
					int isgetvalidcode = object.getInt("body");//是否获得验证码
					if(isgetvalidcode==1){
					    String validCode = object.getString("mobilecode");//验证码
						String mobile = object.getString("mobile");//手机号
						// These stored values are what btn_register later compares the typed phone
						// number and code against.
						UtilPreference.saveString(mContext,"registercode",validCode);
						UtilPreference.saveString(mContext,"registermobile",mobile);
						showErrorMsg("验证码已经发送到" + mobile + "，请注意查收。");
					}else{
						showErrorMsg(object.getString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void failed(Throwable error) {
				// A failure is only logged; no message reaches the user, and the countdown keeps
				// running.
				Log.e("test", error.getMessage() + "");

			}
		});
	}
	
	
    /**
     * 网络请求 提交注册
     */
    private void doSubmit(RequestParams params) {
        if (!isSubmit) {
            isSubmit = true;
            String url = "http://www.carservice.example/api/app/member/register.php";
            HttpUtil.get(url, params, new HttpUtil.RequestListener() {
                @Override
                public void success(String response) {
                    try {
                        JSONObject data = new JSONObject(response);
                        int code = data.getInt("body");
                        if (code == 1) {// 注册成功
                        showErrorMsg(data.getString("msg"));
                        
                        // Asks MyActivityManager to remove its entry for ActivityAgreement by name
                        // before this screen closes.
                        MyActivityManager.getInstance().removeActivityFromName("ActivityAgreement");
                        isSubmit = false;
                        onBackPressed();

                        } else {// 其他状况
                            showErrorMsg(data.getString("msg"));
                            isSubmit = false;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // isSubmit is reset on every exit path, including parse errors and request
                        // failures, so the user can try again.
                        isSubmit = false;
                    }

                }

                @Override
                public void failed(Throwable error) {
                    Log.e("test", error.getMessage() + "");
                    isSubmit = false;
                }
            });
        }
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//切换顶部
		case R.id.register_et1:
			doSelect(0);
			break;
		case R.id.register_et2:
			doSelect(1);
			break;
		case R.id.register_et3:
			doSelect(2);
			break;
			
		case R.id.btn_again://发送验证码
			String phone = et_telephone.getText().toString().trim();
			// Only a number that passes isCellPhone records the request time and asks for a code;
			// otherwise the phone field shows an error.
			if (StringUtil.isCellPhone(phone)) {
				//保存本地注册事件
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				Date  curDate =  new Date(System.currentTimeMillis());//获取当前时间       
				String str = sdf.format(curDate); 
				UtilPreference.saveString(mContext,"registertime", str);
				getValidCode(phone);//发送验证码
			} else {
				et_telephone.requestFocus();
				et_telephone.setError("输入手机号格式不正确！");
			}
			// Runs on both branches, after the phone check.
			et_valid_code.requestFocus();//获取焦点
			break;
		case R.id.register_read:// 阅读协议
			// Request code 23 pairs with the check in onActivityResult, where the agreement screen
			// must answer with result code 24.
			startActivityForResult(new Intent(mContext, ActivityAgreement.class), 23);
			break;
		case R.id.btn_register:
			// An unticked agreement box shows the reminder dialog and stops before any field is
			// checked.
			if(!cb_read.isChecked()){
				ShowMyDialog();
				break;
			}
			String telephone = et_telephone.getText().toString().trim();
			String password = et_password.getText().toString().trim();
			String cfg_pwd = et_config_pwd.getText().toString().trim();
			String mobile =  UtilPreference.getStringValue(mContext,"registermobile");
			// The phone number must equal the mobile saved by the last successful code request, so
			// changing the number after asking for a code fails here, before the format check.
			if (StringUtil.isBlank(telephone)||!telephone.equals(mobile)) {
				et_telephone.requestFocus();
				et_telephone.setError("手机号码有误！");
				break;
			}else if (!StringUtil.isCellPhone(telephone)) {
				et_telephone.requestFocus();
				et_telephone.setError("手机号码格式不正确！");
				break;
			}
			
			if (StringUtil.isBlank(password) || StringUtil.isBlank(cfg_pwd)) {
				et_password.requestFocus();
				et_password.setError("密码不能为空！");
				break;
			}else if (password.length()<6||cfg_pwd.length()<6) {
				et_password.requestFocus();
				et_password.setError("密码位数不能低于6！");
				break;
			}  else if (!password.equals(cfg_pwd)) {
				et_config_pwd.requestFocus();
				et_config_pwd.setError("密码跟确认密码不匹配！");
				break;
			}
			String validCode = UtilPreference.getStringValue(mContext,"registercode");
			String code = et_valid_code.getText().toString();//用户验证码
			// The code is checked on the device against the stored "registercode"; a blank or
			// different entry stops registration.
			if(StringUtil.isBlank(code)||!(code.equals(validCode))){
			    et_valid_code.requestFocus();
			    et_valid_code.setError("输入验证码错误！");
			    break;
			}
			RequestParams params = new RequestParams();
			params.add("mobilecode", code);
			params.add("mobile", telephone);
			// The password is sent in its trimmed form, the same form that the length and match
			// checks used.
			params.add("password", password);
			doSubmit(params);
			break;

		default:
			break;
		}
	}

	/**
	 * 切换顶部
	 * 
	 * @param position
	 */
	private void doSelect(int position) {
		// The selected tab turns orange: index 0 takes the left-rounded orange shape, position 2
		// takes the right-rounded one, and any other selected position takes a plain orange
		// colour. Unselected tabs 0 and 2 take the rounded dark shapes, and tab 1 takes a plain
		// dark colour.
		for (int i = 0; i < textViews.length; i++) {
			if (i == position) {
                if (i == 0){
                    textViews[i].setBackgroundResource(R.drawable.shape_halflefttop_roundrect_orange);
                }else if(position == 2){
                    textViews[i].setBackgroundResource(R.drawable.shape_halfrighttop_roundrect_orange);
                } else{
                    textViews[i].setBackgroundColor(getResources().getColor(R.color.orange));
                }
			} else {
                if (i == 0){
                    textViews[i].setBackgroundResource(R.drawable.shape_halflefttop_roundrect_dark_more);
                }else if(i == 2){
                    textViews[i].setBackgroundResource(R.drawable.shape_halfrighttop_roundrect_dark_more);
                } else{
                    textViews[i].setBackgroundColor(getResources().getColor(R.color.dark_more_less));
                }
			}
		}
	}
	
	 @Override
	 public void onActivityResult(int requestCode, int resultCode, Intent data) {
	     // Only result code 24 from request 23 ticks the agreement box; any other reply leaves it
	     // unchanged.
	     if (requestCode == 23 && resultCode == 24) {
	    	 cb_read.setChecked(true);
	     }
	}
	 /**
	  * 弹出提示
	  */
	 private void ShowMyDialog() {
	     
	     // Both buttons only close the dialog; the user still has to tick the box before
	     // registering.
	     AlertDialog.Builder builder = new AlertDialog.Builder(mContext, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
	     builder.setTitle("温馨提示");
	     builder.setMessage("您尚未同意梦车厂协议!");
	     builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
	         public void onClick(DialogInterface dialog, int which) {
	             dialog.dismiss();
	         }
	     });
	     builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
	         public void onClick(DialogInterface dialog, int which) {
	             dialog.dismiss();
	         }
	     });
	     builder.create().show();
	 }
	 @Override
	protected void onDestroy() {
    	 
		super.onDestroy();
	}
	 /**
	  * Disables the button while it counts down and shows the seconds left on it. For example,
	  * 59400 ms remaining shows "59秒后重新获取". onFinish makes the button clickable again with the
	  * retry text.
	  */
	 public class MyCountDownTimer extends CountDownTimer {
	  
	     private View view;
	  
	     public MyCountDownTimer(long millisInFuture, long countDownInterval, View view) {
	         super(millisInFuture, countDownInterval);
	         this.view = view;
	     }
	      
	     @Override
	     public void onFinish() {
	         setView(true, "重新获取验证码");
	         view.setBackgroundResource(cn.velnorex.mobile.chat.R.drawable.shape_roundrect_yellow);
	     }
	  
	     @Override
	     public void onTick(long milisUtilFinished) {
	         setView(false, milisUtilFinished / 1000 + "秒后重新获取");
	         view.setBackgroundResource(R.drawable.shape_roundrect_dark_less);
	     }
	      
	     public void setView(boolean flag, String text) {
	         // The view is cast to Button, so the timer only works on a Button; any other view
	         // type throws ClassCastException.
	         Button b = (Button) view;
	         b.setText(text);
	         b.setClickable(flag);
	     }
	 }

}
