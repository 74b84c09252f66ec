/* Stand-in for the ConvenientBanner library (com.bigkoo.convenientbanner, not served): holder factory. */
package com.bigkoo.convenientbanner.holder;

/** Makes a new {@link Holder} for each banner page. */
public interface CBViewHolderCreator<H> {
    H createHolder();
}
