package com.WelvoTra.SolarSpade.billing;

/**
 * An interface that provides access to the billing manager and the subscription state.
 */
public interface BillingProvider {
    BillingManager getBillingManager();
    boolean isAnnualSubscribed();
    boolean isSixMonthsSubscribed();
}
