package com.jalribex.freetime.view;

/**
 * ConvenientBanner page showing a picture by url (topic banner); the same page as
 * HomeBannerViewHolder.
 */
public class NetworkImageHolderView extends HomeBannerViewHolder {
}
