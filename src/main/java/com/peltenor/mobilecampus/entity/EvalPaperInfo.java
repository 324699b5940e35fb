/*
 * Extends EvalPaper with two display flags, a description, a paper type, an int level and an
 * ArrayList of EvalItem scoring items, so one object carries both the paper's identity and its
 * items.
 */
package com.peltenor.mobilecampus.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class EvalPaperInfo extends EvalPaper implements Serializable {

    private static final long serialVersionUID = -8204281852495613040L;
    /**
     * 是否显示试卷说明
     */
    public boolean DisplayDescription;
    /**
     * 试卷说明
     */
    public String Description;
    /**
     * 是否显示意见说明
     */
    public boolean DisplaySuggestion;
    /**
     * 试卷类型
     */
    public String PaperType;
    /**
     * 级别： 课程班级
     */
    public int Level;
    /**
     * 试卷评分项
     */
    public ArrayList<EvalItem> EvalItemList;

}
