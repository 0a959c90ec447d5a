// Stand-in for Expo's module definition DSL: a module's name, its functions and its lifecycle
// blocks, with the conversion of JavaScript-like argument values into the declared types.
package expo.modules.kotlin.modules

import expo.modules.kotlin.records.Field
import expo.modules.kotlin.records.Record
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.lang.reflect.WildcardType
import kotlin.reflect.KType
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

class ModuleDefinitionData internal constructor(
  val name: String,
  private val functions: Map<String, Pair<List<Type>, (List<Any?>) -> Any?>>,
  internal val onCreate: (() -> Unit)?,
  internal val onDestroy: (() -> Unit)?,
) {
  /** Calls function [functionName] with JavaScript-like [args]; Unit comes back as null. */
  fun call(functionName: String, args: List<Any?>): Any? {
    val (types, body) = functions[functionName]
      ?: throw IllegalArgumentException("$name has no function $functionName")
    // The argument count must match exactly here, while Expo also accepts calls that leave out
    // trailing nullable arguments.
    require(args.size == types.size) { "$name.$functionName takes ${types.size} arguments, got ${args.size}" }
    return body(args.mapIndexed { i, arg -> fromJs(arg, types[i]) }).takeUnless { it == Unit }
  }
}

fun ModuleDefinition(block: ModuleDefinitionBuilder.() -> Unit): ModuleDefinitionData =
  ModuleDefinitionBuilder().apply(block).build()

class ModuleDefinitionBuilder {
  private var name: String? = null
  private val functions = LinkedHashMap<String, Pair<List<Type>, (List<Any?>) -> Any?>>()
  private var onCreate: (() -> Unit)? = null
  private var onDestroy: (() -> Unit)? = null

  fun Name(name: String) {
    this.name = name
  }

  fun OnCreate(body: () -> Unit) {
    onCreate = body
  }

  fun OnDestroy(body: () -> Unit) {
    onDestroy = body
  }

  /** [body] is a lambda; its declared parameter types say how arguments convert. */
  inline fun <reified F : kotlin.Function<*>> Function(name: String, body: F) =
    register(name, typeOf<F>().arguments.dropLast(1).map { it.type!! }, body)

  /** On the JVM the host waits for the result, so this runs as [Function] does. */
  inline fun <reified F : kotlin.Function<*>> AsyncFunction(name: String, body: F) = Function(name, body)

  @OptIn(ExperimentalStdlibApi::class)
  @PublishedApi
  internal fun register(name: String, types: List<KType>, body: kotlin.Function<*>) {
    @Suppress("UNCHECKED_CAST")
    val call: (List<Any?>) -> Any? = when (types.size) {
      0 -> { _ -> (body as () -> Any?)() }
      1 -> { a -> (body as (Any?) -> Any?)(a[0]) }
      2 -> { a -> (body as (Any?, Any?) -> Any?)(a[0], a[1]) }
      3 -> { a -> (body as (Any?, Any?, Any?) -> Any?)(a[0], a[1], a[2]) }
      else -> throw UnsupportedOperationException("$name: functions take up to 3 arguments here")
    }
    functions[name] = types.map { it.javaType } to call
  }

  internal fun build() = ModuleDefinitionData(
    checkNotNull(name) { "a module definition needs a Name" }, functions, onCreate, onDestroy,
  )
}

/** Converts a JavaScript-like value into [type]: lists element by element, maps into Records. */
private fun fromJs(value: Any?, type: Type): Any? {
  if (value == null) return null
  val raw = rawClass(type)
  return when {
    // Only Int is converted from any Number; a Long, Float or Double parameter gets a plain cast
    // and throws ClassCastException on another boxed number, where Expo converts it.
    raw == Int::class.javaPrimitiveType || raw == Int::class.javaObjectType -> (value as Number).toInt()
    List::class.java.isAssignableFrom(raw) ->
      (value as List<*>).map { fromJs(it, (type as ParameterizedType).actualTypeArguments[0]) }
    Record::class.java.isAssignableFrom(raw) -> toRecord(value as Map<*, *>, raw)
    else -> raw.kotlin.javaObjectType.cast(value)
  }
}

private fun toRecord(map: Map<*, *>, raw: Class<*>): Any {
  val record = raw.getDeclaredConstructor().newInstance()
  for (field in raw.declaredFields) {
    val key = field.getAnnotation(Field::class.java)?.key?.ifEmpty { field.name } ?: continue
    if (!map.containsKey(key)) continue
    field.isAccessible = true
    field.set(record, fromJs(map[key], field.genericType))
  }
  return record
}

private fun rawClass(type: Type): Class<*> = when (type) {
  is Class<*> -> type
  is ParameterizedType -> rawClass(type.rawType)
  is WildcardType -> rawClass(type.upperBounds[0])
  else -> Any::class.java
}
