/*
 * Opens the camera once the preview SurfaceView has a surface, runs each preview frame through one
 * zxing MultiFormatReader and finishes on the first frame that decodes. onResume either opens the
 * camera at once (surface still alive) or waits for surfaceCreated; onPause stops and releases it,
 * so each resume opens a fresh camera. The hasSurface flag ties the surface callbacks to the
 * resume path.
 */
package com.cn.zalmenia.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.cn.zalmenia.android.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

/**
 * Scans a thermostat's code with the camera: decodes the preview frames and returns RESULT_OK
 * with the decoded text in the "result" extra; back returns RESULT_CANCELED.
 */
public class MipcaActivityCapture extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

	private Camera camera;
	/**
	 * Read once per camera open in initCamera; onPreviewFrame takes it as the frame's width and
	 * height.
	 */
	private Camera.Size previewSize;
	/**
	 * Set by surfaceCreated and cleared by surfaceDestroyed, so onResume knows whether it may open
	 * the camera without waiting.
	 */
	private boolean hasSurface;
	/**
	 * One reader for every frame; it is reset after each attempt.
	 */
	private final MultiFormatReader reader = new MultiFormatReader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The camera opens once the preview surface exists.
		SurfaceHolder holder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
		if (hasSurface) {
			initCamera(holder);
		} else {
			// surfaceCreated will then set hasSurface and open the camera.
			holder.addCallback(this);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The preview callback is cleared before release so no frame reaches onPreviewFrame while
		// the camera is being freed.
		if (camera != null) {
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	private void initCamera(SurfaceHolder holder) {
		try {
			camera = Camera.open();
			previewSize = camera.getParameters().getPreviewSize();
			camera.setPreviewDisplay(holder);
			camera.setPreviewCallback(this);
			camera.startPreview();
		} catch (Exception e) {
			// If the camera cannot be opened or started, the scan ends as cancelled.
			Log.e(getClass().getSimpleName(), "camera", e);
			setResult(RESULT_CANCELED);
			finish();
		}
	}

	/**
	 * A frame without a readable code is dropped; the next frame is tried.
	 */
	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		// The crop is the whole frame: left 0, top 0, full width and height, not mirrored.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, previewSize.width,
				previewSize.height, 0, 0, previewSize.width, previewSize.height, false);
		try {
			Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
			// Stops further frames so that a frame already queued does not decode again and set
			// the result a second time.
			camera.setPreviewCallback(null);
			Intent intent = new Intent();
			intent.putExtra("result", result.getText());
			setResult(RESULT_OK, intent);
			finish();
		} catch (NotFoundException e) {
			// no code in this frame
		} finally {
			// Runs on success and on failure alike, before the next frame is tried.
			reader.reset();
		}
	}

	@Override
	public void onBackPressed() {
		setResult(RESULT_CANCELED);
		finish();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Guards against opening the camera twice if the callback comes again.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}
}
