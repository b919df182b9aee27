/*
 * Picks a random element through one shared Random; empty input makes nextInt throw.
 */
package co.ixdavio.utilities

import java.util.Random

val rng = Random()

fun <T> randomElement(choices: Array<T>): T = choices[rng.nextInt(choices.size)]
fun <T> randomElement(choices: List<T>): T = choices[rng.nextInt(choices.size)]
