/*
 * Builds the exception message from the caller's text and a name for the status code, and keeps
 * the raw code for getErrorCode.
 */
package com.elbenex.seekware;

import java.io.IOException;

/**
 * An I/O failure of the camera hardware, carrying the negative status code of the connection.
 */
public class SeekIOException extends IOException {
    private final int errorCode;

    SeekIOException(String message, int errorCode) {
        // For example, ("open", -4) gives "open " followed by NO_DEVICE's name as enumNameToString
        // formats it.
        super(message + " " + describeError(errorCode));
        this.errorCode = errorCode;
    }

    private static String describeError(int errorCode) {
        for (ErrorCode code : ErrorCode.values()) {
            if (code.value() == errorCode) {
                return SeekUtility.enumNameToString(code.name());
            }
        }
        // Codes not in the enum, such as -5, read "Unknown Error: -5"; getErrorCode still returns
        // the number.
        return "Unknown Error: " + errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /**
     * Status codes of the connections. Failures are negative; codes at or below OTHER are
     * requests the hardware does not take, as opposed to transfer errors.
     */
    public enum ErrorCode {
        SUCCESS(0),                  //Operation completed successfully
        IO(-1),                      //Input/output error
        INVALID_PARAM(-2),           //Invalid parameter
        ACCESS(-3),                  //Access denied
        NO_DEVICE(-4),               //No such device, it may have been disconnected
        BUSY(-6),                    //Resource busy
        TIMEOUT(-7),                 //Operation timed out
        OTHER(-99),                  //Other error
        CANNOT_PERFORM_REQUEST(-100); //The camera does not support the request

        private final int value;

        ErrorCode(int value) {
            this.value = value;
        }

        /**
         * The number a connection returns for this code.
         */
        public int value() {
            return value;
        }
    }
}
