package com.alnera.bean.event;

/**
 * The payment did not complete.
 */
public class PayFailedEvent {
}
