/*
 * Holds a roll-call summary: total, arrived and not-arrived counts plus a list of Datas entries.
 * The counts are boxed Integers, so each can be null, and nothing here checks that arrived plus
 * not-arrived equals the total.
 */
package com.peltenor.mobilecampus.entity;

import java.io.Serializable;
import java.util.List;

public class AnswerInfo implements Serializable {
    /**
     * Pinned so that serialized instances stay readable after compatible changes to this class.
     */
    private static final long serialVersionUID = 5956046811350178248L;
    Integer TotalCount;
    Integer NotArrivedCount;
    Integer ArrivedCount;
    List<DatasAnswer> Datas;

    @Override
    public String toString() {
        // Null counts or a null list are printed as the text null.
        return "AnswerInfo [TotalCount=" + TotalCount + ", NotArrivedCount="
                + NotArrivedCount + ", ArrivedCount=" + ArrivedCount
                + ", Datas=" + Datas + "]";
    }

    public Integer getTotalCount() {
        return TotalCount;
    }

    public void setTotalCount(Integer totalCount) {
        TotalCount = totalCount;
    }

    public Integer getNotArrivedCount() {
        return NotArrivedCount;
    }

    public void setNotArrivedCount(Integer notArrivedCount) {
        NotArrivedCount = notArrivedCount;
    }

    public Integer getArrivedCount() {
        return ArrivedCount;
    }

    public void setArrivedCount(Integer arrivedCount) {
        ArrivedCount = arrivedCount;
    }

    public List<DatasAnswer> getDatas() {
        return Datas;
    }

    public void setDatas(List<DatasAnswer> datas) {
        Datas = datas;
    }


}
