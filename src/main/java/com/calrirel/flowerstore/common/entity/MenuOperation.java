/*
 * Pairs an int icon with a display name, both set by the only constructor; no JSON annotations are
 * used.
 */
package com.calrirel.flowerstore.common.entity;

import com.calrirel.flowerstore.common.entity.base.BaseEntity;

public class MenuOperation extends BaseEntity {
    public int operationIcon;
    public String operationName;

    public MenuOperation(int operationIcon, String operationName) {
        this.operationIcon = operationIcon;
        this.operationName = operationName;
    }
}
