/*
 * Two display modes, SET and NAME, for ListPrintingsAndSetsDisplay.
 */
package co.ixdavio.activities

enum class PrintingsAndSetsDisplayType {
    SET, NAME
}
