/*
 * Serializable supertype with no members, extended by every entity shown here.
 */
package com.calrirel.flowerstore.common.entity.base;

import java.io.Serializable;

public class BaseEntity implements Serializable {

}
