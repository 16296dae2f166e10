/*
 * Exposes one permission name string as a compile-time constant, nested under permission.
 */
package com.huawei.mini4wd;

public final class Manifest { 
    public static final class permission { 
        public static final String INBILLING="com.tmoney.vending.INBILLING";
    }
}
