package com.telsavio.telsavio.ad.list;

import java.util.ArrayList;

import hepatoflavin.Ad;

/**
 * Backing list of the ad pool's cache.
 */
public class CustomAdCacheList extends ArrayList<Ad> {
}
