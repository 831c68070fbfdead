/*
 * Converts remote list items into stored entity objects and keeps the current playlist in one
 * shared in-memory list for previous and next navigation. List responses are mapped through a
 * single converter that replaces missing fields with empty values, the current date or zero. The
 * cache is either appended to or replaced wholesale. Neighbours are then found by the current
 * item's position in it. A separate suspend function writes a played item into the history table.
 */
package app.schedule

import android.content.Context
import app.tv.entity.AodEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kr.co.branetor.kong.data.local.database.AppDatabase
import kr.co.branetor.kong.data.remote.response.AodItem
import kr.co.branetor.kong.data.remote.response.EssenceListInfo
import kr.co.branetor.kong.data.remote.response.PodcastListInfo
import kr.co.branetor.kong.data.remote.response.RelationImage
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object AodListCache {

    /**
     * Missing strings become empty strings and a missing image list becomes empty. A missing
     * planned date becomes the current time.
     */
    private val convertItem = { item: AodItem ->
        val alarmAodItem = AodEntity(
            /* essenceId = */ item.essenceId ?: "",
            /* programCode = */ item.programCode ?: "",
            /* programTitle = */ item.programTitle ?: "",
            /* programSubTitle = */ item.programSubTitle,
            /* programImages = */ item.relationImage ?: listOf<RelationImage>(),
            /* programDate = */ item.programPlannedDate?.let {
                // Parses dates such as 20240131 as yyyyMMdd. A string that does not match that
                // pattern makes `parse` throw.
                val sdf = SimpleDateFormat("yyyyMMdd", Locale.KOREA)
                sdf.parse(it)!!
            } ?: Date(),
            /* episodeId = */ item.episodeId ?: "",
            /* type = */ item.serviceAlias ?: "",
            /* channelCode = */ item.channelCode ?: "",
            /* mediaUrl = */ item.mediaUrl ?: "",
            /* people = */ item.peopleMapping ?: "",
            /* storyLine = */ item.storylineShort ?: "",
            /* duration = */ (item.duration ?: 0) * 1000, // unit millisecond
            /* replayFrom = */ item.replayFrom,
            /* replayTo = */ item.replayTo
        ).apply {
            // A page value that is absent or non-numeric gives rank 0.
            rank = item.page?.toIntOrNull() ?: 0
            imageUrl = item.sorting ?: ""
        }

        alarmAodItem
    }

    fun cacheItems(list: List<AodEntity>) {
        // Appends without removing duplicates.
        cachedItems.addAll(list)
    }

    fun toEssenceItems(essenceListInfo: EssenceListInfo): List<AodEntity> {
        return essenceListInfo.essenceItems?.map(convertItem) ?: listOf()
    }

    fun getCachedItems(): MutableList<AodEntity> {
        return cachedItems
    }

    /**
     * Deleting by program code first leaves one history row per program, stamped with the time of
     * this call. Nothing is written when no database instance is available.
     */
    suspend fun saveItem(context: Context, alarmAodItem: AodEntity) {
        withContext(Dispatchers.IO) {
            val db: AppDatabase? = AppDatabase.getInstance()
            db?.let {
                // 저장되어 있으면 delete 먼저
                it.historyDao().delete(alarmAodItem.programCode)
                alarmAodItem.reservedDate = Date() // 날짜 수정
                it.historyDao().upsert(alarmAodItem)
                it
            }
        }
    }

    private val cachedItems = mutableListOf<AodEntity>()

    fun replaceItems(aodListItem: List<AodItem>) {
        val convertedItems = aodListItem.map(convertItem)

        // Clearing before adding makes the cache exactly the new converted list.
        cachedItems.clear()
        cachedItems.addAll(convertedItems)
    }

    fun nextItem(currentItem: AodEntity?): AodEntity? {
        var nextItem: AodEntity? = null
        currentItem?.apply {
            // `indexOf` uses equality, so a null or uncached item returns null. The last item
            // returns null for next, and the first returns null for previous.
            var currIdx = cachedItems.indexOf(currentItem)
            if (currIdx < 0) {
                return nextItem
            }

            currIdx++

            if (currIdx >= 0 && currIdx < cachedItems.size) {
                nextItem = cachedItems[currIdx]
            }
        }

        return nextItem
    }

    fun toPodcastItems(podcastListInfo: PodcastListInfo): List<AodEntity> {
        return podcastListInfo.data?.map(convertItem) ?: listOf()
    }

    fun previousItem(currentItem: AodEntity?): AodEntity? {
        var prevItem: AodEntity? = null
        currentItem?.apply {
            var currIdx = cachedItems.indexOf(currentItem)
            if (currIdx < 0) {
                return prevItem
            }

            currIdx--

            if (currIdx >= 0 && currIdx < cachedItems.size) {
                prevItem = cachedItems[currIdx]
            }
        }

        return prevItem
    }
}
