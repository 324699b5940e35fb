/*
 * Holds the latest message of a chat session between two talkers, A and B, as public fields, with
 * an eleven-constant InterfaceName enum and two constructors.
 */
package com.peltenor.mobilecampus.entity;

import java.io.Serializable;

/**
 * Every field is a String or an int, both serializable, so default Java serialization covers all
 * of them.
 */
public class MessageLastData implements Serializable{
    public enum InterfaceName {MessageLastService,Insert,Update,InsertUpdateBatch,Delete,GetBySessionID,DeleteBySessionID,GetAll,GetPage,GetCommonAll,GetCommonPage};

    /**
     * The time is stored in both m_LastUpdateTime and the public LastUpdateTime. The avatars
     * stay null, and _totals and Mark stay 0.
     */
    public MessageLastData(String _LastUpdateTime,String _SessionID,int _MessageID,
                           String _TalkerA,String _TalkerB,String _ChatContent,String _TalkerAName,String _TalkerBName
    )
    {
        this.m_LastUpdateTime=_LastUpdateTime;
        this.LastUpdateTime=_LastUpdateTime;
        this.SessionID=_SessionID;
        this.MessageID=_MessageID;
        this.TalkerA=_TalkerA;
        this.TalkerB=_TalkerB;
        this.ChatContent=_ChatContent;
        this.TalkerAName=_TalkerAName;
        this.TalkerBName=_TalkerBName;
    }

    /**
     * Leaves every String null and every int 0, so callers fill the public fields afterwards.
     */
    public MessageLastData()
    {}

    private String m_LastUpdateTime;
    public String LastUpdateTime;
    public int _totals;
    public String SessionID;
    public int MessageID;
    public String TalkerA;
    public String TalkerAName;
    public String TalkerAAvatar;
    public String TalkerB;
    public String TalkerBName;
    public String TalkerBAvatar;
    public String ChatContent;
    public int Mark;

}
