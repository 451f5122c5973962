/*
 * Receives the new Configuration when the device's configuration changes.
 */
package unnamed

import android.content.res.Configuration

interface ConfigurationChangeListener {
    fun onConfigurationChanged(configuration: Configuration)
}
