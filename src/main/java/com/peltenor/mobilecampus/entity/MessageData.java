/*
 * Holds one chat message as public fields that are read and written directly, plus an
 * eleven-constant InterfaceName enum; there are no accessors or checks.
 */
package com.peltenor.mobilecampus.entity;

public class MessageData {
    public enum InterfaceName {MessageService,Insert,Update,InsertUpdateBatch,Delete,GetByMessageID,DeleteByMessageID,GetAll,GetPage,GetCommonAll,GetCommonPage};


    public int MessageID;
    public String SessionID;
    public int Mark;
    public String Sender;
    public String SenderName;
    public String Receiver;
    public String ReceiverName;
    public String CreationDate;
    public String ChatContent;
    public String SenderAvatar;
    public String ReceiverAvatar;

}
