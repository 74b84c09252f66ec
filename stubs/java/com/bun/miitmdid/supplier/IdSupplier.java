/* Stand-in for the MSA OAID SDK library part (com.bun.miitmdid, not served): device not supported. */
package com.bun.miitmdid.supplier;

import com.bun.miitmdid.utils.SupplierListener;

/**
 * Stand-in for the MSA OAID SDK's id supplier (com.bun.miitmdid, library part, not served): the
 * device's advertising ids, as implemented by supplier.impl.IdentifierSupplier in this tree. The
 * single-letter methods keep that implementation's (obfuscated) names.
 */
public interface IdSupplier {
    boolean isSupported();

    void a(SupplierListener listener);

    boolean b();

    String getAAID();

    String getOAID();

    String getUDID();

    String getVAID();

    void shutDown();
}
