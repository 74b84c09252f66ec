package com.fenmedex.network.entity;

/**
 * A user invited with the member's code (InviteDetailActivity list).
 */
public class InviteEntity {
}
