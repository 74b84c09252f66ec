package com.fenmedex.network.entity;

/**
 * A feed (found) item of the friend circle.
 */
public class BlockEntity extends BaseBlockEntity<Comment, Praise> {
}
