package com.elbenex.seekware;

import androidx.annotation.NonNull;

public class SeekPipelineException extends RuntimeException {
    private ErrorCode errorCode;

    //must use package scope
    SeekPipelineException(@NonNull Class source, String message, int errorCode) {
        // The message is the source's simple name, the caller's text and the code's description.
        // For example, code 9999 gives "Name: text Unknown Error: 9999".
        super(source.getSimpleName() + ": " + message + " " + describeError(errorCode));
        // This is null when the int matches no listed constant.
        this.errorCode = ErrorCode.get(errorCode);
    }

    private static String describeError(int errorCode) {
        String message = "Unknown Error: " + errorCode;

        ErrorCode code = ErrorCode.get(errorCode);

        if (code != null) {
            // A known code is shown as its formatted enum name instead of the number.
            message = SeekUtility.enumNameToString(code.name());
        }
        return message;
    }


    /**
     * This may be null if the constructor received an unlisted value.
     */
    public ErrorCode getErrorCode() {
        return errorCode;
    }

    public enum ErrorCode {
        SUCCESS(0),                      //Operation completed successfully
        DO_NOT_IMAGE(1),                 //User has the lens cap on
        GENERAL_FAILURE(1100),           //Failure, no details available
        UNIMPLEMENTED(1101),             //Function is not implemented
        DEPRECATED(1102),                //Function has been deprecated
        INVALID_CONTEXT(1103),           //Camera context passed in is invalid
        INVALID_PARAMETER(1104),         //Argument value is invalid
        INVALID_BUFFER_SIZE(1105),       //Buffer size is incorrect
        INVALID_OPERATION(1106),         //Operation invalid in this state
        UNKNOWN_FEATURE(1107),           //Feature ID is unknown
        READ_ONLY_FEATURE(1108),         //Feature is read only
        WRITE_ONLY_FEATURE(1109),        //Feature is write only
        INVALID_RESOURCES(1109),         //Resources are invalid
        FRAME_ALREADY_PROCESSED(1110),   //Frame has already been processed
        FRAME_NOT_FULLY_PROCESSED(1111), //Frame has not been fully processed
        INVALID_ARRAY_LENGTH(1112),      //Invalid length of the input array
        IPCONFIG_NOT_ENABLED(1113),      //IPConfig has not yet been enabled
        OUT_OF_MEMORY(1200),             //out of memory
        FILE_DOES_NOT_EXIST(1201),       //File doesn't seem to exist
        FILE_ALREADY_EXISTS(1202),       //File already exists, clone to new instead of create
        CANNOT_ACCESS_FILE(1203),        //Cannot access file
        MEMORY_ALLOCATION(1204),         //Memory allocation failed
        GENERAL_ALGORITHM_FAILURE(1300), //General algorithm failure
        NO_LUT_AVAILABLE(1301),          //No LUT available
        DIVIDE_BY_ZERO(1302),            //Divide-by-zero error in algorithm
        INITIALIZATION_FAILURE(1400),    //Component initialization failure
        UNKNOWN_FRAME_TYPE(1401),        //Frame type not labeled correctly
        DO_NOT_PROCESS(1402),            //Frame was not meant to be processed
        INVALID_FRAME(1403),             //Frame does not appear to be valid
        INVALID_FACTORY_SETTINGS(1404),  //Factory settings are invalid or corrupt
        INVALID_OPERATING_CHARACTERISTICS(1405), //Operating characteristics are invalid or corrupt
        DATA_NOT_YET_RECEIVED(1406);
        private int value;

        ErrorCode (int Value) {
            this.value = Value;
        }

        /**
         * This uses the same search as get, so it is true exactly when get would return non-null.
         */
        public static boolean contains(int errorCode) {
            boolean contains = false;
            for (ErrorCode code: values()) {
                if (code.value() == errorCode) {
                    contains = true;
                    break;
                }
            }
            return contains;
        }

        /**
         * This is a linear search in declaration order, and the first match wins. So 1109 returns
         * WRITE_ONLY_FEATURE and never INVALID_RESOURCES. Unlisted values return null.
         */
        public static ErrorCode get(int errorCode) {
            ErrorCode result = null;
            for (ErrorCode code: values()) {
                if (code.value() == errorCode) {
                    result = code;
                    break;
                }
            }

            return result;
        }

        public int value() {
            return value;
        }
    }
}
