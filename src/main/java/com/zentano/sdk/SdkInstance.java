/*
 * Holds the running verification's process-wide settings in one eagerly created singleton, reached
 * through getInstance. Only the image-name counter is guarded by a lock; the other fields are
 * plain reads and writes.
 */
package com.zentano.sdk;

/**
 * Process-wide state of the running verification: the host's tag, the merchant's documents format and the capture modes.
 */
public class SdkInstance {

    private static final SdkInstance INSTANCE = new SdkInstance();

    private String tag;
    private String documentsFormat;
    private boolean livenessDisabled;
    private boolean manualSelfie;
    private boolean simpleMode;
    private int imageCount;

    public static SdkInstance getInstance() {
        return INSTANCE;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getDocumentsFormat() {
        return documentsFormat;
    }

    public void setDocumentsFormat(String documentsFormat) {
        this.documentsFormat = documentsFormat;
    }

    public void setDebugConfig(DebugConfig debugConfig) {
        // Liveness counts as disabled only when a debug config is given and its livenessCheck is
        // false; a null config leaves liveness enabled.
        livenessDisabled = debugConfig != null && !debugConfig.livenessCheck;
    }

    public boolean isLivenessDisabled() {
        return livenessDisabled;
    }

    public boolean isManualSelfie() {
        return manualSelfie;
    }

    public void setManualSelfie(boolean manualSelfie) {
        this.manualSelfie = manualSelfie;
    }

    public boolean isSimpleMode() {
        return simpleMode;
    }

    public void setSimpleMode(boolean simpleMode) {
        this.simpleMode = simpleMode;
    }

    /**
     * Synchronized so that concurrent callers each get a distinct counter value even within the
     * same millisecond. For example, the first call yields "image_1_<millis>.jpg" and the next
     * "image_2_<millis>.jpg". The counter is never reset.
     */
    public synchronized String nextImageName() {
        return "image_" + (++imageCount) + "_" + System.currentTimeMillis() + ".jpg";
    }
}
