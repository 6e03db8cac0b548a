/*
 * Turns each call into a result chosen by mode. Mode 0 pairs enabled with the load result, or with
 * a LoadFailure when load throws. Any other mode queries the store and wraps the value. The count
 * comes from source.counter() only when enabled; otherwise it is fallbackCount.
 */
package unnamed

class ResultCollector(
    private val source: ResultSource,
    private val fallbackCount: Int,
    private val mode: Byte
) : suspend (Boolean) -> Any {

    override suspend fun invoke(enabled: Boolean): Any {
        return when (mode.toInt()) {
            0 -> {
                // A failed load becomes a failure result carrying the current count
                val result: LoadResult = try {
                    source.load(enabled) as LoadResult
                } catch (e: Throwable) {
                    var count = fallbackCount
                    if (enabled) {
                        count = source.counter().count().toInt()
                    }
                    LoadFailure(e, count)
                }
                LoadOutcome(result, enabled)
            }

            else -> {
                val value = source.store.value.query(QueryTask(3, null))
                var count = fallbackCount
                if (enabled) {
                    count = source.counter().count().toInt()
                }
                // A null value gets hash 0.
                CachedEntry(value?.hashCode() ?: 0, count, value)
            }
        }
    }
}
