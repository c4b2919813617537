package com.alnera.bean.event;

/**
 * The address list changed.
 */
public class RefreshAddressEvent {
}
