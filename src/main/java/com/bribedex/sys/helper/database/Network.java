package com.bribedex.sys.helper.database;

/**
 * One ad network of an AdConfig. The lists that hold it read no member of it.
 */
public class Network {
}
