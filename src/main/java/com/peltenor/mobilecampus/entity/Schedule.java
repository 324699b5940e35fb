/*
 * Carries one schedule record as twenty public, mutable fields plus a nested enum, with value
 * equality: equals and hashCode read the same twenty fields, so two records that match field for
 * field compare equal and hash alike. Any field can be reassigned at any time. Changing one while
 * the object sits in a HashSet, or serves as a HashMap key, changes its hash, and the collection
 * can then no longer find the entry.
 */
package com.peltenor.mobilecampus.entity;

import java.io.Serializable;

public class Schedule implements Serializable {
    public int RepeatID;
    public int LevelID;
    public String Info;
    public int MatterID;
    public String Address;
    public String CreateDate;
    public String CreateUser;
    public String EndDate;
    public int RemindMinute;
    public int RepeatPeriod;
    public String RepeatToDate;
    public String StartDate;
    public int Status;
    public String Title;
    public String Type;
    public String UpdateDate;
    public String UpdateUser;
    public String Url;
    public String UserID;
    /**
     * Counts in equals and hashCode like every other field, so two records that differ only here
     * are unequal.
     */
    public int _totals;

    /**
     * Folds the fields in a fixed order with the usual multiply-by-31 step, so the same values
     * always give the same hash. The set of fields must stay the same as in equals, or equal
     * objects could hash differently. Int arithmetic wraps silently on overflow, which is harmless
     * for a hash.
     */
    public int hashCode() {
        int result = 1;
        // Each null string adds 0. Worked start: result is 1, a null Address gives 31*1+0 = 31,
        // then a null CreateDate gives 31*31+0 = 961.
        result = (31 * result + (this.Address == null ? 0 : this.Address.hashCode()));
        result = 31 * result + (this.CreateDate == null ? 0 : this.CreateDate.hashCode());
        result = 31 * result + (this.CreateUser == null ? 0 : this.CreateUser.hashCode());
        result = 31 * result + (this.EndDate == null ? 0 : this.EndDate.hashCode());
        result = 31 * result + (this.Info == null ? 0 : this.Info.hashCode());
        // An int field adds its raw value, e.g. a running 100 with LevelID 2 becomes 31*100+2 =
        // 3102.
        result = 31 * result + this.LevelID;
        result = 31 * result + this.MatterID;
        result = 31 * result + this.RemindMinute;
        result = 31 * result + this.RepeatID;
        result = 31 * result + this.RepeatPeriod;
        result = 31 * result + (this.RepeatToDate == null ? 0 : this.RepeatToDate.hashCode());
        result = 31 * result + (this.StartDate == null ? 0 : this.StartDate.hashCode());
        result = 31 * result + this.Status;
        result = 31 * result + (this.Title == null ? 0 : this.Title.hashCode());
        result = 31 * result + (this.Type == null ? 0 : this.Type.hashCode());
        result = 31 * result + (this.UpdateDate == null ? 0 : this.UpdateDate.hashCode());
        result = 31 * result + (this.UpdateUser == null ? 0 : this.UpdateUser.hashCode());
        result = 31 * result + (this.Url == null ? 0 : this.Url.hashCode());
        // The ternary is written the other way round, but the effect matches the other strings:
        // null contributes 0.
        result = 31 * result + (this.UserID != null ? this.UserID.hashCode() : 0);
        result = 31 * result + this._totals;
        return result;
    }

    /**
     * Returns true only when the other object is a Schedule, or a subclass since instanceof is
     * used, whose every field matches; it stops at the first difference.
     */
    public boolean equals(Object obj) {
        boolean isEqual = true;
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof Schedule)) {
            return false;
        }
        Schedule other = (Schedule) obj;
        // This null-safe pattern repeats for each string. Two nulls count as equal and a null
        // against a value is unequal; otherwise String.equals decides, so case and whitespace
        // matter.
        if (this.Address == null) {
            if (other.Address != null) {
                return false;
            }
        } else if (!this.Address.equals(other.Address)) {
            return false;
        }
        if (this.CreateDate == null) {
            if (other.CreateDate != null) {
                return false;
            }
        } else if (!this.CreateDate.equals(other.CreateDate)) {
            return false;
        }
        if (this.CreateUser == null) {
            if (other.CreateUser != null) {
                return false;
            }
        } else if (!this.CreateUser.equals(other.CreateUser)) {
            return false;
        }
        if (this.EndDate == null) {
            if (other.EndDate != null) {
                return false;
            }
        } else if (!this.EndDate.equals(other.EndDate)) {
            return false;
        }
        if (this.Info == null) {
            if (other.Info != null) {
                return false;
            }
        } else if (!this.Info.equals(other.Info)) {
            return false;
        }
        if (this.LevelID != other.LevelID) {
            return false;
        }
        if (this.MatterID != other.MatterID) {
            return false;
        }
        if (this.RemindMinute != other.RemindMinute) {
            return false;
        }
        if (this.RepeatID != other.RepeatID) {
            return false;
        }
        if (this.RepeatPeriod != other.RepeatPeriod) {
            return false;
        }
        if (this.RepeatToDate == null) {
            if (other.RepeatToDate != null) {
                return false;
            }
        } else if (!this.RepeatToDate.equals(other.RepeatToDate)) {
            return false;
        }
        if (this.StartDate == null) {
            if (other.StartDate != null) {
                return false;
            }
        } else if (!this.StartDate.equals(other.StartDate)) {
            return false;
        }
        if (this.Status != other.Status) {
            return false;
        }
        if (this.Title == null) {
            if (other.Title != null) {
                return false;
            }
        } else if (!this.Title.equals(other.Title)) {
            return false;
        }
        if (this.Type == null) {
            if (other.Type != null) {
                return false;
            }
        } else if (!this.Type.equals(other.Type)) {
            return false;
        }
        if (this.UpdateDate == null) {
            if (other.UpdateDate != null) {
                return false;
            }
        } else if (!this.UpdateDate.equals(other.UpdateDate)) {
            return false;
        }
        if (this.UpdateUser == null) {
            if (other.UpdateUser != null) {
                return false;
            }
        } else if (!this.UpdateUser.equals(other.UpdateUser)) {
            return false;
        }
        if (this.Url == null) {
            if (other.Url != null) {
                return false;
            }
        } else if (!this.Url.equals(other.Url)) {
            return false;
        }
        if (this.UserID == null) {
            if (other.UserID != null) {
                return false;
            }
        } else if (!this.UserID.equals(other.UserID)) {
            return false;
        }
        // The last field sets a flag rather than returning early, which gives the same result as
        // the other checks.
        if (this._totals != other._totals) {
            isEqual = false;
        }
        return isEqual;
    }

    /**
     * The constants carry nothing but their names, and nothing in this class reads them; name()
     * returns each identifier as written, e.g. GetPageSimple.
     */
    public enum InterfaceName {
        MatterService, Insert, Update, InsertUpdateBatch, Delete, GetByMatterID, DeleteByMatterID, GetAll, GetPage, GetCommonAll, GetCommonPage, GetByUseAndDay, UpdateStatus, GetPageSimple
    }
}
