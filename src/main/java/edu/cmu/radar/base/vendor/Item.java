package edu.cmu.radar.base.vendor;

/**
 * An item a vendor offers. Not mapped: only VendorPanel, which the program never builds, uses it.
 */
public class Item {
}
