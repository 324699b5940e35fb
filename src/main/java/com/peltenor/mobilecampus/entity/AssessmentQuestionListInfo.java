/*
 * Models an evaluation set as a tree of items, each item holding its options. The two nested
 * classes are inner classes that extend the outer class, so each item and option also inherits
 * GUID, PGJH, PGJMC, Status and EvalItemList, which stay null unless filled.
 */
package com.peltenor.mobilecampus.entity;

import java.util.ArrayList;

/**
 * AssessmentQuestionListInfo
 * 评价结果、调查信息
 */
public class AssessmentQuestionListInfo {
	
    public String GUID;
    public String PGJH;
    public String PGJMC;
    public Integer Status;
    public ArrayList<EvalItemListInfo> EvalItemList;
    public AssessmentQuestionListInfo() {  }
    
    @Override
	public String toString() {
		return "AssessmentQuestionListInfo [GUID=" + GUID + ", PGJH=" + PGJH
				+ ", PGJMC=" + PGJMC + ", Status=" + Status
				+ ", EvalItemList=" + EvalItemList + "]";
	}
    
    /**
     * Needs an enclosing instance to be created, as in set.new EvalItemListInfo().
     */
    public class EvalItemListInfo extends AssessmentQuestionListInfo{
    	
        public String PGXH;
        public String PGXMMC;
        public String PGXMNR;
        public ArrayList<EvalItemOptionListInfo> EvalItemOptionList;
        public EvalItemListInfo() { }

        /**
         * Prints only the item's own fields, not the fields inherited from the set.
         */
        @Override
		public String toString() {
			return "EvalItemListInfo [PGXH=" + PGXH + ", PGXMMC=" + PGXMMC
					+ ", PGXMNR=" + PGXMNR + ", EvalItemOptionList="
					+ EvalItemOptionList + "]";
		}
        
    }
    
    public class EvalItemOptionListInfo extends AssessmentQuestionListInfo{
    	
        public String OptionGUID;
        public String Text;
        public String Level;
        /**
         * Boolean object, so null is possible besides true and false; unboxing a null throws
         * NullPointerException.
         */
        public Boolean IsAnswer;
        public EvalItemOptionListInfo() { }
        
        @Override
		public String toString() {
			return "EvalItemOptionListInfo [OptionGUID=" + OptionGUID
					+ ", Text=" + Text + ", Level=" + Level + ", IsAnswer="
					+ IsAnswer + "]";
		}
    }
}
