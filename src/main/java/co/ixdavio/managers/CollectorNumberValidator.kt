package co.ixdavio.managers

import com.welbetor.mcr.Match

// This class will filter through the returned cardJSON and return a modified version
// of this array to be used when displaying card lists

object CollectorNumberValidator {
	// This has built in sorting based on the code of the set
	// This bad boy will sort through the array and arrange the results so that they appear
	// nice on the screen
	fun filterArray(
		filterItems: ArrayList<com.welbetor.mcr.Match>,
		setCodesOrder: List<String>
	): ArrayList<com.welbetor.mcr.Match> {
		// filterItems must not be empty. Only entries with the first item's name are kept, then
		// only those from the set that sorts first. A set code missing from setCodesOrder has
		// index -1, so it sorts ahead of listed sets.
		val name = filterItems[0].name
		var sortArray = filterItems.filter { it.name == name }
		sortArray = sortArray.sortedBy { setCodesOrder.indexOf(it.set_code) }
		val firstSetCode = sortArray[0].set_code
		sortArray = sortArray.filter { it.name == name && it.set_code == firstSetCode }

		val numericNumbers =
			sortArray.filter { it.collector_number.isNotEmpty() && it.collector_number[0].isDigit() }
		val otherNumbers = sortArray.filter { !numericNumbers.contains(it) }

		// Sorts by the leading digits, and a suffix adds .1. So "12" < "12a" < "13". The sort is
		// stable, so ties like "12a" and "12b" keep the earlier lexical order.
		val sortedNumeric = numericNumbers
			.sortedBy { it.collector_number }
			.sortedBy {
				var cn = ""

				for (elem in it.collector_number) {
					if (elem.isDigit()) {
						cn += elem
					} else {
						break
					}
				}

				if (cn.length < it.collector_number.length) {
					cn.toDouble() + .1
				} else {
					cn.toDouble()
				}
			}

		// Numbers that do not start with a digit go after all numeric ones, in lexical order.
		sortArray = ArrayList(sortedNumeric + otherNumbers.sortedBy { it.collector_number })
		return sortArray
	}

	/**
	 * Same ordering applied to plain strings. The input must not be empty, since sorted[0] is
	 * returned.
	 */
	fun filterArrayStringTest(sortArray: ArrayList<String>): Pair<String, ArrayList<String>> {
		val numericNumbers = sortArray.filter { it.isNotEmpty() && it[0].isDigit() }
		val otherNumbers = sortArray.filter { !numericNumbers.contains(it) }

		val sortedNumeric = numericNumbers
			.sortedBy { it }
			.sortedBy {
				var cn = ""

				for (elem in it) {
					if (elem.isDigit()) {
						cn += elem
					} else {
						break
					}
				}

				if (cn.length < it.length) {
					cn.toDouble() + .1
				} else {
					cn.toDouble()
				}
			}

		val sorted = ArrayList(sortedNumeric + otherNumbers.sorted())
		return Pair(sorted[0], sorted)
	}

}
