/*
 * Holds a card holder's record as public fields with no accessors: name, card number, sex, status,
 * float balance, card type name and staff number; the class is serializable.
 */
package com.peltenor.mobilecampus.entity;

import java.io.Serializable;

public class CardInfo implements Serializable {
    private static final long serialVersionUID = -2830000003727532055L;
    public String custname;
    public String cardno;
    public String sex;
    public String status;
    public float balance;
    public String cardtypename;//卡类型名称
    public String stuempno;//工号
}
