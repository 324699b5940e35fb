/*
 * Keeps the user's saved courses in the COURSEINFO table, using one handle opened by the
 * constructor. QueryOrInsert adds a course unless its CourseID is already stored,
 * getAllMyCourseInfo pages through saved rows newest first, and getAllCourseId lists only the IDs.
 * deleteMyCourse and clean remove rows, and closeDb releases the handle. getAllCourseId, and
 * QueryOrInsert when it fails with an open cursor, also close the handle, after which this
 * instance can run no more queries.
 */
package com.peltenor.mobilecampus.minicourse.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.peltenor.mobilecampus.minicourse.constant.AppVarManage;
import com.peltenor.mobilecampus.minicourse.entity.NewCourseEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的课程数据库处理类
 */
public class MyCourseDaos {

    /**
     * Null when opening failed; methods with a try block print the error, clean throws, and
     * closeDb does nothing.
     */
    private SQLiteDatabase sqLiteDatabase;

    public MyCourseDaos(Context context) {
        try {
            DBHelper dbHelper = new DBHelper(context);
            sqLiteDatabase = dbHelper.getReadableDatabase();
        } catch (Exception e) {
            e.printStackTrace();
            Log.v("dbtag", "CourseDaos db  open file");
        }
    }

    /**
     * 添加我的课程
     * newcourse
     */
    public String QueryOrInsert(NewCourseEntity newcourse) {
        // Returns one of three fixed user-facing messages: already added, added successfully, or
        // adding failed.
        String msg;
        Cursor cursor = null;
        String sql = "select * from COURSEINFO where CourseID = ?";

        try {
            cursor = sqLiteDatabase.rawQuery(sql, new String[]{newcourse.CourseID});
            // Duplicates are decided by CourseID alone; the table has no unique constraint, so
            // this check is what keeps one row per course.
            if (cursor != null && cursor.getCount() > 0) {
                msg = "你已经添加过该课程了";
            } else {
                String insertsql = "insert into COURSEINFO(CourseID,CourseName,IamgeURL," +
                        "Score,MajorCount,Lesson,TeacherName) values (?,?,?,?,?,?,?)";

                Object[] bindArgs = {newcourse.CourseID, newcourse.CourseName, newcourse.SmlPicPath,
                        newcourse.Score, newcourse.MajorCount, newcourse.Lesson, newcourse.TeacherName};
                sqLiteDatabase.execSQL(insertsql, bindArgs);
                // The app-wide flag is raised only after a real insert, not when the course
                // already existed.
                AppVarManage.getInstance().setSaveCourses(true);
                msg = "添加课程成功";
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (cursor != null) {
                cursor.close();
                // This also closes the database held by this object, leaving it unusable for later
                // calls.
                sqLiteDatabase.close();
            }
            msg = "添加课程失败";
        }
        if (cursor != null) {
            cursor.close();
        }
        return msg;
    }

    /**
     * 查询我的课程
     * param pagesize 分页大小
     * param page 页码
     */
    public List<NewCourseEntity> getAllMyCourseInfo(int pagesize, int page) {
        // limit takes pagesize and offset takes page as a raw row count; for example, pagesize 10
        // and page 20 skip the 20 newest rows and return rows 21 to 30, newest first by id.
        List<NewCourseEntity> courseEntities = new ArrayList<>();
        Cursor cursor = null;
        try {
            String sql = "select * from COURSEINFO order by id desc limit ? offset ? ";
            cursor = sqLiteDatabase.rawQuery(sql, new String[]{String.valueOf(pagesize), String.valueOf(page)});
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    NewCourseEntity courseEntity = new NewCourseEntity();
                    courseEntity.CourseID = cursor.getString(cursor.getColumnIndex("CourseID"));
                    courseEntity.CourseName = cursor.getString(cursor.getColumnIndex("CourseName"));
                    courseEntity.SmlPicPath = cursor.getString(cursor.getColumnIndex("IamgeURL"));
                    // Score, MajorCount and Lesson are VARCHAR columns; getInt lets SQLite convert
                    // the text, giving 0 for NULL or non-numeric values.
                    courseEntity.Score = cursor.getInt(cursor.getColumnIndex("Score"));
                    courseEntity.MajorCount = cursor.getInt(cursor.getColumnIndex("MajorCount"));
                    courseEntity.Lesson = cursor.getInt(cursor.getColumnIndex("Lesson"));
                    courseEntity.TeacherName = cursor.getString(cursor.getColumnIndex("TeacherName"));
                    courseEntities.add(courseEntity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (cursor != null) {
            cursor.close();
        }
        return courseEntities;
    }

    /**
     * 查询已经收藏的课程id
     */
    public List<NewCourseEntity> getAllCourseId() {
        List<NewCourseEntity> courseEntities = new ArrayList<>();
        Cursor cursor = null;
        try {
            String sql = "select CourseID from COURSEINFO";
            cursor = sqLiteDatabase.rawQuery(sql, new String[]{});
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    // Only CourseID is filled in, and every other field keeps the NewCourseEntity
                    // default.
                    NewCourseEntity courseEntity = new NewCourseEntity();
                    courseEntity.CourseID = cursor.getString(cursor.getColumnIndex("CourseID"));
                    courseEntities.add(courseEntity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (cursor != null) {
            cursor.close();
        }
        // After this call the instance has no open handle left for further queries.
        if (sqLiteDatabase != null) {
            sqLiteDatabase.close();
        }
        return courseEntities;
    }

    /**
     * 删除我的课程
     * param courseId 课程id
     */
    public boolean deleteMyCourse(String courseId) {
        // Returns true whenever the delete ran, even if no row matched, and false for a null id or
        // a database error.
        boolean isdelete = false;
        if (courseId != null) {
            try {
                sqLiteDatabase.delete("COURSEINFO", "CourseID=?", new String[]{courseId});
                isdelete = true;
            } catch (Exception e) {
                e.printStackTrace();
                isdelete = false;
            }
        }
        return isdelete;
    }

    /**
     * 清理数据库
     */
    public void clean() {
        sqLiteDatabase.execSQL("DELETE FROM COURSEINFO");
        // Resetting the AUTOINCREMENT counter in sqlite_sequence makes the next inserted course
        // get id 1 again instead of continuing from the old maximum.
        sqLiteDatabase.execSQL("update sqlite_sequence set seq=0 where name='COURSEINFO'");

    }

    /**
     * 关闭数据库
     */
    public void closeDb() {
        if (sqLiteDatabase != null) {
            sqLiteDatabase.close();
        }
    }
}
