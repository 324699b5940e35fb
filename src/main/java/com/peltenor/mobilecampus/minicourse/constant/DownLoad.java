package com.peltenor.mobilecampus.minicourse.constant;

import com.peltenor.mobilecampus.minicourse.download.DownLoadTask;
import com.peltenor.mobilecampus.minicourse.download.OnDownloadListener;
import com.peltenor.mobilecampus.minicourse.download.OnMandatoryUpgradeProgressListerner;
import com.peltenor.mobilecampus.minicourse.download.OnNotificationChangeListener;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 下载项：一个章节视频（或安装包）的下载信息。
 * <p>
 * The stored fields are the columns of DBHelper's DOWNLOAD_INFO table. The status is stored as
 * its name and read back with Status.valueOf. A new item is PENDING, with 0 bytes and no path;
 * DownLoadTask fills the real file name, the path and the total as it runs.
 */
public class DownLoad {

	/**
	 * 下载状态. The order matters: DownLoadManage sorts items by ordinal.
	 */
	public enum Status {
		PENDING, CONNECTING, DOWNLOADING, PAUSED, RETRYING, COMPLETED, ERROR, CANCEL, EXISTS_UNCOMPLETE, EXISTS_COMPLETE
	}

	/**
	 * 下载类型：安装包或本应用的视频
	 */
	public enum Type {
		APK, SELF
	}

	private String version;
	private String contentId;
	private String fileRealName;
	private String url;
	private String path;
	private String title;
	private Status status = Status.PENDING;
	private String statusMsg;
	private int statusCode;
	private long bytes;
	private long total;
	private String course;
	private String courseID;
	private String lenght;
	private Type type = Type.SELF;

	private DownLoadTask downLoadTask;
	private OnDownloadListener onDownloadListener;
	private OnNotificationChangeListener onNotificationChangeListener;
	private OnMandatoryUpgradeProgressListerner onMandatoryUpgradeProgressListerner;

	/**
	 * The item's identity, that of its content (the chapter): a copy read from the database and
	 * the item in memory that holds the running task give the same id.
	 */
	public int getId() {
		return contentId == null ? 0 : contentId.hashCode();
	}

	/**
	 * True while the item is queued or running, i.e. while a pause can stop it.
	 */
	public boolean canPause() {
		return status == Status.PENDING || status == Status.CONNECTING || status == Status.DOWNLOADING
				|| status == Status.RETRYING;
	}

	/**
	 * True when a (re)start can continue the item: paused, failed or still queued.
	 */
	public boolean canDownload() {
		return status == Status.PAUSED || status == Status.ERROR || status == Status.PENDING;
	}

	/**
	 * 已下载的百分比 (0-100); 0 while the size is not known.
	 */
	public float getDownloadPercent() {
		if (total <= 0) {
			return 0;
		}
		return Math.min(100f, bytes * 100f / total);
	}

	/**
	 * 已下载/总大小, e.g. "12.3M/40M".
	 */
	public String getDownloadBytesStr() {
		return megabytes(bytes) + "/" + (total > 0 ? megabytes(total) : "0M");
	}

	private static String megabytes(long size) {
		return new DecimalFormat("#.#").format(size / 1024d / 1024d) + "M";
	}

	/**
	 * 下载的文件在磁盘上存在
	 */
	public boolean existsOnDisk() {
		return path != null && path.length() > 0 && new File(path).exists();
	}

	public Type getType() {
		return type;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getContentId() {
		return contentId;
	}

	public void setContentId(String contentId) {
		this.contentId = contentId;
	}

	public String getFileRealName() {
		return fileRealName;
	}

	public void setFileRealName(String fileRealName) {
		this.fileRealName = fileRealName;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Status getStatus() {
		return status;
	}

	public void setStatus(Status status) {
		this.status = status;
	}

	public void setStatusMsg(String statusMsg) {
		this.statusMsg = statusMsg;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}

	public long getBytes() {
		return bytes;
	}

	public void setBytes(long bytes) {
		this.bytes = bytes;
	}

	public long getTotal() {
		return total;
	}

	public void setTotal(long total) {
		this.total = total;
	}

	public String getCourse() {
		return course;
	}

	public void setCourse(String course) {
		this.course = course;
	}

	public String getCourseID() {
		return courseID;
	}

	public void setCourseID(String courseID) {
		this.courseID = courseID;
	}

	public String getLenght() {
		return lenght;
	}

	public void setLenght(String lenght) {
		this.lenght = lenght;
	}

	public DownLoadTask getDownLoadTask() {
		return downLoadTask;
	}

	public void setDownLoadTask(DownLoadTask downLoadTask) {
		this.downLoadTask = downLoadTask;
	}

	public OnDownloadListener getOnDownloadListener() {
		return onDownloadListener;
	}

	public void setOnDownloadListener(OnDownloadListener onDownloadListener) {
		this.onDownloadListener = onDownloadListener;
	}

	public OnNotificationChangeListener getOnNotificationChangeListener() {
		return onNotificationChangeListener;
	}

	public void setOnNotificationChangeListener(OnNotificationChangeListener onNotificationChangeListener) {
		this.onNotificationChangeListener = onNotificationChangeListener;
	}

	public OnMandatoryUpgradeProgressListerner getOnMandatoryUpgradeProgressListerner() {
		return onMandatoryUpgradeProgressListerner;
	}

	public void setOnMandatoryUpgradeProgressListerner(
			OnMandatoryUpgradeProgressListerner onMandatoryUpgradeProgressListerner) {
		this.onMandatoryUpgradeProgressListerner = onMandatoryUpgradeProgressListerner;
	}
}
