package trending

/**
 * A row of the local `trending` table (primary key id).
 */
class TrendingEntity {
    var id: String = ""
    var classId: String = ""
    var title: String = ""
    var subTitle: String = ""
    var type: String = ""
    var item: String = ""
    var subject: String = ""
    var grade: String = ""
}
