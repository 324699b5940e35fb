/*
 * Creates and versions the local SQLite file used by the download and course data classes, each of
 * which opens its own helper on it. The first open runs both CREATE TABLE statements, and a higher
 * version number drops and rebuilds both tables.
 */
package com.peltenor.mobilecampus.minicourse.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库缓存
 */
public class DBHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "minicourse_pd.db";

    /**
     * Raising this number makes the next open call onUpgrade, which discards every stored row in
     * both tables.
     */
    private static final int DATABASE_VERSION = 2;


    private String Sql = "CREATE TABLE DOWNLOAD_INFO(id INTEGER PRIMARY KEY AUTOINCREMENT ,"
            + "version VARCHAR , contentId VARCHAR , fileRealName VARCHAR , "
            + "url VARCHAR , type INTEGER, path VARCHAR ,title VARCHAR , status VARCHAR , "
            + "statusMsg VARCHAR , bytes BIGINT ,total BIGINT , " +
            "course VARCHAR,courseId VARCHAR,lenght VARCHAR);";

    private String CourseSql = "CREATE TABLE COURSEINFO(id INTEGER PRIMARY KEY AUTOINCREMENT , " +
            "CourseID VARCHAR , " +
            "CourseName VARCHAR , " +
            "IamgeURL VARCHAR , " +
            "Score VARCHAR , " +
            "MajorCount VARCHAR,  " +
            "Lesson VARCHAR , " +
            "TeacherName VARCHAR" +
            ");";


    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(Sql);
        db.execSQL(CourseSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Both tables are dropped before onCreate runs because its CREATE TABLE statements have no
        // IF NOT EXISTS and would fail on an existing table.
        db.execSQL("DROP TABLE IF EXISTS DOWNLOAD_INFO");
        db.execSQL("DROP TABLE IF EXISTS COURSEINFO");
        onCreate(db);
    }

}
