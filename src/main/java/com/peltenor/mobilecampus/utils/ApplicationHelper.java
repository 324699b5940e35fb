/*
 * Keeps the application lists in StaticCache in step: one master list plus four lists split by
 * AppSortID 1 to 4. Adding and deleting touch the master list and the matching sort list together,
 * so other code should go through these helpers rather than edit one list alone.
 */
package com.peltenor.mobilecampus.utils;

import com.peltenor.mobilecampus.cache.StaticCache;
import com.peltenor.mobilecampus.entity.ReturnApplicationEntity;

import java.util.ArrayList;

public class ApplicationHelper {

    /**
     * Replaces all five lists with new empty ones rather than clearing them, so code still holding
     * an old list keeps its old contents.
     */
    public static void clearApplications() {
        StaticCache.applications = new ArrayList<ReturnApplicationEntity>();
        StaticCache.studyApplications = new ArrayList<ReturnApplicationEntity>();
        StaticCache.socialcontactApplications = new ArrayList<ReturnApplicationEntity>();
        StaticCache.reportApplications = new ArrayList<ReturnApplicationEntity>();
        StaticCache.informationApplications = new ArrayList<ReturnApplicationEntity>();
    }


    /**
     * Removes every entry whose AppID equals id from the master list and from its sort list;
     * entries with a sort ID outside 1 to 4 are only in the master list.
     */
    public static void deleteApplicationByAppId(Integer id) {
        for (int i = 0; i < StaticCache.applications.size(); i++
                ) {
            ReturnApplicationEntity entity = StaticCache.applications.get(i);
            if (entity.AppID.equals(id)) {
                StaticCache.applications.remove(entity);
                // Steps back because remove shifted the next entry into index i; without this, the
                // second of two adjacent matches would be skipped.
                i--;
                switch (entity.AppSortID) {
                    case 1:
                        StaticCache.studyApplications.remove(entity);
                        break;
                    case 2:
                        StaticCache.socialcontactApplications.remove(entity);
                        break;
                    case 3:
                        StaticCache.reportApplications.remove(entity);
                        break;
                    case 4:
                        StaticCache.informationApplications.remove(entity);
                        break;
                }
            }
        }
    }

    /**
     * For AppSortID 1 to 4 the entity also goes into that sort list; any other value puts it in
     * the master list only.
     */
    public static void addApplication(ReturnApplicationEntity entity) {
        StaticCache.applications.add(entity);
        switch (entity.AppSortID) {
            case 1:
                StaticCache.studyApplications.add(entity);
                break;
            case 2:
                StaticCache.socialcontactApplications.add(entity);
                break;
            case 3:
                StaticCache.reportApplications.add(entity);
                break;
            case 4:
                StaticCache.informationApplications.add(entity);
                break;
        }
    }
}
