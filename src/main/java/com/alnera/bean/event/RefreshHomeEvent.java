package com.alnera.bean.event;

/**
 * The home page should load again.
 */
public class RefreshHomeEvent {
}
