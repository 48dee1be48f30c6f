/*
 * Stores one received notice as a LitePal row through DataSupport, with a read flag and a long
 * dateTime, and can be written through Java serialization.
 */
package com.calrirel.flowerstore.common.entity;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

/**
 * 消息推送
 */

public class PushedMsg extends DataSupport implements Serializable {
    public int noticeId;
    public String memberId;
    public String title;
    public String content;
    public String ext;
    public long dateTime;
    public boolean read;
}
