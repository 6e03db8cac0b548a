// Stand-in for the anjlab in-app billing library's purchase record (com.anjlab.android.iab.v3.TransactionDetails);
// billing services are not rebuilt here. The billing stand-in never produces one.
package com.anjlab.android.iab.v3;

public class TransactionDetails {
}
