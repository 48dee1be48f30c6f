package com.calrirel.flowerstore.common.entity;

import com.calrirel.flowerstore.common.entity.base.BaseEntity;

public class Adv extends BaseEntity {
    public String data;
    public String image;
    public String type;
}
