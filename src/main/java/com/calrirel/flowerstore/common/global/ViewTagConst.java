/*
 * Holds one int tag constant, TAG_IV_BLUR, with the value 0.
 */
package com.calrirel.flowerstore.common.global;

public interface ViewTagConst {

    int TAG_IV_BLUR = 0;

}
