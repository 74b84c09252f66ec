package com.fenmedex.network.entity;

/**
 * A logistics company (GetLogisticsResponse.items).
 */
public class LogisticsEntity {
}
