/*
 * Loading states a screen can be in.
 */
package co.ixdavio.model

enum class ViewState {
    LOADED,
    LOADING,
    ERROR,
    NO_DATA
}
