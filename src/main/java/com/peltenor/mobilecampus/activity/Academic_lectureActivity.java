package com.peltenor.mobilecampus.activity;

/**
 * 学术讲座列表的回调约定：AcademicAdapter 的行尾收藏按钮被点时，把切换后的状态 type（1 或 0）
 * 和这条讲座的 RecordID 交给列表所在的页面，由页面去保存。
 * <p>
 * 讲座页面本身不在源码里：没有类打开它，代码里也没有读写讲座的服务调用；这里只有适配器用到的回调接口。
 */
public class Academic_lectureActivity {

	public interface CallbackRequest {
		void click(int type, String recordID);
	}
}
