// Stand-in for React Native's ReleaseLevel: which feature flags a build runs with.
package com.facebook.react.common

enum class ReleaseLevel {
  CANARY,
  EXPERIMENTAL,
  STABLE,
}
