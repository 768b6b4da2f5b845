package profile

/**
 * Reads the local `profile` table.
 */
interface ProfileDao {
    fun findById(phNumber: String): ProfileEntity?
}
