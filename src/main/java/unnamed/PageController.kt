/*
 * Shows and hides a page's on-screen component to match the screen orientation, swapping the
 * portrait and landscape components when it rotates. updateComponents and dismiss are static
 * helpers that work on a controller's private state. Showing or hiding a component does not touch
 * the fragment manager at once: the add or remove is queued in a transaction shared per host
 * fragment and committed on the next main-loop pass. An optional per-orientation delay, in
 * seconds, posts a task that dismisses the page automatically.
 */
package unnamed

import android.content.res.Configuration
import android.os.Handler
import android.os.Looper
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentTransaction
import com.hikvision.hikconnect.playui.base.component.base.page.ComponentDialog
import com.hikvision.hikconnect.playui.base.component.base.page.ComponentFragment
import com.hikvision.hikconnect.playui.base.page.PlayFragment
import com.hikvision.hikconnect.playui.common.source.PlaySource

abstract class PageController(final override val fragment: PlayFragment) : BasePageComponent(fragment) {
    companion object {
        private val TAG: String = PageController::class.java.simpleName

        /**
         * Shared by all controllers and keyed by host fragment, so every add and remove queued for
         * a fragment in one main-loop pass goes into a single transaction. After a commit the
         * entry is removed.
         */
        private val pendingTransactions = hashMapOf<Fragment, FragmentTransaction?>()

        /**
         * Posts the deferred commits; a handler on the main looper means each commit runs on the
         * main thread after the current pass.
         */
        private val mainHandler = Handler(Looper.getMainLooper())

        fun updateComponents(controller: PageController) {
            // Fragment.getHost() is null while the fragment is not attached, so nothing happens
            // for a detached page.
            if (controller.fragment.host != null) {
                Logger.debug(TAG) {
                    "displayPage ${controller::class.simpleName} ${controller.fragment}"
                }
                var lastComponent: DisplayableComponent? = null

                // Marked displayed before any component work, so onConfigurationChanged will redo
                // the layout on the next rotation.
                controller.playSource = null
                controller.displayed = true

                val orientation = controller.fragment.resources.configuration.orientation

                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    // Rotating to landscape queues removal of the portrait component and clears
                    // it, so a later return to portrait builds a new one.
                    lastComponent = controller.portraitComponent
                    if (lastComponent != null) {
                        controller.hideComponent(lastComponent)
                        lastComponent = controller.portraitComponent
                        controller.portraitComponent = null
                    }

                    // A fresh component is created only when none exists; an existing one that is
                    // still showing is just resumed.
                    if (controller.landscapeComponent == null) {
                        controller.landscapeComponent = controller.createLandscapeComponent()
                        controller.landscapeComponent?.run {
                            setLandscape(true)
                            attach(controller)
                            controller.displayComponent(this)
                        }
                    } else if (controller.landscapeComponent?.isShowing() == true) {
                        controller.landscapeComponent?.resume()
                    }

                    // Any earlier auto-hide timer is cancelled first so that only one pending
                    // dismiss exists at a time.
                    if (controller.hideTask != null) {
                        controller.handler.removeCallbacks(controller.hideTask)
                    }

                    // A delay of 0 disables auto-hide; a delay of 5 posts dismiss after 5 * 1000 =
                    // 5000 ms.
                    if (controller.landscapeComponent != null && controller.landscapeDelay > 0) {
                        controller.hideTask = Runnable { dismiss(controller) }.also {
                            controller.handler.postDelayed(it, controller.landscapeDelay * 1000L)
                        }
                    }
                } else {
                    // Mirrors the landscape branch: the landscape component is queued for removal
                    // and cleared before the portrait one is shown.
                    if (controller.landscapeComponent != null) {
                        controller.hideComponent(controller.landscapeComponent!!)
                        lastComponent = controller.landscapeComponent
                        controller.landscapeComponent = null
                    }

                    if (controller.portraitComponent == null) {
                        controller.portraitComponent = controller.createPortraitComponent()
                        controller.portraitComponent?.run {
                            setLandscape(false)
                            attach(controller)
                            controller.displayComponent(this)
                        }
                    } else if (controller.portraitComponent?.isShowing() == true) {
                        controller.portraitComponent?.resume()
                    }

                    if (controller.hideTask != null) {
                        controller.handler.removeCallbacks(controller.hideTask)
                    }

                    if (controller.portraitComponent != null && controller.portraitDelay > 0) {
                        controller.hideTask = Runnable { dismiss(controller) }.also {
                            controller.handler.postDelayed(it, controller.portraitDelay * 1000L)
                        }
                    }
                }
            }
        }

