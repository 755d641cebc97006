/*
 * Groups signed-in accounts into B2CUser objects by their sub claim, so that every account sharing
 * one subject collects into the same user's private list.
 */
package ve.org.sim.teachlrapp.azure

import com.microsoft.identity.client.IAccount

class B2CUser private constructor() {

    private val accounts: MutableList<IAccount> = ArrayList()

    companion object {

        fun groupByUser(accounts: List<IAccount>): List<B2CUser> {
            val map = HashMap<String?, B2CUser>()
            for (account in accounts) {
                // Accounts without a sub claim share the null key and so end up in one user; a
                // null claims map throws instead.
                val subject = getSubject(account)
                var user = map.get(subject)
                if (user == null) {
                    user = B2CUser()
                    map.put(subject, user)
                }
                user.accounts.add(account)
            }
            // Result order follows HashMap iteration, not input order.
            val result = ArrayList<B2CUser>()
            result.addAll(map.values)
            return result
        }

        private fun getSubject(account: IAccount): String? {
            val claims = account.claims
            return claims!!["sub"] as String?
        }

    }
}
