package com.mellatix.mysalescloud;

/**
 * A retailer row: retailer_view.php answers with distributer_view.php's fields.
 */
public class ModelClassViewRetailer extends ModelClassViewDist {
}
