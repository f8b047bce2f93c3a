/*
 * Shows a camera preview and saves a single rotated JPEG named temp.jpg in external storage. When
 * the surface is created it sets mSurfaceReady and opens the camera on a ThreadPool thread.
 * openCamera and releaseCamera are synchronized because they share mCamera and that flag across
 * threads. The shutter button takes a picture, and the callback decodes it, rotates it, writes it,
 * sets RESULT_CODE and finishes. Both surface destruction and onDestroy release the camera, which
 * is harmless twice because releaseCamera checks for null.
 */
package com.smart.start;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.valnoria.paobuzhinan.R;
import com.smart.base.BaseActivitiy;
import com.utils.lib.ss.common.CheckHelper;
import com.utils.lib.ss.common.ThreadPool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CameraUtilActivity extends BaseActivitiy {

    private Button mBackBtn;

    private SurfaceView mSurfaceView = null;
    private SurfaceHolder mSurfaceHolder = null;
    private Button takePictureButton = null;

    private Camera mCamera = null;
    /**
     * Volatile because it is written on the UI thread and read by openCamera on a pool thread.
     */
    private volatile boolean mSurfaceReady = false;
    private SurfaceHolderCallback mSurfaceHolderCallback;
    private static String TAG = "CAMERA";
    /**
     * Set as the result only after the JPEG is written, so callers can tell that temp.jpg holds a
     * new picture.
     */
    public static final int RESULT_CODE = 10001;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.camera_util_layout);

        takePictureButton = (Button) findViewById(R.id.photo_take_btn);
        mBackBtn = (Button)findViewById(R.id.back_btn);
        mSurfaceView = (SurfaceView) findViewById(R.id.surfaceview);
        mSurfaceHolder = mSurfaceView.getHolder();
        mSurfaceHolderCallback = new SurfaceHolderCallback();
        mSurfaceHolder.addCallback(mSurfaceHolderCallback);
        // Push buffers are what older Android versions need for a camera preview surface; newer
        // versions ignore this setting.
        mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        takePictureButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // mCamera stays null until the pool thread opens it, so taps before then do
                // nothing.
                if (mCamera != null) {
                    mCamera.takePicture(null, null, pictureCallback);
                }

            }
        });

        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }



    private Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {

        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            if (!CheckHelper.sdCardExist()) {
                displayToast(getResources().getString(R.string.string_1034));
            } else {
                try {
                    File pictureFile = new File(
                            Environment.getExternalStorageDirectory(),
                            "/temp.jpg");
                    if (!pictureFile.exists()) {
                        pictureFile.createNewFile();
                    }
                    Matrix matrix = new Matrix();
                    boolean isFront = false;
                    // The rotation depends on whether the device has any front-facing camera, not
                    // on which camera took the picture: -90 if one exists, otherwise 90.
                    for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                        Camera.CameraInfo info = new Camera.CameraInfo();
                        Camera.getCameraInfo(i, info);
                        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                            isFront = true;
                            break;
                        }
                    }
                    if (!isFront)
                        matrix.setRotate(90);
                    else
                        matrix.setRotate(-90);
                    Bitmap mBitmap2 = BitmapFactory.decodeByteArray(data, 0,
                            data.length);
                    // An undecodable image shows string_1035 and returns without reconnecting or
                    // finishing, so the screen stays open.
                    if (mBitmap2 == null) {
                        displayToast(getResources().getString(R.string.string_1035));
                        return;
                    }
                    int width = mBitmap2.getWidth();
                    int height = mBitmap2.getHeight();
                    Bitmap mBitmap = Bitmap.createBitmap(mBitmap2, 0, 0, width,
                            height, matrix, true);
                    FileOutputStream mFileOutputStream = new FileOutputStream(
                            pictureFile);
                    // The finally block closes the stream even if compress or flush throws.
                    try {
                        mBitmap.compress(Bitmap.CompressFormat.JPEG, 100,
                                mFileOutputStream);
                        mFileOutputStream.flush();
                    } finally {
                        mFileOutputStream.close();
                    }
                    // Any exception in the save skips this line and is swallowed below, so the
                    // activity still finishes, but without RESULT_CODE.
                    CameraUtilActivity.this.setResult(RESULT_CODE);

                } catch (Exception e) {
                }
                try {
                    // takePicture stops the preview, and the camera is reconnected before the
                    // activity closes.
                    mCamera.reconnect();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                finish();
            }
        }
    };

    private synchronized void openCamera() {
        // Bails out if the surface was destroyed before this pool task ran, because releaseCamera
        // clears the flag.
        if (!mSurfaceReady) {
            return;
        }
        try {
            // Prefers the first front-facing camera; if opening it throws, Camera.open() opens the
            // default back camera instead.
            if (Build.VERSION.SDK_INT >= 9) {
                for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                    Camera.CameraInfo info = new Camera.CameraInfo();
                    Camera.getCameraInfo(i, info);
                    if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                        mCamera = Camera.open(i); // attempt to get a Camera instance
                        Log.i(TAG, "front camera opened");
                        break;
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "front camera opened" + e.getMessage());
            mCamera = Camera.open();
        }
        // Covers devices with no front camera, where the loop opens nothing.
        if (mCamera == null) {
            mCamera = Camera.open();
            Log.i(TAG, "back camera opened");
        }

        try {
            mCamera.setPreviewDisplay(mSurfaceHolder);
            Log.i(TAG, "set preview display succeed");
        } catch (IOException e) {
            e.printStackTrace();
            Log.i(TAG, "set preview display failed");
        }
        // Turns the preview 90 degrees for the portrait screen.
        mCamera.setDisplayOrientation(90);
        try {
            mCamera.reconnect();
        } catch (IOException e) {
            e.printStackTrace();
        }
        mCamera.startPreview();
        Log.i(TAG, "start preview");
    }

    private synchronized void releaseCamera() {
        // The flag is cleared first so a pending openCamera on the pool thread returns without
        // opening the camera.
        mSurfaceReady = false;
        Log.e("releaseCamera", "releaseCamera-释放相机");
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.setPreviewCallback(null);
            mCamera.release();
            mCamera = null;
            Log.i(TAG, "camera released");
        }
    }

    public class SurfaceHolderCallback implements SurfaceHolder.Callback {

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width,
                                   int height) {
            Bitmap getpage = null;
            getpage = Bitmap.createBitmap(240, 320, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(getpage);
            canvas.drawColor(Color.LTGRAY);
            canvas.save(Canvas.ALL_SAVE_FLAG);
            canvas.restore();
        }

        /**
         * The flag must be set before the task is queued, or openCamera would return early.
         */
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            mSurfaceReady = true;
            ThreadPool.add(new Runnable() {
                @Override
                public void run() {
                    openCamera();
                }
            });
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            releaseCamera();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The callback is removed so no later surface event can reopen the camera after the
        // activity is destroyed.
        if (mSurfaceHolder != null) {
            mSurfaceHolder.removeCallback(mSurfaceHolderCallback);
        }
        releaseCamera();
    }

    private void displayToast(String s) {
        Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
    }

}
