// Stand-in for React Native's ReactPackage: a library's contribution to the React host. The app
// calls none of its members, so the stand-in has none.
package com.facebook.react

interface ReactPackage
