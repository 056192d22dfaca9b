/*
 * Compile-time switch between free and paid builds, fixed here to FREE.
 */
package com.obdero.manojprabahar.mangata;

public class AppConfig {
   public enum BuildVariant {
        FREE,
        PAID
    }
    public static final BuildVariant buildVariant= BuildVariant.FREE;
}
