package app.question.viewmodel

import androidx.databinding.ObservableField
import com.mimevel.app.question.data.remote.model.ExamDetails
import ui.list.LifecycleOwner
import app.database.migration.ResourceProvider

class ExamHeaderItem(
    resourceProvider: ResourceProvider,
    examDetails: ExamDetails,
) : LifecycleOwner {
    /**
     * Holds the name read once at construction.
     */
    val examName = ObservableField(examDetails.name)

    // TitleBinding (item_exam_tag) reads the name as the Java field `title`, an app observable.
    @JvmField
    val title = mirrorOf(examName)
}
