/*
 * Holds one attendance item's name with a list of per-student counts. Both the outer class and
 * PieDatas can also be built directly through their constructors.
 */
package com.peltenor.mobilecampus.entity;

import java.util.List;

/**
 * 考勤排名：一个考勤项（如迟到）及其人次最多的学生
 * （AttendanceService/GetStudentAttendanceRanking 的一行，Gson按字段名解析）
 */
public class PieTotalInfo {
	// 考勤项名称
	private String Name;
	// 该考勤项下的学生及人次
	private List<PieDatas> Datas;

	public PieTotalInfo(String name, List<PieDatas> datas) {
		this.Name = name;
		this.Datas = datas;
	}

	public String getName() {
		return Name;
	}

	public List<PieDatas> getDatas() {
		return Datas;
	}

	/**
	 * 条形图的一根条：ID为考勤项编号，Name为学生姓名，TotalCount为人次
	 */
	public static class PieDatas {
		private int ID;
		private String Name;
		/**
		 * An int field whose key is absent during parsing keeps its default of 0.
		 */
		private int TotalCount;

		public PieDatas(int id, String name, int totalCount) {
			this.ID = id;
			this.Name = name;
			this.TotalCount = totalCount;
		}

		public int getID() {
			return ID;
		}

		public String getName() {
			return Name;
		}

		public int getTotalCount() {
			return TotalCount;
		}
	}
}
