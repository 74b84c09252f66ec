package com.fenmedex.network.response.pm;

/**
 * One managed user of a region manager (PmResponse.userItem).
 */
public class PmItem {
}
