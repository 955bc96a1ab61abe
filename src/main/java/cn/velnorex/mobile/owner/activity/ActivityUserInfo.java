/*
 * Loads the signed-in user's profile from the server, shows it in editable fields, lets the user
 * replace the avatar with a camera shot or a gallery pick, and posts the edited profile back.
 * onCreate reads custId, userId and deviceNo from preferences, builds the views and starts the
 * load request, whose response fills the fields and caches the downloaded avatar in cameraFile.
 * Avatar changes pass through onActivityResult: a pick (request 5) or capture (request 6) hands a
 * file path to ActivityCropImage, and its result (request 7) replaces cameraFile. Saving validates
 * the form in getUserParams, then sends the profile post and a separate device command carrying
 * the phone number.
 */
package cn.velnorex.mobile.owner.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.http.HttpUtil;
import cn.velnorex.mobile.owner.model.UserInfoVO;
import cn.velnorex.mobile.owner.util.AlertUtils;
import cn.velnorex.mobile.owner.util.GsonUtil;
import cn.velnorex.mobile.owner.util.ImageUtil;
import cn.velnorex.mobile.owner.util.MyActivityManager;
import cn.velnorex.mobile.owner.util.SpinnerAdapter;
import cn.velnorex.mobile.owner.util.StringUtil;
import cn.velnorex.mobile.owner.util.UtilPreference;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户信息
 */
public class ActivityUserInfo extends Container implements View.OnClickListener {

	private final String TAG = "ActivityUserInfo";
	private ImageView iv_avatar;
	private Spinner sp_user_gender;
	private EditText et_user_name, et_user_nick, et_user_tel, et_user_qq;
	private Button btn_user_info;
	/**
	 * Read once in onCreate from preferences and sent as request parameters by the load, save and
	 * command requests.
	 */
	private String custId, userId, deviceNo;
	/**
	 * The avatar file uploaded on save; set either by the downloaded avatar or by the crop result,
	 * and getUserParams blocks saving while it is null.
	 */
	private File cameraFile;
	private SpinnerAdapter genderAdapter;

