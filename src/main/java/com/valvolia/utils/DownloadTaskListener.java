/*
 * Callback contract for reporting progress, completion, start and numbered errors of a download
 * task.
 */
package com.valvolia.utils;

public interface DownloadTaskListener {
    public void updateProcess(DownloadTask task);
    public void finishDownload(DownloadTask task);
    public void preDownload(DownloadTask task);
    public void errorDownload(DownloadTask task, int errorCode);
}
