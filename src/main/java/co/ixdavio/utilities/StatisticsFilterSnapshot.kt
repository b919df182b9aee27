package co.ixdavio.utilities

import java.text.SimpleDateFormat
import org.json.JSONException

@Throws(JSONException::class)
fun filterSnapshots(snapshots: List<SnapshotData>): List<SnapshotData> {
    // Days come from the first 10 characters (yyyy-MM-dd) in the device's default time zone, so
    // which day a snapshot falls on depends on that zone.
    val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSSSS")

    // Group snapshots by day
    val groupedData = snapshots.groupBy { snapshot: SnapshotData ->
        formatter.format(snapshot.createdAtDate).substring(0, 10) // Extract the date part
    }.mapValues { entry: Map.Entry<String, List<SnapshotData>> ->
        entry.value.minByOrNull { obj: SnapshotData -> obj.createdAtDate }
    } // Get the earliest snapshot for each day

    // filterNotNull only satisfies the nullable minByOrNull result, because groupBy never makes an
    // empty group.
    val firstDailySnapshots = ArrayList(groupedData.values.filterNotNull())
    firstDailySnapshots.sortByDescending { item: SnapshotData -> item.createdAtDate }

    // Return the most recent days first (up to 6 snapshots)
    return firstDailySnapshots.take(6)
}
