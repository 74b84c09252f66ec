package com.jalribex.freetime.entity;

import com.fenmedex.network.entity.BaseBlockEntity;

/**
 * A feed (found) item as the older screens read it.
 */
public class BlockEntity extends BaseBlockEntity<Comment, Praise> {
}
