/*
 * Models a payroll record as a tree of String-valued amounts. The root carries a status, a total,
 * a list of Way_Detail entries and a list of Latory_Detail entries. Each Latory_Detail holds
 * Batch_Detail entries, and each of those holds Item_Detail entries. The nested types are inner
 * (non-static) classes that also extend PayrollInfo, so every node inherits the root's four fields
 * beside its own, and creating one needs an enclosing PayrollInfo instance. Each type overrides
 * toString, and because a list's toString calls each element's toString, printing the root walks
 * the whole tree.
 */
package com.peltenor.mobilecampus.entity;

import java.util.ArrayList;

public class PayrollInfo {
  public String RecordStatus;
  /**
   * Amounts are kept as Strings, so any sum or comparison needs parsing by the caller.
   */
  public String TotalAmount;
  public ArrayList<Way_Detail> WayDetail;
    public ArrayList<Latory_Detail> LatoryDetail;
public String getRecordStatus() {
	return RecordStatus;
}
public void setRecordStatus(String recordStatus) {
	RecordStatus = recordStatus;
}
public String getTotalAmount() {
	return TotalAmount;
}
public void setTotalAmount(String totalAmount) {
	TotalAmount = totalAmount;
}

public ArrayList<Way_Detail> getWayDetail() {
	return WayDetail;
}
public void setWayDetail(ArrayList<Way_Detail> wayDetail) {
	WayDetail = wayDetail;
}
public ArrayList<Latory_Detail> getLatoryDetail() {
	return LatoryDetail;
}
public void setLatoryDetail(ArrayList<Latory_Detail> latoryDetail) {
	LatoryDetail = latoryDetail;
}


/**
 * Prints only the root's own fields and lists; a null list prints as "null" rather than failing.
 */
@Override
public String toString() {
	return "PayrollInfo [RecordStatus=" + RecordStatus + ", TotalAmount="
			+ TotalAmount + ", WayDetail=" + WayDetail + ", LatoryDetail="
			+ LatoryDetail + "]";
}
/**
 * ItemDetail holds instances of the nested Item_Detail class.
 */
public class Batch_Detail extends PayrollInfo{
	public String Depart;
	public String Remark;
	public String WayName;
	public String BatchAmount;
	public ArrayList<Item_Detail> ItemDetail;
	public String getDepart() {
		return Depart;
	}
	public void setDepart(String depart) {
		Depart = depart;
	}
	public String getRemark() {
		return Remark;
	}
	public void setRemark(String remark) {
		Remark = remark;
	}
	public String getWayName() {
		return WayName;
	}
	public void setWayName(String wayName) {
		WayName = wayName;
	}
	public String getBatchAmount() {
		return BatchAmount;
	}
	public void setBatchAmount(String batchAmount) {
		BatchAmount = batchAmount;
	}
	public ArrayList<Item_Detail> getItemDetail() {
		return ItemDetail;
	}
	public void setItemDetail(ArrayList<Item_Detail> itemDetail) {
		ItemDetail = itemDetail;
	}

	/**
	 * Leaves out the inherited RecordStatus, TotalAmount and lists, so a nested node's output
	 * shows only its own fields.
	 */
	@Override
	public String toString() {
		return "Batch_Detail [Depart=" + Depart + ", Remark=" + Remark
				+ ", WayName=" + WayName + ", BatchAmount=" + BatchAmount
				+ ", ItemDetail=" + ItemDetail + "]";
	}
}
/**
 * BatchDetail holds instances of the nested Batch_Detail class.
 */
public class Latory_Detail extends PayrollInfo{
  public String LatoryName;
  public String LatoryAmount;
  public ArrayList<Batch_Detail> BatchDetail;
public String getLatoryName() {
	return LatoryName;
}
public void setLatoryName(String latoryName) {
	LatoryName = latoryName;
}
public String getLatoryAmount() {
	return LatoryAmount;
}
public void setLatoryAmount(String latoryAmount) {
	LatoryAmount = latoryAmount;
}
public ArrayList<Batch_Detail> getBatchDetail() {
	return BatchDetail;
}
public void setBatchDetail(ArrayList<Batch_Detail> batchDetail) {
	BatchDetail = batchDetail;
}

  @Override
  public String toString() {
    return "Latory_Detail [LatoryName=" + LatoryName + ", LatoryAmount="
        + LatoryAmount + ", BatchDetail=" + BatchDetail + "]";
  }
  
}
/**
 * Leaf node that pairs a payment way name with its amount; its WayName is a separate field from
 * the WayName of Batch_Detail.
 */
public class Way_Detail extends PayrollInfo{
	public String WayName;
	public String WayAmount;
	public String getWayName() {
		return WayName;
	}
	public void setWayName(String wayName) {
		WayName = wayName;
	}
	public String getWayAmount() {
		return WayAmount;
	}
	public void setWayAmount(String wayAmount) {
		WayAmount = wayAmount;
	}

	@Override
	public String toString() {
		return "Way_Detail [WayName=" + WayName + ", WayAmount=" + WayAmount
				+ "]";
	}

}

/**
 * Leaf node of the tree: one named item and its amount under a Batch_Detail.
 */
public class Item_Detail extends PayrollInfo{
	public String ItemName;
	public String ItemAmount;
	public String getItemName() {
		return ItemName;
	}
	public void setItemName(String itemName) {
		ItemName = itemName;
	}
	public String getItemAmount() {
		return ItemAmount;
	}
	public void setItemAmount(String itemAmount) {
		ItemAmount = itemAmount;
	}
	@Override
	public String toString() {
		return "Item_Detail [ItemName=" + ItemName + ", ItemAmount="
				+ ItemAmount + "]";
	}
}
}
