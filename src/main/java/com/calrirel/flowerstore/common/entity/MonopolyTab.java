/*
 * Holds a day label and a start value as Strings, both set by the only constructor.
 */
package com.calrirel.flowerstore.common.entity;

import com.calrirel.flowerstore.common.entity.base.BaseEntity;

public class MonopolyTab extends BaseEntity {
    public String day;
    public String start;

    public MonopolyTab(String day, String start) {
        this.day = day;
        this.start = start;
    }
}
