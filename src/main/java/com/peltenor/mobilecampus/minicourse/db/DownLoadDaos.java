/*
 * Stores and reads download tasks in the DOWNLOAD_INFO table, keyed by contentId. Each instance
 * opens one database handle in its constructor, and every method runs on it. updateorCreate
 * inserts a new row or updates the progress of an existing one, getDownload reads one task back,
 * the two list queries rebuild DownLoad objects from many rows, and delete removes a task by
 * contentId. Statuses are written as text and turned back into DownLoad.Status with valueOf when
 * read, and errors are printed and swallowed, so callers get null, a short list or false instead
 * of an exception.
 */
package com.peltenor.mobilecampus.minicourse.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.peltenor.mobilecampus.minicourse.constant.DownLoad;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载任务数据库处理类
 */
public class DownLoadDaos {

    /**
     * Stays null if opening failed in the constructor; each method's try block then catches the
     * resulting NullPointerException.
     */
    private SQLiteDatabase sqLiteDatabase;

    public DownLoadDaos(Context context) {
        try {
            DBHelper dbHelper = new DBHelper(context);
            // getReadableDatabase normally returns a writable handle, which the insert, update and
            // delete calls depend on; this class opens it once here and never closes it.
            sqLiteDatabase = dbHelper.getReadableDatabase();
        } catch (Exception e) {
            e.printStackTrace();
            Log.v("dbtag", "download db  open file");
        }
    }

