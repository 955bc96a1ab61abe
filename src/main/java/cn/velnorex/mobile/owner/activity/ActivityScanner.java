/*
 * Opens the back camera when the preview surface exists, shows its preview, and asks for one frame
 * at a time through a one-shot callback. Each frame goes to ZXing's MultiFormatReader; the first
 * decoded text ends the screen with RESULT_OK and "Code", and a frame with no code requests the
 * next one. The camera is released when the surface goes away or the screen pauses, and the null
 * field stops further frame requests.
 */
package cn.velnorex.mobile.owner.activity;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.util.MyActivityManager;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

/**
 * Scans the QR code or bar code of an OBD device with the camera and returns its text as the
 * extra "Code" (RESULT_OK). Back returns nothing.
 */
public class ActivityScanner extends Container implements SurfaceHolder.Callback,
		Camera.PreviewCallback {

	private Camera camera;
	private final MultiFormatReader reader = new MultiFormatReader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_scanner);
		MyActivityManager.getInstance().addActivity(this);

		TextView header_title = (TextView) findViewById(R.id.header_title);
		header_title.setText("扫描二维码");
		Button header_back = (Button) findViewById(R.id.header_back);
		header_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		SurfaceView preview = (SurfaceView) findViewById(R.id.scanner_preview);
		preview.getHolder().addCallback(this);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			camera = Camera.open();
			camera.setPreviewDisplay(holder);
			// This turns only the displayed preview; the frame bytes given to the decoder keep the
			// camera's own orientation.
			camera.setDisplayOrientation(90);
			camera.startPreview();
			// A one-shot callback delivers a single frame, so the decoder never gets a new frame
			// before the last one is handled.
			camera.setOneShotPreviewCallback(this);
		} catch (Exception e) {
			// A camera opened before the failure is released here, and the field is left null.
			releaseCamera();
			showErrorMsg("无法打开相机");
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		releaseCamera();
	}

	/** Decodes one preview frame; without a code in it, asks for the next frame. */
	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		String code = null;
		try {
			// The frame is read as a luminance plane of the full preview size, with no crop.
			Camera.Size size = camera.getParameters().getPreviewSize();
			PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width,
					size.height, 0, 0, size.width, size.height, false);
			// decode throws when the frame holds no code, and the catch below turns that into an
			// empty result.
			Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
			code = result.getText();
		} catch (Exception e) {
			// No code in this frame.
		} finally {
			// Resets the reader after every attempt, successful or not, before the next frame.
			reader.reset();
		}
		if (code != null) {
			setResult(RESULT_OK, new Intent().putExtra("Code", code));
			finish();
		} else if (this.camera != null) {
			this.camera.setOneShotPreviewCallback(this);
		}
	}

	private void releaseCamera() {
		if (camera != null) {
			// Clears any frame callback before stopping, and nulls the field so later calls do
			// nothing.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	@Override
	protected void onPause() {
		releaseCamera();
		super.onPause();
	}
}
