/*
 * Tag record holding a name, a numeric id and created and updated timestamps.
 */
package co.ixdavio.model.decks

import java.time.LocalDateTime

data class Tag(
        val name: String,
        val created_at: LocalDateTime,
        val updated_at: LocalDateTime,
        val id: Int
)
