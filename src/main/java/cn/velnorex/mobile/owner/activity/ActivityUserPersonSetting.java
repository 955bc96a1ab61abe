/*
 * Loads the signed-in user's profile from the server, fills an edit form with it, and saves
 * changes, optionally uploading a new avatar first. onCreate sets the header and calls initData,
 * which fetches the profile; only a successful reply parses it into usersettingCompanyBean and
 * calls initView, which binds the views and attaches the click listeners. The avatar is chosen by
 * camera (photo) or gallery (pick), then cropped in ActivityCropImage, and the cropped path lands
 * in picturePath through onActivityResult. The commit button calls uploadFile, which posts that
 * image if one was chosen and then calls Commit to validate and send the text fields. isCommit is
 * shared across this chain to stop a second submission while one is in flight.
 */
package cn.velnorex.mobile.owner.activity;

import android.app.AlertDialog;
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
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.http.HttpUtil;
import cn.velnorex.mobile.owner.http.HttpUtil.RequestListener;
import cn.velnorex.mobile.owner.model.UsersettingCompanyBean;
import cn.velnorex.mobile.owner.util.AlertUtils;
import cn.velnorex.mobile.owner.util.MyActivityManager;
import cn.velnorex.mobile.owner.util.StringUtil;
import cn.velnorex.mobile.owner.util.ToastUtil;
import cn.velnorex.mobile.owner.util.UtilPreference;
import cn.velnorex.mobile.owner.widget.RoundImageView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.Type;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityUserPersonSetting extends Container implements
		OnClickListener {
	/**
	 * Gender label; tapping it opens ShowSexDialog instead of allowing free text.
	 */
	private TextView persion_sex;
	private RoundImageView person_userimage;
	private EditText person_turename;
	private EditText persion_passport;
	private TextView persion_mobile;
	private EditText persion_qq;
	/**
	 * Read from preferences in initData and sent with every request on this screen.
	 */
	private String userid;
	private UsersettingCompanyBean usersettingCompanyBean;
	/**
	 * Holds "1" for male or "2" for female as set by ShowSexDialog; a blank value means unset and
	 * makes Commit refuse to send.
	 */
	private String gender = "";
	private OnClickListener bocl = new OnClickListener() {
		@Override
		public void onClick(View v) {
			onBackPressed();
		}
	};
	/**
	 * Set true when uploadFile starts a submission and reset to false when validation fails, a
	 * reply arrives, its JSON fails to parse, or the request fails, so repeated taps are ignored
	 * meanwhile.
	 */
	private boolean isCommit = false;
	/**
	 * Request codes for onActivityResult: camera capture here, crop result below, and
	 * RESULT_LOAD_IMAGE (1) for the gallery pick; all three must stay distinct.
	 */
	private static final int FLAG_CHOOSE_PHONE = 6;
	private static final int FLAG_MODIFY_FINISH = 7;

	/**
	 * Index 0 is the first option ("拍照", camera); any other index opens the gallery.
	 */
	private DialogInterface.OnClickListener cameraListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {

			if (which == 0) {
				photo();
			} else {
				pick();
			}
			dialog.dismiss();
		}
	};
	/**
	 * Path of the cropped image; while empty, uploadFile skips the avatar upload and goes straight
	 * to Commit.
	 */
	private String picturePath = "";
	private static int RESULT_LOAD_IMAGE = 1;
	/**
	 * Static so the name chosen in photo() is still available when the camera result comes back;
	 * onActivityResult rebuilds the file path from it.
	 */
	private static String localTempImageFileName = "";
	public static final String IMAGE_PATH = "heiche";
	/**
	 * SD卡根目录
	 */
	public static final File FILE_SDCARD = Environment
			.getExternalStorageDirectory();
	/**
	 * 程序缓存主目录
	 */
	public static final File FILE_LOCAL = new File(FILE_SDCARD, IMAGE_PATH);
	/**
	 * 屏幕截图截图
	 */
	public static final File FILE_PIC_SCREENSHOT = new File(FILE_LOCAL,
			"images/screenshots");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_person_setting);
		MyActivityManager.getInstance().addActivity(this);
		mContext = ActivityUserPersonSetting.this;
		initTitle();
		// Views are not bound here but only after the profile request succeeds, so no click
		// listener exists until then.
		initData();
	}

	private void initData() {
		userid = UtilPreference.getStringValue(mContext, "userid");
		String urlString = "http://www.vehicleapp.example/api/app/member/company.php";
		RequestParams params = new RequestParams();
		params.put("userid", userid);
		HttpUtil.get(urlString, params, new RequestListener() {
			@Override
			public void success(String response) {
				try {
					JSONObject jsonObject = new JSONObject(response);
					// Only body == 1 fills the form; any other value leaves the views unbound and
					// shows nothing.
					int body = jsonObject.getInt("body");
					if (body == 1) {
						Type listType = new TypeToken<UsersettingCompanyBean>() {
						}.getType();
						Gson gson = new Gson();
						// The whole response object is mapped onto the bean, so its fields must
						// match the top-level JSON keys.
						usersettingCompanyBean = gson.fromJson(response,
								listType);
						initView();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void failed(Throwable error) {
				ToastUtil.showS(mContext, "加载失败");
			}
		});
	}

	private void initView() {

		person_userimage = (RoundImageView) findViewById(R.id.person_userimage);
		String avatar = usersettingCompanyBean.getAvatar();
		// A blank avatar URL falls back to an image bundled with the app.
		if (!StringUtil.isBlank(avatar)) {
			ImageLoader.getInstance().displayImage(avatar, person_userimage);
		} else {
			ImageLoader.getInstance().displayImage(
					"drawable://2130838297", person_userimage);
		}
		person_userimage.setOnClickListener(ActivityUserPersonSetting.this);

		persion_sex = (TextView) findViewById(R.id.persion_sex);

		View persion_commit = findViewById(R.id.persion_commit);

		persion_sex.setOnClickListener(ActivityUserPersonSetting.this);

		persion_commit.setOnClickListener(ActivityUserPersonSetting.this);

		person_turename = (EditText) findViewById(R.id.person_turename);

		persion_passport = (EditText) findViewById(R.id.persion_passport);
		persion_mobile = (TextView) findViewById(R.id.persion_mobile);
		// The mobile number is display-only; its click handler just shows a toast saying it cannot
		// be changed.
		persion_mobile.setText(usersettingCompanyBean.getMobile());
		persion_mobile.setOnClickListener(ActivityUserPersonSetting.this);
		persion_qq = (EditText) findViewById(R.id.persion_qq);

		// 赋值
		String passport = usersettingCompanyBean.getPassport();
		if (!StringUtil.isBlank(passport)) {
			persion_passport.setText(passport);
		}
		// Keeping the server's gender here lets Commit resend it unchanged when the user never
		// opens the gender dialog.
		gender = usersettingCompanyBean.getGender();
		if (!StringUtil.isBlank(gender)) {
			persion_sex.setTextColor(getResources().getColor(
					cn.velnorex.mobile.chat.R.color.dark_deep_less));
			// Any non-blank value other than "1" is shown as female.
			if (gender.equals("1")) {
				persion_sex.setText("男");
			} else {
				persion_sex.setText("女");
			}
		}
		String truename = usersettingCompanyBean.getTruename();
		if (!StringUtil.isBlank(truename)) {
			person_turename.setText(truename);
		}
		String qq = usersettingCompanyBean.getQq();
		if (!StringUtil.isBlank(qq)) {
			persion_qq.setText(qq);
		}
	}

	private void initTitle() {
		((TextView) findViewById(R.id.header_title)).setText("用户设置");
		Button header_back = (Button) findViewById(R.id.header_back);
		header_back.setVisibility(View.VISIBLE);
		header_back.setOnClickListener(bocl);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.person_userimage:
			// 点击头像
			String[] array = new String[] { "拍照", "从相册中选取" };
			AlertUtils.alert(mContext, array, "上传图像", cameraListener);
			break;
		case R.id.persion_sex:
			ShowSexDialog();
			break;
		case R.id.persion_mobile:
			ToastUtil.showL(mContext, " 手机号码为注册帐号,不可更改!");
			break;
		case R.id.persion_commit:
			// The commit button goes through uploadFile so a pending avatar is uploaded before the
			// profile fields.
			uploadFile();
			break;
		}
	}

	/**
	 * Runs only while isCommit is true, that is from inside the uploadFile chain. It checks
	 * truename, then passport, then gender, and stops at the first blank one with a toast and a
	 * reset of isCommit, sending nothing.
	 */
	private void Commit() {
		if (isCommit) {
			String url = "http://www.vehicleapp.example/api/app/member/savememberedit.php";
			RequestParams params = new RequestParams();
			params.add("userid", userid);
			final String truename = person_turename.getText().toString()
					.trim();
			if (StringUtil.isBlank(truename)) {
				ToastUtil.showS(mContext, "姓名不能为空");
				isCommit = false;
			} else {
				params.add("truename", truename);
				final String passport = persion_passport.getText().toString()
						.trim();
				if (StringUtil.isBlank(passport)) {
					ToastUtil.showS(mContext, "昵称不能为空");
					isCommit = false;
				} else {
					params.add("passport", passport);
					if (StringUtil.isBlank(gender)) {
						ToastUtil.showS(mContext, "性别不能为空");
						isCommit = false;
					} else {
						params.add("gender", gender);
						String qq = persion_qq.getText().toString().trim();
						// QQ is optional and sent even when blank.
						params.add("qq", qq);
						HttpUtil.get(url, params, new RequestListener() {
							@Override
							public void success(String response) {
								try {
									JSONObject jsonObject = new JSONObject(
											response);
									int body = jsonObject.getInt("body");
									if (body == 1) {
										ToastUtil.showS(mContext,
												jsonObject.getString("msg"));
										// On success the nickname (the passport field) and the
										// real name are cached in preferences before the screen
										// closes.
										UtilPreference.saveString(mContext,
												"nickname", passport);
										UtilPreference.saveString(mContext,
												"truename", truename);
										isCommit = false;
										onBackPressed();
									} else if (body == 0) {
										ToastUtil.showS(mContext,
												jsonObject.getString("msg"));
										isCommit = false;
									}
								} catch (JSONException e) {
									e.printStackTrace();
									isCommit = false;
								}

							}

							@Override
							public void failed(Throwable error) {
								isCommit = false;
							}
						});
					}
				}
			}
		}
	}

	private void uploadFile() {
		if (!isCommit) {
			isCommit = true;
			// No cropped image was chosen, so only the text fields are submitted.
			if (StringUtil.isBlank(picturePath)) {
				Commit();
			} else {

				String url = "http://www.vehicleapp.example/api/app/member/upload_avatar.php";
				RequestParams params = new RequestParams();
				params.put("userid", userid);
				File file = new File(picturePath);
				try {
					params.put("uploaded", file);
				} catch (FileNotFoundException e1) {
					e1.printStackTrace();
				}
				HttpUtil.post(url, params, new RequestListener() {
					@Override
					public void success(String response) {
						Log.e("test", "success");
						try {
							JSONObject jsonObject = new JSONObject(response);
							int body = jsonObject.getInt("body");
							if (body == 1) {
								// The returned msg value is stored as "userimage", and both image
								// caches are cleared so the new avatar is fetched again instead of
								// being served from cache.
								UtilPreference.saveString(mContext,
										"userimage",
										jsonObject.getString("msg"));
								ImageLoader.getInstance().clearDiscCache();
								ImageLoader.getInstance().clearMemoryCache();
							} else if (body == 0) {
								ToastUtil.showS(mContext,
										jsonObject.getString("msg"));

							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Commit runs after any reply, including body 0 or unparsable JSON, so the
						// text fields are saved even if the avatar was rejected.
						Commit();
					}

					@Override
					public void failed(Throwable error) {
						// A network failure ends the chain here, and Commit is not called.
						isCommit = false;
					}
				});
			}

		}
	}

	private void ShowSexDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext,
				AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
		builder.setTitle("选择性别");
		// The negative button means male ("1") and the positive button means female ("2"); both
		// also switch the label to the filled-in text color.
		builder.setNegativeButton("男",
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int arg1) {
						persion_sex.setTextColor(getResources().getColor(
								cn.velnorex.mobile.chat.R.color.dark_deep_less));
						persion_sex.setText("男");
						gender = "1";
						dialog.dismiss();
					}
				});
		builder.setPositiveButton("女",
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int arg1) {
						persion_sex.setTextColor(getResources().getColor(
								cn.velnorex.mobile.chat.R.color.dark_deep_less));
						persion_sex.setText("女");
						gender = "2";
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	/**
	 * 拍照获取图片
	 */
	public void photo() {
		// When external storage is not mounted, nothing happens.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) { // 存在可用的外部存储器
			try {
				localTempImageFileName = "";
				// The current time in milliseconds plus ".png" gives each capture a new file name.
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
				intent.putExtra(MediaStore.Images.Media.ORIENTATION, 0);

				// The camera writes the photo to this file, so the result intent's data is never
				// read for this request.
				intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
				startActivityForResult(intent, FLAG_CHOOSE_PHONE);
			} catch (ActivityNotFoundException e) {
			}
		}
	}

	protected void pick() {
		Intent i = new Intent(Intent.ACTION_PICK);
		i.setType("image/*");
		startActivityForResult(i, RESULT_LOAD_IMAGE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The captured file is rebuilt from the static name and handed to the crop screen.
		if (requestCode == FLAG_CHOOSE_PHONE && resultCode == RESULT_OK) {
			File f = new File(FILE_PIC_SCREENSHOT, localTempImageFileName);
			Intent intent = new Intent(mContext, ActivityCropImage.class);
			intent.putExtra("path", f.getAbsolutePath());
			startActivityForResult(intent, FLAG_MODIFY_FINISH);
		} else if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK
				&& data != null) {

			String path = null;
			Uri selectedImage = data.getData();
			// A URI with no authority is read as a plain file path; otherwise the media store is
			// queried for the file path in its DATA column.
			if (TextUtils.isEmpty(selectedImage.getAuthority())) {
				path = selectedImage.getPath();

				Intent intent = new Intent(mContext, ActivityCropImage.class);
				intent.putExtra("path", path);
				startActivityForResult(intent, FLAG_MODIFY_FINISH);
			} else {
				String[] filePathColumn = { MediaStore.Images.Media.DATA };
				Cursor cursor = getContentResolver().query(selectedImage,
						filePathColumn, null, null, null);
				if (cursor == null) {
					showErrorMsg("图片没找到");
				} else {
					cursor.moveToFirst();
					int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
					path = cursor.getString(columnIndex);
					cursor.close();

					Intent intent = new Intent(mContext, ActivityCropImage.class);
					intent.putExtra("path", path);
					startActivityForResult(intent, FLAG_MODIFY_FINISH);
				}
			}
		} else if (requestCode == FLAG_MODIFY_FINISH && resultCode == RESULT_OK
				&& data != null) {
			// The crop screen returns a file path, which is decoded for the preview and kept in
			// picturePath for the next submission.
			String path = data.getStringExtra("path");
			Bitmap bitmap = BitmapFactory.decodeFile(path);
			person_userimage.setImageBitmap(bitmap);
			picturePath = path;
		}

	}
}
