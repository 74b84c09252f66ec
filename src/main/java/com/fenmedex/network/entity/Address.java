package com.fenmedex.network.entity;

/**
 * The network package's name for {@link com.jalribex.freetime.entity.Address}.
 */
public class Address extends com.jalribex.freetime.entity.Address {
}
