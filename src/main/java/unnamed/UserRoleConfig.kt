package unnamed

/** The role of the signed-in user at the door phones: the owner, or a member (AppConfig.USER_TYPE 2 and up). */
object UserRoleConfig {

    private const val OWNER = 1

    fun isOwner(): Boolean = AppConfig.USER_TYPE.get() == OWNER
}
