/*
 * Base activity giving subclasses a context field, one tracked progress dialog, centered toasts
 * and typed view lookups. Each path that shows a dialog first dismisses the one held in progress.
 * onPause, onStop and onDestroy also dismiss it, so it does not outlive the visible screen. The
 * toast helpers post to a static Handler, so the toast runs on that handler's thread rather than
 * the caller's.
 */
package cn.velnorex.mobile.carservice.activity;

import android.support.v4.app.FragmentActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

public class Container extends FragmentActivity {
	/**
	 * Not set here; subclasses assign it before use, as ActivityViolationRegulationList does with
	 * itself.
	 */
	public Context mContext;
	public ProgressDialog progress;
	/**
	 * The message's obj supplies the text through toString(), and this dialog cannot be cancelled
	 * by the user, unlike the one from showProgress.
	 */
	public Handler progressHander = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(progress != null) progress.dismiss();
			progress = new ProgressDialog(Container.this);
			progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		    progress.setMessage(msg.obj.toString());
		    progress.setCancelable(false);
		    progress.show();
		}
	};
	public Handler disProgressHander = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(progress != null) progress.dismiss();
		}
	};
	/**
	 * One Handler shared by every subclass instance, bound to the looper of the thread that first
	 * initializes Container.
	 */
	public static final Handler handler = new Handler();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	/** Takes any request code, as the first Activity base did (FragmentActivity takes 16 bits only). */
	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		startActivityForResult(intent, requestCode, null);
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(progress != null) progress.dismiss();
	}
	@Override
	protected void onPause() {
		super.onPause();
		if(progress != null) progress.dismiss();
	}
	@Override
	protected void onStop() {
		super.onStop();
		if(progress != null) progress.dismiss();
	}
	
	public void showProgress(String message){
		if(progress != null) progress.dismiss();
		progress = new ProgressDialog(this);
		progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	    progress.setMessage(message);
	    progress.setCancelable(true);
	    progress.show();
	}
	public void disShowProgress(){
		if(progress != null) progress.dismiss();
	}
	public void showErrorMsg(final String msg){
		handler.post(new Runnable() {
			@Override
			public void run() {
				Toast toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		});
	}
	public void showE404(){
		handler.post(new Runnable() {
			@Override
			public void run() {
				Toast toast = Toast.makeText(getApplicationContext(), "手机信号差或服务器维护，请稍候重试。谢谢！", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		});
	}
	public void showMsgAndDisProgress(final String msg){
		handler.post(new Runnable() {
			@Override
			public void run() {
				Toast toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				// The dismissal runs inside the posted task, on the same thread as the toast.
				disShowProgress();
			}
		});
	}
	
	public TextView textView(int textview) {
		// Casts without a check; an id whose view is another type throws ClassCastException.
		return ((TextView) findViewById(textview));
	}
	public Button button(int id) {
		return ((Button) findViewById(id));
	}
	public ImageView imageView(int id) {
		return ((ImageView) findViewById(id));
	}
	public EditText editText(int id) {
		return ((EditText) findViewById(id));
	}
	/**
	 * 网络请求超时线程展示
	 * 
	 */
	private class ProgressTimeOut extends Thread {
		@Override
		public void run() {
			try {
				// Waits 30 seconds, then asks disProgressHander to close the current dialog; if
				// interrupted, the trace is printed and nothing is dismissed.
				Thread.sleep(30*1000);
				Message message = new Message();
				disProgressHander.sendMessage(message);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
