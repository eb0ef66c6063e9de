/*
 * Keeps a registry from SKU id to the delegate that handles it and lets callers ask for every
 * registered id of a given product type, such as "inapp" or "subs". The registry is filled once in
 * the constructor and is not changed afterwards, so a factory gives the same answers for its whole
 * lifetime.
 */
package com.WelvoTra.SolarSpade.billing.skulist.row;

import com.WelvoTra.SolarSpade.billing.BillingProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RowDelegatesFactory {
    /**
     * Keyed by each delegate's own SKU_ID; a repeated key would replace the earlier delegate,
     * since HashMap.put overwrites an existing entry.
     */
    private final Map<String, RowManagingDelegate> rowDelegates = new HashMap<>();

    /**
     * Every delegate receives the same BillingProvider; a delegate class not put into the map here
     * is never returned by getSkuList, whatever its type.
     */
    public RowDelegatesFactory(BillingProvider provider) {
        // To add new items, simply add a constructor call here
        rowDelegates.put(AnnualPassDelegate.SKU_ID, new AnnualPassDelegate(provider));
        rowDelegates.put(AnnualSub899Delegate.SKU_ID, new AnnualSub899Delegate(provider));
        rowDelegates.put(SixMonthSub499Delegate.SKU_ID, new SixMonthSub499Delegate(provider));
        rowDelegates.put(SSSPF2SBDelegate.SKU_ID, new SSSPF2SBDelegate(provider));
        rowDelegates.put(SSSPF3BDelegate.SKU_ID, new SSSPF3BDelegate(provider));
        rowDelegates.put(SSWPBMarkIVDelegate.SKU_ID, new SSWPBMarkIVDelegate(provider));
        rowDelegates.put(SSWPBMarkIV2Delegate.SKU_ID, new SSWPBMarkIV2Delegate(provider));
        rowDelegates.put(SSWPBMarkIV3Delegate.SKU_ID, new SSWPBMarkIV3Delegate(provider));
        rowDelegates.put(SSWPBMarkIV4Delegate.SKU_ID, new SSWPBMarkIV4Delegate(provider));
        rowDelegates.put(SSWPBMarkIV5Delegate.SKU_ID, new SSWPBMarkIV5Delegate(provider));
        rowDelegates.put(SSWPBLMarkVDelegate.SKU_ID, new SSWPBLMarkVDelegate(provider));
        rowDelegates.put(SSWPBRMarkVDelegate.SKU_ID, new SSWPBRMarkVDelegate(provider));
        rowDelegates.put(SSWPBMarkVIDelegate.SKU_ID, new SSWPBMarkVIDelegate(provider));
        rowDelegates.put(SSWPBMarkVI2Delegate.SKU_ID, new SSWPBMarkVI2Delegate(provider));
        rowDelegates.put(SSWPBMarkVI3Delegate.SKU_ID, new SSWPBMarkVI3Delegate(provider));
        rowDelegates.put(SSWPBMarkVI4Delegate.SKU_ID, new SSWPBMarkVI4Delegate(provider));
        rowDelegates.put(SSWPBMarkVI5Delegate.SKU_ID, new SSWPBMarkVI5Delegate(provider));
        rowDelegates.put(SSWPBETEIIDelegate.SKU_ID, new SSWPBETEIIDelegate(provider));
        rowDelegates.put(SSWPBETEII2Delegate.SKU_ID, new SSWPBETEII2Delegate(provider));
        rowDelegates.put(SSWPBETEII3Delegate.SKU_ID, new SSWPBETEII3Delegate(provider));
        rowDelegates.put(SSWPBETEII4Delegate.SKU_ID, new SSWPBETEII4Delegate(provider));
        rowDelegates.put(SSWPBETEII5Delegate.SKU_ID, new SSWPBETEII5Delegate(provider));
        rowDelegates.put(SSBMSD2018Delegate.SKU_ID, new SSBMSD2018Delegate(provider));
        rowDelegates.put(SSSHTypeIIDelegate.SKU_ID, new SSSHTypeIIDelegate(provider));
        rowDelegates.put(SSTPPRStartersBundleDelegate.SKU_ID, new SSTPPRStartersBundleDelegate(provider));
        rowDelegates.put(SSTPPRSideBundleDelegate.SKU_ID, new SSTPPRSideBundleDelegate(provider));
        rowDelegates.put(SSCGAdFreeDelegate.SKU_ID, new SSCGAdFreeDelegate(provider));
    }

    /**
     * Keeps the keys whose delegate type equals the argument exactly; with the constructor's 27
     * entries, "subs" yields three ids and "inapp" the other twenty-four, in HashMap iteration
     * order, which is unspecified. Any other string gives an empty list.
     */
    public final List<String> getSkuList(String type) {
        List<String> products = new ArrayList<>();

        // Each key is looked up again to reach its delegate; equals is called on the delegate's
        // type, so a null argument matches nothing and produces an empty list.
        for (String key : rowDelegates.keySet()) {
            if (rowDelegates.get(key).getType().equals(type)) {
                products.add(key);
            }
        }

        return products;
    }
}
