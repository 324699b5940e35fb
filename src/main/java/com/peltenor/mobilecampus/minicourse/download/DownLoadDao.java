/*
 * Offers download storage calls that keep nothing: delete always returns true, the two list
 * queries return null, the two writes do nothing, and getDownload returns its argument.
 */
package com.peltenor.mobilecampus.minicourse.download;

import com.peltenor.mobilecampus.minicourse.constant.DownLoad;

import java.util.List;

public class DownLoadDao {
    public boolean delete(DownLoad download) {
        return true;
    }

    public void updateAllDownloadingToPause() {
    }

    public List<DownLoad> getUnCompletedDownload() {
        return null;
    }

    public List<DownLoad> getDownloadByStatus(DownLoad.Status status) {
        return null;
    }

    public void createOrUpdate(DownLoad download) {
    }

    public DownLoad getDownload(DownLoad download) {
        return download;
    }
}
