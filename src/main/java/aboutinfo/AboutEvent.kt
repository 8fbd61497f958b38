/*
 * Names the four links of the about screen; AboutPresenter.onEvent turns each into a URL.
 */
package aboutinfo

/** The links of the about screen. */
sealed class AboutEvent {
    object PrivacyPolicy : AboutEvent()
    object UserAgreement : AboutEvent()
    object SupportForum : AboutEvent()
    object OwnerUrl : AboutEvent()
}
