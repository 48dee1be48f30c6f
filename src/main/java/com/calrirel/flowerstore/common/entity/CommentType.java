/*
 * Pairs an int type code with its display text; identity depends on the code alone.
 */
package com.calrirel.flowerstore.common.entity;

import com.calrirel.flowerstore.common.entity.base.BaseEntity;

public class CommentType extends BaseEntity {

    public int type;
    public String text;

    public CommentType(int type, String text) {
        this.type = type;
        this.text = text;
    }

    /**
     * Compares only type, so new CommentType(1, "a") equals new CommentType(1, "b") even though
     * their text differs.
     */
    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        CommentType commentType = (CommentType) object;
        if (type != commentType.type) {
            return false;
        }
        return true;
    }

    /**
     * Returns type, so equal objects share a hash, as equals requires.
     */
    @Override
    public int hashCode() {
        return type;
    }
}
