/*
 * Package-private contract for two getters returning internal and external DevInfo.
 */
package com.peltenor.mobilecampus.entity;

interface IDev {
    public Dev_MountInfo.DevInfo getInternalInfo();


    public Dev_MountInfo.DevInfo getExternalInfo();

}
