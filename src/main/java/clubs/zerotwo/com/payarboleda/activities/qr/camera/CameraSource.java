/*
 * Opens one camera, sets its preview parameters and passes every preview frame, with the preview
 * width and height, to the BarcodeDetector. A Builder fills in a private instance, and
 * start(holder) opens the camera, picks the supported size and fps range nearest the request,
 * applies focus and flash only when they are listed as supported, and starts the preview. The
 * preview size is read back from the camera, so frames are always tagged with the size actually in
 * use. stop, or any failure inside start, releases the camera and clears the field, so start can
 * be called again later.
 */
package clubs.zerotwo.com.payarboleda.activities.qr.camera;

import android.content.Context;
import android.hardware.Camera;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.google.android.gms.vision.barcode.BarcodeDetector;

import java.io.IOException;
import java.util.List;

/**
 * Opens the camera, shows its preview on a SurfaceHolder and hands every preview frame (NV21) to
 * the barcode detector. The requested size, fps, focus and flash are applied only when the camera
 * supports them.
 */
@SuppressWarnings("deprecation")
public class CameraSource {

    private Context context;
    private BarcodeDetector detector;
    /**
     * Defaults: back camera, 1024x768 preview at 30 fps; a null focus or flash mode leaves the
     * camera's own setting.
     */
    private int facing = Camera.CameraInfo.CAMERA_FACING_BACK;
    private int requestedWidth = 1024;
    private int requestedHeight = 768;
    private float requestedFps = 30.0f;
    private String focusMode;
    private String flashMode;

    private Camera camera;
    /**
     * Set in start from the camera's final parameters and read by the preview callback for each
     * frame.
     */
    private int previewWidth;
    private int previewHeight;

    public static class Builder {
        /**
         * Each setter writes straight into this one instance, and build returns that same object,
         * not a copy.
         */
        private final CameraSource cameraSource = new CameraSource();

        public Builder(Context context, BarcodeDetector detector) {
            cameraSource.context = context;
            cameraSource.detector = detector;
        }

        public Builder setFacing(int facing) {
            cameraSource.facing = facing;
            return this;
        }

        public Builder setRequestedPreviewSize(int width, int height) {
            cameraSource.requestedWidth = width;
            cameraSource.requestedHeight = height;
            return this;
        }

        public Builder setRequestedFps(float fps) {
            cameraSource.requestedFps = fps;
            return this;
        }

        public Builder setFocusMode(String mode) {
            cameraSource.focusMode = mode;
            return this;
        }

        public Builder setFlashMode(String mode) {
            cameraSource.flashMode = mode;
            return this;
        }

        public CameraSource build() {
            return cameraSource;
        }
    }

    private CameraSource() {
    }

