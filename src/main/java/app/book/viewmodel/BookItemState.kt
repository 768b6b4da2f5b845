/*
 * Holds the display state for one book item. The init block copies a title, the author and a
 * subtitle derived from that title into three observable strings, and it keeps the summary and the
 * shared event LiveData as public fields.
 */
package app.book.viewmodel

import androidx.lifecycle.MutableLiveData
import app.bookmark.menu.BookSummary
import app.database.migration.ResourceProvider
import almelin.BookImages
import app.observable.ObservableString
import ui.list.LifecycleOwner

public class BookItemState(
  resourceProvider: ResourceProvider,
  @JvmField
  public val bookEntity: BookSummary,
  @JvmField
  public val event: MutableLiveData<Any?>
) : LifecycleOwner {
  @JvmField
  public val titleData: ObservableString = ObservableString()

  @JvmField
  public val authorData: ObservableString = ObservableString()

  @JvmField
  public val subtitleData: ObservableString = ObservableString()

  init {
    // Falls back to the full name when the book has no short name.
    val title: String? = bookEntity.shortName
    val titleValue: String? = if (!title.isNullOrEmpty()) title else bookEntity.name
    this.titleData.set(titleValue)
    this.authorData.set(bookEntity.author)
    // The subtitle is resolved from the chosen title, not from the raw shortName, so a book whose
    // shortName is "" gets its subtitle from its full name.
    this.subtitleData.set(BookImages.resolve(resourceProvider, titleValue))
  }
}
