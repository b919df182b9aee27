/*
 * Marker interface that makes filter option types Java Serializable.
 */
package co.ixdavio.model

import java.io.Serializable

interface FilterOptions: Serializable
