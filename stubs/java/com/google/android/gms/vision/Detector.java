// Stand-in for com.google.android.gms.vision.Detector (play-services-vision), whose detectors run
// inside Google Play services. A camera hands preview frames to receiveFrame; the detector's
// findings go to the processor on the calling thread, one call per frame (an empty array when
// nothing is found), as with the real detector.
package com.google.android.gms.vision;

import android.util.SparseArray;

public abstract class Detector<T> {

    public interface Processor<T> {
        void release();

        void receiveDetections(Detections<T> detections);
    }

    public static class Detections<T> {
        private final SparseArray<T> detectedItems;

        public Detections(SparseArray<T> detectedItems) {
            this.detectedItems = detectedItems;
        }

        public SparseArray<T> getDetectedItems() {
            return detectedItems;
        }
    }

    private volatile Processor<T> processor;

    public void setProcessor(Processor<T> processor) {
        this.processor = processor;
    }

    /**
     * Detects in one camera preview frame: NV21 bytes (the default preview format) of the given size.
     */
    public void receiveFrame(byte[] nv21, int width, int height) {
        SparseArray<T> items = detect(nv21, width, height);
        Processor<T> current = processor;
        if (current != null) {
            current.receiveDetections(new Detections<T>(items));
        }
    }

    /**
     * Frees the detector: its processor is released and gets no more frames.
     */
    public void release() {
        Processor<T> current = processor;
        processor = null;
        if (current != null) {
            current.release();
        }
    }

    /**
     * Takes raw NV21 bytes; the real Detector.detect takes a Frame instead.
     */
    protected abstract SparseArray<T> detect(byte[] nv21, int width, int height);
}
