/*
 * onResume either asks for the camera permission or opens the front camera and arms a timeout. The
 * surface callbacks start and stop the preview, and onPreviewFrame hands each frame to the
 * detector. Every ending, whether success, detector failure, timeout or a camera error, goes
 * through finishWith. finishWith cancels the timeout, releases the camera and sets the result, and
 * its isFinishing guard turns any later call into a no-op, so the first outcome wins. onPause
 * cancels the timeout and frees the camera every time, and the next resume reopens it.
 */
package com.fenlarix.ldys.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.fenlarix.ldys.base.BaseActivity;
import com.megvii.livenessdetection.Detector;
import com.megvii.livenesslib.R;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Liveness check started for a result by FaceIdUserInfoActivity: camera preview frames go to the
 * Face++ detector until it sees a face or the time runs out. Every outcome answers RESULT_OK with
 * "result" (JSON: the result text and its string id as "resultcode"), "delta", "images" (with
 * "image_best" on success) and "info"; backing out answers RESULT_CANCELED.
 */
public class LiveAuthActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private static final int CAMERA_REQUEST_CODE = 0x903;
    /**
     * 10000 ms is 10 seconds, counted from each resume; a pause cancels it and the next resume
     * starts a fresh 10 seconds.
     */
    private static final long TIMEOUT_MS = 10000;

    private SurfaceView preview;
    private TextView tip;
    private Detector detector;
    private Camera camera;
    /**
     * The camera and the preview surface can become ready in either order, so each path checks
     * whether the other is already there.
     */
    private boolean surfaceReady = false;
    /**
     * These hold the preview size read when the camera opens, and every frame is passed to the
     * detector with this width and height.
     */
    private int frameWidth;
    private int frameHeight;
    private final Handler handler = new Handler();
    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            // If no frame ever reached the detector, the timeout message is returned; otherwise
            // frames arrived but none passed detection.
            finishWith(detector.getFrameCount() == 0 ? R.string.liveness_detection_failed_timeout : R.string.liveness_detection_failed);
        }
    };

    @Override
    protected int initContentView() {
        return R.layout.ldys_trade_live_auth;
    }

    @Override
    protected void initData() {
        preview = findViewById(R.id.liveness_preview);
        tip = findViewById(R.id.liveness_tip);
        detector = new Detector(this);
        // A detector that fails to init ends the screen at once; onResume then sees isFinishing
        // and never opens the camera.
        if (!detector.init()) {
            finishWith(R.string.liveness_detection_failed);
        }
    }

    @Override
    protected void initListener() {
        preview.getHolder().addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isFinishing()) {
            return;
        }
        // After the permission answer the screen resumes again and opens the camera then.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, CAMERA_REQUEST_CODE);
            return;
        }
        try {
            // Camera.open throws when the camera is busy or absent; that is turned into null and
            // answered with the camera failure below.
            camera = Camera.open(frontCameraId());
        } catch (RuntimeException e) {
            camera = null;
        }
        if (camera == null) {
            finishWith(R.string.liveness_detection_failed_not_video);
            return;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        frameWidth = size.width;
        frameHeight = size.height;
        camera.setPreviewCallback(this);
        // If the surface does not exist yet, surfaceCreated starts the preview instead.
        if (surfaceReady) {
            startPreview(preview.getHolder());
        }
        // Each resume posts a new timeout, and onPause removed the previous one.
        handler.postDelayed(timeout, TIMEOUT_MS);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array counts as a denial.
        if (requestCode == CAMERA_REQUEST_CODE && (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED)) {
            finishWith(R.string.liveness_detection_failed_not_video);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        handler.removeCallbacks(timeout);
        releaseCamera();
    }

    private static int frontCameraId() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        // On a device with a back camera at 0 and a front camera at 1 this returns 1. With no
        // front camera it falls back to 0, and with no camera at all Camera.open(0) fails in
        // onResume.
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return i;
            }
        }
        return 0;
    }

    private void startPreview(SurfaceHolder holder) {
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException e) {
            // A surface that cannot be attached ends the check as a camera failure.
            finishWith(R.string.liveness_detection_failed_not_video);
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            // The frame callback is cleared before stop and release, so no frame comes in for a
            // released camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        if (camera != null) {
            startPreview(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        // Only the preview stops here; the camera stays open until onPause releases it.
        if (camera != null) {
            camera.stopPreview();
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        // Frames can still arrive after another path has called finish, so they are dropped once
        // the activity is finishing.
        if (isFinishing()) {
            return;
        }
        // The first frame that passes detection ends the check with success; each frame that fails
        // refreshes the tip.
        if (detector.doDetection(data, frameWidth, frameHeight)) {
            finishWith(R.string.verify_success);
        } else {
            tip.setText("未检测到人脸，请正对屏幕");
        }
    }

    private void finishWith(int resultId) {
        // A second outcome, such as the timeout after a success or a frame after a failure, is
        // ignored here.
        if (isFinishing()) {
            return;
        }
        handler.removeCallbacks(timeout);
        releaseCamera();
        Intent data = new Intent();
        try {
            JSONObject result = new JSONObject();
            result.put("result", getString(resultId));
            result.put("resultcode", resultId);
            data.putExtra("result", result.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        // "image_best" goes into the map only when the detector returns a best image, so the map
        // can be empty; it travels as a Serializable extra.
        HashMap<String, byte[]> images = new HashMap<>();
        byte[] best = detector.getBestImage();
        if (best != null) {
            images.put("image_best", best);
        }
        data.putExtra("images", images);
        data.putExtra("delta", detector.getDelta());
        data.putExtra("info", new String[]{getString(resultId)});
        setResult(RESULT_OK, data);
        finish();
    }
}
