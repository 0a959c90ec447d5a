// Stand-in for React Native's DefaultReactActivityDelegate: the delegate that turns the new
// architecture on for an activity.
package com.facebook.react.defaults

import com.facebook.react.ReactActivity
import com.facebook.react.ReactActivityDelegate

open class DefaultReactActivityDelegate(
  activity: ReactActivity,
  mainComponentName: String,
  @Suppress("unused") private val fabricEnabled: Boolean = false,
) : ReactActivityDelegate(activity, mainComponentName)
