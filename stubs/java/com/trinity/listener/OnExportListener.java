// Stand-in for the trinity SDK's com.trinity.listener.OnExportListener.
package com.trinity.listener;

public interface OnExportListener {
    void onExportProgress(float progress);

    void onExportFailed(int error);

    void onExportCanceled();

    void onExportComplete();
}
