// Stand-in for the Megvii Face++ liveness detector (com.megvii.livenessdetection): it has no face model; a camera frame counts as showing a face when its picture is not flat, and it looks at frames only under a cached licence.
package com.megvii.livenessdetection;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;

public class Detector {
    /** Least standard deviation of the brightness for a frame to count as a face. */
    private static final double FACE_CONTRAST = 12;

    private final LivenessLicenseManager licenseManager;
    private boolean licensed;
    private int frames;
    private byte[] bestFrame;
    private int bestWidth;
    private int bestHeight;
    private double bestContrast;
    private byte[] bestImage;

    public Detector(Context context) {
        licenseManager = new LivenessLicenseManager(context);
    }

    /** False without a valid cached licence; frames are then ignored. */
    public boolean init() {
        licensed = licenseManager.checkCachedLicense() > 0;
        return licensed;
    }

    /** Takes one NV21 camera frame; true once some frame has shown a face. */
    public boolean doDetection(byte[] nv21, int width, int height) {
        if (!licensed || nv21 == null || width <= 0 || height <= 0 || nv21.length < width * height) {
            return bestFrame != null;
        }
        frames++;
        double contrast = contrast(nv21, width * height);
        if (contrast >= FACE_CONTRAST && contrast > bestContrast) {
            bestFrame = nv21.clone();
            bestWidth = width;
            bestHeight = height;
            bestContrast = contrast;
            bestImage = null;
        }
        return bestFrame != null;
    }

    private static double contrast(byte[] luma, int n) {
        double sum = 0;
        double squares = 0;
        for (int i = 0; i < n; i++) {
            int v = luma[i] & 0xff;
            sum += v;
            squares += v * v;
        }
        double mean = sum / n;
        return Math.sqrt(Math.max(squares / n - mean * mean, 0));
    }

    public int getFrameCount() {
        return frames;
    }

    /** The best face frame as a grey JPEG, or null when no frame showed a face. */
    public byte[] getBestImage() {
        if (bestFrame == null || bestImage != null) {
            return bestImage;
        }
        int[] pixels = new int[bestWidth * bestHeight];
        for (int i = 0; i < pixels.length; i++) {
            int v = bestFrame[i] & 0xff;
            pixels[i] = 0xff000000 | v << 16 | v << 8 | v;
        }
        Bitmap bitmap = Bitmap.createBitmap(pixels, bestWidth, bestHeight, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        bitmap.recycle();
        bestImage = out.toByteArray();
        return bestImage;
    }

    /** Base64 record of the check (frames seen, contrast and SHA-1 of the best image); "" without a face. */
    public String getDelta() {
        byte[] best = getBestImage();
        if (best == null) {
            return "";
        }
        StringBuilder record = new StringBuilder("frames=" + frames + ";contrast=" + Math.round(bestContrast) + ";sha1=");
        try {
            for (byte b : MessageDigest.getInstance("SHA-1").digest(best)) {
                record.append(String.format("%02x", b));
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return Base64.encodeToString(record.toString().getBytes(), Base64.NO_WRAP);
    }
}
