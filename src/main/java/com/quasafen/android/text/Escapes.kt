/*
 * Backslash-escapes text for JavaScript string and template-literal contexts, and looks up
 * merchant accounts by case-insensitive username or merchant name.
 */
package com.quasafen.android.text

import com.quasafen.android.model.MerchantAccount

class Escapes {
    companion object {
        private val quoteEscapeRegex = Regex("""(\\|")""")
        private val jsEscapeRegex = Regex("""(?<!\\)(`|\$\{|\\x|\\[0-7]|\\u[0-9a-fA-F]{0,3}[^0-9a-fA-F])""")

        // Escapes sequences that have a special meaning inside a JavaScript template literal.
        fun escapeJs(html: String): String {
            // One backslash is put before each match, so `a` becomes \`a\`.
            val sb = jsEscapeRegex.replace(html) { matchResult -> "\\${matchResult.value}" }

            return sb
        }
        fun escapeQuotes(html: String) = quoteEscapeRegex.replace(html) { matchResult -> "\\${matchResult.value}" }

        fun equalsIgnoreCase(a: String?, b: String?): Boolean {
            // A null on either side gives false, even when both are null.
            return a != null && b != null && a.toLowerCase() == b.toLowerCase()
        }
        /**
         * The account with that user name (case ignored); null when there is none.
         */
        fun findByUsername(accounts: List<MerchantAccount>?, username: String?): MerchantAccount? {
            return accounts?.firstOrNull { equalsIgnoreCase(it.username, username) }
        }
        fun findAccount(accounts: List<MerchantAccount>?, merchantName: String?): MerchantAccount? {
            return try {
                // first throws when no account matches, and the catch turns that into null.
                accounts?.first { acc: MerchantAccount ->
                    equalsIgnoreCase(acc.merchantName, merchantName) && acc.accountType == 200087
                }
            } catch (e: Exception) {
                null
            }

        }
    }
}
