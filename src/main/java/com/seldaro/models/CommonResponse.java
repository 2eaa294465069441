/*
 * Carries one ErrorMessage holding an error code, error details and an offline message as raw
 * strings. No getter substitutes a default, so any of these can come back null.
 */
package com.seldaro.models;

/**
 * This is common response base class.
 * <p>
 */
public class CommonResponse {

    /**
     * The field has the same name as the inner type; Java tells them apart by context, so the
     * declaration and the getter both compile.
     */
    private ErrorMessage ErrorMessage;

    public ErrorMessage getErrorMessage() {
        return ErrorMessage;
    }

    public void setErrorMessage(ErrorMessage message) {
        ErrorMessage = message;
    }

    /**
     * Non-static inner class, so each instance holds a reference to an enclosing CommonResponse.
     */
    public class ErrorMessage{

        private String ErrorCode;
        private String ErrorDetails;
        private String OfflineMessage;

        public String getErrorCode() {
            return ErrorCode;
        }

        public void setErrorCode(String errorCode) {
            ErrorCode = errorCode;
        }

        public String getErrorDetails() {
            return ErrorDetails;
        }

        public void setErrorDetails(String errorDetails) {
            ErrorDetails = errorDetails;
        }

        public String getOfflineMessage() {
            return OfflineMessage;
        }

        public void setOfflineMessage(String offlineMessage) {
            OfflineMessage = offlineMessage;
        }
    }

}
