/*
 * Serializable pair of Type and ForeignID naming one notice receiver, compared by value.
 */
package com.peltenor.mobilecampus.entity;

import java.io.Serializable;

/**
 * Class Title: 通知消息接收范围
 */
public class NoticeRangeInfo implements Serializable {

    /**
     * 类型
     */
    public String Type;

    /**
     * 单位或高校编号或用户群组编号
     */
    public String ForeignID;

    @Override
    public boolean equals(Object o) {
        boolean eq = false;
        // A null argument, or a null Type or ForeignID on this object, makes the result false, so
        // two blank ranges never match.
        if (o != null && Type != null && ForeignID != null) {
            NoticeRangeInfo info = (NoticeRangeInfo) o;
            if (Type.equals(info.Type) && ForeignID.equals(info.ForeignID)) {
                eq = true;
            }
        }
        return eq;
    }

    private static final long serialVersionUID = 2931379842600131223L;


}
