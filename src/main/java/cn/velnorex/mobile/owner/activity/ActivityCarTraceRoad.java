/*
 * Shows a road-condition report or lets the user publish one, depending on the boolean intent
 * extra "flag" (default true means publish). onCreate must run initFlag, then initAdapters, then
 * loadDatas in that order: the flag decides whether the picture list gets a leading placeholder
 * bitmap, and loadDatas needs the adapters to exist. In publish mode, taps on the option grid fill
 * descriptors, and release posts those choices plus the pictures as a multipart upload. In view
 * mode, loadDatas parses the "road" JSON extra into the text fields, the downloaded pictures and a
 * filtered option list, and chat and addFriend read ids from that same JSON.
 */
package cn.velnorex.mobile.owner.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.chat.widget.AZUtil;
import cn.velnorex.mobile.chat.widget.EaseMobWidget;
import cn.velnorex.mobile.owner.adapter.AdapterCarTraceRoad;
import cn.velnorex.mobile.owner.adapter.AdapterCarTraceRoad_Options;
import cn.velnorex.mobile.owner.util.BMapUtil;
import cn.velnorex.mobile.owner.util.Camera;
import cn.velnorex.mobile.owner.util.ImageDownloader;
import cn.velnorex.mobile.owner.util.MyActivityManager;
import cn.velnorex.mobile.owner.util.StringUtil;
import cn.velnorex.mobile.owner.util.UtilNetwork;
import cn.velnorex.mobile.owner.util.UtilPreference;
import cn.velnorex.mobile.owner.widget.MyGridView;

import internal.org.apache.http.entity.mime.MultipartEntity;
import internal.org.apache.http.entity.mime.content.FileBody;
import internal.org.apache.http.entity.mime.content.StringBody;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 路况查看与拍照
 */
public class ActivityCarTraceRoad extends Container {

	protected static final String TAG = "路况查看与拍照";
	private AdapterCarTraceRoad adapter_picture;
	private AdapterCarTraceRoad_Options adapter_options;
	private List<Bitmap> pictures;
	/**
	 * One slot per option tile, indexed by grid position; a slot holds the tile's label while
	 * selected and null otherwise, so its length matches the six options.
	 */
	private String descriptors[] = new String[6];
	private JSONObject object;

