/*
 * Carries one evaluation item, with its number, name and content strings, plus a list of per-level
 * percentages. Each entry in that list is a PgxhPercentClass that keeps its own copy of the item
 * number in PGXH. Both classes are serializable and expose public fields beside plain accessors.
 */
package com.peltenor.mobilecampus.entity;

import java.io.Serializable;
import java.util.List;

public class AssessOfInfo implements Serializable {
	/**
	 * The value is fixed, so serialized instances stay readable after compatible edits to the
	 * class.
	 */
	private static final long serialVersionUID = 5348261415306483592L;
	public String PGXH;
	public String PGXMMC;
	public String PGXMNR;    
	public List<PgxhPercentClass> pgxhPercent;

	public String getPGXH() {
		return PGXH;
	}

	public void setPGXH(String pGXH) {
		PGXH = pGXH;
	}

	public String getPGXMMC() {
		return PGXMMC;
	}

	public void setPGXMMC(String pGXMMC) {
		PGXMMC = pGXMMC;
	}

	public String getPGXMNR() {
		return PGXMNR;
	}

	public void setPGXMNR(String pGXMNR) {
		PGXMNR = pGXMNR;
	}

	/**
	 * Returns the stored list itself, so changes made through it show up in this object; the field
	 * is null until set.
	 */
	public List<PgxhPercentClass> getPgxhPercent() {
		return pgxhPercent;
	}

	public void setPgxhPercent(List<PgxhPercentClass> pgxhPercent) {
		this.pgxhPercent = pgxhPercent;
	}

	@Override
	public String toString() {
		return "AssessOfInfo [PGXH=" + PGXH + ", PGXMMC=" + PGXMMC
				+ ", PGXMNR=" + PGXMNR + ", pgxhPercent=" + pgxhPercent + "]";
	}

	/**
	 * Inner, not static: each instance needs an enclosing AssessOfInfo and is created as outer.new
	 * PgxhPercentClass().
	 */
	public class PgxhPercentClass implements Serializable {
		public String Level;
		public String LevelName;
		public double LevelPercent;
		public String PGXH;

		public String getLevel() {
			return Level;
		}

		public void setLevel(String level) {
			Level = level;
		}

		public String getLevelName() {
			return LevelName;
		}

		public void setLevelName(String levelName) {
			LevelName = levelName;
		}

		public double getLevelPercent() {
			return LevelPercent;
		}

		public void setLevelPercent(double levelPercent) {
			LevelPercent = levelPercent;
		}

		public String getPGXH() {
			return PGXH;
		}

		public void setPGXH(String pGXH) {
			PGXH = pGXH;
		}

		@Override
		public String toString() {
			return "PgxhPercentClass [Level=" + Level + ", LevelName="
					+ LevelName + ", LevelPercent=" + LevelPercent + ", PGXH="
					+ PGXH + "]";
		}
	}
}
