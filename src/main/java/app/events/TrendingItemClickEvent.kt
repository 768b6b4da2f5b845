package app.events

import app.lifecycle.NamedEvent

import trending.TrendingEntity

/**
 * Passes true to NamedEvent. Equality and hash depend only on trendingEntity's own equals and
 * hashCode.
 */
class TrendingItemClickEvent(val trendingEntity: TrendingEntity) :
    NamedEvent(true, "TrendingItemClick") {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TrendingItemClickEvent) return false

        if (trendingEntity != other.trendingEntity) return false

        return true
    }

    override fun hashCode(): Int {
        return trendingEntity.hashCode()
    }

    override fun toString(): String {
        return "TrendingItemClick(trendingEntity=$trendingEntity)"
    }


}
