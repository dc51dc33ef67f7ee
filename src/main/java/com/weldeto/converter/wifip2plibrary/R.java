package com.weldeto.converter.wifip2plibrary;

/**
 * Wrapper class for the resources needed by the library project.
 */
public final class R {

    private R() {
    }

    public static final class string {

        public static final int app_0001 = 2131820572;

        private string() {
        }
    }
}
