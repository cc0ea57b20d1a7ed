// Stand-in for the billing library's purchase details; no purchase is ever made here.
package com.anjlab.android.iab.v3;

/**
 * Empty, unlike the library's purchase details.
 */
public class TransactionDetails {
}
