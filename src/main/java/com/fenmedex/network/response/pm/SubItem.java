package com.fenmedex.network.response.pm;

/**
 * One user under a managed user (PmSubResponse.userItem).
 */
public class SubItem {
}
