package com.welvelio.callshow.util.exception;

/**
 * Thrown when the torch can't be switched because the camera permission is missing.
 */
public class NoCameraPermissionException extends Exception {

    public NoCameraPermissionException() {
        super("No camera permission");
    }

    public NoCameraPermissionException(String message) {
        super(message);
    }
}
