/*
 * Message record with public fields set directly; toString concatenates every field, and unset
 * fields print as null.
 */
package com.peltenor.mobilecampus.entity;

public class ContactsTalkListInfo {
    public String SendUserID;
    public Integer MessageID;
    public String SendDate;
    public String SendDetail;
    public String ToUserID;
    public String SendUserName;
    public String ToUserName;
    public Integer Status;

	@Override
	public String toString() {
		// String concatenation renders a null field as the text null rather than throwing.
		return "ContactsTalkListInfo [SendUserID=" + SendUserID + ", MessageID=" + MessageID + ", SendDate=" + SendDate
				+ ", SendDetail=" + SendDetail + ", ToUserID=" + ToUserID + ", SendUserName=" + SendUserName
				+ ", ToUserName=" + ToUserName + ", Status=" + Status + "]";
	}

    
}
