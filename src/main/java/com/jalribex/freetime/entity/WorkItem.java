package com.jalribex.freetime.entity;

/**
 * The older screens' name for {@link com.fenmedex.network.entity.WorkItem}.
 */
public class WorkItem extends com.fenmedex.network.entity.WorkItem {
}
