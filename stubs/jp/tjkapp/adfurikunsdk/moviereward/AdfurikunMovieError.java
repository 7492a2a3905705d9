// Stand-in for the Adfurikun SDK's AdfurikunMovieError: an error type and a readable message (see README).
package jp.tjkapp.adfurikunsdk.moviereward;

public class AdfurikunMovieError {
    public enum ErrorType {
        NO_AD
    }

    private final ErrorType errorType;
    private final String errorMessage;

    AdfurikunMovieError(ErrorType errorType, String errorMessage) {
        this.errorType = errorType;
        this.errorMessage = errorMessage;
    }

    static AdfurikunMovieError loadFailed(String what) {
        return new AdfurikunMovieError(ErrorType.NO_AD, what + " load failed (AdfurikunSdk.failLoads is set)");
    }

    public ErrorType getErrorType() {
        return errorType;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
