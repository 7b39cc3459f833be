/*
 * Orders merchant accounts by ascending next scrape time, so the account due soonest sorts first.
 */
package com.quasafen.android.scraping

import com.quasafen.android.model.MerchantAccount

class MerchantOrderComparator : Comparator<MerchantAccount> {
    override fun compare(o1: MerchantAccount, o2: MerchantAccount): Int {
        return compareValues(o1.getNextScrapeTime(), o2.getNextScrapeTime())
    }
}
