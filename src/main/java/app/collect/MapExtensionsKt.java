package app.collect;

/**
 * Base of MapUtilsKt; holds no members. It stays apart from MapGettersKt so MapUtilsKt.getOrFail
 * does not hide the final MapGettersKt.getOrFail.
 */
abstract class MapExtensionsKt {
}
