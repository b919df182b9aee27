package co.ixdavio.managers

import com.welbetor.mcr.CardMatch
import com.welbetor.mcr.Match

private const val TIME_WITHOUT_MATCHES_FOR_TIPS = 10000L

/**
 * matches must be non-empty. Keeps the matches named like the first one, dropping repeated ids and
 * keeping first occurrences; ids [a, b, a] give [a, b].
 */
fun CardMatch.printingOptions(): ArrayList<Match> {
    val first = matches[0]
    val sameName = ArrayList(matches.filter {
        it.name == first.name
    })
    val hashSet = HashSet<Any?>()
    val uniqueOptions = ArrayList<Match>()

    for (match in sameName) {
        if (hashSet.add(match.id)) {
            uniqueOptions.add(match)
        }
    }

    return uniqueOptions
}
