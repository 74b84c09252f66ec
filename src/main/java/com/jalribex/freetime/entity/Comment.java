package com.jalribex.freetime.entity;

/**
 * The older screens' name for {@link com.fenmedex.network.entity.Comment}.
 */
public class Comment extends com.fenmedex.network.entity.Comment {
}
