/*
 * Maps each SMS code kind to a type from 1 to 3. Use type rather than ordinal(): LOGIN's ordinal
 * is 1 but its type is 2.
 */
package com.calrirel.flowerstore.common.global;

public interface ApiConst {

    //region 短信验证码

    /**
     * 验证码类型
     */
    enum SmsCodeType {
        REGISTER(1), LOGIN(2), FIND_PASSWORD(3);
        public int type;

        SmsCodeType(int type) {
            this.type = type;
        }
    }

    //endregion

}
