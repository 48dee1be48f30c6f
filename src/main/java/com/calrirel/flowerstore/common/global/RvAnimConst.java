/*
 * Holds one int constant, RV_ANIM, set to 1.
 */
package com.calrirel.flowerstore.common.global;

public interface RvAnimConst {
    int RV_ANIM = 1;
}
