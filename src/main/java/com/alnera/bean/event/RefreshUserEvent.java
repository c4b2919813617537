package com.alnera.bean.event;

/**
 * The user's information changed.
 */
public class RefreshUserEvent {
}
