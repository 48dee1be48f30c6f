/*
 * Holds a type string and an int id; any JSON keys must match these field names exactly.
 */
package com.calrirel.flowerstore.common.entity;

import com.calrirel.flowerstore.common.entity.base.BaseEntity;

public class PushedMsgExt extends BaseEntity {
    public String type;
    public int id;
}
