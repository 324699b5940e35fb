/*
 * Parsed reply of the major query: a faculty list and a major list.
 */
package com.peltenor.mobilecampus.chongqing.attence.entity;

import java.util.List;

public class DeptAndMajorInfo {

    public List<DeptBean> Facultys;
    
    public List<MajorBean> Specialtys;
}
