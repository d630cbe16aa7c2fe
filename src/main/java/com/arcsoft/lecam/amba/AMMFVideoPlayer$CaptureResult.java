/*
 * Carries the result of a frame capture: a status code from the CAPTUREFRAME_ constants and a file
 * path. Both default to the error code and an empty path.
 */
package com.arcsoft.lecam.amba;

public class AMMFVideoPlayer$CaptureResult {
    public int code = AMMFVideoPlayer.CAPTUREFRAME_ERROR;
    public String path = "";

    public AMMFVideoPlayer$CaptureResult() {
        this(AMMFVideoPlayer.CAPTUREFRAME_ERROR, "");
    }

    public AMMFVideoPlayer$CaptureResult(int code) {
        this(code, "");
    }

    public AMMFVideoPlayer$CaptureResult(int code, String path) {
        this.code = code;
        this.path = path;
    }
}
