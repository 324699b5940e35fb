/*
 * Holds the outcome of a file upload: an int status, a long byte position, paths, names and a
 * message.
 */
package com.peltenor.mobilecampus.entity;

/**
 * return file upload Entity
 * 
 */
public class ReturnUploadFileEntity {

	public int UploadStatus;
	/**
	 * Position is a long, so it can hold offsets past the int range.
	 */
	public long Position;
	public String PhysicsFilePath;

	public String FileName;
	public String FilePath;

	public String UploadMessage;

	public String NewPhysicsFilePath;

	@Override
	public String toString() {
		// Prints all seven fields in declaration order, with each null string shown as null.
		return "ReturnUploadFileEntity [UploadStatus=" + UploadStatus
				+ ", Position=" + Position + ", PhysicsFilePath="
				+ PhysicsFilePath + ", FileName=" + FileName + ", FilePath="
				+ FilePath + ", UploadMessage=" + UploadMessage
				+ ", NewPhysicsFilePath=" + NewPhysicsFilePath + "]";
	}
}
