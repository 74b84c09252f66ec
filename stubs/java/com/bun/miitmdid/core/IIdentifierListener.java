/* Stand-in for the MSA OAID SDK library part (com.bun.miitmdid, not served): device not supported. */
package com.bun.miitmdid.core;

import com.bun.miitmdid.supplier.IdSupplier;

/**
 * Stand-in for the MSA OAID SDK's result listener (com.bun.miitmdid, library part, not served):
 * told whether the device supports the ids, with a supplier to read them.
 */
public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
