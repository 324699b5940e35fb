package com.peltenor.mobilecampus.entity;

import java.io.Serializable;

/**
 * 我的辅导答疑（教师）
 *
 */
public class ReturnCourseQuestionEntity implements Serializable {

    /**
     * 问题内容
     */
    public String QuestionContent;

    /**
     * 状态值
     */
    public int State;

    /**
     * 提问学生
     */
    public String QuestionStudent;

    /**
     * 回复内容
     */
    public String AnswerContent;

}
