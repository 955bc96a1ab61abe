/*
 * Downloads an MP3 from a URL into an external-storage folder and records where it was saved.
 * download calls createSavePath, which sets saveFile and localpath, then starts an asynchronous
 * GET through HttpUtil. On success the bytes are written and FileService stores the url-to-path
 * pair, which getLocalPath reads back so a caller can check for a local copy before downloading.
 */
package cn.velnorex.mobile.recreation.service;

import android.content.Context;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import cn.velnorex.mobile.recreation.http.HttpUtil;

import com.loopj.android.http.BinaryHttpResponseHandler;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import cz.msebera.android.httpclient.Header;

/**
 * 对MP3音乐进行下载，并下载到指定目录，同时保存记录
 */
public class FileDownloader {
	private static final String TAG = "FileDownloader";
	private static final String HEICHE_PATH = "heiche";
	private static final String MP3_PATH = "mp3";
	private Context mContext;
	private File saveFile;
	private FileService fileservice;
	private String localpath;
	
	public FileDownloader(Context context) {
		super();
		this.mContext = context;
		fileservice = new FileService(context);
		
	}
	
	/**
	 * 根据URL在SD卡上创建保存路径
	 * @param url 文件地址
	 * @return 无SD卡时返回false
	 */
	private boolean createSavePath(String url){
		String filename = url.substring(url.lastIndexOf('/') + 1);
		try {
			filename = URLEncoder.encode(filename, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {// 如果有sd卡则将文件保存到sd卡中
        	File hcpath = new File(Environment.getExternalStorageDirectory(), HEICHE_PATH);
            File savDir = new File(hcpath, MP3_PATH);
            // Creates both the heiche and mp3 levels at once when they are missing.
            if (!savDir.exists()) {
                savDir.mkdirs();
            }
            // Both fields are overwritten by every call; download copies them before the request starts.
            this.saveFile = new File(savDir, filename);
            this.localpath = this.saveFile.getAbsolutePath();
            return true;
        }else{
			// Without mounted storage no fields change and download sends no request.
			Toast.makeText(mContext, "没有SD卡", Toast.LENGTH_LONG).show();	
        }
		return false;
	}

	/**
	 * 开始下载
	 */
	public void download(String url){
		if (createSavePath(url)) {
			final File file = saveFile;
			final String path = localpath;
			// The handler accepts only responses with this content type; others go to onFailure.
			String[] allowedContentTypes = new String[]{"audio/x-mpeg"};
			HttpUtil.get(url,new BinaryHttpResponseHandler(allowedContentTypes){
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] binaryData) {
					Log.i(TAG, "mp3下载成功，状态码："+statusCode);
					// The path record is stored only after the bytes are written and flushed.
					BufferedOutputStream bos=null;
					FileOutputStream fos=null;
					try {
						fos=new FileOutputStream(file);
						bos=new BufferedOutputStream(fos);
						bos.write(binaryData);
						bos.flush();
						// Any write error skips this call, so a failed write leaves no record for
						// getLocalPath to return.
						fileservice.save(url, path);
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						if (bos!=null) {
							try {
								bos.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
						if (fos!=null) {
							try {
								fos.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
				}
				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] errorResponse, Throwable error) {
					// Shows the HTTP status and error message; no file or record is created on
					// this path.
					Toast.makeText(mContext, "状态码："+statusCode+"，错误信息："+error.getMessage(), Toast.LENGTH_LONG).show();
				}
			});
		}
	}
	
	/**
	 * 获取MP3离线文件地址，如不存在则返回空。由调用来决策文件路径，如为空，调用download方法进行下载
	 * @return 本地文件路径
	 */
	public String getLocalPath(String url){
		Map<String, String> path = fileservice.getData(url);
		String mp3_local_path="";
		// With no record the result is the empty string; if the map has entries but none for this
		// url, get returns null instead.
		if (path.size()>0) {
			mp3_local_path = path.get(url);
		}
		Log.i(TAG, "mp3文件在本地路径："+mp3_local_path);
		return mp3_local_path;
	}
	
}
