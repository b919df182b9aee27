/*
 * Holds two top-level constants: a chart size factor and an animation time.
 */
@file:JvmName("StatisticsRecycleAdapterKt")

package co.ixdavio.utilities

const val chartMaxSizePercentage: Float = 1.4f
const val animationTime: Int = 300
