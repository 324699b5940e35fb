/*
 * Serializable name and id pair with a fixed serialization version.
 */
package com.peltenor.mobilecampus.minicourse.entity;

import java.io.Serializable;

public class ProfessionalListEntity implements Serializable{

private static final long serialVersionUID = 1L;
	
	public String Name;
	
	public String id;
}
