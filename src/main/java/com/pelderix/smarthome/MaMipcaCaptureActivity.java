/*
 * Scans a QR code from the camera preview. The camera opens when the preview surface exists and is
 * released when the surface goes away. Preview frames are requested one at a time and decoded with
 * ZXing; each frame either ends the activity with the text as extra DID or asks for the next
 * frame. The back button closes the activity with no result.
 */
package com.pelderix.smarthome;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Toast;

import com.android.ButtonUtil;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

/**
 * QR code scanner: returns the scanned device id as extra DID
 */
public class MaMipcaCaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

	private final String TAG = "smart_" + getClass().getSimpleName();

	private Camera m_camera;
	private QRCodeReader m_reader = new QRCodeReader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mipca_capture);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		SurfaceHolder holder = ((SurfaceView) findViewById(R.id.sv_preview)).getHolder();
		// Push buffers are needed for camera preview on older platform releases; newer releases
		// set this automatically.
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		holder.addCallback(this);

		ButtonUtil.setButtonListener(this, R.id.btn_back, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			}
		});
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			// Opens the first back-facing camera. If there is none, open returns null and the next
			// call throws, so both that case and an open failure reach the toast and finish().
			m_camera = Camera.open();
			// Rotates the preview 90 degrees to match the fixed portrait screen; the frame data
			// passed to onPreviewFrame is not rotated.
			m_camera.setDisplayOrientation(90);
			m_camera.setPreviewDisplay(holder);
			// A one-shot callback delivers a single frame, so decodes never overlap;
			// onPreviewFrame re-arms it after a failed decode.
			m_camera.setOneShotPreviewCallback(this);
			m_camera.startPreview();
		} catch (Exception e) {
			Log.e(TAG, "open camera: " + e);
			Toast.makeText(this, getString(R.string.scr_camera_fail), Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (m_camera != null) {
			// The callback is cleared and the preview stopped before release, so no frame is
			// delivered to a released camera.
			m_camera.setPreviewCallback(null);
			m_camera.stopPreview();
			m_camera.release();
			m_camera = null;
		}
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		Camera.Size size = camera.getParameters().getPreviewSize();
		// Uses the whole frame as the scan area. The luminance source reads the first width*height
		// bytes, which are the Y plane of the default NV21 preview format.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
				0, 0, size.width, size.height, false);
		try {
			// A frame with no readable code throws a ReaderException subclass, which the catch
			// below handles.
			Result result = m_reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
			Log.d(TAG, "DID = " + result.getText());
			Intent intent = new Intent();
			intent.putExtra("DID", result.getText());
			setResult(RESULT_OK, intent);
			finish();
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
		} catch (ReaderException e) {
			// no code in this frame, try the next one
			camera.setOneShotPreviewCallback(this);
		}
	}
}
