// Stand-in for PRDownloader's Error (not served).
package com.downloader;

public final class Error {
    private final boolean serverError;
    private final boolean connectionError;
    private final int responseCode;

    public Error(boolean serverError, boolean connectionError, int responseCode) {
        this.serverError = serverError;
        this.connectionError = connectionError;
        this.responseCode = responseCode;
    }

    public boolean isServerError() { return serverError; }
    public boolean isConnectionError() { return connectionError; }
    public int getResponseCode() { return responseCode; }
}
