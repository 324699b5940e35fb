/*
 * Holds one slice of pie-chart data: a name, a count and an optional parent ID, all of which may
 * be null.
 */
package com.peltenor.mobilecampus.entity;

/**
 * 饼状图数据样式
 * @Title:Pie
 *
 */
public class Pie {
	private String Name;
	private Integer TotalCount;
    private Integer ParentID;
	public Pie(){}
	/**
	 * Leaves ParentID null until setParentID is called.
	 */
	public Pie(String name ,Integer totalCount){
		this.Name=name;
		this.TotalCount=totalCount;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public Integer getTotalCount() {
		return TotalCount;
	}
	public void setTotalCount(Integer totalCount) {
		TotalCount = totalCount;
	}
	public Integer getParentID() {
		return ParentID;
	}
	public void setParentID(Integer parentID) {
		ParentID = parentID;
	}

	@Override
	public String toString() {
		// Prints ParentID first even though it is declared last; null fields print as "null".
		return "Pie [ParentID=" + ParentID + ", Name=" + Name + ", TotalCount=" + TotalCount+ "]";
	}
	
	
}
