/*
 * Holds one detail record of a server reply in public fields with no behavior.
 */
package com.peltenor.mobilecampus.chongqing.attence.entity;

import java.io.Serializable;

public class ResponseDetailBean implements Serializable {

	private static final long serialVersionUID = 1414877566404053644L;

   public String RecordID;
   
   public String Title;
   
   public String Content;
   
   public String StartDate;
   
   public String EndDate;
   
   public String UserID;
   
   public String UserName;
   
   public String UserIDs;
   
   public String UserNames;
   
   public String Pwd;
   
   public String Source;
   
   public String Url;
   
   public String Remark;
   
   public String TermID;

   public String Name;
   
   /**
    * Datas is kept as a raw string, unlike the list of the same name in AttenceSubmitBean.
    */
   public String Datas;
   
   public String Date;
   
   /**
    * These counters and flags are boxed Integers, so a value the reply leaves out stays null
    * rather than 0; unboxing such a null throws NullPointerException.
    */
   public Integer Type;
   
   public Integer ParentID;
   
   public Integer Status;
   
   public Integer CompleteCount;
   
   public Integer NotArrivedCount;
   
   public Integer ArrivedCount;
   
   public Integer LeaveCount;
   
   public Integer OvertimeCount;
   
   public Integer PlanCount;
   
   public Integer IsAttachments;
   
   public Integer SupportCount;
   
   public Integer CommentCount;
   
   public Integer TotalCount;
   
   public Integer Score;
   
   public Integer Rank;
}