	/**
	 * Labels and optionsImageIDs are parallel arrays: index u of one pairs with index u of the
	 * other in initAdapters and loadDesc.
	 */
	private String optionsProject[] = { "交警查车", "道路施工", "塌方", "交通事故",
			"行驶速度\n<=10KM", "10~30KM/H" };
	private int optionsImageIDs[] = { R.drawable.road1, R.drawable.road2,
			R.drawable.road3, R.drawable.road4, R.drawable.road5,
			R.drawable.road6 };
	private List<Bitmap> options_BDImage = new ArrayList<Bitmap>();
	/**
	 * Filled in the same order as options_BDImage so both lists stay index-aligned for the options
	 * adapter; loadDesc clears and refills both together.
	 */
	private List<String> options = new ArrayList<String>();
	private boolean flag = true; // 到底是显示路况还是上传路况

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);// 隐藏状态栏
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_traceroad);
		mContext = this;
		MyActivityManager.getInstance().addActivity(this);

		Button btnBack = (Button) findViewById(com.baidu.navisdk.R.id.bnav_rg_remain_total_dist);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();

			}
		});
		initFlag();
		initAdapters();
		loadDatas();
	}

	public void initFlag() {
		// Without extras the default true is kept, so the screen opens in publish mode.
		if (getIntent().getExtras() != null)
			flag = getIntent().getBooleanExtra("flag", true);
	}

	private void loadDatas() {
		try {
			// Only view mode loads anything here; publish mode keeps the full six-option grid and
			// the placeholder picture.
			if (!flag) {
				findViewById(R.id.ll_release).setVisibility(View.GONE);
				findViewById(R.id.ll).setVisibility(View.VISIBLE);
				findViewById(R.id.ll2).setVisibility(View.VISIBLE);
				// 从消息中加载数据
				String json = getIntent().getExtras().getString("road");
				if (json == null) {
					Log.d(TAG, "loadDatas json is empty!");
				} else {
					// A malformed string or any of the getString calls below throws JSONException,
					// which skips every field after the failing one.
					object = new JSONObject(json);
					if (!isBlank(object, "author"))
						textView(R.id.author).setText(
								object.getString("author"));
					if (!isBlank(object, "distance"))
						textView(cn.velnorex.mobile.chat.R.id.distance).setText(
								object.getString("distance"));
					if (!isBlank(object, "time"))
						textView(R.id.date).setText(object.getString("time"));
					if (!isBlank(object, "addr"))
						textView(R.id.address).setText(object.getString("addr"));
					if (!isBlank(object, "path"))
						loadPictures(object.getString("path"));
					if (!isBlank(object, "desc"))
						loadDesc(object.getString("desc"));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each comma-separated entry is trimmed and compared against every label with its newline
	 * removed. Every label that contains the entry adds that label's image and the entry text, so
	 * one entry can add several tiles. For example, "10~30KM/H" matches only index 5, while an
	 * empty middle entry such as in "a,,b" matches all six, because every string contains "".
	 * Trailing empty entries are dropped by split.
	 */
	private void loadDesc(String desc) {
		String[] descs = desc.split(",");
		options.clear();
		options_BDImage.clear();
		for (int i = 0; i < descs.length; i++) {
			String project = descs[i].trim();
			for (int u = 0; u < optionsProject.length; u++) {
				if (optionsProject[u].replace("\n", "").contains(project)) {
					options_BDImage.add(BitmapFactory.decodeResource(
							mContext.getResources(), optionsImageIDs[u]));
					options.add(project);
				}
			}
		}
		adapter_options.notifyDataSetChanged();
	}

	private void loadPictures(String picturePath) {
		// Skipped if initAdapters has not run yet. A list holding exactly one entry is emptied
		// before downloads are appended.
		if (pictures == null || adapter_picture == null) {
			Log.d(TAG,
					"Ho on!~~~~pictures and adapter_picture is empty~~!!!!!!");
			return;
		} else if (pictures.size() == 1)
			pictures.clear();
		Log.d(TAG, picturePath);
		String[] paths = picturePath.split(",");
		// Each path is appended to the fixed base address and fetched separately. The callback
		// appends the bitmap and refreshes the grid, so pictures show up one by one as downloads
		// finish; a failed download is only logged.
		for (int i = 0; i < paths.length; i++) {
			ImageDownloader loader = new ImageDownloader();
			loader.loadDrawable("http://roadinfo.example" + paths[i],
					new ImageDownloader.ImageCallback() {
						@Override
						public void imageLoaded(Drawable imageDrawable) {
							if (imageDrawable == null) {
								Log.d(TAG, "图片下载失败");
							} else {
								Bitmap bitmap = ((BitmapDrawable) imageDrawable)
										.getBitmap();
								pictures.add(bitmap);
								adapter_picture.notifyDataSetChanged();
							}
						}
					});
		}
	}

	/**
	 * True when the key string itself is blank or the field's string form is "null". getString
	 * throws if the key is absent, and that exception reaches the caller.
	 */
	private boolean isBlank(JSONObject object, String value)
			throws JSONException {
		return StringUtil.isBlank(value)
				|| object.getString(value).equals("null");
	}

	public void release(View v) throws Exception {
		AZUtil.vibrator(mContext);
		String descritor = "";
		// Selected labels are joined with a trailing comma. For example, selecting positions 0 and
		// 3 gives "交警查车,交通事故,", and an empty result means nothing is selected.
		for (String str : descriptors) {
			if (str != null) {
				descritor += str + ",";
			}
		}
		if (StringUtil.isBlank(descritor)) {
			showErrorMsg("请选择路况选项～");
			return;
		}
		// In publish mode the list starts with the placeholder bitmap, so a size of 2 is the
		// smallest size that passes this check.
		if (pictures.size() < 2) {
			showErrorMsg("需要拍一张以上拍照噢～");
			return;
		}
		String userId = UtilPreference.getStringValue(mContext, "userId");
		String deviceId = UtilPreference.getStringValue(mContext, "deviceNo");
		MultipartEntity entity = new MultipartEntity();
		entity.addPart("lat",
				new StringBody(getIntent().getStringExtra("lat")));
		entity.addPart("lng",
				new StringBody(getIntent().getStringExtra("lon")));
		entity.addPart("userId", new StringBody(userId));
		entity.addPart("deviceId", new StringBody(deviceId));
		// Newlines inside labels are stripped, so "行驶速度\n<=10KM" is sent as "行驶速度<=10KM". Only
		// desc and addr get an explicit UTF-8 charset.
		entity.addPart("desc", new StringBody(descritor.replace("\n", ""),
				Charset.forName("UTF-8")));
		entity.addPart(
				"addr",
				new StringBody(getIntent().getStringExtra("addr"), Charset
						.forName("utf-8")));
		// With six entries every one is uploaded. Otherwise the last entry is left out; for
		// example, a size of 4 sends entries 0 to 2. Each bitmap is written to a file first and
		// added under the same part name "file".
		int len = pictures.size();
		if (len != 6)
			len--;
		for (int i = 0; i < len; i++) {
			File file = new File(BMapUtil.bitmapToFile(mContext,
					pictures.get(i)));
			entity.addPart("file", new FileBody(file));
		}

		UtilNetwork
				.getInstance()
				.requestEntity(mContext,
						"http://roadinfo.example/appUploadRoadImg.do",
						entity, new UtilNetwork.OnReceive() {
							@Override
							public void onSuccess(String response) {
								showResult(response);
							}

							@Override
							public void onFail(String error) {
								showErrorMsg(error);
							}

							public void showResult(String json) {
								try {
									// Shows the server's body.result text and closes the screen. A
									// response without that structure is only printed, and the
									// screen stays open.
									showErrorMsg(new JSONObject(json)
											.getJSONObject("body").getString(
													"result"));
									finish();
								} catch (JSONException e) {
									e.printStackTrace();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Request code 1 with RESULT_OK posts a message with what = 1 to Camera.handler. Every
		// other result is ignored here.
		switch (requestCode) {
		case 1:
			if (resultCode == RESULT_OK) {
				Message msg = new Message();
				msg.what = 1;
				Camera.handler.sendMessage(msg);
			}
			break;
		default:
			break;
		}
	}
	private AdapterView.OnItemClickListener optionsClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View convertView,
				int postion, long id) {
			AZUtil.vibrator(mContext);
			ImageView tick = (ImageView) convertView.findViewById(R.id.tick);
			TextView tv = (TextView) convertView.findViewById(R.id.textview);
			// The tick view's tag records the selection. A null tag marks the tile as unselected,
			// so a tap selects it and stores its label in descriptors; a second tap clears both.
			if (tick.getTag() == null) {
				descriptors[postion] = tv.getText().toString();
				tick.setVisibility(View.VISIBLE);
				tick.setTag(true);
			} else {
				tick.setVisibility(View.GONE);
				descriptors[postion] = null;
				tick.setTag(null);
			}
		}
	};

	/**
	 * Decodes all six option images in label order. The placeholder bitmap is added only in
	 * publish mode, and the flag is also passed to the picture adapter.
	 */
	private void initAdapters() {
		pictures = new ArrayList<Bitmap>();

		for (String project : optionsProject) {
			options.add(project);
		}
		for (int id : optionsImageIDs) {
			Bitmap bitmap = BitmapFactory.decodeResource(
					mContext.getResources(), id);
			options_BDImage.add(bitmap);
		}

		Bitmap bitmap = BitmapFactory
				.decodeResource(
						mContext.getResources(),
						com.baidu.navisdk.R.drawable.nsdk_drawable_rg_hud_turn_branch_right_straight);
		if (flag)
			pictures.add(bitmap);
		MyGridView grid_picture = (MyGridView) findViewById(R.id.grid_picture);
		adapter_picture = new AdapterCarTraceRoad(mContext, pictures, flag);
		grid_picture.setAdapter(adapter_picture);

		MyGridView grid_option = (MyGridView) findViewById(R.id.grid_check);
		adapter_options = new AdapterCarTraceRoad_Options(mContext, options,
				options_BDImage);
		grid_option.setAdapter(adapter_options);
		grid_option.setOnItemClickListener(optionsClick);
	}

	/**
	 * Opens a chat only when the loaded report has a non-blank fchannelId; otherwise, including in
	 * publish mode where object stays null, an error message is shown.
	 */
	public void chat(View v) {
		try {
			if (object != null && object.has("fchannelId")
					&& !StringUtil.isBlank(object.getString("fchannelId")))
				EaseMobWidget.getInstance().chat(mContext,
						object.getString("fchannelId").toString());
			else
				showErrorMsg("请求聊天失败！");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Needs both a non-blank fchannelId and a non-blank friendId, and passes them to addContact in
	 * the order friendId, fchannelId.
	 */
	public void addFriend(View v) {
		try {
			if (object != null && object.has("fchannelId")
					&& !StringUtil.isBlank(object.getString("fchannelId"))
					&& object.has("friendId")
					&& !StringUtil.isBlank(object.getString("friendId")))
				EaseMobWidget.getInstance().addContact(mContext,
						object.getString("friendId").toString(),
						object.getString("fchannelId").toString());
			else
				showErrorMsg("请求聊天失败！");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
