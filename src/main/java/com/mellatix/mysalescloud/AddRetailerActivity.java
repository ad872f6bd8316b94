package com.mellatix.mysalescloud;

/**
 * The Add Distributor form, opened by a distributor: it posts the same page with the
 * distributor's id and type, and the backend adds a retailer under that distributor.
 */
public class AddRetailerActivity extends AddDistributorActivity {
}
