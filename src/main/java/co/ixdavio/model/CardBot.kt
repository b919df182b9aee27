/*
 * Models the commands sent to the bot and the reports it returns. Each command becomes a map with
 * a command entry plus its options. A report's type lists the commands allowed next, and its
 * optional info is parsed from JSON according to that type.
 */
package co.ixdavio.model

import com.google.gson.Gson

import org.json.JSONObject

class CardBot {
    enum class CommandType {
        START,
        STOP,
        RESET,
        OKAY,
        DISCONNECT
    }

    open class Command(val type: CommandType, val options: Map<String, Any> = mapOf()) {
        fun toAPI(): Map<String, Any> {
            // Options are added after the command entry, so an option keyed command would replace
            // it.
            return mapOf("command" to type.name) + options
        }
    }

    /**
     * The filter entry is sent only when filters.isEmpty() is false.
     */
    class StartCommand(filters: CardFilter, options: CardBotScanOptions): Command(CommandType.START, if (filters.isEmpty()) { options.toAPI() } else { (options.toAPI() + mapOf("filter" to filters.toAPI())) })

    data class Report(val type: Type, var info: Info?) {
        enum class Type {
            PAIRED,
            IDLE,
            PROCESSING,
            SCANNING,
            SCAN_COMPLETED,
            DISCONNECTED,
            ERROR,
            FATAL_ERROR;

            /**
             * PROCESSING and DISCONNECTED fall into the else branch and allow only DISCONNECT.
             * FATAL_ERROR allows only OKAY.
             */
            fun options(): List<CommandType> {
                return when (this) {
                    PAIRED, IDLE, SCAN_COMPLETED -> listOf(CommandType.START, CommandType.DISCONNECT)
                    SCANNING -> listOf(CommandType.STOP, CommandType.DISCONNECT)
                    ERROR -> listOf(CommandType.RESET, CommandType.DISCONNECT)
                    FATAL_ERROR -> listOf(CommandType.OKAY)
                    else -> listOf(CommandType.DISCONNECT)
                }
            }
        }

        open class Info
        data class ErrorInfo(val message: String): Info()

        data class ScanningInfo(val acceptCount: Int, val rejectCount: Int): Info()

        // For SCANNING, JSON with acceptCount 3 and rejectCount 1 yields ScanningInfo(3, 1). Other
        // types set info to null, replacing any earlier value.
        fun parseInfoFromJSON(json: JSONObject) {
            val gson = Gson()
            info = when (type) {
                Type.SCANNING -> gson.fromJson(json.toString(), ScanningInfo::class.java)
                Type.ERROR -> gson.fromJson(json.toString(), ErrorInfo::class.java)
                Type.FATAL_ERROR -> gson.fromJson(json.toString(), ErrorInfo::class.java)
                else -> null
            }
        }
    }
}