    public void start(SurfaceHolder holder) throws IOException {
        // Calling start while a camera is open does nothing, even with a different holder.
        if (camera != null) {
            return;
        }
        int cameraId = -1;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                cameraId = i;
                break;
            }
        }
        // Without a camera of that facing, the platform's default (first back) camera is used.
        camera = cameraId >= 0 ? Camera.open(cameraId) : Camera.open();
        // Camera.open() returns null when the device has no back camera, and this is reported as
        // an IOException.
        if (camera == null) {
            throw new IOException("No se encontró una cámara");
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            Camera.Size size = bestPreviewSize(parameters.getSupportedPreviewSizes());
            if (size != null) {
                parameters.setPreviewSize(size.width, size.height);
            }
            int[] fpsRange = bestFpsRange(parameters.getSupportedPreviewFpsRange());
            if (fpsRange != null) {
                parameters.setPreviewFpsRange(fpsRange[Camera.Parameters.PREVIEW_FPS_MIN_INDEX],
                        fpsRange[Camera.Parameters.PREVIEW_FPS_MAX_INDEX]);
            }
            List<String> focusModes = parameters.getSupportedFocusModes();
            if (focusMode != null && focusModes != null && focusModes.contains(focusMode)) {
                parameters.setFocusMode(focusMode);
            }
            List<String> flashModes = parameters.getSupportedFlashModes();
            if (flashMode != null && flashModes != null && flashModes.contains(flashMode)) {
                parameters.setFlashMode(flashMode);
            }
            camera.setParameters(parameters);

            // Parameters are read again because the camera reports the size really in use, and
            // that is what the frame buffers match.
            Camera.Size previewSize = camera.getParameters().getPreviewSize();
            previewWidth = previewSize.width;
            previewHeight = previewSize.height;

            // Info is passed only when a matching camera was found; otherwise displayOrientation
            // assumes a typical back camera.
            camera.setDisplayOrientation(displayOrientation(cameraId >= 0 ? info : null));
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera camera) {
                    if (data != null && detector != null) {
                        detector.receiveFrame(data, previewWidth, previewHeight);
                    }
                }
            });
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            release();
            throw e;
        }
    }

    public void stop() {
        // No-op when the camera was never started or has already been stopped.
        if (camera != null) {
            camera.stopPreview();
            release();
        }
    }

    private void release() {
        // The callback is cleared first so no frame reaches the detector once release begins.
        camera.setPreviewCallback(null);
        try {
            camera.setPreviewDisplay(null);
        } catch (IOException e) {
            // The camera is released anyway.
        }
        camera.release();
        // Clearing the field is what allows start to open the camera again.
        camera = null;
    }

    /**
     * The supported size nearest to the requested one.
     */
    private Camera.Size bestPreviewSize(List<Camera.Size> sizes) {
        Camera.Size best = null;
        int bestDiff = Integer.MAX_VALUE;
        if (sizes != null) {
            for (Camera.Size size : sizes) {
                // Distance is the sum of the width and height gaps. With the default request of
                // 1024x768, a 1280x720 size scores 256+48=304 and beats 800x600 at 224+168=392. On
                // a tie the first size listed is kept, and a null list gives null, so the camera's
                // default size remains.
                int diff = Math.abs(size.width - requestedWidth) + Math.abs(size.height - requestedHeight);
                if (diff < bestDiff) {
                    best = size;
                    bestDiff = diff;
                }
            }
        }
        return best;
    }

    /**
     * The supported range (in fps * 1000) whose ends are nearest to the requested fps.
     */
    private int[] bestFpsRange(List<int[]> ranges) {
        // Ranges are scored by the distance of both ends from the target. At 30 fps the target is
        // 30000, so [30000,30000] scores 0 and beats [15000,30000] at 15000. A null list leaves
        // the camera's default range.
        int fps = (int) (requestedFps * 1000.0f);
        int[] best = null;
        int bestDiff = Integer.MAX_VALUE;
        if (ranges != null) {
            for (int[] range : ranges) {
                int diff = Math.abs(fps - range[Camera.Parameters.PREVIEW_FPS_MIN_INDEX])
                        + Math.abs(fps - range[Camera.Parameters.PREVIEW_FPS_MAX_INDEX]);
                if (diff < bestDiff) {
                    best = range;
                    bestDiff = diff;
                }
            }
        }
        return best;
    }

    /**
     * Turns the preview upright for the current screen rotation.
     */
    private int displayOrientation(Camera.CameraInfo info) {
        int degrees = 0;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            // ROTATION_0 and any other value keep 0 degrees.
            switch (windowManager.getDefaultDisplay().getRotation()) {
                case Surface.ROTATION_90: degrees = 90; break;
                case Surface.ROTATION_180: degrees = 180; break;
                case Surface.ROTATION_270: degrees = 270; break;
                default: break;
            }
        }
        if (info == null) {
            // The default camera is taken as a back camera mounted at 90 degrees, as on most phones.
            return (90 - degrees + 360) % 360;
        }
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // The front camera's image is mirrored, so the sum is subtracted from 360. For
            // example, orientation 270 at rotation 0 gives (360-270)%360=90.
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        // Back camera example: orientation 90 with the screen at ROTATION_90 gives
        // (90-90+360)%360=0; the +360 keeps the result from going negative.
        return (info.orientation - degrees + 360) % 360;
    }
}
