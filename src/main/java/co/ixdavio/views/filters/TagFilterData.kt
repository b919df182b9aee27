/*
 * Snapshot read by TagFilterItem on each bind: selection, tags and load state.
 */
package co.ixdavio.views.filters

import co.ixdavio.model.IncludeExclude
import co.ixdavio.model.Tag

data class TagFilterData(
    val filter: IncludeExclude,
    val allTags: List<Tag>,
    val viewState: TagFilterItem.ViewState,
)
