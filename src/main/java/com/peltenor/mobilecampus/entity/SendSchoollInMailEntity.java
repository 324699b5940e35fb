/*
 * Public fields describing one attachment file: names, paths, sizes, a long position, and content
 * as both a String and an int array.
 */
package com.peltenor.mobilecampus.entity;

public class SendSchoollInMailEntity {
    public int ContentLength;
    public String FileExtension;
    public String FileName;
    public String FilePath;
    public String GroupId;
    public int Length;
    public String OriginalFileName;
    public String PhysicsFilePath;
    public long Position;
    public int[] ToInt_bytes;
    public String bytes;
}
