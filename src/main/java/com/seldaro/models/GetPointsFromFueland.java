/*
 * Holds a points value as an unparsed String together with an ErrorMessage record, each set and
 * read through plain accessors with no validation. Both fields are null until their setters run.
 */
package com.seldaro.models;

public class GetPointsFromFueland {

    private String Points;
    private GetPointsFromFueland.ErrorMessage ErrorMessage;

    public GetPointsFromFueland.ErrorMessage getErrorMessage() {
        return ErrorMessage;
    }

    public void setErrorMessage(GetPointsFromFueland.ErrorMessage errorMessage) {
        ErrorMessage = errorMessage;
    }

    public String getPoints() {
        return Points;
    }

    public void setPoints(String points) {
        Points = points;
    }

    /**
     * Inner class, so each instance needs an enclosing GetPointsFromFueland to be created. Its
     * three String fields read back as null until set, and it is a separate type from the
     * same-named classes in the other models.
     */
    public class ErrorMessage {
        private String ErrorCode;
        private String OfflineMessage;
        private String ErrorDetails;

        public String getErrorCode() {
            return ErrorCode;
        }

        public void setErrorCode(String errorCode) {
            ErrorCode = errorCode;
        }

        public String getOfflineMessage() {
            return OfflineMessage;
        }

        public void setOfflineMessage(String offlineMessage) {
            OfflineMessage = offlineMessage;
        }

        public String getErrorDetails() {
            return ErrorDetails;
        }

        public void setErrorDetails(String errorDetails) {
            ErrorDetails = errorDetails;
        }
    }

}
