/*
 * Bundles one attachment's name, its content as a Base64 string and its path, all set by the only
 * constructor and changed one at a time through setters.
 */
package com.peltenor.mobilecampus.entity;

import java.io.Serializable;

/**
 * 附件详情类
 */
public class AttactDetailEntity implements Serializable {

    private static final long serialVersionUID = -3767507797329627253L;
    /**
     * The fields are package-private, so classes in this package can reach them without the
     * getters.
     */
    String AttachName;
    String AttachBase64;
    String AttachPath;

    /**
     * There is no no-argument constructor, so each instance is built with all three values, null
     * included.
     */
    public AttactDetailEntity(String attachName, String attachBase64, String attachPath) {
        super();
        AttachName = attachName;
        AttachBase64 = attachBase64;
        AttachPath = attachPath;
    }


    public String getAttachName() {
        return AttachName;
    }

    public void setAttachName(String attachName) {
        AttachName = attachName;
    }

    public String getAttachBase64() {
        return AttachBase64;
    }

    public void setAttachBase64(String attachBase64) {
        AttachBase64 = attachBase64;
    }

    public String getAttachPath() {
        return AttachPath;
    }

    public void setAttachPath(String attachPath) {
        AttachPath = attachPath;
    }

}
