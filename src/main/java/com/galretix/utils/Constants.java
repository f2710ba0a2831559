package com.galretix.utils;

/**
 * Names of the Hawk keys and intent extras that several screens share.
 */
public class Constants {

    public static final String DEFAULT_LANGUAGE = "default_language";
    public static final String EMAIL_EXTRA = "email_extra";
    public static final String GOTO_PROFILE = "goto_profile";
    public static final String GOTO_PROFILE_DIRECT = "goto_profile_direct";
    public static final String LOGINCODE_EXTRA = "logincode_extra";
}
