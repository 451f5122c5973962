package unnamed

/** The signed-in user's role: a full account owns its devices, a guest does not. */
object UserRoleConfig {

    fun isOwner(): Boolean = AppConfig.accountStatus.get() == 1
}
