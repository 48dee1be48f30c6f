/*
 * Bundles an int icon, an int count and a name, all set by the single constructor with no check on
 * the count.
 */
package com.calrirel.flowerstore.common.entity;

import com.calrirel.flowerstore.common.entity.base.BaseEntity;

public class OrderOperation extends BaseEntity {
    public int icon;
    public int count;
    public String name;

    public OrderOperation(int icon, int count, String name) {
        this.icon = icon;
        this.count = count;
        this.name = name;
    }
}
