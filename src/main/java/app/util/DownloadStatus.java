package app.util;

import android.app.DownloadManager;

/**
 * Words for the reason codes that DownloadManager reports for a paused or failed download.
 */
public final class DownloadStatus {
    private DownloadStatus() {
    }

    public static String describe(int reason) {
        switch (reason) {
            case DownloadManager.PAUSED_QUEUED_FOR_WIFI:
                return "Waiting for Wi-Fi";
            case DownloadManager.PAUSED_WAITING_FOR_NETWORK:
                return "Waiting for network";
            case DownloadManager.PAUSED_WAITING_TO_RETRY:
                return "Waiting to retry";
            case DownloadManager.PAUSED_UNKNOWN:
                return "Paused";
            case DownloadManager.ERROR_CANNOT_RESUME:
                return "Cannot resume";
            case DownloadManager.ERROR_DEVICE_NOT_FOUND:
                return "Storage not found";
            case DownloadManager.ERROR_FILE_ALREADY_EXISTS:
                return "File already exists";
            case DownloadManager.ERROR_FILE_ERROR:
                return "File error";
            case DownloadManager.ERROR_HTTP_DATA_ERROR:
                return "HTTP data error";
            case DownloadManager.ERROR_INSUFFICIENT_SPACE:
                return "Insufficient space";
            case DownloadManager.ERROR_TOO_MANY_REDIRECTS:
                return "Too many redirects";
            case DownloadManager.ERROR_UNHANDLED_HTTP_CODE:
                return "Unhandled HTTP code";
            default:
                return "Unknown reason " + reason;
        }
    }
}
