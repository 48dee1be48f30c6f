package com.calrirel.flowerstore.common.entity;

import com.calrirel.flowerstore.common.entity.base.BaseEntity;

/**
 * Same three unannotated fields as Adv, declared as a separate type.
 */
public class Banner extends BaseEntity {
    public String data;
    public String image;
    public String type;
}
