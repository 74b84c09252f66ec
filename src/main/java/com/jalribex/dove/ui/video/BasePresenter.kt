/*
 * Declares an empty interface with no members, so implementing it adds no required methods.
 */
package com.jalribex.dove.ui.video

interface BasePresenter
