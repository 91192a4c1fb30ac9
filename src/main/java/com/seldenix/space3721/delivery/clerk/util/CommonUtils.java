package com.seldenix.space3721.delivery.clerk.util;

/**
 * Input checks of the forms.
 */
public class CommonUtils {

    /** A mainland mobile number: 11 digits starting with 13 to 19. */
    public static boolean validatePhoneNumber(String phone) {
        return phone != null && phone.matches("^1[3-9]\\d{9}$");
    }

    /** A login password: 6 to 16 letters and digits, with at least one of each. */
    public static boolean validatePhonePass(String password) {
        return password != null && password.matches("^(?=.*[A-Za-z])(?=.*\\d)[A-Za-z\\d]{6,16}$");
    }
}
