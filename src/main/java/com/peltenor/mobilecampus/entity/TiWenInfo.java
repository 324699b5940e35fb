package com.peltenor.mobilecampus.entity;

import java.util.List;

/**
 * 课堂提问列表 (EducationalService/QueryQuestion 的返回)
 * <p>
 * RecordDetail: one question per entry: the asker, the date, the text and up to three pictures
 * (FilePathJson). Datas holds the teacher's answer: ReplyDetail is null while the question is
 * unanswered; the answer's pictures are in Datas.FilePathJson, grouped under Datas.GroupId.
 */
public class TiWenInfo {

	private String RecordStatus;
	private String RecordRemark;
	private List<RecordDetailBean> RecordDetail;

	public String getRecordStatus() {
		return RecordStatus;
	}

	public String getRecordRemark() {
		return RecordRemark;
	}

	public List<RecordDetailBean> getRecordDetail() {
		return RecordDetail;
	}

	public static class RecordDetailBean {
		/** 提问ID (回答时作为RecordID发送) */
		private String RecordID;
		/** 提问人 */
		private String UserName;
		/** 提问时间 */
		private String Date;
		/** 提问内容 */
		private String Content;
		/** 回答状态: 0 未回答, 1 已回答(不公开), 2 已回答(公开) */
		private int Status;
		/** 提问的图片 */
		private List<FilePathJsonBean> FilePathJson;
		/** 老师的回答 */
		private DatasBean Datas;

		public String getRecordID() {
			return RecordID;
		}

		public String getUserName() {
			return UserName;
		}

		public String getDate() {
			return Date;
		}

		public String getContent() {
			return Content;
		}

		public int getStatus() {
			return Status;
		}

		public List<FilePathJsonBean> getFilePathJson() {
			return FilePathJson;
		}

		public DatasBean getDatas() {
			return Datas;
		}
	}

	public static class DatasBean {
		/** 回答内容, 未回答时为null */
		private String ReplyDetail;
		/** 回答时间 */
		private String ReplyDate;
		/** 回答图片的分组ID */
		private String GroupId;
		/** 回答的图片 */
		private List<FilePathJsonBean> FilePathJson;

		public String getReplyDetail() {
			return ReplyDetail;
		}

		public String getReplyDate() {
			return ReplyDate;
		}

		public String getGroupId() {
			return GroupId;
		}

		public List<FilePathJsonBean> getFilePathJson() {
			return FilePathJson;
		}
	}

	/** 一张图片 */
	public static class FilePathJsonBean {
		/** 附件ID (删除时用) */
		private int FileID;
		/** 图片地址 */
		private String FilePath;

		public int getFileID() {
			return FileID;
		}

		public String getFilePath() {
			return FilePath;
		}
	}
}