    /**
     * 查询下载任务
     */
    public DownLoad getDownload(DownLoad downLoads) {
        // Returns null when the argument is null or no row has its contentId; otherwise it returns
        // a new DownLoad built from the first matching row, not the argument.
        DownLoad downLoad = null;
        Cursor cursor = null;
        if (downLoads != null) {
            try {
                // SQLite matches table and column names without regard to case, so download_info
                // and contentid reach DOWNLOAD_INFO.contentId.
                String sql = "select * from download_info where contentid = ?";
                cursor = sqLiteDatabase.rawQuery(sql, new String[]{downLoads.getContentId()});
                if (cursor.moveToFirst()) {
                    downLoad = new DownLoad();
                    String contentId = cursor.getString(cursor.getColumnIndex("contentId"));
                    // A matching row whose contentId is NULL yields a DownLoad with no fields set
                    // rather than null.
                    if (contentId != null) {
                        downLoad.setContentId(contentId);
                        String version = cursor.getString(cursor.getColumnIndex("version"));
                        if (version != null) {
                            downLoad.setVersion(version);
                        }
                        String fileRealName = cursor.getString(cursor.getColumnIndex("fileRealName"));
                        if (fileRealName != null) {
                            downLoad.setFileRealName(fileRealName);
                        }
                        String url = cursor.getString(cursor.getColumnIndex("url"));
                        if (url != null) {
                            downLoad.setUrl(url);
                        }
                        String path = cursor.getString(cursor.getColumnIndex("path"));
                        if (path != null) {
                            downLoad.setPath(path);
                        }
                        String title = cursor.getString(cursor.getColumnIndex("title"));
                        if (title != null) {
                            downLoad.setTitle(title);
                        }
                        String status = cursor.getString(cursor.getColumnIndex("status"));
                        if (status != null) {
                            // valueOf throws for stored text that is not an enum constant name;
                            // the catch below then returns the DownLoad with only the fields
                            // copied so far.
                            downLoad.setStatus(DownLoad.Status.valueOf(status));
                        }
                        // getLong gives 0 for a NULL column, so NULL and 0 are treated alike and
                        // setBytes is not called; for example, a stored 0 keeps whatever bytes
                        // value a new DownLoad starts with.
                        Long bytes = cursor.getLong(cursor.getColumnIndex("bytes"));
                        if (bytes != 0) {
                            downLoad.setBytes(bytes);
                        }
                        Long total = cursor.getLong(cursor.getColumnIndex("total"));
                        if (total != 0) {
                            downLoad.setTotal(total);
                        }
                        String course = cursor.getString(cursor.getColumnIndex("course"));
                        if (course != null) {
                            downLoad.setCourse(course);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The cursor is closed after the catch, so it is released whether or not reading
            // failed.
            if (cursor != null) {
                cursor.close();
            }
        }
        return downLoad;
    }

    /**
     * 向数据库添加或者更新下载任务
     * param downLoads
     */
    public void updateorCreate(DownLoad downLoads) {
        // Looks up by contentId first: no row means a full insert of ten columns, while an
        // existing row gets only bytes, status, path and total overwritten, so title, url, course
        // and the other columns keep their first stored values.
        Cursor cursor = null;
        if (downLoads != null) {
            try {
                String sql = "select * from download_info where contentid = ?";
                cursor = sqLiteDatabase.rawQuery(sql, new String[]{downLoads.getContentId()});
                // A count of 0 means this task has not been saved before; for example, saving
                // contentId X twice inserts on the first call and updates on the second.
                if (cursor == null || cursor.getCount() <= 0) {
                    String insertsql = "insert into download_info(contentid,status,url," +
                            "bytes,path,total,course,title,courseId,lenght) values (?,?,?,?,?,?,?,?,?,?)";

                    // If getStatus() returns null, toString throws here; the catch prints the
                    // error and nothing is written.
                    Object[] bindArgs = {downLoads.getContentId(), downLoads.getStatus().toString(), downLoads.getUrl(),
                            downLoads.getBytes(), downLoads.getPath(), downLoads.getTotal(), downLoads.getCourse(),
                            downLoads.getTitle(), downLoads.getCourseID(), downLoads.getLenght()};

                    sqLiteDatabase.execSQL(insertsql, bindArgs);
                } else {
                    String updatesql = "update download_info set bytes=?,status= ?,path= ?," +
                            "total= ? where contentid =?";
                    Object[] bindArgs = {downLoads.getBytes(), downLoads.getStatus().toString(),
                            downLoads.getPath(), downLoads.getTotal(), downLoads.getContentId()};
                    sqLiteDatabase.execSQL(updatesql, bindArgs);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * 获取所有未下载完成的课程
     */
    public List<DownLoad> getUnCompletedDownload() {
        // Lists tasks whose status text is anything other than COMPLETED, sorted by course so
        // tasks of one course are grouped together; rows with a NULL status are left out because
        // the SQL <> test is never true against NULL.
        List<DownLoad> downLoadlist = new ArrayList<DownLoad>();
        Cursor cursor = null;
        try {
            String sql = "select * from download_info where status <> ? order by course ";
            cursor = sqLiteDatabase.rawQuery(sql, new String[]{"COMPLETED"});
            if (cursor != null && cursor.getCount() > 0) {
                // moveToNext starts from before the first row, so the first call lands on row one
                // and the loop ends after the last row.
                while (cursor.moveToNext()) {
                    DownLoad downLoads = new DownLoad();
                    String contentId = cursor.getString(cursor.getColumnIndex("contentId"));
                    // contentId is set even when it is NULL, unlike the other text columns, which
                    // are copied only when present.
                    downLoads.setContentId(contentId);

                    String fileRealName = cursor.getString(cursor.getColumnIndex("fileRealName"));
                    if (fileRealName != null) {
                        downLoads.setFileRealName(fileRealName);
                    }
                    String url = cursor.getString(cursor.getColumnIndex("url"));
                    if (url != null) {
                        downLoads.setUrl(url);
                    }
                    String path = cursor.getString(cursor.getColumnIndex("path"));
                    if (path != null) {
                        downLoads.setPath(path);
                    }
                    String title = cursor.getString(cursor.getColumnIndex("title"));
                    if (title != null) {
                        downLoads.setTitle(title);
                    }
                    String status = cursor.getString(cursor.getColumnIndex("status"));
                    if (status != null) {
                        downLoads.setStatus(DownLoad.Status.valueOf(status));
                    }
                    Long bytes = cursor.getLong(cursor.getColumnIndex("bytes"));
                    if (bytes != 0) {
                        downLoads.setBytes(bytes);
                    }
                    Long total = cursor.getLong(cursor.getColumnIndex("total"));
                    if (total != 0) {
                        downLoads.setTotal(total);
                    }
                    String course = cursor.getString(cursor.getColumnIndex("course"));
                    if (course != null) {
                        downLoads.setCourse(course);
                    }

                    // Unlike getDownload, this also copies the lenght column.
                    String lenght = cursor.getString(cursor.getColumnIndex("lenght"));
                    if (lenght != null) {
                        downLoads.setLenght(lenght);
                    }
                    downLoadlist.add(downLoads);
                }
            }
        } catch (Exception e) {
            // A failure midway returns the tasks built before it, and finally closes the cursor on
            // both paths.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return downLoadlist;
    }

    /**
     * 获取指定状态的课程
     * param status 课程状态
     */
    public List<DownLoad> getDownloadByStatus(DownLoad.Status status) {
        // Returns tasks whose status column equals status.name(), sorted by course; a null
        // argument throws at name() and gives an empty list through the catch.
        List<DownLoad> downLoadlist = new ArrayList<DownLoad>();
        Cursor cursor = null;
        try {
            String sql = "select * from download_info where status = ? order by course ";
            cursor = sqLiteDatabase.rawQuery(sql, new String[]{status.name()});
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    DownLoad downLoads = new DownLoad();
                    String contentId = cursor.getString(cursor.getColumnIndex("contentId"));
                    downLoads.setContentId(contentId);

                    String fileRealName = cursor.getString(cursor.getColumnIndex("fileRealName"));
                    if (fileRealName != null) {
                        downLoads.setFileRealName(fileRealName);
                    }
                    String url = cursor.getString(cursor.getColumnIndex("url"));
                    if (url != null) {
                        downLoads.setUrl(url);
                    }
                    String path = cursor.getString(cursor.getColumnIndex("path"));
                    if (path != null) {
                        downLoads.setPath(path);
                    }
                    String title = cursor.getString(cursor.getColumnIndex("title"));
                    if (title != null) {
                        downLoads.setTitle(title);
                    }
                    String status1 = cursor.getString(cursor.getColumnIndex("status"));
                    if (status != null) {
                        downLoads.setStatus(DownLoad.Status.valueOf(status1));
                    }
                    Long bytes = cursor.getLong(cursor.getColumnIndex("bytes"));
                    if (bytes != 0) {
                        downLoads.setBytes(bytes);
                    }
                    Long total = cursor.getLong(cursor.getColumnIndex("total"));
                    if (total != 0) {
                        downLoads.setTotal(total);
                    }
                    String course = cursor.getString(cursor.getColumnIndex("course"));
                    if (course != null) {
                        downLoads.setCourse(course);
                    }

                    String lenght = cursor.getString(cursor.getColumnIndex("lenght"));
                    if (lenght != null) {
                        downLoads.setLenght(lenght);
                    }
                    downLoadlist.add(downLoads);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return downLoadlist;
    }

    /**
     * 删除下载任务
     * param downLoad
     */
    public boolean delete(DownLoad downLoad) {
        // Returns true once the delete statement runs, even when no row had this contentId, and
        // false for a null argument or a database error.
        boolean delete = false;
        if (downLoad != null) {
            try {
                sqLiteDatabase.delete("download_info", "contentid=?", new String[]{downLoad.getContentId()});
                delete = true;
            } catch (Exception e) {
                e.printStackTrace();
                delete = false;
            }
        }
        return delete;
    }
}
