/*
 * Plain record of public fields with no methods; its Integer fields stay null until assigned,
 * unlike zero-defaulted primitives.
 */
package com.peltenor.mobilecampus.entity;

public class CommentInfoEntity {
	public Integer AppID;
    public String AssessDisc;
    public Integer AssessID;
    public Integer AssessRank;
    public String EquipmentID;
    public String AssessUserName;
    public String UserID;
    public String CreationDate;
    public Integer status;
}
