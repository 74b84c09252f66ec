/* Stand-in for the MSA OAID SDK library part (com.bun.miitmdid, not served): device not supported. */
package com.bun.miitmdid.utils;

/**
 * Stand-in for the MSA OAID SDK's supplier listener type (com.bun.miitmdid, library part, not
 * served). Only passed to IdSupplier.a(...); nothing in the app calls it.
 */
public interface SupplierListener {
}
