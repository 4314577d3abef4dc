package com.sponsorpay.sdk.android.publisher;

/** Stand-in for the SponsorPay SDK's base of the answers from its server. */
public abstract class AbstractResponse {
}
