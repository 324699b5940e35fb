/*
 * Holds one skin picture: an id, a file name, full and small picture paths, and an int file size.
 */
package com.peltenor.mobilecampus.entity;

import java.io.Serializable;

/**
 * Skin picture Entity
 * 
 */
public class ReturnSkinPicEntity implements Serializable {
	public String ID;
	public String FileName;
	public String FilePath;
	public String SmlPicPath;
	public int FileSize;
}
