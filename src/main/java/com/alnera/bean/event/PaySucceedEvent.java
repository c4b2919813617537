package com.alnera.bean.event;

/**
 * The payment completed.
 */
public class PaySucceedEvent {
}
