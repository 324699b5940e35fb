/*
 * Callback taking a DownLoad; DownLoadManage copies it from requests onto stored records.
 */
package com.peltenor.mobilecampus.minicourse.download;

import com.peltenor.mobilecampus.minicourse.constant.DownLoad;

public interface OnMandatoryUpgradeProgressListerner {
	public void onMandatoryUpgradeProgressListerner(DownLoad download);
}
