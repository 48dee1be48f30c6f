package com.calrirel.flowerstore.common.entity;

import com.calrirel.flowerstore.common.entity.base.BaseEntity;

/**
 * Sales entry of a goods page. No field of it is read yet.
 */
public class Sales extends BaseEntity {
}
