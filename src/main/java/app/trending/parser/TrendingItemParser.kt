package app.trending.parser

import app.callbacks.JsonUtils
import com.mimevel.app.trending.data.remote.model.Item
import trending.TrendingEntity

/**
 * Reads what a trending row points at (its `item` column: JSON of the server's {type, id}, e.g. a
 * textbook, a paper, a module or a question). A row without an item gives null.
 */
object TrendingItemParser {

    fun parse(trendingEntity: TrendingEntity): Item? =
        trendingEntity.item.takeIf { it.isNotBlank() }?.let { JsonUtils.getGson().fromJson(it, Item::class.java) }
}
