package com.alnera.bean.event;

/**
 * The orders changed.
 */
public class RefreshOrderEvent {
}