        /**
         * Clears the displayed flag, cancels the timer and queues removal of both components;
         * removals take effect at the next commit, not at once.
         */
        fun dismiss(controller: PageController) {
            Logger.debug(TAG) {
                "hidePage ${controller::class.simpleName} ${controller.fragment}"
            }

            controller.playSource = null
            controller.displayed = false

            if (controller.hideTask != null) {
                controller.handler.removeCallbacks(controller.hideTask)
                controller.hideTask = null
            }

            if (controller.portraitComponent != null) {
                controller.hideComponent(controller.portraitComponent!!)
                controller.portraitComponent = null
            }

            if (controller.landscapeComponent != null) {
                controller.hideComponent(controller.landscapeComponent!!)
                controller.landscapeComponent = null
            }
        }

        // Collects fragment operations per fragment and commits them together on the next main loop pass
        protected fun getFragmentTransaction(fragment: Fragment): FragmentTransaction? {
            // A transaction already pending for this fragment is reused, so every add and remove
            // in the same pass lands in one commit.
            if (pendingTransactions[fragment] != null) {
                return pendingTransactions[fragment]
            }

            return try {
                // Stored before posting so the posted commit finds the same transaction that
                // callers fill during this pass.
                pendingTransactions[fragment] = fragment.childFragmentManager.beginTransaction()

                mainHandler.post {
                    // Commits only when the transaction exists and has operations;
                    // commitAllowingStateLoss still commits after the fragment's state was saved.
                    if (!(pendingTransactions[fragment]?.isEmpty ?: true)) {
                        pendingTransactions[fragment]?.commitAllowingStateLoss()
                    }
                    // The entry is removed even if nothing was committed, so the next request
                    // starts a new transaction.
                    pendingTransactions.remove(fragment)
                }

                pendingTransactions[fragment]
            } catch (e: Exception) {
                Logger.debug(TAG, e)
                pendingTransactions[fragment]
            }
        }
    }

    /**
     * displayed is set by updateComponents and cleared by dismiss.
     */
    var displayed = false
    var visible = false
    var enabled = false

    abstract fun isPortraitEnabled(): Boolean
    abstract fun isLandscapeEnabled(): Boolean

    /** Shown as the page starts when enabled for the screen's orientation, as a tap would show it. */
    fun shouldShowOnStart() = if (fragment.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)
        isLandscapeEnabled() else isPortraitEnabled()

    private var portraitComponent: DisplayableComponent? = null
    private var landscapeComponent: DisplayableComponent? = null

    /**
     * Delays in seconds for auto-hide; at 0 no hide timer is posted.
     */
    private var portraitDelay = 0
    private var landscapeDelay = 0

    private var hideTask: Runnable? = null

    private val handler = Handler(Looper.getMainLooper())

    protected abstract fun createPortraitComponent(): DisplayableComponent?

    protected abstract fun createLandscapeComponent(): DisplayableComponent?

    private fun displayComponent(component: DisplayableComponent) {
        // A page is queued only while its host fragment is added; otherwise the request is dropped
        // without error.
        Logger.debug(TAG, "displayFragment ${component::class.simpleName}")
        val fragment = this.fragment
        if (fragment.isAdded) {
            when (component) {
                is ComponentFragment -> {
                    val transaction = getFragmentTransaction(fragment)
                    transaction?.add(fragment.componentManager!!.componentLayout.id, component as Fragment)
                }

                is ComponentDialog -> {
                    val transaction = getFragmentTransaction(fragment)
                    // Dialog components are added without a container, tagged with their class's
                    // simple name.
                    transaction?.add(component as Fragment, component::class.java.simpleName)
                }
            }
        }
    }

    /**
     * Whatever its type, the component must be a Fragment or the cast in the removal throws.
     */
    private fun hideComponent(component: DisplayableComponent) {
        Logger.debug(TAG, "hideFragment ${component::class.simpleName}")
        val fragment = this.fragment
        if (fragment.isAdded) {
            val transaction = getFragmentTransaction(fragment)
            transaction?.remove(component as Fragment)
        }
    }

    override fun onConfigurationChanged(configuration: Configuration) {
        super.onConfigurationChanged(configuration)
        // Rotation re-runs updateComponents when a component is displayed, and also when landscape
        // is enabled even if nothing is displayed yet, for a new orientation that is enabled.
        if (displayed || isLandscapeEnabled() && shouldShowOnStart()) {
            updateComponents(this)
        }
    }
}
