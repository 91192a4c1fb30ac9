/*
 * Exposes a single custom permission name as a compile-time string constant.
 */
package com.seldenix.space3721.delivery.clerk;

public final class Manifest {

    public static final class permission {

        public static final String JPUSH_MESSAGE = "com.seldenix.space3721.delivery.clerk.permission.JPUSH_MESSAGE";

    }

}
