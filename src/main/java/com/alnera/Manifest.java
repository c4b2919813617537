/*
 * Exposes the app's two custom permission names as string constants in a nested class, so code can
 * refer to them without repeating the literal values.
 */
package com.alnera;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE                           = "com.alnera.permission.JPUSH_MESSAGE";
        public static final String RECEIVE_MSG                             = "com.alnera.permission.RECEIVE_MSG";
    }
}
