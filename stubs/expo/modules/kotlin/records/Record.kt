// Stand-in for Expo's Record: a class that a JavaScript object converts into, by its @Field
// properties.
package expo.modules.kotlin.records

interface Record

/** A Record property that takes the JavaScript object's value under [key], or its own name. */
@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class Field(val key: String = "")
