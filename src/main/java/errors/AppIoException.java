/*
 * IOException subtype built from a message or by wrapping another exception as its cause.
 */
package errors;

import java.io.IOException;

public final class AppIoException extends IOException {

    public AppIoException(String message) {
        super(message);
    }

    public AppIoException(Exception e) {
        super(e);
    }
}
