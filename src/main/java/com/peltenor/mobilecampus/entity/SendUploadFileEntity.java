/*
 * Has the same public file fields as the mail attachment type plus NewPhysicsFilePath; content is
 * carried both as a String and as an int array.
 */
package com.peltenor.mobilecampus.entity;

public class SendUploadFileEntity {
    public int ContentLength;
    public String FileExtension;
    public String FileName;
    public String FilePath;
    public String GroupId;
    public int Length;
    public String NewPhysicsFilePath;
    public String OriginalFileName;
    public String PhysicsFilePath;
    public long Position;
    public int[] ToInt_bytes;
    public String bytes;
}