	/**
	 * The values 5 and 6 are also written as literals in pick, photo and onActivityResult, so a
	 * change here must be matched there.
	 */
	private static final int FLAG_CHOOSE_IMG = 5;
	private static final int FLAG_CHOOSE_PHONE = 6;
	private static final int FLAG_MODIFY_FINISH = 7;
	/**
	 * Static, so it stays set from photo launching the camera until onActivityResult rebuilds the
	 * capture path from it.
	 */
	private static String localTempImageFileName = "";
	public static final String IMAGE_PATH = "heiche";
	public static final File FILE_SDCARD = Environment
			.getExternalStorageDirectory();
	public static final File FILE_LOCAL = new File(FILE_SDCARD, IMAGE_PATH);
	/**
	 * Resolves to <external storage>/heiche/images/screenshots; photo creates it on demand.
	 */
	public static final File FILE_PIC_SCREENSHOT = new File(FILE_LOCAL,
			"images/screenshots");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before the preference reads and SpinnerAdapter, which both take the context.
		mContext = this;
		setContentView(R.layout.activity_user_info);
		MyActivityManager.getInstance().addActivity(this);
		Intent intent = getIntent();
		TextView tv_title = (TextView) findViewById(R.id.bnav_rg_remain_dist);
		tv_title.setText(intent.getStringExtra("title"));
		findViewById(R.id.bnav_rg_remain_total_dist).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onBackPressed();
					}
				});
		// These must be read before loadUserInfo runs, because its request sends userId.
		custId = UtilPreference.getStringValue(mContext, "custId");
		userId = UtilPreference.getStringValue(mContext, "userId");
		deviceNo = UtilPreference.getStringValue(mContext, "deviceNo");
		initView();
		loadUserInfo();
	}

	/**
	 * 初始化view
	 */
	private void initView() {
		et_user_name = (EditText) findViewById(R.id.et_user_name);
		et_user_nick = (EditText) findViewById(R.id.et_user_nick);
		et_user_tel = (EditText) findViewById(R.id.et_user_tel);
		et_user_qq = (EditText) findViewById(R.id.et_user_qq);
		iv_avatar = (ImageView) findViewById(R.id.iv_avatar);
		findViewById(R.id.rl_avatar).setOnClickListener(this);

		btn_user_info = (Button) findViewById(R.id.btn_user_info);
		btn_user_info.setOnClickListener(this);

		sp_user_gender = (Spinner) findViewById(R.id.bnav_rg_ll_net_refresh_newbie);
		String[] gender = getResources().getStringArray(
				R.array.gender);
		// The adapter is kept because getUserParams reads the chosen gender through
		// getSelectItemId.
		genderAdapter = new SpinnerAdapter(mContext, sp_user_gender, gender);
	}

	/**
	 * 请求用户个人信息
	 */
	private void loadUserInfo() {
		// Both callbacks dismiss this progress dialog.
		showProgress("正在加载数据，请稍后...");
		RequestParams params = new RequestParams();
		params.add("userId", userId);
		String url = "http://server.example/appFCLoadPersonInfo.do";
		HttpUtil.get(url, params, new HttpUtil.RequestListener() {
			public void success(String response) {
				disShowProgress();
				try {
					JSONObject json = new JSONObject(response);
					// The response is a JSON object whose "body" field holds the profile JSON for
					// Gson; if "body" is missing, JSONException is logged and the form stays
					// empty.
					String body = json.getString("body");
					UserInfoVO vo = (UserInfoVO) GsonUtil.getInstance()
							.convertJsonStringToObject(body, UserInfoVO.class);
					initUserInfo(vo);
				} catch (JSONException e) {
					disShowProgress();
					Log.e(TAG, "json解析出错:" + e.getMessage());
				}
			}

			public void failed(Throwable error) {
				disShowProgress();
				showErrorMsg(error.getMessage());
			}
		});
	}

	/**
	 * 初始化用户信息
	 */
	private void initUserInfo(UserInfoVO vo) {
		et_user_name.setText(vo.getCust_name());
		et_user_nick.setText(vo.getNick_name());
		et_user_tel.setText(vo.getTele());
		et_user_qq.setText(vo.getQq());

		// The head path is relative and is appended to the server host.
		if (!StringUtil.isBlank(vo.getHead_path())) {
			String url = "http://server.example"+vo.getHead_path();
			ImageLoader.getInstance().displayImage(url, iv_avatar,
					new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							try{
							// The downloaded avatar is saved locally so a save without a new photo
							// still has a file to upload; on IOException cameraFile keeps its
							// previous value.
							String path = ImageUtil.saveMyBitmap(loadedImage, "heiche_avatar.jpg");
							cameraFile = new File(path);
							} catch(IOException e){
								e.printStackTrace();
							}
						}

						@Override
						public void onLoadingCancelled(String imageUri,
								View view) {
						}
					});
		}

		if (!StringUtil.isBlank(vo.getGender())) {
			// The server's gender is 1-based and the spinner is 0-based, so "2" selects index 1; a
			// blank value also selects index 1.
			int index = StringUtil.getInt(vo.getGender()) - 1;
			sp_user_gender.setSelection(index);
		} else {
			sp_user_gender.setSelection(1);
		}
	}

	/**
	 * 提交用户修改个人信息请求
	 */
	private void doSave(String request, RequestParams params) {
		showProgress("正在保存，请稍后...");
		HttpUtil.post(request, params, new HttpUtil.RequestListener() {
			@Override
			public void success(String response) {
				disShowProgress();
				try {
					JSONObject json = new JSONObject(response);
					String status = json.getString("body");
					// Only a body of "1" shows a message; any other value gives the user no
					// feedback.
					if (status.equals("1")) {
						showErrorMsg("保存成功!");
					}
				} catch (JSONException e) {
					Log.e(TAG, "json解析出错:" + e.getMessage());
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
	 * 同时发送用户电话号码到硬件
	 */
	private void doRequest() {
		// onClick calls this only after getUserParams accepted the field as a cell phone number.
		String phone = et_user_tel.getText().toString();
		String commandtype = "scop";
		RequestParams params = new RequestParams();
		params.add("commandtype", commandtype);
		params.add("parameter", phone);
		params.add("deviceNo", deviceNo);
		params.add("userId", userId);
		String url = "http://server.example/appSendCommand.do";
		HttpUtil.get(url, params, new HttpUtil.RequestListener() {
			public void success(String response) {
				disShowProgress();
				try {
					// This reply is a JSON array; only the first element's "reply" field is shown,
					// and an empty array shows nothing.
					JSONArray json = new JSONArray(response);
					if (null != json && json.length() > 0) {
						JSONObject data = json.getJSONObject(0);
						if(data.has("reply")){
							showErrorMsg(data.getString("reply"));
						}
					}
				} catch (JSONException e) {
					Log.e(TAG, "json解析出错:" + e.getMessage());
				}
			}

			public void failed(Throwable error) {
				disShowProgress();
				showErrorMsg(error.getMessage());
			}
		});
	}

	/**
	 * 封装用户修改个人信息请求
	 */
	private RequestParams getUserParams() {
		// Checks run in order name, nickname, phone, avatar; the first failure marks the field or
		// shows a message and returns null.
		RequestParams params = new RequestParams();
		try {
			params.put("custId", custId);
			params.put("userId", userId);
			String userName = et_user_name.getText().toString();
			if (StringUtil.isBlank(userName)) {
				et_user_name.setError("姓名不能为空");
				et_user_name.requestFocus();
				return null;
			} else {
				params.put("cust_name", userName);
			}

			String nickName = et_user_nick.getText().toString();
			if (StringUtil.isBlank(nickName)) {
				et_user_nick.setError("昵称不能为空");
				et_user_nick.requestFocus();
				return null;
			} else {
				params.put("nick_name", nickName);
			}

			// Gender is optional and is left out when nothing is selected.
			if (!StringUtil.isBlank(genderAdapter.getSelectItemId())) {
				String id = genderAdapter.getSelectItemId();
				params.put("gender", id);
			}

			String tel = et_user_tel.getText().toString();
			if (StringUtil.isBlank(tel)) {
				et_user_tel.setError("电话号码不能为空");
				et_user_tel.requestFocus();
				return null;
			} else if (!StringUtil.isCellPhone(tel)) {
				et_user_tel.setError("电话号码格式不对");
				et_user_tel.requestFocus();
				return null;
			} else {
				params.put("tele", tel);
				// QQ is not validated and may be sent empty.
				params.put("qq", et_user_qq.getText().toString());
			}

			if (cameraFile == null) {
				showErrorMsg("请上传头像");
				return null;
			} else {
				// Adding a File declares FileNotFoundException, which is caught below.
				params.put("file", cameraFile);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return params;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_user_info:
			// A null result means validation already showed its error, so nothing is sent.
			RequestParams params = getUserParams();
			if (params != null) {
				String request = "http://server.example/appFCChangePersonInfo.do";
				// The two requests run independently, and either response may arrive first.
				doSave(request, params);
				doRequest();
			}
			break;
		case R.id.rl_avatar:
			// Item order matters: cameraListener treats index 0 as the camera and any other index
			// as the gallery.
			String[] array = { "拍照", "从相册中选取" };
			AlertUtils.alert(mContext, array, "上传头像", cameraListener);
			break;
		default:
			break;
		}

	}

	private DialogInterface.OnClickListener cameraListener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			if (which == 0) {
				photo();
			} else {
				pick();
			}
			// The dialog is dismissed after the chosen intent is launched, whichever item was
			// picked.
			dialog.dismiss();
		}
	};

	/**
	 * 拍照
	 */
	public void photo() {
		// The camera runs only when external storage is mounted; otherwise the tap does nothing
		// and shows no message.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			try {
				localTempImageFileName = "";
				// Epoch milliseconds plus ".png" gives each capture a new file name.
				localTempImageFileName = String.valueOf((new Date()).getTime())
						+ ".png";
				File filePath = FILE_PIC_SCREENSHOT;
				if (!filePath.exists()) {
					filePath.mkdirs();
				}
				Intent intent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				File f = new File(filePath, localTempImageFileName);
				Uri u = Uri.fromFile(f);
				intent.putExtra("orientation", 0);
				// With EXTRA_OUTPUT the camera writes the image to this file, so the request 6
				// branch ignores the returned intent and rebuilds the path.
				intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
				// If no camera app is installed, the ActivityNotFoundException is swallowed and
				// nothing happens.
				startActivityForResult(intent, 6);
			} catch (ActivityNotFoundException e) {
			}
		}
	}

	/**
	 * 从相册中选择图片
	 */
	public void pick() {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_PICK);
		intent.setType("image/*");
		// The gallery result returns as request 5 with the chosen image URI in the intent data.
		startActivityForResult(intent, 5);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 5 && resultCode == Activity.RESULT_OK) {
			if (data != null) {
				Uri uri = data.getData();
				String path = null;
				// A URI with an authority is resolved to a file path through the MediaStore DATA
				// column; one without an authority is used as a plain file path.
				if (!TextUtils.isEmpty(uri.getAuthority())) {
					Cursor cursor = getContentResolver().query(uri,
							new String[] { MediaStore.Images.Media.DATA }, null,
							null, null);
					if (null == cursor) {
						showErrorMsg("图片没找到");
						return;
					}
					int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
					// The cursor is closed on each exit, both the error returns and the success
					// path.
					if (!cursor.moveToFirst() || index < 0) {
						cursor.close();
						showErrorMsg("图片没找到");
						return;
					}
					path = cursor.getString(index);
					cursor.close();
				} else {
					path = uri.getPath();
				}
				Log.i(TAG, "path=" + path);
				Intent intent = new Intent(mContext, ActivityCropImage.class);
				intent.putExtra("path", path);
				// The cropped image returns as request 7 with its path in the "path" extra.
				startActivityForResult(intent, FLAG_MODIFY_FINISH);
			}

		} else if (requestCode == 6 && resultCode == Activity.RESULT_OK) {
			// The intent data is not read here; the file is located from the static name set in
			// photo.
			File file = new File(FILE_PIC_SCREENSHOT, localTempImageFileName);
			Intent intent = new Intent(mContext, ActivityCropImage.class);
			intent.putExtra("path", file.getAbsolutePath());
			startActivityForResult(intent, FLAG_MODIFY_FINISH);
		} else if (requestCode == 7 && resultCode == Activity.RESULT_OK) {
			if (data != null) {
				String path = data.getStringExtra("path");
				Log.i(TAG, "截取到的图片路径是 = " + path);
				// The cropped file is decoded for the preview and also becomes the file uploaded
				// on the next save.
				Bitmap bitmap = BitmapFactory.decodeFile(path);
				iv_avatar.setImageBitmap(bitmap);
				cameraFile = new File(path);
			}
		}
	}

}
