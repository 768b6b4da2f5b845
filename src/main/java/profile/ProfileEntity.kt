package profile

/**
 * A row of the local `profile` table (primary key phNumber).
 */
class ProfileEntity {
    var phNumber: String = ""
    var name: String = ""
    var email: String = ""
    var gender: String = ""
    var dob: String = ""
    var school: String = ""
    var address: String = ""
    var pincode: String = ""
    var city: String = ""
    var state: String = ""
    var country: String = ""
    var photoUrl: String = ""
    var grade: String = ""
    var board: String = ""
    var createdOn: String = ""
}
