/*
 * Three selector states, declared in the order GONE, NORMAL, SELECTED.
 */
package co.ixdavio.views

enum class SelectorVisibility
{
	GONE,
	NORMAL,
	SELECTED
}
