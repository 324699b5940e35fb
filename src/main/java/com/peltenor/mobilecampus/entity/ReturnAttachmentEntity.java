/*
 * Describes one message attachment by file name, path, size, group ID and attachment ID. These are
 * set through a five-argument constructor and then read or changed through accessors.
 */
package com.peltenor.mobilecampus.entity;

import java.io.Serializable;

public class ReturnAttachmentEntity implements Serializable {

    /**
     * The argument order (name, path, size, group, attachment ID) differs from the field
     * declaration order below, so callers must follow this signature; the four String arguments
     * can be swapped without a compile error. As the only constructor, it also means no
     * no-argument form exists.
     */
    public ReturnAttachmentEntity(String fileName, String filePath,
                                  Integer fileSize, String groupId, String uMessageAttId) {
        super();
        FileName = fileName;
        FilePath = filePath;
        FileSize = fileSize;
        GroupId = groupId;
        UMessageAttId = uMessageAttId;
    }
    public String getFileName() {
        return FileName;
    }
    public void setFileName(String fileName) {
        FileName = fileName;
    }
    public String getFilePath() {
        return FilePath;
    }
    public void setFilePath(String filePath) {
        FilePath = filePath;
    }
    public String getGroupId() {
        return GroupId;
    }
    public void setGroupId(String groupId) {
        GroupId = groupId;
    }
    public String getUMessageAttId() {
        return UMessageAttId;
    }
    public void setUMessageAttId(String uMessageAttId) {
        UMessageAttId = uMessageAttId;
    }
    public Integer getFileSize() {
        return FileSize;
    }
    public void setFileSize(Integer fileSize) {
        FileSize = fileSize;
    }
    /**
     * 附件ID
     */
    private String UMessageAttId;
    /**
     * 文件名称
     */
    private String FileName;
    /**
     * 文件路径
     */
    private String FilePath;
    /**
     * 群组ID
     */
    private String GroupId;
    /**
     * 文件大小
     */
    private Integer FileSize;


}
