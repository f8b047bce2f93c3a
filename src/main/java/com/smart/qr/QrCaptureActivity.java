/*
 * Scans a QR code from the camera preview. The camera is opened in onResume and released in
 * onPause, while the surface arrives separately through SurfaceHolder callbacks. The preview
 * starts only once both exist, triggered by whichever comes second. onPreviewFrame decodes each
 * frame with zxing; on the first hit it stops frame delivery, reports the text to the listener
 * held in ListenerControl and finishes. A camera that fails to open or start reports an error text
 * the same way and finishes.
 */
package com.smart.qr;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.smart.util.ILog;
import com.smart.util.ListenerControl;
import com.valnoria.paobuzhinan.R;

import java.util.EnumMap;
import java.util.Map;

/**
 * 扫二维码：打开后置摄像头预览，用zxing解每一帧的亮度数据，解出后把文字交给
 * ListenerControl里的QrCaptureListener并关闭界面。
 */
@SuppressWarnings("deprecation")
public class QrCaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

	private Camera camera = null;
	private SurfaceHolder surfaceHolder = null;
	/**
	 * Tracks whether the surface exists, since it may be created before or after the camera is
	 * opened.
	 */
	private boolean hasSurface = false;
	private final QRCodeReader reader = new QRCodeReader();
	private final Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qr_capture_activity_view);
		// TRY_HARDER lets zxing spend more time on each frame for better accuracy.
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.qr_preview_view);
		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.addCallback(this);
		findViewById(R.id.qr_back_textview).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// Camera.open returns null when there is no back-facing camera and throws when the
			// camera cannot be opened. Both cases end in onFailed.
			camera = Camera.open();
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		if (camera == null) {
			onFailed(getString(R.string.qr_camera_error));
			return;
		}
		if (hasSurface) {
			startPreview();
		}
	}

	@Override
	protected void onPause() {
		if (camera != null) {
			// The preview callback is cleared before release so no frame arrives for a released
			// camera.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
		super.onPause();
	}

	private void startPreview() {
		try {
			camera.setPreviewDisplay(surfaceHolder);
			camera.setPreviewCallback(this);
			camera.startPreview();
		} catch (Exception e) {
			e.printStackTrace();
			onFailed(getString(R.string.qr_camera_error));
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		hasSurface = true;
		if (camera != null) {
			startPreview();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	/**
	 * 预览帧为NV21：前width*height个字节是亮度，正好给zxing用。解不出就等下一帧。
	 */
	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		if (data == null || camera == null) {
			return;
		}
		// The whole frame at the current preview size is handed to zxing as the scan area, with no
		// cropping or mirroring.
		Camera.Size size = camera.getParameters().getPreviewSize();
		try {
			PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0,
					size.width, size.height, false);
			Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
			onSuccess(result.getText());
		} catch (NotFoundException e) {
			// 这一帧里没有二维码
		} catch (Exception e) {
			// Other decode errors are logged, and scanning continues with the next frame.
			ILog.e("---qr decode---: " + e);
		} finally {
			// The reader is reset after every frame so no state carries into the next decode.
			reader.reset();
		}
	}

	private void onSuccess(String text) {
		if (camera != null) {
			// Stops further frames so no later frame can be decoded again before finish takes
			// effect.
			camera.setPreviewCallback(null);
		}
		QrCaptureListener listener = ListenerControl.getInstance().getQrCaptureListener();
		if (listener != null) {
			listener.onQrSuccess(text);
		}
		finish();
	}

	private void onFailed(String text) {
		QrCaptureListener listener = ListenerControl.getInstance().getQrCaptureListener();
		if (listener != null) {
			listener.onQrFailed(text);
		}
		finish();
	}
}
